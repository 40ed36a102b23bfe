/*
 * Lets the user pick a line dash style from a list of icons and applies it to the selected shapes.
 * The selection is an index into ShapeLineDashItem. selectionToData turns the index into a {dash,
 * endCap} pair, dataToSelection turns a pair back into an index, and getData reads the pair common
 * to all strokable shapes. showContent fills the action bar's sub container with one icon item per
 * enum constant, each item's id equal to its constant's ordinal. commit applies the pair to every
 * strokable shape inside one undo edit.
 */
package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.popup.ContentView;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.ArrayList;
import java.util.List;

public final class FormatShapeLineDashAction extends FormatShapeAction {

    public FormatShapeLineDashAction(ShowEditorActivity activity, int actionID) {
        super(activity, R.id.show_action_format_shape_line_dash);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean commit(List itemList, Object data, Extras newData) {
        // Expects the {dash, endCap} pair built by selectionToData.
        int[] dashAndEndCap = (int[])data;

        boolean modified = false;

        if (itemList != null && !itemList.isEmpty()) {
            // A null pair, which an out-of-range index produces, or one with fewer than two
            // entries leaves every shape unchanged.
            if (dashAndEndCap != null && dashAndEndCap.length > 1) {
                LineFormat format = new LineFormat();
                format.setStroked(true);
                format.setDashStyle(dashAndEndCap[0]);
                format.setEndCapStyle(dashAndEndCap[1]);

                ShowUndoSupport undoSupport = null;
                // The undo edit is opened only for a ShowEditorActivity, and it is closed after
                // the loop.
                if (getActivity() instanceof ShowEditorActivity) {
                    undoSupport = ((ShowEditorActivity)getActivity())
                                        .getUndoSupport();
                    undoSupport.drawingUndoManager.beginEdit();
                }

                for (IShape shape : (List<IShape>)itemList) {
                    if (ShapeTypeUtils.canHaveStroke(shape)) {

                        // Shapes with their own line format share this format object, while the
                        // others get a copy.
                        if (shape.isDefined(IShape.LINE_FORMAT)) {
                            shape.setLineFormat(format);
                        } else {
                            shape.setLineFormat((LineFormat)format.copyFormat());
                        }

                        modified = true;
                    }
                }

                if (modified) {
                    setExtraActionType(newData, ShowAction.ShowActionType.SHAPE_STYLE.toString());
                }

                if (undoSupport != null) {
                    undoSupport.drawingUndoManager.endEdit();
                    undoSupport.drawingUndoManager.postEdit();
                }
            }
        }

        return modified;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object selectionToData(Object selection) {
        Integer index = (Integer)selection;

        int[] dash = null;
        if (index != null) {
            int i = index.intValue();
            // The index must fall within the enum constants; for example, 3 picks DASH and gives
            // {6, 2}, while 8 or -1 gives null.
            if (i >= 0 && i < ShapeLineDashItem.values().length) {
                ShapeLineDashItem item = ShapeLineDashItem.values()[i];
                dash = new int[] { item.dash, item.endCap };
            }
        }

        return dash;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object dataToSelection(Object data) {
        int[] dash = (int[])data;

        // -1 is returned when the pair is null, too short or matches no constant.
        Integer index = new Integer(-1);
        if (dash != null && dash.length > 1) {
            for (ShapeLineDashItem item : ShapeLineDashItem.values()) {
                // Both the dash and the end cap must match; for example, {2, 0} matches only
                // ROUND_DOT and gives 1, while {2, 2} gives SQUARE_DOT, 2.
                if (item.dash == dash[0] && item.endCap == dash[1]) {
                    return new Integer(item.ordinal());
                }
            }
        }
        return index;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object getData(List itemList) {
        int dash = -1;
        int endCap = -1;
        int[] currentData = null;

        if (itemList != null && !itemList.isEmpty()) {
            for (IShape shape : (List<IShape>)itemList) {
                if (ShapeTypeUtils.canHaveStroke(shape)) {

                    LineFormat format = shape.getLineFormat();
                    // An unstroked shape is recorded as {-1, -1}, which matches no constant, so
                    // dataToSelection maps it to -1.
                    if (format.isStroked()) {
                        dash = format.getDashStyle();
                        endCap = format.getEndCapStyle();
                    } else {
                        dash = -1;
                        endCap = -1;
                    }

                    // The first strokable shape seeds the pair, and any later shape with a
                    // different pair makes the result null.
                    if (currentData == null) {
                        currentData = new int[] { dash, endCap };
                        continue;
                    }

                    if (currentData[0] != dash || currentData[1] != endCap) {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }

        // This is still null when no shape in the list can have a stroke.
        return currentData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final DialogInterface.OnClickListener getDialogPositiveButtonListener() {
        // No positive-button listener is supplied.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int getDialogTitleId() {
        return R.string.line_dash;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void showContent(Context context, Object selection) {
        Integer index = (Integer)selection;

        KPopupContentViewCreator createFormatListViews = new KPopupContentViewCreator(context);

        ContentView parent = new ContentView(context);
        // getSelection finds the list by this id.
        parent.setId(Integer.MAX_VALUE);

        ShapeLineDashItem[] itemList = ShapeLineDashItem.values();
        for (int i = 0; i < itemList.length; i++) {
            LineDashListItem item = new LineDashListItem(this, context);
            item.getThumb().setScaleType(ImageView.ScaleType.CENTER);
            item.getThumb().setImageResource(itemList[i].iconResId);
            // Each item's id is its enum ordinal, which keeps the ids in step with
            // selectionToData's indexes.
            item.setId(i);
            item.setGravity(Gravity.CENTER);

            parent.addView(item);
        }

        // The creator turns the items under parent into views that are shown in the action bar's
        // sub container.
        ArrayList<View> childList = createFormatListViews.createFormatListViews(parent);
        getActionbarManager().getSubContainer().addContents(childList);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object getSelection(AlertDialog dialog) {
        // The view with id Integer.MAX_VALUE is cast to a ListView, and its selected position
        // becomes the index that selectionToData reads.
        int selectedItemPosition = ((ListView)dialog.findViewById(Integer.MAX_VALUE)).getSelectedItemPosition();
        Integer selection = new Integer(selectedItemPosition);
        return selection;
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
//
//          Data structures for values that the user can select from each line dash items
//
////////////////////////////////////////////////////////////////////////////////////////////////////

    private static enum ShapeLineDashItem {
        /**
         * The declaration order sets each constant's ordinal, which is the selection index, so
         * reordering the constants changes which pair an index or item id stands for; the pairs
         * are the same ones the button-based dash action uses.
         */
        SOLID(0, 2, R.drawable.item_line_dash_solid),
        ROUND_DOT(2, 0, R.drawable.item_line_dash_round_dot),
        SQUARE_DOT(2, 2, R.drawable.item_line_dash_square_dot),
        DASH(6, 2, R.drawable.item_line_dash_dash),
        DASH_DOT(8, 2, R.drawable.item_line_dash_dash_dot),
        LONG_DASH(7, 2, R.drawable.item_line_dash_long_dash),
        LONG_DASH_DOT(9, 2, R.drawable.item_line_dash_long_dash_dot),
        LONG_DASH_DOT_DOT(10, 2, R.drawable.item_line_dash_long_dash_dot_dot);

        /**
         * dash and endCap are passed to LineFormat's setDashStyle and setEndCapStyle, and
         * iconResId is the drawable shown in the list.
         */
        final int dash;
        final int endCap;
        final int iconResId;

        ShapeLineDashItem(int dash, int endCap, int iconResourceId) {
            this.dash = dash;
            this.endCap = endCap;
            this.iconResId = iconResourceId;
        }
    }
}
