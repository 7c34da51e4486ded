// Stand-in for the vendor's ID-card quality SDK, which is not served: its licence manager is a licence
// check that always refuses. It never holds a licence, whatever key, setting or date.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    /**
     * @return 0: no licence is cached, since the licence request is always refused
     */
    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
