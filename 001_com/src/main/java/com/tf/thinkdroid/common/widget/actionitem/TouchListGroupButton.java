/*
 * Popup row that shows an optional title icon and caption beside a group of equally sized
 * TouchImageItems, one per PropertySet, with no spacers between them. If any entry carries a
 * String[] extra, the whole group is treated as a size picker: items get the spinner dimensions
 * and the size-picker end backgrounds. Otherwise they get the image-group dimensions and left,
 * centre and right backgrounds. After sizing, the item widths plus the title icon width are
 * compared with the popup width to choose between one horizontal row and a header row above a
 * right-aligned item row. Pressing the group itself never draws a pressed background.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.PopupItemProperties.PropertySet;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

import java.util.ArrayList;

public class TouchListGroupButton extends TouchItem {
    
    /**
     * Set by checkFontSizeView before the items are built. It decides both the item size and which
     * background family each item gets.
     */
    protected boolean isFontSizeView;

    //ICON
    protected ImageView mTitleImageView;
    //TEXT
    protected TextView mTitleTextView;
    
    protected int buttonWidth;
    protected int iconsWidth = 0;
    protected int textWidth;
    
    protected View[] items;
    /**
     * One LayoutParams object, created by setSpinnerButtonLayout or setImageButtonLayout and
     * shared by every item.
     */
    protected LayoutParams layoutParams;
    
    public TouchListGroupButton(Context context, int superParentActionID, 
            Integer ownerAction, String title, Drawable icon, ArrayList<PropertySet> object) {
        // superParentActionID is not used, and a caption placeholder is always requested.
        this(context,ownerAction,title,icon,object, true);
    }

    public TouchListGroupButton(final Context context, final Integer ownerActionId,
            final String title, final Drawable icon, final ArrayList<PropertySet> propertys, 
            final boolean isTextNotNull) {
        
        super(context, ownerActionId, title);
        // Calls the override at the end of this class, so gravity, buttonWidth and text styling
        // are ready before any child is built.
        setUISet();
        
        String captionString = title;
        //set text
        if (title != null) {
            mTitleTextView = new TextView(context);
            mTitleTextView.setText(title);
            mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
            mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
            mTitleTextView.setPadding(0,0,mPadding_horizontal,0);
            mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);

            Paint w = new Paint();
            // The text size is set before measuring. The measured width is then passed through
            // KPopupUtils.dipToPixel before the padding is added.
            w.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
            textWidth = KPopupUtils.dipToPixel(context, Math.round(w.measureText(title))) 
                                                                + mPadding_horizontal;
        } else if(isTextNotNull){
            // With no title but isTextNotNull set, a single-space caption keeps a TextView for the
            // header and is passed to size items. textWidth stays 0.
            captionString = " ";
            mTitleTextView = new TextView(context);
            mTitleTextView.setText(" ");
            mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
        }
        
        checkFontSizeView(propertys);
        
        items = new View[propertys.size()];
        
        //set listItems
        for (int i = 0; i < propertys.size(); i++) {
            PropertySet ps = propertys.get(i);
            final int parentActionID = ps.getParentActionID();
            final int id             = ps.getActionID();
            final Drawable d    = ps.getIcon();
            final Integer group = ps.getGroupID();
            final Object extra  = ps.getExtraProp();
            final boolean isSelectedVisibility = ps.isSelectedItemVisible();
            
            TouchImageItem titem = getTouchImageItem(context, parentActionID, extra, id);
            
            titem.setPadding(0, 0, 0, 0);
            titem.setId(id);
            if(group != null) titem.setGroup(group);
            
            // Size-value entries get the size background and the caption text.
            if((extra != null && extra instanceof String[])) { 
                titem.setBackgroundDrawable(getSuitableSizeBackground(context));
                titem.setSizeViewCaption(captionString);
            }
            if (d != null) {
                titem.setIcon(d);
                
                if(!isFontSizeView){
                    Drawable background = getSuitableBackground(propertys.size(), i);
                    if(background != null) titem.setBackground(background);
                }else{
                    // Runs after the size background above, so an entry with both a String[] extra
                    // and an icon has that background replaced whenever the end-cap lookup returns
                    // one.
                    Drawable background = getSuitableFontBackground(propertys.size(), i);
                    if(background != null) titem.setBackground(background);
                }    
            }
            
            titem.setGravity(Gravity.CENTER);
            if(!isSelectedVisibility) titem.setVisibility(View.GONE);
            // captionString is null only when there is no title and isTextNotNull is false.
            if(icon == null && captionString == null) this.setGravity(Gravity.LEFT);
            
            items[i] = titem;
        }
        
        // Must run before the loop below, which reads layoutParams.width. An override that leaves
        // layoutParams null would fail there with a NullPointerException whenever there are
        // entries.
        if(isFontSizeView) {
            setSpinnerButtonLayout();
        } else {
            setImageButtonLayout();
        }
        
        //Set Params & calculate width.
        for (int i = 0; i < items.length; i++) {
            items[i].setLayoutParams(layoutParams);
            // Hidden entries are counted too. Example: four image-group items 60 pixels wide add
            // 240.
            iconsWidth += layoutParams.width;
        }

        // Room kept beside the title: twice 12 dip, converted through KPopupUtils.dipToPixel.
        int chkTargetWidth = KPopupUtils.dipToPixel(context,12) * 2;
        int bnw = (int)TFPopupDimensUtil.getItemIconWidth();
        int bnh = (int)TFPopupDimensUtil.getItemIconHeight();
        LayoutParams param = new LayoutParams(bnw,bnh);
        
        // The title icon is created after the items, so its intrinsic width and padding join the
        // same iconsWidth sum.
        if (icon != null) {
            mTitleImageView = new ImageView(context);
            mTitleImageView.setImageDrawable(icon);
            mTitleImageView.setPadding(0, 0, mPadding_horizontal, 0);
            iconsWidth += icon.getIntrinsicWidth() + mPadding_horizontal;
        }

        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f);
        textParam.gravity = Gravity.CENTER;
        
        // One row only when strictly more room than textWidth remains. Example: buttonWidth 480,
        // iconsWidth 280 and chkTargetWidth 48 leave 152. A textWidth of 100 keeps one row, while
        // 160 switches to the header layout.
        if((buttonWidth - iconsWidth - chkTargetWidth > textWidth)) {
            if(mTitleImageView != null) addView(mTitleImageView,param);
            if(mTitleTextView  != null) addView(mTitleTextView,textParam);
            
            for(int i=0 ; i<items.length ;  i++){
                addView(items[i]);
            }
        } else {
            setOrientation(LinearLayout.VERTICAL);
            LinearLayout header = new LinearLayout(context);
            LinearLayout data   = new LinearLayout(context);
            header.setOrientation(LinearLayout.HORIZONTAL);
            data.setOrientation(LinearLayout.HORIZONTAL);
            data.setGravity(Gravity.RIGHT);
            
            if(mTitleImageView != null) header.addView(mTitleImageView, param);
            if(mTitleTextView  != null) header.addView(mTitleTextView, textParam);
            
            for(int i=0 ; i<items.length ;  i++){
                data.addView(items[i]);
            }
            addView(header);
            addView(data);
        }
    }

    private void checkFontSizeView(final ArrayList<PropertySet> propertys) {
        for(int i = 0 ; i< propertys.size() ;i++){
            final Object extra  = propertys.get(i).getExtraProp();
            // One String[] extra is enough, and the flag is never cleared.
            if((extra != null && extra instanceof String[])) {
                isFontSizeView = true;
            }
        }
    }

	@Override
    final protected Drawable createSelectedBackgroundDrawable(boolean ignoreTheme) {
	    // Returning null makes TouchItem's posted selection Runnable clear the background on
	    // selection.
	    return null;
    }
	
	@Override
    protected final void doDownAction() {
	    // Replaces the pressed highlight, so a press only clears the background.
	    this.setBackgroundDrawable(null);
	}
	
	@Override
    final public Object getSelected() {
		// No selected value exists here, and setSelected(Object) is empty.
		return null;
	}

	public Drawable getSuitableBackground(final int length, final int index) {
	    Drawable background = null;
	    // A lone entry gets null and keeps its current background. Three entries get left, centre
	    // and right.
	    if(length > 1){
	        if(index == 0){
	            background = getResources().getDrawable(R.drawable.listitem_background_left);
	        }else if(index == (length -1)){
	            background = getResources().getDrawable(R.drawable.listitem_background_right);
	        }else{
	            background = getResources().getDrawable(R.drawable.listitem_background_center);
	        }
	    }
	    return background;
	}

    public Drawable getSuitableFontBackground(int length, int index) {
        Drawable background = null;
        // Index 0 is checked first, so a single entry gets the left end. Middle entries get null
        // and keep whatever background they already had.
        if(index == 0){
            background = getResources().getDrawable(R.drawable.listitem_size_background_left);
        }else if(index == (length -1)){
            background = getResources().getDrawable(R.drawable.listitem_size_background_right);
        }
        return background;
    }

    public Drawable getSuitableSizeBackground(final Context context) {
        final Resources res = context.getResources();
        return res.getDrawable(R.drawable.listitem_font_size_value);
    }
	
	/**
	 * The id argument is not used here. A subclass can override this to build a different item for
	 * each entry.
	 */
	protected TouchImageItem getTouchImageItem(final Context context, final int parentActionID,
	        final Object extra, final int id) {
	    
	    return new TouchImageItem(context, parentActionID, extra, (byte) 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
	        // mTitleTextView is null when title is null and isTextNotNull is false, so it is
	        // checked first.
	        if (mTitleTextView != null) mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
	        
	        if (mTitleImageView != null) {
	            mTitleImageView.clearColorFilter();
                mTitleImageView.setAlpha(255);
	        }
	    } else {
	        if (mTitleTextView != null) mTitleTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
	        
	        if (mTitleImageView != null) {
	            mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
                mTitleImageView.setAlpha(128);
	        }
	    }
        
        for (int i = 0, length = items.length; i < length; i++) {
            // Each item gets the same state as the button.
            items[i].setEnabled(enabled);
        }
	}
	
	protected void setImageButtonLayout(){
        // Reads these dimensions from resources, whereas setSpinnerButtonLayout uses
        // TFPopupDimensUtil's spinner getters.
        final int imageButtonWidth = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.item_image_group_icon_width);
        final int imageButtonHeight = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.item_image_group_icon_height);
        layoutParams = new LinearLayout.LayoutParams(imageButtonWidth, imageButtonHeight);
        layoutParams.gravity = Gravity.CENTER;
	}

	@Override
	public void setSelected(Object param) {
	}

    /**
     * Compose specify layout for size
     * */
	protected void setSpinnerButtonLayout(){
        final int spinnerButtonWidth = (int) TFPopupDimensUtil.getItemSpinnerIconWidth();
        final int spinnerButtonHeight = (int) TFPopupDimensUtil.getItemSpinnerIconHeight();
        layoutParams = new LinearLayout.LayoutParams(spinnerButtonWidth, spinnerButtonHeight);
        layoutParams.gravity = Gravity.CENTER;
    }
	
	//super class function
	public void setUISet(){
	    super.setUISet();
	    // Centres the children of the horizontal row vertically. buttonWidth feeds the fit test in
	    // the constructor.
	    this.setGravity(Gravity.CENTER_VERTICAL);
        buttonWidth    = TFPopupDimensUtil.getPopupWidth();
	}
}
