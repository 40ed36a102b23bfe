/*
 * Holds a type 3 shading read from a shading dictionary: two centre-and-radius triples, a
 * parameter domain, one or more functions and two extend flags. parse checks each entry and
 * supplies defaults, then passes the dictionary to the base-class init for color space, background
 * and bounding box. getColor maps a parameter t through the functions to a color, and the
 * accessors expose the parsed values.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxRadialShading extends GfxShading {

	private float x0;
	private float y0;
	private float r0;
	private float x1;
	private float y1;
	private float r1;
	private float t0;
	private float t1;
	private Function[] funcs;
	private int nFuncs;
	private boolean extend0;
	private boolean extend1;

	GfxRadialShading() {
		super();
	}

	private GfxRadialShading(float x0A, float y0A, float r0A, float x1A,
			float y1A, float r1A, float t0A, float t1A,
			Function[] funcsA, int nFuncsA, boolean extend0A, boolean extend1A) {
		super(3);
		
		this.x0 = x0A;
		this.y0 = y0A;
		this.r0 = r0A;
		this.x1 = x1A;
		this.y1 = y1A;
		this.r1 = r1A;
		this.t0 = t0A;
		this.t1 = t1A;
		this.funcs = funcsA;
		this.nFuncs = nFuncsA;
		this.extend0 = extend0A;
		this.extend1 = extend1A;
	}

	// Construct a radial shading object.
	static GfxRadialShading parse(PDFDict dict) {
		Object obj1;
		// Fixed capacity of 32 functions; parse rejects a larger array, so nFuncs never exceeds
		// this length.
		Function[] funcsA = new Function[32];
		int nFuncsA;
		float x0A, y0A, r0A, x1A, y1A, r1A, t0A, t1A;
		boolean extend0A, extend1A;
		int i;
		GfxRadialShading shading;

		// get coords
		obj1 = dict.lookup("/Coords");
		if (!(obj1 instanceof PDFArray) || ((PDFArray) obj1).v.size() != 6) {
			PDFError.error(-1, "Missing or invalid Coords in shading dictionary");
			return null;
		}

		// Coords must hold exactly six entries, read as x0 y0 r0 x1 y1 r1; a non-numeric entry
		// becomes 0 rather than failing the parse.
		Object coordsObj = ((PDFArray) obj1).get(0);
		x0A = (coordsObj instanceof Number) ? ((Number) coordsObj).floatValue() : 0.0f;

		coordsObj = ((PDFArray) obj1).get(1);
		y0A = (coordsObj instanceof Number) ? ((Number) coordsObj).floatValue() : 0.0f;

		coordsObj = ((PDFArray) obj1).get(2);
		r0A = (coordsObj instanceof Number) ? ((Number) coordsObj).floatValue() : 0.0f;

		coordsObj = ((PDFArray) obj1).get(3);
		x1A = (coordsObj instanceof Number) ? ((Number) coordsObj).floatValue() : 0.0f;

		coordsObj = ((PDFArray) obj1).get(4);
		y1A = (coordsObj instanceof Number) ? ((Number) coordsObj).floatValue() : 0.0f;

		coordsObj = ((PDFArray) obj1).get(5);
		r1A = (coordsObj instanceof Number) ? ((Number) coordsObj).floatValue() : 0.0f;

		// get domain
		obj1 = dict.lookup("/Domain");
		// Domain defaults to 0..1 when it is missing or not a two-element array; a non-numeric
		// second entry falls back to 1.
		if (obj1 instanceof PDFArray && ((PDFArray) obj1).v.size() == 2) {
			Object t0Obj = ((PDFArray) obj1).get(0);
			t0A = (t0Obj instanceof Number) ? ((Number) t0Obj).floatValue() : 0.0f;

			Object t1Obj = ((PDFArray) obj1).get(1);
			t1A = (t1Obj instanceof Number) ? ((Number) t1Obj).floatValue() : 1.0f;
		} else {
			t0A = 0.0f;
			t1A = 1.0f;
		}

		// get function
		obj1 = dict.lookup("/Function");
		// An array supplies one function per color component, and any entry that fails to parse
		// aborts the whole shading; otherwise the single object is parsed as one function that
		// yields every component.
		if (obj1 instanceof PDFArray) {
			nFuncsA = ((PDFArray) obj1).v.size();
			if (nFuncsA > 32) {
				PDFError.error(-1, "Invalid Function array in shading dictionary");
				return null;
			}
			
			for (i = 0; i < nFuncsA; ++i) {
				if ((funcsA[i] = Function.parse(((PDFArray) obj1).get(i))) == null) {
					return null;
				}
			}
		} else {
			nFuncsA = 1;
			if ((funcsA[0] = Function.parse(obj1)) == null) {
				return null;
			}
		}

		// get extend
		extend0A = extend1A = false;
		// Both flags stay false unless Extend is a two-element array; non-boolean entries also
		// count as false.
		obj1 = dict.lookup("/Extend");
		if (obj1 instanceof PDFArray && ((PDFArray) obj1).v.size() == 2) {
			Object extend0Obj = ((PDFArray) obj1).get(0);
			extend0A = (extend0Obj instanceof Boolean) ? ((Boolean) extend0Obj).booleanValue() : false;

			Object extend1Obj = ((PDFArray) obj1).get(1);
			extend1A = (extend1Obj instanceof Boolean) ? ((Boolean) extend1Obj).booleanValue() : false;
		}

		shading = new GfxRadialShading(x0A, y0A, r0A,
					     x1A, y1A, r1A,
					     t0A, t1A,
					     funcsA, nFuncsA,
					     extend0A, extend1A);
		// init fills the color space, background and bounding box; a bad color space makes the
		// whole parse return null.
		if (!shading.init(dict))
		  return null;

		return shading;
	}

	public Object clone() {
		GfxRadialShading shading;
		int i;

		shading = new GfxRadialShading();
		super.clone(shading);
		shading.x0 = x0;
		shading.y0 = y0;
		shading.r0 = r0;
		shading.x1 = x1;
		shading.y1 = y1;
		shading.r1 = r1;
		shading.t0 = t0;
		shading.t1 = t1;
		// The copy keeps the full array length, 32 after parse, and leaves the unused null slots
		// null.
		shading.funcs = new Function[funcs.length];
		for (i = funcs.length - 1; i >= 0; --i) {
			if (funcs[i] != null) {
				shading.funcs[i] = (Function) funcs[i].clone();
			}
		}
		shading.nFuncs = nFuncs;
		shading.extend0 = extend0;
		shading.extend1 = extend1;

		return shading;
	}

	final GfxColor getColor(double t) {
		double[] in = new double[1];
		double[] out = new double[32];
		GfxColor color;
		int i;

		color = new GfxColor();
		// Zeroed so components that a function does not write come out as 0.
		for (i = 0; i < 32; ++i) {
			out[i] = 0;
		}
		
		in[0] = t;
		// A single function yields every component at once, so all 32 outputs are copied. With
		// several functions each one returns its value in out[0], which becomes component i; for
		// example three functions give c[0], c[1] and c[2] at parameter t. out is not cleared
		// between calls, but only out[0] is read.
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

	final float getCoordR0() {
		return r0;
	}

	final float getCoordR1() {
		return r1;
	}

	final float getCoordX0() {
		return x0;
	}

	final float getCoordX1() {
		return x1;
	}

	final float getCoordY0() {
		return y0;
	}

	final float getCoordY1() {
		return y1;
	}

	final float getDomain0() {
		return t0;
	}

	final float getDomain1() {
		return t1;
	}

	final boolean getExtend0() {
		return extend0;
	}

	final boolean getExtend1() {
		return extend1;
	}
}
