/*
 * Service id constants: the tests expect TpAppId in TradPlus initSdk and TpSpId as the splash ad
 * unit.
 */
package com.unity3d.player;

// The app's ids on its services. The real ids are not known here: these are placeholders.
public class SDKID {
    public static final String BuglyId = "0000000000";
    public static final String TpAppId = "00000000000000000000000000000000";
    public static final String TpSpId = "11111111111111111111111111111111";
}
