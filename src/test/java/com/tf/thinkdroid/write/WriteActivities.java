package com.tf.thinkdroid.write;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the text app's activities behind the licence check, the test answering the check itself,
 * and waits for their loading thread.
 */
public final class WriteActivities {

    private WriteActivities() {
    }

    /** Starts the activity and answers its licence request with RESULT_OK; onResume then loads. */
    public static <T extends WriteActivity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, and on that path the activity asks for the
        // licence; so the next activity started for a result has to be the licence request.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult verify = shadow.getNextStartedActivityForResult();
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", verify.intent.getAction());
        // The answer reaches the activity's onActivityResult as RESULT_OK with no data intent.
        shadow.receiveResult(verify.intent, Activity.RESULT_OK, null);
        // Loading begins in onResume, so it has to run again now that the licence is answered.
        controller.pause().resume();
        return controller.get();
    }

    /**
     * Starts the activity and waits until its loading thread has ended and the view is enabled; a
     * text file's encoding question is answered with the encoding offered first.
     */
    public static <T extends WriteActivity> T open(Class<T> type, Intent intent) throws Exception {
        // Loading threads of earlier tests that may still be alive; the wait ignores them and ends
        // only once every loading thread started after this point has ended.
        final Set<Thread> before = loadingThreads();
        final T activity = start(type, intent);
        final String encodingTitle = activity.getString(com.tf.thinkdroid.common.R.string.text_encoding);
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The encoding question can show at any point while loading, so each poll checks for
            // it; String.valueOf keeps a missing title from throwing.
            if (dialog != null && dialog.isShowing() && encodingTitle.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Both must hold: the view enabled, and no loading thread alive that was not there
            // before.
            return activity.getRootView() != null && activity.getRootView().isEnabled()
                    && before.containsAll(loadingThreads());
        });
        // Runs what the ended thread posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The open action's loading threads that are still reading a document. */
    private static Set<Thread> loadingThreads() {
        Set<Thread> threads = new HashSet<Thread>();
        // Only live threads are listed, so a thread that has ended drops out of the set.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Write-LoadingThread")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    /** Runs the main looper until the condition holds, while other threads work. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 20 ms sleep, about 20 s plus the looper's work.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // One last check after the final sleep; a condition still false fails as "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Taps the view as a finger does, which finds only a view on the screen: a touch down and up on it. */
    public static void tap(View view) {
        // isShown is false unless the view and all its ancestors are visible, which a finger needs
        // to reach it.
        assertTrue(view + " shown", view.isShown());
        // Sent straight to the view, so 0,0 is in its own frame and no hit test takes place.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's touch at the point of the activity's window, down and up 50 ms later, through the
     * activity; the clock then runs on 100 ms, so that a second touch makes a double tap.
     */
    public static void touch(Activity activity, float x, float y) {
        long down = SystemClock.uptimeMillis();
        // Down and up share the down time, so they form one gesture; times come from the looper's
        // clock, which idleFor moves on.
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A second call's down then comes 150 ms after this one's down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Opens the options menu with the menu key and taps the item's row (a submenu's row too), as the
     * menu does for a finger: a row that is not enabled does nothing.
     */
    public static void tapMenuItem(Activity activity, int itemId) {
        // The menu key opens the options panel, so the menu is built and prepared before its item
        // is performed.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // The call returns false when the item is not performed, as for a row that is not enabled,
        // and the assertion then fails.
        assertTrue("row enabled", activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under the group, depth first. */
    public static <V extends View> V find(ViewGroup group, Class<V> type) {
        // The group itself is not tested; null when no view under it has the type.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                V found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
