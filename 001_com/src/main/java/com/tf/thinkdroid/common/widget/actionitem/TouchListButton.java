/*
 * Popup row that shows an optional title icon and title text, followed by one TouchImageItem per
 * PropertySet, with DUMMY spacer views beside the items. More than six entries are split into two
 * rows of n/2 rounded up, inside a vertical layout. Six or fewer are placed by
 * addListItemsToButton: it uses one row unless the measured widths leave the title too little
 * room, and in that case it puts the title on a header row above the items. Widths are summed into
 * iconsWidth and textWidth during construction and compared with buttonWidth, which setUISet reads
 * from the popup width.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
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

public class TouchListButton extends TouchItem {
    
    //ICON
    private ImageView mTitleImageView;
    //TEXT
    private TextView mTitleTextView;
    
    /**
     * buttonWidth comes from setUISet. iconsWidth and textWidth are summed in the constructor and
     * are read only by addListItemsToButton.
     */
    protected int buttonWidth;
    protected int iconsWidth;
    protected int textWidth;
    
    protected View[] items;
    
    public TouchListButton(final Context context, final Integer ownerActionId, final String title,
            final Drawable icon, final ArrayList<PropertySet> propertys) {
        
        super(context, ownerActionId, title);
        // Runs this class's override, so buttonWidth, the text colors and the text size are set
        // before any child is built.
        setUISet();

        int background_w  = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.item_image_icon_width);
        int background_h = (int) TFPopupDimensUtil.resource.getDimension(R.dimen.item_image_icon_height);
        // The loop gives this single LayoutParams object to every entry.
        LayoutParams iconButtonParam = new LayoutParams(background_w, background_h);
        iconButtonParam.gravity = Gravity.CENTER;
        
        //set icon
        if(icon != null){
            int iconw = (int)TFPopupDimensUtil.getItemIconWidth();
            int iconh = (int)TFPopupDimensUtil.getItemIconHeight();
            mTitleImageView = new ImageView(context);
            mTitleImageView.setLayoutParams(new LinearLayout.LayoutParams(iconw,iconh));
            mTitleImageView.setImageDrawable(icon);
            mTitleImageView.setPadding(0,0, mPadding_horizontal, 0);
            // The width sum uses the icon's intrinsic width, not the iconw set on the ImageView.
            iconsWidth += icon.getIntrinsicWidth() + mPadding_horizontal;
        }
        
        //set text
        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f);
        textParam.gravity = Gravity.CENTER;
        if (title != null) {
            mTitleTextView = new TextView(context);
            mTitleTextView.setText(title);
            mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
            mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
            mTitleTextView.setPadding(0,0,mPadding_horizontal,0);
            mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
            // The Paint keeps its default text size, so textWidth follows that size and not
            // DEFAULT_ITEM_TEXT_SIZE.
            Paint w = new Paint();
            textWidth = (int)w.measureText(title) + mPadding_horizontal;
            
        }
        
        LinearLayout layout    = null;
        // countFor1ST and checkRow start at 4 but are used only when layout is non-null, which
        // means more than six entries.
        int countFor1ST = 4;
        int checkRow = countFor1ST;
        
        if(propertys.size() > 6) {
            // Rounds half the count up: 7 entries give 3 + 1 = 4 per row, and 8 give 4. Twice
            // countFor1ST is never less than the count, so the loop starts at most one more row.
            countFor1ST = propertys.size() / 2 + propertys.size() % 2;
            checkRow = countFor1ST;
            setOrientation(LinearLayout.VERTICAL);
            
            layout = new LinearLayout(context);
            layout.setGravity(Gravity.LEFT);
            // This first row is attached now, before the title views, which addListItemsToButton
            // adds later.
            addView(layout);
        }
        
        // Every entry is kept in items, so setEnabled reaches it in the two-row path too.
        items = new View[propertys.size()];
        
        
        //Create a item of List
        for (int i = 0; i < propertys.size(); i++) {
            PropertySet ps = propertys.get(i);
            final int parentActionID = ps.getParentActionID();
            final int id    = ps.getActionID();
            final Drawable d    = ps.getIcon();
            final Integer group = ps.getGroupID();
            final Object extra  = ps.getExtraProp();
            final boolean isSelectedVisibility = ps.isSelectedItemVisible();
            final String name = ps.getListItemName();

            TouchImageItem item = new TouchImageItem(context, parentActionID, extra, name, d);
            item.setPadding(Math.round(dip2px(2f)), 0, Math.round(dip2px(2f)), 0);
            item.setId(id);
            items[i] = item;
            
            //Set the spinner or icon.
            if((extra != null && extra instanceof String[])) { 
                Drawable backgroundForFontsizeView = context.getResources().getDrawable(R.drawable.btn_font_size_value);
                item.setBackgroundDrawable(backgroundForFontsizeView);
                // Size-value entries (extra is a String[]) are measured by their background's
                // width. All other entries are measured by their icon's width, if they have
                // an icon.
                iconsWidth += backgroundForFontsizeView.getIntrinsicWidth() + Math.round(dip2px(2f)) * 2;
            } else if (d != null) {
                iconsWidth += d.getIntrinsicWidth() + Math.round(dip2px(2f)) * 2;
            }
            
            if (group != null) item.setGroup(group);
            if (d != null) item.setIcon(d);
            
            
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(iconButtonParam);
            
            
            // Hidden entries are still placed, and their widths are already counted in iconsWidth.
            if(!isSelectedVisibility){
                item.setVisibility(View.GONE);
            }
            
            // Evaluated for every entry with the same result each time: with neither a title icon
            // nor title text, the content is centred.
            if(icon == null && title == null) {
                this.setGravity(Gravity.CENTER);
            }
            
            
            View space = createDummy(context);
            // Trace for 7 entries: items 0 to 3 go to the first row. At item 4 a new row starts
            // and checkRow becomes 8, so items 4 to 6 join that second row. The second row is not
            // attached here; it is the layout passed to addListItemsToButton.
            if ((layout != null && i < checkRow)) {
                layout.addView(item);
                layout.addView(space);
            } else if (layout != null && i >= checkRow) {
                layout = new LinearLayout(context);
                layout.setPadding(0,mPadding_horizontal,0,0);
                layout.setGravity(Gravity.LEFT);
                layout.addView(item);
                layout.addView(space);
                checkRow += countFor1ST;
            }
            // With six or fewer entries, items are placed later in addListItemsToButton.
        }
        // layout is null for six or fewer entries; otherwise it is the last row built in the loop.
        addListItemsToButton(layout,items,context,propertys.size());
    }

    private void addListItemsToButton(View layout,View[] items, Context context, int Size){
        LayoutParams iconButtonParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconButtonParam.gravity = Gravity.CENTER;
        
        LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0f);
        textParam.gravity = Gravity.CENTER;
        
        // Two-row case: the title icon and text come after the first row, and the second row is
        // added last.
        if(layout != null) {
            if(mTitleImageView != null)
                addView(mTitleImageView,iconButtonParam);
            if(mTitleTextView != null)
                addView(mTitleTextView,textParam);
            addView(layout);
        } else if( (buttonWidth - iconsWidth - 85) <= textWidth && 
                (mTitleImageView != null || mTitleTextView != null)) {
            // Reached when buttonWidth minus iconsWidth minus a fixed 85 is not larger than
            // textWidth and there is a title to show. Example: buttonWidth 400 and iconsWidth 200
            // leave 115. A textWidth of 120 moves the title to its own row, while 100 keeps one
            // row.
            setOrientation(LinearLayout.VERTICAL);
            LinearLayout header = new LinearLayout(context);
            LinearLayout data   = new LinearLayout(context);
            header.setOrientation(LinearLayout.HORIZONTAL);
            data.setOrientation(LinearLayout.HORIZONTAL);
            data.setGravity(Gravity.LEFT);
            
            if(mTitleImageView != null) header.addView(mTitleImageView, iconButtonParam);
            if(mTitleTextView != null)  header.addView(mTitleTextView, textParam);
            
            for (int i=0; i<items.length; i++) {
                View space = createDummy(context);
                // Clears the item padding in this layout, dropping the 2-dip side padding set in
                // the constructor.
                items[i].setPadding(0,0,0,0);
                data.addView(items[i]);
                data.addView(space);
            }
            addView(header);
            addView(data);
        }else{
            if(mTitleImageView != null)
                addView(mTitleImageView,iconButtonParam);
            if(mTitleTextView != null)
                addView(mTitleTextView,textParam);
            
            for (int i=0; i<items.length; i++) {
                View space = createDummy(context);
                addView(items[i]);
                // Spacers go only between items, with none after the last, because Size equals
                // items.length here.
                if(i != (Size-1)) addView(space);
            }
        }
    }

    /**
     * Spacer with wrap-content width and full parent height; DUMMY enforces its minimum width.
     */
    private static View createDummy(Context context) {
        DUMMY space = new DUMMY(context);
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        space.setLayoutParams(spaceParams);
        return space;
    }
	
	@Override
	final public Object getSelected() {
		// This button has no selected value of its own, and setSelected(Object) below does
		// nothing.
		return null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
        if (enabled) {
	        // mTitleTextView is only created for a non-null title.
	        if (mTitleTextView != null)
	            mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
	        
	        if (mTitleImageView != null) {
	            mTitleImageView.clearColorFilter();
	            mTitleImageView.setAlpha(255);
	        }
	    } else {
	        if (mTitleTextView != null)
	            mTitleTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
	        
	        if (mTitleImageView != null) {
	            mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
	            mTitleImageView.setAlpha(128);
	        }
	    }
        
        // Runs after the title views are updated. Every entry gets the same state, whichever row
        // layout holds it.
        for(int i=0, length = items.length ; i<length ; i++)
            items[i].setEnabled(enabled);
	}

	@Override
	public void setSelected(Object param) {
	}
    
    /**
     * Returning null makes TouchItem's posted selection Runnable set no background, so selecting
     * this button shows nothing.
     */
    @Override
    protected final Drawable createSelectedBackgroundDrawable(boolean ignoreTheme) {
        return null;
    }

    static final class DUMMY extends View{
        
        private int MIN_WIDTH = 0 ;
        
        public DUMMY(final Context context){
            super(context);
            // 7 dip, converted by KPopupUtils.dipToPixel.
            MIN_WIDTH = KPopupUtils.dipToPixel(context, 7);
        }
        
        @Override
        protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The raw measure-spec int, mode bits included, is compared with MIN_WIDTH and
            // replaced by it when smaller, before the default measuring runs.
            if(widthMeasureSpec < MIN_WIDTH) widthMeasureSpec = MIN_WIDTH;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    public void setUISet(){
        super.setUISet();
        // Read here so the width test in addListItemsToButton has the popup width when the
        // constructor reaches it.
        buttonWidth = TFPopupDimensUtil.getPopupWidth();
    }
}
