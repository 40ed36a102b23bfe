package com.tf.thinkdroid.common.widget.popup;

import android.content.res.Resources;

import com.tf.thinkdroid.common.R;

public final class TFPopupDimensUtil
{	
	/**
	 * This must be set before any getter is called, since every method reads through it.
	 */
	public static Resources resource;
	
	/**
	 * <p>Resources.getDimension(int)를 이용해서 얻은 각 color_chooser_button_width 값을 반환.
	 * </p>
	 * <p>Returns each color_chooser_button_width value which was from the getDimension() method of Resources.
	 * </p>
	 * <p> example: return resource.getDimension(R.dimen.color_chooser_button_width);
	 * </p>
	 * @return value of color_chooser_button_width
	 */
	public static float getColorChooserButtonWidth()
	{
		return resource.getDimension(R.dimen.color_chooser_button_width);
	}
	
	/**
	 * <p>Resources.getDimension(int)를 이용해서 얻은 각 color_chooser_button_height 값을 반환.
	 * </p>
	 * <p>Returns each color_chooser_button_height value which was from the getDimension() method of Resources.
	 * </p>
	 * <p> example: return resource.getDimension(R.dimen.color_chooser_button_height);
	 * </p>
	 * @return value of color_chooser_button_height
	 */
	public static float getColorChooserButtonHeight()
	{
		return resource.getDimension(R.dimen.color_chooser_button_height);
	}
	
	/**
	 * <p>Resources.getDimension(int)를 이용해서 얻은 각 item_icon_width 값을 반환.
	 * </p>
	 * <p>Returns each item_icon_width value which was from the getDimension() method of Resources.
	 * </p>
	 * <p> example: return resource.getDimension(R.dimen.item_icon_width);
	 * </p>
	 * @return value of item_icon_width
	 */
	public static float getItemIconWidth()
	{
		return resource.getDimension(R.dimen.item_icon_width);
	}
	
	/**
	 * <p>Resources.getDimension(int)를 이용해서 얻은 각 item_icon_height 값을 반환.
	 * </p>
	 * <p>Returns each item_icon_height value which was from the getDimension() method of Resources.
	 * </p>
	 * <p> example: return resource.getDimension(R.dimen.item_icon_height);
	 * </p>
	 * @return value of item_icon_height
	 */
	public static float getItemIconHeight()
	{
		return resource.getDimension(R.dimen.item_icon_height);
	}
	
	/**
	 * <p>Resources.getDimension(int)를 이용해서 얻은 각 item_spinner_icon_width 값을 반환.
	 * </p>
	 * <p>Returns each item_spinner_icon_width value which was from the getDimension() method of Resources.
	 * </p>
	 * <p> example: return resource.getDimension(R.dimen.item_spinner_icon_width);
	 * </p>
	 * @return value of item_spinner_icon_width
	 */
	public static float getItemSpinnerIconWidth()
	{
		return resource.getDimension(R.dimen.item_spinner_icon_width);
	}
	
	/**
	 * <p>Resources.getDimension(int)를 이용해서 얻은 각 item_spinner_icon_height 값을 반환.
	 * </p>
	 * <p>Returns each item_spinner_icon_height value which was from the getDimension() method of Resources.
	 * </p>
	 * <p> example: return resource.getDimension(R.dimen.item_spinner_icon_height);
	 * </p>
	 * @return value of item_spinner_icon_height
	 */
	public static float getItemSpinnerIconHeight()
	{
		return resource.getDimension(R.dimen.item_spinner_icon_height);
	}
	
	/**
	 * <p>Resources.getDimension(int)를 이용해서 얻은 각 dictionary_width 값을 반환.
	 * </p>
	 * <p>Returns each dictionary_width value which was from the getDimension() method of Resources.
	 * </p>
	 * <p> example: return resource.getDimension(R.dimen.dictionary_width);
	 * </p>
	 * @return value of dictionary_width
	 */
	public static float getDictionaryWidth()
	{
		return resource.getDimension(R.dimen.dictionary_width);
	}

	/**
	 * <p>Resources.getDimension(int)를 이용해서 얻은 각 item_auto_shape_size 값을 반환.
	 * </p>
	 * <p>Returns each item_auto_shape_size value which was from the getDimension() method of Resources.
	 * </p>
	 * <p> example: return resource.getDimension(R.dimen.item_auto_shape_size);
	 * </p>
	 * @return value of item_auto_shape_size
	 */
	public static float getAutoShapeSize()
	{
		return resource.getDimension(R.dimen.item_auto_shape_size);
	}
	
	/**
	 * <p>Resources.getInteger(int)를 이용해서 얻은 각 caption_name_size 값을 반환.
	 * </p>
	 * <p>Returns each caption_name_size value which was from the getInteger() method of Resources.
	 * </p>
	 * <p> example: return resource.getInteger(R.integer.caption_name_size);
	 * </p>
	 * @return value of caption_name_size
	 */
	public static int getCaptionTextSize()
	{
		return resource.getInteger(R.integer.caption_name_size);
	}
	
	/**
	 * <p>Resources.getInteger(int)를 이용해서 얻은 각 item_text_size 값을 반환.
	 * </p>
	 * <p>Returns each item_text_size value which was from the getInteger() method of Resources.
	 * </p>
	 * <p> example: return resource.getInteger(R.integer.item_text_size);
	 * </p>
	 * @return value of item_text_size
	 */
	public static int getItemTextSize()
	{
		return resource.getInteger(R.integer.item_text_size);
	}
	
	/**
	 * <p>Resources.getInteger(int)를 이용해서 얻은 각 color_chooser_button_text_color 값을 반환.
	 * </p>
	 * <p>Returns each color_chooser_button_text_color value which was from the getInteger() method of Resources.
	 * </p>
	 * <p> example: return resource.getInteger(R.integer.color_chooser_button_text_color);
	 * </p>
	 * @return value of color_chooser_button_text_color
	 */
	public static int getColorChooserButtonTextColor()
	{
		// The color is stored as an integer resource rather than a color resource, so it is read
		// with getInteger.
		return resource.getInteger(R.integer.color_chooser_button_text_color);
	}
	
	/**
	 * <p>Resources.getDimension(int)를 이용해서 얻은 각 depth_arrow_size 값을 반환.
	 * </p>
	 * <p>Returns each depth_arrow_size value which was from the getDimension() method of Resources.
	 * </p>
	 * <p> example: return resource.getDimension(R.dimen.depth_arrow_size);
	 * </p>
	 * @return value of depth_arrow_size
	 */
	public static int getDepthArrowSize()
	{
		// The dimension is truncated to whole pixels. For example, 12.75 becomes 12.
		return (int) resource.getDimension(R.dimen.depth_arrow_size);
	}
	
	/**
	 * @return max width of KPopup
	 */
	public static int getPopupWidth()
	{
		return (int) resource.getDimension(R.dimen.kpopup_max_width);
	}
	
	/**
	 * @return KPopup border, background and arrow colors
	 */
	public static int[] getPopupColors()
	{
		// The array order is fixed as border, background, arrow. Callers index it by that
		// position.
		int[] colors = new int[3];
		colors[0] = resource.getInteger(R.integer.kpopup_border_color);
		colors[1] = resource.getInteger(R.integer.kpopup_background_color);
		colors[2] = resource.getInteger(R.integer.kpopup_arrow_color);
		
		return colors;
	}
	
	/** 
	 * @return enable text color
	 */
	public static int getEnableTextColor()
	{
		return resource.getInteger(R.integer.enable_text_color);
	}
	
	/** 
	 * @return  toobar height for captionBar
	 */
	public static int getCaptionbarHeight()
	{
		return (int) resource.getDimension(R.dimen.captionbar_height);
	}
	
	/** 
	 * @return exact width of the captionbar
	 */
	public static int getCaptionbarWidth()
	{
		return (int) resource.getDimension(R.dimen.captionbar_width);
	}

	/** 
	 * @return  textColor for caption Bar
	 */
	public static int getCaptionTextColor()
	{
		return resource.getInteger(R.integer.caption_text_color);
	}	
	
	/** 
	 * @return  top and bottom padding of the color view on the action bar
	 */
	public static float getColorViewTopBottomPaddingOnActionbar()
	{
		return resource.getDimension(R.dimen.color_view_top_bottom_padding_on_actionbar);
	}
	
	
}
