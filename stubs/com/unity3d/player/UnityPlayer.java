// Stand-in for the Unity engine's player, which is not rebuilt here: an empty view in place of the
// game, and messages to the game's scripts written to the log.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer {
    private final FrameLayout view;

    public UnityPlayer(Context context) {
        view = new FrameLayout(context);
    }

    public FrameLayout getView() {
        return view;
    }

    /**
     * Only logs; Unity calls that method on that object.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
