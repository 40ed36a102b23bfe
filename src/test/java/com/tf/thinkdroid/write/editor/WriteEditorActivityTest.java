package com.tf.thinkdroid.write.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.PlatformViewAnimator;
import com.tf.thinkdroid.common.app.TFActivities;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.widget.popup.TableInputView;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteActivities;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.editor.action.Save;
import com.tf.thinkdroid.write.viewer.WriteViewerActivity;
import com.tf.write.filter.WriteFiltersTest;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.IndentResolver;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.view.LineView;

import dictionaryserver.DictionaryServer;

import java.awt.Rectangle;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Implementation;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * The editor, started as the manager starts it (EDIT intent) and let past the licence check by the
 * test's own answer: typing, formatting, undo, saving, insert table, read aloud and the dictionary.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteEditorActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The activities keep a process-wide list of themselves; each test stands for a process of its own. */
    @After
    public void endProcess() throws Exception {
        TFActivities.endProcess();
    }

    private static String text(WriteActivity activity) throws Exception {
        AndroidDocument doc = activity.getDocument();
        Story story = doc.getStory(doc.getMainStory());
        return story.getText(0, story.getLength());
    }

    private static void select(WriteActivity activity, String word) throws Exception {
        AndroidDocument doc = activity.getDocument();
        // The word must be in the text, and only its first occurrence is used. If it is missing,
        // indexOf gives -1 and the range starts before the story.
        int offset = text(activity).indexOf(word);
        doc.select(new Range(doc.getMainStory(), offset, Position.Bias.Forward, offset + word.length(),
                Position.Bias.Forward));
    }

    private static boolean isBold(WriteActivity activity, String word) throws Exception {
        AndroidDocument doc = activity.getDocument();
        // Only the word's first character is checked for bold.
        return RunPropertiesResolver.isBold(doc.getStory(doc.getMainStory()).getLeafElement(text(activity).indexOf(word)));
    }

    /** The word is laid out on the page: a part of a line view holds it. */
    private static void assertLaidOut(WriteActivity activity, String word) throws Exception {
        AndroidDocument doc = activity.getDocument();
        int offset = text(activity).indexOf(word);
        LineView line = activity.getRootView().getLineView(doc.getMainStory(), offset, Position.Bias.Forward);
        boolean held = false;
        for (int i = 0; line != null && i < line.getViewCount(); i++) {
            // The word counts as laid out only if one child view covers all of it. A word split
            // over two children, or a null line, fails.
            held |= line.getView(i).getStartOffset() <= offset && line.getView(i).getEndOffset() >= offset + word.length();
        }
        assertTrue(word, held);
    }

    /** The manager's EDIT intent for a docx file. */
    private static Intent editIntent(File file) {
        return new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
    }

    /** Opens the intent in the editor that the manifest resolves it to. */
    private static DefaultWriteEditorActivity edit(Intent intent) throws Exception {
        return WriteActivities.open(TFActivities.resolve(intent, DefaultWriteEditorActivity.class), intent);
    }

    /** Touches the word on the page through the activity, as a finger does; twice is a double tap. */
    private static void touch(WriteActivity activity, String word, int times) throws Exception {
        AndroidDocument doc = activity.getDocument();
        // The point is taken one character into the word, so the touch lands inside it rather than
        // on its boundary with the text before.
        Rectangle at = activity.getRootView().modelToView(doc.getMainStory(), text(activity).indexOf(word) + 1,
                Position.Bias.Forward);
        int[] origin = new int[2];
        activity.getRootView().getLocationInWindow(origin);
        for (int i = 0; i < times; i++) {
            // Page coordinates are shifted by the root view's place in the window; y is the middle
            // of the line.
            WriteActivities.touch(activity, origin[0] + at.x, origin[1] + at.y + at.height / 2f);
        }
    }

    /** Answers the save-as chooser that a save started, as the chooser returns the chosen path. */
    private static void saveAs(WriteEditorActivity editor, Extras extras, File target) throws Exception {
        // The toast is cleared first because fruit.docx is saved twice: the toast from the earlier
        // save names the same path and would let waitForSaved return before this save is done.
        ShadowToast.reset();
        editor.getAction(R.id.write_action_save).action(extras);
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals("com.tf.intent.action.SAVE_AS", chooser.intent.getAction());
        StringBuilder types = new StringBuilder();
        for (Parcelable type : chooser.intent.getParcelableArrayExtra("radio_item_list")) {
            types.append(((SaveAsRadioItem) type).getItemText()).append("; ");
        }
        // The types are compared as one string, trailing separator included, so their order
        // matters too.
        assertEquals("Word document (*.docx); Plain text (*.txt); ", types.toString());
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtras(chooser.intent).putExtra("selected_dir", target.getPath()));
        waitForSaved(target);
    }

    private static void waitForSaved(File target) throws Exception {
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing before the first toast appears.
        WriteActivities.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(target.getPath()));
    }

    /** Types text as key presses into the document view. */
    private static void type(View view, int... keyCodes) {
        // The view needs focus for the key events to reach the document.
        view.requestFocus();
        for (int code : keyCodes) {
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // Work posted by the key events runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newDocumentTakesTypingBoldAndUndoAndSavesAsDocxTxtAndOntoItself() throws Exception {
        // the manager's "New document": the blank docx copied out and handed over as a new file
        File created = tmp.newFile("Document1.docx");
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(
                com.tf.thinkdroid.manager.R.raw.blank_docx)) {
            Files.copy(in, created.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The "newfile" extra marks the copied file as a new document.
        DefaultWriteEditorActivity editor = edit(editIntent(created).putExtra("newfile", true));
        type(editor.getRootView(), KeyEvent.KEYCODE_P, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_R);
        // The check ignores case, so a capital first letter also passes. The next line takes the
        // first four characters as they really are.
        assertTrue(text(editor), text(editor).toLowerCase().startsWith("pear"));
        assertLaidOut(editor, text(editor).substring(0, 4));
        select(editor, "ear");
        editor.getAction(R.id.write_action_font_bold).action(null);
        assertTrue(isBold(editor, "ear"));
        editor.getAction(R.id.write_action_undo).action(null);
        assertFalse(isBold(editor, "ear"));

        File docx = new File(tmp.getRoot(), "fruit.docx");
        File txt = new File(tmp.getRoot(), "fruit.txt");
        saveAs(editor, null, docx);
        // The save-as extra makes the save show the chooser even though the document already has a
        // file.
        Extras asTxt = new Extras(1);
        Save.setExtraSaveAs(asTxt, true);
        saveAs(editor, asTxt, txt);
        assertTrue(new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8).toLowerCase().contains("pear"));
        Extras asDocx = new Extras(1);
        Save.setExtraSaveAs(asDocx, true);
        // Saving as docx onto fruit.docx again makes it the document's file, so the plain save
        // below goes there without the chooser.
        saveAs(editor, asDocx, docx);
        // a plain save of the unchanged document onto the file it came from
        long length = docx.length();
        ShadowToast.reset();
        editor.getAction(R.id.write_action_save).action(null);
        waitForSaved(docx);
        // The plain save of the unchanged document must write the same number of bytes the save-as
        // wrote.
        assertEquals(length, docx.length());

        // The process is ended so the viewer reads fruit.docx from disk, not from the editor's
        // document.
        TFActivities.endProcess();
        WriteViewerActivity viewer = WriteActivities.open(WriteViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(docx)));
        assertTrue(text(viewer), text(viewer).toLowerCase().startsWith("pear"));
        // The bold was undone before any save, so the saved file must hold no bold.
        assertFalse(isBold(viewer, "ear"));
    }

    /**
     * On a large screen the editor's object menu holds insert table; the table is laid out at once
     * and the menu closes.
     */
    @Test
    @Config(qualifiers = "w1280dp-h800dp", shadows = PlatformViewAnimator.class)
    public void insertTableAsksForItsSizeAndLaysTheTableOut() throws Exception {
        File file = tmp.newFile("t.docx");
        Files.write(file.toPath(), WriteFiltersTest.docx("<w:p><w:r><w:t>Before</w:t></w:r></w:p><w:p><w:r><w:t>After</w:t></w:r></w:p>"));
        DefaultWriteEditorActivity editor = edit(editIntent(file));
        int before = text(editor).indexOf("After");
        AndroidDocument doc = editor.getDocument();
        // A collapsed selection at the start of "After" is where the table goes. The table is then
        // looked up at that same offset.
        doc.select(new Range(doc.getMainStory(), before, Position.Bias.Forward, before, Position.Bias.Forward));

        // the object button in the action bar opens its menu; insert table there asks for the size
        WriteActivities.tap(editor.getActionbarManager().findActionbarItem(R.id.write_action_insert_shape));
        // The menu's content exists only once the object button has been tapped.
        ViewGroup menu = (ViewGroup) editor.getActionbarManager().getSubContainer().getContentView(R.id.write_action_insert_shape);
        menu.findViewById(R.id.write_action_insert_table).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TableInputView input = WriteActivities.find(menu, TableInputView.class);
        // its insert button (last) hands on the size, one row and one column, and closes the menu
        input.getChildAt(input.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup window is taken to be this menu.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        Story.Element table = doc.getStory(doc.getMainStory()).getTableElement(before);
        assertNotNull(table);
        assertNotNull(editor.getRootView().modelToView(doc.getMainStory(), table.getStartOffset(), Position.Bias.Forward));
    }

    /**
     * On a large screen the format toolbar's bold button bolds typed text; undo, undo, redo, redo
     * brings the text and its bold back.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void typedWordBoldedFromTheToolbarKeepsItsBoldThroughUndoAndRedo() throws Exception {
        File file = tmp.newFile("plain.docx");
        Files.write(file.toPath(), WriteFiltersTest.docx("<w:p><w:r><w:t>Plain</w:t></w:r></w:p>"));
        DefaultWriteEditorActivity editor = edit(editIntent(file));
        AndroidDocument doc = editor.getDocument();
        doc.select(new Range(doc.getMainStory(), 5, Position.Bias.Forward, 5, Position.Bias.Forward));
        type(editor.getRootView(), KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_I,
                KeyEvent.KEYCODE_T, KeyEvent.KEYCODE_E, KeyEvent.KEYCODE_D);
        assertLaidOut(editor, "Plain edited");
        // the document's caret follows the typing
        assertEquals(12, doc.getSelection().current().getStartOffset());
        assertEquals(12, doc.getSelection().current().getEndOffset());
        touch(editor, "edited", 2);
        Range word = doc.getSelection().current();
        assertEquals("edited", text(editor).substring(word.getStartOffset(), word.getEndOffset()));
        WriteActivities.tap(editor.findViewById(R.id.format_toolbar).findViewById(R.id.write_action_font_bold));
        assertTrue(isBold(editor, "edited"));

        // The first undo takes off the bold and the second takes out the typing. The two redos
        // bring both back, in that order.
        for (int id : new int[] { R.id.write_action_undo, R.id.write_action_undo, R.id.write_action_redo, R.id.write_action_redo }) {
            editor.getAction(id).action(null);
        }
        assertTrue(text(editor).startsWith("Plain edited"));
        assertTrue(isBold(editor, "edited"));
        assertFalse(doc.getUndoManager().canRedo());
        // with the text shorter again, a tap on the page throws nothing
        editor.getAction(R.id.write_action_undo).action(null);
        editor.getAction(R.id.write_action_undo).action(null);
        touch(editor, "Plain", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The left indent of the paragraph that holds the word, 0 where none is set. */
    private static int leftIndent(WriteActivity activity, String word) throws Exception {
        AndroidDocument doc = activity.getDocument();
        Story.Element paragraph = doc.getStory(doc.getMainStory()).getParagraphElement(text(activity).indexOf(word));
        ParagraphProperties props = doc.getPropertiesPool().getParagraphProperties(paragraph.attr);
        Integer left = props == null ? null : IndentResolver.getLeft(props, doc.getPropertiesPool());
        // The result is 0 both when the paragraph has no properties and when they set no left
        // indent.
        return left == null ? 0 : left;
    }

    /** On a large screen the format toolbar's Ind+ indents the paragraph with the caret by a step, and Ind- takes it back. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void toolbarIndentButtonsIndentTheCaretsParagraph() throws Exception {
        File file = new File(tmp.getRoot(), "letter.docx");
        Files.copy(getClass().getResourceAsStream("letter.docx"), file.toPath());
        DefaultWriteEditorActivity editor = edit(editIntent(file));
        touch(editor, "Second paragraph", 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a single tap is taken once no second one follows
        AndroidDocument doc = editor.getDocument();
        Story story = doc.getStory(doc.getMainStory());
        assertEquals(story.getParagraphElement(text(editor).indexOf("Second paragraph")),
                story.getParagraphElement(doc.getSelection().current().getStartOffset()));
        assertEquals(0, leftIndent(editor, "Second paragraph"));
        View bar = editor.findViewById(R.id.format_toolbar);
        WriteActivities.tap(bar.findViewById(R.id.write_action_indent_increase));
        // One press of Ind+ moves an unindented paragraph to 400. One press of Ind- brings it back
        // to 0.
        assertEquals(400, leftIndent(editor, "Second paragraph"));
        WriteActivities.tap(bar.findViewById(R.id.write_action_indent_decrease));
        assertEquals(0, leftIndent(editor, "Second paragraph"));
    }

    /** A docx of 300 paragraphs "Paragraph 1" to "Paragraph 300". */
    private File longDocx() throws Exception {
        StringBuilder body = new StringBuilder();
        // From 1 to 300 inclusive, one run per paragraph.
        for (int i = 1; i <= 300; i++) {
            body.append("<w:p><w:r><w:t>Paragraph ").append(i).append("</w:t></w:r></w:p>");
        }
        File file = tmp.newFile("long.docx");
        Files.write(file.toPath(), WriteFiltersTest.docx(body.toString()));
        return file;
    }

    /**
     * On a large screen the format toolbar lies below the page: Find brings "Paragraph 280" of a long
     * document into sight above it and below the find bar, and a line typed there by a tap on the found line stays above it.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void foundAndTypedLinesOfALongDocumentStayAboveTheFormatToolbar() throws Exception {
        DefaultWriteEditorActivity editor = edit(editIntent(longDocx()));
        WriteActivities.tapMenuItem(editor, R.id.write_action_show_find_dialog);
        editor.getFinderView().getKeywordView().setText("Paragraph 280");
        // Find selects the match asynchronously, so the test waits for a selection.
        WriteActivities.waitFor(() -> editor.getDocument().getSelection().hasSelection());
        drawFrames(editor);
        assertCaretLineAboveTheToolbar(editor);
        // and below the find bar: the page's container lies below it
        assertTrue(top(editor.getContainerView()) >= top(editor.getFinderView()) + editor.getFinderView().getHeight());
        // laid out on a phone's 360 px, the bar leaves the keyword field room for the keyword whole
        editor.getFinderView().measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        EditText keyword = editor.getFinderView().getKeywordView();
        // The keyword fits if the field is at least the drawn text's width plus the padding on
        // both sides.
        assertTrue(keyword.getMeasuredWidth() >= keyword.getPaint().measureText("Paragraph 280") + keyword.getTotalPaddingLeft() + keyword.getTotalPaddingRight());

        editor.getFinderView().setVisibility(View.GONE);
        touch(editor, "Paragraph 280", 1);
        drawFrames(editor); // a single tap is taken once no second one follows
        type(editor.getRootView(), KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_Y);
        drawFrames(editor);
        // the tap on the word's first letter puts the caret before or after it
        assertTrue(text(editor), text(editor).matches("(?s).*\nParagraph 279\n(Px\nya|x\nyPa)ragraph 280\n.*"));
        assertCaretLineAboveTheToolbar(editor);
    }

    /**
     * A long document's page dragged quickly, by steps of 150 px, is drawn the fast way; once the
     * finger rests and lifts without a fling it is drawn normally again, words where they are laid out.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void pageDraggedQuicklyIsDrawnNormallyOnceItStops() throws Exception {
        DefaultWriteEditorActivity editor = edit(editIntent(longDocx()));
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 7; i++) { // down, five steps, then the finger rests 300 ms and lifts
            editor.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
                    : i < 7 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 400, 1100 - 150 * Math.min(i, 5), 0));
            // After the fifth step the loop waits 300 ms instead of 16 ms; this is the rest that
            // keeps the lift from counting as a fling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 5 ? 300 : 16));
            if (i == 5) {
                // The mode is checked only after the rest and before the lift, so it still
                // reflects the quick drag.
                assertEquals(2, editor.getRootView().getRendringMode());
            }
        }
        // The return to mode 0 is waited for rather than checked at once, because it may come
        // after the lift has been handled.
        WriteActivities.waitFor(() -> editor.getRootView().getRendringMode() == 0);
    }

    /** Draws the window frame by frame for 600 ms, as the screen does: a scroll view scrolls only as it is drawn. */
    private static void drawFrames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The decor view must already be laid out: createBitmap rejects a width or height of 0.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 20 ms each make the 600 ms.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            window.draw(canvas);
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The caret's line lies on the screen within the page's container and above the shown format toolbar. */
    private static void assertCaretLineAboveTheToolbar(WriteActivity activity) {
        Range caret = activity.getDocument().getSelection().current();
        // The rectangle is in page coordinates. Adding page[1] puts it in window coordinates, like
        // the container's and the toolbar's.
        Rectangle line = activity.getRootView().modelToView(caret.mStory, caret.mDot, caret.mDotBias);
        int[] page = new int[2];
        int[] container = new int[2];
        int[] toolbar = new int[2];
        activity.getRootView().getLocationInWindow(page);
        activity.getContainerView().getLocationInWindow(container);
        View bar = activity.findViewById(R.id.format_toolbar);
        bar.getLocationInWindow(toolbar);
        assertTrue(bar.isShown());
        String at = "line " + (page[1] + line.y) + "-" + (page[1] + line.y + line.height) + ", container from " + container[1]
                + ", toolbar from " + toolbar[1];
        assertTrue(at, page[1] + line.y >= container[1] && page[1] + line.y + line.height <= toolbar[1]);
    }

    /** On a phone the in-app bar's font button, shown by the menu toggle, opens the font menu with bold. */
    @Test
    public void phoneBarFontMenuBoldsTheSelection() throws Exception {
        File file = tmp.newFile("word.docx");
        Files.write(file.toPath(), WriteFiltersTest.docx("<w:p><w:r><w:t>Hello world</w:t></w:r></w:p>"));
        DefaultWriteEditorActivity editor = edit(editIntent(file));
        // a phone gets no format toolbar, so no button to fold it
        assertFalse(editor.findViewById(R.id.format_toolbar_button).isShown());
        select(editor, "world");
        // The selection change is let through before the bar's buttons are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        WriteActivities.tap(editor.findViewById(com.tf.thinkdroid.common.R.id.common_actionbar_show_menu_button));
        WriteActivities.tap(editor.findViewById(R.id.write_action_font));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WriteActivities.tap(menu.getContentView().findViewById(R.id.write_action_font_bold));
        assertTrue(isBold(editor, "world"));
    }

    /** On a large screen the bar's font menu opens its underline style page, whose double style underlines the selection. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void fontMenuUnderlineStylePageUnderlinesTheSelection() throws Exception {
        File file = tmp.newFile("word.docx");
        Files.write(file.toPath(), WriteFiltersTest.docx("<w:p><w:r><w:t>Hello world</w:t></w:r></w:p>"));
        DefaultWriteEditorActivity editor = edit(editIntent(file));
        select(editor, "world");
        WriteActivities.tap(editor.getActionbarManager().findActionbarItem(R.id.write_action_font));
        View menu = editor.getActionbarManager().getSubContainer().getContentView(R.id.write_action_font);
        WriteActivities.tap(menu.findViewById(R.id.write_action_underline_undefine_btn_text));
        WriteActivities.tap(menu.findViewById(R.id.write_action_underline_double));
        AndroidDocument doc = editor.getDocument();
        // The type is read at the first character of "world".
        assertEquals(3, RunPropertiesResolver.getUnderline(doc.getStory(doc.getMainStory()).getLeafElement(text(editor).indexOf("world"))).type);
    }

    /** Speech that goes on until it is stopped, as on a device: Robolectric's shadow ends each utterance at once. */
    @Implements(TextToSpeech.class)
    public static final class LastingSpeech extends ShadowTextToSpeech {
        @Implementation
        @Override
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            // Only the utterance id is dropped; the text, queue mode and params are passed on
            // unchanged.
            return super.speak(text, queueMode, params, null);
        }
    }

    /**
     * A word selected by a double tap is read aloud, and the stop button stops the speech; the word is
     * looked up in the dictionary (the stand-in server on this machine).
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp", shadows = LastingSpeech.class)
    public void selectionIsReadAloudAndLookedUp() throws Exception {
        File file = tmp.newFile("apples.docx");
        Files.write(file.toPath(), WriteFiltersTest.docx("<w:p><w:r><w:t>Red apples here</w:t></w:r></w:p>"));
        DefaultWriteEditorActivity editor = edit(editIntent(file));
        touch(editor, "apples", 2);

        editor.getAction(R.id.write_action_texttospeech).action(null);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The spoken text is checked only after the test itself reports a successful init.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("apples", shadowOf(tts).getLastSpokenText());
        // the stop button shows half a second later, and stops the speech
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View stop = editor.findViewById(R.id.write_text_to_speech_stop_button);
        // it and the Keys button float above the format toolbar, over none of its buttons
        View bar = editor.findViewById(R.id.format_toolbar);
        for (View button : new View[] { stop, editor.findViewById(R.id.write_control_soft_keyboard) }) {
            assertTrue(button.isShown() && bar.isShown());
            assertTrue(top(button) + button.getHeight() + " below toolbar from " + top(bar), top(button) + button.getHeight() <= top(bar));
        }
        WriteActivities.tap(stop);
        assertTrue(shadowOf(tts).isStopped());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(stop.isShown());

        DictionaryServer server = new DictionaryServer()
                .addWord("apples", "==English==\n===Noun===\n'''apples'''\n# Plural of [[apple]], a round fruit.\n\n"
                        + "====Translations====\n* French: pommes\n");
        // The lookup is pointed at the local server. The property is cleared and the server
        // stopped even when an assertion fails, so later tests see neither.
        System.setProperty("write.dictionary.url", server.getUrl());
        try {
            editor.getAction(R.id.write_action_find_definition).action(null);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            WebView page = WriteActivities.find((ViewGroup) popup.getContentView(), WebView.class);
            WriteActivities.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
            // The wiki markup comes back as HTML: the "===Noun===" heading becomes an h3, and "#
            // Plural of [[apple]]" becomes a list item with the link brackets gone.
            assertTrue(html, html.contains("<h3>Noun</h3>") && html.contains("<li> Plural of apple, a round fruit.</li>"));
        } finally {
            System.clearProperty("write.dictionary.url");
            server.stop();
        }
    }

    /** A modified doc printed (through a docx copy) stays a doc: its next save asks where and as what to save. */
    @Test
    public void printedDocIsSavedThroughTheSaveAsChooser() throws Exception {
        File file = tmp.newFile("bold.doc");
        Files.copy(WriteFiltersTest.class.getResourceAsStream("bold.doc"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        DefaultWriteEditorActivity editor = edit(new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(file), "application/msword"));
        // One typed key is enough to make the document modified.
        type(editor.getRootView(), KeyEvent.KEYCODE_X);
        PackageInfo printApp = new PackageInfo(); // the print app that printing hands the copy to
        printApp.packageName = "com.softwareimaging.seltatec";
        // The print app is installed so printing has a package to hand the copy to.
        shadowOf(editor.getPackageManager()).installPackage(printApp);
        // The docx copy for printing is written under this cache folder, which must already exist.
        new File(FileUtils.getCacheRootDir()).mkdirs(); // the app's cache folder, which the manager has made
        ShadowActivity shadow = shadowOf(editor);
        editor.getAction(R.id.write_action_show_print_dialog).action(null);
        // The print dialog is answered with result code 1 and an intent whose action is "print".
        // That same action must show on the activity printing starts.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, 1, new Intent("print"));
        // peek leaves the started activity in place, so the next line still gets it.
        WriteActivities.waitFor(() -> shadow.peekNextStartedActivityForResult() != null); // the copy is written, printing starts
        assertEquals("print", shadow.getNextStartedActivityForResult().intent.getAction());
        editor.getAction(R.id.write_action_save).action(null);
        // A doc is not saved in place: the save goes to the chooser.
        assertEquals("com.tf.intent.action.SAVE_AS", shadow.getNextStartedActivityForResult().intent.getAction());
    }
}
