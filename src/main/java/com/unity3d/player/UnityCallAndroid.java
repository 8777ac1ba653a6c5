package com.unity3d.player;

// The statics that the game's Unity side shares with CustomUnityPlayerActivity.
public class UnityCallAndroid {
    // A VIP sees no splash ad.
    public static boolean IsVIP = false;
    // Set true once the ad SDKs start.
    public static boolean _canInitAds = false;
}
