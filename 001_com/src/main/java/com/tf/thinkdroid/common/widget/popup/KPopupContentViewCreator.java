/*
 * Builds views that are placed in a KPopup: colour chooser pages, a table input view, a format
 * list panel, a caption group and a group of table row and column insert buttons. Pages carry
 * their caption as a tag under key 222222222, which the KPopup flipper passes on as event data.
 * The format and table methods append to one shared popupViews list and return that list, so
 * repeated calls on the same creator accumulate views.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.actionitem.TouchListGroupButton;

import java.util.ArrayList;

/**
 * This class creates a content view by using other classes' creator method(createXXXView())
 */

public final class KPopupContentViewCreator {

	
	/**
	 * Shared by createFormatListViews and createTableInputView. Nothing here clears it, so the
	 * returned list holds every view added so far.
	 */
	public ArrayList<View> popupViews = new ArrayList<View>();
	
	public Context context;
	public Resources res; 

	public KPopupContentViewCreator(Context context) {
		this.context = context;
		this.res = context.getResources();
	}

	public ViewGroup createCaptionGroupView(String captionName) {
		return new CaptionViewGroup(context, captionName, false);
	}

	/**
	 * Returns a new two-element list on each call: the standard chooser first, then the natural
	 * one, each tagged with its caption string.
	 */
	public final ArrayList<View> createColorViews(
			int initialColor, int count, boolean isFixedCount, boolean standardColor, boolean noFill) {
		StandardColorChooser standardColorView = new HdStandardColorChooser(
				context, initialColor, isFixedCount, noFill); 

		NaturalColorChooser naturalColorView = new HdNaturalColorChooser(
				context, initialColor, count, standardColor);

		ArrayList<View> colorViews = new ArrayList<View>();
		colorViews.add(standardColorView);
		colorViews.add(naturalColorView);
		
		standardColorView.setTag(222222222, res
				.getString(R.string.caption_standard_color));
		naturalColorView.setTag(222222222, res
				.getString(R.string.caption_natural_color));

		return colorViews;
	}

	public final ArrayList<View> createFormatListViews(View formatTouchListPanel) {
		popupViews.add(formatTouchListPanel);
		return popupViews;
	}

	/**
	 * Adds four items in order: row above, row below, column left and column right, each with an
	 * id looked up by resource name.
	 */
	public ViewGroup createInsertGroupButton() {
		PopupItemProperties properties = new PopupItemProperties();
		properties.addItemProperties(
				-1, 
				ResourceUtils.getId(context, "show_action_format_shape_table_insert_row_up", "id"), 
				res.getDrawable(R.drawable.btn_table_add_row_up));
		properties.addItemProperties(
				-1, 
				ResourceUtils.getId(context, "show_action_format_shape_table_insert_row_below", "id"), 
				res.getDrawable(R.drawable.btn_table_add_row_below));
		properties.addItemProperties(
				-1, 
				ResourceUtils.getId(context, "show_action_format_shape_table_insert_column_left", "id"), 
				res.getDrawable(R.drawable.btn_table_add_col_left));
		properties.addItemProperties(
				-1, 
				ResourceUtils.getId(context, "show_action_format_shape_table_insert_column_right", "id"), 
				res.getDrawable(R.drawable.btn_table_add_col_right));

		TouchListGroupButton touchListGroupButton = new TouchListGroupButton(
				context, -1, null, 
				null, null, properties.getPropertySet());

		return touchListGroupButton;
	}

	/**
	 * captionbarHeight is passed to the view. The view is tagged with the insert-table caption and
	 * appended to the shared list.
	 */
	public final ArrayList<View> createTableInputView(int captionbarHeight) {
		TableInputView inputView = new TableInputView(context, captionbarHeight);
		inputView.setTag(222222222, res.getString(R.string.insert_table));
		popupViews.add(inputView);
		return popupViews;
	}

	public final class TextFontSizeListItem extends KPopupTouchItem {

		/**
		 * The item's view id is also its index into items.
		 */
		private int sizeActionId;
		private String[] items;

		public TextFontSizeListItem(Context context, String[] items, int sizeActionId, int textColor) {
			super(context);
			this.items = items;
			this.sizeActionId = sizeActionId;

			actionItem.setTextColor(textColor);
			actionItem.setTextSize(TFPopupDimensUtil.getItemTextSize());
		}

		@Override
		public final void onClick(View v) {
			super.action();
			TFAction action = ((TFActivity) KPopupContentViewCreator.this.context).getAction(sizeActionId);
			if (action != null) {
				Extras extras = new Extras(1);
				TFAction.setExtraSelected(extras, this.items[this.getId()]);
				action.action(extras);
			}
		}

	}
}
