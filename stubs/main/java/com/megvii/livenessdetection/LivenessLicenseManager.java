// Stand-in for the vendor's liveness SDK, which is not served: its licence manager is a licence check
// that always refuses. It never holds a licence, whatever key, setting or date.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    /**
     * @return 0: no licence is cached, since the licence request is always refused
     */
    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
