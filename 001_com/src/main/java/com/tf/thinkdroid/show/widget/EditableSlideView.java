package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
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
import com.tf.thinkdroid.show.table.CellSizeHandler;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.view.SlideViewProvider;

import java.awt.Rectangle;

/**
 * A {@link SlideView} of the editor: its slide is drawn by an {@link EditableSlideRenderer}, whose
 * shape renderers draw the text being edited, and its shape tracker hands on a
 * {@link TableCellTracker} (its extra data, and the shared one) for the tables it selects: it
 * draws the selected cell and takes the touches on the cell's size handles.
 */
public class EditableSlideView extends SlideView {

	/** The tracker of the cells of this view's tables, made with the first adapter. */
	private TableCellTracker<IShape> cellTracker;

	public EditableSlideView(Context context, AsyncShowDoc doc, SlideViewProvider asyncHelper) {
		super(context, doc, asyncHelper);
	}

	@Override
	protected boolean drawSlide(Context context, Canvas canvas, Slide slide, boolean drawGuides) {
		// Only setting and clearing the field is locked; drawing itself runs outside the lock.
		synchronized(this) {
			currentSlideRenderer = new EditableSlideRenderer(context);
		}

		final boolean result = currentSlideRenderer.drawSlide(canvas, slide, drawGuides);

		synchronized(this) {
			// Cleared after drawing, so the field is non-null only while a slide is drawn.
			currentSlideRenderer = null;
		}

		return result;
	}

	@Override
	public void setShapeBoundsAdapter(ShapeBoundsAdapter adapter, Tracker.OnTargetChangeListener<IShape> listener) {
		// A null adapter removes the tracking and leaves the cell tracker as it is.
		if (adapter == null) {
			super.setShapeBoundsAdapter(null, listener);
			return;
		}
		// Made once with the first adapter and kept when later adapters are set.
		if (cellTracker == null) {
			cellTracker = new TableCellTracker<IShape>(getContext(), adapter);
		}
		// A static reference shared by all views; the view that got an adapter last sets it.
		TableCellTracker.tracker = cellTracker;
		// The third argument is 0.05 inch in pixels, e.g. 8 at 160 dpi.
		final ShapeBoundsTracker<IShape> tracker = new ShapeBoundsTracker<IShape>(getContext(), adapter,
				(int) (TFConfiguration.DPI * 0.05f)) {
			/** Whether the touch going on drags a size handle of the selected cell. */
			private boolean cellSizing;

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

			/** The selected table's cell is outlined, with its column and row size handles. */
			@Override
			public void draw(Canvas canvas) {
				super.draw(canvas);
				if (getTarget() instanceof ShowTableShape) {
					// Drawn after the shape bounds, so the cell outline lies on top of them.
					cellTracker.draw(canvas, getTableFrame(), getScale());
				}
			}

			/** A touch on a size handle of the selected cell is the cell tracker's. */
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch can hit a handle only while a cell is selected; otherwise the base
				// tracker takes it. The cast relies on a selected cell existing only while a table
				// is the target, which the reset in onTargetChanged keeps.
				cellSizing = cellTracker.getSelectedCellInfo() != null && cellTracker.onDown(e, getTableFrame(), getScale(),
						new ShowTableBounds(getContext(), (ShowTableShape) getTarget()));
				return cellSizing || super.onDown(e);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!cellSizing) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}
				// Redraws the outline during a handle drag; the base tracker does not see these
				// scrolls.
				invalidateSelf();
				return cellTracker.onScroll(e1, e2, distanceX, distanceY);
			}

			/** A handle let go resizes its column or row by the distance it was dragged. */
			@Override
			public boolean onUp(MotionEvent e) {
				if (!cellSizing) {
					return super.onUp(e);
				}
				// Cleared first, so the next touch starts a new gesture even if the resize below
				// throws.
				cellSizing = false;
				ShowTableShape table = (ShowTableShape) getTarget();
				// Decides whether a column handle or a row handle was dragged.
				boolean column = cellTracker.isActiveHorizontalHandler;
				CellSizeHandler handler = column ? cellTracker.colSizeHandler : cellTracker.rowSizeHandler;
				((ShowShapeBoundsAdapter) adapter).onCellSizeChanged(table, cellTracker.getSelectedCellInfo(), getScale(),
						handler.getLoctionGap(), handler.isFrontButton(), column);
				// The cell bounds and the tracker are updated after the table has changed size,
				// and only then does the cell tracker end its drag.
				cellTracker.updateCellBounds(getContext(), table);
				updateTracker(table);
				return cellTracker.onUp(e);
			}

			/**
			 * A tap on the selected table selects the cell under the finger (none on the table's
			 * outer edge) and opens the menu of the cell (8) or of the table (4); on another
			 * selected shape it opens the menu of a picture (2) or of a shape (1).
			 */
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (cellSizing) {
					// While a handle is being dragged, the tap is consumed and no menu opens.
					return true;
				}
				ShowEditorActivity editor = (ShowEditorActivity) getContext();
				// Menu 2 for a picture and 1 for another shape; for a table it is replaced below
				// by 8 or 4.
				int menu = ShapeTypeUtils.isPictureShape(getTarget().getShapeType()) ? 2 : 1;
				if (getTarget() instanceof ShowTableShape) {
					CellInfo cell = new ShowTableBounds(getContext(), (ShowTableShape) getTarget())
							.getSelectedCellInfo(getScale(), e.getX(), e.getY());
					cellTracker.changeNewCellInfoToCellTracker(cell);
					cellTracker.setTarget(getTarget());
					cellTracker.setSelectedLine(0);
					invalidateSelf();
					// The toolbar follows the new cell selection.
					editor.getModeHandler().updateToolbarState();
					// With no cell under the finger, the table menu (4) opens.
					menu = cell != null ? 8 : 4;
				}
				// Raw coordinates place the menu in screen space, not in view space.
				editor.getContextMenuHandler().showContextMenu(menu, EditableSlideView.this, 2,
						(int) e.getRawX(), (int) e.getRawY());
				return true;
			}

			/** The bounds of the selected table, in twips. */
			private Rectangle getTableFrame() {
				return ((RectangularBounds) getTarget().getBounds()).getBounds();
			}
		};
		// The listener is set on the new tracker before it replaces the old one.
		tracker.setOnTargetChangeListener(listener);
		setTracker(tracker);
	}
}
