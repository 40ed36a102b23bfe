/*
 * Describes a DeviceN color space, in which named colorants are mapped through a function into an
 * alternate color space. The static parse checks the array shape, collects the colorant names
 * without their slash, and parses the alternate space and the function; it returns null on any
 * failure. getRGB feeds the component values through the function and lets the alternate space
 * produce the RGB. The function must therefore write at least as many outputs as the alternate
 * space has components.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxDeviceNColorSpace extends GfxColorSpace
{
    private GfxColorSpace alt;

    private Function func;
    /**
     * Equals the length of names, at most 32, which is the size of GfxColor's component array.
     */
    int nComps; // number of components
    private boolean nonMarking;
    String[] names;

    GfxDeviceNColorSpace()
    {
    }

    /**
     * Creates a DeviceN color space; {@code nonMarkingA} is true when every
     * colorant is {@code None}.
     */
    private GfxDeviceNColorSpace(int nCompsA, String[] namesA, GfxColorSpace altA, Function funcA,
            boolean nonMarkingA)
    {
        nComps = nCompsA;
        names = namesA;
        alt = altA;
        func = funcA;
        nonMarking = nonMarkingA;
    }

    static GfxColorSpace parse(PDFArray arr)
    {
        GfxDeviceNColorSpace deviceN;

        // Only arrays of four or five entries are accepted.
        if (arr.v.size() != 4 && arr.v.size() != 5)
        {
            PDFError.error(-1, "Bad DeviceN color space");
            return null;
        }

        Object names = arr.get(1);
        if (names instanceof PDFArray)
        {
            PDFArray namesArr = (PDFArray) names;

            int n = namesArr.v.size();
            // Names past the 32nd are dropped after logging, so nComps never exceeds what GfxColor
            // can hold.
            if (n > 32)
            {
                PDFError.error(-1, "DeviceN color space with too many (" + n + " > 32)" + " components");
                n = 32;
            }

            String[] namesA = new String[n];
            // Starts true and becomes false at the first colorant not named None; an empty names
            // array leaves it true.
            boolean nonMarkingA = true;

            for (int i = 0; i < n; ++i)
            {
                Object obj = namesArr.get(i);
                if (obj instanceof String && ((String) obj).startsWith("/"))
                {
                    namesA[i] = ((String) obj).substring(1);

                    if (!namesA[i].equals("None"))
                    {
                        nonMarkingA = false;
                    }
                }
                else
                {
                    PDFError.error(-1, "Bad DeviceN color space (names)");
                    return null;
                }
            }

            GfxColorSpace altA = GfxColorSpace.parse(arr.get(2));
            if (altA == null)
            {
                PDFError.error(-1, "Bad DeviceN color space (alternate color space)");
                return null;
            }
            Function funcA = Function.parse(arr.get(3));
            // A failure in Function.parse returns null here without a DeviceN-specific message.
            if (funcA == null) { return null; }

            deviceN = new GfxDeviceNColorSpace(n, namesA, altA, funcA, nonMarkingA);
        }
        else
        {
            PDFError.error(-1, "Bad DeviceN color space (names)");
            return null;
        }

        return deviceN;
    }

    public Object clone()
    {
        GfxDeviceNColorSpace copy = new GfxDeviceNColorSpace();
        copy.nComps = nComps;
        // The names array, the alternate space and the function are each cloned rather than
        // shared.
        copy.names = names.clone();
        copy.alt = (GfxColorSpace) alt.clone();
        copy.func = (Function) func.clone();
        copy.nonMarking = nonMarking;
        return copy;
    }

    final GfxColorSpace getAlt()
    {
        return alt;
    }

    final String getColorantName(int column)
    {
        // out-of-range indexes fall back to the first colorant
        return column >= 0 && column < names.length ? names[column] : names[0];
    }

    final GfxColor getDefaultColor()
    {
        GfxColor color = new GfxColor();
        for (int i = 0; i < nComps; ++i)
        {
            // Every colorant starts at its full value.
            color.c[i] = 65536; // Max
        }
        return color;
    }

    final int getMode()
    {
        return 9;
    }

    final int getNComps()
    {
        return nComps;
    }

    final GfxRGB getRGB(GfxColor color)
    {
        double[] in = new double[32], out = new double[32];
        for (int i = 0; i < nComps; ++i)
        {
            // Converts fixed point to double; for example, 32768 becomes 0.5. Slots past nComps
            // stay 0.
            in[i] = GfxColor.colToDbl(color.c[i]);
        }
        func.transform(in, out);
        GfxColor altColor = new GfxColor();
        // Reads only as many outputs as the alternate space has components and truncates each back
        // to fixed point; for example, 0.25 becomes 16384. Any range handling is left to the
        // alternate space's getRGB.
        for (int i = 0; i < alt.getNComps(); ++i)
        {
            altColor.c[i] = GfxColor.dblToCol(out[i]);
        }
        return alt.getRGB(altColor);
    }

    final boolean isNonMarking()
    {
        return nonMarking;
    }
}
