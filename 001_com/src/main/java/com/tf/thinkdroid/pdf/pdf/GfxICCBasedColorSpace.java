package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

/**
 * Represents an ICC based color space.
 */
class GfxICCBasedColorSpace extends GfxColorSpace {
	// number of components
    private int nComps;
    
    // alternate color space
    private GfxColorSpace alt;
    
    // range for each component
    private double[] rangeMin = new double[4];
    private double[] rangeMax = new double[4];
    
    // the ICC profile stream
    private PDFRef iccProfileStream;

    /**
     * Constructor
     * 
     * @param n number of components
     * @param altA alternate color space
     * @param iccProfileStreamA ICC profile stream
     */
    private GfxICCBasedColorSpace(int n, GfxColorSpace altA, PDFRef iccProfileStreamA) {
        this.nComps = n;
        this.alt = altA;
        this.iccProfileStream = iccProfileStreamA;
        // The range arrays hold at least 4 entries, and every component defaults to a range of 0
        // to 1.
        int size = Math.max(n, 4);
        rangeMin = new double[size];
        rangeMax = new double[size];
        Arrays.fill(rangeMin, 0);
        Arrays.fill(rangeMax, 1);
    }

    /**
     * DUMMY
     */
    GfxICCBasedColorSpace() {
    }
    
    // PUBLIC METHOD

    /**
     * Parse ICC based
     * 
     * @param arr
     * @return the color space, or null if it is invalid
     */
    static GfxColorSpace parse(PDFArray arr) {
        PDFRef iccProfileStreamA;
        GfxColorSpace altA;
        int nCompsA;

        // getNF keeps the reference unresolved. A stream given directly rather than by reference
        // is recorded as reference 0 0.
        Object obj = arr.getNF(1);
        if (obj instanceof PDFRef) {
            iccProfileStreamA = (PDFRef)obj;
        } else {
            iccProfileStreamA = new PDFRef(0,0);
        }

        Object obj2 = arr.get(1);
        if (!(obj2 instanceof PDFStream)) {
            PDFError.error(-1, "Bad ICCBased color space (stream)");
            return null;
        }
        PDFDict dict = ((PDFStream)obj2).getDict();
        
        if (!((obj2 = dict.lookup("/N")) instanceof Integer)) {
            PDFError.error(-1, "Bad ICCBased color space (N)");
            return null;
        }
        nCompsA = ((Integer)obj2).intValue();
        // Too large an N is clamped to 32 with an error logged, rather than rejecting the color
        // space.
        if (nCompsA > 32) {
            PDFError.error(-1, "ICCBased color space with too many (" +
                         nCompsA + " > 32) components");
            nCompsA = 32;
        }
        Object alternateObj = dict.lookup("/Alternate");
        // fall back to a device space when the alternate is missing or unparsable
        if (alternateObj == null || (altA = GfxColorSpace.parse(alternateObj)) == null) {
            // The fallback only exists for N of 1, 3 or 4. Any other N without a usable /Alternate
            // is rejected.
            switch (nCompsA) {
            case 1:
                altA = new GfxDeviceGrayColorSpace();
                break;
            case 3:
                altA = new GfxDeviceRGBColorSpace();
                break;
            case 4:
                altA = new GfxDeviceCMYKColorSpace();
                break;
            default:
                PDFError.error(-1, "Bad ICCBased color space - invalid N");
                return null;
            }
        }

        // create ColorSpace instance
        GfxICCBasedColorSpace cs = new GfxICCBasedColorSpace(nCompsA, altA,
                                               iccProfileStreamA);
        
        // get range
        
        obj2 = dict.lookup("/Range");
        // /Range is applied only when it has exactly 2*N entries. A non-numeric entry keeps its
        // default bound.
        if (obj2 instanceof PDFArray && ((PDFArray)obj2).v.size() == nCompsA * 2) {
            PDFArray rangeArr = (PDFArray)obj2;
            for (int i = 0; i < nCompsA; ++i) {
            	Object object = rangeArr.get(i * 2);
            	if (object instanceof Number) {
            		cs.rangeMin[i] = ((Number)object).doubleValue();
            	}
            	object = rangeArr.get(i * 2 + 1);
            	if (object instanceof Number) {
            		cs.rangeMax[i] = ((Number)object).doubleValue();
            	}
            }
        }
        
        return cs;
    }

    /**
     * Copy
     */
    @Override
    public Object clone() {
    	GfxICCBasedColorSpace colorspace = new GfxICCBasedColorSpace();
    	colorspace.nComps = nComps;
    	// The alternate space and the range arrays are deep-copied, and the profile reference is
    	// rebuilt from its num and gen.
    	colorspace.alt = (GfxColorSpace)alt.clone();
    	colorspace.rangeMin = rangeMin.clone();
    	colorspace.rangeMax = rangeMax.clone();
    	colorspace.iccProfileStream = new PDFRef(iccProfileStream.num, iccProfileStream.gen);
    	
    	return colorspace;
    }
    
    /**
     * Return default color
     */
    @Override
    final GfxColor getDefaultColor() {
        GfxColor color = new GfxColor();
        for (int i = 0; i < nComps; ++i) {
            // Each component defaults to 0 unless 0 lies outside its range, in which case the
            // nearer bound is used. For example, a range of 0.2 to 1 gives 0.2.
            if (rangeMin[i] > 0) {
                color.c[i] = GfxColor.dblToCol(rangeMin[i]);
            } else if (rangeMax[i] < 0) {
                color.c[i] = GfxColor.dblToCol(rangeMax[i]);
            }
        }
        return color;
    }

    /**
     * Get default color decode array
     */
    @Override
    final double[] getDefaultDecodeLow(int i) {
        return alt.getDefaultDecodeLow(i);
    }

    /**
     * Get default color decode array
     */
    @Override
    final double[] getDefaultDecodeRange(int i) {
        return alt.getDefaultDecodeRange(i);
    }

    /**
     * Get the color mode
     */
    @Override
    final int getMode() {
        return 6;
    }

    /**
     * Get the number of components
     */
    @Override
    final int getNComps() {
        return nComps;
    }

    /**
     * Converts a color to RGB through the alternate color space
     * 
     * @param color
     * @return GfxRGB
     */
    @Override
    final GfxRGB getRGB(GfxColor color) {
    	// The ICC profile plays no part here; the conversion to RGB comes entirely from the
    	// alternate space.
    	return alt.getRGB(color);
    }

    // END PUBLIC METHOD
}
