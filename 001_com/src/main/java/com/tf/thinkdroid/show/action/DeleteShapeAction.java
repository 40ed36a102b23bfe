/*
 * Deletes the active shape from the active slide. In the editor activity this happens inside an
 * undo edit. Before removal, one of two steps runs. A shape with a layout parent may have a
 * placeholder re-added from that parent. A shape without one triggers a pass over the slide's
 * connector rules: rules whose connector is gone are dropped, and rules with a missing anchor are
 * replaced by a detached copy. perform returns whether the removal happened, and markModified
 * reports the slide's shapes as changed to the document controller.
 */
package com.tf.thinkdroid.show.action;

import android.util.Log;

import com.tf.drawing.IShape;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.show.doc.Slide;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

/**
 * The action to delete the active shape.
 */
public final class DeleteShapeAction extends ShowAction {

    /**
     * Constructs a DeleteShapeAction instance.
     * 
     * @param activity
     *            the main activity.
     * @param type
     *            the type of action.
     */
    public DeleteShapeAction(ShowActivity activity, int type) {
        super(activity, R.id.show_action_delete_shape);
    }

    /**
     * Delete the active shape from its owner's shape list.
     * 
     * @return true if the deletion is occurred.
     */
    private boolean deleteActiveShape() {
        ShowActivity activity = getActivity();
        IShape activeShape = activity.getActiveShape();
        boolean changed = false;
        // With no active shape nothing is touched and false is returned.
        if (activeShape != null) {
            Slide slide = activity.getActiveSlide();

            // begin editing simply for undoing the deletion.
            ShowUndoSupport undoSupport = null;
            // Undo is recorded only in the editor activity; elsewhere undoSupport stays null and
            // the closing calls below are skipped.
            if (getActivity() instanceof ShowEditorActivity) {
                undoSupport = ((ShowEditorActivity) getActivity()).getUndoSupport();
                undoSupport.drawingUndoManager.beginEdit();
            }

            try {
                IShape resolvedParent = activeShape.getResolveParent();
                // A non-null resolve parent takes the placeholder branch, so the connector rules
                // are not examined for such a shape.
                if (resolvedParent != null) {
                    boolean isHeaderOrFooter = PlaceholderUtil.isHeaderFooterPlaceholder(activeShape);
                    boolean isEmpty = PlaceholderUtil.isEmptyPlaceholder(activeShape);
                    boolean isExists = ((ShapeRange) slide.getDocument()
                        .getLayout(slide)
                        .getShapeList())
                        .contains(resolvedParent);

                    // The parent is passed to addPlaceholder only when the shape is neither a
                    // header/footer nor an empty placeholder and the parent is still in the
                    // layout's shape list.
                    if (!isHeaderOrFooter && !isEmpty && isExists) {
                        SlideLayoutUtil.addPlaceholder(slide, activeShape.getResolveParent());
                    }
                } else {
                    SolverContainer container = slide.getSolverContainer();
                    Rule[] rules = container.getRules();
                    for (int cnt = 0; cnt < rules.length; cnt++) {
                        if (rules[cnt] instanceof Rule.ConnectorRule) {
                            Rule.ConnectorRule connectorRule = (Rule.ConnectorRule) rules[cnt];

                            IShape connector = slide.findShape(connectorRule.connectorID);
                            // A rule whose connector shape is no longer on the slide is removed,
                            // and the loop moves on.
                            if (connector == null) {
                                container.removeRule(connectorRule.getRuleID());
                                continue;
                            }

                            Rule.ConnectorRule newConRule = null;
                            IShape anchorShapeA = slide.findShape(connectorRule.shapeIDA);
                            // A missing anchor A is cleared on a copy by setting shape ID 0 and
                            // connection site -1.
                            if (anchorShapeA == null) {
                                newConRule = (Rule.ConnectorRule) connectorRule.copy();
                                newConRule.shapeIDA = 0L;
                                newConRule.connectionSiteIDA = -1;
                            }

                            IShape anchorShapeB = slide.findShape(connectorRule.shapeIDB);
                            if (anchorShapeB == null) {
                                // If end A already produced a copy, it is reused, so a rule with
                                // both ends missing becomes one copy with both ends cleared.
                                if (newConRule == null) {
                                    newConRule = (Rule.ConnectorRule) connectorRule.copy();
                                }
                                newConRule.shapeIDB = 0L;
                                newConRule.connectionSiteIDB = -1;
                            }
                            if (newConRule != null) {
                                // The detached copy keeps the rule ID, so it replaces the old rule.
                                container.addRule(newConRule);
                            }
                        }
                    }
                }

                // changed takes the result of remove, so a shape not found in the slide's list
                // yields false even though the selection is still cleared.
                changed = slide.getShapeList().remove(activeShape);
                activity.getCore().setActiveShapeId(-1L, true);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("SeltaTec Show", "Cannot delete shape which is not in the list of "
                        + "the slide.");
            }

            // endEdit then postEdit close the edit opened above; they sit after the try so an
            // exception does not leave it open.
            if (undoSupport != null) {
                undoSupport.drawingUndoManager.endEdit();
                undoSupport.drawingUndoManager.postEdit();
            }
        }
        return changed;
    }

    @Override
    protected boolean perform(Extras extras) {
        // The outcome of the deletion is returned as the action's result.
        return deleteActiveShape();
    }
    
    @Override
    protected void markModified() {
        // The active slide is read again at this point, after the deletion has run.
        ShowActivity activity = getActivity();
        Slide slide = activity.getActiveSlide();
        activity.getCore().getDocumentController().shapeChanged(slide);
    }

}
