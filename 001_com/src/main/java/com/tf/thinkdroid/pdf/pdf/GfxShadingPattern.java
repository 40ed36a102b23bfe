/*
 * Represents a shading pattern: parse2 reads the Shading entry of a pattern dictionary through
 * GfxShading.parse plus an optional Matrix, and the pattern keeps its own copy of the six matrix
 * values.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxShadingPattern extends GfxPattern {

	private float[] matrix = new float[6];
	private GfxShading shading;

	GfxShadingPattern() {
		super();
	}

	private GfxShadingPattern(GfxShading shadingA, float[] matrixA) {
		super(2);
		int i;
		
		shading = shadingA;
		for (i = 0; i < 6; ++i) {
			matrix[i] = matrixA[i];
		}
	}

	static GfxShadingPattern parse2(Object patObj) {
		GfxShadingPattern pat;
		GfxShading shading;
		float[] matrixA = new float[6];
		PDFDict dict;
		Object obj1;
		int i;

		if (!(patObj instanceof PDFDict)) {
			return null;
		}

		dict = (PDFDict)patObj;

		if ((shading = GfxShading.parse(dict.lookup("/Shading"))) == null) {
			return null;
		}

		// Identity matrix by default; a six-entry Matrix overrides it, and a non-numeric entry
		// keeps the identity value at that position.
		matrixA[0] = 1; matrixA[1] = 0;
		matrixA[2] = 0; matrixA[3] = 1;
		matrixA[4] = 0; matrixA[5] = 0;
		obj1 = dict.lookup("/Matrix");
		if (obj1 instanceof PDFArray 
				&& ((PDFArray)obj1).v.size() == 6) {
			for (i = 0; i < 6; ++i) {
				Object elementObj = ((PDFArray)obj1).get(i);
				if (elementObj instanceof Number) {
					matrixA[i] = ((Number)elementObj).floatValue();
				}
			}
		}

		pat = new GfxShadingPattern(shading, matrixA);
		return pat;
	}

	public Object clone() {
		GfxShadingPattern pat;
		
		pat = new GfxShadingPattern();
		super.clone(pat);
		pat.shading = (GfxShading) shading.clone();
		pat.matrix = matrix.clone();
		
		return pat;
	}

	/**
	 * Returns the internal array, so changes made by the caller affect this pattern.
	 */
	final float[] getMatrix() {
		return matrix;
	}

	final GfxShading getShading() {
		return shading;
	}
}
