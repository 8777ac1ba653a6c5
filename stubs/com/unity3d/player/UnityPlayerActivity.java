// Stand-in for the Unity engine's UnityPlayerActivity, which is not rebuilt here: it only creates
// the stand-in UnityPlayer and shows its view.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        // Unity's also forwards lifecycle events to mUnityPlayer.
        setContentView(mUnityPlayer.getView());
    }
}
