/*
 * Shows the line-end picker for selected shapes and applies the chosen pair of arrowhead types.
 * Each ShapeLineEndItem is one picker entry, and its position in the enum is the selection index.
 * getData reads the shapes' current pair and dataToSelection maps it to an index. A tapped item
 * passes its index to onDecision, selectionToData turns that index into a {start, end} pair, and
 * commit writes the pair to every shape that can have arrows.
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
import com.tf.thinkdroid.common.widget.popup.KPopupTouchItem;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.util.ArrayList;
import java.util.List;

public final class FormatShapeLineEndAction extends FormatShapeAction {
	
	private final class LineEndListItem extends KPopupTouchItem {
		public LineEndListItem(Context context) {
			super(context);
		}
		
		/**
		 * The base touch handling runs first; the item's id, set to its enum index in showContent,
		 * is then passed to onDecision as the selection.
		 */
		@Override
		public final void action() {
			super.action();
			FormatShapeLineEndAction.this.onDecision(this.getId());
		}
		
	}

    // head and tail are the start and end arrow head types
    private static enum ShapeLineEndItem {
        /**
         * Order matters: ordinal() is both the selection index and the icon position in the popup,
         * so reordering entries changes which pair an index selects.
         */
        STYLE_01(0, 0, R.drawable.item_line_end_01),
        STYLE_02(0, 5, R.drawable.item_line_end_02),
        STYLE_03(5, 0, R.drawable.item_line_end_03),
        STYLE_04(5, 5, R.drawable.item_line_end_04),
        STYLE_05(0, 1, R.drawable.item_line_end_05),
        STYLE_06(1, 0, R.drawable.item_line_end_06),
        STYLE_07(1, 1, R.drawable.item_line_end_07),
        STYLE_08(3, 1, R.drawable.item_line_end_08),
        STYLE_09(4, 1, R.drawable.item_line_end_09),
        STYLE_10(3, 3, R.drawable.item_line_end_10),
        STYLE_11(4, 4, R.drawable.item_line_end_11),
        ;

        final int head;
        final int tail;
        final int iconResId;

        ShapeLineEndItem(int head, int tail, int iconResId) {
            this.head = head;
            this.tail = tail;
            this.iconResId = iconResId;
        }
    }

    public FormatShapeLineEndAction(ShowEditorActivity activity, int actionId) {
        super(activity, R.id.show_action_format_shape_line_end);
    }

    @Override
    protected final boolean commit(List aShapes, Object aSrc, Extras aExtras) {
        List<IShape> shapes = aShapes;
        int[] src = (int[]) aSrc;

        boolean result = false;
        // src[0] becomes the start arrowhead and src[1] the end; a null, empty or short input
        // changes nothing and returns false.
        if (shapes != null && !shapes.isEmpty() && src != null && src.length > 1) {
            LineFormat format = new LineFormat();
            format.setStroked(true);
            format.setStartArrowHead(src[0]);
            format.setEndArrowHead(src[1]);

            ShowUndoSupport undoSupport = null;
            // For a ShowEditorActivity the shape changes below are bracketed by beginEdit and
            // endEdit, followed by postEdit.
            if (getActivity() instanceof ShowEditorActivity) {
                undoSupport = ((ShowEditorActivity) getActivity()).getUndoSupport();
                undoSupport.drawingUndoManager.beginEdit();
            }

            for (IShape shape : shapes) {
                if (ShapeTypeUtils.canHaveArrow(shape)) {
                    // Shapes with a defined line format get the shared format object and the
                    // others a copy; shapes that cannot have arrows are skipped and leave result
                    // unchanged.
                    if (shape.isDefined(IShape.LINE_FORMAT)) {
                        shape.setLineFormat(format);
                    } else {
                        shape.setLineFormat((LineFormat)format.copyFormat());
                    }
                    result = true;
                }
            }

            if (result) {
                setExtraActionType(aExtras, ShowAction.ShowActionType.SHAPE_STYLE.toString());
            }

            if (undoSupport != null) {
                undoSupport.drawingUndoManager.endEdit();
                undoSupport.drawingUndoManager.postEdit();
            }
        }

        return result;
    }

    @Override
    protected final void showContent(Context context, Object aSrc) {
        Integer src = (Integer) aSrc;

        KPopupContentViewCreator popupViewCreator = new KPopupContentViewCreator(context);

        ContentView contentView = new ContentView(context);
        contentView.setId(Integer.MAX_VALUE);

        ShapeLineEndItem[] values = ShapeLineEndItem.values();
        for (int i = 0; i < values.length; i++) {
        	LineEndListItem item = new LineEndListItem(context);
        	item.getThumb().setScaleType(ImageView.ScaleType.CENTER);
        	item.getThumb().setImageResource(values[i].iconResId);
        	// The id is the enum index, so the fourth icon has id 3, maps to STYLE_04 and yields
        	// the pair {5, 5}.
        	item.setId(i);
        	item.setGravity(Gravity.CENTER);
        	contentView.addView(item);
        }

        // The entries end up in the action bar's sub container rather than in a dialog.
        ArrayList<View> contentViews = popupViewCreator.createFormatListViews(contentView);

        getActionbarManager().getSubContainer().addContents(contentViews);
    }

    @Override
    protected final Object selectionToData(Object aSelection) {
        Integer selection = (Integer) aSelection;
        int[] src = null;
        
        // Null or an index outside 0..10 yields null; selection 4 gives STYLE_05, the pair {0, 1}.
        if (selection != null && selection >= 0 && selection < ShapeLineEndItem.values().length) {
            ShapeLineEndItem result = ShapeLineEndItem.values()[selection];
            src = new int[] { result.head, result.tail };
        }
        
        return src;
    }

    @Override
    protected final Object dataToSelection(Object aData) {
        int[] data = (int[]) aData;
        int selection = -1;

        // The first entry matching both values wins, so {1, 0} gives 5; a pair with no entry, such
        // as {-1, -1}, or a null or short array leaves -1.
        if (data != null && data.length > 1) {
            for (ShapeLineEndItem value : ShapeLineEndItem.values()) {
                if (value.head == data[0]
                        && value.tail == data[1]) {
                    selection = value.ordinal();
                    break;
                }
            }
        }

        return selection;
    }

    @Override
    protected final Object getData(List aShapes) {
        List<IShape> shapes = aShapes;

        int[] result = null;

        if (shapes != null && !shapes.isEmpty()) {
            for (IShape shape : shapes) {
                // An unstroked line counts as {-1, -1}. The first stroke-capable shape sets the
                // pair, and a later differing pair, or no stroke-capable shape at all, gives null.
                if (ShapeTypeUtils.canHaveStroke(shape)) {
                    LineFormat lineFormat = shape.getLineFormat();

                    int a = -1;
                    int b = -1;
                    if (lineFormat.isStroked()) {
                        a = lineFormat.getStartArrowHead();
                        b = lineFormat.getEndArrowHead();
                    }

                    if (result == null) {
                        result = new int[] { a, b };
                    } else if (result[0] != a || result[1] != b) {
                        return null;
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected final int getDialogTitleId() {
        return R.string.line_end;
    }
    
    @Override
    protected final DialogInterface.OnClickListener getDialogPositiveButtonListener() {
    	// No positive-button listener is supplied; choices arrive through item taps.
    	return null;
    }

    @Override
    protected final Object getSelection(AlertDialog aAlertDialog) {
        // Reads the selected position of the view registered under Integer.MAX_VALUE, the id given
        // to the ContentView in showContent.
        ListView lineEndListView = (ListView) aAlertDialog.findViewById(Integer.MAX_VALUE);
        return lineEndListView.getSelectedItemPosition();
    }
}
