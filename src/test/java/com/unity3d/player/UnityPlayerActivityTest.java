/*
 * Robolectric tests of UnityPlayerActivity. Each test launches it with start, drives it through
 * lifecycle calls, key, touch and scroll input, or its _PYH methods, and drains the main looper
 * with idle so posted ad callbacks run. Results are read from Log lines gathered by ShadowLog,
 * from toasts, from view visibility, and from the values ShadowMobclickAgent captured. The system
 * properties admob.fill and unityads.fill are read when an ad loads, so a no-fill test sets them
 * before start; the @After method clears them and destroys any activity that is still alive.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.umeng.commonsdk.UMConfigure;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class UnityPlayerActivityTest {
    /**
     * The log tag the activity writes its ad load results under, as the startup test reads it.
     */
    private static final String TAG = "-----------AppActivity";
    /**
     * The UnityPlayer log line that marks a reward reaching the game; tests count it to check that
     * a reward arrives exactly once.
     */
    private static final String REWARD = "UnitySendMessage Nativebridge.Callback_RewardAd()";
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @After
    public void destroyAndFillAgain() {
        // Tests that already destroyed the activity themselves are left alone here.
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // System properties are JVM-wide, so without clearing them a no-fill test would starve the
        // ads of every later test.
        System.clearProperty("admob.fill");
        System.clearProperty("unityads.fill");
    }

    /** Starts the activity from the manifest's launch intent, with the counters as a new process has them. */
    private void start() throws Exception {
        // These static counters keep their values between tests in one run; setting both to 1
        // makes the first interstitial and the first rewarded show come from Google, as the
        // alternation tests expect.
        for (String counter : new String[] {"showInterstitialCount", "showVideoCount"}) {
            Field field = UnityPlayerActivity.class.getDeclaredField(counter);
            field.setAccessible(true);
            field.setInt(null, 1);
        }
        UnityPlayerActivity.showingVideo = false;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the activity through create, start and resume before any test step runs.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        activity = controller.get();
        // Draining here runs the initialisation and first load callbacks, so assertions such as
        // "createAndLoadInterstitialAd onAdLoaded" can see them.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        // Only the messages are kept, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The ads the networks were asked to show, in order. */
    private static List<String> shows() {
        // This keeps lines whose message is "show" or starts with "show ", prefixed by their tag,
        // e.g. "InterstitialAd show" or "UnityAds show video".
        return ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith("show ") || item.msg.equals("show"))
                .map(item -> (item.tag + " " + item.msg).trim()).collect(Collectors.toList());
    }

    private View banner() {
        // The content's first child is the Unity player, so the banner is the second child.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
    }

    private void press(int keyCode) {
        View window = activity.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The idle after the up lets any posted work from the key, such as a toast, run before the
        // test asserts.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    @Test
    public void startHostsThePlayerAndSetsUpTheSdks() throws Exception {
        // Clearing the flag first means getInitStatus at the end proves that this launch
        // initialised Umeng, not an earlier test.
        UMConfigure.isInit = false;
        start();
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
        assertEquals(View.GONE, activity.mAdMobMRect.getVisibility());
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) activity.mAdMobMRect.getLayoutParams()).gravity);
        // The default screen gets SMART_BANNER, whereas tallPhoneGetsTheFixedBanner shows a
        // 360x760dp screen getting BANNER; the rectangle always loads MEDIUM_RECTANGLE.
        assertEquals(List.of("loadAd SMART_BANNER YOUR_ADMOB_BANNER_ID", "loadAd MEDIUM_RECTANGLE YOUR_ADMOB_BANNER_ID"), logs("AdView"));
        assertTrue(logs(TAG).contains("createAndLoadInterstitialAd onAdLoaded"));
        assertTrue(logs(TAG).contains("video onAdLoaded"));
        assertTrue(UnityAds.isReady("video") && UnityAds.isReady("rewardedVideo"));
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void tallPhoneGetsTheFixedBanner() throws Exception {
        start();
        assertEquals("loadAd BANNER YOUR_ADMOB_BANNER_ID", logs("AdView").get(0));
    }

    @Test
    public void lifecycleReachesThePlayer() throws Exception {
        start();
        Intent intent = new Intent("next");
        // The expected log starts with setup's own resume, then this pause, resume and newIntent.
        controller.pause().resume().newIntent(intent);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        activity.onLowMemory();
        activity.onWindowFocusChanged(false);
        // The activity stores the delivered intent, so getIntent returns that same instance.
        assertSame(intent, activity.getIntent());
        activity.mUnityPlayer.unload();
        // unload moves the task to the back; it does not finish the activity.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        controller.pause().stop().destroy();
        // Only the first word of each message is compared, because the messages carry arguments
        // after it.
        assertEquals(List.of("resume", "pause", "resume", "newIntent", "configurationChanged", "lowMemory",
                "windowFocusChanged", "unload", "pause", "destroy"),
                logs("UnityPlayer").stream().map(msg -> msg.split(" ")[0]).collect(Collectors.toList()));
        activity.mUnityPlayer.quit();
        // ShadowProcess records the kill of this pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void onlyCriticalTrimLevelReachesThePlayer() throws Exception {
        start();
        // None of these four levels forwards anything; only RUNNING_CRITICAL makes the player log
        // lowMemory.
        for (int level : new int[] {ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE, ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
                ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, ComponentCallbacks2.TRIM_MEMORY_COMPLETE}) {
            activity.onTrimMemory(level);
        }
        assertFalse(logs("UnityPlayer").contains("lowMemory"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(logs("UnityPlayer").contains("lowMemory"));
    }

    @Test
    public void inputReachesThePlayer() throws Exception {
        start();
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        press(KeyEvent.KEYCODE_A);
        window.dispatchKeyEvent(new KeyEvent(now, "ab", KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 0, 0, 0);
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        window.dispatchGenericMotionEvent(scroll);
        // Five events are expected: the press's down and up, the typed "ab" as one ACTION_MULTIPLE
        // event, the touch down and the scroll.
        assertEquals(List.of("KeyEvent { action=ACTION_DOWN", "KeyEvent { action=ACTION_UP", "KeyEvent { action=ACTION_MULTIPLE",
                "MotionEvent { action=ACTION_DOWN", "MotionEvent { action=ACTION_SCROLL"),
                logs("UnityPlayer").stream().filter(msg -> msg.startsWith("injectEvent "))
                        .map(msg -> msg.substring(12, msg.indexOf(','))).collect(Collectors.toList()));
    }

    @Test
    public void secondBackWithinTwoSecondsFinishes() throws Exception {
        start();
        press(KeyEvent.KEYCODE_BACK);
        // The first back only shows a hint toast.
        assertEquals("Tap again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
        // keyCode=4 is KEYCODE_BACK; the activity consumes back, so no back key event is injected
        // into the player.
        assertFalse(logs("UnityPlayer").stream().anyMatch(msg -> msg.contains("action=ACTION_DOWN, keyCode=4,")));
    }

    @Test
    public void backAfterTwoSecondsHintsAgainAndRestartsTheWindow() throws Exception {
        start();
        press(KeyEvent.KEYCODE_BACK);
        // Sleeping just past two seconds puts the second press outside the window, so it hints
        // again instead of finishing.
        Thread.sleep(2100);
        press(KeyEvent.KEYCODE_BACK);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // The third press comes 1500 ms after the second, inside the window the second press
        // restarted, so it finishes.
        Thread.sleep(1500);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsAndHides() throws Exception {
        start();
        activity.showBannerAd_PYH(true);
        assertEquals(View.VISIBLE, banner().getVisibility());
        activity.showBannerAd_PYH(false);
        assertEquals(View.GONE, banner().getVisibility());
    }

    @Test
    public void rectangleShowsAndHides() throws Exception {
        start();
        activity.showRectAd_PYH(true);
        assertEquals(View.VISIBLE, activity.mAdMobMRect.getVisibility());
        activity.showRectAd_PYH(false);
        assertEquals(View.GONE, activity.mAdMobMRect.getVisibility());
    }

    @Test
    public void interstitialAlternatesFromGoogle() throws Exception {
        start();
        activity.showInterstitialAd_PYH();
        idle();
        activity.showInterstitialAd_PYH();
        idle();
        // With the counter at 1, the first call goes to Google and the second to UnityAds' "video"
        // placement.
        assertEquals(List.of("InterstitialAd show", "UnityAds show video"), shows());
        // The dismiss message is logged under the literal tag "TAG", not under the TAG constant.
        assertTrue(logs("TAG").contains("The ad was dismissed."));
    }

    @Test
    public void rewardedVideoAlternatesRewardsAndReloads() throws Exception {
        start();
        activity.showRewardedVideoAd_PYH();
        idle();
        assertTrue(logs("UnityPlayer").contains(REWARD));
        // Two loads are expected: one at start and a reload after the rewarded ad was dismissed.
        assertEquals(2, logs("RewardedAd").stream().filter(msg -> msg.startsWith("load")).count());
        // Clearing the log keeps the second show's list free of the first call's lines.
        ShadowLog.clear();
        activity.showRewardedVideoAd_PYH();
        idle();
        assertEquals(List.of("UnityAds show rewardedVideo"), shows());
        assertTrue(logs("UnityPlayer").contains(REWARD));
    }

    @Test
    public void rewardReachesTheGameOnceAfterTheActivityIsCreatedAgain() throws Exception {
        // With no AdMob fill the reward comes through UnityAds, whose callbacks must not also
        // reach the destroyed first activity.
        System.setProperty("admob.fill", "false");
        start();
        controller.pause().stop().destroy();
        start();
        activity.showRewardedVideoAd_PYH();
        idle();
        assertEquals(1, logs("UnityPlayer").stream().filter(REWARD::equals).count());
        // The first activity's two AdViews, the banner and the rectangle, are destroyed with it;
        // the second activity is still alive.
        assertEquals(2, logs("AdView").stream().filter("destroy"::equals).count());
    }

    @Test
    public void rewardedVideoIgnoresCallsWhileOnePlays() throws Exception {
        start();
        activity.showRewardedVideoAd_PYH();
        // The second call comes before idle, while the first ad's posted callbacks are still
        // pending, so it is ignored.
        activity.showRewardedVideoAd_PYH();
        idle();
        activity.showRewardedVideoAd_PYH();
        idle();
        activity.showRewardedVideoAd_PYH();
        idle();
        // Only the three accepted calls appear, alternating Google, UnityAds, Google; the ignored
        // call does not advance the alternation.
        assertEquals(List.of("RewardedAd show", "UnityAds show rewardedVideo", "RewardedAd show"), shows());
    }

    @Test
    public void googleNoFillFallsBackToUnityAndReloads() throws Exception {
        System.setProperty("admob.fill", "false");
        start();
        activity.showInterstitialAd_PYH();
        activity.showRewardedVideoAd_PYH();
        idle();
        assertEquals(List.of("UnityAds show video", "UnityAds show rewardedVideo"), shows());
        // Each Google format logs two loads and never a show: the failed one at start and one more
        // after the fallback.
        assertEquals(2, logs("InterstitialAd").size());
        assertEquals(2, logs("RewardedAd").size());
        assertTrue(logs("UnityPlayer").contains(REWARD));
    }

    @Test
    public void noFillAnywhereSaysSoAndTakesTheNextCall() throws Exception {
        System.setProperty("admob.fill", "false");
        System.setProperty("unityads.fill", "false");
        start();
        activity.showRewardedVideoAd_PYH();
        idle();
        assertEquals("Videos could not be shown right now. Please try again later.", ShadowToast.getTextOfLatestToast());
        activity.showRewardedVideoAd_PYH();
        // The toast is shown synchronously; with no ad playing the second call is accepted at
        // once, so the count reaches 2 without idle.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(List.of(), shows());
    }

    @Test
    public void tipsShowAToast() throws Exception {
        start();
        activity.showTips_PYH("Level up");
        assertEquals("Level up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void isEnglishByDefault() throws Exception {
        start();
        assertTrue(activity.isEnglish_PYH());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseTexts() throws Exception {
        System.setProperty("admob.fill", "false");
        System.setProperty("unityads.fill", "false");
        start();
        assertFalse(activity.isEnglish_PYH());
        press(KeyEvent.KEYCODE_BACK);
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        activity.showRewardedVideoAd_PYH();
        assertEquals("暂时没有可播放的广告，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postMessageSendsTheTopLevelKeys() throws Exception {
        start();
        // JSON numbers arrive as Integer, so 3 equals the 3 in Map.of.
        activity.postMessage_PYH("level_end", "{\"level\": 3, \"name\": \"forest\"}");
        assertEquals("level_end", ShadowMobclickAgent.lastEvent);
        assertEquals(Map.of("level", 3, "name", "forest"), ShadowMobclickAgent.lastValues);
    }

    @Test
    public void postMessageKeepsNestedValuesAndDropsTextThatIsNotJson() throws Exception {
        start();
        activity.postMessage_PYH("shop", "{\"item\": {\"id\": 7}, \"tags\": [\"a\", \"b\"]}");
        // Nested objects and arrays are passed on as org.json values, not converted to maps or
        // lists.
        assertTrue(ShadowMobclickAgent.lastValues.get("item") instanceof JSONObject);
        assertTrue(ShadowMobclickAgent.lastValues.get("tags") instanceof JSONArray);
        // Resetting first means the null below proves that text which is not JSON sends no event.
        ShadowMobclickAgent.reset();
        activity.postMessage_PYH("shop", "not json");
        assertNull(ShadowMobclickAgent.lastEvent);
    }

    @Test
    public void rateAppRequestsThenLaunchesTheReviewFlow() throws Exception {
        start();
        activity.rateApp();
        idle();
        // The review is first requested and then launched; success is logged under the "review"
        // tag.
        assertEquals(List.of("requestReviewFlow", "launchReviewFlow"), logs("ReviewManager"));
        assertTrue(logs("review").contains("------------->>Successful"));
    }
}
