/*
 * Base for actions that format the selected drawing shape. getTargets flattens the selection into
 * the leaf shapes a subclass should change, and it descends through groups to do so. doIt runs the
 * inherited undo-wrapped shape action. Then, when the selected shape is a group, it fires a
 * "shapeProperties" event on the active sheet.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @hide
 */
public abstract class AbstractFormatShape extends AbstractShapeAction {

	public AbstractFormatShape(TFActivity activity, int actionID) {
		super(activity, actionID);
	}

    /**
     * Depth-first walk that appends non-group shapes to result in child order. A group adds only
     * its descendants, never itself, and a null shape adds nothing.
     */
    private static void getShapes(List<IShape> result, IShape shape, boolean applyGroup) {
        if (shape != null) {
            if (result == null) {
                result = new ArrayList<IShape>(1);
            }
            
            if (shape instanceof GroupShape) {
                ShapeRange shapes = ((GroupShape)shape).getChildren();
                int size = shapes.size();
                for (int i=0; i<size; ++i) {
                    getShapes(result, shapes.get(i), applyGroup);
                }
            } else {
                result.add(shape);
            }
        }
    }
	

	/**
	 * Returns null, not an empty list, when nothing is selected. A single ungrouped shape gives a
	 * one-element list.
	 */
	protected final List<IShape> getTargets() {
        IShape shape = getActivity().getBookView().getSelectedShape();
        List<IShape> targets = null;
        if (shape != null) {
            targets = new ArrayList<IShape>();
            getShapes(targets, shape, true);
        }
        
        return targets;
	}

    protected void doIt(Extras extras) {
        super.doIt(extras);
        
        CalcEditorActivity activity = getActivity();
        IShape gShape = activity.getSelectedShape();
        if (gShape instanceof GroupShape) {
            fireEvent(activity.getBook().getActiveSheet(), "shapeProperties", null, gShape);
        }
    }
}
