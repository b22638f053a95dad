/*
 * Stand-in for the commercial JIDE library's com.jidesoft.utils.Lm: a small working
 * replacement written from this program's calls. JIDE's Lm checks the developers' own
 * licence for JIDE's commercial components; the stand-in grid (com.jidesoft.grid) has no
 * licence of its own, so there is nothing to check. The program's own licence
 * (com.rennelio.license.LicenseManager) is not affected by this class.
 */
package com.jidesoft.utils;

public class Lm {

    private Lm() {
    }

    /**
     * Nothing to verify: the stand-in components carry no licence.
     */
    public static void verifyLicense(String companyName, String projectName, String licenseKey) {
    }
}
