// Stand-in for the TradPlus ad mediation SDK's JSON classes, an ad service not rebuilt here.
package com.tradplus.ads.common.serialization;

public class JSONException extends RuntimeException {
    public JSONException(String message) {
        super(message);
    }
}
