package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tf.thinkdroid.pdf.TestPdf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The parser's answers to damaged files: what it can rebuild, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class PdfParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Damage only shows on loading: the exceptions the tests expect come out of loadFile, not out
     * of the constructor.
     */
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
        // Both pages of the sample are still found once the table is rebuilt.
        assertEquals(2, r.getNumPages());
        r.close();
    }

    @Test
    public void missingCatalogOrHeaderIsRefused() throws Exception {
        // Two separate try blocks, so each kind of damage must give its own exception type.
        try {
            open(TestPdf.createDamaged("/Root 1 0 R", "/Root 99 0 R"));
            fail("catalog object 99 does not exist");
        } catch (BadCatalogException expected) {
        }
        try {
            // Changing only the header's signature is enough for the file to be refused as
            // damaged.
            open(TestPdf.createDamaged("%PDF-1.4", "%XYZ-1.4"));
            fail("no header");
        } catch (DamagedException expected) {
        }
    }
}
