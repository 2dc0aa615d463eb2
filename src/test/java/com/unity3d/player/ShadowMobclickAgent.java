/*
 * Robolectric shadow of MobclickAgent.onEventObject: it prints each event and keeps the latest
 * event name and values in static fields for the tests to read. It then calls the real static
 * method through the Umeng reflector, where @Direct bypasses this shadow. @Resetter marks reset
 * for Robolectric to clear that state between tests.
 */
package com.unity3d.player;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Shows the events that reach Umeng's real MobclickAgent, then hands them on to it. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    static String lastEvent;
    static Map<String, Object> lastValues;

    @Implementation
    protected static void onEventObject(Context context, String event, Map<String, Object> values) {
        System.out.println("MobclickAgent.onEventObject " + event + " " + values);
        lastEvent = event;
        lastValues = values;
        // Without @Direct this call would re-enter the shadow instead of the real method.
        reflector(Umeng.class).onEventObject(context, event, values);
    }

    @Resetter
    public static void reset() {
        lastEvent = null;
        lastValues = null;
    }

    @ForType(MobclickAgent.class)
    interface Umeng {
        @Static
        @Direct
        void onEventObject(Context context, String event, Map<String, Object> values);
    }
}
