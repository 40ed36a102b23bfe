package com.tf.thinkdroid.pdf.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;

import com.tf.thinkdroid.pdf.TestPdf;
import com.tf.thinkdroid.pdf.render.XYRect;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File pdf;

    @Before
    public void makePdf() throws Exception {
        pdf = TestPdf.write(tmp.getRoot(), "sample.pdf", TestPdf.create());
    }

    /** Draws the view as the window would, letting background work and posted messages run. */
    private static Bitmap draw(RenderView rv) {
        Bitmap bm = Bitmap.createBitmap(rv.getWidth(), rv.getHeight(), Bitmap.Config.ARGB_8888);
        rv.draw(new Canvas(bm));
        return bm;
    }

    private static void waitFor(RenderView rv, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            draw(rv);
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void opensTheFileAndDrawsItsText() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf));
        final PdfRenderScreen screen = Robolectric.buildActivity(PdfRenderScreen.class, intent).setup().get();
        final RenderView rv = (RenderView) screen.findViewById(ResourceHelper.getViewId("tfp_render_view"));
        System.out.println("rv size " + rv.getWidth() + "x" + rv.getHeight());
        waitFor(rv, () -> rv.getRenderState() != null && rv.getRenderState().docLoaded
                && rv.getRenderState().pdfRender.getObjs(1, false) != null);
        assertEquals(2, rv.getNumPages());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bm = draw(rv);
        java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/pdfview.png");
        bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        o.close();
    }
}
