// Stand-in for Facebook Audience Network's AdSettings, an ad service not rebuilt here: it logs the
// data processing options that it is given.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    /**
     * Only logs; Facebook's applies the options.
     */
    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.i("AdSettings", "setDataProcessingOptions " + Arrays.toString(options) + " " + country + " " + state);
    }
}
