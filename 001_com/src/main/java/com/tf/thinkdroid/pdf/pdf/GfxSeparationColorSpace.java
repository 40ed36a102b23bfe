/*
 * Models a separation color space with one tint component: parse reads the colorant name, an
 * alternate color space and a tint function from a four-element array, and getRGB runs the tint
 * through the function and asks the alternate space for the RGB value.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxSeparationColorSpace extends GfxColorSpace {
	private String name;
	private GfxColorSpace alt;
	private Function func;
	private boolean nonMarking;

	GfxSeparationColorSpace() {
		super();
	}

	private GfxSeparationColorSpace(String nameA, GfxColorSpace altA, Function funcA) {
		super();
		name = nameA;
		alt = altA;
		func = funcA;
		// parse strips the leading slash from the name, so this matches a colorant written as
		// None.
		nonMarking = name.equals("None");
	}

	static GfxColorSpace parse(PDFArray arr) {
		String nameA;
		GfxColorSpace altA;
		Function funcA;
		GfxSeparationColorSpace cs;
		Object nameObj;

		if (arr.v.size() != 4) {
			PDFError.error(-1, "Bad Separation color space");
			return null;
		}
		nameObj = arr.get(1);
		// Entry 1 must be a name string starting with a slash, which is removed before it is
		// stored.
		if (!(nameObj instanceof String) || !((String) nameObj).startsWith("/")) {
			PDFError.error(-1, "Bad Separation color space (name)");
			return null;
		}

		nameA = ((String) nameObj).substring(1);
		if ((altA = GfxColorSpace.parse(arr.get(2))) == null) {
			PDFError.error(-1, "Bad Separation color space (alternate color space)");
			return null;
		}
		if ((funcA = Function.parse(arr.get(3))) == null) {
			return null;
		}
		cs = new GfxSeparationColorSpace(nameA, altA, funcA);
		return cs;
	}

	public Object clone() {
		GfxSeparationColorSpace cs;

		cs = new GfxSeparationColorSpace();
		cs.name = name;
		cs.alt = (GfxColorSpace) alt.clone();
		cs.func = (Function) func.clone();
		cs.nonMarking = nonMarking;
		return cs;
	}

	final GfxColorSpace getAlt() {
		return alt;
	}

	final GfxColor getDefaultColor() {
		GfxColor color = new GfxColor();
		color.c[0] = 65536;
		return color;
	}

	final Function getFunc() {
		return func;
	}

	final int getMode() {
		return 8;
	}

	final int getNComps() {
		return 1;
	}

	final String getName() {
		return name;
	}

	final GfxRGB getRGB(GfxColor color) {
		double[] in = new double[1];
		double[] out = new double[32];
		GfxColor color2;
		int i;

		in[0] = GfxColor.colToDbl(color.c[0]);
		func.transform(in, out);
		color2 = new GfxColor();
		// Only as many function outputs as the alternate space has components are copied; with
		// three, out[0..2] become c[0..2] and the rest keep the values new GfxColor gave them.
		for (i = 0; i < alt.getNComps(); ++i) {
			color2.c[i] = GfxColor.dblToCol(out[i]);
		}
		return alt.getRGB(color2);
	}

	final boolean isNonMarking() {
		return nonMarking;
	}
}
