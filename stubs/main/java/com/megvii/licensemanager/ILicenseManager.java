// Stand-in for the vendor's licence SDK, which is not served: the licence manager type that Manager
// takes. A licence check that always refuses: no manager of this stand-in ever holds a licence.
package com.megvii.licensemanager;

public interface ILicenseManager {

    /**
     * @return when the cached licence expires, or 0 when no licence is cached (always, here)
     */
    long checkCachedLicense();
}
