/*
 * Translates a drawing shape into the numeric object-type code used when writing BIFF object
 * records. Checks run in a fixed order: groups first, then shapes carrying a source comment, then
 * the shape-type switch. Anything unmatched falls back to 30.
 */
package com.tf.calc.filter;

import com.tf.cvcalc.doc.CVAutoFilter;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.IShapeKeys;

public final class FilterUtility {

    /**
     * Maps a shape to its BIFF object type code.
     */
    public static byte convertToObjType(IShape shape) {
        
        
        if(shape instanceof GroupShape) return 0; 
        
        int shapeType = shape.getShapeType();
        
        // Checked before the switch, so a comment-linked shape returns 25 whatever its shape type.
        CVComment cvComment = (CVComment) shape.get(CVComment.KEY_SOURCE_COMMENT);
        if(cvComment != null) return 25;
        
        Boolean isOLE = (Boolean)shape.get(IShapeKeys.KEY_OLE_BOOL);
        
        switch (shapeType) {
            case 1:
            case 2:
                return 2;

            case 3:
                return 3;

            case 19:
                return 4;

            case 20:
                return 1;

            case 75:
                return 8;

            case 201: {
                // Shape type 201 must be a CVHostControlShape, or the cast throws. A chart wins
                // over OLE, which wins over auto-filter. So a chart host flagged as OLE still
                // returns 5, and a host matching none breaks out to 30.
                boolean isChart = ((CVHostControlShape) shape).getHostObj() instanceof CVCalcChartDoc;
                boolean isAutoFilter = ((CVHostControlShape) shape).getHostObj() instanceof CVAutoFilter;
                boolean isOleObj = isOLE == null ? false : isOLE.booleanValue();

                if (isChart) {
                    return 5;

                } else if (isOleObj) {
                    return 8;

                } else if (isAutoFilter) {
                    return 20;
                }

                break;
            }
            case 202: {
                return 6;
            }

            default:
                return 30;
        }
        
        return 30;
    }
}
