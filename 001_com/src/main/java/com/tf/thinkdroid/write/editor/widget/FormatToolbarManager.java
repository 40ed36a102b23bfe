/*
 * Manages the write editor's format toolbar. It wraps the layout's toolbar in a horizontally
 * scrolling strip, fills it with grouped toolbar items and separators, and shows or hides it from
 * a fold button. The shown/hidden flag is persisted as "folding" in the private "formatPreference"
 * file, and the constructor flips it through swipeFormatToolbar. Item views are registered by
 * action ID in mItems and grouped action IDs in mGroups. toggleGroupItem uses both maps to
 * deselect the rest of a group, while the update methods ask the activity for each item's
 * WriteAction to refresh enabled and selected states.
 */
package com.tf.thinkdroid.write.editor.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.actionitem.TouchItem;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.widget.actionitem.FormatToolbarTouchListGroupItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class FormatToolbarManager {
	
	protected WriteEditorActivity writeActivity;
	protected Resources resources;
	
	protected ViewAnimator mFormatToolbar;
	protected ImageView mFormatToolbarShadow;
	protected ImageButton mFormatToolbarButton;
	protected LinearLayout mScrollButtonView;
	
    protected Drawable mSeparatorBackground;
    protected Drawable mBackgroundDrawable;
    protected Drawable mBackgroundShdowDrawable;
    protected Drawable mFormatToolbarButton_foldingDrawable;
    protected Drawable mFormatToolbarButton_unFoldingDrawable;
	
    protected Context context;
    /**
     * After swipeFormatToolbar runs, true means the toolbar is visible and false means it is gone;
     * the same value is saved as "folding".
     */
    protected boolean isFolding;
    protected int uISetType = 0;
    /**
     * Grows by one slot per putActionID call and stays null until the first call.
     */
    protected int[] mFormatToolbarActionIDs;
    
    /** HashMap<ActionID, View> of the registered toolbar items. **/
    protected HashMap<Integer, View>mItems = new HashMap<Integer, View>();
    /** HashMap<GroupID, ActionID list> of the grouped toolbar items. **/
    protected HashMap<Integer, ArrayList<Integer> > mGroups = new HashMap<Integer, ArrayList<Integer>>();
	
	/**
	 * context must be the WriteEditorActivity whose layout holds the toolbar views, because it is
	 * cast to that type and searched with findViewById.
	 */
	public FormatToolbarManager(Context context, int uISetType){
		this.context = context;
		this.uISetType = 7;
		resources = context.getResources();
		writeActivity = (WriteEditorActivity)context;
	    SharedPreferences prefs = writeActivity.getSharedPreferences("formatPreference", Context.MODE_PRIVATE);
	    
	    // Defaults to true when nothing has been saved yet.
	    isFolding = prefs.getBoolean("folding", true);
	    
		mSeparatorBackground = resources.getDrawable(R.drawable.write_format_toolbar_separate);
		mBackgroundDrawable = resources.getDrawable(R.drawable.write_format_toolbar_bg);
		mBackgroundShdowDrawable = resources.getDrawable(R.drawable.write_format_toolbar_shadow);
		mFormatToolbar = (ViewAnimator)((Activity)this.context).findViewById(R.id.format_toolbar);
		mFormatToolbarShadow = (ImageView)((Activity)this.context).findViewById(R.id.format_toolbar_shadow);
		// The shadow is looked up and shown before the toolbar null check, so that view has to
		// exist in the layout.
		mFormatToolbarShadow.setVisibility(View.VISIBLE);
		
		if(mFormatToolbar != null){
		    // Both backgrounds tile horizontally; a drawable that is not a bitmap yields null
		    // here, and the view gets no background.
		    BitmapDrawable bitmap = getRepeatBackgroundDrawable(mBackgroundShdowDrawable);
		    mFormatToolbarShadow.setBackgroundDrawable(bitmap);
		    
		    mScrollButtonView = new ScrollButtonView(this.context);
		    bitmap = getRepeatBackgroundDrawable(mBackgroundDrawable);
		    mScrollButtonView.setBackgroundDrawable(bitmap);
			
			mFormatToolbar.addView(mScrollButtonView);
			
			// Inverts the loaded flag. Trace: a saved true leaves the toolbar gone and saves
			// false, and the next construction then shows it again. When the flag turns true here,
			// the selection refresh inside finds mItems still empty and returns at once.
			swipeFormatToolbar();
			mFormatToolbarButton = (ImageButton)((Activity)this.context).findViewById(R.id.format_toolbar_button);
			mFormatToolbarButton_foldingDrawable = resources.getDrawable(R.drawable.write_format_toolbar_button_fold);
			mFormatToolbarButton_unFoldingDrawable = resources.getDrawable(R.drawable.write_format_toolbar_button_unfold);
			
			if(mFormatToolbarButton != null){
				if(isFolding){
					mFormatToolbarButton.setImageDrawable(mFormatToolbarButton_unFoldingDrawable);
				}else{
				    mFormatToolbarButton.setImageDrawable(mFormatToolbarButton_foldingDrawable);
				}
				mFormatToolbarButton.setVisibility(View.VISIBLE);
				mFormatToolbarButton.setOnTouchListener(new View.OnTouchListener() {
	
					@Override
					public boolean onTouch(View v, MotionEvent event) {
					    
						final int action = event.getAction();
						
						// Only the finger-up event toggles the toolbar. Returning true consumes
						// every touch event, so the button's own touch handling is skipped.
						if (action == MotionEvent.ACTION_UP) {
                            swipeFormatToolbar();
							if(isFolding){
							    mFormatToolbarButton.setImageDrawable(mFormatToolbarButton_foldingDrawable);
							}else{
							    mFormatToolbarButton.setImageDrawable(mFormatToolbarButton_unFoldingDrawable);
							}
						}
						return true;
					}
				});
			}
		}
	}
	
	/**
	 * Builds one list group item from all of props' property sets and adds it to the strip. Each
	 * property set that has a group ID then has its action ID appended to that group's list, which
	 * is created on first use; duplicates are kept.
	 */
	public final void addListGroupItem(String dummyTitle, Drawable dummyDrawable, PopupItemProperties props){
	    
		addItemToFormatToolbar(new FormatToolbarTouchListGroupItem(context, this, null, null, null, props.getPropertySet()));
		ArrayList<PopupItemProperties.PropertySet> ps = props.getPropertySet();
		for(int i=0; i<ps.size(); i++){
		    PopupItemProperties.PropertySet prop = ps.get(i);
		    Integer groupID = prop.getGroupID();
		    if(groupID != null){
		        int itemId = prop.getActionID();
		        ArrayList<Integer> list = getGroup(groupID);
		        if(list == null) {
		            list = new ArrayList<Integer>();
		            mGroups.put(groupID, list);
		        }
		        list.add(itemId);
		    }
		}
	}
	
	private final ArrayList<Integer> getGroup(int groupID) {
        return mGroups.get(groupID);
    }
	
	/**
	 * Appends actionID by copying into an array one slot longer, so n calls copy O(n²) elements in
	 * total. Example: [3, 5] followed by 8 gives [3, 5, 8]. Returns actionID unchanged so the call
	 * can be used inline.
	 */
	public int putActionID(int actionID){
		if(mFormatToolbarActionIDs == null){
			mFormatToolbarActionIDs = new int[1];
		}else{
			int temp[] = mFormatToolbarActionIDs;
			mFormatToolbarActionIDs = new int[mFormatToolbarActionIDs.length + 1];
			System.arraycopy(temp, 0, mFormatToolbarActionIDs, 0, temp.length);
		}
		mFormatToolbarActionIDs[mFormatToolbarActionIDs.length - 1] = actionID;
		return actionID;
	}
	
	public void addSeparator(){
		ImageView separator = new ImageView(context);

		separator.setBackgroundDrawable(mSeparatorBackground);
		addItemToFormatToolbar(separator);
	}
	
    /**
     * Items go into the scroll view's inner row, not into the ViewAnimator directly.
     * mScrollButtonView is created only when the toolbar view was found.
     */
    private void addItemToFormatToolbar(View v) {
        ((ScrollButtonView) mScrollButtonView).addItem(v);

    }

    /**
     * Zero until a layout pass has measured the toolbar.
     */
    public int getFormatToolbarHeight() {
        return mFormatToolbar.getMeasuredHeight();
    }

	/**
	 * Changes the tile mode on the given drawable object itself and returns that object cast,
	 * rather than building a new drawable.
	 */
	private static BitmapDrawable getRepeatBackgroundDrawable(Drawable d) {
		if(d != null && d instanceof BitmapDrawable){
			BitmapDrawable b = (BitmapDrawable)d;
			b.setTileModeX(Shader.TileMode.REPEAT);
			return b;
		} else {
			return null;
		}
	}
	
	public void setVisibilityFormatToolbar(boolean visibility){
	    mFormatToolbar.setVisibility(View.GONE);
	    mFormatToolbarShadow.setVisibility(View.GONE);
	    mFormatToolbarButton.setVisibility(View.GONE);
	}
	
	public final int[] getActionIDs() {
        return mFormatToolbarActionIDs;
    }

    public final boolean isFolding() {
        return isFolding;
    }

    /**
     * isFolding is set to true before updateAllSelectedState is called, because that method
     * returns early while the flag is false. Nothing happens, saving included, when the toolbar
     * view was not found.
     */
    public final void swipeFormatToolbar(){
		if(mFormatToolbar != null){
			if (isFolding) {
			    isFolding = false;
                mFormatToolbar.setVisibility(View.GONE);
			} else {
                isFolding = true;
                this.updateAllSelectedState(null);
                mFormatToolbar.setVisibility(View.VISIBLE);
			}

            SharedPreferences prefs = writeActivity.getSharedPreferences("formatPreference", Context.MODE_PRIVATE);
		    SharedPreferences.Editor edit = prefs.edit();
		    
		    
		    edit.putBoolean("folding", isFolding);
		    edit.commit();
		}
	}
	
	/**
	 * A later call with the same action ID replaces the earlier view.
	 */
	public final void registItem(int actionID, View v) {
        mItems.put(actionID, v);
    }

    /**
     * Deselects every registered member of the group except excludeActionID, whose state is left
     * alone. Example: group [10, 11, 12] with 11 excluded clears 10 and 12. Unknown groups and IDs
     * without a registered view are skipped.
     */
    public final void toggleGroupItem(int groupID, int excludeActionID) {
        ArrayList<Integer> group = getGroup(groupID);
        if (group == null) {
            return;
        }

        for (int i = 0; i < group.size(); i++) {
            if (group.get(i).intValue() != excludeActionID) {
                int itemId = group.get(i);
                View item = mItems.get(itemId);
                if (item != null) {
                    item.setSelected(false);
                }
            }
        }
    }

    /**
     * With null, each item's enabled state comes from the action looked up by the view's own ID,
     * not by the map key. Otherwise every item gets the given value. The result is false in both
     * cases.
     */
    public final boolean updateAllEnableState(Boolean enable) {
        if (enable == null) {
            Set<Integer> keys = mItems.keySet();
            Iterator<Integer> it = keys.iterator();
            while (it.hasNext()) {
                int id = it.next();
                View item = mItems.get(id);
                int actionId = item.getId();
                WriteAction action = (WriteAction)writeActivity.getAction(actionId);
                item.setEnabled(action.isEnabled());
            }
        } else {
            Set<Integer> keys = mItems.keySet();
            Iterator<Integer> it = keys.iterator();
            while (it.hasNext()) {
                int id = it.next();
                View item = mItems.get(id);
                item.setEnabled(enable);
            }
        }
        return false;
    }

    public final boolean updateAllSelectedState() {
        return updateAllSelectedState(null);
    }

    /**
     * Returns false without changes when no items are registered or the toolbar is hidden. Only
     * TouchItem views are updated. An action's selected object, when not null, is passed on as is;
     * otherwise the item gets the given selected value, or the action's own isSelected() when
     * selected is null.
     */
    public final boolean updateAllSelectedState(Boolean selected) {
        if (mItems.isEmpty()) {
            return false;
        }

        if (!isFolding) {
            return false;
        }

        Set<Integer> keys = mItems.keySet();
        Iterator<Integer> it = keys.iterator();
        while (it.hasNext()) {
            int id = it.next();
            View item = mItems.get(id);
            if(item instanceof TouchItem) {
                TouchItem tiTmp = (TouchItem)item;
                int actionId = tiTmp.getId();
                WriteAction action = (WriteAction)writeActivity.getAction(actionId);
                Object obj = action.getSelectedObject();
                if(obj == null) {
                    tiTmp.setSelected(selected == null ? action.isSelected() : selected.booleanValue());
                } else {
                    tiTmp.setSelected(obj);
                }
            }
        }

        return true;
    }
}
