/*
 * Hosts the Unity game and, after the consent step, starts TradPlus and a splash ad on top of it.
 * onCreate loads the saved consent flag, asks the UMP SDK for consent status and calls
 * initTradPlusSDK from whichever path finishes first (earlier consent, no form needed, or form
 * closed or failed). initTradPlusSDK writes GDPR settings, starts the SDK, loads a splash into a
 * full-screen FrameLayout over the Unity view and sets tpIsInit. From then on the splash is shown
 * on onStart or on first load only when a set of shared flags allows it. StartSplashTimer keeps
 * any further splash away for 20 seconds after each one.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.dbtsdk.plug.unity.DBTSDKPlug;
import com.facebook.ads.AdSettings;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.tencent.bugly.crashreport.CrashReport;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.common.serialization.JSONException;
import com.tradplus.ads.common.serialization.JSONObject;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CustomUnityPlayerActivity extends UnityPlayerActivity {
    private static final String TAG = "UnitySplash";
    TPSplash tpSplash;
    Boolean tpIsInit = false;
    FrameLayout frameLayout;
    /**
     * Set to the newest instance in onCreate, so static callers reach the activity that was
     * created last.
     */
    public static CustomUnityPlayerActivity currentActivity;
    /**
     * Set from outside through IsRemovedSpAd; while true, neither onStart nor onAdLoaded shows the
     * splash.
     */
    private boolean isRemovedSpAd = false;
    /**
     * True from showAd until onAdClosed, so returning to the foreground during a splash does not
     * show a second one.
     */
    private boolean isShowingSpAd = false;
    SharedPreferences sharedPreferences;

    public boolean isPlayingRewardAdOrInsertAd = false;
    /**
     * Limits the automatic show in onAdLoaded to the first load; later loads are shown only from
     * onStart.
     */
    Boolean isFirstOpen = true;

    public static void SetShowBeginAdSwitch(boolean _value) {
    }

    Timer splashTimer = null;
    /**
     * Cleared by StartSplashTimer and set again by its timer task, which runs on the timer's own
     * thread.
     */
    Boolean needShowSplashAd = true;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentActivity = this;

        initBugly();

        // UMPLocalData must run first because InitUMPSDK writes through sharedPreferences at its
        // end and would fail on a null field.
        UMPLocalData();
        InitUMPSDK();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A splash is shown on return to the foreground only if one is loaded and none of the
        // blocking flags is set. tpSplash stays null until initTradPlusSDK has run, so nothing
        // happens before consent is settled.
        if (tpSplash != null && tpSplash.isReady() && !isRemovedSpAd && !isShowingSpAd
                && !isPlayingRewardAdOrInsertAd && needShowSplashAd && !UnityCallAndroid.IsVIP) {
            frameLayout.setVisibility(View.VISIBLE);
            tpSplash.showAd();
            isShowingSpAd = true;
            StartSplashTimer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // tpIsInit guards the tpSplash call, because tpSplash is null before initTradPlusSDK.
        // Losing focus while no splash is loaded starts a new load, so one may be ready when
        // onStart runs again.
        if (tpIsInit && !hasFocus && !tpSplash.isReady()) {
            tpSplash.loadAd(frameLayout);
        }
    }

    public void IsPlayingRewardAdOrInsertAd(boolean _value) {
        isPlayingRewardAdOrInsertAd = _value;
    }

    public void IsRemovedSpAd(boolean _value) {
        isRemovedSpAd = _value;
    }

    /**
     * Each call replaces the pending timer, so only the latest show counts. For example, a splash
     * shown at second 0 lets needShowSplashAd turn true again at second 20. A second show at
     * second 5 moves that point to second 25.
     */
    public void StartSplashTimer() {
        needShowSplashAd = false;
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        // A daemon timer does not keep the process alive.
        splashTimer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                Log.i(TAG, "Can Start TPSSSplash !!!!!!!!!!!!!!!");
                needShowSplashAd = true;
            }
        };

        splashTimer.schedule(task, 20 * 1000);
    }

    public void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStack) {
                // The returned map is attached to the crash report. Its fixed key and value do not
                // depend on the crash.
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("Key", "Value");
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Only the numeric crash type is sent with the app_exception event; the
                    // message and stack are not.
                    jsonObject.put("exception_type", crashType);
                    DBTSDKPlug.onNewEvent("app_exception", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                           String errorMessage, String errorStack) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        CrashReport.initCrashReport(getApplicationContext(), SDKID.BuglyId, false, strategy);
    }

    public static String getVersionCode(Context context) {
        // The default "0" is returned when the package lookup throws NameNotFoundException.
        String verCode = "0";
        try {
            verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {

        }
        return verCode;
    }

    ConsentInformation consentInformation;
    boolean isAuthorizationShowed = false;
    boolean isUseEEA = false;
    //是否使用测试设备
    boolean isUseTestDeivce = false;
    //true:重置UMP授权弹窗,出包时请修改为false
    boolean isResetUMP = false;
    //是否延迟初始化屏蔽广告源
    boolean delayInitAds = false;
    //是否中断初始化
    boolean isBreakUMP = false;

    private void InitUMPSDK() {
        if (isUseTestDeivce && isUseEEA) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(this)
                    .addTestDeviceHashedId("DB8D7D61B4513010DE900DDA317F8A8D")
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .build();
        }

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The two callbacks run after consent info has been fetched. Each stops early when
        // isBreakUMP is set, so initTradPlusSDK is not called a second time.
        consentInformation.requestConsentInfoUpdate(
                CustomUnityPlayerActivity.this,
                params,
                () -> {
                    if (isBreakUMP)
                        return;

                    // When GDPR applies, the form call may show a form or return at once. Either
                    // way its callback sets delayInitAds and initializes TradPlus.
                    if (CheckGdpr()) {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                                loadAndShowError -> {
                                    delayInitAds = true;
                                    Log.d(TAG, String.format(
                                            "InitUMPSDK，展示失败或者关闭UMP，初始化TP"));
                                    initTradPlusSDK();
                                }
                        );
                    } else {
                        Log.d(TAG, String.format(
                                "InitUMPSDK,不需要处理UMP逻辑,直接初始化广告"));
                        initTradPlusSDK();
                    }
                },
                requestConsentError -> {
                    if (isBreakUMP)
                        return;

                    // A failed consent request still initializes ads, but with delayInitAds set,
                    // so Unity is told to initialize its ads afterwards.
                    delayInitAds = true;
                    Log.d(TAG, String.format(
                            "InitUMPSDK，展示失败2 %s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                    initTradPlusSDK();
                }
        );

        // Consent from an earlier session allows ads right away; isBreakUMP makes the update
        // callbacks return early when they run after this, so they do not initialize again.
        if (consentInformation.canRequestAds()) {
            isBreakUMP = true;
            Log.d(TAG, String.format(
                    "InitUMPSDK，之前请求过，直接展示广告"));
            initTradPlusSDK();
        }

        //重置数据
        if (isResetUMP)
            consentInformation.reset();

        //记录已展示过授权
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is written on every launch, whatever the consent outcome, and UMPLocalData
        // reads it back on the next launch.
        editor.putBoolean("isAuthorizationShowed", true);
        editor.apply();
    }

    private void UMPLocalData() {
        sharedPreferences = getSharedPreferences("MyUMPState", MODE_PRIVATE);
        isAuthorizationShowed = sharedPreferences.getBoolean("isAuthorizationShowed", false);
    }

    boolean CheckGdpr() {
        //获取gdpr状态
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The IAB TCF key in the default preferences counts first; when it is missing or 0, the
        // answer falls back to the UMP consent status.
        int gdpr = preferences.getInt("IABTCF_gdprApplies", 0);
        if (gdpr == 1)
            return true;

        return consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
    }

    public void InitOrientation(){
        Log.i("TestSYSDK", "InitOrientation0:" + getResources().getConfiguration().orientation);
        // Only a portrait configuration is changed; a landscape one is left as it is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Log.i("TestSYSDK", "InitOrientation1:" + getResources().getConfiguration().orientation);
    }

    public void initTradPlusSDK() {
        // Consent values are passed to the networks before TradPlusSdk.initSdk, so the SDK starts
        // with them already set.
        initTP_GDPR();
        AppLovinSdk. getInstance( this ).getSettings().setExtraParameter("disable_auto_retry_ad_formats", "BANNER,LEADER,MREC,INTER,REWARDED");
        AppLovinSdk. getInstance( this ).getSettings().setExtraParameter("disable_b2b_ad_unit_ids", "91aaee6d463f08df,f0ffea137c2ccf21,8b9b1a46578c5cc9,b4bd3d2094a44b0d");

        // Marks for the Unity side that ad initialization may go ahead.
        UnityCallAndroid._canInitAds = true;
        TradPlusSdk.initSdk(this, SDKID.TpAppId);

        tpSplash = new TPSplash(this, SDKID.TpSpId);
        Map<String, Object> spParams = new HashMap<>();
        spParams.put("Admob_Direction", 1);
        // Extra load parameters are registered for the splash placement before the first load.
        GlobalTradPlus.getInstance().setUserLoadParam(SDKID.TpSpId, spParams);

        frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tpSplash.setAdListener(new SplashAdListener() {
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                Log.i(TAG, "splashonAdLoaded: ");

                // The same flags as in onStart are checked, plus isFirstOpen, so this automatic
                // show happens at most once per activity.
                if (isFirstOpen && !isRemovedSpAd && !isPlayingRewardAdOrInsertAd && needShowSplashAd && !UnityCallAndroid.IsVIP) {
                    isFirstOpen = false;
                    tpSplash.showAd();
                    isShowingSpAd = true;
                    StartSplashTimer();
                }
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                Log.i(TAG, "onAdLoadFailed: " + tpAdError.getErrorMsg());
                Log.i(TAG, "onAdLoadFailed: " + tpAdError.getErrorCode());
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onAdImpression: ");
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                Log.i(TAG, "onAdClosed: ");
                isShowingSpAd = false;
                // Emptying the container removes the closed ad's views from the overlay, which
                // remains attached to the Unity view.
                frameLayout.removeAllViews();
            }
        });

        tpSplash.loadAd(null);

        // The overlay goes on top of the Unity view, and tpIsInit becomes true only after that.
        // onWindowFocusChanged can then reload into a container that is already attached.
        mUnityPlayer.getView().addView(frameLayout);
        tpIsInit = true;

        // Only paths that went through a consent form or a consent error set delayInitAds. In that
        // case a worker thread sends InitAdsMethod to the GameConfig object in Unity.
        if (delayInitAds) {
            Log.w("umpSDK", "delayInitAds");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UnityPlayer.UnitySendMessage("GameConfig", "InitAdsMethod", "");
                }
            }).start();
        }
    }

    public void initTP_GDPR() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String additionalConsent = preferences.getString("IABTCF_AddtlConsent", "");
        String consent = preferences.getString("IABTCF_PurposeConsents", "");
        int gdpr = preferences.getInt("IABTCF_gdprApplies", 0);
        if(gdpr == 1) {
            int result = 0;
            if (!consent.isEmpty()) {
                // The first character of the purpose consent string decides the value: "1" gives 0
                // and anything else gives 1. For example, "1011" gives 0 and "0111" gives 1. An
                // empty string leaves TradPlus unset.
                result = String.valueOf(consent.charAt(0)).equals("1") ? 0 : 1;
                TradPlusSdk.setGDPRDataCollection(this, result);
            }

            // The Facebook option is applied only when GDPR applies and the additional consent
            // string contains the substring "89". Because it is a substring match, any string with
            // those two digits in a row matches.
            if (!TextUtils.isEmpty(additionalConsent) && additionalConsent.contains("89")) {
                AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
            }
        }
    }

    public boolean IsNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no active network the result is false; otherwise it is whatever isAvailable
        // reports.
        if (null != activeNetwork) {
            return activeNetwork.isAvailable();
        }
        return false;
    }
}
