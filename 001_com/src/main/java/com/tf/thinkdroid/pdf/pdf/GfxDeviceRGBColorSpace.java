/*
 * Three-component RGB space that passes the first three fixed-point components through, each
 * clamped to [0, 65536]; the all-zero default color is black.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxDeviceRGBColorSpace extends GfxColorSpace
{
    public Object clone()
    {
        return new GfxDeviceRGBColorSpace();
    }

    final GfxColor getDefaultColor()
    {
        return new GfxColor();
    }

    final int getMode()
    {
        return 2;
    }

    final int getNComps()
    {
        return 3;
    }

    final GfxRGB getRGB(GfxColor color)
    {
        return new GfxRGB(clip01(color.c[0]), clip01(color.c[1]), clip01(color.c[2]));
    }
}
