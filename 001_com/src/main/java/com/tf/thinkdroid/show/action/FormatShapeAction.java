package com.tf.thinkdroid.show.action;

import android.view.View;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract class for an action which shows a dialog to let the user pick a showy format
 * and changes showy format of the active shapes in Show. <br> 
 * 
 *
 * @param <Data> the type of data contained in the target which the value would change.
 * @param <Selection> the type of data which could be picked by the user (eg. a menu index).
 */
public abstract class FormatShapeAction<Data, Selection> extends FormatAction<IShape, Data, Selection> {

    /**
     * Creates an instance.
     * @param id the action ID
     */
    protected FormatShapeAction(ShowEditorActivity activity, int id) {
        super(activity, id);
    }

    /**
     * Collects the leaf shapes under parent, descending through groups; groups themselves are
     * never added. deep is passed on but not used.
     */
    private static void getShapes(List<IShape> targets, IShape parent, boolean deep) {
        if (parent != null) {
            // The new list is local to this call, so with a null targets the shapes found are
            // dropped.
            if (targets == null) {
                targets = new ArrayList<IShape>(1);
            }
            if (parent instanceof GroupShape) {
                ShapeRange children = ((GroupShape)parent).getChildren();
                for (int i = 0, count = children.size(); i < count; i++) {
                    getShapes(targets, children.get(i), deep);
                }
            } else {
                targets.add(parent);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final List<IShape> getTargets() {
        ShowEditorActivity editor = (ShowEditorActivity)getActivity();
        IShape activeShape = editor.getActiveShape();

        List<IShape> targets = null;
        // Null, not an empty list, when no shape is active; commit handles both.
        if (activeShape != null) {
            targets = new ArrayList<IShape>(1);
            getShapes(targets, activeShape, true);
        }
        return targets;
    }

    /**
     * Generally, any kind of the change of shapes in Show, brings the update of the documentation
     * of Show.<br>
     * For example, if a shape is added/removed, the {@link Slide slide} which contains the shape
     * is modified. In that case, the update should be notified to the documentation such that it
     * could save the modification for later.
     */
    @Override
    protected final void markModified() {
        ShowActivity activity = getActivity();
        Slide slide = activity.getActiveSlide();
        activity.getCore().getDocumentController().shapeChanged(slide);
    }

    /**
     * Invoked when the view is clicked.
     */
    @Override
    public void onClick(View v) {
        Extras extras = new Extras();
        // Clicks keep the popup open.
        setExtraClosePopup(extras, false);
        action(extras);
    }
}
