/*
 * Hosts the Unity player view and passes it the activity's lifecycle, memory, focus, configuration
 * and input events. It also offers entry points that the Unity side calls to show AdMob and Unity
 * Ads banners, interstitials and rewarded videos, send analytics events and open an in-app review.
 * onCreate stores the instance in sInstance, and every static method except isEnglish reaches the
 * activity through it, so they must not run before onCreate. Ad display is posted to the UI thread
 * and alternates which network is tried first, then falls back to whichever one has content.
 * Rewards go back to Unity through UnitySendMessage, and the static showingVideo flag blocks
 * overlapping rewarded shows until a network callback clears it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.misc.Utilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    /**
     * Log tag used only by the bridge methods called from Unity; every other log line uses TAG.
     */
    public final String TAG1 = "-------android------->>";
    private final static String TAG = "-----------AppActivity";
    protected UnityPlayer mUnityPlayer;
    /**
     * Set in onCreate and read by all the static show, tip and message methods and by the ad
     * callbacks; nothing in this class resets it to null.
     */
    private static UnityPlayerActivity sInstance;
    private static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    private static final String ADMOB_Rect_ID = "YOUR_ADMOB_BANNER_ID";
    private static final String ADMOB_INTER_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    private static final String ADMOB_REWARDEDVIDEO_ID = "YOUR_ADMOB_REWARDED_ID";
    /**
     * Bottom banner created in createAndLoadBannerAd; it starts GONE and only showBannerAd changes
     * its visibility.
     */
    private AdView mAdMobBanner;
    protected AdView mAdMobMRect;
    /**
     * Non-null means a loaded interstitial is ready to show; it is set to null again after a
     * dismiss, a show failure or a failed load.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Holds a loaded rewarded ad; createAndLoadRewardedAd requests a new one only while this is
     * null, and the rewarded callbacks reset it after each show.
     */
    private RewardedAd mRewardedAd = null;

    /**
     * Each show call increments its counter first, then uses its parity: even tries AdMob first,
     * odd tries Unity Ads first. Starting from 1, the first call sees 2 (AdMob), the second 3
     * (Unity Ads), and so on.
     */
    private static int showInterstitialCount = 1;
    private static int showVideoCount = 1;

    /**
     * Unity Ads placement names; "video" is also one of the zone ids logged in onUnityAdsReady,
     * and only the rewarded placement leads to a reward in onUnityAdsFinish.
     */
    private static final String UNITYADS_ID = "YOUR_UNITY_GAME_ID";
    private static final String UNITYADS_REWARDEDVIDEO = "rewardedVideo";
    private static final String UNITYADS_INTERSTIAL = "video";

    private static final String UM_APPKEY = "YOUR_UMENG_APPKEY";

    //返回键退出应用需要的时间变量
    private long mExitTime;
    /**
     * Set on the calling thread before a rewarded show is posted, so a second request is dropped
     * until a dismiss, failure, finish or reward callback, or the no-ad branch, clears it.
     */
    static boolean showingVideo = false;

    @Override
    protected void onCreate(Bundle bundle)
    {
        // Android requires window features to be requested before any content is set, so this
        // comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // The hook's result is written back into the intent's "unity" extra before the player is
        // built, so a subclass that overrides updateUnityCommandLineArguments can change the
        // arguments.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        // The activity is passed twice; it also implements IUnityPlayerLifecycleEvents, whose
        // unload and quit callbacks follow.
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Must be set before the init calls: createAndLoadBannerAd builds its AdViews with
        // sInstance and initUnityAds passes it to UnityAds.initialize.
        sInstance = this;
        //初始化google、unity、umeng
        initGoogleAdmob();
        // Unity Ads listener registration happens here; onDestroy removes it again.
        initUnityAds();
        initUMSdk();
    }

    @Override
    public void onUnityPlayerUnloaded()
    {
        // On unload the task is only moved to the back, so the activity stays alive.
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted()
    {
        // Quitting the player ends the whole process instead of finishing the activity.
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent makes later getIntent calls return the new intent before the player receives
        // it.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    /**
     * Returns the arguments unchanged; it is the override point for subclasses and may receive
     * null when the intent has no "unity" extra.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override
    protected void onDestroy ()
    {
        // The player is torn down before super.onDestroy while the activity is still valid. The
        // Unity Ads listener and the ad views are released too, so nothing keeps this activity.
        UnityAds.removeListener(mIUnityAdsListener);
        mAdMobBanner.destroy();
        mAdMobMRect.destroy();
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is passed on; lower trim levels reach nothing but the
        // framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-key events go straight to the player; all others take normal dispatch, which
        // reaches onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back needs two presses within 2000 ms to finish. mExitTime starts at 0, so the first
        // press always shows the tip and records its time. A press at t then t+1500 exits, but t
        // then t+2500 shows the tip again. Back always returns true and never reaches the player;
        // every other key is injected.
        Log.i(TAG, "-------------->>onKeyDown: "+System.currentTimeMillis()+","+mExitTime);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                // A Chinese tip is chosen when the default locale's language is "zh"; all other
                // languages get the English text.
                if ("zh".equals(Locale.getDefault().getLanguage())) {
                    showTips("再按一次退出APP");
                } else {
                    showTips("Tap again to exit.");
                }
                mExitTime = System.currentTimeMillis();
            } else {
                finish();

            }
            return true;
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    // =====================================================================================================
    // Unity 调用 接口区域
    //=======================================================================================================
    public void showBannerAd_PYH(boolean isShow){
        Log.i(TAG1, "showBannerAd："+isShow);
        showBannerAd(isShow);
    }
    public void showRectAd_PYH(boolean isShow){
        Log.i(TAG1, "ShowRectAd:"+isShow);
        showRectAd(isShow);
    }
    public void showInterstitialAd_PYH(){
        Log.i(TAG1, "ShowInterstitialAd");
        showInterstitialAd();
    }
    public void showRewardedVideoAd_PYH(){
        Log.i(TAG1, "ShowRewardedVideoAd");
        showRewardedVideoAd();
    }
    /**
     * Calls the Callback_RewardAd method on the Unity GameObject named "Nativebridge" with an
     * empty argument; both ad networks' reward paths end here.
     */
    public void Callback_RewardAd(){
        UnityPlayer.UnitySendMessage("Nativebridge", "Callback_RewardAd","");
    }
    public void showTips_PYH(String msg){
        Log.i(TAG1, "ShowTips: "+msg);
        showTips(msg);
    }
    /**
     * True for every default language except "zh", so an unset or unknown locale counts as
     * English.
     */
    public boolean isEnglish_PYH(){
        Log.i(TAG1, "IsEnglish");
        return isEnglish();
    }
    /**
     * jsonStr must be the text of a JSON object; see postMessage for what happens when it is not.
     */
    public void postMessage_PYH(String eventName, String jsonStr) {
        Log.i(TAG1, "postMessage: "+eventName+jsonStr);
        postMessage(eventName,  jsonStr);
    }


    // ========================================================================================================================
    // Unity 调用 接口区域  结束
    //=========================================================================================================================
    public static void showBannerAd(boolean isShow){
        Log.i(TAG, "===showBannerAd: "+isShow);
        // View changes are posted to the UI thread because callers may be on another thread.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE also removes the view from layout, so the hidden banner takes no space.
                sInstance.mAdMobBanner.setVisibility(isShow?View.VISIBLE:View.GONE);
            }
        });
    }
    public static void showRectAd(boolean isShow){
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: showRectAd");
                // Same pattern as the banner, applied to the centred medium rectangle.
                sInstance.mAdMobMRect.setVisibility(isShow?View.VISIBLE:View.GONE);
            }
        });
    }
    public static void showInterstitialAd(){
        showInterstitialCount++;
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Preferred network first: with the counter at 3 Unity Ads is tried, and the
                // method returns if its interstitial placement is ready; with 4, a loaded AdMob
                // interstitial is shown.
                switch (showInterstitialCount%2){
                    // un用信则优先显示
                    case 1:
                        if (UnityAds.isReady(UNITYADS_INTERSTIAL)) {
                            UnityAds.show(sInstance, UNITYADS_INTERSTIAL, sInstance.mIUnityAdsShowListener);
                            return;
                        }
                        break;
                    // gad用信则优先显示
                    case 0:
                        if (sInstance.mInterstitialAd != null) {
                            sInstance.mInterstitialAd.show(sInstance);
                            return;

                        }
                        break;
                }
                // 优先显示的广告没有弹出成功，则按照正常逻辑
                if (sInstance.mInterstitialAd != null) {
                    sInstance.mInterstitialAd.show(sInstance);
                } else {
                    // Loading is asynchronous, so this request can only serve later calls.
                    sInstance.createAndLoadInterstitialAd();  //再次加载广告
                    if (UnityAds.isReady(UNITYADS_INTERSTIAL)) {
                        UnityAds.show(sInstance, UNITYADS_INTERSTIAL, sInstance.mIUnityAdsShowListener);
                    }
                }
            }
        });
    }
    public static void showRewardedVideoAd(){
        Log.i(TAG, "-----11------>>showRewardedVideoAd: google"+sInstance.mRewardedAd);
        // The guard is checked and set on the caller's thread before anything is posted, so
        // repeated taps add no extra shows.
        if (showingVideo){
            return;
        }
        showVideoCount++;
        showingVideo = true;    //如果广告正在展示，就返回
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same parity rule as interstitials: odd tries the Unity Ads rewarded placement,
                // even tries a loaded AdMob rewarded ad.
                switch (showVideoCount%2){
                    //un用信则优先显示
                    case 1:
                        Log.i(TAG, "-----11---- -->>showRewardedVideoAd: unity");
                        if (UnityAds.isReady(UNITYADS_REWARDEDVIDEO)) {
                            Log.i(TAG, "-----11---22--->>showRewardedVideoAd: unity");
                            UnityAds.show(sInstance, UNITYADS_REWARDEDVIDEO, sInstance.mIUnityAdsShowListener);
                            return;
                        }
                        break;
                    //gad用信则优先显示
                    case 0:
                        Log.i(TAG, "-----11----22-->>showRewardedVideoAd: google"+sInstance.mRewardedAd);
                        if (sInstance.mRewardedAd != null) {
                            Log.i(TAG, "-----11----33-->>showRewardedVideoAd: google"+sInstance.mRewardedAd);
                            // The shared callback is attached before each show so that dismissal
                            // clears showingVideo and mRewardedAd and starts the next load.
                            sInstance.mRewardedAd.setFullScreenContentCallback(sInstance.mFullScreenContentCallback);
                            sInstance.mRewardedAd.show(sInstance, sInstance.mOnUserEarnedRewardListener);
                            return;
                        }
                        break;
                }

                if (sInstance.mRewardedAd != null)
                {
                    Log.i(TAG, "-----22------>>showRewardedVideoAd: google");
                    sInstance.mRewardedAd.setFullScreenContentCallback(sInstance.mFullScreenContentCallback);
                    sInstance.mRewardedAd.show(sInstance, sInstance.mOnUserEarnedRewardListener);
                } else {
                    // No AdMob ad is loaded, so one is requested before Unity Ads is tried as the
                    // last option.
                    sInstance.createAndLoadRewardedAd();
                    if (UnityAds.isReady(UNITYADS_REWARDEDVIDEO))
                    {
                        Log.i(TAG, "-----22------>>showRewardedVideoAd: unity");
                        UnityAds.show(sInstance, UNITYADS_REWARDEDVIDEO, sInstance.mIUnityAdsShowListener);
                    }
                    else
                    {
                        // Neither network could show, so the flag is cleared here; otherwise every
                        // later request would be dropped.
                        showingVideo = false;
                        if ("zh".equals(Locale.getDefault().getLanguage())) {
                            // Toast text is set after creation with an empty initial text; the
                            // message depends only on whether the default locale language is "zh".
                            Toast toast = Toast.makeText(sInstance, "", Toast.LENGTH_SHORT);
                            toast.setText("暂时没有可播放的广告，请稍后再试！");
                            toast.show();
                        } else {
                            Toast toast = Toast.makeText(sInstance, "", Toast.LENGTH_SHORT);
                            toast.setText("Videos could not be shown right now. Please try again later.");
                            toast.show();
                        }
                    }
                }
            }
        });
    }


    public static boolean isEnglish(){
        // Reads the process default locale at each call, so a language change at runtime shows up
        // in the next call.
        return !"zh".equals(Locale.getDefault().getLanguage());
    }
    public static void showTips(String msg) {
        // The toast is built on the UI thread, so Unity can call this from any thread.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, msg);
                Toast toast = Toast.makeText(sInstance, "", Toast.LENGTH_SHORT);
                toast.setText(msg);
                toast.show();
            }
        });
    }

    //    通知Unity奖励已发放
    public void nativeOnAdRewardDismissed(){
        // Called from the AdMob reward listener and from onUnityAdsFinish for a completed rewarded
        // Unity Ads view.
        Callback_RewardAd();
    }
    public static void postMessage(String event, String jsonString){
        Log.i(TAG, "postMessage: "+event+","+jsonString);
        try {
            // Each top-level key is copied into the map; nested objects and arrays stay as
            // org.json values. Text that does not parse only prints a stack trace, and no event is
            // sent.
            JSONObject json = new JSONObject(jsonString);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = json.get(key);
                map.put(key, value);
            }
            // The map is sent to MobclickAgent as the event's attributes, under the event name
            // passed in.
            MobclickAgent.onEventObject(sInstance, event, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initUMSdk(){
        // Registers the app key with channel "android" and the phone device type; the last
        // argument is null.
        UMConfigure.init(this, UM_APPKEY, "android", UMConfigure.DEVICE_TYPE_PHONE, null);
        // Page views are left to the analytics SDK's automatic mode rather than reported by hand.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);                                       //如果统计交给SDK来做,并选择使用场景 SDK: 自动收集
        UMConfigure.setProcessEvent(true);
    }
    // =============================================================================================================================
    // 到 GAD广告
    //=============================================================================================================================
    private void initGoogleAdmob() {
        // The completion listener is empty, and the banner, interstitial and rewarded loads below
        // start without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

//      创建 banner rect
        createAndLoadBannerAd();
//      创建全屏广告
        createAndLoadInterstitialAd();
//      创建奖励视频广告
        createAndLoadRewardedAd();

    }
    private void createAndLoadBannerAd() {
        // Banner layout: wrap-content size, bottom-centre gravity, added on top of the Unity view
        // with addContentView.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        mAdMobBanner = new AdView(sInstance);
        // Tall phones get the fixed BANNER size; every other screen gets SMART_BANNER.
        if (isPhoneLargeDP()) {
            mAdMobBanner.setAdSize(AdSize.BANNER);
        } else {
            mAdMobBanner.setAdSize(AdSize.SMART_BANNER);
        }
        mAdMobBanner.setAdUnitId(ADMOB_BANNER_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdMobBanner.loadAd(adRequest);
        addContentView(mAdMobBanner, lp);
        // When an ad loads, the bottom-centre gravity is applied again to the layout params the
        // view holds inside its container.
        mAdMobBanner.setAdListener(new AdListener()
        {
                                  @Override
                                  public void onAdLoaded()
                                  {
                                      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAdMobBanner.getLayoutParams();
                                      lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
                                      mAdMobBanner.setLayoutParams(lp);
                                  }
                              }
        );
        // The banner still loads while GONE; it appears only when Unity calls showBannerAd(true).
        mAdMobBanner.setVisibility(View.GONE);

        // The medium rectangle is centred, starts hidden, loads right away and is only shown
        // through showRectAd.
        LayoutParams lpx = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpx.gravity =  Gravity.CENTER;
        mAdMobMRect = new AdView(sInstance);
        mAdMobMRect.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdMobMRect.setAdUnitId(ADMOB_Rect_ID);
        mAdMobMRect.setVisibility(View.GONE);
        AdRequest adRequestx = new AdRequest.Builder().build();
        mAdMobMRect.loadAd(adRequestx);
        addContentView(mAdMobMRect, lpx);
    }
    // 屏幕高度超过720dp且长宽比大于2时视为大屏手机
    private boolean isPhoneLargeDP() {
        // Real metrics include the system bars and give the aspect ratio. Resource metrics give
        // the usable height in dp. Example: real 1080x2400 with usable height 2296 px at density
        // 2.75 gives 834 dp and ratio 2.22, so true. In landscape the ratio is below 1, so the
        // result is false.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) UnityPlayerActivity.this.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getRealMetrics(dm);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        DisplayMetrics systemDM  = this.getResources().getDisplayMetrics();
        int deviceHeight = systemDM.heightPixels;

        float density = systemDM.density;

        int heightDp =  (int)(deviceHeight/density);
        double aspectRatio = heightPixels * 1.0/widthPixels;
        return heightDp > 720 && aspectRatio > 2.0;
    }
    // 创建全屏插页广告
    private void createAndLoadInterstitialAd() {
        // Unlike the rewarded loader, this sends a request even when an interstitial is already
        // held.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, ADMOB_INTER_ID,
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "createAndLoadInterstitialAd onAdLoaded");
                        // The loaded ad's callback clears the reference after it is dismissed or
                        // fails to show, so it is never shown twice. No reload happens here;
                        // showInterstitialAd starts one when it finds the reference null.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });

    }
    // 创建全屏奖励视频广告
    private void createAndLoadRewardedAd() {
        // Only loads while no rewarded ad is held, so repeated calls with a ready ad do nothing.
        if (mRewardedAd == null){
            Log.i(TAG, "createAndLoadRewardedAd: ");
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this,  ADMOB_REWARDEDVIDEO_ID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // Handle the error.
                    Log.d(TAG, "video onAdFailedToLoad"+ adError);
                    Log.d(TAG, adError.getMessage());
                    // After a failed load nothing retries here; the next showRewardedVideoAd that
                    // finds no ad starts a new request.
                    mRewardedAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    mRewardedAd = rewardedAd;
                    Log.d(TAG, "video onAdLoaded");
                }
            });
        }

    }
    // 奖励视频广告播放事件回调
    private FullScreenContentCallback mFullScreenContentCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "onAdShowedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.d(TAG, "onAdFailedToShowFullScreenContent");
                    // After a show failure, the flag and the reference are cleared without
                    // reloading; the next show request starts the load.
                    showingVideo = false;
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mRewardedAd = null;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the
                    // ad a second time.
                    Log.d(TAG, "onAdDismissedFullScreenContent");
                    showingVideo = false;
                    mRewardedAd = null;
                    // After a dismissal a new load starts at once, so an ad is usually ready by
                    // the next request.
                    sInstance.createAndLoadRewardedAd();  //再次加载广告

                }
            };
    // 奖励视频广告播放回调
    private OnUserEarnedRewardListener mOnUserEarnedRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            Log.d("TAG", "The user earned the reward.");
            showingVideo = false;
            sInstance.nativeOnAdRewardDismissed();
        }
    };

    // =============================================================================================================================
    // 到 Unity 广告
    //=============================================================================================================================
    private void initUnityAds() {
        // Add the listener to receive callbacks for the Ads
        UnityAds.addListener(mIUnityAdsListener);
        // The third argument turns test mode off; success or failure is only logged.
        UnityAds.initialize(sInstance, UNITYADS_ID, false, new IUnityAdsInitializationListener() {

            @Override
            public void onInitializationComplete() {
                Log.i(TAG, "onInitializationComplete: ");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                Log.i(TAG, "onInitializationFailed: ["+unityAdsInitializationError+"] "+s);
            }
        });
    }


    private IUnityAdsListener mIUnityAdsListener = new IUnityAdsListener() {

        @Override
        public void onUnityAdsReady(final String zoneId) {
            DeviceLog.debug("onUnityAdsReady: " + zoneId);
            Log.i("UnityAds------", "--------------onUnityAdsReady: "+zoneId);
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (zoneId) {
                        case UNITYADS_REWARDEDVIDEO:
                        case "rewardedVideoZone":
                        case "incentivizedZone":
                            Log.i("UnityAds------", "--------------rewardedVideo Ready");
                            break;
                        case "interstitial":
                            Log.i("UnityAds------", "--------------interstitial Ready");
                            break;
                        case "video":
                        case "defaultZone":
                        case "defaultVideoAndPictureZone":
                            Log.i("UnityAds------", "--------------video Ready");
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            Log.i("UnityAds------", "--------------onUnityAdsStart: "+zoneId);
                DeviceLog.debug("onUnityAdsStart: " + zoneId);
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            DeviceLog.debug("onUnityAdsFinish: " + zoneId + " - " + result);
            showingVideo = false;
            if (zoneId.equals(UNITYADS_REWARDEDVIDEO) && result == UnityAds.FinishState.COMPLETED) {
                Log.i(TAG, "onUnityAdsFinish: ---------->>>finish:"+result);
                nativeOnAdRewardDismissed();
            }
            Log.i("onUnityAdsFinish--", "-------onUnityAdsFinish："+zoneId);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
            Log.i("UnityAds------", "--------------onUnityAdsError");
        }

        private void toast(String title, String message) {
        }
    };

    /**
     * Passed to every UnityAds.show call, but all its methods are empty, so flag reset and rewards
     * for Unity Ads depend only on mIUnityAdsListener.
     */
    private IUnityAdsShowListener mIUnityAdsShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
        }

        @Override
        public void onUnityAdsShowClick(String placementId) {
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        }
    };


    /**
     * Asks the Play review API for review info on the UI thread, then launches the review flow
     * with it. If the request fails, only the hash code of the exception is logged.
     */
    public void rateApp() {
        Log.i(TAG, "---------------->>rateApp: ");
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReviewManager reviewManager = ReviewManagerFactory.create(sInstance);
                Task<ReviewInfo> request = reviewManager.requestReviewFlow();
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = reviewManager.launchReviewFlow(sInstance, reviewInfo);
                        flow.addOnCompleteListener(task1 -> {
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown.
                            Log.e("review", "------------->>Successful");
                        });
                    } else {
                        Log.e(TAG, "------------------>>>"+task.getException().hashCode());
                    }

                });
            }
        });
    }
}
