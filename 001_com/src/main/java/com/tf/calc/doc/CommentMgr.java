package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.Format;
import com.tf.drawing.IShape;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides the interfaces for managing comments.
 */
public final class CommentMgr extends CVCommentMgr {

    /**
     * Constructor
     * 
     * @param drawingOwner
     *            The sheet which owns the drawings
     */
    public CommentMgr(CVSheet drawingOwner) {
        super(drawingOwner);
    }

    /**
     * create the comment shape
     * 
     * @param sheet
     *            the sheet(drawing-owner)
     * @return The shape of the comment
     */
    public final IShape createCommentShape(CVSheet sheet) {
        // The shape is created with a numeric shape type and two flags whose meaning is defined by
        // CVSheet.create.
        IShape shape = sheet.create(202, true, false);

        Map<IShape.Key, Object> properties = new HashMap<IShape.Key, Object>();
        // Defaults are copied into a fresh map so the connect type set next does not alter the
        // default property map.
        Format.copyMap(createCommentDefaultProperties(), properties);

        properties.put(IShape.CONNECT_TYPE, new Integer(-1));
        shape.putAll(properties);
        // hidden unless the comment policy is 2
        shape.setHidden(StaticOptions.getCommentPolicy() != 2);

        return shape;
    }

}
