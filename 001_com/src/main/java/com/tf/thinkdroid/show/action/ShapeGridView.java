/*
 * Shows a four-column grid of auto shapes inside a sweepable popup page. The adapter supplies the
 * items, and a tap passes the tapped view to the owning InsertAutoShapeAction. The grid's height
 * is set from the item count, so all rows show at once.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.widget.popup.SweepableView;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

import java.util.ArrayList;

/**
 * Grid of auto shapes to insert.
 * 
 */
final class ShapeGridView extends SweepableView {

	public final int ITEM_SIZE = (int) TFPopupDimensUtil.getAutoShapeSize();
	private GridView shapeGridItems;
	private GridAdapter gridAdapter;
	final InsertAutoShapeAction insertAutoShapeAction;

	public ShapeGridView(InsertAutoShapeAction insertAutoShapeAction, Context c, ArrayList<ShapeType> items) {
		super(c);
   		this.insertAutoShapeAction = insertAutoShapeAction;

		gridAdapter = new GridAdapter(this, c, items);
		shapeGridItems = new GridView(c);
   		shapeGridItems.setAdapter(gridAdapter);
   		shapeGridItems.setOnItemClickListener(new GridOnItemClickListener());
   		shapeGridItems.setOnTouchListener(new FlipperOnTouchListener());
   		shapeGridItems.setPadding(0, 0, 0, 0);
   		shapeGridItems.setNumColumns(4);
   		shapeGridItems.setVerticalSpacing(5);
   		shapeGridItems.setHorizontalSpacing(5);
   		shapeGridItems.setGravity(Gravity.CENTER);
   		// A ColorDrawable of color 0 stays fully transparent even with alpha 255, so the grid
   		// draws no selection highlight of its own.
   		ColorDrawable cd = new ColorDrawable(0);
   		cd.setAlpha(255);
   		shapeGridItems.setSelector(cd);
   		
   		// Rounds up to whole rows; for example, 18 items give 4 full rows plus 1, so the height is
   		// 5 * (ITEM_SIZE + 5), where 5 matches the vertical spacing.
   		int row = gridAdapter.getCount() / 4;
   		row = gridAdapter.getCount() % 4 > 0 ? row + 1 : row;
   		addView(shapeGridItems, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, row * (ITEM_SIZE + 5)));
	}
	
	@Override
	protected final View getContentsView() {
		return this;
	}
	
	final class GridOnItemClickListener implements AdapterView.OnItemClickListener {
		
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped view is passed on rather than the position, so the action must work out
			// the shape from the view.
			insertAutoShapeAction.executeAction(view);
		}
	}
}
