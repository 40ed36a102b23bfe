/*
 * A popup color picker laid out vertically: an optional row of Automatic/None buttons above an
 * eight-column grid of color swatches. Both the buttons and the grid build an Intent with a
 * "color" extra, plus "automatic" for the automatic choice. They hand it, with the chooser's
 * actionId and RESULT_OK, to the hosting ActionFrameWorkActivity's changeColor. Touches on the
 * grid go through the inherited FlipperOnTouchListener, so a horizontal swipe over the swatches
 * can turn the popup page.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.ActionbarUISet;

import java.util.ArrayList;

public class StandardColorChooser extends SweepableView
{
	public StandardColorChooser(Context context)
	{
		super(context);
		initColorChooser(context);
	}
	
	/**
	 * The flags must be assigned before initColorChooser, since initSpecialColorItem reads them to
	 * decide which buttons to add. The one-argument constructor leaves both false, so it gets no
	 * button row.
	 */
	public StandardColorChooser(Context context, int actionId, boolean mUseNone, boolean mUseAutomatic)
	{
		super(context);
		this.actionId = actionId;
		this.mUseNone = mUseNone;
		this.mUseAutomatic = mUseAutomatic;
		initColorChooser(context);
	}
	
	private void initColorChooser(Context context)
	{
		// Picks the action bar UI set by SDK level: one theme value from Honeycomb on, another
		// below it.
		int theme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 7 : 0;
				
		uiSet = ActionbarUISet.getActionbarUISet(context, theme);
		
		setPadding(15, 0, 15, 0);
		// The call order sets the layout: the special-button row is added first and so sits above
		// the grid.
		initSpecialColorItem(context);
		initGridItem(context);
	}
	
	protected final int GRIDVIEW_COLUMN_NUM = 8;
	protected GridView colorGridItems;
	protected GridAdapter gridAdapter;
	protected ActionbarUISet uiSet;
	protected boolean mUseNone = false;
	protected boolean mUseAutomatic = false;
	protected int actionId;
	
	@Override
	protected View getContentsView() {
		return this;
	}

	protected void initGridItem(Context context)
	{
		gridAdapter = new GridAdapter(context);
		colorGridItems = new GridView(context);
		colorGridItems.setAdapter(gridAdapter);
		colorGridItems.setOnItemClickListener(new GridOnItemClickListener());
		colorGridItems.setOnTouchListener(new FlipperOnTouchListener());
		colorGridItems.setPadding(0, 0, 0, 0);
		colorGridItems.setNumColumns(GRIDVIEW_COLUMN_NUM);
		colorGridItems.setVerticalSpacing(5);
		colorGridItems.setHorizontalSpacing(5);
		colorGridItems.setGravity(Gravity.CENTER);

		RectShape shape = new RectShape();
		shape.resize(30, 30);
		ShapeDrawable selectorDrawable = new ShapeDrawable(shape);
		colorGridItems.setSelector(selectorDrawable);
		// The height allows 35 px per row (a 30 px cell plus 5 px spacing). The integer division
		// rounds down; for example, 40 items give 5 rows and 175 px.
		int gridHeight = (gridAdapter.getCount() / GRIDVIEW_COLUMN_NUM) * 35;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, gridHeight);
		this.addView(colorGridItems, params);
	}
	
	protected void initSpecialColorItem(Context context)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setPadding(0, 0, 0, 15);
		// Each special button is 134 x 32 px with 3 px side margins. The tag set on each button is
		// what SpecialColorOnClickListener matches.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(134, 32);
		l.setMargins(3, 0, 3, 0);
		if(mUseAutomatic)
		{
			Button autoButton = new SpecialColorButton(context, 1);
			autoButton.setOnClickListener(new SpecialColorOnClickListener());
			autoButton.setTag("AUTO");
			linearLayout.addView(autoButton, l);
		}
		
		if(mUseNone)
		{
			Button noColorButton = new SpecialColorButton(context, 0);
			noColorButton.setOnClickListener(new SpecialColorOnClickListener());
			noColorButton.setTag("None");
			linearLayout.addView(noColorButton, l);
		}
		
		// The row is attached only when it holds at least one button.
		if(mUseAutomatic || mUseNone)
		{
			this.addView(linearLayout);
		}
	}
	
	public class SpecialColorButton extends Button
	{
		/**
		 * @param type 1 for the automatic button, 0 for the no-color button
		 */
		public SpecialColorButton(Context context, int type)
		{
			super(context);
			Resources resource = getResources();
			// Any type other than 1 or 0 leaves the button without text.
			if (type == 1)
			{
				this.setText(resource.getString(R.string.auto));
			}
			else if(type == 0)
			{
				this.setText(resource.getString(R.string.none));
			}
			this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_specialcolor));
			this.setTextColor(TFPopupDimensUtil.getColorChooserButtonTextColor());
			this.setPadding(0, 0, 0, 0);
		}
	}
	


	final class SpecialColorOnClickListener implements OnClickListener
	{
		public final void onClick(View v)
		{
			Intent intent = new Intent();
			// Automatic sends color 1 with the automatic flag, the same pair the grid sends for a
			// swatch whose value is 1. None sends color 0.
			if(v.getTag().equals("AUTO"))
			{
				intent.putExtra("color", 1);
				intent.putExtra("automatic", true);
			}
			else if(v.getTag().equals("None"))
			{
				intent.putExtra("color", 0);
			}
			
			Activity owner = (Activity) getContext();
			// The result goes out only when the context is an ActionFrameWorkActivity; otherwise
			// the click does nothing.
			if( owner != null &&  owner instanceof ActionFrameWorkActivity ){
				ActionFrameWorkActivity activity = (ActionFrameWorkActivity)owner;
				
				activity.changeColor(actionId, Activity.RESULT_OK, intent);
			}			
		}
	}
	
	final class GridOnItemClickListener implements android.widget.AdapterView.OnItemClickListener
	{
		 public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
		 {
			 // The position maps straight to the adapter list, which has no header cells.
			 ColorItem item = (ColorItem) gridAdapter.getItem(position);
			 Intent intent = new Intent();
			 intent.putExtra("color", item.color);
			 
			 // A color value of 1 stands for the automatic color.
			 if(item.color == 1) {
				 intent.putExtra("automatic", true);
			 }
			 
			 Activity owner = (Activity) getContext();
			 if( owner != null &&  owner instanceof ActionFrameWorkActivity ){
				 ActionFrameWorkActivity activity = (ActionFrameWorkActivity)owner;
				 	
				 activity.changeColor(actionId, Activity.RESULT_OK, intent);
			 }			
		 }
	 }	 
	 
	 static protected final class ColorItem
	 {
		 public int color;
		 public String name;
		 public final String toString()
		 {
			 return name;
		 }
	 }	
	 
	 final class GridAdapter extends BaseAdapter
	 {
		 private Context mContext;
		 private ArrayList<ColorItem> colorItems =  new ArrayList<ColorItem>();
		 public GridAdapter(Context context)
		 {
			 mContext = context;
			 int list[] = KPopupConstants.COLORVALUES;
			 String colorNames[] = KPopupConstants.COLORNAMES;
			 // The loop starts at 1, so entry 0 of the value and name arrays is never shown. The
			 // two arrays are indexed together and must line up.
			 for(int i = 1; i < list.length; i++)
			 {
				 ColorItem item = new ColorItem();
				 item.color = list[i];
				 item.name = colorNames[i];
				 colorItems.add(item);
			 }
		 }		 
		 
		public final int getCount()
		{
			return colorItems.size();
		}

		public final Object getItem(int position)
		{
			return colorItems.get(position);
		}

		public final long getItemId(int position)
		{
			// All items share id 0; the click listener uses the position, not the id.
			return 0;
		}

		public final View getView(int position, View convertView, ViewGroup parent)
		{
			ImageView cell = new ImageView(mContext)
			{
				@Override
				public final boolean onTouchEvent(MotionEvent event)
				{
					return super.onTouchEvent(event);
				}
			};
			// Each cell is a fresh 30 x 30 px square filled with the item's color, matching the
			// grid's 30 x 30 selector shape.
			cell.setLayoutParams(new AbsListView.LayoutParams(30, 30));
			cell.setBackgroundColor(colorItems.get(position).color);
			return cell;
		}
	}
}
