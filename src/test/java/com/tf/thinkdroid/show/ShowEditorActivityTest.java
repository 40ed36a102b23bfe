package com.tf.thinkdroid.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.tf.drawing.IShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.action.ShowTextUtils;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.widget.SlideView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The presentation viewer given a VIEW intent for a pptx file that the test writes: it reads the
 * slides, shows the first one and moves between them; then the slide rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowEditorActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void viewsAPptxFileAndMovesBetweenSlides() throws Exception {
        ShowEditorActivity activity = open(pptx("two.pptx", "Hello slide", "Second slide"));
        Show core = activity.getCore();
        AsyncShowDoc doc = core.getDocumentController().getAsyncShowDoc();

        assertEquals(2, doc.getTotalSlideCount());
        assertEquals(0, core.activeSlideIndex);
        assertEquals("Hello slide", text(core.getActiveSlide()));
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.show_ui_screen);
        assertTrue(screen.getChildAt(0) instanceof SlideView);

        core.gotoNextSlide();
        idle();
        assertEquals(1, core.activeSlideIndex);
        assertEquals("Second slide", text(core.getActiveSlide()));
    }

    @Test
    public void slideRules() throws Exception {
        ShowEditorActivity activity = open(pptx("one.pptx", "Only slide"));
        Show core = activity.getCore();
        AsyncShowDoc doc = core.getDocumentController().getAsyncShowDoc();

        // moving past the last slide stays on it, moving before the first as well
        core.gotoNextSlide();
        core.gotoPreviousSlide();
        idle();
        assertEquals(0, core.activeSlideIndex);

        // deleting the only slide leaves no slide and none active, and marks the document changed
        activity.doAction(R.id.show_action_delete_slide, new Extras(1));
        idle();
        assertEquals(0, doc.getTotalSlideCount());
        assertEquals(-1, core.activeSlideIndex);
        assertTrue(core.isDocumentModified());
    }

    private ShowEditorActivity open(File f) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
        final ShowEditorActivity activity = Robolectric.buildActivity(ShowEditorActivity.class, intent).setup().get();
        waitFor(() -> {
            AsyncShowDoc d = activity.getCore().getDocumentController().getAsyncShowDoc();
            return d != null && d.isComplete() && activity.getCore().activeSlideIndex == 0;
        });
        return activity;
    }

    private static String text(Slide slide) throws Exception {
        IShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            DefaultStyledDocument d = ShowTextUtils.getDocument(shapes.get(i));
            if (d != null && d.getLength() > 0) {
                return d.getText(0, d.getLength()).trim();
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static final String NS = " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\""
            + " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""
            + " xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
    private static final String CT = "application/vnd.openxmlformats-officedocument.";
    private static final String TREE = "<p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>";

    /** A pptx with one text box of the given text on each slide. */
    private File pptx(String name, String... texts) throws Exception {
        File f = new File(tmp.getRoot(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            StringBuilder types = new StringBuilder("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                    + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                    + "<Override PartName=\"/ppt/presentation.xml\" ContentType=\"" + CT + "presentationml.presentation.main+xml\"/>"
                    + "<Override PartName=\"/ppt/slideMasters/slideMaster1.xml\" ContentType=\"" + CT + "presentationml.slideMaster+xml\"/>"
                    + "<Override PartName=\"/ppt/slideLayouts/slideLayout1.xml\" ContentType=\"" + CT + "presentationml.slideLayout+xml\"/>"
                    + "<Override PartName=\"/ppt/theme/theme1.xml\" ContentType=\"" + CT + "theme+xml\"/>");
            StringBuilder ids = new StringBuilder();
            StringBuilder rels = new StringBuilder(rel("rId1", "slideMaster", "slideMasters/slideMaster1.xml")
                    + rel("rId2", "theme", "theme/theme1.xml"));
            for (int i = 1; i <= texts.length; i++) {
                types.append("<Override PartName=\"/ppt/slides/slide" + i + ".xml\" ContentType=\"" + CT + "presentationml.slide+xml\"/>");
                ids.append("<p:sldId id=\"" + (255 + i) + "\" r:id=\"rId" + (i + 2) + "\"/>");
                rels.append(rel("rId" + (i + 2), "slide", "slides/slide" + i + ".xml"));
                put(zip, "ppt/slides/slide" + i + ".xml", "<p:sld" + NS + "><p:cSld><p:spTree>" + TREE
                        + "<p:sp><p:nvSpPr><p:cNvPr id=\"2\" name=\"TextBox 1\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/></p:nvSpPr>"
                        + "<p:spPr><a:xfrm><a:off x=\"914400\" y=\"914400\"/><a:ext cx=\"7315200\" cy=\"914400\"/></a:xfrm>"
                        + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr>"
                        + "<p:txBody><a:bodyPr/><a:lstStyle/><a:p><a:r><a:rPr lang=\"en-US\" sz=\"3200\"/><a:t>" + texts[i - 1]
                        + "</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld><p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sld>");
                put(zip, "ppt/slides/_rels/slide" + i + ".xml.rels", rels(rel("rId1", "slideLayout", "../slideLayouts/slideLayout1.xml")));
            }
            put(zip, "[Content_Types].xml", types + "</Types>");
            put(zip, "_rels/.rels", rels(rel("rId1", "officeDocument", "ppt/presentation.xml")));
            put(zip, "ppt/presentation.xml", "<p:presentation" + NS + "><p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst>"
                    + "<p:sldIdLst>" + ids + "</p:sldIdLst><p:sldSz cx=\"9144000\" cy=\"6858000\"/><p:notesSz cx=\"6858000\" cy=\"9144000\"/></p:presentation>");
            put(zip, "ppt/_rels/presentation.xml.rels", rels(rels.toString()));
            put(zip, "ppt/slideMasters/slideMaster1.xml", "<p:sldMaster" + NS + "><p:cSld><p:spTree>" + TREE + "</p:spTree></p:cSld>"
                    + "<p:clrMap bg1=\"lt1\" tx1=\"dk1\" bg2=\"lt2\" tx2=\"dk2\" accent1=\"accent1\" accent2=\"accent2\" accent3=\"accent3\""
                    + " accent4=\"accent4\" accent5=\"accent5\" accent6=\"accent6\" hlink=\"hlink\" folHlink=\"folHlink\"/>"
                    + "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst></p:sldMaster>");
            put(zip, "ppt/slideMasters/_rels/slideMaster1.xml.rels", rels(rel("rId1", "slideLayout", "../slideLayouts/slideLayout1.xml")
                    + rel("rId2", "theme", "../theme/theme1.xml")));
            put(zip, "ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout" + NS + "><p:cSld><p:spTree>" + TREE + "</p:spTree></p:cSld>"
                    + "<p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sldLayout>");
            put(zip, "ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels(rel("rId1", "slideMaster", "../slideMasters/slideMaster1.xml")));
            put(zip, "ppt/theme/theme1.xml", theme());
        }
        return f;
    }

    private static String theme() {
        StringBuilder s = new StringBuilder("<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" name=\"T\"><a:themeElements><a:clrScheme name=\"C\">");
        String[][] colors = {{"dk1", "000000"}, {"lt1", "FFFFFF"}, {"dk2", "1F497D"}, {"lt2", "EEECE1"}, {"accent1", "4F81BD"}, {"accent2", "C0504D"},
                {"accent3", "9BBB59"}, {"accent4", "8064A2"}, {"accent5", "4BACC6"}, {"accent6", "F79646"}, {"hlink", "0000FF"}, {"folHlink", "800080"}};
        for (String[] c : colors) {
            s.append("<a:" + c[0] + "><a:srgbClr val=\"" + c[1] + "\"/></a:" + c[0] + ">");
        }
        String font = "<a:latin typeface=\"Arial\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/>";
        String fill = "<a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>";
        String ln = "<a:ln w=\"9525\">" + fill + "</a:ln>";
        String effect = "<a:effectStyle><a:effectLst/></a:effectStyle>";
        s.append("</a:clrScheme><a:fontScheme name=\"F\"><a:majorFont>" + font + "</a:majorFont><a:minorFont>" + font + "</a:minorFont></a:fontScheme>"
                + "<a:fmtScheme name=\"S\"><a:fillStyleLst>" + fill + fill + fill + "</a:fillStyleLst><a:lnStyleLst>" + ln + ln + ln + "</a:lnStyleLst>"
                + "<a:effectStyleLst>" + effect + effect + effect + "</a:effectStyleLst><a:bgFillStyleLst>" + fill + fill + fill
                + "</a:bgFillStyleLst></a:fmtScheme></a:themeElements></a:theme>");
        return s.toString();
    }

    private static String rel(String id, String type, String target) {
        return "<Relationship Id=\"" + id + "\" Type=\"" + REL + type + "\" Target=\"" + target + "\"/>";
    }

    private static String rels(String body) {
        return "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">" + body + "</Relationships>";
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + xml).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
