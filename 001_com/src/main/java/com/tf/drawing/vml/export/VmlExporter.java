/*
 * Builds a VML object tree from a drawing shape and returns the XML that the root object exports.
 * A group shape becomes a VmlGroup from getGroup, filled depth-first with its children, where
 * nested groups recurse and other shapes go through createShapeObject. A single shape is converted
 * directly. Subclasses supply every per-kind object through the abstract factory methods.
 */
package com.tf.drawing.vml.export;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.vml.model.AbstractVmlObject;
import com.tf.drawing.vml.model.VmlGroup;
import com.tf.drawing.vml.model.VmlShapeObject;

abstract public class VmlExporter {

    private IShape model;

    public VmlExporter(IShape shape) {
        this.model = shape;
    }

    public final String exportXML() {
        AbstractVmlObject shapeObj = (model instanceof GroupShape)
                ? getGroupObj((GroupShape) model, getGroup(model)) : createShapeObject(model);
        // Returns the literal text "shapeObj is null" instead of XML when no object was built.
        return shapeObj == null ? "shapeObj is null" : shapeObj.exportXML();
    }

    private VmlGroup getGroupObj(GroupShape gs, VmlGroup parent) {
        IShapeList list = gs.getShapeList();
        // Children are added in list order, so the exported order matches the shape list.
        for (int i = 0; i < list.size(); i++) {
            IShape shape = list.get(i);
            if (shape instanceof GroupShape) {
                GroupShape group = (GroupShape) shape;
                VmlGroup curr = getGroup(group);
                parent.addGroupElement(getGroupObj(group, curr));
            } else {
                parent.addGroupElement(createShapeObject(shape));
            }
        }
        return parent;
    }

    private VmlShapeObject createShapeObject(IShape shape) {
        VmlShapeObject shObj = null;
        // Type codes 20, 1, 2 and 3 go to their own factories; every other code uses getShape.
        switch (shape.getShapeType()) {
        case 20:
            shObj = this.getLine(shape);
            break;
        case 1:
            shObj = this.getRect(shape);
            break;
        case 2:
            shObj = this.getRoundRect(shape);
            break;
        case 3:
            shObj = this.getOval(shape);
            break;
        default:
            shObj = this.getShape(shape);
        }
        return shObj;
    }

    abstract protected VmlGroup getGroup(IShape shape);

    abstract protected VmlShapeObject getShape(IShape shape);

    abstract protected VmlShapeObject getOval(IShape shape);

    abstract protected VmlShapeObject getRoundRect(IShape shape);

    abstract protected VmlShapeObject getRect(IShape shape);

    abstract protected VmlShapeObject getLine(IShape shape);
}
