/*
 * Single-component gray space whose getRGB clamps the gray value to [0, 65536] and copies it into
 * all three channels; the default value 0 is black.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxDeviceGrayColorSpace extends GfxColorSpace
{
    public Object clone()
    {
        return new GfxDeviceGrayColorSpace();
    }

    final GfxColor getDefaultColor()
    {
        return new GfxColor();
    }

    final int getMode()
    {
        return 0;
    }

    final int getNComps()
    {
        return 1;
    }

    final GfxRGB getRGB(GfxColor color)
    {
        int gray = clip01(color.c[0]);
        return new GfxRGB(gray, gray, gray);
    }
}
