package com.tf.write.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.thinkdroid.common.app.TFActivities;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.thinkdroid.write.viewer.WriteViewerActivity;
import com.tf.write.filter.FileLoader;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.IWriteTextImporter;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.style.WriteDefaultStylesFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page layout of the view layer: a text that does not fit on one page goes on to more pages. */
@RunWith(RobolectricTestRunner.class)
public class PageLayoutTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The activities keep a process-wide list of themselves and end the process when a second one
     * starts beside a living one; each test stands for a process of its own.
     */
    @After
    public void endProcess() throws Exception {
        TFActivities.endProcess();
    }

    private int pages(WriteViewerActivity viewer, String name, String text) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        DocumentSession session = DocumentSession.create(file.getAbsolutePath());
        IWriteImporter importer = FileLoader.getImporter(102, session);
        ((IWriteTextImporter) importer).setTextEncoding("UTF-8");
        AndroidDocument doc = new AndroidDocument();
        viewer.setDocument(doc, session);
        WriteDefaultStylesFactory.create().applyStyles(doc);
        importer.readContent(RoBinary.createFileRoBinary(file), doc, null);

        // as the open action does once the document is read
        viewer.createNewRootView();
        AndroidRootView rootView = viewer.getRootView();
        rootView.loadChildren();
        // Each page is a child view of the document view.
        return rootView.getDocumentView().getViewCount();
    }

    @Test
    public void aLongerTextIsLaidOutOnMorePages() throws Exception {
        File shown = tmp.newFile("shown.txt");
        // One viewer serves both texts, because the helper builds a fresh root view for each
        // document.
        WriteViewerActivity viewer = Robolectric.buildActivity(WriteViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(shown))).setup().get();

        assertEquals(1, pages(viewer, "short.txt", "A short note\n"));
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            longText.append("Line ").append(i).append(" of a text that runs over several pages\n");
        }
        // Three hundred lines cannot fit on one page; only "more than one" is checked, not an
        // exact count.
        assertTrue(pages(viewer, "long.txt", longText.toString()) > 1);
    }

    /**
     * Collects every LineView under the view, a parent before its children, in child order.
     */
    private static void lines(AbstractView view, java.util.List<LineView> found) {
        if (view instanceof LineView) {
            found.add((LineView) view);
        }
        for (int i = 0; i < view.getViewCount(); i++) {
            lines(view.getView(i), found);
        }
    }

    /** A right-aligned line in a table cell ends where the cell's text area ends, as a left-aligned line's width does. */
    @Test
    public void rightAlignedLineInATableCellEndsAtTheCellsTextEdge() throws Exception {
        File file = tmp.newFile("cell.docx");
        // One cell 4000 dxa wide with a 400 dxa left margin holds a left-aligned and a
        // right-aligned paragraph. The empty paragraph after the table closes the body.
        Files.write(file.toPath(), com.tf.write.filter.WriteFiltersTest.docx(
            "<w:tbl><w:tblGrid><w:gridCol w:w=\"4000\"/></w:tblGrid><w:tr><w:tc><w:tcPr><w:tcW w:w=\"4000\" w:type=\"dxa\"/>"
            + "<w:tcMar><w:left w:w=\"400\" w:type=\"dxa\"/></w:tcMar></w:tcPr><w:p><w:r><w:t>Left</w:t></w:r></w:p>"
            + "<w:p><w:pPr><w:jc w:val=\"right\"/></w:pPr><w:r><w:t>Right</w:t></w:r></w:p></w:tc></w:tr></w:tbl><w:p/>"));
        WriteViewerActivity viewer = Robolectric.buildActivity(WriteViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        DocumentSession session = DocumentSession.create(file.getAbsolutePath());
        AndroidDocument doc = new AndroidDocument();
        viewer.setDocument(doc, session);
        WriteDefaultStylesFactory.create().applyStyles(doc);
        FileLoader.getImporter(111, session).readContent(RoBinary.createFileRoBinary(file), doc, null);
        viewer.createNewRootView();
        viewer.getRootView().loadChildren();

        java.util.List<LineView> found = new java.util.ArrayList<LineView>();
        lines(viewer.getRootView().getDocumentView(), found);
        // The walk is depth first in document order, so the first two lines are the "Left" and
        // then the "Right" paragraph.
        LineView left = found.get(0), right = found.get(1);
        // getZoomedTextX is scaled by the zoom while the widths are not, so each X is divided by
        // the zoom before the two are added.
        float zoom = left.getZoomFactor();
        // The right-aligned line's text start plus its content width must land on the same edge as
        // the left-aligned line's start plus its full width. The tolerance of 1 absorbs rounding
        // after the zoom is divided out.
        assertEquals(left.getZoomedTextX() / zoom + left.getWidth(),
                right.getZoomedTextX() / zoom + right.getContentWidth(), 1f);
    }
}
