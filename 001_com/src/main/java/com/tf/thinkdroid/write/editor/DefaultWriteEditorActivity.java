/*
 * Sets up the Write editing screen. It builds the root view that shows the document, fills the
 * action bar with the save, undo and redo buttons and the font, paragraph, object and object
 * properties popups, and builds the options menu. onCreate records whether printing is possible,
 * and createOptionsMenu and setAllOptionsMenuItemEnabled both read that flag, so the print item is
 * added and updated only together. The options menu starts disabled and is switched later through
 * setAllOptionsMenuItemEnabled. Before a popup opens, onPreparePopupWindow asks the root view to
 * refresh the action bar state.
 */
package com.tf.thinkdroid.write.editor;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.PrintUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.IOnPreparePopupWindowListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.editor.action.FontFormat;

/**
 * Write 편집모드 activity
 *
 */
public class DefaultWriteEditorActivity extends WriteEditorActivity implements Fragile, IOnPreparePopupWindowListener {
    /**
     * 출력기능 지원 여부, true이면 출력이 가능
     */
    private boolean isPrintable = false;

    /**
     * 문서에 해당하는 Root View를 새로 만들어 컨테이너에 넣는다.
     */
    @Override
    public DefaultAndroidEditorRootView createNewRootView() {
        // The root view is sized to the display minus the container's padding, and for width also
        // minus its vertical scrollbar. For a 480 by 800 display with 10 pixels of padding on
        // every side and an 8 pixel scrollbar, the view is 480 - 10 - 10 - 8 = 452 wide and 800 -
        // 10 - 10 = 780 high.
        TFScrollView container = getContainerView();
        // The view is built with this activity as its context. DefaultAndroidEditorRootView casts
        // that context to WriteEditorActivity when it builds its context menu, so it has to be
        // hosted by such an activity.
        DefaultAndroidEditorRootView rootView = new DefaultAndroidEditorRootView(this, getDocument(), 
                getWindowManager().getDefaultDisplay().getWidth() - container.getPaddingLeft() - container.getPaddingRight() - container.getVerticalScrollbarWidth(),
                getWindowManager().getDefaultDisplay().getHeight() - container.getPaddingTop() - container.getPaddingBottom());
        // Stores the view before it is attached, so getRootView and onPreparePopupWindow reach
        // this instance from now on.
        setRootView(rootView);
        // each edit is laid out and painted at once
        getDocument().addDocumentFormatter(rootView);
        // Clears the container first, so a root view made by an earlier call is taken out and the
        // container holds only the new one.
        container.removeAllViews();
        container.addView(rootView);
        
        // Returns the same instance that was stored with setRootView and added to the container.
        return rootView;
    }

    /**
     * The editing tools on the action bar: save, undo and redo, and the font, paragraph, object
     * and object properties menus, shown once the document is loaded.
     */
    @Override
    protected void initializeEditorToolbar() {
        // Without an action bar manager nothing is built, and the options menu and popup listeners
        // registered at the end of this method are not set either.
        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager == null) {
            return;
        }
        actionbarManager.setUISet(0);

        // Set Actionbar title
        ContentResolver resolver = getContentResolver();
        Intent intent = getIntent();
        int flags = intent.getFlags();
        // The flag is added only for the file name lookup. setFlags below puts the original flags
        // back, so the intent the activity was started with is not changed for later readers.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String fileName = IntentUtils.getFileName(resolver, intent);
        intent.setFlags(flags);
        actionbarManager.setActionbarTitle(fileName);

        // Set Actionbar icon
        actionbarManager.setActionbarIcon(R.drawable.ic_actionbar_write);

        Resources r = getResources();
        // Top-level buttons get their ids through putActionID with the action bar category. Every
        // item placed inside a popup uses the one-argument form.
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
        // The id returned for the font button is passed as the parent to every item added from
        // here until the paragraph button.
        actionbarManager.addIconButton(fontMenu, r.getString(R.string.text),
                r.getDrawable(R.drawable.btn_font));

        // Font Size
        PopupItemProperties fontSizePiis = new PopupItemProperties();
        // The size row holds three items in order: step down, the current value, and step up. Only
        // the middle one carries a list, FontFormat.FONT_SIZE_LIST, for choosing a size.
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
        // This overload takes a title and icon and no group id. The style, effect and area groups
        // further down pass a group id with a null title and icon instead.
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

        // The group id given here is one of those listed in effectGroupElements below. Its title
        // and icon are null, and its caption comes from createCaptionViewGroup.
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
        // Superscript and subscript share the vertical alignment group id, and the two caps items
        // share the caps group id, so this list of four holds two groups of two.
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

        // Lists the three list group ids added above so that createCaptionViewGroup gathers them
        // under the effect caption. Each entry is the same id given to addListGroupItem.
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
        // Each of the sixteen underline styles is added with null text and its own drawable. It
        // goes under the underline depth item by the raw resource id
        // R.id.write_action_underline_undefine_btn_text, which is the id passed to putActionID in
        // the addDepthItem call above; no value kept from that call is used.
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
        // The paragraph button's id is the parent for the alignment, list, indent, line spacing
        // and column items that follow, up to the object button.
        actionbarManager
                .addIconButton(paragraph, r.getString(R.string.write_paragraph),
                        r.getDrawable(R.drawable.write_btn_paragraph));

        // Align
        PopupItemProperties align = new PopupItemProperties();
        // All four alignment items carry write_group_menu_align, the same id given to
        // addListGroupItem and placed in the caption array below.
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
        // A caption group can hold a single list group, as here for alignment and later for line
        // spacing and columns.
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
        // The bullets list holds four items. Only the first, none, passes a text string as well as
        // its drawable.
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

        // Attaches the bullet choices below the bullets depth item, named by its raw resource id,
        // inside the paragraph popup.
        actionbarManager.addSubDepthListItem(
                R.id.write_action_list_bullets, paragraph, null, null, bullets);

        actionbarManager.addDepthItem(
                paragraph,
                putActionID(R.id.write_action_list_numberings),
                r.getString(R.string.write_numbering), r
                        .getDrawable(R.drawable.write_btn_list_numberings),
                true);
        // The numbering formats are split into two lists of four, numberings and numberings2. Both
        // are attached to the same numbering depth item by the two addSubDepthListItem calls.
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

        // Second list of numbering formats: lower alpha with dot and with brace, then upper and
        // lower roman with dot.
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
        // Decrease and increase indent are added as text items, not as depth items or list groups.
        actionbarManager.addTextItem(
                paragraph,
                putActionID(R.id.write_action_indent_increase),
                r.getString(R.string.write_indent_increase),
                r.getDrawable(R.drawable.write_btn_increase_indent));

        // Group Separator
        actionbarManager.addGroupSeparator(paragraph);

        // Linespace
        PopupItemProperties lineSpace = new PopupItemProperties();
        // The four line spacing items share write_group_menu_linespacing, which also names the
        // list group and the caption group below.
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
        // Five column layouts, single, two, three and the left and right biased ones, share
        // write_group_menu_column. The list group and caption group that follow use the same id.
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
        // The object button holds five entries: auto shape and table as depth items, then scribble
        // pad, gallery and camera as text items.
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
        // The object properties id, held in a final local, is the parent of the fill and line
        // color items, the line width row and the line dash items.
        actionbarManager.addIconButton(format_Shape,
                r.getString(R.string.object_properties),
                r.getDrawable(R.drawable.btn_shape_property));

        // Color
        actionbarManager.addColorItem(format_Shape,
                putActionID(R.id.write_action_format_shape_fill_color),
                r.getString(R.string.fill_color),
                r.getDrawable(R.drawable.btn_format_shape_fill_color), true,
                true, false, true);
        
        // Line color is added with the same four flags as fill color. These differ from the flags
        // used by the font color and underline color items.
        actionbarManager.addColorItem(format_Shape,
                putActionID(R.id.write_action_format_shape_line_color),
                r.getString(R.string.line_color),
                r.getDrawable(R.drawable.btn_format_shape_line_color), true,
                true, false, true);

        // Line Width
        PopupItemProperties lineWidth = new PopupItemProperties();
        // putActionID is called for the group id and its result is dropped. addListGroupItem below
        // names the group by its raw resource id.
        putActionID(R.id.write_action_format_shape_line_width_group);
        lineWidth
                .addItemProperties(
                        format_Shape,
                        putActionID(R.id.write_action_format_shape_line_width_thinner),
                        r.getDrawable(R.drawable.listitem_font_size_decrease));
        // The line width row follows the font size row: thinner, the current value and thicker,
        // using the font size drawables. The middle item's list comes from getLineWidthList(32).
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

        // This list group gives its group id together with a title and icon, where the font effect
        // and paragraph groups pass null for both.
        actionbarManager.addListGroupItem(format_Shape,
                R.id.write_action_format_shape_line_width_group,
                r.getString(R.string.line_width),
                r.getDrawable(R.drawable.btn_format_shape_line_width),
                lineWidth);

        // Line Dash
        int lineDash = putActionID(R.id.write_action_format_shape_line_dash);
        // The line dash id kept from putActionID is the parent of the eight checkable dash styles
        // added next.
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
        // Line end is placed under the object properties popup by the raw id
        // R.id.write_action_object_properties, the id given to putActionID for format_Shape. It
        // holds eleven checkable end styles.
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

        // Registered last, after every item exists. This activity prepares the options menu, and
        // through the sub container, cast to PopupContainer, it receives onPreparePopupWindow
        // calls.
        actionbarManager.setOnPrepareOptionsMenuListener(this);
        ((PopupContainer) actionbarManager.getSubContainer()).setOnPreparePopupWindowListener(this);
    }

    /**
     * Refreshes the action bar items from the root view's current state. Before a root view exists
     * nothing is refreshed, and the method returns false in both cases.
     */
    @Override
    public boolean onPreparePopupWindow() {
        final DefaultAndroidEditorRootView rootView = getRootView();
        if (rootView != null) {
            rootView.updateActionbar();
        }
        return false;
    }

    /**
     * 액션바에 사용할 OptionsMenu를 만든다.
     */
    protected boolean createOptionsMenu() {
        // Returns false and adds nothing when there is no action bar manager, and returns true
        // once the whole menu is built.
        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager == null) {
            return false;
        }

        Resources res = getResources();

        // 메뉴 만들기
        actionbarManager.addOptionsMenuItem(R.id.write_menu_file, res.getString(R.string.file), res.getDrawable(R.drawable.menu_file), true);
        // Save, save as, send and properties go into the File submenu, keyed by write_menu_file.
        // Find, zoom and the items below are top-level items.
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_save, res.getString(R.string.save), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_save_as, res.getString(R.string.save_as), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_send, res.getString(R.string.send), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_show_properties_activity, res.getString(R.string.properties), null, true);

        actionbarManager.addOptionsMenuItem(R.id.write_action_show_find_dialog, res.getString(R.string.find), res.getDrawable(R.drawable.menu_find), true);
        actionbarManager.addOptionsMenuItem(R.id.write_action_show_zoom_dialog, res.getString(R.string.zoom), res.getDrawable(R.drawable.menu_zoom), true);

        // The print item is added only when onCreate found printing possible.
        // setAllOptionsMenuItemEnabled checks the same flag before it touches that item.
        if (isPrintable) {
            actionbarManager.addOptionsMenuItem(R.id.write_action_show_print_dialog, res.getString(R.string.print), res.getDrawable(R.drawable.menu_print), true);
        }
        actionbarManager.addOptionsMenuItem(R.id.write_action_show_preferences_activity, res.getString(R.string.preferences), res.getDrawable(R.drawable.menu_preferences), true);
        actionbarManager.addOptionsMenuItem(R.id.write_action_show_about_activity, res.getString(R.string.about), res.getDrawable(R.drawable.menu_about), true);

        // 기본상태는 Disabled상태
        setAllOptionsMenuItemEnabled(Boolean.FALSE);
        // All items start disabled through the Boolean.FALSE call just above. A later call with
        // null makes each item follow its action's state.
        return true;
    }

    /**
     * Returns null, so this activity gives its superclass no IActionStateUpdater. Action bar state
     * is refreshed from the root view in onPreparePopupWindow.
     */
    @Override
    protected IActionStateUpdater createStateUpdater() {
        return null;
    }
    
    @Override
    public DefaultAndroidEditorRootView getRootView() {
        // The cast holds for root views set by createNewRootView. A root view of any other type
        // set through setRootView would make this throw ClassCastException.
        return (DefaultAndroidEditorRootView) super.getRootView();
    }
    
    /**
     * UI를 새로 생성하면서, OptionsMenu를 만든다.
     */
    @Override
    protected void initializeUI() {
        super.initializeUI();
        // createOptionsMenu runs after super.initializeUI and reads isPrintable as it stands at
        // that moment. Its boolean result is not used here.
        createOptionsMenu();
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        // Uses the write_editor layout. The calls chain down to the three-argument onCreate, which
        // is where isPrintable is set.
        onCreate(icicle, R.layout.write_editor);
    }
    
    @Override
    protected void onCreate(Bundle icicle, int layoutId) {
        // Passes true for useSuperClass and forwards to the three-argument form.
        onCreate(icicle, layoutId, true);
    }
    
    @Override
    protected void onCreate(Bundle icicle, int layoutId, boolean useSuperClass) {
        super.onCreate(icicle, layoutId, useSuperClass);
        // isPrintable is set only after super.onCreate returns; until then it keeps its initial
        // false.
        isPrintable = PrintUtils.isPrintable(this);
    }
    
    /**
     * Activity에서 관리하는 OptionMenu의 상태를 업데이트 한다.<br>
     * 파라미터로 Boolean객체를 넘기면, 그 값의 상태로 셋팅하고, null을 넘기면 각 액션의 활성화 상태를 따른다.
     */
    @Override
    public void setAllOptionsMenuItemEnabled(Boolean enabled) {
        // Does nothing when there is no action bar manager.
        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager == null) {
            return;
        }

        // When enabled is null the File menu itself is switched on, with no action checked for it.
        // When a Boolean is given, it takes that value like every other item.
        actionbarManager.setEnabled(R.id.write_menu_file, enabled == null ? true : enabled);
        // With null, each item follows isActionEnabled for its own id; otherwise enabled is
        // unboxed. For example, with null, save disabled and save as enabled, the File menu stays
        // enabled, save is disabled and save as is enabled.
        actionbarManager.setEnabled(R.id.write_action_save, enabled == null ? isActionEnabled(R.id.write_action_save) : enabled);
        actionbarManager.setEnabled(R.id.write_action_save_as, enabled == null ? isActionEnabled(R.id.write_action_save_as) : enabled);
        actionbarManager.setEnabled(R.id.write_action_send, enabled == null ? isActionEnabled(R.id.write_action_send) : enabled);
        actionbarManager.setEnabled(R.id.write_action_show_properties_activity, enabled == null ? isActionEnabled(R.id.write_action_show_properties_activity) : enabled);
        actionbarManager.setEnabled(R.id.write_action_show_find_dialog, enabled == null ? isActionEnabled(R.id.write_action_show_find_dialog) : enabled);
        actionbarManager.setEnabled(R.id.write_action_show_zoom_dialog, enabled == null ? isActionEnabled(R.id.write_action_show_zoom_dialog) : enabled);
        
        // Print is set only when createOptionsMenu added the print item.
        if (isPrintable) {
            actionbarManager.setEnabled(R.id.write_action_show_print_dialog, enabled == null ? isActionEnabled(R.id.write_action_show_print_dialog) : enabled);
        }

        actionbarManager.setEnabled(R.id.write_action_show_preferences_activity, enabled == null ? isActionEnabled(R.id.write_action_show_preferences_activity) : enabled);
        actionbarManager.setEnabled(R.id.write_action_show_about_activity, enabled == null ? isActionEnabled(R.id.write_action_show_about_activity) : enabled);
    }
}
