package com.tf.common.imageutil.mf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.seltatec.io.RoBinary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Pictures made here, record by record, are loaded by the picture board the way the program
 * loads a picture, drawn to a bitmap, and the colours are checked where the records put them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetaFileRenderTest {

    /**
     * Records take COLORREFs, with red in the low byte. Pixels come back as ARGB, so assertions
     * use the Color constants.
     */
    private static final int RED = 0x000000ff;   // COLORREF 0x00bbggrr
    private static final int BLUE = 0x00ff0000;
    private static final int GREEN = 0x0000ff00;

    // ------------------------------------------------------------------ EMF

    private static final class Emf {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Emf dw(int v) {
            out.write(v);
            out.write(v >> 8);
            out.write(v >> 16);
            out.write(v >> 24);
            return this;
        }

        Emf w(int v) {
            out.write(v);
            out.write(v >> 8);
            return this;
        }

        /** header of a 100 x 100 pixel picture on a device of 1 pixel per millimetre */
        Emf header(int signature) {
            dw(1).dw(88);
            dw(0).dw(0).dw(99).dw(99);           // bounds
            // 10000 hundredths of a millimetre is 100 mm, and at 1 pixel per mm that matches the
            // 100-pixel bounds.
            dw(0).dw(0).dw(10000).dw(10000);     // frame, 0.01 mm
            dw(signature).dw(0x10000).dw(0).dw(0);
            w(3).w(0);                            // handles, reserved
            dw(0).dw(0).dw(0);                    // description, palette
            dw(100).dw(100);                      // device in pixels
            dw(100).dw(100);                      // device in millimetres
            return this;
        }

        Emf brush(int handle, int colorRef) {
            return dw(39).dw(24).dw(handle).dw(0).dw(colorRef).dw(0);
        }

        Emf select(int handle) {
            return dw(37).dw(12).dw(handle);
        }

        Emf box(int type, int l, int t, int r, int b) {
            return dw(type).dw(24).dw(l).dw(t).dw(r).dw(b);
        }

        /** EMR_POLYGON16 */
        Emf polygon16(int count, int... xy) {
            // Size is 28 fixed bytes (type, size, bounds, count) plus 2 per coordinate. The count
            // is passed apart from xy, so a record can claim more points than it carries while its
            // size still matches its bytes.
            dw(86).dw(28 + xy.length * 2).dw(0).dw(0).dw(0).dw(0).dw(count);
            for (int v : xy) {
                w(v);
            }
            return this;
        }

        Emf eof() {
            return dw(14).dw(20).dw(0).dw(16).dw(20);
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    private static Bitmap render(byte[] picture, int format, int width, int height) {
        TFMetaPictureBoard board = new TFMetaPictureBoard();
        board.load(RoBinary.createByteArrayBinary(picture), format);
        BitmapDrawable drawable = (BitmapDrawable) board.getImageForWMF(null, width, height);
        assertNotNull(drawable.getBitmap());
        return drawable.getBitmap();
    }

    private static void assertColor(String where, int expected, Bitmap bitmap, int x, int y) {
        // Comparing hex strings keeps failures readable. Expected values need the 0xff alpha.
        assertEquals(where, Integer.toHexString(expected), Integer.toHexString(bitmap.getPixel(x, y)));
    }

    @Test
    public void emfShapesAreDrawnWhereTheRecordsPutThem() {
        byte[] emf = new Emf().header(0x464D4520)
                .select(0x80000008)                  // stock NULL_PEN
                .brush(1, RED).select(1)
                .box(43, 0, 0, 50, 100)              // EMR_RECTANGLE, left half
                .brush(2, BLUE).select(2)
                .box(42, 50, 0, 100, 100)            // EMR_ELLIPSE, right half
                .eof().bytes();

        // drawn twice as large as the picture
        Bitmap bitmap = render(emf, 7, 200, 200);

        // At 200 x 200 each unit is 2 pixels. The rectangle covers x 0..100, and the ellipse x
        // 100..200 with its centre at 150, 100. 196, 4 lies in its box's corner.
        assertColor("rectangle", Color.RED, bitmap, 50, 100);
        assertColor("rectangle corner", Color.RED, bitmap, 5, 5);
        assertColor("ellipse centre", Color.BLUE, bitmap, 150, 100);
        assertColor("outside the ellipse", Color.WHITE, bitmap, 196, 4);
    }

    @Test
    public void emfReaderStopsAtARecordWhosePointCountDoesNotFit() {
        byte[] emf = new Emf().header(0x464D4520)
                .select(0x80000008)
                .brush(1, GREEN).select(1)
                .box(43, 0, 0, 50, 50)
                // claims 1000 points but carries 3
                .polygon16(1000, 50, 50, 100, 50, 100, 100)
                .box(43, 0, 50, 50, 100)
                .eof().bytes();

        Bitmap bitmap = render(emf, 7, 100, 100);

        // At one pixel per unit, the triangle would cover 90, 60 and the second box would fill 25,
        // 75. Both staying white shows reading stops at the bad count.
        assertColor("record before the broken one", Color.GREEN, bitmap, 25, 25);
        assertColor("broken polygon", Color.WHITE, bitmap, 90, 60);
        assertColor("record after the broken one", Color.WHITE, bitmap, 25, 75);
    }

    @Test
    public void emfWithAWrongSignatureIsRefused() throws Exception {
        byte[] emf = new Emf().header(0x12345678).eof().bytes();
        try {
            new AndroidEMF(new ByteArrayInputStream(emf));
            fail("a header without the EMF signature was read");
        } catch (InvalidMetaFileException expected) {
            // the reader checks the signature
        }
    }

    // ------------------------------------------------------------------ WMF

    private static final class Wmf {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Wmf w(int v) {
            out.write(v);
            out.write(v >> 8);
            return this;
        }

        Wmf dw(int v) {
            // Low word first gives the same little-endian bytes as the EMF builder.
            return w(v).w(v >> 16);
        }

        Wmf header(int objects) {
            dw(0x9AC6CDD7).w(0);                  // placeable key, handle
            w(0).w(0).w(100).w(100);              // bounding box
            w(96).dw(0).w(0);                     // units per inch, reserved, checksum
            // The object count sizes the handle table. The shapes test creates objects 0, 1 and 2,
            // so it passes 3.
            w(1).w(9).w(0x300).dw(0).w(objects).dw(0).w(0);
            return this;
        }

        Wmf record(int function, int... words) {
            // Size counts 16-bit words: two for the size, one for the function, one per parameter.
            dw(3 + words.length).w(function);
            for (int v : words) {
                w(v);
            }
            return this;
        }

        Wmf brush(int colorRef) {
            return record(0x02FC, 0, colorRef & 0xffff, colorRef >>> 16, 0);
        }

        byte[] bytes() {
            // This appends the end record each call, so call it once per picture.
            return record(0x0000).out.toByteArray();
        }
    }

    @Test
    public void wmfShapesAreDrawnWhereTheRecordsPutThem() {
        byte[] wmf = new Wmf().header(3)
                .record(0x020B, 0, 0)                 // SETWINDOWORG y, x
                .record(0x020C, 100, 100)             // SETWINDOWEXT y, x
                .brush(GREEN)                         // object 0
                .record(0x02FA, 5, 0, 0, 0, 0)        // null pen, object 1
                .record(0x012D, 0)
                .record(0x012D, 1)
                .record(0x041B, 50, 100, 0, 0)        // RECTANGLE bottom, right, top, left
                .brush(RED)                           // object 2
                .record(0x012D, 2)
                .record(0x0418, 100, 100, 50, 50)     // ELLIPSE in the lower right quarter
                .bytes();

        Bitmap bitmap = render(wmf, 2, 200, 200);

        assertColor("rectangle", Color.GREEN, bitmap, 100, 50);
        assertColor("ellipse centre", Color.RED, bitmap, 150, 150);
        assertColor("outside both", Color.WHITE, bitmap, 20, 180);
    }

    // ------------------------------------------------------------------ brushes, text, bitmaps

    @Test
    public void emfHatchBrushesOfOneStyleKeepTheirOwnColours() {
        byte[] emf = new Emf().header(0x464D4520)
                .select(0x80000008)
                .dw(39).dw(24).dw(1).dw(2).dw(RED).dw(4).select(1)   // cross hatch, red
                .box(43, 0, 0, 50, 100)
                .dw(39).dw(24).dw(2).dw(2).dw(BLUE).dw(4).select(2)  // cross hatch, blue
                .box(43, 50, 0, 100, 100)
                .eof().bytes();

        Bitmap bitmap = render(emf, 7, 100, 100);

        boolean blue = false;
        for (int y = 10; y < 90; y++) {
            for (int x = 60; x < 90; x++) {
                int c = bitmap.getPixel(x, y);
                // Between hatch lines the background is white, where red equals blue. Only a red
                // line in the right half fails, and the flag shows a blue hatch was drawn.
                assertEquals("red in the blue brush's half at " + x + "," + y, false, Color.red(c) > Color.blue(c));
                blue |= Color.blue(c) > Color.red(c);
            }
        }
        assertEquals("blue hatch drawn", true, blue);
    }

    @Test
    public void emfBitmapKeepsItsPaletteColoursAndLastColumn() {
        // 132 bytes: 80 bytes of fields, then a 40-byte info header plus two palette entries at
        // offset 80, then 4 bytes of pixels at 128. The picture is 3 x 1 at 4 bits per pixel.
        Emf e = new Emf().header(0x464D4520)
                .dw(81).dw(132).dw(0).dw(0).dw(99).dw(99)   // EMR_STRETCHDIBITS, bounds
                .dw(0).dw(0).dw(0).dw(0).dw(3).dw(1)         // dest x y, src x y cx cy
                .dw(80).dw(48).dw(128).dw(4)                 // bitmap header and bits
                .dw(0).dw(0x00CC0020).dw(99).dw(99)          // RGB colours, SRCCOPY, dest cx cy
                .dw(40).dw(3).dw(1).w(1).w(4).dw(0).dw(4).dw(0).dw(0).dw(2).dw(0)
                .dw(0x000080).dw(0x00C000);                  // palette: navy, green (blue, green, red)
        // Bytes 01 00 00 00, high nibble first, give pixels 0, 1, 0. The third pixel sits alone in
        // the second byte of a row padded to 4.
        byte[] emf = e.dw(0x00000001).eof().bytes();         // pixels 0, 1, 0

        Bitmap bitmap = render(emf, 7, 100, 100);

        // 3 pixels stretched over 99 are about 33 wide each, so x 16, 49 and 82 fall in pixels
        // one, two and three.
        assertColor("first pixel", 0xff000080, bitmap, 16, 50);
        assertColor("second pixel", 0xff00c000, bitmap, 49, 50);
        assertColor("last pixel of an odd row", 0xff000080, bitmap, 82, 50);
    }

    @Test
    public void wmfExtTextOutFillsItsOpaqueBox() {
        byte[] wmf = new Wmf().header(0)
                .record(0x020B, 0, 0)
                .record(0x020C, 100, 100)
                .record(0x0201, BLUE & 0xffff, BLUE >>> 16)          // SETBKCOLOR
                .record(0x0A32, 10, 0, 2, 2, 0, 0, 100, 50, 0x6948)  // "Hi", ETO_OPAQUE box 0,0-100,50
                .bytes();

        Bitmap bitmap = render(wmf, 2, 200, 200);

        // The box becomes 0..200 by 0..100 pixels, so 150, 80 lies inside it.
        assertColor("opaque box", Color.BLUE, bitmap, 150, 80);
        assertColor("below the box", Color.WHITE, bitmap, 150, 150);
    }
}
