// Stand-in for the TradPlus ad mediation SDK, an ad service not rebuilt here: it keeps the load
// parameters of each ad unit for the unit's loads.
package com.tradplus.ads.base;

import java.util.HashMap;
import java.util.Map;

public class GlobalTradPlus {
    private static final GlobalTradPlus instance = new GlobalTradPlus();
    private final Map<String, Map<String, Object>> userLoadParams = new HashMap<>();

    public static GlobalTradPlus getInstance() {
        return instance;
    }

    public void setUserLoadParam(String adUnitId, Map<String, Object> params) {
        userLoadParams.put(adUnitId, params);
    }

    public Map<String, Object> getUserLoadParam(String adUnitId) {
        return userLoadParams.get(adUnitId);
    }
}
