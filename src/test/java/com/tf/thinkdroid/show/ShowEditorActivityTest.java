package com.tf.thinkdroid.show;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.anim.STTransitionSpeed;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.style.factory.TableStyleCategory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleIDSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.thinkdroid.common.app.PlatformViewAnimator;
import com.tf.thinkdroid.common.app.TFActivities;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.widget.popup.CountControllView;
import com.tf.thinkdroid.common.widget.popup.TableInputView;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import com.tf.thinkdroid.show.common.widget.ShowSlidingDrawer;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.doc.SaveTask;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;
import com.tf.thinkdroid.show.table.CellSizeHandler;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.text.action.ShowTextEditUtils;
import com.tf.thinkdroid.show.widget.ShowShapeBoundsAdapter;
import com.tf.thinkdroid.show.widget.SlideShowControls;
import com.tf.thinkdroid.show.widget.SlideView;
import com.tf.thinkdroid.show.widget.TableStyleChooser;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The presentation editor that the manifest gives a presentation's VIEW intent first asks for the
 * licence check; the stand-in licence server always refuses, so the editor closes without reading
 * the slides. Behind the gate (the test answers the licence request itself) it opens a ppt made by
 * another program, edits a shape picked by a tap, saves as pptx and ppt, and opens the pptx again;
 * it runs the slide show from its bar, inserts and formats a table, inserts shapes from its shape
 * pages, and opens its slide strip.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowEditorActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The app's register of running activities starts empty, as in a new process. */
    @Before
    @After
    public void newProcess() throws Exception {
        TFActivities.endProcess();
    }

    @Test
    public void viewIntentWaitsForTheLicenceAndClosesWhenItIsRefused() throws Exception {
        Intent intent = view(tmp.newFile("slides.pptx"));
        ShowEditorActivity editor = Robolectric.buildActivity(TFActivities.resolve(intent, ShowEditorActivity.class), intent)
                .setup().get();
        ShadowActivity shadowEditor = shadowOf(editor);
        ShadowActivity.IntentForResult verify = shadowEditor.getNextStartedActivityForResult();
        assertNotNull(verify);
        assertEquals("com.tf.intent.action.VERIFY_LICENSE", verify.intent.getAction());

        shadowEditor.receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        assertNull(editor.getCore().getDocumentController().getAsyncShowDoc());
    }

    /**
     * deck.ppt is deck.ppt of the shared samples (written by another program, with no master-index
     * atoms), its thumbnail taken out: "Sales review" and a rectangle "apples up"; "Next steps".
     * Its texts have the size its master gives them (18 pt). A tap picks the rectangle, its text
     * is typed over and the deck is saved as pptx and as ppt; the ppt opens with the edit in the
     * same size. The pptx, given the transition duration PowerPoint 2010 writes (p14:dur), opens
     * with the edit and its transition, a tap picks the shape, and zoomed in, the slide still
     * fills the middle of the screen. Saved as ppt again, each shape with text has a text id.
     */
    @Test
    public void pptFromAnotherProgramIsEditedByTapSavedAndOpenedAgain() throws Exception {
        ShowEditorActivity editor = open(deck());
        AsyncShowDoc doc = editor.getCore().getDocumentController().getAsyncShowDoc();
        assertEquals("opened", 4, doc.state);
        assertEquals(2, doc.getTotalSlideCount());

        IShape rectangle = shapeWithText(editor.getActiveSlideView().getSlide(), "apples up");
        assertEquals("size from the master's text style", 18f, size(rectangle), 0f);
        tap(editor, rectangle);
        assertSame("selected by the tap", rectangle, editor.getActiveShape());

        editor.getAction(R.id.show_action_edit_text).action(null);
        editor.getAction(R.id.show_action_edit_text_select_all).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        editor.getModeHandler().getRootView().onCreateInputConnection(new EditorInfo()).commitText("pears down", 1);
        shadowOf(Looper.getMainLooper()).idle();
        editor.getModeHandler().resetEditMode();

        File pptx = new File(tmp.getRoot(), "deck.pptx");
        File saved = new File(tmp.getRoot(), "saved.ppt");
        saveAs(editor, pptx);
        saveAs(editor, saved);
        TFActivities.endProcess();
        editor = open(saved);
        assertEquals("ppt saved with the edit", 18f, size(shapeWithText(editor.getActiveSlideView().getSlide(), "pears down")), 0f);

        editFirstSlide(pptx, "<p:transition ", "<p:transition xmlns:p14="
                + "\"http://schemas.microsoft.com/office/powerpoint/2010/main\" p14:dur=\"2000\" ");
        TFActivities.endProcess();
        ShadowLog.clear();
        editor = open(pptx);
        Slide first = editor.getActiveSlideView().getSlide();
        IShape edited = shapeWithText(first, "pears down");
        assertNotNull("pptx saved with the edit", edited);
        tap(editor, edited);
        assertSame("selected by the tap", edited, editor.getActiveShape());
        assertEquals(STTransitionSpeed.SLOW, first.getTransition().getSpeed());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.startsWith("Failed to put attribute"));
        }

        editor.getAction(R.id.show_action_zoom_in).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        View scroller = editor.findViewById(R.id.show_ui_screen_scroller);
        SlideView slide = editor.getActiveSlideView();
        assertTrue("zoomed in past the screen", slide.getWidth() > scroller.getWidth());
        int[] s = new int[2];
        int[] v = new int[2];
        scroller.getLocationInWindow(s);
        slide.getLocationInWindow(v);
        int x = s[0] + scroller.getWidth() / 2;
        int y = s[1] + scroller.getHeight() / 2;
        assertTrue("the slide fills the middle of the screen",
                v[0] <= x && x < v[0] + slide.getWidth() && v[1] <= y && y < v[1] + slide.getHeight());

        File again = new File(tmp.getRoot(), "again.ppt");
        saveAs(editor, again);
        List<Boolean> ids = textIds(again);
        assertFalse(ids.isEmpty());
        assertFalse("shapes with text, each with a text id: " + ids, ids.contains(false));
    }

    /**
     * A finger put on the selected rectangle and dragged, as the touch screen reports it through
     * the window, takes the rectangle along: the scroll view around the slide leaves the touch to
     * the shape's tracker.
     */
    @Test
    public void selectedShapeIsMovedByFinger() throws Exception {
        ShowEditorActivity editor = open(deck());
        IShape rectangle = shapeWithText(editor.getActiveSlideView().getSlide(), "apples up");
        tap(editor, rectangle);
        assertSame("selected by the tap", rectangle, editor.getActiveShape());
        RectF before = new ShowShapeBoundsAdapter(editor.getActiveSlideView(), null).getShapeBounds(rectangle);

        touch(editor, rectangle, 60, 40);
        rectangle = shapeWithText(editor.getActiveSlideView().getSlide(), "apples up");
        RectF after = new ShowShapeBoundsAdapter(editor.getActiveSlideView(), null).getShapeBounds(rectangle);
        assertEquals("moved with the finger", before.left + 60, after.left, 1.5f);
        assertEquals(before.top + 40, after.top, 1.5f);
        assertEquals(before.width(), after.width(), 1.5f);
    }

    /**
     * The bar's slide show button shows the deck full screen; its controls step to slide 2 and back
     * and end the show.
     */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void slideShowFromTheBarStepsToSlideTwoAndBackAndExits() throws Exception {
        ShowEditorActivity editor = open(deck());
        tap(editor, editor.getActionbarManager().findActionbarItem(R.id.show_action_slideshow));
        assertTrue("full screen", editor.isFullScreenMode());
        tap(editor, (View) editor.findViewById(R.id.show_drawable_slide_view)); // shows the controls
        SlideShowControls controls = (SlideShowControls) editor.findViewById(R.id.show_ui_slideshow_controls);
        tap(editor, controls.getNextButton());
        assertEquals(1, editor.getCore().activeSlideIndex);
        tap(editor, controls.getPrevButton());
        assertEquals(0, editor.getCore().activeSlideIndex);
        tap(editor, controls.getExitButton());
        assertFalse(editor.isFullScreenMode());
    }

    /**
     * A 3x2 table inserted from the bar's object menu is selected and saved as pptx. Opened again,
     * a tap selects the table; a second tap selects a cell and opens the cell's menu, whose Edit
     * table inserts a row below the cell. Selected anew, the table has no cell selected: its bar
     * button's menu turns first row and banded rows off and gives it a dark style; saved, all of
     * it is kept.
     */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land", shadows = PlatformViewAnimator.class)
    public void tableInsertedFromTheBarIsSavedAndFormattedFromItsBarButton() throws Exception {
        ShowEditorActivity editor = open(deck());
        insertTable(editor);

        File pptx = new File(tmp.getRoot(), "table.pptx");
        saveAs(editor, pptx);
        TFActivities.endProcess();
        editor = open(pptx);
        ShowTableShape table = table(editor.getActiveSlideView().getSlide());
        assertEquals(3, table.getRowSize().intValue());
        assertEquals(2, table.getColumnSize().intValue());

        tap(editor, table);
        assertSame("selected by the tap", table, editor.getActiveShape());
        Object lastRow = table.getTableRowList().get(2);
        tap(editor, table); // again: a cell of the middle row is selected and the cell's menu opens
        popup().findViewById(R.id.show_action_delete_shape).performClick(); // its "Edit table"
        popup().findViewById(R.id.show_action_format_shape_table_insert_row_below).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("inserted below the tapped cell", lastRow, table.getTableRowList().get(3));

        SlideView slide = editor.getActiveSlideView();
        tap(editor, slide, slide.getWidth() - 5, slide.getHeight() - 5); // off the table, then on it
        tap(editor, table);
        assertTrue("no cell selected", editor.getActionbarManager().findActionbarItem(R.id.show_action_format_shape_table).isEnabled());
        ViewGroup menu = barMenu(editor, R.id.show_action_format_shape_table);
        menu.findViewById(R.id.show_action_format_shape_table_firstrow).performClick();
        menu.findViewById(R.id.show_action_format_shape_table_bandrow).performClick();
        menu.findViewById(R.id.show_action_format_shape_table_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView styles = find(find(menu, TableStyleChooser.class), GridView.class);
        int dark = 8; // the first page's last style, Dark Style 1
        styles.performItemClick(styles.getAdapter().getView(dark, null, styles), dark, dark);
        TableStyleIDList style = table.getTableProperties().getTableStyleId().getTableStyleID();
        assertEquals(TableStyleIDSet.getTableStyleSet(TableStyleCategory.Dark).get(0), style);
        File again = new File(tmp.getRoot(), "again.pptx");
        saveAs(editor, again);
        TFActivities.endProcess();
        table = table(open(again).getActiveSlideView().getSlide());
        assertEquals(style, table.getTableProperties().getTableStyleId().getTableStyleID());
        assertEquals(4, table.getRowSize().intValue());
        assertEquals("first row turned off", Boolean.FALSE, table.getTableProperties().isFirstRow());
        assertEquals("banded rows turned off", Boolean.FALSE, table.getTableProperties().isBandedRows());
    }

    /**
     * deck.pptx of the shared samples has no text styles. A text box inserted from the bar's
     * insert menu and typed into takes its size from the master's style for new text (18 pt, as
     * the deck's text), also in the ppt saved from it, whose default size of other text (that
     * other programs draw such text with) is the same.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void textBoxInsertedIntoPptxTakesItsSizeFromTheMaster() throws Exception {
        ShowEditorActivity editor = open(copyOf("deck.pptx"));
        barMenu(editor, R.id.show_action_insert_shape).findViewById(R.id.show_action_insert_textbox).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // text editing starts
        editor.getModeHandler().getRootView().onCreateInputConnection(new EditorInfo()).commitText("boxed words", 1);
        shadowOf(Looper.getMainLooper()).idle();
        editor.getModeHandler().resetEditMode();
        assertEquals(18f, size(shapeWithText(editor.getActiveSlideView().getSlide(), "boxed words")), 0f);

        File ppt = new File(tmp.getRoot(), "boxed.ppt");
        saveAs(editor, ppt);
        TFActivities.endProcess();
        editor = open(ppt);
        assertEquals("in the ppt", 18f, size(shapeWithText(editor.getActiveSlideView().getSlide(), "boxed words")), 0f);
        assertEquals("the ppt's default size of other text", 18f, ShowStyleConstants.getFontSize(
                editor.getCore().getDocumentController().getAsyncShowDoc().doc.getMasterTextStyle(0)), 0f);
    }

    /**
     * A table inserted into deck.pptx from the bar has text of the master's size (18 pt). Its
     * table style page draws all nine previews (Themed, Light, Medium and Dark), each in its style
     * (Medium Style 2 with its dark header row); a tap on Medium Style 2 applies it, and it is
     * saved as its id and read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land", shadows = PlatformViewAnimator.class)
    public void everyTableStyleOfThePageDrawsAndAMediumStyleIsApplied() throws Exception {
        ShowEditorActivity editor = open(copyOf("deck.pptx"));
        ViewGroup menu = barMenu(editor, R.id.show_action_insert_shape);
        menu.findViewById(R.id.show_action_insert_table).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TableInputView input = find(menu, TableInputView.class);
        input.getChildAt(input.getChildCount() - 1).performClick(); // 1x1, as the input starts
        shadowOf(Looper.getMainLooper()).idle();
        ShowTableShape table = (ShowTableShape) editor.getActiveShape();
        DefaultStyledDocument cell = table.getTableRowList().get(0).getTableCellList().get(0).getTextBody().getDefaultStyledDocument();
        assertEquals("cell text of the master's size", 18f,
                ShowStyleConstants.getFontSize(cell.getCharacterElement(0).getAttributes()), 0f);

        menu = barMenu(editor, R.id.show_action_format_shape_table);
        menu.findViewById(R.id.show_action_format_shape_table_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView styles = find(find(menu, TableStyleChooser.class), GridView.class);
        assertEquals(9, styles.getAdapter().getCount());
        int medium2 = 5; // the first page: Themed 1 and 2, Light 1 and 2, Medium 1 to 4, Dark 1
        int header = 0;
        for (int i = 0; i < 9; i++) {
            View preview = styles.getAdapter().getView(i, null, styles);
            preview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            preview.layout(0, 0, preview.getMeasuredWidth(), preview.getMeasuredHeight());
            Bitmap picture = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
            preview.draw(new Canvas(picture));
            if (i == medium2) { // a spot of the header row's second cell, beside its text mark
                header = picture.getPixel(preview.getWidth() * 45 / 100, preview.getHeight() * 15 / 100);
            }
        }
        assertTrue("Medium Style 2's header row filled with the text colour: " + Integer.toHexString(header),
                Color.alpha(header) == 255 && Color.red(header) < 64 && Color.green(header) < 64 && Color.blue(header) < 64);
        styles.performItemClick(styles.getAdapter().getView(medium2, null, styles), medium2, medium2);
        TableStyleIDList style = table.getTableProperties().getTableStyleId().getTableStyleID();
        assertEquals(TableStyleIDList.Medium_8, style);

        File pptx = new File(tmp.getRoot(), "styled.pptx");
        saveAs(editor, pptx);
        TFActivities.endProcess();
        table = table(open(pptx).getActiveSlideView().getSlide());
        assertEquals(style, table.getTableProperties().getTableStyleId().getTableStyleID());
    }

    /**
     * A tap on the selected rectangle opens the shape's menu: Edit text, Duplicate and Delete,
     * whose Delete takes the rectangle off the slide.
     */
    @Test
    public void tapOnTheSelectedShapeOpensItsMenuWhoseDeleteRemovesIt() throws Exception {
        ShowEditorActivity editor = open(deck());
        Slide slide = editor.getActiveSlideView().getSlide();
        IShape rectangle = shapeWithText(slide, "apples up");
        tap(editor, rectangle);
        tap(editor, rectangle); // again: the shape's menu opens
        assertTrue(popup().findViewById(R.id.show_action_edit_text).isShown());
        assertTrue(popup().findViewById(R.id.show_action_duplicate_shape).isShown());
        popup().findViewById(R.id.show_action_delete_shape).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("deleted", shapeWithText(slide, "apples up"));
    }

    /**
     * A picture inserted from the gallery is selected; a tap on it opens the picture's menu
     * (Duplicate and Delete, no Edit text), whose Duplicate adds a second picture.
     */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void tapOnTheSelectedPictureOpensItsMenuWhoseDuplicateCopiesIt() throws Exception {
        ShowEditorActivity editor = open(deck());
        File png = new File(tmp.getRoot(), "dot.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        barMenu(editor, R.id.show_action_insert_shape).findViewById(R.id.show_action_insert_picture_from_gallery).performClick();
        ShadowActivity shadow = shadowOf(editor);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        IShape picture = editor.getActiveShape();
        assertEquals("picture", 75, picture.getShapeType());
        Slide slide = editor.getActiveSlideView().getSlide();
        int shapes = slide.getShapeList().size();

        tap(editor, picture);
        assertNull("no text in a picture", popup().findViewById(R.id.show_action_edit_text));
        popup().findViewById(R.id.show_action_duplicate_shape).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shapes + 1, slide.getShapeList().size());
        assertEquals(75, slide.getShapeList().get(shapes).getShapeType());
    }

    /**
     * The Heart, picked by its word on the bar's shape pages, is inserted as a heart and drawn
     * as one: inside its bounds, the middle is painted while the spots beside its point, low at
     * the left and right, keep what was drawn there before. The Trapezoid is the binary format's,
     * wider at the top; a pptx trapezoid (DrawingML's, wider at the bottom) opens as drawn there.
     * The Circular Arrow is the binary format's too, its ring reaching the sides of its bounds.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land", shadows = PlatformViewAnimator.class)
    public void heartAndTrapezoidsAreDrawnTheirWayUp() throws Exception {
        ShowEditorActivity editor = open(deck());
        Bitmap before = picture(editor);
        IShape heart = pick(shapePages(editor).get(1), 7); // the second page's eighth shape
        assertEquals("heart", 74, heart.getShapeType());

        Bitmap after = picture(editor);
        RectF b = bounds(editor, heart);
        int x = (int) b.centerX();
        int y = (int) b.centerY();
        assertNotEquals("the middle painted", before.getPixel(x, y), after.getPixel(x, y));
        for (float fx : new float[] {0.2f, 0.8f}) {
            x = (int) (b.left + b.width() * fx);
            y = (int) (b.top + b.height() * 0.85f);
            assertEquals("beside the point at " + fx, before.getPixel(x, y), after.getPixel(x, y));
        }

        File pptx = copyOf("deck.pptx");
        String rectangle = "cy=\"1440000\"/></a:xfrm><a:prstGeom prst=\"rect\""; // "apples up"
        editFirstSlide(pptx, rectangle, rectangle.replace("rect", "trapezoid"));
        TFActivities.endProcess();
        editor = open(pptx);
        IShape trapezoid = shapeWithText(editor.getActiveSlideView().getSlide(), "apples up");
        after = picture(editor);
        assertFalse("pptx: top corner left", painted(editor, after, trapezoid, 0.1f));
        assertTrue("pptx: bottom corner painted", painted(editor, after, trapezoid, 0.9f));

        trapezoid = pick(shapePages(editor).get(0), 5); // the first page's sixth shape
        assertEquals("trapezoid", 8, trapezoid.getShapeType());
        after = picture(editor);
        assertTrue("top corner painted", painted(editor, after, trapezoid, 0.1f));
        assertFalse("bottom corner left", painted(editor, after, trapezoid, 0.9f));

        IShape arrow = pick(shapePages(editor).get(3), 15); // the fourth page's last shape
        assertEquals("circular arrow", 99, arrow.getShapeType());
        assertTrue("the arrow's ring reaches its side", painted(editor, picture(editor), arrow, 0.45f));
    }

    /**
     * Whether the picture shows the shape's point near its left side, at the height fy, in the
     * colour of its middle (give or take the fill's slight shading).
     */
    private static boolean painted(ShowEditorActivity editor, Bitmap picture, IShape shape, float fy) {
        RectF b = bounds(editor, shape);
        int p = picture.getPixel((int) (b.left + b.width() * 0.05f), (int) (b.top + b.height() * fy));
        int m = picture.getPixel((int) b.centerX(), (int) b.centerY());
        return Math.abs(Color.red(p) - Color.red(m)) + Math.abs(Color.green(p) - Color.green(m))
                + Math.abs(Color.blue(p) - Color.blue(m)) < 30;
    }

    /** Draws the window once the slide shown is drawn anew (drawing the window asks for it) and holds still. */
    private static Bitmap picture(ShowEditorActivity editor) throws Exception {
        SlideView slide = editor.getActiveSlideView();
        Bitmap last = null;
        Bitmap now = draw(editor);
        // drawn again until the slide's rendering has ended and two pictures agree
        for (int i = 0; i < 100 && !now.sameAs(last); i++) {
            waitFor(() -> slide.getRenderingState() != 1 && slide.getRenderingState() != 2);
            Thread.sleep(20);
            last = now;
            now = draw(editor);
        }
        return now;
    }

    /** The shape's bounds in the window. */
    private static RectF bounds(ShowEditorActivity editor, IShape shape) {
        RectF b = new ShowShapeBoundsAdapter(editor.getActiveSlideView(), null).getShapeBounds(shape);
        int[] at = new int[2];
        editor.getActiveSlideView().getLocationInWindow(at);
        b.offset(at[0], at[1]);
        return b;
    }

    /**
     * Each shape of the bar's shape pages, picked there, is inserted with a path of its own (a
     * shape without one is drawn as its bounding rectangle).
     */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land", shadows = PlatformViewAnimator.class)
    public void everyShapeOfTheShapePagesHasItsPath() throws Exception {
        ShowEditorActivity editor = open(deck());
        List<GridView> pages = shapePages(editor);
        List<Integer> withoutPath = new ArrayList<>();
        int shapes = 0;
        for (GridView page : pages) {
            for (int i = 0; i < page.getAdapter().getCount(); i++, shapes++) {
                AutoShape shape = (AutoShape) pick(page, i);
                if (shape.getPath() == null) {
                    withoutPath.add(shape.getShapeType());
                }
            }
        }
        assertEquals(64, shapes);
        assertEquals("types without a path", "[]", withoutPath.toString());
    }

    /**
     * The shape menu's Edit text on the title lets the user type over it; Undo from the bar
     * brings the old title back. The ppt reader reports the first slide loaded twice (once for
     * the layout it makes for the slide), and the editor registers the slide's texts for undo on
     * each report, the second time when it takes the layout's report after the slide is read:
     * the typing is still recorded, and undone, once.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void titleTypedOverFromItsMenuIsUndoneFromTheBar() throws Exception {
        ShowEditorActivity editor = open(deck());
        editor.getUndoSupport().addTextUndoableListener(editor.getActiveSlideView().getSlide());
        IShape title = shapeWithText(editor.getActiveSlideView().getSlide(), "Sales review");
        tap(editor, title);
        tap(editor, title);
        popup().findViewById(R.id.show_action_edit_text).performClick();
        editor.getAction(R.id.show_action_edit_text_select_all).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        editor.getModeHandler().getRootView().onCreateInputConnection(new EditorInfo()).commitText("Q3", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("typed", "Q3", text(title));

        tap(editor, editor.getActionbarManager().findActionbarItem(R.id.show_action_undo));
        assertEquals("undone", "Sales review", text(title));
    }

    /**
     * deck.ppt saved as pptx, its rectangle "apples up" put into a group: the level of the
     * rectangle's text changed (as the indent buttons change it) takes the presentation's style
     * for the new level, as the text of a shape outside a group does.
     */
    @Test
    public void levelOfTextInAGroupedShapeTakesThePresentationsStyle() throws Exception {
        File pptx = new File(tmp.getRoot(), "deck.pptx");
        saveAs(open(deck()), pptx);
        editFirstSlide(pptx, "</p:sp><p:sp>", "</p:sp><p:grpSp><p:nvGrpSpPr><p:cNvPr id=\"2\" name=\"\"/><p:cNvGrpSpPr/>"
                + "<p:nvPr/></p:nvGrpSpPr><p:grpSpPr><a:xfrm><a:off x=\"0\" y=\"0\"/><a:ext cx=\"0\" cy=\"0\"/>"
                + "<a:chOff x=\"0\" y=\"0\"/><a:chExt cx=\"0\" cy=\"0\"/></a:xfrm></p:grpSpPr><p:sp>");
        editFirstSlide(pptx, "</p:sp></p:spTree>", "</p:sp></p:grpSp></p:spTree>");
        TFActivities.endProcess();
        ShowEditorActivity editor = open(pptx);
        ShowDoc doc = editor.getCore().getDocumentController().getAsyncShowDoc().doc;
        Slide slide = editor.getActiveSlideView().getSlide();
        IShape rectangle = ((GroupShape) slide.getShapeList().get(slide.getShapeList().size() - 1)).getChildren().get(0);
        assertEquals("apples up", text(rectangle));
        assertNotNull(doc.getMasterTextStyle(1));
        assertSame(doc.getMasterTextStyle(1),
                ShowTextEditUtils.getNewLevelStyle(doc, rectangle, TextDocumentUtilities.getTextDoc(rectangle), 0, 1));
    }

    /**
     * A tap on a cell of the selected table selects the cell, which is drawn with its size
     * handles below and beside the table; the column handle at the cell's right, dragged to the
     * right, widens the cell's column and narrows the next, and the widths are saved.
     */
    @Test
    @Config(qualifiers = "w800dp-h1280dp", shadows = PlatformViewAnimator.class)
    public void columnOfTheSelectedCellIsResizedByItsHandleAndSaved() throws Exception {
        ShowEditorActivity editor = open(deck());
        ShowTableShape table = insertTable(editor);
        SlideView slide = editor.getActiveSlideView();
        float scale = slide.getScale();
        Rectangle2D cell = new ShowTableBounds(editor, table).getSelectedCellBounds(0, 0);
        tap(editor, slide, (float) cell.getCenterX() * scale, (float) cell.getCenterY() * scale);
        assertEquals("cell selected", 0, TableCellTracker.getTableCellTracker().getSelectedCellInfo().getColIndex());
        draw(editor); // the handles as the screen shows them
        float[] before = widths(table);

        Rectangle frame = ((RectangularBounds) table.getBounds()).getBounds();
        float x = (float) cell.getMaxX() * scale + 2;
        float y = ShowUtils.twipToPixel((frame.y + frame.height) * scale) + CellSizeHandler.HANDLERGAP + 2;
        drag(editor, slide, x, y, 40, 0);
        float[] after = widths(table);
        // wider by the way from the handle's drawn edge to where the finger is let go
        assertEquals("wider", before[0] + ShowUtils.pixelToTwip(42 / scale), after[0], ShowUtils.pixelToTwip(2 / scale));
        assertEquals("the next column gives the width", before[0] + before[1], after[0] + after[1], 1f);

        File pptx = new File(tmp.getRoot(), "table.pptx");
        saveAs(editor, pptx);
        TFActivities.endProcess();
        assertArrayEquals("saved", after, widths(table(open(pptx).getActiveSlideView().getSlide())), 0f);
    }

    /** In portrait the slide strip lies at the bottom: a tap on its handle opens it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w800dp-h1280dp")
    public void slideStripOpensByItsHandleInPortrait() throws Exception {
        slideStripOpensByItsHandle();
    }

    /** In landscape the slide strip lies at the left: a tap on its handle opens it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
    public void slideStripOpensByItsHandleInLandscape() throws Exception {
        slideStripOpensByItsHandle();
    }

    /**
     * A tap on the closed strip's handle opens the strip with the thumbnails (no slide is
     * inserted). A long press on the second thumbnail, drawn while its picture is still on its
     * way, starts the drag at once; let go, a tap on it shows slide 2.
     */
    private void slideStripOpensByItsHandle() throws Exception {
        ShowEditorActivity editor = open(deck());
        ShowSlidingDrawer strip = (ShowSlidingDrawer) editor.findViewById(R.id.show_drawer);
        tap(editor, strip.getHandleButton());
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("open", strip.getContent().isShown());
        assertEquals("no slide inserted", 2, editor.getCore().getDocumentController().getAsyncShowDoc().getTotalSlideCount());
        DrawableSlidesView thumbnails = (DrawableSlidesView) editor.findViewById(R.id.show_ui_slidesview);
        Rect second = new Rect();
        thumbnails.getDrawableBounds(1, second);
        float x = second.exactCenterX() * thumbnails.getZoom();
        float y = second.exactCenterY() * thumbnails.getZoom();
        draw(editor); // the strip asks for its thumbnails' pictures as it draws them
        // the pictures reach the strip through the main looper, which has not run since the draw
        assertTrue("still loading", thumbnails.getAdapter().getDrawable(1) instanceof TextDrawable);
        longPress(editor, thumbnails, x, y);
        assertTrue("the drag started", thumbnails.isArranging());
        touch(editor, thumbnails, x, y, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("let go", thumbnails.isArranging());
        draw(editor); // the strip finds its thumbnails in view as it draws them, once laid out anew
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        draw(editor);
        tap(editor, thumbnails, x, y);
        assertEquals(1, editor.getCore().activeSlideIndex);
    }

    /**
     * A finger put on the point (x, y) of the view and held until the view takes it as a long
     * press (as the platform calls it once the finger has stayed put); the finger stays down. A
     * long press that does not return in ten seconds fails the test.
     */
    @SuppressWarnings("deprecation")
    private static void longPress(Activity activity, View view, float x, float y) {
        touch(activity, view, x, y, MotionEvent.ACTION_DOWN);
        Thread main = Thread.currentThread();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(10000);
                main.stop(); // the long press hangs the main thread: end it as a failure
            } catch (InterruptedException returned) {
            }
        });
        watchdog.start();
        view.performLongClick();
        watchdog.interrupt();
    }

    /**
     * A second editor's slide strip shows its own deck: the first editor's deck gets a third
     * slide, and the deck opened after it shows its two.
     */
    @Test
    public void slideStripOfTheNextEditorShowsItsOwnDeck() throws Exception {
        ShowEditorActivity first = open(deck());
        first.getAction(R.id.show_action_insert_slide).action(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((DrawableSlidesView) first.findViewById(R.id.show_ui_slidesview)).getAdapter().getDrawableCount());
        TFActivities.endProcess();
        ShowEditorActivity next = open(copyOf("deck.pptx"));
        assertEquals(2, ((DrawableSlidesView) next.findViewById(R.id.show_ui_slidesview)).getAdapter().getDrawableCount());
    }

    /** A copy of the test's deck.ppt. */
    private File deck() throws Exception {
        return copyOf("deck.ppt");
    }

    /** A copy of the test's file of the name. */
    private File copyOf(String name) throws Exception {
        File copy = tmp.newFile(name);
        try (InputStream in = getClass().getResourceAsStream(name)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return copy;
    }

    /** The VIEW intent that the manager sends for the file, with the file's type. */
    private static Intent view(File f) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f),
                MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(f.getName())));
    }

    /**
     * Starts the editor that the manifest resolves for the file's VIEW intent, behind the licence
     * gate, and lets it load.
     */
    private static ShowEditorActivity open(File f) throws Exception {
        Intent intent = view(f);
        ActivityController<? extends ShowEditorActivity> c = Robolectric.buildActivity(
                TFActivities.resolve(intent, ShowEditorActivity.class), intent).setup();
        ShadowActivity shadow = shadowOf(c.get());
        ShadowActivity.IntentForResult verify = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(verify.intent, Activity.RESULT_OK, null);
        c.pause().resume();
        ShowEditorActivity editor = c.get();
        waitFor(() -> {
            AsyncShowDoc doc = editor.getCore().getDocumentController().getAsyncShowDoc();
            return doc != null && doc.state == 4 && editor.getModeHandler().isEditMode() || editor.isFinishing();
        });
        return editor;
    }

    /**
     * Inserts a 3x2 table from the bar's object menu (its rows and columns counted up from one by
     * their plus buttons); the new table is selected.
     */
    private static ShowTableShape insertTable(ShowEditorActivity editor) {
        ViewGroup menu = barMenu(editor, R.id.show_action_insert_shape);
        menu.findViewById(R.id.show_action_insert_table).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TableInputView input = find(menu, TableInputView.class);
        List<CountControllView> counts = new ArrayList<>();
        collect(input, CountControllView.class, counts);
        counts.get(0).getChildAt(2).performClick(); // rows: 1 + 2
        counts.get(0).getChildAt(2).performClick();
        counts.get(1).getChildAt(2).performClick(); // columns: 1 + 1
        input.getChildAt(input.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("selected", editor.getActiveShape() instanceof ShowTableShape);
        return (ShowTableShape) editor.getActiveShape();
    }

    /** The shape pages that the bar's Insert shape opens. */
    private static List<GridView> shapePages(ShowEditorActivity editor) {
        ViewGroup menu = barMenu(editor, R.id.show_action_insert_shape);
        menu.findViewById(R.id.show_action_insert_autoshape).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<GridView> pages = new ArrayList<>();
        collect(menu, GridView.class, pages);
        return pages;
    }

    /** Picks the page's shape at the position; the shape inserted is selected. */
    private static IShape pick(GridView page, int position) {
        View item = page.getAdapter().getView(position, null, page);
        page.performItemClick(item, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ShowEditorActivity) page.getContext()).getActiveShape();
    }

    /** The widths of the table's columns, in twips. */
    private static float[] widths(ShowTableShape table) {
        float[] widths = new float[table.getColumnSize()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = table.getTableGrid().getGridColumnList().get(i).getWidth().getValue().floatValue();
        }
        return widths;
    }

    /**
     * Save as, the file chosen in the save-as screen. While the file is written, the slide shown
     * stays the active slide view (with the tracker of the selected shape, a table's too), and no
     * failure is reported.
     */
    private static void saveAs(ShowEditorActivity editor, File f) throws Exception {
        ShadowActivity shadow = shadowOf(editor);
        editor.getAction(R.id.show_action_save_as).action(null);
        ShadowActivity.IntentForResult saveAs = shadow.getNextStartedActivityForResult();
        assertEquals("com.tf.intent.action.SAVE_AS", saveAs.intent.getAction());
        shadow.receiveResult(saveAs.intent, Activity.RESULT_OK, new Intent().putExtra("selected_dir", f.getPath()));
        assertSame("the slide shown, while saving", ((ViewGroup) editor.findViewById(R.id.show_ui_screen)).getChildAt(0),
                editor.getActiveSlideView());
        assertNotEquals(editor.getString(R.string.msg_failed_to_save), ShadowToast.getTextOfLatestToast());
        AsyncShowDoc doc = editor.getCore().getDocumentController().getAsyncShowDoc();
        waitFor(() -> doc.state == 4);
        assertNull("saved", doc.e);
    }

    /** Runs the main looper as the device would, every millisecond, until done. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 20000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the bar's button and returns the menu that it opens. */
    private static ViewGroup barMenu(ShowEditorActivity editor, int id) {
        tap(editor, editor.getActionbarManager().findActionbarItem(id));
        return (ViewGroup) editor.getActionbarManager().getSubContainer().getContentView(id);
    }

    /** A finger down and up on the middle of the view. */
    private static void tap(Activity activity, View view) {
        assertTrue(view + " shown", view.isShown());
        tap(activity, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger down and up on the point (x, y) of the view, as the touch screen reports it through the window. */
    private static void tap(Activity activity, View view, float x, float y) {
        touch(activity, view, x, y, MotionEvent.ACTION_DOWN);
        touch(activity, view, x, y, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One touch event (the finger put down, moved or lifted) on the point (x, y) of the view, through the window. */
    private static void touch(Activity activity, View view, float x, float y, int action) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + x, at[1] + y, 0));
    }

    /** The content of the popup shown last. */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Draws the window, as the screen shows it. */
    private static Bitmap draw(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        return picture;
    }

    /** The views of the type under the group, depth first. */
    private static <V extends View> void collect(ViewGroup group, Class<V> type, List<V> found) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child, type, found);
            }
        }
    }

    private static <V extends View> V find(ViewGroup group, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(group, type, found);
        return found.get(0);
    }

    private static ShowTableShape table(Slide slide) {
        for (int i = 0; i < slide.getShapeList().size(); i++) {
            if (slide.getShapeList().get(i) instanceof ShowTableShape) {
                return (ShowTableShape) slide.getShapeList().get(i);
            }
        }
        throw new AssertionError("no table on the slide");
    }

    /** A finger down and up on the middle of the shape. */
    private static void tap(ShowEditorActivity editor, IShape shape) {
        touch(editor, shape, 0, 0);
    }

    /** A finger down on the middle of the shape, moved by (dx, dy) pixels in ten steps, and up. */
    private static void touch(ShowEditorActivity editor, IShape shape, float dx, float dy) {
        SlideView slide = editor.getActiveSlideView();
        RectF bounds = new ShowShapeBoundsAdapter(slide, null).getShapeBounds(shape);
        drag(editor, slide, bounds.centerX(), bounds.centerY(), dx, dy);
    }

    /**
     * A finger down on the point (x, y) of the view, moved by (dx, dy) pixels in ten steps, and
     * up, as the touch screen reports it through the window.
     */
    private static void drag(Activity activity, View view, float x, float y, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        int steps = dx == 0 && dy == 0 ? 0 : 10;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    x + dx * i / steps, y + dy * i / steps, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * steps + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float size(IShape shape) {
        return ShowStyleConstants.getFontSize(TextDocumentUtilities.getTextDoc(shape).getCharacterElement(0).getAttributes());
    }

    /** Whether each shape with text in the ppt has a text id (option 128), in file order. */
    private static List<Boolean> textIds(File ppt) throws Exception {
        ByteBuffer b;
        try (InputStream in = new FileInputStream(ppt)) {
            b = ByteBuffer.wrap(new POIFSFileSystem(in).createDocumentInputStream("PowerPoint Document").readAllBytes())
                    .order(ByteOrder.LITTLE_ENDIAN);
        }
        List<Boolean> ids = new ArrayList<>();
        textIds(b, 0, b.limit(), ids);
        return ids;
    }

    private static void textIds(ByteBuffer b, int at, int end, List<Boolean> ids) {
        for (; at < end; at += 8 + b.getInt(at + 4)) {
            if ((b.getShort(at + 2) & 0xFFFF) == 0xF004) { // a shape: its options (F00B), its text (F00D)
                boolean text = false;
                boolean id = false;
                for (int c = at + 8; c < at + 8 + b.getInt(at + 4); c += 8 + b.getInt(c + 4)) {
                    int type = b.getShort(c + 2) & 0xFFFF;
                    text |= type == 0xF00D;
                    for (int p = 0; type == 0xF00B && p < (b.getShort(c) & 0xFFFF) >> 4; p++) {
                        id |= (b.getShort(c + 8 + 6 * p) & 0x3FFF) == 128;
                    }
                }
                if (text) {
                    ids.add(id);
                }
            } else if ((b.getShort(at) & 0xF) == 0xF) {
                textIds(b, at + 8, at + 8 + b.getInt(at + 4), ids);
            }
        }
    }

    private static String text(IShape shape) throws Exception {
        DefaultStyledDocument td = TextDocumentUtilities.getTextDoc(shape);
        return td == null ? null : td.getText(0, td.getLength()).trim();
    }

    private static IShape shapeWithText(Slide slide, String text) throws Exception {
        for (int i = 0; i < slide.getShapeList().size(); i++) {
            if (text.equals(text(slide.getShapeList().get(i)))) {
                return slide.getShapeList().get(i);
            }
        }
        return null;
    }

    /** Replaces the text in the pptx's first slide. */
    private static void editFirstSlide(File pptx, String text, String by) throws Exception {
        File copy = new File(pptx.getPath() + ".tmp");
        try (ZipFile zip = new ZipFile(pptx); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(copy))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                try (InputStream in = zip.getInputStream(e)) {
                    in.transferTo(data);
                }
                byte[] bytes = data.toByteArray();
                if (e.getName().equals("ppt/slides/slide1.xml")) {
                    String xml = new String(bytes, StandardCharsets.UTF_8);
                    assertTrue(xml, xml.contains(text));
                    bytes = xml.replace(text, by).getBytes(StandardCharsets.UTF_8);
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
        Files.move(copy.toPath(), pptx.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** A save whose writer fails (a type that has none) leaves the file that was there as it was. */
    @Test
    public void failedSaveKeepsTheFileThatWasThere() throws Exception {
        ShowEditorActivity editor = open(deck());
        AsyncShowDoc doc = editor.getCore().getDocumentController().getAsyncShowDoc();
        File kept = tmp.newFile("kept.txt");
        Files.write(kept.toPath(), "good".getBytes(StandardCharsets.UTF_8));
        SaveTask task = new SaveTask(doc.session, null, editor, doc);
        task.execute(doc.doc, kept.getPath(), Boolean.FALSE);
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals("good", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
    }
}
