/*
 * Launches UnityPlayerActivity under Robolectric from the manifest's launch intent, then runs each
 * step of the steps property through play. After each step, idle drains the main looper so posted
 * ad callbacks and toasts happen before the next step. play handles the built-in input and
 * lifecycle steps itself; any other name is looked up by reflection as a public method on the
 * activity and then on its mUnityPlayer, and the step's words become its arguments. When the steps
 * are done, the final state is printed and the activity is torn down.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the activity as Android does and plays the game's scripts from -Dsteps, one step a ';':
 * a public method of the activity (or of its Unity player) with its parameters, or one of
 * Android's own: back, tap X Y, type TEXT, scroll, intent, rotate.
 * mvn -q test -Dtest=Launch -Dsteps='showBannerAd_PYH true;back' [-Dlocale=zh]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMobclickAgent.class)
public class Launch {
    @Test
    public void run() throws Exception {
        String locale = System.getProperty("locale");
        if (locale != null) {
            // The leading "+" adds the locale to the current qualifiers instead of replacing them,
            // so -Dlocale=zh loads the zh resources while the default screen qualifiers stay.
            RuntimeEnvironment.setQualifiers("+" + locale);
        }
        // Umeng's own log shows its start in the output.
        UMConfigure.setLogEnabled(true);
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, postCreate, resume and makes the window visible, as a real
        // launch does.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        // The baseline is taken before draining, so a toast posted during startup and run by idle
        // is printed.
        idle(ShadowToast.shownToastCount());
        // The default "" yields one empty step, and an empty entry from a trailing ';' is skipped
        // by the isEmpty check below.
        for (String step : System.getProperty("steps", "").split(";")) {
            // The limit of 2 keeps the rest whole, so "type hello world" gives name "type" and
            // rest "hello world".
            String[] words = step.trim().split(" ", 2);
            if (!words[0].isEmpty()) {
                System.out.println("> " + step.trim());
                // The count is taken before the step, so a toast shown inside play or during the
                // following idle is printed once, as the latest one only.
                int toasts = ShadowToast.shownToastCount();
                play(controller, words[0], words.length > 1 ? words[1] : "");
                idle(toasts);
            }
        }
        UnityPlayerActivity activity = controller.get();
        // The banner is the second view added to the content, after the Unity player.
        View banner = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        System.out.println("banner visible: " + (banner.getVisibility() == View.VISIBLE));
        System.out.println("rectangle visible: " + (activity.mAdMobMRect.getVisibility() == View.VISIBLE));
        System.out.println("finishing: " + activity.isFinishing());
        System.out.println("task moved to back: " + shadowOf(activity).isTaskMovedToBack());
        System.out.println("process killed: " + ShadowProcess.wasKilled(Process.myPid()));
        // Tearing down in lifecycle order makes the activity's pause, stop and destroy callbacks
        // run before the test ends.
        controller.pause().stop().destroy();
    }

    private static void play(ActivityController<UnityPlayerActivity> controller, String name, String rest) throws Exception {
        // The activity comes from the static UnityPlayer.currentActivity, which the test suite
        // asserts is the launched activity after start.
        UnityPlayerActivity activity = (UnityPlayerActivity) UnityPlayer.currentActivity;
        View window = activity.getWindow().getDecorView();
        // One timestamp serves as both down time and event time for every synthetic event below.
        long now = SystemClock.uptimeMillis();
        switch (name) {
            case "back":
                // Back is sent as a down then an up, like a real key press.
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                return;
            case "tap":
                // "tap 10 20" gives x = 10 and y = 20.
                String[] xy = rest.split(" ");
                float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
                // The down and up arrive at the same time and point, with no meta state.
                window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                return;
            case "type":
                // This constructor builds an ACTION_MULTIPLE event that carries the whole string
                // at once, rather than one event per character.
                window.dispatchKeyEvent(new KeyEvent(now, rest, KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
                return;
            case "scroll":
                MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 0, 0, 0);
                // The mouse source marks the scroll as a pointer event, as a real wheel scroll is.
                scroll.setSource(InputDevice.SOURCE_MOUSE);
                window.dispatchGenericMotionEvent(scroll);
                return;
            case "intent":
                // A copy of the current intent is delivered to onNewIntent, so the action and
                // extras stay the same.
                controller.newIntent(new Intent(activity.getIntent()));
                return;
            case "rotate":
                // The configuration is copied so the live one is not changed before
                // configurationChange; portrait flips to landscape, and any other value becomes
                // portrait.
                Configuration config = new Configuration(activity.getResources().getConfiguration());
                config.orientation = config.orientation == Configuration.ORIENTATION_PORTRAIT
                        ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                controller.configurationChange(config);
                return;
        }
        // The activity is searched first, so a name that is public on both the activity and the
        // player runs the activity's method.
        Object target = activity;
        Method method = find(activity, name);
        if (method == null) {
            target = activity.mUnityPlayer;
            method = find(target, name);
        }
        Class<?>[] types = method.getParameterTypes();
        // The split limit equals the parameter count, so the last parameter takes all remaining
        // text, e.g. 'postMessage_PYH level_end {"level": 3}' passes the JSON with its spaces
        // intact.
        String[] texts = types.length == 0 ? new String[0] : rest.split(" ", types.length);
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // boolean uses Boolean.parseBoolean, where only "true" in any case is true; int uses
            // parseInt; any other type receives the raw text.
            args[i] = types[i] == boolean.class ? (Object) Boolean.parseBoolean(texts[i])
                    : types[i] == int.class ? (Object) Integer.parseInt(texts[i]) : texts[i];
        }
        Object result = method.invoke(target, args);
        // Return values are printed, e.g. "returned: true" from isEnglish_PYH.
        if (method.getReturnType() != void.class) {
            System.out.println("returned: " + result);
        }
    }

    /**
     * getMethods includes inherited public methods; its order is unspecified, so for an overloaded
     * name either overload may be returned.
     */
    private static Method find(Object target, String name) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }

    private static void idle(int toasts) {
        // idle runs every task that is due on the main looper, including the load and show
        // callbacks the ad classes post through a Handler.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the latest toast is printed, and only when the count grew past the caller's
        // baseline.
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
