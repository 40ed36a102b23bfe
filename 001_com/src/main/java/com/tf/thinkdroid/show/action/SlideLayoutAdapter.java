package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;

import java.util.ArrayList;

/**
 * Lists each master that has layouts as two rows: a title row followed by a grid of its layouts.
 */
final class SlideLayoutAdapter extends BaseAdapter {
	
	/** the title text color of each master */
	private final int TITLE_TEXT_COLOR = Color.parseColor("#a5d4ff");
	private FormatSlideLayoutAction fsa;
	private final ShowDoc showDoc;
	/** have master list of show document */
	private ArrayList<Master> masterList;
	
	/**
	 * constructor
	 * @param formatSlideLayoutAction the action showing the layout dialog
	 * @param showDoc document whose masters having layouts are listed
	 * */
	public SlideLayoutAdapter(FormatSlideLayoutAction formatSlideLayoutAction, final ShowDoc showDoc) {
		this.fsa = formatSlideLayoutAction;
		this.showDoc = showDoc;
		masterList = new ArrayList<Master>();
		
		/* initialize master list */
		ArrayList<Master> mList = showDoc.getMasterList();
		for(Master m : mList) {
			// Masters without any layout ids are left out of the list.
			if(showDoc.getLayoutIdList(m).size() > 0)// that this master has layout id list.
				masterList.add(m);
			
		}
	}
	
	public static int getColumnCount(Context context) {
		Configuration configuration = context.getResources().getConfiguration();
		return configuration.orientation == Configuration.ORIENTATION_PORTRAIT//
				? 2 : 3;
	}
	
	/** get sub view which has some slide layout row */
	private View getSlideLayoutView(Context context, Master master) {

		int w = fsa.getDialogWidth();
		int numColumns = getColumnCount(context);
		// Each layout cell is three quarters of one column's share of the dialog width; the
		// integer division happens before the scaling.
		float slideLayoutSize = (w / numColumns) * 0.75f;
		int count = showDoc.getLayoutIdList(master).size();
		ArrayList<Integer> idList = showDoc.getLayoutIdList(master);
		
		GridView grid = new GridView(context);
		grid.setNumColumns(numColumns);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		int itemSize = Math.round(slideLayoutSize);
		// This is the row count rounded up: for example, 5 layouts in 2 columns need 3 rows.
		int requiredHeight = count / numColumns + (count % numColumns != 0 ? 1 : 0);
		grid.setLayoutParams(new AbsListView.LayoutParams(//
				ViewGroup.LayoutParams.WRAP_CONTENT, itemSize * requiredHeight));
		
		LayoutAdapter adapter = new LayoutAdapter(fsa, showDoc, idList, master);
		grid.setAdapter(adapter);
		
		grid.setOnItemClickListener(new SlideLayoutOnItemClickListener(fsa));
		grid.setGravity(Gravity.CENTER);

		return grid;
	}
	//
	// BaseAdapter methods start
	//

	/**
	 * @return master list size * 2, a title row and a layout grid per master,
	 *         or 1 when there is no master
	 */
	public int getCount() {
		// With no masters a single title row is shown, carrying the placeholder text.
		return masterList.size() != 0 ? masterList.size() * 2 : 1;
	}
	
	public Object getItem(int position) {

		return null;
	}
	
	public long getItemId(int position) {

		return 0;
	}

	public boolean isEnabled(int position) {

		// Only the grid rows at odd positions are enabled; title rows cannot be clicked.
		return position % 2 != 0;
	}

	public View getView(int position, View convertView, android.view.ViewGroup parent) {
		
		View ret = null;
		
		if(position % 2 == 0) {// if this position's item is title.
			String title = "Have no master/layout";
			if(masterList.size() != 0) 
				title = masterList.get(position != 0 ? position / 2 : 0).getName();
			
			// The title text is set only on a newly created view or when a recycled one shows
			// different text.
			if(!(convertView instanceof TextView)) {
				Context ctx = parent.getContext();
				TextView textView = new TextView(ctx);
				textView.setTextAppearance(ctx, android.R.style.TextAppearance_Large);
				textView.setTextColor(TITLE_TEXT_COLOR);
				textView.setGravity(Gravity.CENTER);
				textView.setText(title);
				textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				
				ret = textView;
			}else {// if view is a TextView and the text is not same. we must reset
							// the text for showing correct title.
				if (!((TextView) convertView).getText().equals(title)) {
					((TextView) convertView).setText(title);
				}
				ret = convertView;
			}
		} else {// if this position's item is not title.
			Master master = masterList.get(position / 2);
			Context context = parent.getContext();
			
			// Only on tablets is a recycled grid reused, and only when it still shows the same
			// master; otherwise a new grid is always built.
			if (fsa.isTablet) {
				if(convertView instanceof GridView) {
					LayoutAdapter adapter = (LayoutAdapter) ((GridView) convertView).getAdapter();
					
					// if the master has been changed
					if(!adapter.master.equals(master)) {
						ret = getSlideLayoutView(context, master);
					}else {
						ret = convertView;
					}
				} else {
					ret = getSlideLayoutView(context, master);
				}
			}else {
				ret = getSlideLayoutView(context, master);
			}
		}
		
		return ret;
	}
	
	//
	// BaseAdapter methods end
	//
	
}
