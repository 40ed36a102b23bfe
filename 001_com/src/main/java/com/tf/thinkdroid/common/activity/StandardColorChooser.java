package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;

/**
 * The activity to make users choose one of standard colors.
 */
public class StandardColorChooser extends ListActivity implements AdapterView.OnItemClickListener, Fragile {

	/**
	 * Marker colour for the automatic entry; it is the same int as ARGB 0x00000001, so a palette
	 * entry with that value would also read as automatic.
	 */
	private static final int AUTO = 1;
	
	public static final String EXTRA_USE_NONE = "none";
	public static final String EXTRA_USE_AUTO = "automatic";
	
	private ArrayAdapter<ColorItem> adapter;
	private boolean useAuto = false;
	private boolean useNone = true;

	/**
	 * Adds all of list item into the adapter.
	 */
	private void addColorItems(){
		int[] colors = getResources().getIntArray(R.array.colorchooser_standard_color_value);
		String[] names = getResources().getStringArray(R.array.colorchooser_standard_color_name);
		
		//if use none, add the color-none item first.
		int i = useNone ? 0 : 1;
		
		// The automatic entry, if used, always comes first in the list.
		if (useAuto) {
			ColorItem item = new ColorItem();
			item.color = AUTO;
			item.name = getString(R.string.automatic);
			adapter.add(item);
		}
		
		for (; i < colors.length; i++) {
			ColorItem item = new ColorItem();
			item.color = colors[i];
			item.name = names[i];
			adapter.add(item);
		}
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView list = getListView();
        list.setOnItemClickListener(this);
        adapter = new ColorListAdapter(this);
        list.setAdapter(adapter);
        
     // check whether to support none and automatic
        Intent i = getIntent();
        if(i != null){
        	// Without an intent, none stays on and automatic stays off.
        	useNone = i.getBooleanExtra(EXTRA_USE_NONE, true);
        	useAuto = i.getBooleanExtra(EXTRA_USE_AUTO, false);
        }
        
        addColorItems();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ColorItem item = adapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("color", item.color);
		// The extra flag lets the caller tell automatic apart from a real colour that has the same
		// int value.
		if(item.color == AUTO){
			intent.putExtra(EXTRA_USE_AUTO, true);
		}
		setResult(Activity.RESULT_OK, intent);
		
		/*
		If this Activity is embedded as a child, the result should be delivered to the parent.
		 */
		Activity activity = getParent();
		if(activity != null){
			activity.setResult(Activity.RESULT_OK, intent);
		}
		
		finish();
	}
	
	private final class ColorListAdapter extends ArrayAdapter<ColorItem>{

		public ColorListAdapter(Context context) {
			super(context, R.layout.color_item, R.id.color_name);
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			ViewHolder holder;
			// A new row has no holder yet; a reused row already carries one in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				holder.colorView = view.findViewById(R.id.color_preview);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			ColorItem item = adapter.getItem(position);
			Context c = getContext();
			
			// The colour is set on this drawable for each row; it is mutated so that rows do not
			// share one colour state.
			GradientDrawable d = (GradientDrawable) c.getResources().getDrawable(R.drawable.shape_rounded_color_preview).mutate();
			d.setColor(item.color);
			holder.colorView.setBackgroundDrawable(d);
			return view;
		}
		
	}

	private static final class ColorItem{
		public int color;
		public String name;
		@Override
		public final String toString(){
			return name;
		}
	}
	
	private static final class ViewHolder{
		public View colorView;
	}
}
