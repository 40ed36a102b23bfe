/*
 * Builds a swipeable popup page that holds a three-column grid of chart thumbnails, used for three
 * actions: inserting a chart, changing the selected chart's type, or changing its style. The
 * constructor picks an item table from the action id, and for style from the selected chart's
 * parsed type, then sizes the grid to fit every row. A click packs the tapped item's id, cast to a
 * byte, into Extras and runs the activity's action registered under the same id. For the type and
 * style actions, ChartItemView records the touched id on touch-down and frames the matching cell
 * in onDraw. createViewList is the entry point and returns null for any other action id.
 */
package com.tf.thinkdroid.calc.edit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.util.ChartTypeParser;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.actionbar.AndroidActionbarManager;
import com.tf.thinkdroid.common.widget.popup.SweepableView;

import java.util.ArrayList;

public class ChartChooser extends SweepableView{

	/**
	 * Each row pairs a thumbnail drawable with a chart type code; the code becomes the cell's view
	 * id and is sent as "chart_type_chooser". Row n here matches STYLE_ITEMS[n] through the switch
	 * in the constructor, so both tables must keep the same order, and every code must fit in a
	 * byte because it is cast before sending.
	 */
	private static final int[][] TYPE_ITEMS = new int[][] {
		{R.drawable.calc_ic_chart_01_clustered_column_01, 0},
		{R.drawable.calc_ic_chart_02_stacked_column_01, 1},
		{R.drawable.calc_ic_chart_03_line_01, 13},
		{R.drawable.calc_ic_chart_04_clustered_bar_01, 7},
		{R.drawable.calc_ic_chart_05_stacked_bar_01, 8},
		{R.drawable.calc_ic_chart_06_scatter_01, 26},
		{R.drawable.calc_ic_chart_07_pie_01, 20},
		{R.drawable.calc_ic_chart_08_exploded_pie_01, 23},
		{R.drawable.calc_ic_chart_09_doughnut_01, 37},
		{R.drawable.calc_ic_chart_10_area_01, 31},
		{R.drawable.calc_ic_chart_11_stacked_area_01, 32},
		{R.drawable.calc_ic_chart_12_radar_01, 39}
	};

	/**
	 * Style tables, one per TYPE_ITEMS row in the same order; each pair is a drawable and a style
	 * number counted from 1, twelve per type except the three-entry tables for line, scatter and
	 * radar.
	 */
	private final int[][][] STYLE_ITEMS = new int[][][] {
		{
			{R.drawable.calc_ic_chart_01_clustered_column_01, 1},
			{R.drawable.calc_ic_chart_01_clustered_column_02, 2},
			{R.drawable.calc_ic_chart_01_clustered_column_03, 3},
			{R.drawable.calc_ic_chart_01_clustered_column_04, 4},
			{R.drawable.calc_ic_chart_01_clustered_column_05, 5},
			{R.drawable.calc_ic_chart_01_clustered_column_06, 6},
			{R.drawable.calc_ic_chart_01_clustered_column_07, 7},
			{R.drawable.calc_ic_chart_01_clustered_column_08, 8},
			{R.drawable.calc_ic_chart_01_clustered_column_09, 9},
			{R.drawable.calc_ic_chart_01_clustered_column_10, 10},
			{R.drawable.calc_ic_chart_01_clustered_column_11, 11},
			{R.drawable.calc_ic_chart_01_clustered_column_12, 12}
		},{
			{R.drawable.calc_ic_chart_02_stacked_column_01, 1},
			{R.drawable.calc_ic_chart_02_stacked_column_02, 2},
			{R.drawable.calc_ic_chart_02_stacked_column_03, 3},
			{R.drawable.calc_ic_chart_02_stacked_column_04, 4},
			{R.drawable.calc_ic_chart_02_stacked_column_05, 5},
			{R.drawable.calc_ic_chart_02_stacked_column_06, 6},
			{R.drawable.calc_ic_chart_02_stacked_column_07, 7},
			{R.drawable.calc_ic_chart_02_stacked_column_08, 8},
			{R.drawable.calc_ic_chart_02_stacked_column_09, 9},
			{R.drawable.calc_ic_chart_02_stacked_column_10, 10},
			{R.drawable.calc_ic_chart_02_stacked_column_11, 11},
			{R.drawable.calc_ic_chart_02_stacked_column_12, 12}
		},{
			{R.drawable.calc_ic_chart_03_line_01, 1},
			{R.drawable.calc_ic_chart_03_line_02, 2},
			{R.drawable.calc_ic_chart_03_line_03, 3}
		},{
			{R.drawable.calc_ic_chart_04_clustered_bar_01, 1},
			{R.drawable.calc_ic_chart_04_clustered_bar_02, 2},
			{R.drawable.calc_ic_chart_04_clustered_bar_03, 3},
			{R.drawable.calc_ic_chart_04_clustered_bar_04, 4},
			{R.drawable.calc_ic_chart_04_clustered_bar_05, 5},
			{R.drawable.calc_ic_chart_04_clustered_bar_06, 6},
			{R.drawable.calc_ic_chart_04_clustered_bar_07, 7},
			{R.drawable.calc_ic_chart_04_clustered_bar_08, 8},
			{R.drawable.calc_ic_chart_04_clustered_bar_09, 9},
			{R.drawable.calc_ic_chart_04_clustered_bar_10, 10},
			{R.drawable.calc_ic_chart_04_clustered_bar_11, 11},
			{R.drawable.calc_ic_chart_04_clustered_bar_12, 12}
		},{
			{R.drawable.calc_ic_chart_05_stacked_bar_01, 1},
			{R.drawable.calc_ic_chart_05_stacked_bar_02, 2},
			{R.drawable.calc_ic_chart_05_stacked_bar_03, 3},
			{R.drawable.calc_ic_chart_05_stacked_bar_04, 4},
			{R.drawable.calc_ic_chart_05_stacked_bar_05, 5},
			{R.drawable.calc_ic_chart_05_stacked_bar_06, 6},
			{R.drawable.calc_ic_chart_05_stacked_bar_07, 7},
			{R.drawable.calc_ic_chart_05_stacked_bar_08, 8},
			{R.drawable.calc_ic_chart_05_stacked_bar_09, 9},
			{R.drawable.calc_ic_chart_05_stacked_bar_10, 10},
			{R.drawable.calc_ic_chart_05_stacked_bar_11, 11},
			{R.drawable.calc_ic_chart_05_stacked_bar_12, 12}
		},{
			{R.drawable.calc_ic_chart_06_scatter_01, 1},
			{R.drawable.calc_ic_chart_06_scatter_02, 2},
			{R.drawable.calc_ic_chart_06_scatter_03, 3}
		},{
			{R.drawable.calc_ic_chart_07_pie_01, 1},
			{R.drawable.calc_ic_chart_07_pie_02, 2},
			{R.drawable.calc_ic_chart_07_pie_03, 3},
			{R.drawable.calc_ic_chart_07_pie_04, 4},
			{R.drawable.calc_ic_chart_07_pie_05, 5},
			{R.drawable.calc_ic_chart_07_pie_06, 6},
			{R.drawable.calc_ic_chart_07_pie_07, 7},
			{R.drawable.calc_ic_chart_07_pie_08, 8},
			{R.drawable.calc_ic_chart_07_pie_09, 9},
			{R.drawable.calc_ic_chart_07_pie_10, 10},
			{R.drawable.calc_ic_chart_07_pie_11, 11},
			{R.drawable.calc_ic_chart_07_pie_12, 12}
		},{
			{R.drawable.calc_ic_chart_08_exploded_pie_01, 1},
			{R.drawable.calc_ic_chart_08_exploded_pie_02, 2},
			{R.drawable.calc_ic_chart_08_exploded_pie_03, 3},
			{R.drawable.calc_ic_chart_08_exploded_pie_04, 4},
			{R.drawable.calc_ic_chart_08_exploded_pie_05, 5},
			{R.drawable.calc_ic_chart_08_exploded_pie_06, 6},
			{R.drawable.calc_ic_chart_08_exploded_pie_07, 7},
			{R.drawable.calc_ic_chart_08_exploded_pie_08, 8},
			{R.drawable.calc_ic_chart_08_exploded_pie_09, 9},
			{R.drawable.calc_ic_chart_08_exploded_pie_10, 10},
			{R.drawable.calc_ic_chart_08_exploded_pie_11, 11},
			{R.drawable.calc_ic_chart_08_exploded_pie_12, 12}
		},{
			{R.drawable.calc_ic_chart_09_doughnut_01, 1},
			{R.drawable.calc_ic_chart_09_doughnut_02, 2},
			{R.drawable.calc_ic_chart_09_doughnut_03, 3},
			{R.drawable.calc_ic_chart_09_doughnut_04, 4},
			{R.drawable.calc_ic_chart_09_doughnut_05, 5},
			{R.drawable.calc_ic_chart_09_doughnut_06, 6},
			{R.drawable.calc_ic_chart_09_doughnut_07, 7},
			{R.drawable.calc_ic_chart_09_doughnut_08, 8},
			{R.drawable.calc_ic_chart_09_doughnut_09, 9},
			{R.drawable.calc_ic_chart_09_doughnut_10, 10},
			{R.drawable.calc_ic_chart_09_doughnut_11, 11},
			{R.drawable.calc_ic_chart_09_doughnut_12, 12}
		},{
			{R.drawable.calc_ic_chart_10_area_01, 1},
			{R.drawable.calc_ic_chart_10_area_02, 2},
			{R.drawable.calc_ic_chart_10_area_03, 3},
			{R.drawable.calc_ic_chart_10_area_04, 4},
			{R.drawable.calc_ic_chart_10_area_05, 5},
			{R.drawable.calc_ic_chart_10_area_06, 6},
			{R.drawable.calc_ic_chart_10_area_07, 7},
			{R.drawable.calc_ic_chart_10_area_08, 8},
			{R.drawable.calc_ic_chart_10_area_09, 9},
			{R.drawable.calc_ic_chart_10_area_10, 10},
			{R.drawable.calc_ic_chart_10_area_11, 11},
			{R.drawable.calc_ic_chart_10_area_12, 12}
		},{
			{R.drawable.calc_ic_chart_11_stacked_area_01, 1},
			{R.drawable.calc_ic_chart_11_stacked_area_02, 2},
			{R.drawable.calc_ic_chart_11_stacked_area_03, 3},
			{R.drawable.calc_ic_chart_11_stacked_area_04, 4},
			{R.drawable.calc_ic_chart_11_stacked_area_05, 5},
			{R.drawable.calc_ic_chart_11_stacked_area_06, 6},
			{R.drawable.calc_ic_chart_11_stacked_area_07, 7},
			{R.drawable.calc_ic_chart_11_stacked_area_08, 8},
			{R.drawable.calc_ic_chart_11_stacked_area_09, 9},
			{R.drawable.calc_ic_chart_11_stacked_area_10, 10},
			{R.drawable.calc_ic_chart_11_stacked_area_11, 11},
			{R.drawable.calc_ic_chart_11_stacked_area_12, 12}
		},{
			{R.drawable.calc_ic_chart_12_radar_01, 1},
			{R.drawable.calc_ic_chart_12_radar_02, 2},
			{R.drawable.calc_ic_chart_12_radar_03, 3}
		}
	};

	/**
	 * Pixel value used for the grid's outer padding, for the gaps between cells and in the height
	 * sum at the end of the constructor.
	 */
	private final int GRIDVIEW_PADDING_N_SPACING;
	/**
	 * Cell size in pixels after the ratio chosen in the constructor is applied; ChartItemView also
	 * uses it to place its frame.
	 */
	private final int GRIDVIEW_ITEM_WIDTH;
	private final int GRIDVIEW_ITEM_HEIGHT;
	/**
	 * Fixed column count; the row count and the popup height are derived from it.
	 */
	private final int GRIDVIEW_ITEMCOLUMN_COUNT = 3;
	/**
	 * Inner padding of each thumbnail, which also serves as the stroke width of the selection
	 * frame.
	 */
	private final int GRIDVIEW_ITEM_PADDING;
	
	/**
	 * Decides which table is shown, which Extras keys are sent, and whether cells draw a selection
	 * frame.
	 */
	private int actionId;
	/**
	 * -1 means no type; the type and style actions fill it from ChartTypeParser, the type action
	 * overwrites it on touch-down, and the style action sends it along with the style.
	 */
	private byte typeOfSelectedChartShape = -1;
	/**
	 * Starts at -1, so no style cell is framed until one is touched; it is never read from the
	 * chart itself.
	 */
	private byte styleOfSelectedChartShape = -1;

	private ChartChooser(Context context, final int actionId) {
		super(context);
		
		// Cells keep full size only when the activity uses AndroidActionbarManager; otherwise 0.7
		// shrinks them, so 109dp by 73dp becomes about 76dp by 51dp before rounding.
		float ratio;
		if (context instanceof CalcEditorActivity
				&& ((CalcEditorActivity) context).getActionbarManager() instanceof AndroidActionbarManager) {
			ratio = 1F;
		} else {
			ratio = 0.7F;
		}
		
		GRIDVIEW_PADDING_N_SPACING = Math.round(KPopupUtils.dipToPixelAccurate(context, 5F));
		GRIDVIEW_ITEM_WIDTH = Math.round(KPopupUtils.dipToPixelAccurate(context, 109F) * ratio);
		GRIDVIEW_ITEM_HEIGHT = Math.round(KPopupUtils.dipToPixelAccurate(context, 73F) * ratio);
		GRIDVIEW_ITEM_PADDING = Math.round(KPopupUtils.dipToPixelAccurate(context, 4F));
		this.actionId = actionId;
		
		// For these actions the context must be a CalcEditorActivity whose selected shape is a
		// CVHostControlShape hosting a ChartDoc; any other case fails the casts with
		// ClassCastException.
		if (actionId == R.id.calc_act_chart_type || actionId == R.id.calc_act_chart_style) {
			CalcEditorActivity activity = (CalcEditorActivity) context;
			ChartDoc chartDoc = (ChartDoc) ((CVHostControlShape) activity.getEditorBookView().getSelectedShape()).getHostObj();
			typeOfSelectedChartShape = ChartTypeParser.parse(chartDoc);
		}
		
		final GridView gridView = new GridView(context);
		final GridAdapter gridAdapter;
		if (actionId == R.id.calc_act_insert_chart || actionId == R.id.calc_act_chart_type) {
			gridAdapter = new GridAdapter(context, TYPE_ITEMS);
		} else if (actionId == R.id.calc_act_chart_style) {
			// Maps the parsed type code to the index of its row in TYPE_ITEMS, so the style grid
			// shows only that type's variants.
			switch (typeOfSelectedChartShape) {
			case 0:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[0]);
				break;
			case 1:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[1]);
				break;
			case 13:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[2]);
				break;
			case 7:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[3]);
				break;
			case 8:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[4]);
				break;
			case 26:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[5]);
				break;
			case 20:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[6]);
				break;
			case 23:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[7]);
				break;
			case 37:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[8]);
				break;
			case 31:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[9]);
				break;
			case 32:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[10]);
				break;
			case 39:
				gridAdapter = new GridAdapter(context, STYLE_ITEMS[11]);
				break;
			default:
				gridAdapter = null;
			}
		} else {
			gridAdapter = null;
		}
		gridView.setAdapter(gridAdapter);
		gridView.setPadding(GRIDVIEW_PADDING_N_SPACING, GRIDVIEW_PADDING_N_SPACING,
							GRIDVIEW_PADDING_N_SPACING, GRIDVIEW_PADDING_N_SPACING);
		gridView.setNumColumns(GRIDVIEW_ITEMCOLUMN_COUNT);
		gridView.setHorizontalSpacing(GRIDVIEW_PADDING_N_SPACING);
		gridView.setVerticalSpacing(GRIDVIEW_PADDING_N_SPACING);
		gridView.setGravity(Gravity.CENTER);
		// A transparent selector leaves the frame drawn by ChartItemView as the only mark of the
		// selected cell.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		gridView.setOnTouchListener(new FlipperOnTouchListener());
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, 
					int position, long id) {

				TFActivity context = (TFActivity)getContext();
				ISubMenuContainer container = context.getActionbarManager().getSubContainer();
				// The submenu depth is reset on every click; inserting marks the submenu closable,
				// while changing type or style marks it not closable.
				container.initDepth();
				if (actionId == R.id.calc_act_insert_chart) {
					container.setSubmenuClosable(true);
				} else if (actionId == R.id.calc_act_chart_type || actionId == R.id.calc_act_chart_style) {
					container.setSubmenuClosable(false);
				}
				
				Extras extras = new Extras();
				if (actionId == R.id.calc_act_insert_chart || actionId == R.id.calc_act_chart_type) {
					// The id was set from item[1] in getView, so tapping the pie thumbnail sends
					// 20.
					extras.put("chart_type_chooser", (byte) v.getId());
				} else if (actionId == R.id.calc_act_chart_style) {
					extras.put("chart_style_chooser", (byte) v.getId());
					// For the style action the type sent is still the parsed one, because
					// onTouchEvent changes typeOfSelectedChartShape only for the type action.
					extras.put("chart_type_chooser", typeOfSelectedChartShape);
				}
				
				// The action is looked up by the same id that built this chooser, so the handler
				// for that menu entry receives the choice.
				context.getAction(actionId).action(extras);
			}
		});
		
		// Any partial last row counts as one extra row: 12 items in 3 columns give 4 rows, and 4
		// items would give 1 + 1 = 2.
		int remainder = 0;
		if ((remainder = gridAdapter.getCount() % GRIDVIEW_ITEMCOLUMN_COUNT) > 0) {
			remainder = 1;
		}
		
		// item rows plus one spacing above, between and below them
		int rows = gridAdapter.getCount() / GRIDVIEW_ITEMCOLUMN_COUNT + remainder;
		// With unscaled 73dp cells and 5dp spacing, 4 rows need 4*73 + 5*5 = 317dp, in pixels
		// after rounding.
		int height = (rows * GRIDVIEW_ITEM_HEIGHT)
						+ ((rows + 1) * GRIDVIEW_PADDING_N_SPACING);
		// The layout height is set to the computed total, so it matches the rows rather than the
		// grid's own measurement.
		addView(gridView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
	}

	/**
	 * Builds a single-page list for the popup; actions other than insert, type and style get null
	 * and no chooser is built.
	 */
	public static ArrayList<View> createViewList(Context context, int actionId) {
		int id;
		if (actionId == R.id.calc_act_insert_chart) {
			id = R.string.calc_insert_chart;
		} else if (actionId == R.id.calc_act_chart_type) {
			id = R.string.calc_chart_type;
		} else if (actionId == R.id.calc_act_chart_style) {
			id = R.string.calc_chart_style;
		} else {
			return null;
		}
		
		ArrayList<View> viewList = new ArrayList<View>();
		ChartChooser chooser = new ChartChooser(context, actionId);
		// The page's title string is stored as a tag under the key 222222222, where the popup code
		// can read it.
		chooser.setTag(222222222, context.getResources().getString(id));
		viewList.add(chooser);
		return viewList;
	}

	/**
	 * The chooser is itself the page content, because the grid was added as its child.
	 */
	@Override
	protected View getContentsView() {
		return this;
	}
	
	/**
	 * Adapter over one table; getItem and getItemId return placeholders, so the click handler
	 * relies on each view's id rather than on the adapter.
	 */
	private final class GridAdapter extends BaseAdapter {

		private Context context;
		private int[][] items;
		private Paint selectedPaint;

		GridAdapter(Context context, int[][] items) {
			this.context = context;
			this.items = items;
			
			// The frame paint is created only for the actions that use ChartItemView; insert cells
			// are plain ImageViews and never need it.
			if (actionId == R.id.calc_act_chart_type || actionId == R.id.calc_act_chart_style) {
				selectedPaint = new Paint();
				selectedPaint.setStyle(Paint.Style.STROKE);
				selectedPaint.setStrokeWidth(GRIDVIEW_ITEM_PADDING);			
				selectedPaint.setStrokeJoin(Paint.Join.ROUND);
				selectedPaint.setColor(Color.parseColor("#4fbfd3"));
				selectedPaint.setAntiAlias(true);
			}
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View v, ViewGroup vg) {
			// A new view is built on each call and the recycled view v is ignored, so the id and
			// size are set freshly every time.
			int[] item = items[i];
			ImageView imageView;
			if (actionId == R.id.calc_act_chart_type || actionId == R.id.calc_act_chart_style) {
				imageView = new ChartItemView(context, selectedPaint);
			} else {
				imageView = new ImageView(context);
			}
			imageView.setImageDrawable(context.getResources().getDrawable(item[0]));
			// item[1] is stored as the view id; the click handler and ChartItemView read the type
			// or style code back from it.
			imageView.setId(item[1]);
			
			imageView.setPadding(GRIDVIEW_ITEM_PADDING, GRIDVIEW_ITEM_PADDING,
					GRIDVIEW_ITEM_PADDING, GRIDVIEW_ITEM_PADDING);
			imageView.setLayoutParams(new AbsListView.LayoutParams(GRIDVIEW_ITEM_WIDTH, GRIDVIEW_ITEM_HEIGHT));

			return imageView;
		}
	}
	
	/**
	 * Thumbnail cell that draws a frame around itself when its id equals the current selection for
	 * the active action.
	 */
	private final class ChartItemView extends ImageView {
		
		private Paint selectedPaint;

		ChartItemView(Context context, Paint selectedPaint) {
			super(context);
			this.selectedPaint = selectedPaint;
		}

		@Override
		protected final void onDraw(Canvas canvas) {
			
			// The rectangle is inset by half the stroke width so the whole stroke stays inside the
			// cell: with a 4px padding it runs from 2 to width-2. Drawing before super.onDraw
			// places the image on top, while the frame stays visible in the padding around it.
			if (actionId == R.id.calc_act_chart_type && getId() == typeOfSelectedChartShape
					|| actionId == R.id.calc_act_chart_style && getId() == styleOfSelectedChartShape) {
				canvas.drawRect(GRIDVIEW_ITEM_PADDING / 2,
								GRIDVIEW_ITEM_PADDING / 2,
								GRIDVIEW_ITEM_WIDTH - (GRIDVIEW_ITEM_PADDING / 2),
								GRIDVIEW_ITEM_HEIGHT - (GRIDVIEW_ITEM_PADDING / 2),
								selectedPaint);
			}
			
			super.onDraw(canvas);
		}
		
		@Override
		public final boolean onTouchEvent(MotionEvent event) {
			
			// The id is recorded on ACTION_DOWN, before the grid's click handler runs on release,
			// so onDraw sees the new selection the next time the cell is drawn.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (actionId == R.id.calc_act_chart_type) {
					typeOfSelectedChartShape = (byte) this.getId();
				} else if (actionId == R.id.calc_act_chart_style) {
					styleOfSelectedChartShape = (byte) this.getId();
				}
				break;

			default:
				break;
			}
			
			// A plain ImageView is not clickable by default, so super normally returns false and
			// the GridView still receives the tap for its item-click handling.
			return super.onTouchEvent(event);
		}
	}

	/**
	 * @param type chart type as given by ChartTypeParser
	 * @return true if the type is offered by this chooser
	 */
	public static boolean isSupportedType(byte type) {
		// Linear scan over the type codes in TYPE_ITEMS; the byte widens to int for the
		// comparison, and -1 (no type) matches no row, so it returns false.
		for (int[] is : TYPE_ITEMS) {
			if (is[1] == type)
				return true;
		}
		return false;
	}
}
