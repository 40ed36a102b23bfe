/*
 * Builds a full-width horizontal bar whose only child is a horizontal scroll view holding a
 * centred row. addItem appends views to that row, so items beyond the bar's width can be scrolled
 * into view.
 */
package com.tf.thinkdroid.write.editor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ScrollButtonView extends LinearLayout {
	
	protected HorizontalScrollView mHscrollView;
	protected LinearLayout mContentView;
	
	public ScrollButtonView(Context context) {
		super(context);
		
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT
		);
		
		this.setLayoutParams(params);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		
        final LinearLayout layout = this;
        
		Context skContext = layout.getContext();
		
		mHscrollView = new HorizontalScrollView(skContext);
		mContentView = new LinearLayout(skContext);
		mContentView.setGravity(Gravity.CENTER);
		mContentView.setOrientation(LinearLayout.HORIZONTAL);
		mContentView.setLayoutParams(
			new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT
			)
		);
		// The row wraps its content, which lets the scroll view scroll once the row grows wider
		// than the bar.
		mHscrollView.addView(mContentView);
		
		this.addView(mHscrollView);
	}
	
	public final void addItem(View v){
		mContentView.addView(v);
	}

}
