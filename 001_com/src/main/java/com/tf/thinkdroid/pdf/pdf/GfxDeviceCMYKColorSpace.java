/*
 * Converts CMYK to RGB by blending fixed RGB values for each corner of the CMYK unit cube,
 * weighted by how close the color lies to that corner. The default color is k = 1 with no other
 * ink, which is black.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxDeviceCMYKColorSpace extends GfxColorSpace
{
    public Object clone()
    {
        return new GfxDeviceCMYKColorSpace();
    }

    final GfxColor getDefaultColor()
    {
        GfxColor color = new GfxColor();
        color.c[3] = 65536;

        return color;
    }

    final int getMode()
    {
        return 4;
    }

    final int getNComps()
    {
        return 4;
    }

    final GfxRGB getRGB(GfxColor color)
    {
        double c, m, y, k, c1, m1, y1, k1, r, g, b, x;

        c = GfxColor.colToDbl(color.c[0]);
        m = GfxColor.colToDbl(color.c[1]);
        y = GfxColor.colToDbl(color.c[2]);
        k = GfxColor.colToDbl(color.c[3]);

        c1 = 1 - c;
        m1 = 1 - m;
        y1 = 1 - y;
        k1 = 1 - k;

        // this is a matrix multiplication, unrolled
        // c m y k
        x = c1 * m1 * y1 * k1; // 1
        r = g = b = x;
        x = c1 * m1 * y1 * k; // 2
        r += 0.1373 * x;
        g += 0.1216 * x;
        b += 0.1255 * x;
        x = c1 * m1 * y * k1; // 3
        r += x;
        g += 0.9490 * x;
        x = c1 * m1 * y * k; // 4
        r += 0.1098 * x;
        g += 0.1020 * x;
        x = c1 * m * y1 * k1; // 5
        r += 0.9255 * x;
        b += 0.5490 * x;
        x = c1 * m * y1 * k; // 6
        r += 0.1412 * x;
        x = c1 * m * y * k1; // 7
        r += 0.9294 * x;
        g += 0.1098 * x;
        b += 0.1412 * x;
        x = c1 * m * y * k; // 8
        r += 0.1333 * x;
        // Example: pure cyan (c = 1, others 0) makes only this weight 1, giving r = 0, g = 0.6784,
        // b = 0.9373.
        x = c * m1 * y1 * k1; // 9
        g += 0.6784 * x;
        b += 0.9373 * x;
        x = c * m1 * y1 * k; // 10
        g += 0.0588 * x;
        b += 0.1412 * x;
        x = c * m1 * y * k1; // 11
        g += 0.6510 * x;
        b += 0.3137 * x;
        x = c * m1 * y * k; // 12
        g += 0.0745 * x;
        x = c * m * y1 * k1; // 13
        r += 0.1804 * x;
        g += 0.1922 * x;
        b += 0.5725 * x;
        x = c * m * y1 * k; // 14
        b += 0.0078 * x;
        x = c * m * y * k1; // 15
        r += 0.2118 * x;
        g += 0.2119 * x;
        b += 0.2235 * x;

        // Converts back to fixed point by truncation, then clamps; for example, r = 0.9255 becomes
        // 60653.
        int red = clip01(GfxColor.dblToCol(r));
        int green = clip01(GfxColor.dblToCol(g));
        int blue = clip01(GfxColor.dblToCol(b));

        return new GfxRGB(red, green, blue);
    }
}
