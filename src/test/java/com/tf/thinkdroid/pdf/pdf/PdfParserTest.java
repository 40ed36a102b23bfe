package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tf.thinkdroid.pdf.TestPdf;
import com.tf.thinkdroid.pdf.fofi.FoFiTrueType;
import com.tf.thinkdroid.pdf.java.font.EdgeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The parser's answers to damaged files (what it can rebuild, and what it refuses), to a shading's
 * domain and to a font's glyph names and outlines.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CpdfRender open(byte[] data) throws Exception {
        File f = TestPdf.write(tmp.getRoot(), "t.pdf", data);
        CpdfRender r = new CpdfRender(4, 4, 500000, 0, false, null);
        r.loadFile(f.getPath(), null, null);
        return r;
    }

    @Test
    public void brokenXrefIsRebuiltFromTheObjects() throws Exception {
        // startxref points into the header, so the table is found by scanning the file
        CpdfRender r = open(TestPdf.createDamaged("startxref\n\\d+", "startxref\n9"));
        assertEquals(2, r.getNumPages());
        r.close();
    }

    @Test
    public void missingCatalogOrHeaderIsRefused() throws Exception {
        try {
            open(TestPdf.createDamaged("/Root 1 0 R", "/Root 99 0 R"));
            fail("catalog object 99 does not exist");
        } catch (BadCatalogException expected) {
        }
        try {
            open(TestPdf.createDamaged("%PDF-1.4", "%XYZ-1.4"));
            fail("no header");
        } catch (DamagedException expected) {
        }
    }

    /** Opens on another thread, so a file that makes the parser loop fails the test. */
    private CpdfRender openInTime(byte[] data) throws Exception {
        ExecutorService ex = Executors.newSingleThreadExecutor();
        try {
            return ex.submit(() -> open(data)).get(60, TimeUnit.SECONDS);
        } finally {
            ex.shutdownNow();
        }
    }

    @Test
    public void xrefWhosePrevPointsBackIsReadOnce() throws Exception {
        String pdf = new String(TestPdf.create(), StandardCharsets.ISO_8859_1);
        int xref = pdf.indexOf("\nxref\n") + 1;
        CpdfRender r = openInTime(TestPdf.createDamaged("/Root 1 0 R >>", "/Root 1 0 R /Prev " + xref + " >>"));
        assertEquals(2, r.getNumPages());
        r.close();
    }

    @Test
    public void outlineWhoseNextLoopsBackIsReadOnce() throws Exception {
        // the only item's /Next is itself, and /Last names another object
        CpdfRender r = openInTime(TestPdf.createDamaged("(?s)/Last 10 0 R(.*?)/Parent 9 0 R", "/Last 11 0 R$1/Next 10 0 R "));
        assertEquals(1, r.getOutline().size());
        r.close();
    }

    @Test
    public void inheritedCropBoxIsNotShrunkBySiblingMediaBox() throws Exception {
        // page 1 has a smaller MediaBox than the CropBox both pages inherit
        CpdfRender r = open(TestPdf.createDamaged("(?s)/Count 2 >>(.*?)/MediaBox \\[0 0 612 792\\]",
                "/Count 2 /CropBox [0 0 500 600] >>$1/MediaBox [0 0 300 400]"));
        assertEquals(30000, r.getPageWidth(1));
        assertEquals(50000, r.getPageWidth(2));
        r.close();
    }

    @Test
    public void functionShadingDomainIsReadAsXRangeThenYRange() {
        PDFArray domain = new PDFArray(null);
        domain.add(Integer.valueOf(0));
        domain.add(Integer.valueOf(100));
        domain.add(Integer.valueOf(0));
        domain.add(Integer.valueOf(50));
        PDFArray unit = new PDFArray(null);
        unit.add(Integer.valueOf(0));
        unit.add(Integer.valueOf(1));
        PDFDict function = new PDFDict(null);
        function.add("/FunctionType", (Object) Integer.valueOf(2));
        function.add("/Domain", (Object) unit);
        function.add("/N", (Object) Integer.valueOf(1));
        PDFDict dict = new PDFDict(null);
        dict.add("/ShadingType", (Object) Integer.valueOf(1));
        dict.add("/ColorSpace", (Object) "/DeviceGray");
        dict.add("/Domain", (Object) domain);
        dict.add("/Function", (Object) function);
        GfxFunctionShading shading = (GfxFunctionShading) GfxShading.parse(dict);
        // the fill covers x 0..100 and y 0..50
        assertEquals(100, shading.getDomainX1(), 0);
        assertEquals(0, shading.getDomainY0(), 0);
    }

    /** A post table (format 2) names its glyphs by the standard Macintosh names as well as its own. */
    @Test
    public void trueTypeGlyphsAreFoundByStandardAndOwnNames() {
        ByteBuffer font = ByteBuffer.allocate(80);
        font.putInt(0x00010000).putShort((short) 1).position(12);
        font.put("post".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(28).putInt(46);
        // version 2.0, 28 bytes of metrics, 3 glyphs: .notdef, A (standard 36) and one of its own
        font.putInt(0x00020000).position(60);
        font.putShort((short) 3).putShort((short) 0).putShort((short) 36).putShort((short) 258);
        font.put((byte) 5).put("A.alt".getBytes(StandardCharsets.US_ASCII));
        FoFiTrueType tt = new FoFiTrueType(font.array(), font.position());
        assertEquals(1, tt.mapNameToGID("A"));
        assertEquals(2, tt.mapNameToGID("A.alt"));
    }

    /** Each glyph of a rasterizer font's edge data reads its own deltas, not the next record's header. */
    @Test
    public void rasterizerGlyphEndsWhereTheNextRecordStarts() {
        // two records: start x, width and height, then the deltas of a square
        byte[] data = {0, 100, 100, 100, 100, -100, -100, 1, 50, 50, 50, 50, -50, -50};
        EdgeSet edges = new EdgeSet(250);
        edges.setInfo(data, new short[] {0, 7}, 2);
        assertArrayEquals(new byte[] {100, 100, -100, -100},
                Arrays.copyOfRange(edges.deltaXYs, edges.indexes[0], edges.indexes[1]));
        assertArrayEquals(new byte[] {50, 50, -50, -50},
                Arrays.copyOfRange(edges.deltaXYs, edges.indexes[1], edges.indexes[2]));
    }
}
