package com.tf.thinkdroid.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Stroke;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Lines and text drawn by the renderer that the documents' views draw through. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidRendererTest {

    /** A solid line drawn after a dashed one with the same attribute is solid. */
    @Test
    public void solidLineAfterADashedOneHasNoGaps() {
        Bitmap picture = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        AndroidRenderer renderer = new AndroidRenderer(new Canvas(picture));
        Attr attr = renderer.newAttr();
        attr.setColor(Color.BLACK);
        Stroke dashed = new Stroke();
        dashed.mStrokeWidth = 2;
        dashed.mStrokeDash = new float[] { 4, 4 };
        attr.setStroke(dashed);
        renderer.setAttr(attr);
        Stroke solid = new Stroke();
        solid.mStrokeWidth = 2;
        // The same Attr is set again with a solid stroke, so the renderer must drop the dash it
        // took from the first setAttr.
        attr.setStroke(solid);
        renderer.setAttr(attr);
        renderer.drawLine(0, 5, 100, 5);
        // Only x 10 to 89 is checked, away from the line's ends. A 4-on, 4-off dash would leave a
        // gap in any eight pixels of this span.
        for (int x = 10; x < 90; x++) {
            assertEquals("x " + x, Color.BLACK, picture.getPixel(x, 5));
        }
    }

    /** Text in Arial is drawn in a proportional typeface: four i are narrower than four M. */
    @Test
    public void arialIsProportional() {
        // A canvas without a bitmap is enough, as only widths are measured.
        Attr attr = new AndroidRenderer(new Canvas()).newAttr();
        attr.setFontSize(20);
        attr.setFontName("Arial");
        assertTrue(attr.getStringWidth("iiii") < attr.getStringWidth("MMMM"));
    }
}
