package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;

/**
 * 
 * <p>
 * The Class of indicating logical groups among KPopupItems.<br>
 * This logical group can be expressed with lines and margins.
 * </p>
 *
 */
public class KPopupGroupSeperator extends LinearLayout {
	
	/** The context */
	private Context context;
	
	/**
	 * Constructor.
	 * 
	 * @param context The context
	 */
	public KPopupGroupSeperator(Context context){
		super(context);
		this.context = context;
		
		// Horizontal padding is always 10dip; only the vertical margin depends on the platform
		// level, 10dip on Honeycomb or higher and 5dip below.
		final int padding = KPopupUtils.dipToPixel(context, 10);
		final int margin;
		if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) { // Honeycomb or higher
			margin = KPopupUtils.dipToPixel(context, 10);
		} else {
			margin = KPopupUtils.dipToPixel(context, 5);
		}
		this.setPadding(padding, margin, padding, margin);
		
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// The separator is two stacked 1dip-high strips, a darker line over a lighter one, added
		// in that order so the dark line sits on top.
		TextView tv0 = new TextView(this.context);
		tv0.setMaxHeight(KPopupUtils.dipToPixel(this.context, 1));
		tv0.setBackgroundColor(Color.rgb(177, 177, 177)); // B1B1B1
		// A single space gives the TextView content to measure, while the max height still caps it
		// at 1dip.
		tv0.setText(" ");
		tv0.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView tv1 = new TextView(this.context);
		tv1.setMaxHeight(KPopupUtils.dipToPixel(this.context, 1));
		tv1.setBackgroundColor(Color.rgb(221, 221, 221)); // DDDDDD
		tv1.setText(" ");
		tv1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		this.addView(tv0);
		this.addView(tv1);
	}

}
