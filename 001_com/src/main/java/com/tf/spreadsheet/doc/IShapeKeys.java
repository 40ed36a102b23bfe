package com.tf.spreadsheet.doc;

import com.tf.drawing.IShape;

/**
 * The shape properties a spreadsheet keeps on its drawing shapes.
 */
public interface IShapeKeys {

    /** the id of the OBJ record of the shape (Integer) */
    public static final IShape.Key KEY_OBJ_ID = new IShape.Key("Calc", "ObjID");

    /** the object data of the shape ({@link ObjData}) */
    public static final IShape.Key KEY_OBJ_DATA = new IShape.Key("Calc", "ObjData");

    /** the shape is an embedded OLE object (Boolean) */
    public static final IShape.Key KEY_OLE_BOOL = new IShape.Key("Calc", "OleBool", Boolean.FALSE);

    /** how the shape is placed on the cells (Integer) */
    public static final IShape.Key KEY_SHAPE_LOCATION = new IShape.Key("Calc", "ShapeLocation");

    /** the bounds of a group, in which its children are placed */
    public static final IShape.Key KEY_GROUP_BOUNDS = new IShape.Key("Calc", "GroupBounds");

    /** the bounds of a rotated shape as it is shown */
    public static final IShape.Key KEY_ROTATED_BOUNDS = new IShape.Key("Calc", "RotatedBounds");
}
