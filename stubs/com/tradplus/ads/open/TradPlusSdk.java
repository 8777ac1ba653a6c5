// Stand-in for the TradPlus ad mediation SDK, an ad service not rebuilt here: it logs what it is given.
package com.tradplus.ads.open;

import android.content.Context;
import android.util.Log;

public class TradPlusSdk {
    /**
     * Only logs; TradPlus's starts its mediation.
     */
    public static void initSdk(Context context, String appId) {
        Log.i("TradPlus", "initSdk " + appId);
    }

    public static void setGDPRDataCollection(Context context, int level) {
        Log.i("TradPlus", "setGDPRDataCollection " + level);
    }
}
