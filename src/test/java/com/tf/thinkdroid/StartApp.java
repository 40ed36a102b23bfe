/*
 * Starts one activity under Robolectric and follows the chain of activities each one starts, at
 * most ten, idling the main looper after every start so posted and background work can land. When
 * the chain ends it picks the top window, a still-showing dialog or else the last activity's
 * window, prints its visible texts and the latest toast, and renders it to a PNG.
 */
package com.tf.thinkdroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): runs an activity of the app under Robolectric, the host.
 * Properties: start.activity (class name, default StartActivity), start.doc (a document path, handed in
 * as an ACTION_VIEW intent), start.png (where the last window's picture goes), start.wait (ms to let
 * background work finish after each start). It follows the activities that get started, saves a PNG of
 * the window shown last and prints the texts of its views. Not a test: surefire runs it only when asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "com.tf.thinkdroid.manager.activity.StartActivity");
        String doc = System.getProperty("start.doc", "");
        long wait = Long.parseLong(System.getProperty("start.wait", "3000"));
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (doc.length() > 0) {
            // With a document, the intent becomes ACTION_VIEW on a file URI made absolute, so a
            // relative start.doc resolves against the working directory; setClassName below still
            // pins the first activity.
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(doc).getAbsoluteFile()));
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), name);

        Activity shown = null;
        // The cap of ten stops activities that keep starting one another; the loop also ends once
        // an activity starts nothing, since the next intent is then null.
        for (int step = 0; step < 10 && intent != null; step++) {
            Class<? extends Activity> type = activityClass(intent);
            if (type == null) {
                break;
            }
            System.out.println("START: " + type.getName() + " " + intent);
            Activity activity;
            try {
                // Catching Throwable lets a crashing activity be reported while the activity shown
                // before it, if any, is still captured below.
                activity = Robolectric.buildActivity(type, intent).setup().get();
            } catch (Throwable t) {
                System.out.println("START: " + type.getName() + " failed: " + t);
                t.printStackTrace(System.out);
                break;
            }
            settle(wait);
            shown = activity;
            // The next intent is whatever this activity asked to start; it may name no component,
            // in which case activityClass resolves it.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (shown == null) {
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is used only while it is showing, so one already dismissed falls back
        // to the activity's own window.
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : shown.getWindow().getDecorView();
        System.out.println("SHOWN: " + (window == shown.getWindow().getDecorView() ? shown.getClass().getName() : "dialog over " + shown.getClass().getName()));
        printTexts(window, "  ");
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("TOAST: " + ShadowToast.getTextOfLatestToast());
        }
        save(window, new File(System.getProperty("start.png", "target/start.png")));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            // Without an explicit component the package manager resolves the intent, and only its
            // first match is used.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                System.out.println("START: no activity of the app takes " + intent);
                return null;
            }
            component = new ComponentName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        }
        try {
            // A class that cannot be loaded yields null, which makes the caller stop following the
            // chain.
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("START: " + component.getClassName() + " is not in the build yet (it does not compile; see README)");
            return null;
        }
    }

    private static void settle(long wait) throws InterruptedException {
        // The do-while idles at least once even for a wait of zero; the default 3000 ms gives
        // about sixty rounds of idle plus a 50 ms sleep, and the last idle runs what was posted
        // during the final sleep.
        long end = System.currentTimeMillis() + wait;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view, String indent) {
        // Returning here skips the whole subtree, so texts under a hidden or gone parent are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                // Newlines become spaces so each text stays on one output line; the indent grows
                // by two spaces per nesting level.
                System.out.println("TEXT:" + indent + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        // Clamped to 1 because createBitmap rejects a zero size, as with a view never laid out.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white background keeps areas the view leaves unpainted from coming out transparent in
        // the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The parent folder is created first so the default target/start.png can be written on a
        // fresh checkout.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
    }
}
