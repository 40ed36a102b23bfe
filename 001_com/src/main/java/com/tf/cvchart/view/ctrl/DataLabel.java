package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.view.DataLabelView;

import java.awt.Rectangle;

/**
 * represents the {@link TextDoc} converted in DataLabels
 * 
 */
public final class DataLabel extends TextFrame
{
    /**
     * At render time the DataLabel are bind with the GroupOfDataLabel. One
     * DataLabel for the LegendKey
     */
    public LegendEntryKey keyView;

    /**
     * indicates if to show the key
     */
    public boolean isShowLegendKey;

    /** index of the series */
    public int seriesIndex;

    /** index of the category */
    public int categoryIndex;
    
    /** text shown by the label */
    public String text;

    /** bounds of the text, used when the legend key is shown */
    public Rectangle textBounds;

    public DataLabel(Node model, AbstractNode parent) {
        super(model, parent);
        // Labels paint through a DataLabelView, which replaces the painter set by the superclass.
        painter = new DataLabelView(this);
    }

    /**
     * Method gets the text for the dataLabel.
     * @return the String text
     */
    public final String getText() {
        return text;
    }

    /**
     * Gets the label placement of the {@link TextDoc}
     * @return the position
     */
    public final byte getLabelPlacement() {
        return ((TextDoc) model).getLabelPlacement();
    }

    @Override
    public final Rectangle getTextBounds() {
        // textBounds is used only when the legend key is shown, so it must be set by then or null
        // is returned. Otherwise the node's own bounds are used.
        return isShowLegendKey ? textBounds : super.getBounds(); 
    }
}
