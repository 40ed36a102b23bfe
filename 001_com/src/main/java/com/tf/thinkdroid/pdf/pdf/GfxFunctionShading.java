/*
 * Turns a PDF function-based shading dictionary into domain bounds, a six-entry transform matrix
 * and up to 32 functions, then gives the colour at a point in that domain. parse reads /Domain,
 * /Matrix and /Function, fills in defaults where entries are missing, builds the instance, and
 * returns null if the superclass init rejects the dictionary. getColor passes (x, y) to the
 * functions to fill the colour components. clone gives the copy its own matrix array and its own
 * clone of each non-null function.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * PDF Function based shading
 */
class GfxFunctionShading extends GfxShading {
	// number of functions
    private int nFuncs;
    
    // parameters for mapping from user coords to function domain
    private float x0, y0, x1, y1;

    // transform matrix
    private float[] matrix;

    // the function(s)
    private Function[] funcs;

    // CONSTRUCTOR

    /**
     * Constructor
     * 
     * @param x0A
     * @param y0A
     * @param x1A
     * @param y1A
     * @param matrixA
     * @param funcsA
     * @param nFuncsA
     */
    private GfxFunctionShading(
        float x0A, float y0A, float x1A, float y1A,
        float[] matrixA, Function[] funcsA, int nFuncsA)
    {
        super(1);
        x0 = x0A;  y0 = y0A;
        x1 = x1A;  y1 = y1A;
        matrix = matrixA;
        funcs = funcsA;
        nFuncs = nFuncsA;
    }

    /** dummy */
    GfxFunctionShading() {
    }

    // END CONSTRUCTOR

    /**
     * Create
     * 
     * @param shadingDict
     * @return the shading, or null if the dictionary is invalid
     */
    static GfxFunctionShading parse(PDFDict shadingDict) {
        // domain parameters
        float x0A, y0A, x1A, y1A;
        Object obj1 = shadingDict.lookup("/Domain");
        // get domain
        if ((obj1 instanceof PDFArray) && ((PDFArray) obj1).v.size() == 4) {
        	// /Domain is laid out as [x0 x1 y0 y1], so index 2 is read as y0 and index 1 as x1;
        	// for example [0 10 5 20] gives x0=0, x1=10, y0=5, y1=20, and a non-numeric entry
        	// falls back to 0 for a start or 1 for an end.
        	Object obj2 = ((PDFArray) obj1).get(0);
        	x0A = obj2 instanceof Number ? ((Number) obj2).floatValue() : 0.0F;
        	obj2 = ((PDFArray) obj1).get(2);
        	y0A = obj2 instanceof Number ? ((Number) obj2).floatValue() : 0.0F;
        	obj2 = ((PDFArray) obj1).get(1);
        	x1A = obj2 instanceof Number ? ((Number) obj2).floatValue() : 1.0F;
            obj2 = ((PDFArray) obj1).get(3);
        	y1A = obj2 instanceof Number ? ((Number) obj2).floatValue() : 1.0F;
        } else {
        	// A missing /Domain or one without exactly four entries makes the domain the unit
        	// square.
        	x0A = 0.0F;  y0A = 0.0F;
        	x1A = 1.0F;  y1A = 1.0F;
        }

        // transform matrix
        float[] matrixA = new float[6];
        // Starts as the identity matrix; a six-entry /Matrix overwrites only its numeric entries,
        // so a non-numeric entry keeps its identity value.
        matrixA[0] = 1;  matrixA[1] = 0;
        matrixA[2] = 0;  matrixA[3] = 1;
        matrixA[4] = 0;  matrixA[5] = 0;
        obj1 = shadingDict.lookup("/Matrix");
        // get transform matrix
        if ((obj1 instanceof PDFArray) && ((PDFArray) obj1).v.size() == 6) {
            for (int i = 0; i < 6; ++i) {
            	Object obj2 = ((PDFArray) obj1).get(i);
            	if (obj2 instanceof Number) {
            		matrixA[i] = ((Number) obj2).floatValue();
            	}
            }
        }
        

        // get function(s)
        Function[] funcsA = new Function[32];
        // The fixed capacity of 32 matches the 32-slot output buffer and component loop in
        // getColor.
        int nFuncsA = 0;
        obj1 = shadingDict.lookup("/Function");
        if (obj1 instanceof PDFArray) {
            nFuncsA = ((PDFArray) obj1).v.size();
            // An array with more than 32 functions is rejected; an empty array leaves nFuncs at 0.
            if (nFuncsA > 32) {
                PDFError.error(-1,
                    "Invalid Function array in shading dictionary");
                return null;
            }
            for (int i = 0; i < nFuncsA; i++) {
                // Any entry that fails to parse makes the whole shading fail.
                if ((funcsA[i] = Function.parse(((PDFArray) obj1).get(i))) == null) {
                    return null;
                }
            }
        } else {
            // A /Function that is not an array is treated as a single function.
            nFuncsA = 1;
            if ((funcsA[0] = Function.parse(obj1)) == null) {
                return null;
            }
        }
        GfxFunctionShading shading = new GfxFunctionShading(x0A, y0A,
                x1A, y1A, matrixA, funcsA,
                nFuncsA);
        if (!shading.init(shadingDict)) {
            shading = null;
        }
        return shading;
    }

    /**
     * Copy
     */
    @Override
    public Object clone() {
        // The no-argument constructor creates an empty object, and super.clone copies the
        // base-class state into it.
        GfxFunctionShading shading = new GfxFunctionShading();
        super.clone(shading);
        shading.x0 = x0;  shading.y0 = y0;
        shading.x1 = x1;  shading.y1 = y1;
        shading.matrix = matrix.clone();
        
        // The new array has the full length of the old one, so slots past nFuncs stay null as in
        // the source.
        Function[] _funcs = new Function[funcs.length];
        
        shading.funcs = _funcs;
        for (int i = funcs.length - 1; i >= 0; --i) {
        	if (funcs[i] != null) {
        		_funcs[i] = (Function)funcs[i].clone();
        	}
        }
        
        shading.nFuncs = nFuncs;
        
        return shading;
    }

    // PUBLIC METHOD

    /**
     * The color at position x, y
     * 
     * @param x
     * @param y
     * @return the color
     */
    final GfxColor getColor(double x, double y) {
        // Output slots a function does not write stay 0, and those zeros become the remaining
        // colour components.
        double[] in = new double[2], out = new double[32];
        int i;

        GfxColor color = new GfxColor();
        for (i = 0; i < 32; ++i) {
            out[i] = 0;
        }
        in[0] = x;
        in[1] = y;
        // One function fills the components straight from its outputs, so a function with three
        // outputs sets c[0..2]. With several functions, function i sets component i from its first
        // output only. For example, three functions set c[0], c[1] and c[2]. The shared out buffer
        // is overwritten on each pass.
        if (nFuncs == 1) {
            funcs[0].transform(in, out);
            for (i = 0; i < 32; ++i) {
                color.c[i] = GfxColor.dblToCol(out[i]);
            }
        } else {
            for (i = 0; i < nFuncs; ++i) {
                funcs[i].transform(in, out);
                color.c[i] = GfxColor.dblToCol(out[0]);
            }
        }
        return color;
    }

    /**
     * X domain start
     */
    final float getDomainX0() {
        // Returns the first /Domain entry, or 0 by default.
        return x0;
    }

    /**
     * X domain end
     */
    final float getDomainX1() {
        return x1;
    }

    /**
     * Y domain start
     */
    final float getDomainY0() {
        return y0;
    }

    /**
     * Y domain end
     */
    final float getDomainY1() {
        return y1;
    }

    final float[] getMatrix() {
        // Returns the stored array itself, not a copy, so changes made by a caller change this
        // shading.
        return matrix;
    }
}
