/*
 * Menu item that takes one of three forms, chosen once in the constructor: a value label when
 * value is a String array, a text-on-image tile when a title is given, otherwise a plain image.
 * The array form shows the current value through setSelected. When clicked, it builds a list page
 * of its values and hands that page to the sub menu container; the other forms use the base click
 * handling. Selecting an item that has a group asks the container to toggle the group, and the
 * plain image's pressed look follows the down, up and cancel hooks.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.ContentView;
import com.tf.thinkdroid.common.widget.popup.KPopupCaptionBar;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;

/**
 * This ActionItem is the thing for showing image button and text button in menu or submenu. <br>
 * use this object when constructing menu/submenu.
 */
public class TouchImageItem extends TouchItem {

	protected TextView mItemText;
	protected ImageView mItemImage;
	protected TextView mItemImageText;
	/**
	 * Null until setGroup is called; only then does selecting toggle other items.
	 */
	protected Integer mGroup;
	/**
	 * Caption of the size list page; "Size" until setSizeViewCaption replaces it.
	 */
	protected String sizeViewTitle = "Size";
	/**
	 * Last value passed to setSelected(boolean); restored to the image on cancel.
	 */
	protected boolean mSelected;
	/**
	 * Set by setUISet to the item text size minus 4, e.g. 16 gives 12.
	 */
	protected int mItemImageTextSize;
	protected int FONTSIZEVIEW_TEXT_COLOR = Color.BLACK;
	protected Drawable backgroundDrawable;
	/**
	 * Non-null only in the array form; its entries become the list page rows.
	 */
	protected String[] mValues;

	/**
	 * create new TouchImageItem
	 * @param context
	 * @param id id of parent view
	 * @param value
	 */
	public TouchImageItem(Context context, int id, Object value) {
		this(context, id, value, null, null);
	}

	/**
	 * Ignores the byte and forwards to the three-argument constructor.
	 */
	public TouchImageItem(Context context, int id, Object value, byte unused) {
		this(context, id, value);
	}

	/**
	 * create new TouchImageItem
	 * @param context
	 * @param id id of parent view
	 * @param value
	 * @param title
	 * @param icon
	 */
	public TouchImageItem(Context context, int id, Object value, String title, Drawable icon) {
		// Id and title go to the base class as null; parentsID carries the given id.
		super(context, null, null);
		// Runs before the branches below, so mItemImageTextSize is already set when the tile's
		// text size is applied.
		setUISet();
		parentsID = id;
		// A String array wins even if a title or icon is also given, and a title wins over the
		// plain image.
		if (value != null && value instanceof String[]) {
			mValues = (String[]) value;
			mItemText = new TextView(context);
			mItemText.setTextColor(ENABLE_ITEM_TEXT_COLOR);
			mItemText.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			mItemText.setLayoutParams(params);
			addView(mItemText, params);
		} else if (title != null) {
			mItemImageText = new TextView(context);
			mItemImageText.setText(title);
			mItemImageText.setTextColor(Color.BLACK);
			// With an icon, the text is capped at the icon's intrinsic size and centered with 4dp
			// side padding, so it fits on the icon that setIcon draws behind it.
			if (icon != null) {
				int width = icon.getIntrinsicWidth();
				int height = icon.getIntrinsicHeight();
				int padding = KPopupUtils.dipToPixel(context, 4);
				mItemImageText.setMaxWidth(width);
				mItemImageText.setMaxHeight(height);
				mItemImageText.setSingleLine(false);
				mItemImageText.setGravity(Gravity.CENTER);
				mItemImageText.setPadding(padding, 0, padding, 0);
				mItemImageText.setTextSize(mItemImageTextSize);
			}
			addView(mItemImageText);
		} else {
			mItemImage = new ImageView(context);
			addView(mItemImage);
		}
	}

	@Override
	protected final void doUpAction() {
		if (mItemImage != null) {
			mItemImage.setSelected(false);
		}
	}

	@Override
	protected final void doDownAction() {
		if (mItemImage != null) {
			mItemImage.setSelected(true);
		}
	}

	@Override
	protected final void doMoveAction() {
	}

	@Override
	protected final void doCancelAction() {
		if (mItemImage != null) {
			// Cancel restores the image to the last committed selection instead of leaving the
			// pressed state.
			mItemImage.setSelected(mSelected);
		}
	}

	@Override
	protected final void changeSelectedBackground(boolean selected) {
	}

	@Override
	public void onClick(View v) {
	    ISubMenuContainer subMenuContainer = activity.getActionbarManager().getSubContainer();
	    // Runs before the enabled check, so even a disabled item marks the sub menu not closable.
	    subMenuContainer.setSubmenuClosable(false);
	    if (mEnabled) {
		if (mValues != null) {
			KPopupContentViewCreator creator = new KPopupContentViewCreator(getContext());
			String[] values = mValues;
			// The clicked view's id is passed to every list row.
			int id = v.getId();
			int textColor = FONTSIZEVIEW_TEXT_COLOR;
			// build the size list view shown as the next sub menu page
			ContentView textFontSizeView = new ContentView(creator.context);
			textFontSizeView.setId(Integer.MAX_VALUE);
			textFontSizeView.setTag(222222222, sizeViewTitle);
			textFontSizeView.setTag(KPopupCaptionBar.BACK_ARROW, Boolean.valueOf(KPopupCaptionBar.SHOW_PREV_VIEW));
			// Each value becomes one centered row whose view id is its index, e.g. {"8","10","12"}
			// gives rows with ids 0, 1 and 2.
			for (int index = 0; index < values.length; index++) {
				KPopupContentViewCreator.TextFontSizeListItem item = creator.new TextFontSizeListItem(creator.context,
						values, id, textColor);
				item.getActionItem().setText(values[index]);
				item.setId(index);
				item.setGravity(Gravity.CENTER);
				textFontSizeView.addView(item);
			}
			// The page is appended to the creator's popupViews, and that whole list is handed to
			// the container.
			creator.popupViews.add(textFontSizeView);
			subMenuContainer.addContents(creator.popupViews);
		} else {
		    super.onClick(v);
		}
	    } 

	}

	@Override
	public void setIcon(Drawable icon) {
		super.setIcon(icon);
		// The plain image form shows the icon at full alpha with no filter, whatever the enabled
		// state.
		if (mItemImage != null) {
			mItemImage.setImageDrawable(mDrawable);
			mItemImage.clearColorFilter();
			mItemImage.setAlpha(0xFF);
		}

		if (mItemImageText != null) {
			// The tile form draws the icon as the text's background.
			mItemImageText.setBackgroundDrawable(mDrawable);
		}
	}

	@Override
	public void setBackground(Drawable background) {
		// Keeps the drawable in backgroundDrawable as well as applying it.
		backgroundDrawable = background;
		setBackgroundDrawable(background);
	}

	@Override
	public void setSelected(Object object) {
		if (mItemText != null) {
			// Numbers are truncated to two decimals: "12.345" becomes 1234.5, cut to 1234, then
			// 12.34; text that is not a number is shown as is.
			if (object instanceof String) {
				try {
					Float f = (int) (Float.valueOf((String) object) * 100)
							/ 100.0f;
					mItemText.setText(f.toString());
				} catch (NumberFormatException e) {
					mItemText.setText(object.toString());
				}
			} else if (object instanceof Integer) {
				// Integers are shown unchanged; other types are ignored in the array form.
				mItemText.setText(String.valueOf(object));
			}

		} else if (object instanceof Boolean) {
			final boolean value = ((Boolean) object).booleanValue();
			if (value == true) {
				setSelected(true);
			} else {
				setSelected(false);
			}
		}
	}
	
	@Override
	public final Object getSelected() {
	    return (mItemText != null) ? mItemText.toString() : mSelected;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Each form updates its own child, then the base class handles the rest.
		if (mItemText != null) {
			if (enabled) {
				mItemText.setTextColor(ENABLE_ITEM_TEXT_COLOR);
			} else {
				mItemText.setTextColor(DISABLE_ITEM_TEXT_COLOR);
			}
		}
		if (mItemImage != null) {
			if (enabled) {
				mItemImage.clearColorFilter();
				mItemImage.setAlpha(0xFF);
			} else {
				mItemImage.setColorFilter(DISABLE_COLOR_FILTER);
				mItemImage.setAlpha(128);
			}
		}
		super.setEnabled(enabled);
	}

	public void setGroup(int group) {
		mGroup = group;
	}

	@Override
	public void setSelected(boolean selected) {
		// Selecting a grouped item asks the container to toggle the group by this item's id;
		// deselecting does not.
		if (selected && mGroup != null) {
		    activity.getActionbarManager().getSubContainer().toggleGroupItem(mGroup, getId());
		}

		mSelected = selected;
		super.setSelected(mSelected);
	}
	
	public void setSizeViewCaption(String title){
	    sizeViewTitle = title;
	}
	
	@Override
	public void setUISet() {
	    super.setUISet();
	    // Size list rows use the popup's enabled text colour in place of the black set at field
	    // initialization.
	    FONTSIZEVIEW_TEXT_COLOR = TFPopupDimensUtil.getEnableTextColor();
	    mItemImageTextSize = TFPopupDimensUtil.getItemTextSize() - 4 ;
	}
	
	
}
