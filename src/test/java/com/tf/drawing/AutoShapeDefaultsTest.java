/*
 * Builds autoshapes from type numbers alone and checks the geometry they take from the default
 * resources. The ellipse's connection sites and text box, the right arrow's adjust values, and the
 * right arrow's fill path are each checked. The fill path is drawn into one shared square through
 * `getPath().createFillPath`, so points and rectangles are in that square's units.
 */
package com.tf.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.vml.VmlPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * Shapes take their preset geometry from the autoshape-defaults resources on the class path.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoShapeDefaultsTest {

    /**
     * Square that every path is scaled into; with 21600 path units across, one unit here is 100
     * path units.
     */
    private final Rectangle bounds = new Rectangle(0, 0, 216, 216);

    @Test
    public void ellipseTakesConnectionsAndTextBoxFromType96AndDraws() {
        AutoShape ellipse = new AutoShape(3);

        assertEquals(bounds, ellipse.getPath().createFillPath(ellipse, bounds).getBounds());
        assertEquals(8, ellipse.getConnectLocation().length);
        Rectangle text = ellipse.getTextboxRect().getTextBoxBounds(ellipse, bounds);
        // The text box is inset from the ellipse's 216-square bounds, starting at 32 and ending at
        // 185.
        assertEquals(new Rectangle(32, 32, 153, 153), text);
    }

    @Test
    public void adjustValueMovesTheArrowHead() {
        // Right arrow: adjust value 0 is where the head starts, 16200 of 21600 by default.
        assertTrue(AutoShapeDefaults.isDefaultAdjustValue(13, 0, 16200));
        assertEquals(5400, AutoShapeDefaults.getDefaultAdjustValue(13, 1));

        AutoShape arrow = new AutoShape(13);
        GeneralPath before = arrow.getPath().createFillPath(arrow, bounds);
        // Under the default 16200 the head starts near x 162, so (140, 40) lies above the shaft
        // and left of the head.
        assertFalse(before.contains(140, 40));

        // At 10800 the head starts near x 108, so its widening part covers (140, 40).
        arrow.setAdjustValue(0, 10800);
        GeneralPath after = arrow.getPath().createFillPath(arrow, bounds);
        assertTrue(after.contains(140, 40));
        assertFalse(AutoShapeDefaults.isDefaultAdjustValue(13, 0, 10800));
    }

    @Test
    public void commaBeforeFormulaReferenceInPathAddsNoParameter() {
        // The right arrow's own path with a comma between every two parameters.
        AutoShape arrow = new AutoShape(13);
        // Areas compare the filled regions, not the segment lists, so equal shapes built from
        // differently written paths still match.
        Area own = new Area(arrow.getPath().createFillPath(arrow, bounds));
        // Had a comma before an @ reference added an empty parameter, later points would shift and
        // the area would differ.
        arrow.setPath(new VmlPath("m0,@1l@0,@1,@0,0,21600,10800,@0,21600,@0,@2,0,@2xe"));
        assertTrue(own.equals(new Area(arrow.getPath().createFillPath(arrow, bounds))));
    }
}
