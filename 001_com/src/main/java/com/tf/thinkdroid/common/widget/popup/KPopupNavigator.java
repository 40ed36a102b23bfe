package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.Dip;

/**
 * 
 * <p>
 * ViewFlipper's indication navigator class.<br>
 * This class express the number of currently displayed views with button images.
 * </p>
 *
 */
public class KPopupNavigator extends LinearLayout implements ViewFlipperChangeListener {
	
	/** ViewFlipper controller */
	private ViewFlipperController controller = null;
	/** gap between PageButton */
	private final int BUTTON_GAP = Math.round(Dip.px2dip(5));
	/** flipper */
	private ViewFlipper flipper;
	
	/**
	 * Constructor.
	 * 
	 * @param context The context
	 * @param flipper Hooked view flipper
	 */
	public KPopupNavigator(Context context, ViewFlipper flipper){
		super(context);
		this.flipper = flipper;
		
		this.setPadding(0, 0, 0, 0);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
	}
	
	/**
	 * Changes the state of the box button in Navigator.
	 * Updating the button selected and unselected state.
	 * 
	 * @param index index of the selected button
	 */
	private void onDrawNavigator(int index){
		// The loop bound is the flipper's child count, so this layout must hold one PageButton per
		// flipper child, or getChildAt returns null or the cast fails.
		for (int i = 0; i < flipper.getChildCount(); i++) {
			PageButton pb = (PageButton)getChildAt(i);
			
			if(i != index){
				pb.setNormalBackground();
			}else{
				pb.setSelectedBackground();
			}
		}
	}
	
	/**
	 * Get the view flipper controller
	 * 
	 * @return ViewFlipper controller
	 */
	public final ViewFlipperController getController() {
		return controller;
	}

	@Override
	public final void onFlipperViewChanged(ViewFlipperChangeEvent changedViewEvent) {
		// redraw the navigator with indicater icons
		if(changedViewEvent.eventType == 2) {
			PageButton pb = null;
			LinearLayout.LayoutParams layout = null;
			Resources r = getContext().getResources();
			
			for (int i = 0; i < flipper.getChildCount(); i++) {
				// A ContentView at index 0 gets the home button, which is added but hidden, so
				// button indices still match flipper child indices.
				if( i == 0 && flipper.getChildAt(i) instanceof ContentView ) {
					// home navigator
					Drawable normal = r.getDrawable(R.drawable.kpopup_navigator_home);
					Drawable selected = r.getDrawable(R.drawable.kpopup_navigator_home_selected);
					
					layout = new LinearLayout.LayoutParams(normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
					// The home button has only a right margin; every other button gets BUTTON_GAP
					// on both sides.
					layout.setMargins(0, 0, BUTTON_GAP, 0);
					
					pb = new PageButton(getContext(), normal, selected);
					pb.setId(i);
					pb.setBackgroundDrawable(normal);
					pb.setVisibility(View.GONE);
					
				}else {
					// general navigator
					Drawable normal = r.getDrawable(R.drawable.indicator1);
					Drawable selected = r.getDrawable(R.drawable.indicator2);
					
					layout = new LinearLayout.LayoutParams(normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
					layout.setMargins(BUTTON_GAP, 0, BUTTON_GAP, 0);
					
					pb = new PageButton(getContext(), normal, selected);
					pb.setId(i);
					// Index 0 starts selected, matching a flipper that begins on its first child.
					if(i == 0){
						pb.setSelectedBackground();
					}
					else {
						pb.setNormalBackground();
					}
				}
				// Buttons are appended without clearing first, so an event of type 3 is needed
				// before a repeated rebuild to avoid duplicate buttons.
				addView(pb, layout);
			}

		} else if(changedViewEvent.eventType == 3) {
			this.removeAllViews();

		} else {
			// highlight the button of the displayed view
			if( changedViewEvent.eventType == 0 ) {
				onDrawNavigator(changedViewEvent.extra);
	
			}else if( changedViewEvent.eventType == 1 ) {
				onDrawNavigator(changedViewEvent.extra);
			}
		}
	}
	
	/**
	 * Attaches the view flipper controller to this Navigator.
	 * 
	 * @param controller
	 *            The view flipper controller to attach to the indicator
	 */
	public void setViewFlipperController(ViewFlipperController controller) {
		this.controller = controller;
	}

	/**
	 * <p>
	 * A PageButton for ViewFlipper's indication navigator class.
	 * PageButton has two button images. normal and selected.
	 * When you click on the button, showing a different button image.
	 * This is able to represent the currently selected item in the button.
	 * </p>
	 * 
	 *
	 */
	private final class PageButton extends Button {
		private Drawable normal;
		private Drawable selected;
		
		public PageButton(Context context, Drawable n, Drawable s){
			super(context);
			this.normal = n;
			this.selected = s;
		}
		
		@Override
		public final boolean	onTouchEvent(MotionEvent event){
			return true;
		}
		
		public final void setNormalBackground(){
			// A null drawable leaves the current background unchanged.
			if( this.normal != null) {
				setBackgroundDrawable(this.normal);
			}
		}
	
		public final void setSelectedBackground(){
			if( this.selected != null) {
				setBackgroundDrawable(this.selected);
			}
		}
	}
}
