package com.tf.thinkdroid.write.editor;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.IOnPreparePopupWindowListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.editor.action.FontFormat;
import com.tf.thinkdroid.write.editor.widget.FormatToolbarManager;
import com.tf.thinkdroid.write.editor.widget.WriteContextMenuHandler;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;

import java.awt.Rectangle;

/**
 * Editor activity that builds this layout's action bar menus and places the floating keyboard and
 * text-to-speech stop buttons. It also keeps the action bar and background in step with
 * orientation and the soft keyboard.
 */
public class S2WriteEditorActivity extends DefaultWriteEditorActivity implements IOnPreparePopupWindowListener {

	/**
	 * Holds the last requested visibility so updateFloatingControls() can re-apply it to the
	 * keyboard button.
	 */
	private int keyboardButtonVisible = View.VISIBLE;

	@Override
	protected FormatToolbarManager createFormatToolbarManagerImpl() {
		return new FormatToolbarManager(this, 7);
	}

	@Override
	public DefaultAndroidEditorRootView createNewRootView() {
		DefaultAndroidEditorRootView root = super.createNewRootView();

		// No configuration change has happened at creation time, so the current resource
		// configuration chooses the background.
		Configuration newConfig = getResources().getConfiguration();
		updateRootViewBackground(newConfig);

		return root;
	}

	@Override
	protected void handleAfterOutOfMemoryImpl() {
		super.handleAfterOutOfMemoryImpl();
		// After running out of memory, the soft keyboard button is hidden and stays hidden until
		// it is requested again.
		setKeyboardButtonVisibiliy(false);
	}

	@Override
	protected void initializeActionMap() {
		super.initializeActionMap();

		int keyboardButtonWidth = (int) TFPopupDimensUtil.resource
				.getDimension(R.dimen.keyboard_button_width);
		int keyboardButtonHeight = (int) TFPopupDimensUtil.resource
				.getDimension(R.dimen.keyboard_button_height);
		ImageButton softKeyboardBtn = (ImageButton) findViewById(R.id.write_control_soft_keyboard);
		FrameLayout.LayoutParams keyboardButtonLayoutParams = new FrameLayout.LayoutParams(
				keyboardButtonWidth, keyboardButtonHeight);
		keyboardButtonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// The keyboard button sits in the bottom-right corner with equal 20dp bottom and right
		// margins.
		keyboardButtonLayoutParams.bottomMargin = keyboardButtonLayoutParams.rightMargin = AndroidUtils
				.dipToPixel(this, 20);
		softKeyboardBtn.setLayoutParams(keyboardButtonLayoutParams);

		softKeyboardBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getAction(R.id.write_action_show_soft_input).action(
						new Extras());
			}
		});

		int stopButtonWidth = (int) TFPopupDimensUtil.resource
				.getDimension(R.dimen.tts_button_width);
		int stopButtonHeight = (int) TFPopupDimensUtil.resource
				.getDimension(R.dimen.tts_button_height);
		ImageButton textSpeech = (ImageButton) findViewById(R.id.write_text_to_speech_stop_button);
		FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
				stopButtonWidth, stopButtonHeight);
		buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		// The stop button is also anchored bottom-right, but offset 78dp from the right edge and
		// 27.5dp from the bottom.
		buttonLayoutParams.rightMargin = AndroidUtils.dipToPixel(this, 78);
		buttonLayoutParams.bottomMargin = (int) AndroidUtils
				.dipToPixelAccurate(this, 27.5f);
		textSpeech.setLayoutParams(buttonLayoutParams);

		if (textSpeech != null) {
			findViewById(R.id.write_text_to_speech_stop_button)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getAction(R.id.write_action_texttospeech).action(
									new Extras());
							// After the text-to-speech action runs, the stop button hides itself.
							setViewVisibility(
									R.id.write_text_to_speech_stop_button,
									false);
						}
					});
		}
	}

	@Override
	protected void initializeEditorToolbar() {
		IActionbarManager actionbarManager = getActionbarManager();
		// Without an action bar manager, no title, icon or menus are built.
		if (actionbarManager == null) {
			return;
		}
		actionbarManager.setUISet(0);

		// Set Actionbar title
		ContentResolver resolver = getContentResolver();
		Intent intent = getIntent();
		int flags = intent.getFlags();
		// The flag is added only for the file name lookup. Line 127 puts the original flags back,
		// so the intent the activity was started with is not changed for later readers.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		String fileName = IntentUtils.getFileName(resolver, intent);
		intent.setFlags(flags);
		actionbarManager.setActionbarTitle(fileName);

		// Set Actionbar icon
		actionbarManager.setActionbarIcon(R.drawable.ic_actionbar_write);

		Resources r = getResources();
		int category = WriteAction.ACTION_CATEGORY_ACTIONBAR;
		/** ************ Actionbar ************ */

		// Save Command
		actionbarManager
				.addTitleIconButton(
						putActionID(R.id.write_action_save,
								WriteAction.ACTION_CATEGORY_ACTIONBAR),
						r.getString(R.string.save),
						r.getDrawable(R.drawable.btn_save), true);
		// Undo
		actionbarManager.addTitleIconButton(
				putActionID(R.id.write_action_undo, category),
				r.getString(R.string.undo),
				r.getDrawable(R.drawable.btn_undo), true);
		// Redo
		actionbarManager.addTitleIconButton(
				putActionID(R.id.write_action_redo, category),
				r.getString(R.string.redo),
				r.getDrawable(R.drawable.btn_redo), true);

		// Font menu
		int fontMenu = putActionID(R.id.write_action_font, category);
		actionbarManager.addIconButton(fontMenu, r.getString(R.string.text),
				r.getDrawable(R.drawable.btn_font));

		// Font Size
		PopupItemProperties fontSizePiis = new PopupItemProperties();
		fontSizePiis.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_size_stepdown),
				r.getDrawable(R.drawable.listitem_font_size_decrease));
		fontSizePiis.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_size),
				r.getDrawable(R.drawable.listitem_font_size_value),
				FontFormat.FONT_SIZE_LIST);
		fontSizePiis.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_size_stepup),
				r.getDrawable(R.drawable.listitem_font_size_increase));
		actionbarManager.addListGroupItem(fontMenu, r.getString(R.string.size),
				r.getDrawable(R.drawable.btn_font_size), fontSizePiis);

		// Font Color
		actionbarManager.addColorItem(fontMenu,
				putActionID(R.id.write_action_font_color),
				r.getString(R.string.color),
				r.getDrawable(R.drawable.btn_font_color), false, false, true,
				true);

		// Group Separator
		actionbarManager.addGroupSeparator(fontMenu);

		// group 1
		PopupItemProperties style = new PopupItemProperties();
		// Font bold
		style.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_bold),
				r.getDrawable(R.drawable.btn_font_bold));
		// Font Italic
		style.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_italic),
				r.getDrawable(R.drawable.btn_font_italic));
		// Font underline
		style.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_underline_undefine_btn_icon),
				r.getDrawable(R.drawable.btn_font_underline));
		// Strike
		style.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_strike),
				r.getDrawable(R.drawable.btn_font_strikethrough));

		actionbarManager.addListGroupItem(fontMenu,
				R.id.write_group_menu_list_font_style, null, null, style);

		// group 2
		PopupItemProperties effect = new PopupItemProperties();
		// Outline
		effect.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_outline),
				r.getDrawable(R.drawable.btn_font_outline));
		// Shadow
		effect.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_shadow),
				r.getDrawable(R.drawable.btn_font_shadow));
		// Emboss
		effect.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_emboss),
				r.getDrawable(R.drawable.btn_font_emboss));
		// Engrave
		effect.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_engrave),
				r.getDrawable(R.drawable.btn_font_engrave));
		actionbarManager.addListGroupItem(fontMenu,
				R.id.write_group_menu_list_font_effect, null, null, effect);

		// group 3
		PopupItemProperties area = new PopupItemProperties();
		// Superscript and subscript share one group id, and the two caps options share another.
		area.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_superscript),
				r.getDrawable(R.drawable.btn_font_superscript),
				R.id.write_group_menu_vert_align);
		area.addItemProperties(
				fontMenu,
				putActionID(R.id.write_action_font_subscript),
				r.getDrawable(R.drawable.btn_font_subscript),
				R.id.write_group_menu_vert_align);

		area.addItemProperties(fontMenu,
				putActionID(R.id.write_action_font_allcaps),
				r.getDrawable(R.drawable.btn_font_allcaps),
				R.id.write_group_menu_caps);
		area.addItemProperties(fontMenu,
				putActionID(R.id.write_action_font_smallcaps),
				r.getDrawable(R.drawable.btn_font_smallcaps),
				R.id.write_group_menu_caps);
		actionbarManager.addListGroupItem(fontMenu,
				R.id.write_group_menu_list_font_area, null, null, area);

		// These ids must match the group ids passed to addListGroupItem above. They collect the
		// style, effect and area rows under one "effect" caption.
		int[] effectGroupElements = { R.id.write_group_menu_list_font_style,
				R.id.write_group_menu_list_font_effect, R.id.write_group_menu_list_font_area };
		actionbarManager.createCaptionViewGroup(fontMenu,
				r.getString(R.string.effect), effectGroupElements);

		// Group Separator
		actionbarManager.addGroupSeparator(fontMenu);

		// Underline style
		actionbarManager.addDepthItem(
				fontMenu,
				putActionID(R.id.write_action_underline_undefine_btn_text), r
						.getString(R.string.write_underline_style), r
						.getDrawable(R.drawable.write_btn_underline), false);
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_single), null,
				r.getDrawable(R.drawable.write_btn_underline_single));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_double), null,
				r.getDrawable(R.drawable.write_btn_underline_double));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_thick), null,
				r.getDrawable(R.drawable.write_btn_underline_thick));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_dot), null,
				r.getDrawable(R.drawable.write_btn_underline_dot));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_dotthick), null,
				r.getDrawable(R.drawable.write_btn_underline_dotthick));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_dash), null,
				r.getDrawable(R.drawable.write_btn_underline_dash));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_dashthick), null,
				r.getDrawable(R.drawable.write_btn_underline_dashthick));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_longdash), null,
				r.getDrawable(R.drawable.write_btn_underline_longdash));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_longdashthick), null,
				r.getDrawable(R.drawable.write_btn_underline_longdasthick));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_dashdot), null,
				r.getDrawable(R.drawable.write_btn_underline_dashdot));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_dashdotthick), null,
				r.getDrawable(R.drawable.write_btn_underline_dashdotthick));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_dashdotdot), null,
				r.getDrawable(R.drawable.write_btn_underline_dashdotdot));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_dashdotdotthick), null,
				r.getDrawable(R.drawable.write_btn_underline_dotdotthick));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_wave), null,
				r.getDrawable(R.drawable.write_btn_underline_wave));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_wavethick), null,
				r.getDrawable(R.drawable.write_btn_underline_wavethick));
		actionbarManager.addSubDepthCheckableItem(
				R.id.write_action_underline_undefine_btn_text,
				putActionID(R.id.write_action_underline_doublewave), null,
				r.getDrawable(R.drawable.write_btn_underline_doublewave));
		// Underline color
		actionbarManager.addColorItem(
				fontMenu,
				putActionID(R.id.write_action_underline_color),
				r.getString(R.string.write_underline_color),
				r.getDrawable(R.drawable.write_btn_underline_color), false,
				false, true, true);

		// paragraph menu
		int paragraph = putActionID(R.id.write_action_paragraph, category);
		actionbarManager
				.addIconButton(paragraph, r.getString(R.string.write_paragraph),
						r.getDrawable(R.drawable.write_btn_paragraph));

		// Align
		PopupItemProperties align = new PopupItemProperties();
		align.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_align_left),
				r.getDrawable(R.drawable.btn_align_left),
				R.id.write_group_menu_align);
		align.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_align_center),
				r.getDrawable(R.drawable.btn_align_center),
				R.id.write_group_menu_align);
		align.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_align_right),
				r.getDrawable(R.drawable.btn_align_right),
				R.id.write_group_menu_align);
		align.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_align_justified),
				r.getDrawable(R.drawable.btn_align_justify),
				R.id.write_group_menu_align);

		actionbarManager.addListGroupItem(paragraph,
				R.id.write_group_menu_align, null, null, align);

		int[] alignGroupElements = { R.id.write_group_menu_align };
		actionbarManager.createCaptionViewGroup(paragraph,
				r.getString(R.string.align), alignGroupElements);

		// Group Separator
		actionbarManager.addGroupSeparator(paragraph);

		// List
		actionbarManager.addDepthItem(
				paragraph,
				putActionID(R.id.write_action_list_bullets),
				r.getString(R.string.write_bullets), r
						.getDrawable(R.drawable.write_btn_list_bullets), true);
		PopupItemProperties bullets = new PopupItemProperties();
		bullets.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_list_bullet_none),
				r.getString(R.string.write_list_none),
				r.getDrawable(R.drawable.write_btn_list_none));
		bullets.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_list_bullet_circle),
				r.getDrawable(R.drawable.write_btn_list_bullet_circle));
		bullets.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_list_bullet_empty_circle),
				r.getDrawable(R.drawable.write_btn_list_bullet_empty_circle));
		bullets.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_list_bullet_square),
				r.getDrawable(R.drawable.write_btn_list_bullet_square));

		actionbarManager.addSubDepthListItem(
				R.id.write_action_list_bullets, paragraph, null, null, bullets);

		actionbarManager.addDepthItem(
				paragraph,
				putActionID(R.id.write_action_list_numberings),
				r.getString(R.string.write_numbering), r
						.getDrawable(R.drawable.write_btn_list_numberings),
				true);
		PopupItemProperties numberings = new PopupItemProperties();
		numberings.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_list_numbering_none),
				r.getString(R.string.write_list_none),
				r.getDrawable(R.drawable.write_btn_list_none));
		numberings.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_list_numbering_decimal_dot),
				r.getDrawable(R.drawable.write_btn_list_numbering_decimal_dot));
		numberings
				.addItemProperties(
						paragraph,
						putActionID(
								R.id.write_action_list_numbering_decimal_brace),
						r.getDrawable(R.drawable.write_btn_list_numbering_decimal_brace));
		numberings
				.addItemProperties(
						paragraph,
						putActionID(
								R.id.write_action_list_numbering_alpha_upper_dot),
						r.getDrawable(R.drawable.write_btn_list_numbering_alpha_upper_dot));

		actionbarManager.addSubDepthListItem(
				R.id.write_action_list_numberings, paragraph, null, null,
				numberings);

		// This second row of numbering formats is attached to the same numbering depth item as the
		// first row.
		PopupItemProperties numberings2 = new PopupItemProperties();
		numberings2
				.addItemProperties(
						paragraph,
						putActionID(
								R.id.write_action_list_numbering_alpha_lower_dot),
						r.getDrawable(R.drawable.write_btn_list_numbering_alpha_lower_dot));
		numberings2
				.addItemProperties(
						paragraph,
						putActionID(
								R.id.write_action_list_numbering_alpha_lower_brace),
						r.getDrawable(R.drawable.write_btn_list_numbering_alpha_lower_brace));
		numberings2
				.addItemProperties(
						paragraph,
						putActionID(
								R.id.write_action_list_numbering_roman_upper_dot),
						r.getDrawable(R.drawable.write_btn_list_numbering_roman_upper_dot));
		numberings2
				.addItemProperties(
						paragraph,
						putActionID(
								R.id.write_action_list_numbering_roman_lower_dot),
						r.getDrawable(R.drawable.write_btn_list_numbering_roman_lower_dot));
		actionbarManager.addSubDepthListItem(
				R.id.write_action_list_numberings, paragraph, null, null,
				numberings2);

		// Indent
		actionbarManager.addTextItem(
				paragraph,
				putActionID(R.id.write_action_indent_decrease),
				r.getString(R.string.write_indent_decrease),
				r.getDrawable(R.drawable.write_btn_decrease_indent));
		actionbarManager.addTextItem(
				paragraph,
				putActionID(R.id.write_action_indent_increase),
				r.getString(R.string.write_indent_increase),
				r.getDrawable(R.drawable.write_btn_increase_indent));

		// Group Separator
		actionbarManager.addGroupSeparator(paragraph);

		// Linespace
		PopupItemProperties lineSpace = new PopupItemProperties();
		lineSpace.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_line_spacing_1),
				r.getDrawable(R.drawable.write_btn_linespacing_1),
				R.id.write_group_menu_linespacing);
		lineSpace.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_line_spacing_1_5),
				r.getDrawable(R.drawable.write_btn_linespacing_1_5),
				R.id.write_group_menu_linespacing);
		lineSpace.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_line_spacing_2),
				r.getDrawable(R.drawable.write_btn_linespacing_2),
				R.id.write_group_menu_linespacing);
		lineSpace.addItemProperties(
				paragraph,
				putActionID(R.id.write_action_line_spacing_3),
				r.getDrawable(R.drawable.write_btn_linespacing_3),
				R.id.write_group_menu_linespacing);

		actionbarManager
				.addListGroupItem(paragraph,
						R.id.write_group_menu_linespacing, null, null,
						lineSpace);
		int[] lineSpacingGroupElements = { R.id.write_group_menu_linespacing };
		actionbarManager.createCaptionViewGroup(paragraph,
				r.getString(R.string.write_line_spacing),
				lineSpacingGroupElements);

		// Group Separator
		actionbarManager.addGroupSeparator(paragraph);

		// Columns
		PopupItemProperties col = new PopupItemProperties();
		col.addItemProperties(paragraph,
				putActionID(R.id.write_action_column_single),
				r.getDrawable(R.drawable.write_btn_column_single),
				R.id.write_group_menu_column);
		col.addItemProperties(paragraph,
				putActionID(R.id.write_action_column_twin),
				r.getDrawable(R.drawable.write_btn_column_twin),
				R.id.write_group_menu_column);
		col.addItemProperties(paragraph,
				putActionID(R.id.write_action_column_triple),
				r.getDrawable(R.drawable.write_btn_column_triple),
				R.id.write_group_menu_column);
		col.addItemProperties(paragraph,
				putActionID(R.id.write_action_column_bias_left),
				r.getDrawable(R.drawable.write_btn_column_left),
				R.id.write_group_menu_column);
		col.addItemProperties(paragraph,
				putActionID(R.id.write_action_column_bias_right),
				r.getDrawable(R.drawable.write_btn_column_right),
				R.id.write_group_menu_column);

		actionbarManager.addListGroupItem(paragraph,
				R.id.write_group_menu_column, null, null, col);
		int[] columnGroupElements = { R.id.write_group_menu_column };
		actionbarManager.createCaptionViewGroup(paragraph,
				r.getString(R.string.write_columns), columnGroupElements);

		// insert shape menu
		int insert_Shape = putActionID(R.id.write_action_insert_shape, category);
		actionbarManager
				.addIconButton(insert_Shape, r.getString(R.string.object),
						r.getDrawable(R.drawable.btn_object));

		// Insert Auto Shape
		actionbarManager.addDepthItem(
				insert_Shape,
				putActionID(R.id.write_action_insert_auto_shape),
				r.getString(R.string.insert_shape),
				r.getDrawable(R.drawable.btn_insert_autoshape), false, false);

		// Insert Table
		actionbarManager.addDepthItem(insert_Shape,
				putActionID(R.id.write_action_insert_table),
				r.getString(R.string.insert_table),
				r.getDrawable(R.drawable.btn_insert_table), false, false);

		// From Scribble Pad
		actionbarManager.addTextItem(
				insert_Shape,
				putActionID(R.id.write_action_insert_shape_from_scribble_pad),
				r.getString(R.string.from_scribble_pad),
				r.getDrawable(R.drawable.btn_from_scribblepad));

		// From Gallery
		actionbarManager.addTextItem(
				insert_Shape,
				putActionID(R.id.write_action_insert_picture_from_gallery),
				r.getString(R.string.from_gallery),
				r.getDrawable(R.drawable.btn_from_gallery));

		// From Camera
		actionbarManager.addTextItem(
				insert_Shape,
				putActionID(R.id.write_action_insert_picture_from_camera),
				r.getString(R.string.from_camera),
				r.getDrawable(R.drawable.btn_from_camera));

		// object property
		final int format_Shape = putActionID(R.id.write_action_object_properties, category);
		actionbarManager.addIconButton(format_Shape,
				r.getString(R.string.object_properties),
				r.getDrawable(R.drawable.btn_shape_property));

		// Color
		actionbarManager.addColorItem(format_Shape,
				putActionID(R.id.write_action_format_shape_fill_color),
				r.getString(R.string.fill_color),
				r.getDrawable(R.drawable.btn_format_shape_fill_color), true,
				true, false, true);
		
		actionbarManager.addColorItem(format_Shape,
				putActionID(R.id.write_action_format_shape_line_color),
				r.getString(R.string.line_color),
				r.getDrawable(R.drawable.btn_format_shape_line_color), true,
				true, false, true);

		// Line Width
		PopupItemProperties lineWidth = new PopupItemProperties();
		putActionID(R.id.write_action_format_shape_line_width_group);
		lineWidth
				.addItemProperties(
						format_Shape,
						putActionID(R.id.write_action_format_shape_line_width_thinner),
						r.getDrawable(R.drawable.listitem_font_size_decrease));
		lineWidth
				.addItemProperties(
						format_Shape,
						putActionID(R.id.write_action_format_shape_line_width),
						r.getDrawable(R.drawable.listitem_font_size_value),
						getLineWidthList(32));
		lineWidth
				.addItemProperties(
						format_Shape,
						putActionID(R.id.write_action_format_shape_line_width_thicker),
						r.getDrawable(R.drawable.listitem_font_size_increase));

		actionbarManager.addListGroupItem(format_Shape,
				R.id.write_action_format_shape_line_width_group,
				r.getString(R.string.line_width),
				r.getDrawable(R.drawable.btn_format_shape_line_width),
				lineWidth);

		// Line Dash
		int lineDash = putActionID(R.id.write_action_format_shape_line_dash);
		actionbarManager.addDepthItem(
				format_Shape,
				lineDash,
				r.getString(R.string.line_dash),
				r.getDrawable(R.drawable.btn_format_shape_line_dash),
				false);
		actionbarManager
				.addSubDepthCheckableItem(
						lineDash,
						putActionID(R.id.write_action_format_shape_line_dash_solid),
						null,
						r.getDrawable(R.drawable.item_line_dash_solid));
		actionbarManager
				.addSubDepthCheckableItem(
						lineDash,
						putActionID(R.id.write_action_format_shape_line_dash_round_dot),
						null,
						r.getDrawable(R.drawable.item_line_dash_round_dot));
		actionbarManager
				.addSubDepthCheckableItem(
						lineDash,
						putActionID(R.id.write_action_format_shape_line_dash_square_dot),
						null,
						r.getDrawable(R.drawable.item_line_dash_square_dot));
		actionbarManager
				.addSubDepthCheckableItem(
						lineDash,
						putActionID(R.id.write_action_format_shape_line_dash_dash),
						null,
						r.getDrawable(R.drawable.item_line_dash_dash));
		actionbarManager
				.addSubDepthCheckableItem(
						lineDash,
						putActionID(R.id.write_action_format_shape_line_dash_dash_dot),
						null,
						r.getDrawable(R.drawable.item_line_dash_dash_dot));
		actionbarManager
				.addSubDepthCheckableItem(
						lineDash,
						putActionID(R.id.write_action_format_shape_line_dash_long_dash),
						null,
						r.getDrawable(R.drawable.item_line_dash_long_dash));
		actionbarManager
				.addSubDepthCheckableItem(
						lineDash,
						putActionID(R.id.write_action_format_shape_line_dash_long_dash_dot),
						null,
						r.getDrawable(R.drawable.item_line_dash_long_dash_dot));
		actionbarManager
				.addSubDepthCheckableItem(
						lineDash,
						putActionID(R.id.write_action_format_shape_line_dash_long_dash_dot_dot),
						null,
						r.getDrawable(R.drawable.item_line_dash_long_dash_dot_dot));

		// Line End Style
		int lineEndStyle = putActionID(R.id.write_action_format_shape_line_end);
		actionbarManager.addDepthItem(
				R.id.write_action_object_properties,
				lineEndStyle,
				r.getString(R.string.line_end),
				r.getDrawable(R.drawable.btn_format_shape_line_end),
				false);
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_01),
						null,
						r.getDrawable(R.drawable.item_line_end_01));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_02),
						null,
						r.getDrawable(R.drawable.item_line_end_02));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_03),
						null,
						r.getDrawable(R.drawable.item_line_end_03));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_04),
						null,
						r.getDrawable(R.drawable.item_line_end_04));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_05),
						null,
						r.getDrawable(R.drawable.item_line_end_05));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_06),
						null,
						r.getDrawable(R.drawable.item_line_end_06));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_07),
						null,
						r.getDrawable(R.drawable.item_line_end_07));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_08),
						null,
						r.getDrawable(R.drawable.item_line_end_08));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_09),
						null,
						r.getDrawable(R.drawable.item_line_end_09));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_10),
						null,
						r.getDrawable(R.drawable.item_line_end_10));
		actionbarManager
				.addSubDepthCheckableItem(
						lineEndStyle,
						putActionID(R.id.write_action_format_shape_line_end_style_11),
						null,
						r.getDrawable(R.drawable.item_line_end_11));

		// Both listeners point at this activity, so preparing the options menu or a sub-container
		// popup reaches onPreparePopupWindow().
		actionbarManager.setOnPrepareOptionsMenuListener(this);
		((PopupContainer) actionbarManager.getSubContainer()).setOnPreparePopupWindowListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		updateRootViewBackground(newConfig);

		// erase currently active context menu
		WriteContextMenuHandler contextMenu = getContextMenuHandler();
		// A context menu positioned for the old configuration is dismissed rather than left at
		// stale coordinates.
		if (contextMenu != null) {
			contextMenu.mContextMenu.dismissCurrentContextMenu();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate(), so this value replaces whatever the superclass set
		// during creation.
		specifyZoomFactor = 0.75f;
	}

	/**
	 * Refreshes action bar state before a popup opens. It always returns false.
	 */
	@Override
	public boolean onPreparePopupWindow() {
		final DefaultAndroidEditorRootView rootView = getRootView();
		if (rootView != null) {
			rootView.updateActionbar();
		}
		return false;
	}

	@Override
	public void onResume() {
		// Set before super.onResume() so the superclass sees the flag during its resume.
		setCallResume(true);
		super.onResume();
	}

	@Override
	public void pageAllFormatted() {
		// The first scroll position is adjusted only for new files. It happens before the
		// superclass handles completion.
		if (getDocumentContext().isNewFile()) {
			changeFirstScrollPosition();
		}
		super.pageAllFormatted();
	}

	@Override
	public void pageFormatted(final int pageNum) {
		super.pageFormatted(pageNum);

		getHandler().post(new Runnable() {
			@Override
			public void run() {
				AndroidEditorRootView rootView = getRootView();
				if (rootView != null) {
					if (!rootView.isEnabled()) {
						// The progress indicator is turned on only for the first page, and only
						// while the root view is still disabled.
						if (pageNum == 1) {
							setActionBarProgressIndicator(true);
						}
					}
				}
			}
		});
	}

	public void setCallResume(boolean mCallResume) {
		this.mCallResume = mCallResume;
	}

	@Override
	protected void setDisplayShowTitle(int clipDisplayState) {
		IActionbarManager actionbarManager = getActionbarManager();
		if (actionbarManager != null) {
			// A state of 1 hides the title; every other value shows it.
			if (clipDisplayState == 1) {
				actionbarManager.setActionbarTitleVisibility(View.GONE);
			} else {
				actionbarManager.setActionbarTitleVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Records the state even if the button view is not present yet. It is applied later in
	 * updateFloatingControls().
	 */
	public void setKeyboardButtonVisibiliy(boolean _keyboardVisible) {
		if (_keyboardVisible) {
			keyboardButtonVisible = View.VISIBLE;
		} else {
			keyboardButtonVisible = View.GONE;
		}
		View keyboard = findViewById(R.id.write_control_soft_keyboard);
		if (keyboard != null) {
			keyboard.setVisibility(keyboardButtonVisible);
		}
	}

	@Override
	public void setSoftKeyboardVisible(boolean visible) {
		super.setSoftKeyboardVisible(visible);
		setVisibilityActionbarBySoftKeyboard(visible);
	}

	/**
	 * update the visibility of ActionBar when the keyboard displayed or hidden
	 * 
	 * @param isVisible whether the soft keyboard is shown
	 */
	private void setVisibilityActionbarBySoftKeyboard(final boolean isVisible) {
		// This is posted rather than run inline. Orientation and bar visibility are therefore read
		// after the keyboard change has been handled.
		getHandler().post(new Runnable() {
			public void run() {
				int currentOrient = getResources().getConfiguration().orientation;
				boolean isVisibleActionbar = getActionbarManager()
						.getActionbarVisibility() == View.VISIBLE;

				if (currentOrient == Configuration.ORIENTATION_LANDSCAPE) {
					// In landscape the action bar is toggled only when it disagrees with the
					// keyboard. Keyboard shown with the bar visible hides it, and keyboard hidden
					// with the bar gone shows it. If the two already agree, nothing is done.
					if (isVisibleActionbar == isVisible) {
						// The size-changed flag is set before the bar is shown or hidden, so the
						// container sees it when the resize arrives.
						EditorContainer.setOnSizeChangedFlag(-2);
						if (isVisible) {
							getActionbarManager().hideActionbar();
						} else {
							getActionbarManager().showActionbar();
						}
					}
				} else {
					// In portrait the bar is never hidden for the keyboard. It is only brought
					// back if it is currently gone, for example after rotating from landscape with
					// the keyboard open.
					if (!isVisibleActionbar) {
						EditorContainer.setOnSizeChangedFlag(-2);
						getActionbarManager().showActionbar();
					}
				}
			}
		});
	}

	@Override
	public void updateFloatingControls() {
		super.updateFloatingControls();
		// Re-applies the stored visibility after the superclass updates the floating controls. The
		// keyboard button therefore always reflects the last setKeyboardButtonVisibiliy() call.
		findViewById(R.id.write_control_soft_keyboard).setVisibility(
				keyboardButtonVisible);
	}

	// Tiles the orientation-specific background horizontally behind the root view
	private void updateRootViewBackground(Configuration newConfig) {
		// Any orientation other than portrait, including square or undefined, gets the landscape
		// background.
		int backgroundId = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
				? R.drawable.portrait_bg : R.drawable.landscape_bg;
		BitmapDrawable background = new BitmapDrawable(
				BitmapFactory.decodeResource(getResources(), backgroundId));
		// Only the X axis repeats, so the bitmap tiles horizontally.
		background.setTileModeX(Shader.TileMode.REPEAT);
		DefaultAndroidEditorRootView rootView = getRootView();
		if (rootView != null) {
			rootView.setBackgroundImage(background);
		}
	}

	private void changeFirstScrollPosition() {
		// All view and selection access below runs on the UI thread, whatever thread the
		// formatting callback arrives on.
		runOnUiThread(new Runnable() {
			public void run() {
				final AndroidEditorRootView rootView = getRootView();
				if (rootView != null) {
					final AndroidDocument adoc = getDocument();
					if (adoc != null) {
						final Range range = adoc.getSelection().current();
						final Rectangle rect = rootView.modelToView(
								range.mStory, range.getStartOffset(),
								Position.Bias.Forward);
						int[] locations = new int[2];
						rootView.getLocationOnScreen(locations);
						// This scrolls part of the way toward the caret's screen position: 80%
						// horizontally and 50% vertically. For example, caret x=100 with the view
						// at screen x=20 gives 96 px; caret y=400 with the view at y=60 gives 230
						// px.
						getContainerView().smoothScrollBy(
								(int) ((rect.x + locations[0]) * 0.8f),
								(int) ((rect.y + locations[1]) * 0.5f));

						// Posted so the rendering mode changes only after the scroll request has
						// been queued.
						getHandler().post(new Runnable() {
							public void run() {
								rootView.setRendringMode(0);
							}
						});
					}
				}
			}
		});
	}
}
