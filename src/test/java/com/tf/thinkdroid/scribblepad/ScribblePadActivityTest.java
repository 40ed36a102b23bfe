/*
 * Drives the scribble pad activity under Robolectric with synthetic touch events. start builds it
 * from the insert-shape intent, stroke and twoFingers make the MotionEvents, and send dispatches
 * and recycles each one. selected wraps a colour for the line-colour action. The tests check the
 * shapes kept after drawing, recolouring and deleting, the text handed back on done, the pixels
 * under a stroke, the result of an empty pad, and drawing after a pinch. Every gesture ends by
 * idling the main looper, so posted work has run before any assertion.
 */
package com.tf.thinkdroid.scribblepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.write.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScribblePadActivityTest {

    /** Starts the pad the way the editors' insert-scribble actions do. */
    private static ScribblePadActivity start() {
        Intent intent = IntentUtils.createForInsertShape(RuntimeEnvironment.getApplication());
        ScribblePadActivity activity = Robolectric.buildActivity(ScribblePadActivity.class, intent).setup().get();
        // Runs whatever setup posted to the main looper, so it has run before a test touches the
        // pad.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Drags a finger over the pad through the given points, as the touch screen reports it. */
    private static void stroke(ScribblePad pad, float... xy) {
        long down = SystemClock.uptimeMillis();
        // Every event shares the down time, and each later one is 20 ms on. The four-point stroke
        // in the first test sends down at 0, moves at 20, 40 and 60, and up at 80.
        long t = down;
        send(pad, MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        // Starts at index 2 because the first pair went into ACTION_DOWN. The array must hold an
        // even count of at least two values.
        for (int i = 2; i < xy.length; i += 2) {
            t += 20;
            send(pad, MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        t += 20;
        // The finger lifts at the last point given, so a single point sends only a down and an up
        // at the same place.
        send(pad, MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ScribblePad pad, MotionEvent e) {
        pad.dispatchTouchEvent(e);
        // MotionEvent.obtain takes events from a pool, so each one is recycled once dispatched and
        // must not be used afterwards.
        e.recycle();
    }

    private static Extras selected(int colour) {
        Extras extras = new Extras(1);
        TFAction.setExtraSelected(extras, Integer.valueOf(colour));
        return extras;
    }

    @Test
    public void drawsRecoloursDeletesAndHandsTheDrawingBack() {
        ScribblePadActivity activity = start();
        ScribblePad pad = activity.getScribblePad();
        assertTrue(pad.isEmpty());

        // two open strokes in the default black line; a colour picked then goes to the stroke
        // just drawn (it is selected) and to the strokes that follow
        stroke(pad, 100, 100, 160, 110, 220, 140, 300, 200);
        stroke(pad, 100, 300, 200, 320, 300, 400);
        activity.getAction(R.id.scribblepad_action_line_color).action(selected(Color.RED));
        // a third stroke, red, deleted again while it is selected
        stroke(pad, 400, 100, 450, 150, 500, 220);
        // Three strokes before the delete action, two after: it removes only the selected one.
        assertEquals(3, pad.getShapes().length);
        activity.getAction(R.id.scribblepad_action_delete).action(null);
        assertEquals(2, pad.getShapes().length);

        activity.getAction(R.id.scribblepad_action_done).action(null);

        ShadowActivity sa = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        String data = sa.getResultIntent().getStringExtra("shapes");
        assertNotNull(data);
        String[] lines = data.split("\n");
        // Entry 0 is the pad size, and entries 2 and 3 are the two remaining strokes. That makes
        // four entries for two shapes.
        assertEquals(4, lines.length);
        assertEquals(pad.getPadWidth() + "," + pad.getPadHeight(), lines[0]);
        // the black stroke, then the red one: "x,y,w,h path fill line width"
        String[] first = lines[2].split(" ");
        // Fields split on spaces: index 1 is the path text, 2 the fill (the word null for an open
        // stroke), 3 the line colour and 4 the width.
        assertEquals("null", first[2]);
        assertEquals(String.valueOf(Color.BLACK), first[3]);
        assertEquals("10.0", first[4]);
        assertTrue(first[1], first[1].startsWith("m"));
        assertEquals(String.valueOf(Color.RED), lines[3].split(" ")[3]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStrokeIsDrawnUnderTheFinger() {
        ScribblePadActivity activity = start();
        ScribblePad pad = activity.getScribblePad();

        stroke(pad, 60, 60, 120, 120, 180, 180);

        // the window as the user sees it: the line on the path the finger took, white beside it
        View decor = activity.getWindow().getDecorView();
        Bitmap window = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(window));
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        // The pad point (150,150) lies on the stroke's diagonal from (60,60) to (180,180). The
        // point (150,100) is |150-100|/√2, about 35 px, off that line.
        int on = window.getPixel(at[0] + 150, at[1] + 150);
        // The test accepts any dark pixel (each channel under 100) rather than exact black, which
        // allows for antialiased edges.
        assertTrue(Integer.toHexString(on), Color.red(on) < 100 && Color.green(on) < 100 && Color.blue(on) < 100);
        assertEquals(Color.WHITE, window.getPixel(at[0] + 150, at[1] + 100));
    }

    @Test
    public void anEmptyPadClosesWithoutHandingAnythingBack() {
        ScribblePadActivity activity = start();

        // Finishing with nothing drawn sets no result. The shadow reports Activity's default
        // RESULT_CANCELED and no result intent.
        activity.finish();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    /** After a two-finger pinch on the pad, a stroke with one finger still draws. */
    @Test
    public void aStrokeAfterAPinchStillDraws() {
        ScribblePadActivity activity = start();
        ScribblePad pad = activity.getScribblePad();
        long down = SystemClock.uptimeMillis();
        // The pointer index sits in the bits from ACTION_POINTER_INDEX_SHIFT up. Index 1 marks the
        // second finger as the one going down.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        send(pad, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 110, 150, 0));
        send(pad, twoFingers(down, down + 10, second, 0));
        for (int i = 1; i <= 5; i++) {
            // Each move spreads the fingers 10 px further each way, from d=10 up to d=50. The lift
            // below uses the same d=50.
            send(pad, twoFingers(down, down + 10 + 20 * i, MotionEvent.ACTION_MOVE, 10 * i));
        }
        int lift = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        send(pad, twoFingers(down, down + 150, lift, 50));
        // Only pointer 0 is left down here, and it lifts at a point of its own.
        send(pad, MotionEvent.obtain(down, down + 170, MotionEvent.ACTION_UP, 60, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The count before the stroke is measured rather than assumed, since the pinch may leave a
        // shape. getShapes is read only when the pad is not empty.
        int shapes = pad.isEmpty() ? 0 : pad.getShapes().length;

        stroke(pad, 100, 300, 200, 320, 300, 400);

        assertEquals(shapes + 1, pad.isEmpty() ? 0 : pad.getShapes().length);
    }

    /** Two fingers, spread apart from (110,150) and (210,250) by d pixels each way. */
    private static MotionEvent twoFingers(long down, long t, int action, float d) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // d moves finger 0 up-left and finger 1 down-right. At d=50 they are at (60,100) and
            // (260,300), 200 px apart on each axis instead of 100.
            coords[i].x = i == 0 ? 110 - d : 210 + d;
            coords[i].y = i == 0 ? 150 - d : 250 + d;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Two pointers, meta and button state 0, precision 1, device 0, edge flags 0, touchscreen
        // source, no flags.
        return MotionEvent.obtain(down, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
