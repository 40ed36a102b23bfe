package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.drawing.edit.ShapeBoundsAdapter;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.graphics.EditableSlideRenderer;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.view.SlideViewProvider;

/**
 * A {@link SlideView} of the editor: its slide is drawn by an {@link EditableSlideRenderer}, whose
 * shape renderers draw the text being edited, and its shape tracker hands on a
 * {@link TableCellTracker} (its extra data, and the shared one) for the tables it selects.
 */
public class EditableSlideView extends SlideView {

	/** The tracker of the cells of this view's tables, made with the first adapter. */
	private TableCellTracker<IShape> cellTracker;

	public EditableSlideView(Context context, AsyncShowDoc doc, SlideViewProvider asyncHelper) {
		super(context, doc, asyncHelper);
	}

	@Override
	protected boolean drawSlide(Context context, Canvas canvas, Slide slide, boolean drawGuides) {
		synchronized(this) {
			currentSlideRenderer = new EditableSlideRenderer(context);
		}

		final boolean result = currentSlideRenderer.drawSlide(canvas, slide, drawGuides);

		synchronized(this) {
			currentSlideRenderer = null;
		}

		return result;
	}

	@Override
	public void setShapeBoundsAdapter(ShapeBoundsAdapter adapter, Tracker.OnTargetChangeListener<IShape> listener) {
		if (adapter == null) {
			super.setShapeBoundsAdapter(null, listener);
			return;
		}
		if (cellTracker == null) {
			cellTracker = new TableCellTracker<IShape>(getContext(), adapter);
		}
		TableCellTracker.tracker = cellTracker;
		final ShapeBoundsTracker<IShape> tracker = new ShapeBoundsTracker<IShape>(getContext(), adapter,
				(int) (TFConfiguration.DPI * 0.05f)) {
			@Override
			public Object getExtraData() {
				return cellTracker;
			}

			/** A cell stays selected only while its table does. */
			@Override
			protected void onTargetChanged(IShape oldTarget, IShape newTarget) {
				cellTracker.resetCellTracker();
				super.onTargetChanged(oldTarget, newTarget);
			}

			/**
			 * A tap on the selected table selects the cell under the finger (none on the table's
			 * outer edge) and opens the menu of the cell (8) or of the table (4); on another
			 * selected shape it opens the menu of a picture (2) or of a shape (1).
			 */
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				ShowEditorActivity editor = (ShowEditorActivity) getContext();
				int menu = ShapeTypeUtils.isPictureShape(getTarget().getShapeType()) ? 2 : 1;
				if (getTarget() instanceof ShowTableShape) {
					CellInfo cell = new ShowTableBounds(getContext(), (ShowTableShape) getTarget())
							.getSelectedCellInfo(getScale(), e.getX(), e.getY());
					cellTracker.changeNewCellInfoToCellTracker(cell);
					editor.getModeHandler().updateToolbarState();
					menu = cell != null ? 8 : 4;
				}
				editor.getContextMenuHandler().showContextMenu(menu, EditableSlideView.this, 2,
						(int) e.getRawX(), (int) e.getRawY());
				return true;
			}
		};
		tracker.setOnTargetChangeListener(listener);
		setTracker(tracker);
	}
}
