package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * The activities keep a process-wide list of themselves and end the process when a second one starts
 * beside a living one; a test that starts them calls {@link #endProcess()} so that each test stands for
 * a process of its own.
 */
public final class TFActivities {

    private TFActivities() {
    }

    /**
     * The field names must match TFActivity's fields, or this throws NoSuchFieldException.
     * Clearing the list and the flag lets the next activity start as the first one in a fresh
     * process.
     */
    public static void endProcess() throws Exception {
        Field instances = TFActivity.class.getDeclaredField("sInstances");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        Field shouldFinish = TFActivity.class.getDeclaredField("sShouldFinish");
        shouldFinish.setAccessible(true);
        shouldFinish.setBoolean(null, false);
    }

    /** The activity that the manifest's intent filters give the intent, as the platform resolves it. */
    public static <T extends Activity> Class<? extends T> resolve(Intent intent, Class<T> type) throws Exception {
        // With flags 0 there is no extra matching. A null result means no activity matches the
        // intent.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new AssertionError("no activity for " + intent);
        }
        // asSubclass throws ClassCastException if the resolved activity is not a T.
        return Class.forName(info.activityInfo.name).asSubclass(type);
    }
}
