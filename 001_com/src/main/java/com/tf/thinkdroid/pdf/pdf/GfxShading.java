/*
 * Base class for shadings: parse reads ShadingType from a shading dictionary or a stream's
 * dictionary and dispatches to the subclass for that type, and subclasses such as the radial one
 * call init to fill the shared color space, background and bounding box. clone(GfxShading) copies
 * these shared fields into an instance a subclass has already created.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class GfxShading implements Cloneable {

	// shading type
	private int type;

	// color space
	private GfxColorSpace colorSpace;

	// background color
	private GfxColor background;
	private boolean hasBackground;

	// bounding box
	private GfxBBox bbox;
	private boolean hasBBox;

	GfxShading() {
	}

	GfxShading(int type) {
		this.type = type;
	}

	// Create a new shading object, read from <stream>.
	static GfxShading parse(Object shadingObj) {
		GfxShading shading;
		PDFDict dict;
		Object obj1;

		// A stream is accepted for its dictionary; anything else, including null, yields null
		// without logging.
		if (shadingObj instanceof PDFDict) {
			dict = (PDFDict)shadingObj;
		} else if (shadingObj instanceof PDFStream) {
			dict = ((PDFStream)shadingObj).getDict();
		} else {
			return null;
		}

		// ShadingType must be an Integer; any other value is rejected.
		obj1 = dict.lookup("/ShadingType");
		if (!(obj1 instanceof Integer)) {
			PDFError.error(-1, "Invalid ShadingType in shading dictionary");
			return null;
		}

		switch (((Integer)obj1).intValue()) {
		case 1:
			shading = GfxFunctionShading.parse(dict);
			break;
		case 2:
			shading = GfxAxialShading.parse(dict);
			break;
		case 3:
			shading = GfxRadialShading.parse(dict);
			break;
		case 4:
			// Types 4 to 7 read their data from the stream itself, so a bare dictionary is
			// rejected for them.
			if (shadingObj instanceof PDFStream) {
				shading = GfxGouraudTriangleShading.parse(4, dict, (PDFStream)shadingObj);
			} else {
				PDFError.error(-1, "Invalid Type 4 shading object");
				shading = null;
			}
			break;
		case 5:
			if (shadingObj instanceof PDFStream) {
				shading = GfxGouraudTriangleShading.parse(5, dict, (PDFStream)shadingObj);
			} else {
				PDFError.error(-1, "Invalid Type 5 shading object");
				shading = null;
			}
			break;
		case 6:
			if (shadingObj instanceof PDFStream) {
				shading = GfxPatchMeshShading.parse(6, dict, (PDFStream) shadingObj);
			} else {
				PDFError.error(-1, "Invalid Type 6 shading object");
				shading = null;
			}
			break;
		case 7:
			if (shadingObj instanceof PDFStream) {
				shading = GfxPatchMeshShading.parse(7, dict, (PDFStream)shadingObj);
			} else {
				PDFError.error(-1, "Invalid Type 7 shading object");
				shading = null;
			}
			break;
		default:
			PDFError.error(-1, "Unimplemented shading type " + ((Integer)obj1).intValue());
			shading = null;
			break;
		}

		return shading;
	}

	public Object clone() {
		return null;
	}

	protected final void clone(GfxShading shading) {		
		shading.type = type;
		// Color space and background are cloned unconditionally, so the source must have passed
		// init; the bounding box is skipped when none was read.
		shading.colorSpace = (GfxColorSpace) colorSpace.clone();			
		shading.background = (GfxColor) background.clone();			
		shading.hasBackground = hasBackground;
		if (bbox != null) {			
			shading.bbox = (GfxBBox) bbox.clone();
		}
		shading.hasBBox = hasBBox;
	}

	final GfxBBox getBBox() {
		return bbox;
	}

	final GfxColor getBackground() {
		return background;
	}

	final GfxColorSpace getColorSpace() {
		return colorSpace;
	}

	final boolean getHasBBox() {
		return hasBBox;
	}

	final boolean getHasBackground() {
		return hasBackground;
	}

	final int getType() {
		return type;
	}

	final boolean init(PDFDict dict) {
		Object obj1;
		Object obj2;
		int i;

		// get the color space
		if ((colorSpace = GfxColorSpace.parse(dict.lookup("/ColorSpace"))) == null) {
			PDFError.error(-1, "Bad color space in shading dictionary");
			return false;
		}

		// background color
		background = new GfxColor();
		hasBackground = false;
		obj1 = dict.lookup("/Background");
		if (obj1 instanceof PDFArray) {
			PDFArray array = (PDFArray) obj1;
			
			// Background needs exactly one entry per color component, else it is ignored and
			// hasBackground stays false; a non-numeric entry leaves that component as new GfxColor
			// set it.
			if (array.v.size() == colorSpace.getNComps()) {
				hasBackground = true;
				for (i = 0; i < colorSpace.getNComps(); ++i) {
					obj2 = array.get(i);
					if (obj2 instanceof Number) {
						background.c[i] = GfxColor.dblToCol(((Number)obj2).doubleValue());
					}
				}
			} else {
				PDFError.error(-1, "Bad Background in shading dictionary");
			}
		}

		// bbox
		hasBBox = false;
		obj1 = dict.lookup("/BBox");
		if (obj1 instanceof PDFArray) {
			PDFArray array = (PDFArray)obj1;
			
			// BBox needs four values xMin yMin xMax yMax; non-numeric entries become 0, and any
			// other length leaves hasBBox false.
			if (array.v.size() == 4) {
				hasBBox = true;
				Object bboxObj = array.get(0);
				float xMin = (bboxObj instanceof Number) ? ((Number)bboxObj).floatValue() : 0.0f;

				bboxObj = array.get(1);
				float yMin = (bboxObj instanceof Number) ? ((Number)bboxObj).floatValue() : 0.0f;

				bboxObj = array.get(2);
				float xMax = (bboxObj instanceof Number) ? ((Number)bboxObj).floatValue() : 0.0f;

				bboxObj = array.get(3);
				float yMax = (bboxObj instanceof Number) ? ((Number)bboxObj).floatValue() : 0.0f;

				bbox = new GfxBBox(xMin, yMin, xMax, yMax);
			} else {
				PDFError.error(-1, "Bad BBox in shading dictionary");
			}
		}

		return true;
	}
}
