/*
 * Represents a calibrated RGB color space read from a PDF array whose second element is a
 * dictionary. The static parse starts from a default instance, then overwrites the white point,
 * black point, gamma and 3x3 matrix from whichever dictionary entries are present and well formed.
 * After that, getRGB takes the first three fixed-point components and clamps each to [0, 65536].
 * clone gives a copy with its own matrix array.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxCalRGBColorSpace extends GfxColorSpace
{
    /**
     * Black point; each coordinate defaults to 0 and changes only through a three-entry
     * /BlackPoint array.
     */
    private double blackX;
    private double blackY;
    private double blackZ;
    /**
     * Per-channel gamma; each defaults to 1.
     */
    private double gammaB;
    private double gammaG;
    private double gammaR;

    /**
     * 3x3 matrix, identity by default.
     */
    private double[] mat;
    /**
     * White point; each coordinate defaults to 1.
     */
    private double whiteX;
    private double whiteY;
    private double whiteZ;

    /**
     * Sets the defaults that stay whenever an entry is missing: white (1, 1, 1), black (0, 0, 0),
     * gamma 1 per channel, and an identity matrix with 1 at indices 0, 4 and 8.
     */
    GfxCalRGBColorSpace()
    {
        whiteX = (whiteY = whiteZ = 1);
        blackX = (blackY = blackZ = 0);
        gammaR = (gammaG = gammaB = 1);
        mat = new double[9];

        mat[0] = 1;
        mat[1] = 0;
        mat[2] = 0;
        mat[3] = 0;
        mat[4] = 1;
        mat[5] = 0;
        mat[6] = 0;
        mat[7] = 0;
        mat[8] = 1;
    }

    /**
     * Parses a CalRGB color space.
     * 
     * @param arr
     *            The color space as a PDF array.
     * @return A newly allocated GfxCalRGBColorSpace object or null for failure.
     */
    static GfxColorSpace parse(PDFArray arr)
    {
        GfxCalRGBColorSpace calRGB;

        // Element 1 must be a dictionary; anything else logs an error and yields null.
        Object tmp = arr.get(1);
        if (!(tmp instanceof PDFDict))
        {
            PDFError.error(-1, "Bad CalRGB color space");
            return null;
        }

        // construct object
        calRGB = new GfxCalRGBColorSpace();

        PDFDict dict = (PDFDict) tmp;

        // get white point
        tmp = dict.lookup("/WhitePoint");
        {
            // If the array does not have exactly three entries, it is ignored and the defaults
            // stay. A non-number element leaves only that component at its default; for example,
            // [0.95 /X 1.09] sets whiteX and whiteZ only.
            if (tmp instanceof PDFArray && ((PDFArray) tmp).v.size() == 3)
            {
                PDFArray arr2 = (PDFArray) tmp;
                Object obj;

                if ((obj = arr2.get(0)) instanceof Number)
                {
                    calRGB.whiteX = ((Number) obj).doubleValue();
                }
                if ((obj = arr2.get(1)) instanceof Number)
                {
                    calRGB.whiteY = ((Number) obj).doubleValue();
                }
                if ((obj = arr2.get(2)) instanceof Number)
                {
                    calRGB.whiteZ = ((Number) obj).doubleValue();
                }
            }
        }

        // get black point
        tmp = dict.lookup("/BlackPoint");
        {
            if (tmp instanceof PDFArray && ((PDFArray) tmp).v.size() == 3)
            {
                PDFArray arr2 = (PDFArray) tmp;
                Object obj;

                if ((obj = arr2.get(0)) instanceof Number)
                {
                    calRGB.blackX = ((Number) obj).doubleValue();
                }
                if ((obj = arr2.get(1)) instanceof Number)
                {
                    calRGB.blackY = ((Number) obj).doubleValue();
                }
                if ((obj = arr2.get(2)) instanceof Number)
                {
                    calRGB.blackZ = ((Number) obj).doubleValue();
                }
            }
        }

        // get gamma values
        tmp = dict.lookup("/Gamma");
        {
            if (tmp instanceof PDFArray && ((PDFArray) tmp).v.size() == 3)
            {
                PDFArray arr2 = (PDFArray) tmp;
                Object obj;

                if ((obj = arr2.get(0)) instanceof Number)
                {
                    calRGB.gammaR = ((Number) obj).doubleValue();
                }
                if ((obj = arr2.get(1)) instanceof Number)
                {
                    calRGB.gammaG = ((Number) obj).doubleValue();
                }
                if ((obj = arr2.get(2)) instanceof Number)
                {
                    calRGB.gammaB = ((Number) obj).doubleValue();
                }
            }
        }

        // get matrix
        tmp = dict.lookup("/Matrix");
        {
            // Only a nine-entry /Matrix is used. Its numbers fill mat in array order, and a
            // non-number keeps the identity value at that index.
            if (tmp instanceof PDFArray && ((PDFArray) tmp).v.size() == 9)
            {
                PDFArray arr2 = (PDFArray) tmp;
                Object obj;

                for (int i = 0; i < 9; ++i)
                {
                    if ((obj = arr2.get(i)) instanceof Number)
                    {
                        calRGB.mat[i] = ((Number) obj).doubleValue();
                    }
                }
            }
        }

        return calRGB;
    }

    public Object clone()
    {
        GfxCalRGBColorSpace copy = new GfxCalRGBColorSpace();

        copy.whiteX = this.whiteX;
        copy.whiteY = this.whiteY;
        copy.whiteZ = this.whiteZ;

        copy.blackX = this.blackX;
        copy.blackY = this.blackY;
        copy.blackZ = this.blackZ;

        copy.gammaR = this.gammaR;
        copy.gammaG = this.gammaG;
        copy.gammaB = this.gammaB;

        // Copying the array stops later edits to one object's matrix from showing in the other.
        copy.mat = this.mat.clone();

        return copy;
    }

    final GfxColor getDefaultColor()
    {
        return new GfxColor();
    }

    /**
     * 3 is the position of "CalRGB" in GfxColorSpace's mode name table.
     */
    final int getMode()
    {
        return 3;
    }

    final int getNComps()
    {
        return 3;
    }

    final GfxRGB getRGB(GfxColor color)
    {
        // The components are ints, so the int overload of clip01 applies and clamping happens in
        // fixed point; for example, 70000 becomes 65536.
        return new GfxRGB(clip01(color.c[0]), clip01(color.c[1]), clip01(color.c[2]));
    }
}
