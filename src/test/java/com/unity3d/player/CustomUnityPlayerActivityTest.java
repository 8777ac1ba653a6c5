/*
 * Robolectric tests that launch CustomUnityPlayerActivity through LaunchApp and check consent, ad
 * SDK start-up and GDPR settings, the splash ad and what holds it back, orientation, version code
 * and the network check. Most results are log lines that the stubs write, read back by tag through
 * ShadowLog. Posted main-looper work runs only when idle() is called. Consent answers persist in
 * SharedPreferences within a test, which the relaunch test relies on, while UnityCallAndroid's
 * statics are reset before each test.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityPlayerActivityTest {
    /**
     * Logged by the UnityPlayer stub when the activity calls GameConfig's InitAdsMethod.
     */
    private static final String INIT_ADS_MESSAGE = "UnitySendMessage GameConfig.InitAdsMethod()";

    /**
     * The flags are static and outlive each test, so a VIP or started-ads flag left over would
     * change the next test.
     */
    @Before
    public void resetUnityStatics() {
        UnityCallAndroid.IsVIP = false;
        UnityCallAndroid._canInitAds = false;
    }

    @Test
    public void launchComesUpOverUnityPlayer() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer.getView(), content.getChildAt(0));
        assertSame(activity, CustomUnityPlayerActivity.currentActivity);
    }

    @Test
    public void crashSendsAppExceptionEvent() throws Exception {
        launch();
        // The default handler gets this crash, and the activity is expected to report it as
        // app_exception through the DBTSDKPlug stub.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        thread.start();
        thread.join();
        assertTrue(logs("DBTSDKPlug").contains("onNewEvent app_exception {\"exception_type\":0}"));
    }

    /**
     * Country DE is in the consent stub's region list, so a form shows at launch.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void consentGivenInFormStartsAdsAndTellsUnity() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        // Ads wait for the form's answer.
        assertFalse(activity.tpIsInit);
        answerConsentForm(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.tpIsInit);
        // Consent gives data-collection level 0, and a refusal, in the next test, gives 1.
        assertTrue(logs("TradPlus").contains("setGDPRDataCollection 0"));
        // This is polled for, as the line may not be logged yet when idle() returns.
        awaitLog("Unity", INIT_ADS_MESSAGE);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentRefusedInFormLimitsDataCollection() throws Exception {
        launch();
        answerConsentForm(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(logs("TradPlus").contains("setGDPRDataCollection 1"));
    }

    /**
     * Robolectric's default en-rUS is outside the consent regions, so no form shows, the SDKs
     * start at once and Unity gets no message.
     */
    @Test
    public void consentNotNeededStartsAdsWithoutTellingUnity() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.tpIsInit);
        assertFalse(activity.delayInitAds);
        assertEquals(Collections.emptyList(), logs("Unity"));
    }

    @Test
    public void noNetworkStillStartsAdsAndTellsUnityButNoSplashShows() throws Exception {
        // Both the consent request and the splash load fail without a network, yet the SDKs still
        // start and Unity is still told.
        shadowOf(connectivityManager()).setActiveNetworkInfo(null);
        CustomUnityPlayerActivity activity = launch();
        assertTrue(activity.tpIsInit);
        awaitLog("Unity", INIT_ADS_MESSAGE);
        assertTrue(logs("UnitySplash").contains("onAdLoadFailed: no network"));
        assertFalse(logs("UnitySplash").contains("onAdImpression: "));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void consentFromEarlierLaunchStartsAdsAtOnceAndOnce() throws Exception {
        launch();
        answerConsentForm(AlertDialog.BUTTON_POSITIVE);
        ShadowLog.clear();
        // Only onCreate has run, so consent stored by the first launch starts the SDKs from
        // onCreate.
        CustomUnityPlayerActivity relaunched = (CustomUnityPlayerActivity) LaunchApp.launch().get();
        assertTrue(relaunched.tpIsInit);
        idle();
        // The latest dialog is still the answered first one, so no new form was shown.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // There is one initSdk even though the consent update succeeds later; the next launch
        // checks the same when that update fails offline.
        assertEquals(1, Collections.frequency(logs("TradPlus"), "initSdk " + SDKID.TpAppId));

        shadowOf(connectivityManager()).setActiveNetworkInfo(null);
        ShadowLog.clear();
        launch();
        assertEquals(1, Collections.frequency(logs("TradPlus"), "initSdk " + SDKID.TpAppId));
    }

    @Test
    public void launchRecordsConsentShown() throws Exception {
        // This is recorded even when, as here, no form was needed.
        CustomUnityPlayerActivity activity = launch();
        assertTrue(activity.getSharedPreferences("MyUMPState", Context.MODE_PRIVATE)
                .getBoolean("isAuthorizationShowed", false));
    }

    @Test
    public void gdprConsentMapsToAdSdkSettings() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        // gdprApplies 1, purposes 1011 and AddtlConsent 1~89.1301 give level 0 plus Facebook
        // limited data use with 1 and 1000; purposes 0111 with 1~1301 give level 1 alone; blank
        // strings, or gdprApplies 0, give nothing.
        assertEquals(List.of("setGDPRDataCollection 0", "setDataProcessingOptions [LDU] 1 1000"),
                gdprCalls(activity, 1, "1011", "1~89.1301"));
        assertEquals(List.of("setGDPRDataCollection 1"), gdprCalls(activity, 1, "0111", "1~1301"));
        assertEquals(List.of(), gdprCalls(activity, 1, "", ""));
        assertEquals(List.of(), gdprCalls(activity, 0, "1011", "1~89"));
    }

    @Test
    public void adSdksStartWithTheAppsIds() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        // The splash loads with the load parameter Admob_Direction=1 kept for its unit in
        // GlobalTradPlus.
        assertEquals(List.of("initSdk " + SDKID.TpAppId, "loadAd " + SDKID.TpSpId + " {Admob_Direction=1}"),
                logs("TradPlus"));
        // AppLovin must turn off auto-retry for all the listed formats and for the listed unit
        // ids.
        Map<String, String> appLovin = AppLovinSdk.getInstance(activity).getSettings().getExtraParameters();
        assertEquals("BANNER,LEADER,MREC,INTER,REWARDED", appLovin.get("disable_auto_retry_ad_formats"));
        assertEquals("91aaee6d463f08df,f0ffea137c2ccf21,8b9b1a46578c5cc9,b4bd3d2094a44b0d",
                appLovin.get("disable_b2b_ad_unit_ids"));
        assertTrue(UnityCallAndroid._canInitAds);
        assertSame(activity.mUnityPlayer.getView(), activity.frameLayout.getParent());
    }

    @Test
    public void firstLoadedSplashShowsOnceAndStartsCooldown() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        // The splash is shown as soon as it loads, so it is used up, needShowSplashAd is cleared
        // for the cooldown and one impression is logged.
        assertFalse(activity.tpSplash.isReady());
        assertFalse(activity.needShowSplashAd);
        assertEquals(1, Collections.frequency(logs("UnitySplash"), "onAdImpression: "));
    }

    @Test
    public void firstSplashHeldBackByUnitysSwitches() throws Exception {
        for (int blocker = 0; blocker < 3; blocker++) {
            // The switches are set before idle() finishes the load; blocker 0 is the removed-ad
            // switch, 1 a playing reward or interstitial ad, and 2 VIP.
            CustomUnityPlayerActivity activity = (CustomUnityPlayerActivity) LaunchApp.launch().get();
            activity.IsRemovedSpAd(blocker == 0);
            activity.IsPlayingRewardAdOrInsertAd(blocker == 1);
            UnityCallAndroid.IsVIP = blocker == 2;
            idle();
            // A held-back splash stays loaded and still wanted.
            assertTrue(activity.tpSplash.isReady());
            assertTrue(activity.needShowSplashAd);
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void focusLossReloadsSplashOnlyOnceAdsStarted() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        // Before consent, losing focus loads nothing.
        activity.onWindowFocusChanged(false);
        assertEquals(Collections.emptyList(), logs("TradPlus"));
        answerConsentForm(AlertDialog.BUTTON_POSITIVE);
        // After consent, losing focus loads a splash that is ready after idle().
        activity.onWindowFocusChanged(false);
        idle();
        assertTrue(activity.tpSplash.isReady());
    }

    @Test
    public void closingSplashEmptiesIt() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        closeSplash(activity);
        assertEquals(Collections.emptyList(), closeButtons(activity));
        assertEquals(0, activity.frameLayout.getChildCount());
        assertTrue(logs("UnitySplash").contains("onAdClosed: "));
    }

    @Test
    public void readySplashShowsOnReturnToForegroundUnlessHeldBack() throws Exception {
        ActivityController<? extends android.app.Activity> controller = LaunchApp.launch();
        // Each pause, stop and restart below stands for a return to the foreground.
        CustomUnityPlayerActivity activity = (CustomUnityPlayerActivity) controller.start().resume().get();
        idle();
        activity.onWindowFocusChanged(false);
        idle();
        activity.needShowSplashAd = true;
        // frameLayout is hidden so that a show would be seen as it becoming visible again; this
        // first check runs while the launch's splash is still shown.
        activity.frameLayout.setVisibility(View.GONE);
        assertHeldBack(controller, activity);

        // With that splash closed, each switch in turn, then needShowSplashAd being false, must
        // hold the ready splash back.
        closeSplash(activity);
        activity.IsRemovedSpAd(true);
        assertHeldBack(controller, activity);
        activity.IsRemovedSpAd(false);
        activity.IsPlayingRewardAdOrInsertAd(true);
        assertHeldBack(controller, activity);
        activity.IsPlayingRewardAdOrInsertAd(false);
        UnityCallAndroid.IsVIP = true;
        assertHeldBack(controller, activity);
        UnityCallAndroid.IsVIP = false;
        activity.needShowSplashAd = false;
        assertHeldBack(controller, activity);

        activity.needShowSplashAd = true;
        // With everything clear, the splash shows in frameLayout and the cooldown starts.
        controller.pause().stop().restart();
        assertEquals(View.VISIBLE, activity.frameLayout.getVisibility());
        assertEquals(1, activity.frameLayout.getChildCount());
        assertFalse(activity.tpSplash.isReady());
        assertFalse(activity.needShowSplashAd);
    }

    @Test
    public void splashTimerBlocksSplashesFor20Seconds() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        // Real time passes with no idle(), so the timer alone sets needShowSplashAd back to true
        // between 19 and 21 seconds; the test takes over 21 seconds.
        activity.StartSplashTimer();
        Thread.sleep(19000);
        assertFalse(activity.needShowSplashAd);
        Thread.sleep(2000);
        assertTrue(activity.needShowSplashAd);
    }

    @Test
    public void versionCodeComesFromManifest() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        // A package name that the package manager doesn't know gives 0.
        assertEquals("1", CustomUnityPlayerActivity.getVersionCode(activity));
        assertEquals("0", CustomUnityPlayerActivity.getVersionCode(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.unity3d.player.missing";
            }
        }));
    }

    @Test
    public void orientationSwitchesPortraitToLandscapeOnly() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        // The default qualifiers are portrait, which InitOrientation turns into a landscape
        // request.
        activity.InitOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Later launches are landscape, which InitOrientation leaves unspecified.
        RuntimeEnvironment.setQualifiers("+land");
        activity = launch();
        activity.InitOrientation();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void networkCheckFollowsActiveNetwork() throws Exception {
        CustomUnityPlayerActivity activity = launch();
        assertTrue(activity.IsNetworkConnected());
        shadowOf(connectivityManager()).setActiveNetworkInfo(null);
        assertFalse(activity.IsNetworkConnected());
    }

    /**
     * Runs the lifecycle up to window focus, then the posted main-looper work such as the consent
     * update and the splash load.
     */
    private static CustomUnityPlayerActivity launch() throws ClassNotFoundException {
        CustomUnityPlayerActivity activity =
                (CustomUnityPlayerActivity) LaunchApp.launch().start().resume().visible().windowFocusChanged(true).get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConnectivityManager connectivityManager() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    /**
     * Gives the messages logged under the tag since the last ShadowLog.clear(), in order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    private static void awaitLog(String tag, String message) throws InterruptedException {
        // Polls up to 50 times at 100 ms, about 5 seconds in all.
        for (int i = 0; i < 50 && !logs(tag).contains(message); i++) {
            Thread.sleep(100);
        }
        assertTrue(logs(tag).contains(message));
    }

    private static void answerConsentForm(int button) {
        // After the click, idle() runs the consent callbacks.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        form.getButton(button).performClick();
        idle();
    }

    private static List<String> gdprCalls(CustomUnityPlayerActivity activity, int applies, String purposes,
                                          String additional) {
        // initTP_GDPR reads these keys; the log is cleared so that only this call's TradPlus
        // lines, then its AdSettings lines, are returned.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("IABTCF_gdprApplies", applies)
                .putString("IABTCF_PurposeConsents", purposes).putString("IABTCF_AddtlConsent", additional).apply();
        ShadowLog.clear();
        activity.initTP_GDPR();
        List<String> calls = logs("TradPlus");
        calls.addAll(logs("AdSettings"));
        return calls;
    }

    private static ArrayList<View> closeButtons(CustomUnityPlayerActivity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Close is the text of the splash stub's close button.
        activity.getWindow().getDecorView().findViewsWithText(found, "Close", View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static void closeSplash(CustomUnityPlayerActivity activity) {
        // Throws when no splash is shown.
        closeButtons(activity).get(0).performClick();
    }

    private static void assertHeldBack(ActivityController<?> controller, CustomUnityPlayerActivity activity) {
        // Stands for a return to the foreground, which must leave the splash ready and frameLayout
        // hidden.
        controller.pause().stop().restart();
        assertTrue(activity.tpSplash.isReady());
        assertEquals(View.GONE, activity.frameLayout.getVisibility());
    }
}
