// Stand-in for the vendor's licence SDK, which is not served: a licence check that always refuses.
// The vendor's licence server is not part of it, so a licence request never brings a licence back and
// no registered manager ever caches one. No key, setting, date or test hook changes that.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private final List<ILicenseManager> licenseManagers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        licenseManagers.add(licenseManager);
    }

    /**
     * Asks for a licence for the registered managers: there is no licence server behind this stand-in,
     * so the request is refused and every manager stays without a licence.
     */
    public void takeLicenseFromNetwork(String uuid) {
        // Nothing is handed to licenseManagers: each keeps answering checkCachedLicense() with 0.
    }
}
