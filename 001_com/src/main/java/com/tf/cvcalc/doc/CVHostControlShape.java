package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.spreadsheet.doc.IShapeKeys;

import java.util.Hashtable;

import lombok.SneakyThrows;

/**
 * A common ole-shape class for CalcChart.
 *
 */
public final class CVHostControlShape extends AutoShape {

    /** MSO Shape KEY(EXTERN) : Host Object */
    protected static final IShape.Key KEY_HOST_OBJ = new IShape.Key("Calc", "HostObj");
    /** MSO Shape KEY(EXTERN) : Host Drawing Container */
    protected static final IShape.Key KEY_HOST_DRAWING_CONTAINER = new IShape.Key("Calc", "HostDrawingContainer");

    /** MSO Shape KEY(PROPERTY) : Rotate OK */
    protected static final IShape.Key ROTATE_OK = new IShape.Key("ShapeProperty", "RotateOK", Boolean.FALSE);

    /**
     * Gets default properties for a chart.
     *
     * @return Hashtable default properties.
     */
    public static Hashtable getChartDefaultProperties() {

        // The returned table is new on each call, so callers may change it without affecting other
        // charts.
        Hashtable defaultProperties = new Hashtable();

        // Create the formattings
        FillFormat ff = new FillFormat();
        ff.setColor(new MSOColor(134217806));
        ff.setSecondColor(new MSOColor(134217805));

        LineFormat lf = new LineFormat();
        lf.setColor(new MSOColor(134217805));

        // Set into default properties.
        defaultProperties.put(IShape.FILL_FORMAT, ff);
        defaultProperties.put(IShape.LINE_FORMAT, lf);

        return defaultProperties;
    }

    /**
     * {@inheritDoc}
     */
    public int getShapeType() {

        return 201;
    }

    public boolean isRotateOK() {

        return this.getBooleanValue(ROTATE_OK);
    }

    public boolean isAdjustable() {

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @SneakyThrows
    public IShape copy() {

        IHostObj ho = getHostObj();

        // The host object is read before super.copy so that the clone below is made from this
        // shape's own host object.
        CVHostControlShape s = (CVHostControlShape) super.copy();

        // Bounds are cloned so moving the copy does not move the original.
        s.setBounds((IClientBounds) this.getBounds().clone());
        if (ho != null) {
            // The copy gets its own host object; a chart document is told the new shape id so it
            // refers to the copy, not the source.
            ho = (IHostObj) ho.clone();
            if (ho instanceof CVCalcChartDoc)
                ((CVCalcChartDoc) ho).setShapeId(s.getShapeID());
            s.setHostObj(ho);
            // The object id is removed so the copy does not share the source's object identity.
            s.remove(IShapeKeys.KEY_OBJ_ID);
            MSODrawingContainer dc = getHostDrawingContainer();
            // The drawing container itself is shared, not cloned, between the original and the
            // copy.
            if (dc != null)
                s.setHostDrawingContainer(dc);
        }

        return s;
    }

    /**
     * Gets the HostObs.
     *
     * @return HostObj.
     */
    public IHostObj getHostObj() {

        return (IHostObj) this.get(KEY_HOST_OBJ);
    }

    /**
     * Sets the IHostObj.
     *
     * @param c IHostObj to be set.
     */
    public void setHostObj(IHostObj c) {

        this.put(KEY_HOST_OBJ, c);

        // Charts hosted here take no arrow, fill, stroke or shadow formatting.
        if (c instanceof CVCalcChartDoc) {
            setArrowOK(false);
            setFillOK(false);
            setStrokeOK(false);
            setShadowOK(false);
        }
    }

    public void setContainer(IDrawingContainer container) {

        super.setContainer(container);

        IHostObj ho = getHostObj();
        // Only a chart hosted on a CVSheet container is re-bound to that sheet; other containers
        // leave the chart's sheet unchanged.
        if (ho instanceof CVCalcChartDoc && container instanceof CVSheet) {
            ((CVCalcChartDoc) ho).setSheet((CVSheet) container);
        }
    }

    /**
     * Gets the chart drawing container. Using for keeping drawing objects included the chart.
     *
     * @return ChartDrawingContainer Chart drawing container.
     */
    public MSODrawingContainer getHostDrawingContainer() {

        return (MSODrawingContainer) this.get(KEY_HOST_DRAWING_CONTAINER);
    }

    /**
     * Sets the HostDrawingContainer.
     *
     * @param c HostDrawingContainer to be set.
     */
    public void setHostDrawingContainer(MSODrawingContainer c) {

        this.put(KEY_HOST_DRAWING_CONTAINER, c);
    }
}
