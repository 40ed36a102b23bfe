package com.tf.thinkdroid.common.app;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The activities keep a process-wide list of themselves and end the process when a second one starts
 * beside a living one; a test that starts them calls {@link #endProcess()} so that each test stands for
 * a process of its own.
 */
public final class TFActivities {

    private TFActivities() {
    }

    public static void endProcess() throws Exception {
        Field instances = TFActivity.class.getDeclaredField("sInstances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        Field shouldFinish = TFActivity.class.getDeclaredField("sShouldFinish");
        shouldFinish.setAccessible(true);
        shouldFinish.setBoolean(null, false);
    }
}
