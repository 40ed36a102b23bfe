/*
 * Holds a WriteShapeBoundsTracker for the selected shape, built in setShapeBoundsAdapter with a
 * handle radius that scales with screen density. The other methods cast the base tracker to that
 * type. invalidateTracker and setTargetShape use the tracker without a null check, so
 * setShapeBoundsAdapter must first be given a non-null adapter. Only getTargetShape copes with a
 * missing tracker.
 */
package com.tf.thinkdroid.write.editor;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.common.widget.track.TrackerView;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;
import com.tf.thinkdroid.write.editor.widget.WriteShapeBoundsTracker;

public class WriteTrackerView extends TrackerView {

    public WriteTrackerView(Context context) {
        super(context);
    }

    public final IShape getTargetShape() {
        WriteShapeBoundsTracker<IShape> tracker = (WriteShapeBoundsTracker)super.getTracker();
        return tracker != null ? tracker.getTarget() : null;
    }

    public final WriteShapeBoundsTracker<IShape> getTracker() {
    	return (WriteShapeBoundsTracker<IShape>)super.getTracker();
    }

    public final void invalidateTracker() {
        WriteShapeBoundsTracker<IShape> tracker = (WriteShapeBoundsTracker<IShape>)super.getTracker();
        // Lays the tracker out again around its current target, which may be null.
        tracker.updateTracker(getTargetShape());
    }

    public void setShapeBoundsAdapter(ShapeBoundsAdapter boundsAdapter,
            AndroidEditorRootView host, Tracker.OnTargetChangeListener<IShape> l) {
        if (boundsAdapter != null) {
            final Context context = getContext();
            // Handle radius scales with screen density: 5% of the DPI, e.g. 240 dpi gives 12.
            final int handleRadius = (int)(5/100f * TFConfiguration.DPI);
            WriteShapeBoundsTracker<IShape> tracker =
                new WriteShapeBoundsTracker<IShape>(context, host, boundsAdapter, handleRadius);
            tracker.setOnTargetChangeListener(l);
            setTracker(tracker);
        } else {
            // A null adapter removes the tracker, after which getTargetShape returns null.
            setTracker(null);
        }
    }

    /**
     * set selected shape
     */
    public void setTargetShape(IShape shape) {
        WriteShapeBoundsTracker<IShape> tracker = (WriteShapeBoundsTracker<IShape>)super.getTracker();
        // Nothing happens when both the old target and the new shape are null, so clearing an
        // already empty selection does no work.
        if (tracker.getTarget() != null || shape != null) {
            tracker.setTarget(shape);
            tracker.updateTracker(shape);
        }
    }
}
