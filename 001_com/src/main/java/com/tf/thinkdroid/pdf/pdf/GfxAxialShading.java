/*
 * Turns an axial shading dictionary into two end points, a parameter domain, one or more functions
 * and two extend flags, and maps a parameter value to a color through those functions. parse reads
 * /Coords, /Domain, /Function and /Extend in that order, builds the object through the private
 * constructor, then runs init on the same dictionary; any failure along the way returns null.
 * After parsing, callers read the geometry through the getters and colors through getColor, and
 * clone copies every field, cloning each non-null function.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * This class represents axial shadings.
 * 
 */
class GfxAxialShading extends GfxShading {
	private float x0, y0, x1, y1;
	private float t0, t1;
	private Function[] funcs;
	private int nFuncs;
	private boolean extend0, extend1;

	GfxAxialShading() {
	}

	private GfxAxialShading(float x0A, float y0A, float x1A, float y1A,
			float t0A, float t1A, Function[] funcsA, int nFuncsA,
			boolean extend0A, boolean extend1A) {
		super(2);
		x0 = x0A;
		y0 = y0A;
		x1 = x1A;
		y1 = y1A;
		t0 = t0A;
		t1 = t1A;
		funcs = funcsA;
		nFuncs = nFuncsA;
		extend0 = extend0A;
		extend1 = extend1A;
	}

	static GfxAxialShading parse(PDFDict dict) {
		GfxAxialShading shading;
		float x0, y0, x1, y1;
		float t0, t1;
		// Thirty-two slots match the limit checked below; slots at or past nFuncs stay null.
		Function[] funcs = new Function[32];
		int nFuncs;
		boolean extend0, extend1;

		Object obj1 = dict.lookup("/Coords");
		if ((obj1 instanceof PDFArray) == false
				|| ((PDFArray) obj1).v.size() != 4) {
			PDFError.error(-1, "Missing or invalid Coords in shading dictionary");
			return null;
		}

		Object obj2 = null;
		// A non-numeric coordinate silently becomes 0; only a missing /Coords or one whose size is
		// not 4 rejects the dictionary.
		x0 = (((obj2 = ((PDFArray) obj1).get(0)) instanceof Number) ? ((Number) obj2)
				.floatValue()
				: 0);
		y0 = (((obj2 = ((PDFArray) obj1).get(1)) instanceof Number) ? ((Number) obj2)
				.floatValue()
				: 0);
		x1 = (((obj2 = ((PDFArray) obj1).get(2)) instanceof Number) ? ((Number) obj2)
				.floatValue()
				: 0);
		y1 = (((obj2 = ((PDFArray) obj1).get(3)) instanceof Number) ? ((Number) obj2)
				.floatValue()
				: 0);

		// The domain defaults to 0..1 and is replaced only by a two-element /Domain array, each
		// non-numeric element keeping its own default.
		t0 = 0;
		t1 = 1;
		obj1 = dict.lookup("/Domain");
		if ((obj1 instanceof PDFArray) == true
				&& ((PDFArray) obj1).v.size() == 2) {
			obj2 = ((PDFArray) obj1).get(0);
			t0 = (obj2 instanceof Number) ? ((Number) obj2).floatValue() : t0;

			obj2 = ((PDFArray) obj1).get(1);
			t1 = (obj2 instanceof Number) ? ((Number) obj2).floatValue() : t1;
		}

		// When /Function is not an array it is parsed as one function, so a missing entry reaches
		// Function.parse, which reports an error and returns null, failing the whole shading.
		obj1 = dict.lookup("/Function");
		if (obj1 instanceof PDFArray) {
			nFuncs = ((PDFArray) obj1).v.size();
			if (nFuncs > 32) {
				PDFError.error(-1,
						"Invalid Function array in shading dictionary");
				return null;
			}
			for (int i = 0; i < nFuncs; ++i) {
				if ((funcs[i] = Function.parse(((PDFArray) obj1).get(i))) == null) {
					return null;
				}
			}
		} else {
			nFuncs = 1;
			if ((funcs[0] = Function.parse(obj1)) == null) {
				return null;
			}
		}

		extend0 = extend1 = false;
		obj1 = dict.lookup("/Extend");
		if ((obj1 instanceof PDFArray) == true
				&& ((PDFArray) obj1).v.size() == 2) {
			obj2 = ((PDFArray) obj1).get(0);
			// Each flag stays false unless /Extend is a two-element array and that element is a
			// Boolean.
			extend0 = (obj2 instanceof Boolean) ? (Boolean) obj2 : extend0;

			obj2 = ((PDFArray) obj1).get(1);
			extend1 = (obj2 instanceof Boolean) ? (Boolean) obj2 : extend1;

		}

		shading = new GfxAxialShading(x0, y0, x1, y1, t0, t1, funcs, nFuncs,
				extend0, extend1);
		// An object whose init fails is dropped, so callers see the same null as for a parse
		// error.
		if (!shading.init(dict)) {
			shading = null;
		}
		return shading;
	}

	public Object clone() {
		GfxAxialShading shading;

		shading = new GfxAxialShading();
		// Call base clone
		super.clone(shading);

		shading.x0 = x0;
		shading.y0 = y0;
		shading.x1 = x1;
		shading.y1 = y1;
		shading.t0 = t0;
		shading.t1 = t1;

		shading.funcs = new Function[funcs.length];

		// Walks all slots of the array, not just nFuncs, skipping the null ones.
		for (int i = funcs.length - 1; i >= 0; --i) {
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
		GfxColor color = new GfxColor();

		for (int i = 0; i < 32; ++i) {
			out[i] = 0;
		}
		in[0] = t;
		// One function supplies every component from its outputs; with several, each function
		// supplies one component from its first output, e.g. three functions at t = 0.5 fill c[0],
		// c[1] and c[2] from funcs[0], funcs[1] and funcs[2].
		if (nFuncs == 1) {
			funcs[0].transform(in, out);
			for (int i = 0; i < 32; ++i) {
				color.c[i] = GfxColor.dblToCol(out[i]);
			}
		} else {
			for (int i = 0; i < nFuncs; ++i) {
				funcs[i].transform(in, out);
				color.c[i] = GfxColor.dblToCol(out[0]);
			}
		}
		return color;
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
