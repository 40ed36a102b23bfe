/*
 * Adds editing on top of the read-only WriteActivity: it registers every editing command under its
 * resource id, puts up a save prompt when a modified document is closed, and reacts to layout
 * callbacks. Commands are registered in initializeActionMap() and later looked up by id through
 * getAction(), so context-menu items, toolbar buttons and the print result are routed back to
 * those same action objects. The context menu and the format toolbar are built lazily on first
 * request and cached in fields. Both stay unbuilt while WriteMemoryManager reports low memory. The
 * toolbar starts with every button disabled, and only pageAllFormatted() enables it once the whole
 * document is laid out. handleAfterOutOfMemoryImpl() later drops or hides these widgets and leaves
 * the editor in a limited, non-editable state.
 */
package com.tf.thinkdroid.write.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.editor.action.Align;
import com.tf.thinkdroid.write.editor.action.ColumnFormat;
import com.tf.thinkdroid.write.editor.action.Copy;
import com.tf.thinkdroid.write.editor.action.Cut;
import com.tf.thinkdroid.write.editor.action.DeleteBackward;
import com.tf.thinkdroid.write.editor.action.DeleteShapeAction;
import com.tf.thinkdroid.write.editor.action.DeleteTableAction;
import com.tf.thinkdroid.write.editor.action.DrawingAddTextBoxAction;
import com.tf.thinkdroid.write.editor.action.Edit;
import com.tf.thinkdroid.write.editor.action.EditorKeyHandler;
import com.tf.thinkdroid.write.editor.action.EditorOpen;
import com.tf.thinkdroid.write.editor.action.EditorPrintAction;
import com.tf.thinkdroid.write.editor.action.EditorShowPreferencesActivity;
import com.tf.thinkdroid.write.editor.action.FindDefinition;
import com.tf.thinkdroid.write.editor.action.FontAction;
import com.tf.thinkdroid.write.editor.action.FontFormat;
import com.tf.thinkdroid.write.editor.action.FormatShapeFillColor;
import com.tf.thinkdroid.write.editor.action.FormatShapeLineColor;
import com.tf.thinkdroid.write.editor.action.FormatShapeLineDash;
import com.tf.thinkdroid.write.editor.action.FormatShapeLineEnd;
import com.tf.thinkdroid.write.editor.action.FormatShapeLineWidth;
import com.tf.thinkdroid.write.editor.action.Indent;
import com.tf.thinkdroid.write.editor.action.InsertAutoShapeAction;
import com.tf.thinkdroid.write.editor.action.InsertObjectAction;
import com.tf.thinkdroid.write.editor.action.InsertParagraphBreak;
import com.tf.thinkdroid.write.editor.action.InsertPictureFromCamera;
import com.tf.thinkdroid.write.editor.action.InsertPictureFromGallery;
import com.tf.thinkdroid.write.editor.action.InsertShapeFromScribblePad;
import com.tf.thinkdroid.write.editor.action.InsertTableAction;
import com.tf.thinkdroid.write.editor.action.LineSpacing;
import com.tf.thinkdroid.write.editor.action.ListFormat;
import com.tf.thinkdroid.write.editor.action.MoveCaret;
import com.tf.thinkdroid.write.editor.action.ObjectProperty;
import com.tf.thinkdroid.write.editor.action.ParagraphAction;
import com.tf.thinkdroid.write.editor.action.Paste;
import com.tf.thinkdroid.write.editor.action.Redo;
import com.tf.thinkdroid.write.editor.action.Save;
import com.tf.thinkdroid.write.editor.action.SaveAs;
import com.tf.thinkdroid.write.editor.action.SelectAll;
import com.tf.thinkdroid.write.editor.action.SelectLine;
import com.tf.thinkdroid.write.editor.action.SelectParagraph;
import com.tf.thinkdroid.write.editor.action.SelectWord;
import com.tf.thinkdroid.write.editor.action.ShowSoftInput;
import com.tf.thinkdroid.write.editor.action.ShowSoftInputList;
import com.tf.thinkdroid.write.editor.action.TextToSpeechAction;
import com.tf.thinkdroid.write.editor.action.UnderlineAction;
import com.tf.thinkdroid.write.editor.action.UnderlineColorAction;
import com.tf.thinkdroid.write.editor.action.Undo;
import com.tf.thinkdroid.write.editor.action.keyaction.EditorKeyActionManager;
import com.tf.thinkdroid.write.editor.widget.FormatToolbarManager;
import com.tf.thinkdroid.write.editor.widget.WriteContextMenuHandler;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.TextInterceptor;
import com.tf.thinkdroid.write.viewer.action.SaveTo;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.AndroidDocument;
import com.tf.write.view.Caret;

/**
 * Base for concrete editor activities: it receives typed text through TextInterceptor and prepares
 * action-bar items through OnPrepareOptionsMenuListener, while layout, document loading and the
 * action map come from WriteActivity.
 */
public abstract class WriteEditorActivity extends WriteActivity implements OnPrepareOptionsMenuListener, TextInterceptor {

    /**
     * Soft-keyboard visibility as last reported through setSoftKeyboardVisible(); this class only
     * stores it and never reads the input method itself, so it is only as current as its callers
     * keep it.
     */
    private boolean mVisibility = false;
    
    /**
     * Cached result of getContextMenuHandler(); null until first built, and reset to null after an
     * out-of-memory event so it is not used again.
     */
    protected WriteContextMenuHandler mContextMenuHandler;
    /**
     * Cached result of getFormatToolbarManager(); stays null on small screens or when memory was
     * short at every request so far.
     */
    protected FormatToolbarManager mFormatToolbarManager;
    /**
     * Cleared by the delayed keyboard task in pageAllFormatted() once a new file has been focused
     * and the soft keyboard shown; this class never sets it to true.
     */
    public boolean mCallResume = false;
    /**
     * Value returned from onPrepareOptionsMenu(); it starts false, and nothing in this class
     * changes it.
     */
    boolean optionsMenuOpenFlag = false;

    /**
     * Receives text-to-speech completion callbacks and resets the speaking state that the
     * superclass keeps.
     */
    private final class WriteEditorUtteranceCompletedListener implements TextToSpeech.OnUtteranceCompletedListener {
        private WriteEditorUtteranceCompletedListener() {
        }

        /**
         * Clears the inherited speaking flag, then hides the stop button; setViewVisibility()
         * posts the hide with a delay, so the button lingers briefly after speech ends.
         */
        public final void onUtteranceCompleted(String utteranceId) {
            mIsSpeaking = false;
            setViewVisibility(R.id.write_text_to_speech_stop_button, false);
        }
    }

    /**
     * Private factory, so subclasses cannot replace the context-menu handler type; the second
     * argument is passed through unchanged.
     */
    private WriteContextMenuHandler createContextMenuHandlerImpl() {
        return new WriteContextMenuHandler(this, 7);
    }

    /**
     * Protected factory hook: a subclass may return a different manager or null, and null makes
     * getFormatToolbarManager() return null without caching anything.
     */
    protected FormatToolbarManager createFormatToolbarManagerImpl() {
        return new FormatToolbarManager(this, 7);
    }

    /**
     * Runs the registered save action with the caller's extras; unlike the Yes button in finish(),
     * it adds no exit flag.
     */
    protected void doSaveAction(Extras extras) {
        getAction(R.id.write_action_save).action(extras);
    }

    /**
     * Intercepts closing so unsaved edits are not lost silently. The activity closes at once when
     * there is no document, when the document is unmodified, or when the DRM write permission is
     * false, because then the document cannot be saved anyway. Otherwise a three-button dialog
     * decides, and this method returns without finishing.
     */
    public void finish() {
        AndroidDocument aDoc = getDocument();
        if (aDoc != null) {
            boolean bModified = DocumentContext.getContext(aDoc).isModified();
            if (!bModified || !getDrmFlag("drm_write_permission", true)) {
                super.finish();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.exit));
            builder.setMessage(getString(R.string.msg_ask_to_save));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // Yes: runs the save action with the exit flag set, so closing is left to the
                    // save flow rather than done here.
                    Extras extras = new Extras(1);
                    Save.setExtraExit(extras, true);
                    getAction(R.id.write_action_save).action(extras);
                }
            });
            builder.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    // No: calls the superclass directly, so this override and its prompt are
                    // skipped and the edits are discarded.
                    WriteEditorActivity.super.finish();
                }
            });
            // Cancel: does nothing beyond dismissing the dialog, so the activity stays open with
            // its edits intact.
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
            return;
        }
        // No document is loaded, so there is nothing to save and the activity finishes normally.
        super.finish();
    }

    /**
     * Builds the context-menu table once and caches it. While memory is short, the cached value is
     * returned as is, so this gives null if nothing was built before the shortage. A missing
     * document context returns null without caching, so a later call tries again.
     */
    public WriteContextMenuHandler getContextMenuHandler() {
        if (this.mContextMenuHandler != null || WriteMemoryManager.getInstance().isMemoryNotEnough()) {
            return this.mContextMenuHandler;
        }
        Resources res = getResources();
        WriteContextMenuHandler contextMenuHandler = createContextMenuHandlerImpl();
        DocumentContext context = getDocumentContext();
        if (contextMenuHandler == null || context == null) {
            return null;
        }
        // Read once here, so a clipboard setting changed after the first build is not reflected
        // until the cache is cleared.
        boolean bClipboard = context.isClipboardEnabled();

        // The first argument is the caret/selection type the item is shown for.
        if (bClipboard) {
            // Copy and cut exist only when the clipboard is enabled; delete, select all,
            // dictionary and speech are added under this key either way.
            contextMenuHandler.addContextMenuItem(1, R.id.write_action_copy, res.getString(R.string.copy));
            contextMenuHandler.addContextMenuItem(1, R.id.write_action_cut, res.getString(R.string.cut));
        }
        contextMenuHandler.addContextMenuItem(1, R.id.write_action_delete_backward, res.getString(R.string.delete));
        contextMenuHandler.addContextMenuItem(1, R.id.write_action_select_all, res.getString(R.string.select_all));
        contextMenuHandler.addContextMenuItem(1, R.id.write_action_find_definition, res.getString(R.string.dictionary));
        contextMenuHandler.addContextMenuItem(1, R.id.write_action_texttospeech, res.getString(R.string.texttospeech));

        if (bClipboard) {
            // Key 2 has the same items as key 1, plus paste when the clipboard is enabled.
            contextMenuHandler.addContextMenuItem(2, R.id.write_action_copy, res.getString(R.string.copy));
            contextMenuHandler.addContextMenuItem(2, R.id.write_action_cut, res.getString(R.string.cut));
            contextMenuHandler.addContextMenuItem(2, R.id.write_action_paste, res.getString(R.string.paste));
        }
        contextMenuHandler.addContextMenuItem(2, R.id.write_action_delete_backward, res.getString(R.string.delete));
        contextMenuHandler.addContextMenuItem(2, R.id.write_action_select_all, res.getString(R.string.select_all));
        contextMenuHandler.addContextMenuItem(2, R.id.write_action_find_definition, res.getString(R.string.dictionary));
        contextMenuHandler.addContextMenuItem(2, R.id.write_action_texttospeech, res.getString(R.string.texttospeech));

        // Keys 4 and 8 offer word selection instead of editing commands; only key 8 also gets
        // paste, and only with the clipboard enabled.
        contextMenuHandler.addContextMenuItem(4, R.id.write_action_select_word, res.getString(R.string.select));
        contextMenuHandler.addContextMenuItem(4, R.id.write_action_select_all, res.getString(R.string.select_all));
        contextMenuHandler.addContextMenuItem(4, R.id.write_action_texttospeech, res.getString(R.string.texttospeech));

        if (bClipboard) {
            contextMenuHandler.addContextMenuItem(8, R.id.write_action_paste, res.getString(R.string.paste));
        }
        contextMenuHandler.addContextMenuItem(8, R.id.write_action_select_word, res.getString(R.string.select));
        contextMenuHandler.addContextMenuItem(8, R.id.write_action_select_all, res.getString(R.string.select_all));
        contextMenuHandler.addContextMenuItem(8, R.id.write_action_texttospeech, res.getString(R.string.texttospeech));

        // Keys 296 and 598 put table deletion first; of the two, only key 598 carries paste.
        contextMenuHandler.addContextMenuItem(296, R.id.write_action_delete_table, res.getString(R.string.delete_table));
        contextMenuHandler.addContextMenuItem(296, R.id.write_action_select_word, res.getString(R.string.select));
        contextMenuHandler.addContextMenuItem(296, R.id.write_action_select_all, res.getString(R.string.select_all));
        contextMenuHandler.addContextMenuItem(296, R.id.write_action_texttospeech, res.getString(R.string.texttospeech));

        contextMenuHandler.addContextMenuItem(598, R.id.write_action_delete_table, res.getString(R.string.delete_table));
        if (bClipboard) {
            contextMenuHandler.addContextMenuItem(598, R.id.write_action_paste, res.getString(R.string.paste));
        }
        contextMenuHandler.addContextMenuItem(598, R.id.write_action_select_word, res.getString(R.string.select));
        contextMenuHandler.addContextMenuItem(598, R.id.write_action_select_all, res.getString(R.string.select_all));
        contextMenuHandler.addContextMenuItem(598, R.id.write_action_texttospeech, res.getString(R.string.texttospeech));

        if (bClipboard) {
            // Keys 22 and 50 have no select or dictionary items; key 50 adds paste to copy and cut
            // when the clipboard is enabled.
            contextMenuHandler.addContextMenuItem(22, R.id.write_action_copy, res.getString(R.string.copy));
            contextMenuHandler.addContextMenuItem(22, R.id.write_action_cut, res.getString(R.string.cut));
        }
        contextMenuHandler.addContextMenuItem(22, R.id.write_action_delete_backward, res.getString(R.string.delete));
        contextMenuHandler.addContextMenuItem(22, R.id.write_action_texttospeech, res.getString(R.string.texttospeech));

        if (bClipboard) {
            contextMenuHandler.addContextMenuItem(50, R.id.write_action_copy, res.getString(R.string.copy));
            contextMenuHandler.addContextMenuItem(50, R.id.write_action_cut, res.getString(R.string.cut));
            contextMenuHandler.addContextMenuItem(50, R.id.write_action_paste, res.getString(R.string.paste));
        }
        contextMenuHandler.addContextMenuItem(50, R.id.write_action_delete_backward, res.getString(R.string.delete));
        contextMenuHandler.addContextMenuItem(50, R.id.write_action_texttospeech, res.getString(R.string.texttospeech));

        // Key 100 has a single item, and it is bound to shape deletion rather than text deletion.
        contextMenuHandler.addContextMenuItem(100, R.id.write_action_delete_shape, res.getString(R.string.delete));

        // Cached only after every key is filled, so a caller never sees a half-built table.
        this.mContextMenuHandler = contextMenuHandler;
        return this.mContextMenuHandler;
    }

    /**
     * Returns null when memory is short or the screen is small. On those paths nothing is cached,
     * so a later call under better conditions builds the toolbar.
     */
    public final FormatToolbarManager getFormatToolbarManager() {
        if (!WriteMemoryManager.getInstance().isMemoryNotEnough()) {
            if (AndroidUtils.isSmallScreen(this)) {
                return null;
            }

            if (this.mFormatToolbarManager == null) {
                FormatToolbarManager formatToolbarManager = createFormatToolbarManagerImpl();
                if (formatToolbarManager == null) {
                    return null;
                }
                Resources res = getResources();

                // Each PopupItemProperties becomes one button group, and the groups are split by
                // separators; the indent group is last and gets no trailing separator.
                PopupItemProperties props = new PopupItemProperties();
                props.addItemProperties(0, R.id.write_action_font_size_stepdown, res.getDrawable(R.drawable.write_format_toolbar_decrease));
                // The size spinner sits between step-down and step-up and is fed
                // FontFormat.FONT_SIZE_LIST as its choices.
                props.addItemProperties(0, R.id.write_action_font_size, res.getDrawable(R.drawable.write_format_toolbar_spin_center), FontFormat.FONT_SIZE_LIST);
                props.addItemProperties(0, R.id.write_action_font_size_stepup, res.getDrawable(R.drawable.write_format_toolbar_increase));
                formatToolbarManager.addListGroupItem(null, null, props);
                formatToolbarManager.addSeparator();

                PopupItemProperties props2 = new PopupItemProperties();
                props2.addItemProperties(0, R.id.write_action_font_bold, res.getDrawable(R.drawable.write_format_toolbar_bold));
                props2.addItemProperties(0, R.id.write_action_font_italic, res.getDrawable(R.drawable.write_format_toolbar_italic));
                props2.addItemProperties(0, R.id.write_action_underline_undefine_btn_icon, res.getDrawable(R.drawable.write_format_toolbar_underline));
                formatToolbarManager.addListGroupItem(null, null, props2);
                formatToolbarManager.addSeparator();

                PopupItemProperties props3 = new PopupItemProperties();
                // All four alignment buttons carry the same extra value 10101, which ties them
                // together as one set.
                props3.addItemProperties(0, R.id.write_action_align_left, res.getDrawable(R.drawable.write_format_toolbar_align_left), 10101);
                props3.addItemProperties(0, R.id.write_action_align_center, res.getDrawable(R.drawable.write_format_toolbar_align_center), 10101);
                props3.addItemProperties(0, R.id.write_action_align_right, res.getDrawable(R.drawable.write_format_toolbar_align_right), 10101);
                props3.addItemProperties(0, R.id.write_action_align_justified, res.getDrawable(R.drawable.write_format_toolbar_align_justified), 10101);
                formatToolbarManager.addListGroupItem(null, null, props3);
                formatToolbarManager.addSeparator();

                PopupItemProperties props4 = new PopupItemProperties();
                props4.addItemProperties(0, R.id.write_action_list_bullets, res.getDrawable(R.drawable.write_format_toolbar_bullets));
                props4.addItemProperties(0, R.id.write_action_list_numberings, res.getDrawable(R.drawable.write_format_toolbar_numbering));
                formatToolbarManager.addListGroupItem(null, null, props4);
                formatToolbarManager.addSeparator();

                PopupItemProperties props5 = new PopupItemProperties();
                props5.addItemProperties(0, R.id.write_action_indent_decrease, res.getDrawable(R.drawable.write_format_toolbar_decrease_indent));
                props5.addItemProperties(0, R.id.write_action_indent_increase, res.getDrawable(R.drawable.write_format_toolbar_increase_indent));
                formatToolbarManager.addListGroupItem(null, null, props5);
                // After the last group is added, the toolbar is swiped and every button disabled;
                // pageAllFormatted() re-enables them once layout is finished, so editing is not
                // offered on a partly formatted document.
                formatToolbarManager.swipeFormatToolbar();
                formatToolbarManager.updateAllEnableState(false);

                this.mFormatToolbarManager = formatToolbarManager;
            }
            return this.mFormatToolbarManager;
        }
        return null;
    }

    /**
     * Builds line-width labels in half steps from 0 up to maxCount, giving 2*maxCount+1 entries.
     * For maxCount 3, the loop writes 0.0, 0.5, 1.0, 1.5, 2.0, 2.5, and the final slot adds 3.0.
     * maxCount 0 gives just 0.0. A negative maxCount makes a negative array size, which is caught,
     * and null is returned.
     */
    protected String[] getLineWidthList(int maxCount) {
        String[] addString = {".0", ".5"};
        int addCount = addString.length;
        int arrayLength = (maxCount * addCount) + 1;
        String[] builtList = null;
        int i = 0;
        try {
            String[] tmplist;
            tmplist = new String[arrayLength];
            i = 0;
            while (i < maxCount) {
                // i + ".0" is string concatenation, so the labels are text such as "2.0", not
                // computed numbers.
                tmplist[i * addCount] = String.valueOf(i + addString[0]);
                tmplist[(i * addCount) + 1] = String.valueOf(i + addString[1]);
                i++;
            }
            // The last label is set outside the loop so the list ends on a whole number without a
            // trailing ".5".
            tmplist[maxCount * addCount] = String.valueOf(maxCount + addString[0]);
            builtList = tmplist;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Null if anything inside the try threw, including an OutOfMemoryError, because Throwable
        // is caught.
        return builtList;
    }

    /**
     * Narrows the superclass view; a root view of any other type throws ClassCastException here.
     */
    public AndroidEditorRootView getRootView() {
        return (AndroidEditorRootView) super.getRootView();
    }

    /**
     * After running out of memory, the editor is switched to a view-only mode. The root view is
     * disabled and the soft keyboard is hidden from its window. The caret stops blinking, the
     * cached context menu is dropped and the format toolbar is hidden. The action bar is limited
     * to fewer items and then redrawn.
     */
    protected void handleAfterOutOfMemoryImpl() {
        super.handleAfterOutOfMemoryImpl();
        setActionBarProgressIndicator(false);
        AndroidEditorRootView v = getRootView();
        if (v != null) {
            v.setEnabled(false);
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            Caret caret = v.getCaret();
            if (caret != null) {
                caret.setBlinkable(false);
            }
        }
        // Nulling the cache works together with the low-memory check in getContextMenuHandler():
        // from then on that method returns null instead of rebuilding.
        if (this.mContextMenuHandler != null) {
            this.mContextMenuHandler = null;
        }
        if (this.mFormatToolbarManager != null) {
            this.mFormatToolbarManager.setVisibilityFormatToolbar(false);
        }
        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager != null) {
            actionbarManager.setLimitedMode(true);
            int[] actionbar = getCategoryActionID(WriteAction.ACTION_CATEGORY_ACTIONBAR);
            if (actionbar != null) {
                // Every id in the action-bar category is passed 8; invalidate() follows so the
                // change is drawn.
                for (int id : actionbar) {
                    actionbarManager.setItemVisibility(id, 8);
                }
            }
            actionbarManager.invalidate();
        }
    }

    /**
     * The superclass registers its actions first, then the editing actions are added. Each action
     * gets the same id it is registered under, which is how classes shared by many ids, such as
     * FontFormat, FormatShapeLineDash, FormatShapeLineEnd and ListFormat, tell their variants
     * apart.
     */
    protected void initializeActionMap() {
        super.initializeActionMap();
        putAction(R.id.write_action_open, new EditorOpen(this, R.id.write_action_open));
        putAction(R.id.write_action_save, new Save(this, R.id.write_action_save));
        putAction(R.id.write_action_save_as, new SaveAs(this, R.id.write_action_save_as));
        putAction(R.id.write_action_save_to, new SaveTo(this, R.id.write_action_save_to));
        putAction(R.id.write_action_edit, new Edit(this, R.id.write_action_edit));
        putAction(R.id.write_action_select_all, new SelectAll(this, R.id.write_action_select_all));
        putAction(R.id.write_action_select_word, new SelectWord(this, R.id.write_action_select_word));
        putAction(R.id.write_action_select_line, new SelectLine(this, R.id.write_action_select_line));
        putAction(R.id.write_action_select_paragraph, new SelectParagraph(this, R.id.write_action_select_paragraph));
        putAction(R.id.write_action_insert_picture_from_camera, new InsertPictureFromCamera(this, R.id.write_action_insert_picture_from_camera));
        putAction(R.id.write_action_insert_picture_from_gallery, new InsertPictureFromGallery(this, R.id.write_action_insert_picture_from_gallery));
        putAction(R.id.write_action_insert_shape_from_scribble_pad, new InsertShapeFromScribblePad(this, R.id.write_action_insert_shape_from_scribble_pad));
        putAction(R.id.write_action_insert_auto_shape, new InsertAutoShapeAction(this, R.id.write_action_insert_auto_shape));
        putAction(R.id.write_action_delete_shape, new DeleteShapeAction(this, R.id.write_action_delete_shape));
        putAction(R.id.write_action_object_properties, new ObjectProperty(this, R.id.write_action_object_properties));
        putAction(R.id.write_action_font, new FontAction(this, R.id.write_action_font));
        putAction(R.id.write_action_paragraph, new ParagraphAction(this, R.id.write_action_paragraph));
        putAction(R.id.write_action_insert_shape, new InsertObjectAction(this, R.id.write_action_insert_shape));
        putAction(R.id.write_action_insert_table, new InsertTableAction(this, R.id.write_action_insert_table));
        putAction(R.id.write_action_delete_table, new DeleteTableAction(this, R.id.write_action_delete_table));
        putAction(R.id.write_action_format_shape_fill_color, new FormatShapeFillColor(this, R.id.write_action_format_shape_fill_color));
        putAction(R.id.write_action_format_shape_line_color, new FormatShapeLineColor(this, R.id.write_action_format_shape_line_color));
        // Four ids share FormatShapeLineWidth: the group, thinner, the width itself and thicker,
        // each acting by its own id.
        putAction(R.id.write_action_format_shape_line_width_group, new FormatShapeLineWidth(this, R.id.write_action_format_shape_line_width_group));
        putAction(R.id.write_action_format_shape_line_width_thinner, new FormatShapeLineWidth(this, R.id.write_action_format_shape_line_width_thinner));
        putAction(R.id.write_action_format_shape_line_width, new FormatShapeLineWidth(this, R.id.write_action_format_shape_line_width));
        putAction(R.id.write_action_format_shape_line_width_thicker, new FormatShapeLineWidth(this, R.id.write_action_format_shape_line_width_thicker));
        putAction(R.id.write_action_format_shape_line_dash, new FormatShapeLineDash(this, R.id.write_action_format_shape_line_dash));
        putAction(R.id.write_action_format_shape_line_end, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end));
        putAction(R.id.write_action_format_shape_add_textbox, new DrawingAddTextBoxAction(this, R.id.write_action_format_shape_add_textbox));
        putAction(R.id.write_action_format_shape_line_dash_solid, new FormatShapeLineDash(this, R.id.write_action_format_shape_line_dash_solid));
        putAction(R.id.write_action_format_shape_line_dash_round_dot, new FormatShapeLineDash(this, R.id.write_action_format_shape_line_dash_round_dot));
        putAction(R.id.write_action_format_shape_line_dash_square_dot, new FormatShapeLineDash(this, R.id.write_action_format_shape_line_dash_square_dot));
        putAction(R.id.write_action_format_shape_line_dash_dash, new FormatShapeLineDash(this, R.id.write_action_format_shape_line_dash_dash));
        putAction(R.id.write_action_format_shape_line_dash_dash_dot, new FormatShapeLineDash(this, R.id.write_action_format_shape_line_dash_dash_dot));
        putAction(R.id.write_action_format_shape_line_dash_long_dash, new FormatShapeLineDash(this, R.id.write_action_format_shape_line_dash_long_dash));
        putAction(R.id.write_action_format_shape_line_dash_long_dash_dot, new FormatShapeLineDash(this, R.id.write_action_format_shape_line_dash_long_dash_dot));
        putAction(R.id.write_action_format_shape_line_dash_long_dash_dot_dot, new FormatShapeLineDash(this, R.id.write_action_format_shape_line_dash_long_dash_dot_dot));
        putAction(R.id.write_action_format_shape_line_end_style_01, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_01));
        putAction(R.id.write_action_format_shape_line_end_style_02, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_02));
        putAction(R.id.write_action_format_shape_line_end_style_03, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_03));
        putAction(R.id.write_action_format_shape_line_end_style_04, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_04));
        putAction(R.id.write_action_format_shape_line_end_style_05, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_05));
        putAction(R.id.write_action_format_shape_line_end_style_06, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_06));
        putAction(R.id.write_action_format_shape_line_end_style_07, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_07));
        putAction(R.id.write_action_format_shape_line_end_style_08, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_08));
        putAction(R.id.write_action_format_shape_line_end_style_09, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_09));
        putAction(R.id.write_action_format_shape_line_end_style_10, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_10));
        putAction(R.id.write_action_format_shape_line_end_style_11, new FormatShapeLineEnd(this, R.id.write_action_format_shape_line_end_style_11));
        putAction(R.id.write_action_font_size, new FontFormat(this, R.id.write_action_font_size));
        putAction(R.id.write_action_font_size_stepdown, new FontFormat(this, R.id.write_action_font_size_stepdown));
        putAction(R.id.write_action_font_size_stepup, new FontFormat(this, R.id.write_action_font_size_stepup));
        putAction(R.id.write_action_font_bold, new FontFormat(this, R.id.write_action_font_bold));
        putAction(R.id.write_action_font_italic, new FontFormat(this, R.id.write_action_font_italic));
        putAction(R.id.write_action_font_color, new FontFormat(this, R.id.write_action_font_color));
        putAction(R.id.write_action_font_superscript, new FontFormat(this, R.id.write_action_font_superscript));
        putAction(R.id.write_action_font_subscript, new FontFormat(this, R.id.write_action_font_subscript));
        putAction(R.id.write_action_font_allcaps, new FontFormat(this, R.id.write_action_font_allcaps));
        putAction(R.id.write_action_font_smallcaps, new FontFormat(this, R.id.write_action_font_smallcaps));
        putAction(R.id.write_action_font_strike, new FontFormat(this, R.id.write_action_font_strike));
        putAction(R.id.write_action_font_dstrike, new FontFormat(this, R.id.write_action_font_dstrike));
        putAction(R.id.write_action_font_outline, new FontFormat(this, R.id.write_action_font_outline));
        putAction(R.id.write_action_font_shadow, new FontFormat(this, R.id.write_action_font_shadow));
        putAction(R.id.write_action_font_emboss, new FontFormat(this, R.id.write_action_font_emboss));
        putAction(R.id.write_action_font_engrave, new FontFormat(this, R.id.write_action_font_engrave));
        putAction(R.id.write_action_font_shade, new FontFormat(this, R.id.write_action_font_shade));
        putAction(R.id.write_action_align_left, new Align(this, R.id.write_action_align_left));
        putAction(R.id.write_action_align_center, new Align(this, R.id.write_action_align_center));
        putAction(R.id.write_action_align_right, new Align(this, R.id.write_action_align_right));
        putAction(R.id.write_action_align_justified, new Align(this, R.id.write_action_align_justified));
        putAction(R.id.write_action_list_bullet_none, new ListFormat(this, R.id.write_action_list_bullet_none));
        putAction(R.id.write_action_list_numbering_none, new ListFormat(this, R.id.write_action_list_numbering_none));
        putAction(R.id.write_action_list_bullets, new ListFormat(this, R.id.write_action_list_bullets));
        putAction(R.id.write_action_list_numberings, new ListFormat(this, R.id.write_action_list_numberings));
        putAction(R.id.write_action_list_bullet_circle, new ListFormat(this, R.id.write_action_list_bullet_circle));
        putAction(R.id.write_action_list_bullet_empty_circle, new ListFormat(this, R.id.write_action_list_bullet_empty_circle));
        putAction(R.id.write_action_list_bullet_square, new ListFormat(this, R.id.write_action_list_bullet_square));
        putAction(R.id.write_action_list_numbering_decimal_dot, new ListFormat(this, R.id.write_action_list_numbering_decimal_dot));
        putAction(R.id.write_action_list_numbering_decimal_brace, new ListFormat(this, R.id.write_action_list_numbering_decimal_brace));
        putAction(R.id.write_action_list_numbering_alpha_upper_dot, new ListFormat(this, R.id.write_action_list_numbering_alpha_upper_dot));
        putAction(R.id.write_action_list_numbering_alpha_lower_dot, new ListFormat(this, R.id.write_action_list_numbering_alpha_lower_dot));
        putAction(R.id.write_action_list_numbering_alpha_lower_brace, new ListFormat(this, R.id.write_action_list_numbering_alpha_lower_brace));
        putAction(R.id.write_action_list_numbering_roman_upper_dot, new ListFormat(this, R.id.write_action_list_numbering_roman_upper_dot));
        putAction(R.id.write_action_list_numbering_roman_lower_dot, new ListFormat(this, R.id.write_action_list_numbering_roman_lower_dot));
        putAction(R.id.write_action_indent_decrease, new Indent(this, R.id.write_action_indent_decrease));
        putAction(R.id.write_action_indent_increase, new Indent(this, R.id.write_action_indent_increase));
        putAction(R.id.write_action_line_spacing_1, new LineSpacing(this, R.id.write_action_line_spacing_1));
        putAction(R.id.write_action_line_spacing_1_5, new LineSpacing(this, R.id.write_action_line_spacing_1_5));
        putAction(R.id.write_action_line_spacing_2, new LineSpacing(this, R.id.write_action_line_spacing_2));
        putAction(R.id.write_action_line_spacing_3, new LineSpacing(this, R.id.write_action_line_spacing_3));
        putAction(R.id.write_action_column_single, new ColumnFormat(this, R.id.write_action_column_single));
        putAction(R.id.write_action_column_twin, new ColumnFormat(this, R.id.write_action_column_twin));
        putAction(R.id.write_action_column_triple, new ColumnFormat(this, R.id.write_action_column_triple));
        putAction(R.id.write_action_column_bias_left, new ColumnFormat(this, R.id.write_action_column_bias_left));
        putAction(R.id.write_action_column_bias_right, new ColumnFormat(this, R.id.write_action_column_bias_right));
        putAction(R.id.write_action_move_caret, new MoveCaret(this, R.id.write_action_move_caret));
        putAction(R.id.write_action_delete_backward, new DeleteBackward(this, R.id.write_action_delete_backward));
        putAction(R.id.write_action_insert_paragraph_break, new InsertParagraphBreak(this, R.id.write_action_insert_paragraph_break));
        putAction(R.id.write_action_show_soft_input, new ShowSoftInput(this, R.id.write_action_show_soft_input));
        putAction(R.id.write_action_show_soft_input_list, new ShowSoftInputList(this, R.id.write_action_show_soft_input_list));
        putAction(R.id.write_action_copy, new Copy(this, R.id.write_action_copy));
        putAction(R.id.write_action_cut, new Cut(this, R.id.write_action_cut));
        putAction(R.id.write_action_paste, new Paste(this, R.id.write_action_paste));
        putAction(R.id.write_action_show_preferences_activity, new EditorShowPreferencesActivity(this, R.id.write_action_show_preferences_activity));
        putAction(R.id.write_action_undo, new Undo(this, R.id.write_action_undo));
        putAction(R.id.write_action_redo, new Redo(this, R.id.write_action_redo));
        // The icon and text underline buttons both pass -1, and each underline style passes its
        // own value, running consecutively from 2 to 17.
        putAction(R.id.write_action_underline_undefine_btn_icon, new UnderlineAction(this, R.id.write_action_underline_undefine_btn_icon, -1));
        putAction(R.id.write_action_underline_undefine_btn_text, new UnderlineAction(this, R.id.write_action_underline_undefine_btn_text, -1));
        putAction(R.id.write_action_underline_single, new UnderlineAction(this, R.id.write_action_underline_single, 2));
        putAction(R.id.write_action_underline_double, new UnderlineAction(this, R.id.write_action_underline_double, 3));
        putAction(R.id.write_action_underline_thick, new UnderlineAction(this, R.id.write_action_underline_thick, 4));
        putAction(R.id.write_action_underline_dot, new UnderlineAction(this, R.id.write_action_underline_dot, 5));
        putAction(R.id.write_action_underline_dotthick, new UnderlineAction(this, R.id.write_action_underline_dotthick, 6));
        putAction(R.id.write_action_underline_dash, new UnderlineAction(this, R.id.write_action_underline_dash, 7));
        putAction(R.id.write_action_underline_dashthick, new UnderlineAction(this, R.id.write_action_underline_dashthick, 8));
        putAction(R.id.write_action_underline_longdash, new UnderlineAction(this, R.id.write_action_underline_longdash, 9));
        putAction(R.id.write_action_underline_longdashthick, new UnderlineAction(this, R.id.write_action_underline_longdashthick, 10));
        putAction(R.id.write_action_underline_dashdot, new UnderlineAction(this, R.id.write_action_underline_dashdot, 11));
        putAction(R.id.write_action_underline_dashdotthick, new UnderlineAction(this, R.id.write_action_underline_dashdotthick, 12));
        putAction(R.id.write_action_underline_dashdotdot, new UnderlineAction(this, R.id.write_action_underline_dashdotdot, 13));
        putAction(R.id.write_action_underline_dashdotdotthick, new UnderlineAction(this, R.id.write_action_underline_dashdotdotthick, 14));
        putAction(R.id.write_action_underline_wave, new UnderlineAction(this, R.id.write_action_underline_wave, 15));
        putAction(R.id.write_action_underline_wavethick, new UnderlineAction(this, R.id.write_action_underline_wavethick, 16));
        putAction(R.id.write_action_underline_doublewave, new UnderlineAction(this, R.id.write_action_underline_doublewave, 17));
        putAction(R.id.write_action_underline_color, new UnderlineColorAction(this, R.id.write_action_underline_color));
        putAction(R.id.write_action_texttospeech, new TextToSpeechAction(this, R.id.write_action_texttospeech));
        putAction(R.id.write_action_find_definition, new FindDefinition(this, R.id.write_action_find_definition));
        putAction(R.id.write_action_show_print_dialog, new EditorPrintAction(this, R.id.write_action_show_print_dialog));
    }

    /**
     * Empty hook; subclasses override it to build their toolbar, and initializeUI() calls it after
     * the base UI exists.
     */
    protected void initializeEditorToolbar() {
    }

    /**
     * The order matters: the superclass UI must exist before the editor toolbar hook runs.
     */
    protected void initializeUI() {
        super.initializeUI();
        initializeEditorToolbar();
    }

    /**
     * Hands typed text to EditorKeyActionManager and returns its answer, so a true result stops
     * the text from being inserted normally.
     */
    public boolean interceptText(CharSequence text) {
        return EditorKeyActionManager.processActionKey(text, this);
    }

    public boolean isSoftKeyboardVisible() {
        return mVisibility;
    }

    /**
     * Only stores the flag for isSoftKeyboardVisible(); nothing is shown or hidden here.
     */
    public void setSoftKeyboardVisible(final boolean visible){
        mVisibility = visible;
    }


    /**
     * Requests or result codes of any other kind, including the print request with another result
     * code, go to the superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the print dialog started by EditorPrintAction.
        if (requestCode == 6516850 && resultCode == 1) {
            ((EditorPrintAction) getAction(R.id.write_action_show_print_dialog)).startPrint(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Updates the show-soft-input action before the superclass handles the change. Value 1 is
     * Configuration.HARDKEYBOARDHIDDEN_NO, meaning a hardware keyboard is exposed. In that case,
     * and whenever the DRM edit permission is false, the action is disabled, and otherwise it is
     * enabled.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (getActionbarManager() != null) {
            boolean hiddenKeyboard = false;
            if (newConfig.hardKeyboardHidden == 1 || !getDrmFlag("drm_edit_permission", true)) {
                hiddenKeyboard = true;
            }
            getActionbarManager().setEnabled(R.id.write_action_show_soft_input, !hiddenKeyboard);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Defaults hasUIInspector to true.
     */
    protected void onCreate(Bundle savedInstanceState, int softInputMode) {
        onCreate(savedInstanceState, softInputMode, true);
    }

    /**
     * The key handler is installed only when the superclass setup reported no error, so a document
     * that failed to load gets no editing keys.
     */
    protected void onCreate(Bundle savedInstanceState, int softInputMode, boolean hasUIInspector) {
        super.onCreate(savedInstanceState, softInputMode, true, hasUIInspector);
        if (!isErrorOccured()) {
            setKeyHandler(new EditorKeyHandler(this));
            setProgressBarIndeterminateVisibility(false);
        }
    }

    /**
     * Enables send and properties only for a saved file (not a new one) whose root view is
     * enabled. When an error occurred, print and the file menu are forced off while find, zoom,
     * preferences and about stay on, so those still work without a valid document.
     */
    public boolean onPrepareOptionsMenu(IActionbarManager actionbarManager) {
        boolean visible = false;
        DocumentContext context = getDocumentContext();
        AndroidRootView rootView = getRootView();
        boolean enabledCtrl = false;
        if (rootView != null) {
            enabledCtrl = rootView.isEnabled();
        }
        if (!(context == null || context.isNewFile() || !enabledCtrl)) {
            visible = true;
        }
        actionbarManager.setEnabled(R.id.write_action_send, visible);
        actionbarManager.setEnabled(R.id.write_action_show_properties_activity, visible);
        if (isErrorOccured()) {
            actionbarManager.setEnabled(R.id.write_action_show_print_dialog, false);
            actionbarManager.setEnabled(R.id.write_menu_file, false);
            actionbarManager.setEnabled(R.id.write_action_show_find_dialog, true);
            actionbarManager.setEnabled(R.id.write_action_show_zoom_dialog, true);
            actionbarManager.setEnabled(R.id.write_action_show_preferences_activity, true);
            actionbarManager.setEnabled(R.id.write_action_show_about_activity, true);
        }
        return this.optionsMenuOpenFlag;
    }

    /**
     * The tracker is redrawn after a size change, because its drawn positions depend on the new
     * screen size.
     */
    protected void onScreenSizeChanged() {
        super.onScreenSizeChanged();
        AndroidEditorRootView rootView = getRootView();
        if (rootView != null) {
            rootView.getTrackerView().invalidateTracker();
        }
    }

    /**
     * Called when every page is laid out, and may arrive off the UI thread, so the UI changes are
     * posted with runOnUiThread. On error only the progress indicator and action bar are restored.
     * Otherwise the root view, menu items and toolbar are enabled. For a new file, focus and the
     * soft keyboard are requested 500 ms later.
     */
    public void pageAllFormatted() {
        final AndroidEditorRootView rootView = getRootView();
        runOnUiThread(new Runnable() {
            public final void run() {
                setActionBarProgressIndicator(false);
                getActionbarManager().showActionbarItems();
                if (!isErrorOccured()) {
                    rootView.setEnabled(true);
                    rootView.updateActionbar();
                    setAllOptionsMenuItemEnabled();
                    // updateAll stays null when the selection type is 0, and becomes false for any
                    // other type, before being handed to the toolbar.
                    Boolean updateAll = null;
                    FormatToolbarManager manager = getFormatToolbarManager();
                    if (manager != null) {
                        int i = rootView.getDocument().getSelectionType();
                        if (i != 0) {
                            updateAll = Boolean.valueOf(false);
                        }
                        manager.updateAllEnableState(updateAll);
                    }
                }
            }
        });
        // getDocumentContext() is used here without a null check, unlike in
        // onPrepareOptionsMenu().
        if (getDocumentContext().isNewFile()) {
            getHandler().postDelayed(new Runnable() {
                public final void run() {
                    if (!rootView.hasFocus()) {
                        rootView.requestFocus();
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                    // Input is restarted before the keyboard is shown, so the input method binds
                    // to the root view that now has focus.
                    inputMethodManager.restartInput(rootView);
                    inputMethodManager.showSoftInput(rootView, 0);
                    mCallResume = false;
                }
            }, 500);
        }
    }

    /**
     * Runs for every formatted page but acts only for page 1, enabling the soft-keyboard control
     * unless the file is read-only under DRM. The work is posted because this may be called off
     * the UI thread.
     */
    public void pageFormatted(final int pNum) {
        getHandler().post(new Runnable() {
            public final void run() {
                if (pNum == 1) {
                    findViewById(R.id.write_control_soft_keyboard).setEnabled(!isReadOnlyDRMFile());
                }
            }
        });
    }

    /**
     * Superclass setup runs first, then its listener is replaced with the editor's, which also
     * hides the stop button; a null engine is skipped.
     */
    protected void setOnUtteranceCompletedListenerToTts(TextToSpeech tts) {
        super.setOnUtteranceCompletedListenerToTts(tts);
        if (tts != null) {
            tts.setOnUtteranceCompletedListener(new WriteEditorUtteranceCompletedListener());
        }
    }

    /**
     * Looks the view up at once but applies the change 500 ms later on the handler; 0 and 8 are
     * View.VISIBLE and View.GONE. A missing view makes the call do nothing.
     */
    public void setViewVisibility(int resID, boolean isVisible) {
        final View view = findViewById(resID);
        final int flag = isVisible ? 0 : 8;
        if (view != null) {
            getHandler().postDelayed(new Runnable() {
                public final void run() {
                    view.setVisibility(flag);
                }
            }, 500);
        }
    }

    /**
     * Selects UI set 0 on the action bar and reports 0 back to the caller.
     */
    protected int showActionBarOnCreate() {
        getActionbarManager().setUISet(0);
        return 0;
    }
}
