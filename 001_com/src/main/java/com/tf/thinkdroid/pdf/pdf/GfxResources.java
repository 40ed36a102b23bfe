/*
 * Holds one level of resource dictionaries and links to the enclosing level through next, forming
 * a stack. The constructor takes the font, XObject, color space, pattern, shading and ExtGState
 * dictionaries from the resource dictionary, leaving each null when absent or of the wrong type.
 * Every lookup walks from this level outward and returns the first match, so inner resources
 * shadow outer ones with the same name; a miss at all levels logs an error and yields null for
 * fonts, patterns, shadings and XObjects.
 */
package com.tf.thinkdroid.pdf.pdf;

final class GfxResources {

	XRef xref; // the xref table for this PDF file
	GfxFontDict fonts;    // [opt]
	PDFDict xObjDict;  // [opt]

	private PDFDict colorSpaceDict; // [opt]
	private GfxDeviceGrayColorSpace deviceGrayColorSpace;
	private GfxDeviceRGBColorSpace deviceRGBColorSpace;
	private GfxDeviceCMYKColorSpace deviceCMYKColorSpace;
	private PDFDict patternDict;    // [opt]
	PDFDict shadingDict;     // [opt]
	PDFDict gStateDict;      // [opt]

	// true if the XObject dictionary has 50 or more entries
	private boolean bNoImages;

	GfxResources next; // next one up the stack

	// Constructor.
	GfxResources(XRef xRefA, PDFDict resDict, GfxResources nextA, OutputDev output, int maxProgressCount, int fontNestLevel) {
		Object obj1;

		this.xref = xRefA;
		fonts = null;
		xObjDict = null;
		colorSpaceDict = null;
		patternDict = null;
		shadingDict = null;
		gStateDict = null;
		bNoImages = false;

		// build font dictionary
		if (resDict != null) {
			// Progress is reported only when an output device is given and fontNestLevel is
			// positive.
			if (output != null) {
				if (fontNestLevel > 0) {
					output.updateProgress(6, 3);
				}
			}
			
			// lookupNF can return the PDFRef itself here: a referenced dictionary is fetched and
			// passed along with its reference, while an inline dictionary gets a null reference.
			// The fifth argument caps the nest level at 3.
			obj1 = resDict.lookupNF("/Font");
			if (obj1 instanceof PDFRef) {
				Object fontDictObj = xref.fetch((PDFRef) obj1);
				if (fontDictObj instanceof PDFDict) {
					fonts = new GfxFontDict(xref, (PDFRef) obj1, (PDFDict) fontDictObj, 
							output, Math.min(fontNestLevel, 3), fontNestLevel);
				}
			} else if (obj1 instanceof PDFDict) {
				fonts = new GfxFontDict(xref, null, (PDFDict) obj1, 
						output, Math.min(fontNestLevel, 3), fontNestLevel);
			}

			obj1 = resDict.lookup("/XObject");
			if (obj1 instanceof PDFDict) {
				xObjDict = (PDFDict)obj1;
				if (xObjDict.size() >= 50) {
					bNoImages = true;
				}
			}

			obj1 = resDict.lookup("/ColorSpace");
			if (obj1 instanceof PDFDict) {
				colorSpaceDict = (PDFDict)obj1;
			}

			obj1 = resDict.lookup("/Pattern");
			if (obj1 instanceof PDFDict) {
				patternDict = (PDFDict)obj1;
			}

			obj1 = resDict.lookup("/Shading");
			if (obj1 instanceof PDFDict) {
				shadingDict = (PDFDict)obj1;
			}

			obj1 = resDict.lookup("/ExtGState");
			if (obj1 instanceof PDFDict) {
				gStateDict = (PDFDict)obj1;
			}
		}

		next = nextA;
	}

	// Parse a color space, reusing the first instance of each device
	// color space.  Returns null if parsing fails.
	final GfxColorSpace getColorSpaceViaNameCache(Object nameObj) {
		GfxColorSpace colorSpace;

		// Each call parses anew, but the first instance of each device gray, RGB or CMYK class is
		// kept and returned for later matches, so repeated DeviceRGB names share one object and
		// the fresh parse is dropped. Other color spaces are returned as parsed.
		colorSpace = GfxColorSpace.parse(nameObj);
		if (colorSpace instanceof GfxDeviceGrayColorSpace) {
			if (deviceGrayColorSpace == null) {
				deviceGrayColorSpace = (GfxDeviceGrayColorSpace)colorSpace;
			} else {
				colorSpace = deviceGrayColorSpace;
			}
		} else if (colorSpace instanceof GfxDeviceRGBColorSpace) {
			if (deviceRGBColorSpace == null) {
				deviceRGBColorSpace = (GfxDeviceRGBColorSpace)colorSpace;
			} else {
				colorSpace = deviceRGBColorSpace;
			}
		} else if (colorSpace instanceof GfxDeviceCMYKColorSpace) {
			if (deviceCMYKColorSpace == null) {
				deviceCMYKColorSpace = (GfxDeviceCMYKColorSpace)colorSpace;
			} else {
				colorSpace = deviceCMYKColorSpace;
			}
		}
		
		return colorSpace;
	}

	// Look for a color space in the ref cache. If it is not found, call
	// GfxColorSpace::parse() to create a new one, and store it in the
	// ref cache.
	final GfxColorSpace getColorSpaceViaRefCache(PDFRef colorSpaceRef) {
		GfxResources res;
		GfxColorSpace colorSpace = null;

		// The xref object cache, keyed by object number alone, is used only if some level has a
		// ColorSpace dictionary; a failed parse at one level moves on and tries again at the next.
		for (res = this; res != null; res = res.next) {
			if (res.colorSpaceDict != null) {
				colorSpace = (GfxColorSpace) xref.objCacheGet(colorSpaceRef.num);
				if (colorSpace == null) {
					colorSpace = GfxColorSpace.parse(xref.fetch(colorSpaceRef));
					if (colorSpace != null) {
						xref.objCachePut(colorSpaceRef.num, colorSpace);
					}
				}
				if (colorSpace != null) {
					return colorSpace;
				}
			}
		}
		
		// Reached when no level has a ColorSpace dictionary or every attempt failed; the space is
		// then parsed directly and not cached.
		return (colorSpace != null) ? colorSpace : GfxColorSpace.parse(xref.fetch(colorSpaceRef));
	}

	final Object lookupColorSpaceNF(String name) {
		Object colorSpaceRef;
		GfxResources res;

		for (res = this; res != null; res = res.next) {
			if (res.colorSpaceDict != null) {
				// The entry is returned as lookupNF gives it, which may be a PDFRef; unlike the
				// other lookups, a miss here logs nothing.
				colorSpaceRef = res.colorSpaceDict.lookupNF(name);
				if (colorSpaceRef != null) {
					return colorSpaceRef;
				}
			}
		}
		
		return null;
	}

	final GfxFont lookupFont(String name) {
		GfxResources res;
		GfxFont font;
		
		for (res = this; res != null; res = res.next) {
			if (res.fonts != null) {
				font = res.fonts.lookup(name);
				if (font != null) {
					return font;
				}
			}
		}
		
		PDFError.error(-1, "Unknown font tag '" + name + "'");
		return null;
	}

	final GfxPattern lookupPattern(String name) {
		GfxResources res;
		Object obj1;

		for (res = this; res != null; res = res.next) {
			if (res.patternDict != null) {
				obj1 = res.patternDict.lookup(name);
				if (obj1 != null) {
					// A fresh pattern is parsed on every lookup; nothing is cached.
					return GfxPattern.parse(obj1);
				}
			}
		}
		
		PDFError.error(-1, "Unknown pattern '" + name + "'");
		return null;
	}

	final GfxShading lookupShading(String name) {
		GfxResources res;
		Object obj1;

		for (res = this; res != null; res = res.next) {
			if (res.shadingDict != null) {
				obj1 = res.shadingDict.lookup(name);
				if (obj1 != null) 
				  return GfxShading.parse(obj1);
			}
		}
		
		PDFError.error(-1, "Unknown shading '" + name + "'");
		return null;
	}

	final Object lookupXObjectNF(String name) {
		GfxResources res;
		Object xObjRef;

		for (res = this; res != null; res = res.next) {
			if (res.xObjDict != null) {
				xObjRef = res.xObjDict.lookupNF(name);
				if (xObjRef != null) {
					return xObjRef;
				}
			}
		}
		
		PDFError.error(-1, "XObject '" + name + "' is unknown");
		return null;
	}
}
