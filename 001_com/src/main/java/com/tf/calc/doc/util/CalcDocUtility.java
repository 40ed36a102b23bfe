/*
 * Two document helpers. One derives the cell format index whose borders are those two formats
 * share; the other renumbers every shape nested in a group from the drawing container's shape ID
 * counter. The border helper starts from a clone of the first format, so all non-border attributes
 * come from it, and looks the result up in the book's format manager. The ID helper walks groups
 * depth first and leaves the passed shape's own ID untouched.
 */
package com.tf.calc.doc.util;

import com.tf.cvcalc.doc.CVBook;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;

public final class CalcDocUtility
{
    /**
     * Borders are compared side by side: a side keeps index1's style and color only when index2
     * has the same style and color there, otherwise both are set to zero. Example: equal left
     * borders and differing top colors give a format with the left border kept and the top border
     * zeroed.
     */
    public static short getFirstBorderCheckedFormatIndex(CVBook doc, short index1, short index2)
    {
        CellFormatMgr mgr = doc.m_CFormatMgr;
        CellFormat cf1 = (CellFormat) mgr.get(index1);
        CellFormat newCFormat = (CellFormat) cf1.clone();
        // Index 0 on either side skips the comparison and zeroes every border of the clone.
        if( index1 == 0 || index2 == 0 )
        {
            newCFormat.setBorder((byte) 0, (byte) 0,
                              (byte) 0, (byte) 0,
                              (byte) 0,
                              (byte) 0, (byte) 0,
                              (byte) 0,
                              (byte) 0, (byte) 0,
                              (byte) 0);
        }
        else
        {
            CellFormat cf2 = (CellFormat) mgr.get(index2);

            if( (cf1.getLeftStyle() != cf2.getLeftStyle()) || (cf1.getLeftColor() != cf2.getLeftColor()) )
            {
                newCFormat.setLeftStyle((byte) 0);
                newCFormat.setLeftColor((byte) 0);
            }
            else
            {
                newCFormat.setLeftStyle(cf1.getLeftStyle());
                newCFormat.setLeftColor(cf1.getLeftColor());
            }

            if( (cf1.getTopStyle() != cf2.getTopStyle()) || (cf1.getTopColor() != cf2.getTopColor()) )
            {
                newCFormat.setTopStyle((byte) 0);
                newCFormat.setTopColor((byte) 0);
            }
            else
            {
                newCFormat.setTopStyle(cf1.getTopStyle());
                newCFormat.setTopColor(cf1.getTopColor());
            }

            if( (cf1.getRightStyle() != cf2.getRightStyle())
                    || (cf1.getRightColor() != cf2.getRightColor()) )
            {
                newCFormat.setRightStyle((byte) 0);
                newCFormat.setRightColor((byte) 0);
            }
            else
            {
                newCFormat.setRightStyle(cf1.getRightStyle());
                newCFormat.setRightColor(cf1.getRightColor());
            }

            if( (cf1.getBottomStyle() != cf2.getBottomStyle())
                    || (cf1.getBottomColor() != cf2.getBottomColor()) )
            {
                newCFormat.setBottomStyle((byte) 0);
                newCFormat.setBottomColor((byte) 0);
            }
            else
            {
                newCFormat.setBottomStyle(cf1.getBottomStyle());
                newCFormat.setBottomColor(cf1.getBottomColor());
            }

            // The diagonal is all or nothing: flags, style and color must all match for it to be
            // kept.
            if( (cf1.getDiagGrbit() != cf2.getDiagGrbit())
                    || (cf1.getDiagStyle() != cf2.getDiagStyle())
                    || (cf1.getDiagColor() != cf2.getDiagColor()) )
            {
                newCFormat.setDiagGrbit((byte) 0);
                newCFormat.setDiagStyle((byte) 0);
                newCFormat.setDiagColor((byte) 0);
            }
            else
            {
                newCFormat.setDiagGrbit(cf1.getDiagGrbit());
                newCFormat.setDiagStyle(cf1.getDiagStyle());
                newCFormat.setDiagColor(cf1.getDiagColor());
            }
        }
        // The result is the index the manager reports for the new format, narrowed to short.
        return (short) mgr.getIndexOf(newCFormat);
    }



    /**
     * Assigns new IDs to shape.
     */
    public static void assignNewIDToGroupShape(IDrawingContainer root, IShape shape)
    {
        // Only group shapes are descended into; for any other shape nothing changes.
        if( shape instanceof GroupShape )
        {
            GroupShape shp = (GroupShape) shape;
            int ishp_count = shp.countChildren();

            for( int i = 0; i < ishp_count; i++ )
            {
                IShape ishp = shp.getChild(i);
                // Incrementing then reading gives each child a fresh ID, and recursing right after
                // numbers a nested group's children before its later siblings: a group with
                // children A and G{B} gets A=n+1, G=n+2, B=n+3.
                root.increaseLastShapeID();
                ishp.setShapeID(root.getLastShapeID());

                assignNewIDToGroupShape(root, ishp);
            }
        }
    }
}
