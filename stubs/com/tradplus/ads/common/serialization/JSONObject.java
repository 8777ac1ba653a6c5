// Stand-in for the TradPlus ad mediation SDK's JSON classes, an ad service not rebuilt here: the
// JSON is made by Android's own org.json.
package com.tradplus.ads.common.serialization;

public class JSONObject {
    private final org.json.JSONObject json = new org.json.JSONObject();

    public JSONObject put(String name, Object value) {
        try {
            json.put(name, value);
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
