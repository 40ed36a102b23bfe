/*
 * Builds a small cross of arrow buttons: one row with the up button between two invisible spacers,
 * and a second row with left, down and right. When the view is created inside a TFActivity, each
 * arrow by default sends a synthetic D-pad key-up event through the activity's move-caret action,
 * so tapping behaves like pressing that key. setButtonsAction or the single setters replace those
 * defaults with activity actions looked up by ID.
 */
package com.tf.thinkdroid.write.editor.widget.actionitem;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.write.R;

public class ArrowButtonsView extends LinearLayout {
	private ImageButton upButton, downButton, leftButton, rightButton;
	private TFActivity activity;
	
	public ArrowButtonsView(Context context) {
		this(context, null);
	}
	
	private ArrowButtonsView(Context context, int[] btnActions) {
		super(context);
		init(context);
		// activity is set only when init finds a TFActivity; otherwise the buttons are never
		// created, so no listeners can be attached.
		if (activity != null) {
			setDefaultClickListener(upButton,KeyEvent.KEYCODE_DPAD_UP);
			setDefaultClickListener(downButton,KeyEvent.KEYCODE_DPAD_DOWN);
			setDefaultClickListener(leftButton,KeyEvent.KEYCODE_DPAD_LEFT);
			setDefaultClickListener(rightButton,KeyEvent.KEYCODE_DPAD_RIGHT);
		}
	}
	
	private void init(Context context) {
		LinearLayout row1 = null;
		LinearLayout row2 = null;
		ImageButton space1,space2				;
		
		// Returning here leaves the view empty and every button field null.
		if(!(context instanceof TFActivity)){
			return;
		}
		activity = (TFActivity) context;
		Resources resources = getResources();
		
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL );
		row1 = new LinearLayout(context);
		row2 = new LinearLayout(context);
		
		upButton = new ImageButton(context);		
		downButton = new ImageButton(context);
		leftButton = new ImageButton(context);
		rightButton = new ImageButton(context);
		space1 = new ImageButton(context);
		space2 = new ImageButton(context);
		
		upButton.setImageDrawable(resources.getDrawable(R.drawable.btn_align_center));
		downButton.setImageDrawable(resources.getDrawable(R.drawable.btn_align_center));
		leftButton.setImageDrawable(resources.getDrawable(R.drawable.btn_align_left));
		rightButton.setImageDrawable(resources.getDrawable(R.drawable.btn_align_right));
		// The spacers get a drawable like the arrows so they measure the same size, and INVISIBLE
		// rather than GONE keeps their space, which centers the up button above the down button.
		space1.setImageDrawable(resources.getDrawable(R.drawable.btn_align_center));
		space2.setImageDrawable(resources.getDrawable(R.drawable.btn_align_center));
		
		space1.setVisibility(View.INVISIBLE);
		space2.setVisibility(View.INVISIBLE);
		
		row1.addView(space1);			//0
		row1.addView(upButton);			//1
		row1.addView(space2);			//2	
				
		row2.addView(leftButton);		//3
		row2.addView(downButton);		//4
		row2.addView(rightButton);		//5
		
		this.addView(row1);
		this.addView(row2);
	}
	
	/**
	 * A view holds a single click listener, so this replaces any earlier one, including the
	 * default caret-move listener.
	 */
	private void setButtonAction(final ImageButton btn, final int actionID) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TFAction action = activity.getAction(actionID);
				action.action(new Extras());
			}
		});
	}
	
	private void setDefaultClickListener(final ImageButton btn,final int keyID){
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an ACTION_UP event with the arrow's keycode is built; it rides in the
				// Extras to the move-caret action.
				final KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyID);
				final Extras extra = new Extras(1);
				TFAction.setExtraKeyEvent(extra, keyEvent);
				
				TFAction fAction = activity.getAction(R.id.write_action_move_caret);
				fAction.action(extra);								
			}
		});
	}
	
	/**
	 * Expects at least four IDs in up, down, left, right order. It does nothing outside a
	 * TFActivity, while the single setters below assume the buttons exist.
	 */
	public void setButtonsAction(int[] actions) {
		if (activity != null) {
			setUpButtonAction(actions[0]);
			setDownButtonAction(actions[1]);
			setLeftButtonAction(actions[2]);
			setRightButtonAction(actions[3]);
		}
	}
	
	
	public void setDownButtonAction(int actionID) {
		setButtonAction(downButton, actionID);
	}
	
	public void setLeftButtonAction(int actionID) {
		setButtonAction(leftButton, actionID);
	}
	
	public void setRightButtonAction(int actionID) {
		setButtonAction(rightButton, actionID);
	}
	
	public void setUpButtonAction(int actionID) {
		setButtonAction(upButton, actionID);
	}
}
