/*
 * An Android activity that extends ShowEditorActivity with a slide editor screen: it registers
 * editing, table, line, slideshow and print actions, builds the action bar and its popup menus,
 * and lays out a slides-preview drawer beside or below the current slide. The layout is chosen by
 * the `portrait` flag, and reloadUI rebuilds the view tree in the current orientation. Before
 * rebuilding, it copies the old slides view's position and selection into the new one.
 * initializeUI runs the reloadable part (initializeUI_NeedForReloading), then the edit bar, then
 * the context menu; reloadUI repeats only the reloadable part. Drawer open state lives in
 * mPreviousOpenedState so it outlasts each re-inflation. Full-screen entry hides the soft
 * keyboard, and full-screen exit rebuilds the UI and, in text edit mode, toggles the keyboard
 * again.
 */
package com.tf.thinkdroid.show;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.PrintUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.show.action.DirectOfficePrintAction;
import com.tf.thinkdroid.show.action.FormatShapeHoneycombLineDashAction;
import com.tf.thinkdroid.show.action.FormatShapeHoneycombLineEndAction;
import com.tf.thinkdroid.show.action.FormatShapeHoneycombLineWidthAction;
import com.tf.thinkdroid.show.action.FormatShapeLineWidthThickerAction;
import com.tf.thinkdroid.show.action.FormatShapeLineWidthThinnerAction;
import com.tf.thinkdroid.show.action.FormatShapeTableBandedColAction;
import com.tf.thinkdroid.show.action.FormatShapeTableBandedRowAction;
import com.tf.thinkdroid.show.action.FormatShapeTableDeleteColumnAction;
import com.tf.thinkdroid.show.action.FormatShapeTableDeleteRowAction;
import com.tf.thinkdroid.show.action.FormatShapeTableFirstColAction;
import com.tf.thinkdroid.show.action.FormatShapeTableFirstRowAction;
import com.tf.thinkdroid.show.action.FormatShapeTableInsertColumnLeftAction;
import com.tf.thinkdroid.show.action.FormatShapeTableInsertColumnRightAction;
import com.tf.thinkdroid.show.action.FormatShapeTableInsertRowBelowAction;
import com.tf.thinkdroid.show.action.FormatShapeTableInsertRowUpAction;
import com.tf.thinkdroid.show.action.FormatShapeTableLastColAction;
import com.tf.thinkdroid.show.action.FormatShapeTableLastRowAction;
import com.tf.thinkdroid.show.action.FormatShapeTableStyleAction;
import com.tf.thinkdroid.show.action.FullScreenAction;
import com.tf.thinkdroid.show.action.InsertAutoShapeAction;
import com.tf.thinkdroid.show.action.InsertTableAction;
import com.tf.thinkdroid.show.action.InsertTextBoxAction;
import com.tf.thinkdroid.show.action.RedoAction;
import com.tf.thinkdroid.show.action.SlideShowExitAction;
import com.tf.thinkdroid.show.action.SlideShowNextAction;
import com.tf.thinkdroid.show.action.SlideShowNoteAction;
import com.tf.thinkdroid.show.action.SlideShowPreviousAction;
import com.tf.thinkdroid.show.action.UndoAction;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import com.tf.thinkdroid.show.common.widget.ShowSlidingDrawer;
import com.tf.thinkdroid.show.common.widget.ZoomScrollView;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.view.EditableShowUIInitializer;
import com.tf.thinkdroid.show.widget.ShowScrollView;

import java.io.File;

/**
 * Most methods override hooks of ShowEditorActivity. The `portrait` flag they read is inherited,
 * and is refreshed in reloadUI from the current Configuration before any layout is chosen.
 */
public class S2ShowEditorActivity extends ShowEditorActivity {

	/** Id of the effect caption group in the text format popup */
	public static int TEXT_STYLE_GROUP_ID = 0x8F000001;

	/** Id of the align caption group in the text format popup */
	public static int TEXT_ALIGN_GROUP_ID = 0x8F000002;
	 /** Id of the table style options caption group in the table format popup */
	public static int TEXT_STYLE_OPTION_GROUP_ID = 0x8F000002;
	
	/** a flag that represents whether or not this editor can print */
	private boolean isPrintable=false;

	/**
	 * Whether the slides-preview drawer was last open. It starts closed and is written only by the
	 * drawer listener set in resetSlidesPreview. Because it is a field rather than view state, it
	 * survives reloadUI replacing every view, and resetSlidesPreview and relayoutMainView use it
	 * to restore the drawer.
	 */
	private boolean mPreviousOpenedState = false;
	
	/**
	 * Sets the root container's background to the bitmap for the current orientation. It does
	 * nothing when the layout has no show_ui_main view.
	 */
	private void initalizeMainBackground() {
		
		RelativeLayout container = (RelativeLayout)findViewById(R.id.show_ui_main);
		if(container != null) {
			// The drawable must be a BitmapDrawable, or the cast on the next line throws
			// ClassCastException.
			int resId = (portrait) ? R.drawable.portrait_bg : R.drawable.landscape_bg;
			BitmapDrawable bitmapDrawable = (BitmapDrawable)getResources().getDrawable(resId);
			// Only the X tile mode is set, so the background repeats horizontally across a wide
			// container but is not tiled vertically by this call.
			bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
			container.setBackgroundDrawable(bitmapDrawable);
		}
	}
	
	/**
	 * Binds the views of a freshly inflated layout to new handlers. It is called from initializeUI
	 * and again from reloadUI after each re-inflation, so it must rely only on views found in the
	 * current content view. It creates a new ShowInputHandler every time instead of reusing the
	 * old one.
	 */
	private void initializeUI_NeedForReloading() {
		initalizeMainBackground();

		// initialize InputHandler
		boolean isTabletMode = getModeHandler().getMode() != ShowModeHandler.MODE_VIEW
			&& getModeHandler().getMode() != ShowModeHandler.MODE_LIMITED;
		// The same handler is passed to setInputHandler and to initScrollerView, so the scroller
		// and the activity share one input handler.
		ShowInputHandler showInputHandler = new ShowInputHandler(this, true, true);
		setInputHandler(showInputHandler);

		// initialize SlidesView
		EditableShowUIInitializer.initSlidesView(this, isTabletMode);

		// initialize ScrollerView
		ShowScrollView showScrollView = EditableShowUIInitializer.initScrollerView(this, showInputHandler);
		// When initScrollerView returns null, setContainerView is still called, with null, so the
		// previous container reference is not kept.
		ShowScrollView containerView = null;
		if (showScrollView != null) {
			containerView = showScrollView;
		}
		setContainerView(containerView);

		// initialize Add Button
		ImageButton addButton = (ImageButton)findViewById(R.id.show_insert_slide_button);
		// The add-slide button starts disabled on every (re)initialization; only its click action
		// is wired here.
		addButton.setOnClickListener(getAction(R.id.show_action_insert_slide));
		addButton.setEnabled(false);

		ImageButton keyboardButton = (ImageButton)findViewById(R.id.show_ui_keyboard);
		// The keyboard button runs the show-soft-input action registered under
		// show_action_edit_text_show_soft_input.
		keyboardButton.setOnClickListener(getAction(R.id.show_action_edit_text_show_soft_input));
		modeHandler.updateSoftInputToolbarState(false);
		// Runs last because it reads the current mode and the drawer views bound above, and it
		// relayouts the main view from mPreviousOpenedState.
		resetSlidesPreview();
	}

	/**
	 * Leaves full-screen mode and then rebuilds the whole UI. reloadUI does nothing while
	 * isFullScreenMode() is true, so it must run after super.endFullScreenMode().
	 */
	@Override
	public void endFullScreenMode() {
		super.endFullScreenMode();
		reloadUI();

		ShowModeHandler modeHandler = getModeHandler();
		// startFullScreenMode hid the soft keyboard, so in text edit mode it is toggled back on.
		// Flags 0, 0 request a plain toggle.
		boolean isTextEditMode = modeHandler.isTextEditMode();
		if (isTextEditMode) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			RootView rootView = modeHandler.getRootView();
			// Without a RootView there is no window token to pass, so the keyboard is left as it
			// is.
			if (rootView != null) {
				imm.toggleSoftInputFromWindow(rootView.getWindowToken(), 0, 0);
			}
		}
	}

	/**
	 * Sets the edit bar's starting item states after the base class sets its own. It is called at
	 * the end of initializeEditBar.
	 */
	@Override
	protected void initalizeItemStates(IActionbarManager editbarManager) {
		 super.initalizeItemStates(editbarManager);

		// set undo, redo, slide show button states
		editbarManager.setEnabled(R.id.show_action_slideshow, false);
		
		editbarManager.setEnabled(R.id.show_action_undo, false);
		editbarManager.setEnabled(R.id.show_action_redo, false);
		
		editbarManager.setEnabled(R.id.show_action_edit_text_clipboard, false);
		
		
		// View.INVISIBLE hides the shape and table format buttons but keeps their space in the
		// bar, so showing them later does not shift the other buttons.
		editbarManager.setItemVisibility(R.id.show_action_format_shape, View.INVISIBLE);
		editbarManager.setItemVisibility(R.id.show_action_format_shape_table, View.INVISIBLE);
	}
	
	/**
	 * Maps action-bar item ids to action objects. Editing actions are registered only when
	 * `editable` is true, so in a read-only document those ids map to whatever the base class
	 * registered or to nothing. Every action gets its own instance, constructed with the same id
	 * it is stored under, except the two noted below.
	 */
	@Override	
	protected void initializeActionMap() {
		super.initializeActionMap();
		
		
		if(editable){
		putAction(R.id.show_action_undo, new UndoAction(this, R.id.show_action_undo));
		putAction(R.id.show_action_redo, new RedoAction(this, R.id.show_action_redo));

		putAction(R.id.show_action_insert_textbox, 
				new InsertTextBoxAction(
						this, 
						R.id.show_action_insert_textbox));
		// Stored under show_action_insert_autoshape but constructed with show_action_insert_shape,
		// the id of the Object popup button.
		putAction(R.id.show_action_insert_autoshape, 
				new InsertAutoShapeAction(
						this, 
						R.id.show_action_insert_shape));
		

		putAction(R.id.show_action_slideshow, new FullScreenAction(this, R.id.show_action_slideshow)); 
		putAction(R.id.show_action_slideshow_prev, new SlideShowPreviousAction(this, R.id.show_action_slideshow_prev));
		putAction(R.id.show_action_slideshow_next, new SlideShowNextAction(this, R.id.show_action_slideshow_next));
		putAction(R.id.show_action_slideshow_exit, new SlideShowExitAction(this, R.id.show_action_slideshow_exit));
		putAction(R.id.show_action_slideshow_note, new SlideShowNoteAction(this, R.id.show_action_slideshow_note));

		putAction(R.id.show_action_insert_table, 
				new InsertTableAction(
						this, 
						R.id.show_action_insert_table));
		
		putAction(R.id.show_action_format_shape_table_style, 
				new FormatShapeTableStyleAction(
						this, 
						R.id.show_action_format_shape_table_style));
		
		putAction(R.id.show_action_format_shape_table_firstrow, 
				new FormatShapeTableFirstRowAction(
						this, 
						R.id.show_action_format_shape_table_firstrow));
		
		putAction(R.id.show_action_format_shape_table_firstcol, 
				new FormatShapeTableFirstColAction(
						this, 
						R.id.show_action_format_shape_table_firstcol));
		
		putAction(R.id.show_action_format_shape_table_lastrow, 
				new FormatShapeTableLastRowAction(
						this, 
						R.id.show_action_format_shape_table_lastrow));
		
		putAction(R.id.show_action_format_shape_table_lastcol, 
				new FormatShapeTableLastColAction(
						this, 
						R.id.show_action_format_shape_table_lastcol));
		
		putAction(R.id.show_action_format_shape_table_bandrow, 
				new FormatShapeTableBandedRowAction(
						this, 
						R.id.show_action_format_shape_table_bandrow));
		
		putAction(R.id.show_action_format_shape_table_bandcol, 
				new FormatShapeTableBandedColAction(
						this, 
						R.id.show_action_format_shape_table_bandcol));
		
		putAction(R.id.show_action_format_shape_table_insert_row_below, 
				new FormatShapeTableInsertRowBelowAction(
						this, 
						R.id.show_action_format_shape_table_insert_row_below));
		
		putAction(R.id.show_action_format_shape_table_insert_row_up, 
				new FormatShapeTableInsertRowUpAction(
						this, 
						R.id.show_action_format_shape_table_insert_row_up));
		
		putAction(R.id.show_action_format_shape_table_insert_column_left, 
				new FormatShapeTableInsertColumnLeftAction(
						this, 
						R.id.show_action_format_shape_table_insert_column_left));
		
		putAction(R.id.show_action_format_shape_table_insert_column_right, 
				new FormatShapeTableInsertColumnRightAction(
						this, 
						R.id.show_action_format_shape_table_insert_column_right));
		
		putAction(R.id.show_action_format_shape_table_delete_row, 
				new FormatShapeTableDeleteRowAction(
						this, 
						R.id.show_action_format_shape_table_delete_row));
		
		putAction(R.id.show_action_format_shape_table_delete_column, 
				new FormatShapeTableDeleteColumnAction(
						this, 
						R.id.show_action_format_shape_table_delete_column));
		
		// Stored under show_action_format_shape_line_width but constructed with
		// show_action_format_shape_line_width_thicker.
		putAction(R.id.show_action_format_shape_line_width, 
				new FormatShapeHoneycombLineWidthAction(
						this, 
						R.id.show_action_format_shape_line_width_thicker));
		
		putAction(R.id.show_action_format_shape_line_width_thicker, 
				new FormatShapeLineWidthThickerAction(
						this, 
						R.id.show_action_format_shape_line_width_thicker));
		
		putAction(R.id.show_action_format_shape_line_width_thinner, 
				new FormatShapeLineWidthThinnerAction(
						this, 
						R.id.show_action_format_shape_line_width_thinner));
		
		// The parent line-dash item and each of its eight dash styles get separate
		// FormatShapeHoneycombLineDashAction instances, each built with its own id.
		putAction(R.id.show_action_format_shape_line_dash, 
				new FormatShapeHoneycombLineDashAction(
						this, 
						R.id.show_action_format_shape_line_dash));
		
		putAction(R.id.show_action_format_shape_line_dash_solid, 
				new FormatShapeHoneycombLineDashAction(
						this, 
						R.id.show_action_format_shape_line_dash_solid));
		
		putAction(R.id.show_action_format_shape_line_dash_round_dot, 
				new FormatShapeHoneycombLineDashAction(
						this, 
						R.id.show_action_format_shape_line_dash_round_dot));
		
		putAction(R.id.show_action_format_shape_line_dash_square_dot, 
				new FormatShapeHoneycombLineDashAction(
						this, 
						R.id.show_action_format_shape_line_dash_square_dot));
		
		putAction(R.id.show_action_format_shape_line_dash_dash, 
				new FormatShapeHoneycombLineDashAction(
						this, 
						R.id.show_action_format_shape_line_dash_dash));
		
		putAction(R.id.show_action_format_shape_line_dash_dash_dot, 
				new FormatShapeHoneycombLineDashAction(
						this, 
						R.id.show_action_format_shape_line_dash_dash_dot));
		
		putAction(R.id.show_action_format_shape_line_dash_long_dash, 
				new FormatShapeHoneycombLineDashAction(
						this, 
						R.id.show_action_format_shape_line_dash_long_dash));
		
		putAction(R.id.show_action_format_shape_line_dash_long_dash_dot, 
				new FormatShapeHoneycombLineDashAction(
						this, 
						R.id.show_action_format_shape_line_dash_long_dash_dot));
		
		putAction(R.id.show_action_format_shape_line_dash_long_dash_dot_dot, 
				new FormatShapeHoneycombLineDashAction(
						this, 
						R.id.show_action_format_shape_line_dash_long_dash_dot_dot));
		
		// As with line dash, the line-end parent item and its eleven styles (01 to 11) each get
		// their own FormatShapeHoneycombLineEndAction built with that item's id.
		putAction(R.id.show_action_format_shape_line_end, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end));
		
		putAction(R.id.show_action_format_shape_line_end_style_01, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_01));
		
		putAction(R.id.show_action_format_shape_line_end_style_02, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_02));
		
		putAction(R.id.show_action_format_shape_line_end_style_03, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_03));
		
		putAction(R.id.show_action_format_shape_line_end_style_04, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_04));
		
		putAction(R.id.show_action_format_shape_line_end_style_05, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_05));
		
		putAction(R.id.show_action_format_shape_line_end_style_06, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_06));
		
		putAction(R.id.show_action_format_shape_line_end_style_07, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_07));
		
		putAction(R.id.show_action_format_shape_line_end_style_08, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_08));
		
		putAction(R.id.show_action_format_shape_line_end_style_09, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_09));
		
		putAction(R.id.show_action_format_shape_line_end_style_10, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_10));
		
		putAction(R.id.show_action_format_shape_line_end_style_11, 
				new FormatShapeHoneycombLineEndAction(
						this, 
						R.id.show_action_format_shape_line_end_style_11));
		}
		
		// Print is registered outside the `editable` block, so a printable read-only document
		// still gets it. isPrintable is assigned in onCreate after super.onCreate returns, so this
		// sees whatever value it holds when the base class calls initializeActionMap.
		if (isPrintable) {
			putAction(R.id.show_action_print, new DirectOfficePrintAction(this, R.id.show_action_print));
		}				
	}

	/**
	 * Builds the action bar: title and icon, the title buttons (save, undo, redo), the five
	 * top-level popup buttons and their contents, and the options menu. When getActionbarManager()
	 * returns null nothing is built, and initalizeItemStates is not called either.
	 */
	@Override	
	protected void initializeEditBar(Context context) {
		IActionbarManager editbarManager = getActionbarManager();
		if (editbarManager != null) {
			editbarManager.setUISet(0);

			ContentResolver cr = getContentResolver();
			Resources r = getResources();
			Intent intent = getIntent();
			// The title is the file name taken from the launching intent. updateIntent replaces
			// that intent's data with the current file path, so a later rebuild shows the saved
			// name.
			String title = IntentUtils.getFileName(cr, intent);
			editbarManager.setActionbarTitle(title);
			editbarManager.setActionbarIcon(R.drawable.ic_actionbar_show);

			editbarManager.addTitleIconButton(R.id.show_action_save, 
												r.getString(R.string.save), 
												r.getDrawable(R.drawable.btn_save), true);
			editbarManager.addTitleIconButton(R.id.show_action_undo, 
												r.getString(R.string.show_label_undo), 
												r.getDrawable(R.drawable.btn_undo),  true);
			editbarManager.addTitleIconButton(R.id.show_action_redo, 
												r.getString(R.string.show_label_redo), 
												r.getDrawable(R.drawable.btn_redo), true);
			
			// These ids are the parents that every later addTextItem, addColorItem, addDepthItem
			// and addListGroupItem call attaches to, so each must be added before its children.
			editbarManager.addIconButton(R.id.show_action_format_text, r.getString(R.string.text),				r.getDrawable(R.drawable.btn_font));
			editbarManager.addIconButton(R.id.show_action_insert_shape, r.getString(R.string.object),	r.getDrawable(R.drawable.btn_object));
			editbarManager.addIconButton(R.id.show_action_format_shape, r.getString(R.string.object_properties),				r.getDrawable(R.drawable.show_icon_tool_format_shape));
			editbarManager.addIconButton(R.id.show_action_format_shape_table, r.getString(R.string.table_properties),				r.getDrawable(R.drawable.show_icon_tool_table_format));
			editbarManager.addIconButton(R.id.show_action_slideshow, r.getString(R.string.show_label_slideshow),	r.getDrawable(R.drawable.show_icon_slideshow), true);

			// Font Size ScrollView
			
			PopupItemProperties textSizeProperties = new PopupItemProperties();
			
			// Thirty font sizes, from 8 to 320, offered as strings in the size list between the
			// smaller and bigger buttons.
			String[] fontSizeList = new String[]{
					"8", "9", "10", "11", "12", "14", 
					"16", "18", "20", "24", "28", "32", 
					"36", "40", "44", "48", "54", "60",
					"66", "72", "80", "88", "96", "108", 
					"120", "160", "200", "240", "280", "320"};
					
			// The three entries form one list group under the text button: a decrease button, the
			// size value list (fontSizeList), and an increase button, added in that order.
			textSizeProperties.addItemProperties(
								R.id.show_action_format_text, 
								R.id.show_action_format_text_font_smaller, 
								r.getDrawable(R.drawable.listitem_font_size_decrease));
			textSizeProperties.addItemProperties(
								R.id.show_action_format_text, 
								R.id.show_action_format_text_font_size, 
								r.getDrawable(R.drawable.btn_font_size_value), 
								fontSizeList);
			
			textSizeProperties.addItemProperties(
								R.id.show_action_format_text, 
								R.id.show_action_format_text_font_bigger, 
								r.getDrawable(R.drawable.listitem_font_size_increase));
			
			editbarManager.addListGroupItem(
										R.id.show_action_format_text, 
										r.getString(R.string.size), 
										r.getDrawable(R.drawable.btn_font_size), 
										textSizeProperties);
			
			
			//Font Color TextItem
			editbarManager.addColorItem(
					R.id.show_action_format_text,
					R.id.show_action_format_text_font_color,
					r.getString(R.string.color),
					r.getDrawable(R.drawable.btn_font_color), 
					false, false, true, true);
			
			//  Font Style Groups.
			editbarManager.addGroupSeparator(R.id.show_action_format_text);
			
			// createCaptionViewGroup takes the group id in an int array, so the single
			// TEXT_STYLE_GROUP_ID is wrapped in a one-element array.
			final int[] textStyleGroupId = new int[1]; 
			textStyleGroupId[0] = TEXT_STYLE_GROUP_ID;
			
			editbarManager.createCaptionViewGroup(R.id.show_action_format_text, r.getString(R.string.effect), textStyleGroupId);
			PopupItemProperties fontStyleListItemProperties = new PopupItemProperties();

			fontStyleListItemProperties.addItemProperties(
					R.id.show_action_format_text, 
					R.id.show_action_format_text_font_bold, 
					r.getDrawable(R.drawable.btn_font_bold));
			
			fontStyleListItemProperties.addItemProperties(
					R.id.show_action_format_text, 
					R.id.show_action_format_text_font_italic, 
					r.getDrawable(R.drawable.btn_font_italic));
			
			// Superscript and subscript pass an extra int argument of 1 that bold and italic do
			// not; the four align items below pass 2.
			fontStyleListItemProperties.addItemProperties(
					R.id.show_action_format_text, 
					R.id.show_action_format_text_font_super, 
					r.getDrawable(R.drawable.btn_font_superscript), 1);
			
			fontStyleListItemProperties.addItemProperties(
					R.id.show_action_format_text, 
					R.id.show_action_format_text_font_sub, 
					r.getDrawable(R.drawable.btn_font_subscript), 1);
			
			// A null label and icon add these items as a bare group directly under the "effect"
			// caption created above.
			editbarManager.addListGroupItem(
					R.id.show_action_format_text, 
					null, 
					null,
					fontStyleListItemProperties);
			

			// MenuItems for Align Group
			
			editbarManager.addGroupSeparator(R.id.show_action_format_text);

			// Same one-element array wrapping as the effect group, here for the align caption.
			final int[] textAlignGroupId = new int[1]; 
			textAlignGroupId[0] = TEXT_ALIGN_GROUP_ID;
			editbarManager.createCaptionViewGroup(R.id.show_action_format_text, r.getString(R.string.align), textAlignGroupId);
			
			PopupItemProperties fontAlignListItemProperties = new PopupItemProperties();

			fontAlignListItemProperties.addItemProperties(
					R.id.show_action_format_text, 
					R.id.show_action_format_text_align_left, 
					r.getDrawable(R.drawable.btn_align_left), 2);
			
			fontAlignListItemProperties.addItemProperties(
					R.id.show_action_format_text, 
					R.id.show_action_format_text_align_center, 
					r.getDrawable(R.drawable.btn_align_center), 2);
			
			
			fontAlignListItemProperties.addItemProperties(
					R.id.show_action_format_text, 
					R.id.show_action_format_text_align_right, 
					r.getDrawable(R.drawable.btn_align_right), 2);
			
			fontAlignListItemProperties.addItemProperties(
					R.id.show_action_format_text, 
					R.id.show_action_format_text_align_justify, 
					r.getDrawable(R.drawable.btn_align_justify), 2);
			
			editbarManager.addListGroupItem(
					R.id.show_action_format_text, 
					null, 
					null,
					fontAlignListItemProperties);
			
	
			editbarManager.addGroupSeparator(R.id.show_action_format_text);
			
			editbarManager.addTextItem(
					R.id.show_action_format_text, 
					R.id.show_action_format_text_font_bullet, 
					r.getString(R.string.show_label_bullet), 
					r.getDrawable(R.drawable.show_icon_tool_bullet));
			
			
			
			editbarManager.addTextItem(
					R.id.show_action_format_text, 
					R.id.show_action_edit_text_paragraph_decrease_indent, 
					r.getString(R.string.show_label_decrease_indent), 
					r.getDrawable(R.drawable.show_icon_tool_decrease_indent));
			
			editbarManager.addTextItem(
					R.id.show_action_format_text, 
					R.id.show_action_edit_text_paragraph_increase_indent, 
					r.getString(R.string.show_label_increase_indent), 
					r.getDrawable(R.drawable.show_icon_tool_increase_indent));
			

			// Tool
			editbarManager.addTextItem(
					R.id.show_action_insert_shape,
					R.id.show_action_insert_textbox, 
					r.getString(R.string.show_label_insert_textbox), 
					r.getDrawable(R.drawable.show_icon_tool_insert_text_box));
			
			// Insert table and insert shape are depth items that open a further level; textbox,
			// scribble pad, gallery and camera are plain text items.
			editbarManager.addDepthItem(R.id.show_action_insert_shape,
										R.id.show_action_insert_table, 
										r.getString(R.string.insert_table), 
										r.getDrawable(R.drawable.btn_insert_table), 
										false,
										false);
			
			
			editbarManager.addDepthItem(
					R.id.show_action_insert_shape,
					R.id.show_action_insert_autoshape, 
					r.getString(R.string.insert_shape), 
					r.getDrawable(R.drawable.btn_insert_autoshape), 
					false, 
					false);
			
			editbarManager.addTextItem(
					R.id.show_action_insert_shape,
					R.id.show_action_insert_shape_from_scribble_pad, 
					r.getString(R.string.from_scribble_pad), 
					r.getDrawable(R.drawable.btn_from_scribblepad));

			editbarManager.addTextItem(
					R.id.show_action_insert_shape,
					R.id.show_action_insert_picture_from_gallery,
					r.getString(R.string.from_gallery), 
					r.getDrawable(R.drawable.btn_from_gallery));
			
			editbarManager.addTextItem(
					R.id.show_action_insert_shape, 
					R.id.show_action_insert_picture_from_camera, 
					r.getString(R.string.from_camera), 
					r.getDrawable(R.drawable.btn_from_camera));

			// Fill and line color use the same four boolean flags, which differ from the font
			// color item (false, false, true, true).
			editbarManager.addColorItem(R.id.show_action_format_shape, 
					R.id.show_action_format_shape_fill_color,
					r.getString(R.string.fill_color),
					r.getDrawable(R.drawable.btn_format_shape_fill_color),
					true, true, true, true);

			editbarManager.addColorItem(R.id.show_action_format_shape, 
					R.id.show_action_format_shape_line_color,
					r.getString(R.string.line_color),
					r.getDrawable(R.drawable.btn_format_shape_line_color),
					true, true, true, true);
			
			// Line width uses the same decrease, value list, increase shape as font size. Its list
			// comes from getLineWidthList(32), which returns 129 strings, "0.00" to "32.00" in
			// steps of 0.25.
			PopupItemProperties lineWidthProperties = new PopupItemProperties();
			lineWidthProperties.addItemProperties(R.id.show_action_format_shape,
					R.id.show_action_format_shape_line_width_thinner,
					r.getDrawable(R.drawable.listitem_font_size_decrease));
			lineWidthProperties.addItemProperties(R.id.show_action_format_shape,
					R.id.show_action_format_shape_line_width,
					r.getDrawable(R.drawable.btn_format_shape_line_width),getLineWidthList(32));
			lineWidthProperties.addItemProperties(R.id.show_action_format_shape, 
					R.id.show_action_format_shape_line_width_thicker, 
					r.getDrawable(R.drawable.listitem_font_size_increase));
			// Unlike the text groups, this group passes its own id (line_width_size) plus a label
			// and icon, so it is added as a labelled entry of the format shape popup.
			editbarManager.addListGroupItem(R.id.show_action_format_shape, 
					R.id.show_action_format_shape_line_width_size, 
					r.getString(R.string.line_width),
					r.getDrawable(R.drawable.btn_format_shape_line_width), 
					lineWidthProperties);

			// The dash styles below are checkable sub-items attached to this depth item's id,
			// show_action_format_shape_line_dash, not to the format shape button.
			editbarManager.addDepthItem(R.id.show_action_format_shape,
					R.id.show_action_format_shape_line_dash, 
					r.getString(R.string.line_dash), 
					r.getDrawable(R.drawable.btn_format_shape_line_dash), 
					false);
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_dash,
					R.id.show_action_format_shape_line_dash_solid,
					null,
					r.getDrawable(R.drawable.item_line_dash_solid));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_dash,
					R.id.show_action_format_shape_line_dash_round_dot,
					null,
					r.getDrawable(R.drawable.item_line_dash_round_dot));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_dash,
					R.id.show_action_format_shape_line_dash_square_dot,
					null,
					r.getDrawable(R.drawable.item_line_dash_square_dot));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_dash,
					R.id.show_action_format_shape_line_dash_dash,
					null,
					r.getDrawable(R.drawable.item_line_dash_dash));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_dash,
					R.id.show_action_format_shape_line_dash_dash_dot,
					null,
					r.getDrawable(R.drawable.item_line_dash_dash_dot));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_dash,
					R.id.show_action_format_shape_line_dash_long_dash,
					null,
					r.getDrawable(R.drawable.item_line_dash_long_dash));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_dash,
					R.id.show_action_format_shape_line_dash_long_dash_dot,
					null,
					r.getDrawable(R.drawable.item_line_dash_long_dash_dot));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_dash,
					R.id.show_action_format_shape_line_dash_long_dash_dot_dot,
					null,
					r.getDrawable(R.drawable.item_line_dash_long_dash_dot_dot));
			
			// Line-end styles attach the same way, to show_action_format_shape_line_end, with
			// eleven checkable styles.
			editbarManager.addDepthItem(R.id.show_action_format_shape,
					R.id.show_action_format_shape_line_end, 
					r.getString(R.string.line_end), 
					r.getDrawable(R.drawable.btn_format_shape_line_end), 
					false);
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_01,
					null,
					r.getDrawable(R.drawable.item_line_end_01));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_02,
					null,
					r.getDrawable(R.drawable.item_line_end_02));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_03,
					null,
					r.getDrawable(R.drawable.item_line_end_03));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_04,
					null,
					r.getDrawable(R.drawable.item_line_end_04));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_05,
					null,
					r.getDrawable(R.drawable.item_line_end_05));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_06,
					null,
					r.getDrawable(R.drawable.item_line_end_06));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_07,
					null,
					r.getDrawable(R.drawable.item_line_end_07));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_08,
					null,
					r.getDrawable(R.drawable.item_line_end_08));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_09,
					null,
					r.getDrawable(R.drawable.item_line_end_09));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_10,
					null,
					r.getDrawable(R.drawable.item_line_end_10));
			
			editbarManager.addSubDepthCheckableItem(R.id.show_action_format_shape_line_end,
					R.id.show_action_format_shape_line_end_style_11,
					null,
					r.getDrawable(R.drawable.item_line_end_11));
			
			// The table popup gets its own caption group, which holds the two three-item groups
			// below: first row, last row and banded rows; then first column, last column and
			// banded columns.
			final int[] textStyleOptionGroupId = new int[1]; 
			textStyleOptionGroupId[0] = TEXT_STYLE_OPTION_GROUP_ID;
			
			editbarManager.createCaptionViewGroup(R.id.show_action_format_shape_table, r.getString(R.string.table_style_options), textStyleOptionGroupId);

			
			PopupItemProperties groupTableStyleProperties1 = new PopupItemProperties();

			groupTableStyleProperties1.addItemProperties(
					R.id.show_action_format_shape_table, 
					R.id.show_action_format_shape_table_firstrow, 
					r.getDrawable(R.drawable.show_icon_table_firstrow));
			
			groupTableStyleProperties1.addItemProperties(
					R.id.show_action_format_shape_table, 
					R.id.show_action_format_shape_table_lastrow, 
					r.getDrawable(R.drawable.show_icon_table_lastrow));
			
			groupTableStyleProperties1.addItemProperties(
					R.id.show_action_format_shape_table, 
					R.id.show_action_format_shape_table_bandrow, 
					r.getDrawable(R.drawable.show_icon_table_bandrow));
			
			editbarManager.addListGroupItem(
					R.id.show_action_format_shape_table, 
					null,
					null,
					groupTableStyleProperties1
					);
			
			PopupItemProperties groupTableStyleProperties2 = new PopupItemProperties();

			groupTableStyleProperties2.addItemProperties(
					R.id.show_action_format_shape_table, 
					R.id.show_action_format_shape_table_firstcol, 
					r.getDrawable(R.drawable.show_icon_table_firstcol));
			
			groupTableStyleProperties2.addItemProperties(
					R.id.show_action_format_shape_table, 
					R.id.show_action_format_shape_table_lastcol, 
					r.getDrawable(R.drawable.show_icon_table_lastcol));
			
			groupTableStyleProperties2.addItemProperties(
					R.id.show_action_format_shape_table, 
					R.id.show_action_format_shape_table_bandcol, 
					r.getDrawable(R.drawable.show_icon_table_bandcol));
			
			editbarManager.addListGroupItem(
					R.id.show_action_format_shape_table, 
					null,
					null,
					groupTableStyleProperties2
					);
			
			editbarManager.addGroupSeparator(R.id.show_action_format_shape_table);
			
			editbarManager.addDepthItem(
					R.id.show_action_format_shape_table, 
					R.id.show_action_format_shape_table_style, 
					r.getString(R.string.table_style),
					r.getDrawable(R.drawable.show_icon_tool_table_format),
					false, false);

			// The File entry is a parent options item; save, save as, send and properties are
			// attached under it as sub-menu items.
			editbarManager.addOptionsMenuItem(R.id.show_menu_file, r.getString(R.string.file),
					r.getDrawable(R.drawable.menu_file));
			editbarManager.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_save,
					r.getString(R.string.save), null, true);
			editbarManager.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_save_as,
					r.getString(R.string.save_as), null, true);
			editbarManager.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_send,
					r.getString(R.string.send), null, true);
			editbarManager.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_properties,
					r.getString(R.string.properties), null, true);
			
			// The print menu item exists only when isPrintable was already true here.
			// onPrepareOptionsMenu enables it each time the menu is prepared.
			if(isPrintable){
				editbarManager.addOptionsMenuItem(R.id.show_action_print, r.getString(R.string.show_label_print),
						r.getDrawable(R.drawable.menu_print), true);
			}
			editbarManager.addOptionsMenuItem(R.id.show_action_view_note, r.getString(R.string.show_label_note),				r.getDrawable(R.drawable.show_icon_menu_note), true);
			editbarManager.addOptionsMenuItem(R.id.show_action_preferences, r.getString(R.string.preferences),
					r.getDrawable(R.drawable.menu_preferences), true);
			editbarManager.addOptionsMenuItem(R.id.show_action_about, r.getString(R.string.about),
					r.getDrawable(R.drawable.menu_about), true);
			// Makes this activity receive the prepare callback, which reaches
			// onPrepareOptionsMenu(IActionbarManager) below.
			editbarManager.setOnPrepareOptionsMenuListener(this);

			// Item states are set only after every item exists, since they refer to ids added
			// above.
			initalizeItemStates(editbarManager);
		}
		
	}

	/**
	 * Builds the line-width choices as strings in quarter steps from 0 up to maxlineWidth. The
	 * array has maxlineWidth * 4 + 1 slots: four for each whole number below the maximum, plus one
	 * for the maximum itself.
	 */
	protected String[] getLineWidthList(int maxlineWidth) {
		String[] lineWidth = {".00",".25",".50",".75"};
		String[] result = null;
		try {
			// For maxlineWidth = 32 this allocates 129 slots. For 0 it allocates 1 slot, the loop
			// is skipped, and the result is {"0.00"}. A negative value makes the allocation throw;
			// the catch prints it and null is returned.
			result = new String[maxlineWidth*lineWidth.length+1];
			for (int i = 0; i < maxlineWidth; i++) {
				// The int is concatenated with the suffix, so for i = 3 slots 12 to 15 become
				// "3.00", "3.25", "3.50" and "3.75".
				result[i*lineWidth.length+0] = new String(i + lineWidth[0]);
				result[i*lineWidth.length+1] = new String(i + lineWidth[1]);
				result[i*lineWidth.length+2] = new String(i + lineWidth[2]);
				result[i*lineWidth.length+3] = new String(i + lineWidth[3]);
			}
			// The last slot holds only the ".00" value of the maximum, e.g. "32.00" at index 128,
			// so the list ends on a whole number.
			result[lineWidth.length * maxlineWidth] = new String(maxlineWidth + lineWidth[0]);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the layout inflated by reloadUI. It reads `portrait`, so reloadUI updates that flag
	 * before calling it.
	 */
	@Override
	protected int getlayoutID() {
		return portrait ? R.layout.show_s2_layout_main_portrait
				: R.layout.show_s2_layout_main;
	}
	/**
	 * Raises the current (UI) thread's priority before super.onCreate, so the base class's
	 * creation work already runs at maximum priority.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// raise the priority of the UI thread
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		super.onCreate(savedInstanceState);
		
		// Set only here, after super.onCreate returns; it gates the print action, the print menu
		// item and its enabling.
		isPrintable = PrintUtils.isPrintable(this);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	
	
	/**
	 * Keeps the base class's core setup but replaces its active-slide listeners with one
	 * S2ActiveSlideChangeHandler.
	 */
	@Override
	protected void initializeCoreElements()
	{
		super.initializeCoreElements();

		//remove a listener updating active slide indexes
		core.activeSlideChangeListeners.clear();

		//replace a listener by S2 special listener
		S2ActiveSlideChangeHandler activeSlideChangeHandler = new S2ActiveSlideChangeHandler(this);
		core.addActiveSlideChangeListener(activeSlideChangeHandler);
	}

	/**
	 * First-time UI setup, in dependency order: view bindings and the drawer, then the action bar,
	 * then the context menu. reloadUI later repeats only the first step.
	 */
	@Override
	protected void initializeUI(Context context) {
		initializeUI_NeedForReloading();
		initializeEditBar(context);
		initContextMenu();
	}
	
	
	/**************************************************************************/
	// Slides view
	/**************************************************************************/

	
	/** Resets the slides preview drawer, its listener and its last open state. */ 
	private void resetSlidesPreview() {
		
		// The drawer, the slides view and its scroller are looked up again on every call, because
		// reloadUI replaces them with new instances.
		final ShowSlidingDrawer sliderDrawer = (ShowSlidingDrawer)findViewById(R.id.show_drawer);			
		final DrawableSlidesView slidesPreview = (DrawableSlidesView) findViewById(R.id.show_ui_slidesview);
		
		final ZoomScrollView zoomScrollView = (ZoomScrollView)findViewById(R.id.show_ui_slidesview_scroller);
		
		sliderDrawer.setOnDrawerListener(new ShowSlidingDrawer.OnDrawerListener() {

			// Closing and opening both record the new state before relayout, so a later reloadUI
			// restores the drawer as the user left it.
			public final void onDrawerClosed() {
				mPreviousOpenedState = false;
				relayoutMainView(mPreviousOpenedState);
			}

			public final void onDrawerOpened() {
				mPreviousOpenedState = true;
				relayoutMainView(mPreviousOpenedState);
				// Positioning runs only after the drawer has opened and the main view has been
				// re-laid out with the drawer visible.
				slidesPreview.setPositioning();
			}
			
		});
		
		// Portrait and landscape use different selection drawables and pass 2 or 1 to setFitType.
		Drawable selection = null;
		if (portrait) {
			selection = getResources().getDrawable(R.drawable.show_slides_selection_portrait);
			zoomScrollView.setFitType(2);
		} else {
			selection = getResources().getDrawable(R.drawable.show_slides_selection);
			zoomScrollView.setFitType(1);
		}
		slidesPreview.setSelectionDrawable(selection);

		// hide the Insert Button in mode 2, show it otherwise.
		ImageButton addButton = (ImageButton) findViewById(R.id.show_insert_slide_button);
		
		int mode = getModeHandler().getMode();

	    // The insert-slide button is removed from layout (GONE) only in MODE_LIMITED; in every
	    // other mode it is visible, though initializeUI_NeedForReloading leaves it disabled.
	    if (mode == ShowModeHandler.MODE_LIMITED) {
    		addButton.setVisibility(View.GONE);
    	} else {
    		addButton.setVisibility(View.VISIBLE);
    	}
	    	
	    // Show the last drawer state.
	    sliderDrawer.getContent().setVisibility(
		    		mPreviousOpenedState ? View.VISIBLE : View.GONE);
		    
    	sliderDrawer.getHandle().setBackgroundDrawable(
	    		mPreviousOpenedState ?
	    				sliderDrawer.getOpenHandle() : 
	    				sliderDrawer.getCloseHandle());
    
	    relayoutMainView(mPreviousOpenedState);
	    
	    // If not Portrait Mode, then Change the Handle Button Layout
	    if (!portrait) {
	    	
	    	// In landscape the handle button is 44 pixels wide when open and 48 when closed, with
	    	// a fixed height of 87 pixels, centered vertically in its FrameLayout.
	    	int width = mPreviousOpenedState ? 44 : 48; 
	    	FrameLayout.LayoutParams lp = 
	    		new FrameLayout.LayoutParams(width, 87, Gravity.CENTER_VERTICAL);
	    	
	    	
	    	sliderDrawer.getHandleButton().setLayoutParams(lp);
	    	
	    }
	    
	}

	/**
	 * Places the drawer and the slide area for the given drawer state and the current orientation.
	 * It builds new LayoutParams on every call, so RelativeLayout rules from an earlier state,
	 * such as ABOVE or RIGHT_OF, cannot carry over.
	 */
	private void relayoutMainView(boolean opened) {
		ShowSlidingDrawer drawer = (ShowSlidingDrawer)findViewById(R.id.show_drawer);			
		LinearLayout s2Slide = (LinearLayout)findViewById(R.id.show_ui_slide);
		LinearLayout closedBorder = (LinearLayout)findViewById(R.id.show_slidesview_closed_border);
		LinearLayout openedBorder = (LinearLayout)findViewById(R.id.show_ui_slidesview_shadow);
		LinearLayout shadowImage = (LinearLayout)findViewById(R.id.shadowImageView);
		
		RelativeLayout.LayoutParams drawerLayoutParam = null;
		RelativeLayout.LayoutParams slideLayoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		// Open: the closed-state border and shadow are hidden and the open-state shadow shown. The
		// drawer sits at the bottom (portrait) or left (landscape), and the slide is placed above
		// it or to its right.
		if (opened) {
			closedBorder.setVisibility(View.GONE);
			shadowImage.setVisibility(View.GONE);
			openedBorder.setVisibility(View.VISIBLE);

			if (portrait) {
				drawerLayoutParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				drawerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				slideLayoutParam.addRule(RelativeLayout.ABOVE, drawer.getId());
			} else {
				drawerLayoutParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				drawerLayoutParam
						.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				slideLayoutParam.addRule(RelativeLayout.RIGHT_OF, drawer.getId());
			}
		} else {
			closedBorder.setVisibility(View.VISIBLE);
			shadowImage.setVisibility(View.VISIBLE);
			openedBorder.setVisibility(View.GONE);

			if (portrait) {
				drawerLayoutParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				drawerLayoutParam
						.addRule(RelativeLayout.ABOVE, closedBorder.getId());
			} else {
				drawerLayoutParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				drawerLayoutParam
						.addRule(RelativeLayout.RIGHT_OF, closedBorder.getId());
			}
		}
		
		
		// Both views get their params here, after every branch has set them. This also requests a
		// new layout.
		drawer.setLayoutParams(drawerLayoutParam);
		s2Slide.setLayoutParams(slideLayoutParam);
	}

	/**
	 * Hides the soft keyboard once full screen starts. endFullScreenMode toggles it back when text
	 * edit mode is still active.
	 */
	@Override
	public void startFullScreenMode() {
	    super.startFullScreenMode();

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        RootView rootView = getModeHandler().getRootView();
        if (rootView != null) {
        	imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds the whole view tree for the current configuration. While full screen is active it
     * only updates `portrait`.
     */
    @Override
    protected void reloadUI() {
        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        
        if (!isFullScreenMode()) {
    		// Unloads the current views before the old slides view is queried and destroyed.
    		unload();
    
    		// Remember the state of the current DrawableSlidesView
            DrawableSlidesView slidesView = (DrawableSlidesView)findViewById(R.id.show_ui_slidesview);
            int oldOrientation = slidesView.getOrientation();
            int oldFirstVisibleIndex = slidesView.getFirstVisibleIndex();
            boolean oldHasSelectedSlide = slidesView.hasSelectedSlide();
    
            slidesView.destroyDraftView();

    		// Re-inflate the root layout for the current orientation
    		LinearLayout parentLayout = new LinearLayout(this);
	        parentLayout.setOrientation(LinearLayout.VERTICAL);
	        // The action bar manager is given the new parent before inflation, so its bar is
	        // attached to the tree that becomes the content view.
	        getActionbarManager().setParentView(parentLayout);
    		LayoutInflater inflater = this.getLayoutInflater();
	        // With attachToRoot true, inflate returns parentLayout itself, so the whole vertical
	        // layout becomes the content view.
	        View containerView = inflater.inflate(getlayoutID(), parentLayout, true);
			this.setContentView(containerView);
		    // On Honeycomb and later the tree is drawn with a software layer, so it is not
		    // hardware-accelerated.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && containerView != null) {
		    	containerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		    }
    		
    		DrawableSlidesView newSlidesView = (DrawableSlidesView)findViewById(R.id.show_ui_slidesview);
		    // The saved values go to the new slides view before initializeUI_NeedForReloading,
		    // which calls initSlidesView on it.
		    newSlidesView.setPreviousOrientation(oldOrientation);
		    newSlidesView.setPreviousFirstVisibleIndex(oldFirstVisibleIndex);
		    newSlidesView.setPreviousHasSelectedSlide(oldHasSelectedSlide);
    		
    		initializeUI_NeedForReloading();
    
    		AsyncShowDoc asyncShowDoc = core.getDocumentController().asyncShowDoc;
    		// The active slide view is rebuilt only when an async document exists and its state is
    		// above 2. The -1 is passed as the first argument and core.activeSlideIndex as the
    		// second.
    		if (asyncShowDoc != null && asyncShowDoc.state > 2) {
                changeActiveSlideView(-1, core.activeSlideIndex, true);
    		}
    		
    		// Edit mode needs its edit bar, drawing tracker and toolbar state restored on the new
    		// views. Other modes skip this.
    		if (modeHandler.isEditMode()) {
    	        showEditBar();
    	        showDrawingTracker();
    	        modeHandler.updateToolbarState();
    		}
    		
    		updateEditability();
        }
	}
	
	/**
	 * Re-enables print each time the options menu is prepared, since the item is added only when
	 * isPrintable. The base class result is returned unchanged.
	 */
	@Override
	public boolean onPrepareOptionsMenu(IActionbarManager editbarManager) {
		if(isPrintable) {
	        editbarManager.setEnabled(R.id.show_action_print, true);
		}
        return super.onPrepareOptionsMenu(editbarManager);
    }
	
	/**
	 * Replaces the activity's intent with a copy whose data is a file Uri of the core's current
	 * path. Later reads of getIntent(), such as the title lookup in initializeEditBar, then see
	 * that path.
	 */
	@Override
	protected void updateIntent() {
		Intent newIntent = new Intent(getIntent());
		newIntent.setData(Uri.fromFile(new File(getCore().getFilePath())));
		this.setIntent(newIntent);
	}
	
	
	/**
	 * Shows or hides the action bar progress indicator, passing the activity's current orientation
	 * along with the flag.
	 */
	@Override
	protected void setEditbarProgressIndicator(boolean prog) {
		int orientation = getOrientation();
		getActionbarManager().setProgressIndicatorVisibility(prog, orientation);
	}
}
