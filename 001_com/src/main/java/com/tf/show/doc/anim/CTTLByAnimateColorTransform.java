/*
 * Holds the by change of a color animation as a child node, either an RGB change under "rgb" or an
 * HSL change under "hsl".
 */
package com.tf.show.doc.anim;

/**
 * The change of a color animation (p:by): in RGB or in HSL.
 */
public class CTTLByAnimateColorTransform extends DocElement {
	@Information("com.tf.show.doc.anim.CTTLByRgbColorTransform")
	static final String TAG_RGB = "rgb";
	@Information("com.tf.show.doc.anim.CTTLByHslColorTransform")
	static final String TAG_HSL = "hsl";

	public CTTLByAnimateColorTransform(String name) {
		super(name);
	}

	/**
	 * Reads only the "hsl" child; an RGB change set through setRGB is not seen here.
	 */
	public CTTLByHslColorTransform getHSL() {
		return (CTTLByHslColorTransform) getChildNode(TAG_HSL);
	}

	public void setHSL(CTTLByHslColorTransform value) {
		setChildNode(TAG_HSL, value);
	}

	public CTTLByRgbColorTransform getRGB() {
		return (CTTLByRgbColorTransform) getChildNode(TAG_RGB);
	}

	public void setRGB(CTTLByRgbColorTransform value) {
		setChildNode(TAG_RGB, value);
	}
}
