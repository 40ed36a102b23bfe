/*
 * Collects a shape's word-processing client data (wrap type, anchor lock and any textbox XML) at
 * construction and renders it as VML child elements in toVML.
 */
package com.tf.write.filter.drawing.exporter.model;

import com.tf.drawing.IShape;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;

public final class WriteClientElement {

    private String wrapType = null;

    private boolean isAnchorLock = false;
    
    private String textBoxString = null;

    /**
     * A shape without extra attributes gets a default ExtraFormat, so its wrap and lock come from
     * those defaults. The textbox XML is captured here, so it must already be stored on the shape;
     * later changes are not seen.
     */
    public WriteClientElement(IShape shape) {
        ExtraFormat extraAttri = (ExtraFormat) shape.get(WordDrawingConstants.EXTRA_ATTRI);

        if (extraAttri == null) {
            extraAttri = new ExtraFormat();
        }

        // get wrap type
        String wtype = "none";
        // Wrap codes 1, 2, 5 and 6 map to square, tight, through and topandbottom. Any other code,
        // for example 3, stays "none".
        switch (extraAttri.getWrapType()) {
            case 1:
                wtype = "square";
                break;
            case 2:
                wtype = "tight";
                break;
            case 5:
                wtype = "through";
                break;
            case 6:
                wtype = "topandbottom";
                break;
        }
        this.wrapType = wtype;

        // get anchorlock
        this.isAnchorLock = extraAttri.isAnchorlock();
        
        // get textbox client element
        textBoxString = (String) shape.getAdditionalProperty(IShape.CLIENT_TEXTBOX);
    }

    public final String toVML() {

        StringBuilder builder = new StringBuilder();

        // wrap type
        StringBuffer wrapTypeClient = new StringBuffer();
        // Output order is the w10:wrap element, then w10:anchorlock only when locked, then the
        // textbox XML, which is omitted when absent.
        wrapTypeClient.append("<w10:wrap ");
        if (wrapType != null) {
            wrapTypeClient.append("type=\"" + wrapType + "\"");
        }
        wrapTypeClient.append("/>");
        builder.append(wrapTypeClient.toString());

        // anchor position lock/unlock
        builder.append((isAnchorLock) ? new StringBuffer().append("<w10:anchorlock ").append("/>").toString() : "");
        
        builder.append((textBoxString == null) ? "" : textBoxString);
        
        return builder.toString();
    }

}
