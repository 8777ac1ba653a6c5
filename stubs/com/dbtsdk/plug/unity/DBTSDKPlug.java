// Stand-in for the game's analytics plug-in, which no registry serves: it writes each event to the
// log, as the plug-in would send it.
package com.dbtsdk.plug.unity;

import android.util.Log;

public class DBTSDKPlug {
    public static void onNewEvent(String eventName, String jsonParams) {
        Log.i("DBTSDKPlug", "onNewEvent " + eventName + " " + jsonParams);
    }
}
