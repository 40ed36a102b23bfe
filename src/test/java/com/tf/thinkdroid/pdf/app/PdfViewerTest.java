package com.tf.thinkdroid.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.TestPdf;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.blocker.ReflowBlockObj;
import com.tf.thinkdroid.pdf.blocker.ReflowTextLineObj;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.LineLocation;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The viewer's jobs from a VIEW intent on a two-page PDF made by the test, started as the manager
 * starts it (behind the licence check, which the test answers): the pages are parsed into their
 * text, page moves and zoom work (a chosen zoom at once), a tap shows the page strip with whole
 * thumbnails that hold their pages, search finds the second page and leaves no results to a shorter
 * document opened next, a search hit on the page before brings the view back to it, the reading
 * view lays out the page's text, the outline and the note are listed, the document is kept among
 * the recent ones, and the page and the reading view lie below the title bar. A page's link comes
 * out whole while its two loaders build it at once.
 * Native graphics, so the page bitmap holds the drawn pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File pdf;
    private ActivityController<RenderScreen> controller;
    private RenderScreen screen;
    private RenderView rv;

    @Before
    public void openPdf() throws Exception {
        pdf = TestPdf.write(tmp.getRoot(), "sample.pdf", TestPdf.create());
        open();
    }

    private void open() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf));
        ShadowActivity start = shadowOf(Robolectric.buildActivity(StartTfpActivity.class, intent).setup().get());
        // The start activity first starts the licence check for a result. Answering it with
        // RESULT_OK lets it go on to start the viewer, whose intent is picked up next.
        start.receiveResult(start.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        controller = Robolectric.buildActivity(RenderScreen.class, start.getNextStartedActivity()).setup();
        screen = controller.get();
        rv = (RenderView) screen.findViewById(ResourceHelper.getViewId("tfp_render_view"));
        // The viewer counts as ready only when the document is loaded, a page is current (page
        // number 0 means none), and that page's objects are parsed.
        waitFor(() -> rv.getRenderState() != null && rv.getRenderState().docLoaded
                && rv.getRenderState().pageNum > 0 && pdf().getObjs(rv.getRenderState().pageNum, false) != null);
    }

    private CpdfRender pdf() {
        return rv.getRenderState().pdfRender;
    }

    /** Lets background work and posted messages run, drawing the view as the window would. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        // Thirty-second deadline, checked every 50 ms.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // createBitmap throws on a zero width or height, so the view must already be laid out
            // before the first round.
            rv.draw(new Canvas(Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888)));
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The page that fills most of the view. */
    private int shownPage() {
        RenderState rs = rv.getRenderState();
        // Page number 0 means no page yet. Otherwise the render context picks the page most
        // visible at the current scroll.
        return rs.pageNum == 0 ? 0 : rs.rc.getMostVisiblePage(rs.scroll);
    }

    /** The first text object of a loaded page, or null while it loads. */
    private TextObj textOf(int page) {
        if (pdf().getObjs(page, false) == null) {
            return null;
        }
        for (RenderObj o : pdf().getObjs(page, false)) {
            if (o instanceof TextObj) {
                return (TextObj) o;
            }
        }
        return null;
    }

    /** Dark pixels of the render context's page bitmap within a page rectangle in user units. */
    private int inkIn(int page, int x, int y, int w, int h) {
        RenderState rs = rv.getRenderState();
        XYRect pageRect = rs.rc.getDevRect(page);
        int n = 0;
        for (int py = y; py < y + h; py++) {
            for (int px = x; px < x + w; px++) {
                // User units go to bitmap pixels by the DPI ratio, multiplied before the integer
                // divide. With 144 device and 72 user DPI, user x 100 lands 200 pixels into the
                // page. Every point must fall inside the bitmap, or getPixel throws.
                int bx = pageRect.x - rs.scroll.x + px * rs.rc.hDevDPI / rs.rc.hUserDPI;
                int by = pageRect.y - rs.scroll.y + py * rs.rc.vDevDPI / rs.rc.vUserDPI;
                int c = rs.rc.bm.getPixel(bx, by);
                // Dark means all three channels below 100 of 255, so grey edge pixels above that
                // do not count.
                if (Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The reading view's lines: their text, and the dark pixels drawn in the first one. */
    private String readingView() {
        RenderState rs = rv.getRenderState();
        // Empty until reading mode has laid out lines, so waiting callers keep polling.
        if (!rs.readMode || rs.rc.lineLocs == null || rs.rc.lineLocs.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (LineLocation ll : rs.rc.lineLocs) {
            ReflowBlockObj block = pdf().getReflowBlocks(rs.pageNum).get(ll.blockNumber);
            // Each location names a block and a line within it, and that line must be a text line.
            // Its text objects are joined with no separator.
            for (TextObj t : ((ReflowTextLineObj) block.objs.get(ll.lineNumber)).textObjs) {
                sb.append(str(t));
            }
        }
        LineLocation first = rs.rc.lineLocs.get(0);
        XYRect pageRect = rs.rc.getDevRect(rs.pageNum);
        int ink = 0;
        for (int y = first.yBegin; y < first.yEnd; y++) {
            for (int x = first.xBegin; x < first.xEnd; x++) {
                // Line locations are already device pixels relative to the page, so unlike inkIn
                // no DPI scaling is applied.
                int c = rs.rc.bm.getPixel(pageRect.x - rs.scroll.x + x, pageRect.y - rs.scroll.y + y);
                if (Color.red(c) < 100 && Color.green(c) < 100 && Color.blue(c) < 100) {
                    ink++;
                }
            }
        }
        // More than 20 dark pixels in the first line count as drawn text; a stray pixel or two
        // does not.
        return sb + " ink " + (ink > 20);
    }

    private static String str(TextObj t) {
        // Only the first textArraySize characters of the array are the object's text.
        return new String(t.text, 0, t.textArraySize);
    }

    /** Texts of all rows of a list, as its adapter shows them. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // Rows are made fresh with no view to reuse, so they read even before the list is laid
            // out. Each TextView's text is followed by a space, so a label and its text read as
            // "Page 2 " and then the text.
            collect(a.getView(i, null, list), sb);
            sb.append('\n');
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The tallest run of white pixels in a column of the view as drawn: its tallest thumbnail. */
    private static int tallestWhite(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int tallest = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0, run = 0; y < b.getHeight(); y++) {
                // The run restarts at every non-white pixel and at each new column. The longest
                // vertical white run is taken as the tallest thumbnail's height.
                run = b.getPixel(x, y) == Color.WHITE ? run + 1 : 0;
                tallest = Math.max(tallest, run);
            }
        }
        return tallest;
    }

    /** The pixels of a bitmap that are not white. */
    private static int ink(Bitmap b) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                // Counts every pixel that is not pure white, light greys included, unlike the dark
                // threshold of inkIn.
                n += b.getPixel(x, y) != Color.WHITE ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void viewParsesThePagesAndMovesBetweenThem() throws Exception {
        assertEquals(2, rv.getNumPages());
        waitFor(() -> textOf(1) != null);
        TextObj t = textOf(1);
        assertEquals(TestPdf.PAGE1_TEXT, str(t));
        assertTrue(t.userBBox.width > 0 && t.userBBox.height > 0);
        // the render thread has drawn all of the page's objects into the page bitmap
        waitFor(() -> rv.getRenderState().rc.getLastNumObjs() == pdf().getObjs(1, false).size()
                && !rv.getRenderState().rc.isRendering());
        XYRect b = t.userBBox;
        int ink = inkIn(1, b.x, b.y, b.width, b.height);
        // The control box has the text's size and sits three box heights lower. It must hold under
        // a tenth of the text's ink, so a page shaded all over fails.
        int empty = inkIn(1, b.x, b.y + 3 * b.height, b.width, b.height);
        assertTrue("ink " + ink + " in the text, " + empty + " below it", ink > 20 && empty * 10 < ink);

        // a tap on the page shows the page strip; collapsed and expanded again, it is 120 dp tall
        // with whole thumbnails
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 600, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 400, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // no second tap follows
        screen.findViewById(ResourceHelper.getViewId("tfp_btn_down")).performClick();
        screen.findViewById(ResourceHelper.getViewId("tfp_btn_up")).performClick();
        // One round: drains the looper and draws once, so the strip is laid out before it is
        // measured.
        waitFor(() -> true);
        View strip = screen.findViewById(ResourceHelper.getViewId("tfp_gallery_port"));
        assertEquals(120, strip.getHeight());
        assertTrue("thumbnail " + tallestWhite(strip), tallestWhite(strip) > 60);
        // page 1's thumbnail holds the picture of the page: its line of text, not a blank box
        waitFor(() -> pdf().getThumbnailBitmap(1) != null);
        assertTrue("thumbnail ink " + ink(pdf().getThumbnailBitmap(1)), ink(pdf().getThumbnailBitmap(1)) > 10);

        // zoom 50 % after 25 % leaves page 2 most in view; 100 % then takes effect at once
        shadowOf(screen).clickMenuItem(28);
        shadowOf(screen).clickMenuItem(29);
        shadowOf(screen).clickMenuItem(33);
        // Checked with no wait, so the chosen zoom must take effect at once. Zoom levels count 100
        // per percent: 10000 is 100 %, and 20000 below is 200 %.
        assertEquals(10000, rv.getRenderState().zoomLevel);

        rv.gotoPage(2, null, true, false, true); // as the go-to-page dialog does
        waitFor(() -> textOf(2) != null);
        assertEquals(2, rv.getRenderState().pageNum);
        assertEquals(TestPdf.PAGE2_TEXT, str(textOf(2)));

        shadowOf(screen).clickMenuItem(36); // zoom 200%
        waitFor(() -> rv.getRenderState().zoomLevel == 20000);
        // The zoom must keep the current page.
        assertEquals(2, rv.getRenderState().pageNum);
    }

    /** A tap on page 1's link, on the page as it opens, opens the link's address. */
    @Test
    public void aTapOnThePagesLinkOpensItsAddress() throws Exception {
        // Until the page's link rectangles are set, a tap would find no link.
        waitFor(() -> rv.getRenderState().pageLinkRected);
        RenderState rs = rv.getRenderState();
        XYRect page = rs.rc.getDevRect(1);
        // the link's middle: 230 of 612 across, 77 of 792 down
        float x = page.x + page.width * 230f / 612 - rs.scroll.x;
        float y = page.y + page.height * 77f / 792 - rs.scroll.y;
        long now = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the press lights the link
        rv.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(TestPdf.LINK_URI, link.getDataString());
    }

    /**
     * After a turn the page's two loaders (the page loader and the blocker thread) build its link
     * spans at once, while the view takes the link's rectangles as soon as one has built them:
     * every time it finds them where one loader alone puts them. The link lies below many lines,
     * so listing the characters before it takes a while.
     */
    @Test
    public void aPagesLinkComesOutTheSameWhenItsTwoLoadersBuildItAtOnce() throws Exception {
        // Tears the first viewer down through its lifecycle before open replaces the controller,
        // screen and view.
        controller.pause().saveInstanceState(new Bundle()).stop().destroy();
        pdf = TestPdf.write(tmp.getRoot(), "lines.pdf", TestPdf.createLinkBelowLines(60));
        open();
        waitFor(() -> rv.getRenderState().pageLinkRected);
        Blocker page = freshBlocker();
        page.getLinkSpans(1, pdf());
        String alone = linkRects(page);
        // The lone build must give the link's address followed by its rectangles, with no minus
        // sign in them, so no coordinate is negative.
        assertTrue(alone, alone.startsWith(TestPdf.LINK_URI + " [XYRect[") && !alone.contains("-"));
        ExecutorService loaders = Executors.newFixedThreadPool(2);
        for (int i = 0; i < 20; i++) {
            final Blocker fresh = freshBlocker();
            // Two pool threads and the test thread meet at a barrier of three, so both loaders
            // call getLinkSpans together while the test polls. Twenty runs give the interleavings
            // many chances.
            final CyclicBarrier together = new CyclicBarrier(3);
            Callable<Void> loader = () -> {
                together.await();
                fresh.getLinkSpans(1, pdf());
                return null;
            };
            Future<Void> one = loaders.submit(loader);
            Future<Void> two = loaders.submit(loader);
            together.await();
            // While either loader runs, any rectangles seen must be absent or equal to the lone
            // build's. The do-while checks once even if both have finished, and afterwards the
            // full result must match exactly.
            do {
                String seen = linkRects(fresh); // null until a loader has built the spans
                assertTrue("run " + i + ": " + seen, seen == null || seen.equals(alone));
            } while (!one.isDone() || !two.isDone());
            // get rethrows a loader's failure wrapped in an ExecutionException, so an error inside
            // either loader fails the run.
            one.get();
            two.get();
            assertEquals("run " + i, alone, linkRects(fresh));
        }
        loaders.shutdown();
    }

    /** Page 1 with its blocks made anew, as a page first turned to. */
    private Blocker freshBlocker() {
        // Dropping the cached blocker makes loadPageBlocks build it anew, so each run starts with
        // no link spans.
        pdf().pageCache.pageCacheInfoArray[1].blocker = null;
        pdf().loadPageBlocks(1, false);
        return pdf().pageCache.getBlocker(1, false);
    }

    /** The page's link rectangles as the view takes them, or null before its spans are built. */
    private String linkRects(Blocker page) {
        // Null until the spans are built. Each link is written as its address, a space and its
        // rectangles, with no separator between links.
        Vector<PageRect> links = page.getLinkRects(1, false);
        if (links == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (PageRect r : links) {
            sb.append(r.str).append(' ').append(r.rects);
        }
        return sb.toString();
    }

    @Test
    public void searchFindsTheSecondPageAndGoesThere() throws Exception {
        screen.showSearch("Bravo");
        Intent search = shadowOf(screen).getNextStartedActivity();
        SearchScreen ss = Robolectric.buildActivity(SearchScreen.class, search).setup().get();
        // SearchManager is one shared instance, so its results outlive the search screen; a later
        // document's search screen must not show them.
        final SearchManager sm = SearchManager.getInstance();
        waitFor(() -> sm.isCompleted());
        ListView list = ss.getListView();
        String rows = rows(list);
        // "Bravo" is only on page 2, so no row may name page 1.
        assertTrue(rows, rows.contains("Page 2 " + TestPdf.PAGE2_TEXT) && !rows.contains("Page 1"));

        shadowOf(list).performItemClick(0);
        waitFor(() -> rv.getRenderState().pageNum == 2);
    }

    @Test
    public void aShorterDocumentOpenedAfterASearchShowsNoOldResults() throws Exception {
        screen.showSearch("Bravo");
        Robolectric.buildActivity(SearchScreen.class, shadowOf(screen).getNextStartedActivity()).setup();
        waitFor(() -> SearchManager.getInstance().isCompleted());
        controller.pause().saveInstanceState(new Bundle()).stop().destroy();

        // the same file with page 2 left out of the page tree (as long, so the offsets hold)
        pdf = TestPdf.write(tmp.getRoot(), "short.pdf", TestPdf.createDamaged("4 0 R\\] /Count 2", "] /Count 1     "));
        open();
        assertEquals(1, rv.getNumPages());
        screen.findViewById(ResourceHelper.getViewId("tfp_btn_search")).performClick();
        SearchScreen ss = Robolectric.buildActivity(SearchScreen.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The new document's search screen starts with an empty field and no hit rows from the old
        // one.
        assertEquals("", ((TextView) ss.findViewById(ResourceHelper.getViewId("tfp_edit_search"))).getText().toString());
        assertTrue(rows(ss.getListView()), !rows(ss.getListView()).contains("Page"));
        shadowOf(ss.getListView()).performItemClick(0); // the first row goes to no page of the old document
    }

    @Test
    public void aHitOnThePageBeforeGoesBackThereAndTheReadingViewShowsItsText() throws Exception {
        // page 1 is laid out, then page 2
        waitFor(() -> rv.getRenderState().pageBlocked);
        rv.gotoPage(2, null, true, false, true);
        waitFor(() -> shownPage() == 2 && rv.getRenderState().pageBlocked);

        screen.showSearch("Alpha");
        SearchScreen ss = Robolectric.buildActivity(SearchScreen.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        final SearchManager sm = SearchManager.getInstance();
        waitFor(() -> sm.isCompleted());
        shadowOf(ss.getListView()).performItemClick(0);
        // the view itself goes back to page 1, not only the page number
        waitFor(() -> rv.getRenderState().pageNum == 1 && shownPage() == 1);

        // the title bar's page-view button turns the reading view on: page 1's text, drawn
        screen.findViewById(ResourceHelper.getViewId("tfp_btn_pageview")).performClick();
        // (the reflowed line keeps the letters; the words are set apart by their places)
        waitFor(() -> readingView().equals(TestPdf.PAGE1_TEXT.replace(" ", "") + " ink true"));
    }

    @Test
    public void theWholePageAndTheReadingViewsFirstLineLieBelowTheTitleBar() throws Exception {
        View bar = screen.findViewById(ResourceHelper.getViewId("tfp_title_bar"));
        int[] barAt = new int[2];
        int[] viewAt = new int[2];
        bar.getLocationInWindow(barAt);
        rv.getLocationInWindow(viewAt);
        RenderState rs = rv.getRenderState();
        // In window coordinates, the page's top is the view's top plus the page's device top, less
        // the scroll. It must not rise above the bar's bottom edge.
        int pageTop = viewAt[1] + rs.rc.getDevRect(1).y - rs.scroll.y;
        assertTrue("page top " + pageTop + ", bar " + barAt[1] + "+" + bar.getHeight(),
                pageTop >= barAt[1] + bar.getHeight());

        // the title bar's page-view button turns the reading view on; its first line is the page's
        // (the button names what its tap opens, and the reading view's button where it goes back)
        View viewButton = screen.findViewById(ResourceHelper.getViewId("tfp_btn_pageview"));
        assertEquals("Reading view", viewButton.getContentDescription());
        viewButton.performClick();
        waitFor(() -> readingView().endsWith(" ink true"));
        assertEquals("Page view", screen.findViewById(ResourceHelper.getViewId("tfp_btn_readingview"))
                .getContentDescription());
        rs = rv.getRenderState();
        // Same as the page top, plus the first reflowed line's top within the page.
        int lineTop = viewAt[1] + rs.rc.getDevRect(1).y - rs.scroll.y + rs.rc.lineLocs.get(0).yBegin;
        assertTrue("first line " + lineTop + ", bar " + barAt[1] + "+" + bar.getHeight(),
                lineTop >= barAt[1] + bar.getHeight());
    }

    @Test
    public void outlineAndCommentsAreListed() throws Exception {
        screen.showBookmarks();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BookmarksScreen.class.getName(), next.getComponent().getClassName());
        BookmarksScreen bs = Robolectric.buildActivity(BookmarksScreen.class, next).setup().get();
        assertTrue(rows(bs.getListView()), rows(bs.getListView()).contains(TestPdf.OUTLINE_TITLE));

        // picking the entry hands its page back to the viewer, which goes there
        shadowOf(bs.getListView()).performItemClick(0);
        assertTrue(bs.isFinishing());
        // The two activities are built apart, so the picker's result is handed to the viewer by
        // hand.
        shadowOf(screen).receiveResult(next, shadowOf(bs).getResultCode(), shadowOf(bs).getResultIntent());
        waitFor(() -> shownPage() == 2);

        screen.showComments();
        Intent comments = shadowOf(screen).getNextStartedActivity();
        CommentsScreen cs = Robolectric.buildActivity(CommentsScreen.class, comments).setup().get();
        waitFor(() -> cs.getListView().getAdapter().getCount() > 0);
        assertTrue(rows(cs.getListView()), rows(cs.getListView()).contains(TestPdf.NOTE_TEXT));

        // the document is kept among the recent ones with its page, and opens there again
        controller.pause().saveInstanceState(new Bundle()).stop().destroy();
        // Reopening the same file must land on page 2, the page kept with the recent entry.
        open();
        assertEquals(2, shownPage());
    }

    /** Zooming out from fit width, as the view keeps it when its size changes, goes to fit page. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    public void zoomOutFromFitWidthGoesToFitPage() throws Exception {
        // The view is set as it is kept when its size changes; zoom level 0 after zooming out
        // stands for fit page.
        rv.calcView(false, 1, null, 0);
        rv.zoomOut();
        assertEquals(0, rv.getRenderState().zoomLevel);
    }

    /** A short volume-up press (no read-aloud) leaves the page to touches and the trackball. */
    @Test
    public void aShortVolumeUpPressLeavesNoReadAloudActive() throws Exception {
        // Read-aloud support is forced on so the volume key reaches that path. A down followed by
        // an up with no time between them is a short press.
        rv.getRenderState().supportsTTS = true;
        rv.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        rv.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(rv.isTTSActive(false));
    }

    /** The find bar's recent searches come back newest first in the next session. */
    @Test
    public void recentSearchesComeBackNewestFirst() throws Exception {
        FindBar bar = new FindBar(screen, null);
        bar.addRecent("alpha");
        bar.addRecent("bravo");
        // A new find bar on the same screen reads the stored list back, so the searches outlive
        // the first instance; the later one comes first.
        assertEquals(Arrays.asList("bravo", "alpha"), new FindBar(screen, null).loadRecent());
    }
}
