/*
 * Base type for PDF color spaces, plus the factory that turns a parsed color space object into the
 * matching subclass. A bare name selects a device or pattern space directly. An array selects by
 * its first element and, for families that need parameters, passes the whole array to that
 * subclass's parse. Subclasses report their component count and mode number and convert a
 * fixed-point GfxColor to RGB; the decode defaults here are sized by getNComps.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class GfxColorSpace implements Cloneable
{
    /**
     * Indexed by the value getMode returns; for example, mode 4 is DeviceCMYK.
     */
    private static final String[] modeNames = { "DeviceGray", "CalGray", "DeviceRGB", "CalRGB", "DeviceCMYK", "Lab", "ICCBased", "Indexed", "Separation", "DeviceN", "Pattern" };

    protected static double clip01(double x)
    {
        return x < 0 ? 0 : x > 1 ? 1 : x;
    }

    /**
     * Restrict {@code x} to [0, 65536].
     */
    protected static int clip01(int x)
    {
        return x < 0 ? 0 : x > 65536 ? 65536 : x;
    }

    /**
     * Parse a color space. If {@code csObj} is not a color space, null will be
     * return.
     */
    static GfxColorSpace parse(Object _csObj)
    {
        Object csObj = _csObj;
        GfxColorSpace colorSpace;
        // Names keep their leading slash. All comparisons below use ==, so a match needs the same
        // String instance as the literal, which holds for interned strings; an equal but separate
        // string falls through to the error branch.
        if (csObj instanceof String && ((String) csObj).startsWith("/"))
        {
            if (csObj == "/DeviceGray" || csObj == "/G")
            {
                colorSpace = new GfxDeviceGrayColorSpace();
            }
            else if (csObj == "/DeviceRGB" || csObj == "/RGB")
            {
                colorSpace = new GfxDeviceRGBColorSpace();
            }
            else if (csObj == "/DeviceCMYK" || csObj == "/CMYK")
            {
                colorSpace = new GfxDeviceCMYKColorSpace();
            }
            else if (csObj == "/Pattern")
            {
                // A bare /Pattern name builds a pattern space with a null argument, while the
                // array form goes through GfxPatternColorSpace.parse.
                colorSpace = new GfxPatternColorSpace(null);
            }
            else
            {
                PDFError.error(-1, "Bad color space '" + ((String) csObj) + "'");
                colorSpace = null;
            }
        }
        else if (csObj instanceof PDFArray)
        {
            PDFArray arr = (PDFArray) csObj;

            // Only the family name in element 0 picks the subclass; the subclass parse methods
            // read the remaining elements themselves.
            csObj = arr.get(0);
            if (csObj == "/DeviceGray" || csObj == "/G")
            {
                colorSpace = new GfxDeviceGrayColorSpace();
            }
            else if (csObj == "/DeviceRGB" || csObj == "/RGB")
            {
                colorSpace = new GfxDeviceRGBColorSpace();
            }
            else if (csObj == "/DeviceCMYK" || csObj == "/CMYK")
            {
                colorSpace = new GfxDeviceCMYKColorSpace();
            }
            else if (csObj == "/CalGray")
            {
                colorSpace = GfxCalGrayColorSpace.parse(arr);
            }
            else if (csObj == "/CalRGB")
            {
                colorSpace = GfxCalRGBColorSpace.parse(arr);
            }
            else if (csObj == "/Lab")
            {
                colorSpace = GfxLabColorSpace.parse(arr);
            }
            else if (csObj == "/ICCBased")
            {
                colorSpace = GfxICCBasedColorSpace.parse(arr);
            }
            else if (csObj == "/Indexed" || csObj == "/I")
            {
                colorSpace = GfxIndexedColorSpace.parse(arr);
            }
            else if (csObj == "/Separation")
            {
                colorSpace = GfxSeparationColorSpace.parse(arr);
            }
            else if (csObj == "/DeviceN")
            {
                colorSpace = GfxDeviceNColorSpace.parse(arr);
            }
            else if (csObj == "/Pattern")
            {
                colorSpace = GfxPatternColorSpace.parse(arr);
            }
            else
            {
                PDFError.error(-1, "Bad color space");
                colorSpace = null;
            }
        }
        else
        {
            // Any other object, such as a number or a string without a leading slash, is rejected.
            PDFError.error(-1, "Bad color space - expected name or array");
            colorSpace = null;
        }
        return colorSpace;
    }

    public Object clone()
    {
        // Subclasses that can be copied override this; the base returns null.
        return null;
    }

    abstract GfxColor getDefaultColor();

    /**
     * Default decode minimum: 0 for every component.
     */
    double[] getDefaultDecodeLow(int i)
    {
        // The length follows getNComps, so a DeviceN space with 2 colorants gets [0, 0].
        double[] result = new double[getNComps()];
        for (int n = 0; n < getNComps(); ++n)
        {
            result[n] = 0;
        }
        return result;
    }

    /**
     * Default decode range: 1 for every component.
     */
    double[] getDefaultDecodeRange(int i)
    {
        // Together with getDefaultDecodeLow, each component decodes over [0, 1].
        double[] result = new double[getNComps()];
        for (int n = 0; n < getNComps(); ++n)
        {
            result[n] = 1;
        }
        return result;
    }

    abstract int getMode();

    abstract int getNComps();

    abstract GfxRGB getRGB(GfxColor color);

    boolean isNonMarking()
    {
        // DeviceN overrides this to report true when all its colorants are None.
        return false;
    }
}
