package com.tf.thinkdroid.drawing.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;
import com.tf.write.model.DrawingContainer;
import com.tf.write.model.DrawingGContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the scribble pad hands back put into a document's drawing, as the editors' insert actions
 * do, and drawn as their views draw shapes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsertScribbleTest {

    /**
     * Runs before each test.
     */
    @Before
    public void setUp() {
        // as the editors do on start: the toolkit with the screen resolution, the OLE factory
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
    }

    /**
     * The pad's whole result travels in the single "shapes" extra.
     */
    private static Intent result(String shapes) {
        return new Intent().putExtra("shapes", shapes);
    }

    @Test
    public void twoStrokesBecomeAGroupThatIsDrawnInTheirColours() {
        DrawingContainer container = new DrawingContainer(new DrawingGContainer());
        // pad size; bounds of all strokes; then "x,y,w,h path fill line width" a stroke:
        // a blue stroke down to the right and a red one down to the left, not filled
        String shapes = "960,1440\n0,0,100,100\n"
                + "0,0,100,100 m0,0l21600,21600 null " + Color.BLUE + " 10.0\n"
                + "0,0,100,100 m21600,0l0,21600 null " + Color.RED + " 10.0";

        // The two strokes come back as one group.
        IShape shape = InsertionUtils.insertScribble(container, result(shapes));

        assertTrue(shape instanceof GroupShape);
        // The container holds one entry, the group, not the separate strokes.
        assertEquals(1, container.getShapeList().size());
        assertSame(shape, container.getShapeList().get(0));

        // Drawn into a 100 by 100 bitmap, which is the size of the strokes' bounds, at scale 1.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ShapeRendererFactory.create(shape).draw(new Canvas(bitmap), new Rect(0, 0, 100, 100), 1f);

        // (25,25) lies on the down-right diagonal, where only blue was drawn.
        int down = bitmap.getPixel(25, 25);
        assertTrue(Integer.toHexString(down), Color.blue(down) > 200 && Color.red(down) < 50);
        // (74,25) lies on the down-left diagonal: 74 + 25 = 99, the last pixel column.
        int up = bitmap.getPixel(74, 25);
        assertTrue(Integer.toHexString(up), Color.red(up) > 200 && Color.blue(up) < 50);
        // (50,5) is away from both strokes. Since nothing is filled, the bitmap's initial
        // transparent pixel remains.
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 5)));
    }

    @Test
    public void anEmptyPadInsertsNothing() {
        DrawingContainer container = new DrawingContainer(new DrawingGContainer());

        // Bounds of zero size and no stroke lines: the call returns null and adds nothing.
        assertNull(InsertionUtils.insertScribble(container, result("960,1440\n0,0,0,0")));
        assertEquals(0, container.getShapeList().size());
    }
}
