// Stand-in for Baidu Mobile Statistics' StatService (analytics, not rebuilt): records the settings
// the app makes; nothing is collected or sent.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {
    private static boolean debugOn;
    private static String appKey;
    private static boolean startType;
    private static boolean autoTrace;

    private StatService() {
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setStartType(boolean start) {
        startType = start;
    }

    public static void autoTrace(Context context) {
        autoTrace = true;
    }
}
