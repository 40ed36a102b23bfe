package com.tf.thinkdroid.pdf.pdf;
import com.tf.thinkdroid.pdf.render.ImageObj;

/**
 * Gfx implements the operator set for page imaging.
 */
public final class Gfx {

	// color delta value for shading pattern function fills
	private static final int functionColorDelta = GfxColor.dblToCol(1 / 64.0);

	private XRef xref;
	private OutputDev out;
	private GfxResources res;
	private GfxState state;

	//------------------------------------------------------------------------
	// shading fills
	//------------------------------------------------------------------------

	/**
	 * Fills a function shading over the rectangle (x0, y0)-(x1, y1), splitting it into
	 * quadrants until the corner colors agree or the maximum depth is reached.
	 * The corner colors are ordered (x0, y0), (x0, y1), (x1, y0), (x1, y1).
	 */
	private void doFunctionShFill1(GfxFunctionShading shading, float x0, float y0, float x1, float y1, GfxColor[] colors, int depth) {
	    // check for degenerate case
	    boolean degenerate = true;
	    // Each corner is compared with the next one in a cycle, and (j + 1) & 3 wraps corner 3
	    // back to corner 0. A single component of one pair differing by more than
	    // functionColorDelta is enough to keep subdividing.
	    for (int j = 0; j < 4; ++j) {
	      for (int k = 0; k < shading.getColorSpace().getNComps(); ++k) {
	        if (Math.abs(colors[j].c[k] - colors[(j + 1) & 3].c[k]) > functionColorDelta)
	          degenerate = false;
	      }
	    }

	    float fxA[] = shading.getMatrix();

	    // the maximum subdivision depth is 5
	    if ((degenerate && depth > 0) || depth == 5) {
	      // This is a leaf. The depth > 0 test makes the top-level rectangle split at least once
	      // even when its four corners agree, because the function can still vary inside. At depth
	      // 5 the fill produces at most 4^5 = 1024 leaves.
	      GfxColor color = shading.getColor(0.5F * (x0 + x1), 0.5F * (y0 + y1));
	      state.setFillColor(color);
	      OutputDev.updateFillColor();
	      // The corners are mapped through the shading matrix [a b c d e f] as (a*x + c*y + e, b*x
	      // + d*y + f). The path order (x0,y0), (x1,y0), (x1,y1), (x0,y1) traces the rectangle
	      // without crossing itself.
	      state.moveTo(fxA[0] * x0 + fxA[2] * y0 + fxA[4], fxA[1] * x0 + fxA[3] * y0 + fxA[5]);
	      state.lineTo(fxA[0] * x1 + fxA[2] * y0 + fxA[4], fxA[1] * x1 + fxA[3] * y0 + fxA[5]);
	      state.lineTo(fxA[0] * x1 + fxA[2] * y1 + fxA[4], fxA[1] * x1 + fxA[3] * y1 + fxA[5]);
	      state.lineTo(fxA[0] * x0 + fxA[2] * y1 + fxA[4], fxA[1] * x0 + fxA[3] * y1 + fxA[5]);
	      state.closePath();
	      out.fill(state, true);
	      // The path is cleared so that the next leaf does not refill this rectangle along with
	      // its own.
	      state.clearPath();
	    } else {
	      float x2 = 0.5F * (x0 + x1);
	      float y2 = 0.5F * (y0 + y1);
	      GfxColor color0 = colors[0];
	      GfxColor color1 = colors[1];
	      GfxColor color2 = colors[2];
	      GfxColor color3 = colors[3];
	      // Only five new samples are taken per split: the four edge midpoints and the center
	      // (color6). The four corner colors are reused from the caller.
	      GfxColor color8 = shading.getColor(x0, y2);
	      GfxColor color5 = shading.getColor(x1, y2);
	      GfxColor color4 = shading.getColor(x2, y0);
	      GfxColor color7 = shading.getColor(x2, y1);
	      GfxColor color6 = shading.getColor(x2, y2);
	      // Each child array keeps the parent's corner order (x0,y0), (x0,y1), (x1,y0), (x1,y1).
	      // For this quadrant that is color0, color8 at (x0,y2), color4 at (x2,y0) and color6 at
	      // (x2,y2).
	      GfxColor colors1[] =
	      {
	        color0,
	        color8,
	        color4,
	        color6
	      };
	      doFunctionShFill1(shading, x0, y0, x2, y2, colors1, depth + 1);
	      GfxColor colors2[] =
	      {
	        color8,
	        color1,
	        color6,
	        color7
	      };
	      doFunctionShFill1(shading, x0, y2, x2, y1, colors2, depth + 1);
	      GfxColor colors3[] =
	      {
	        color4,
	        color6,
	        color2,
	        color5
	      };
	      doFunctionShFill1(shading, x2, y0, x1, y2, colors3, depth + 1);
	      GfxColor colors4[] =
	      {
	        color6,
	        color7,
	        color5,
	        color3
	      };
	      doFunctionShFill1(shading, x2, y2, x1, y1, colors4, depth + 1);
	    }
	}

	private void doGouraudTriangleShFill(GfxGouraudTriangleShading shading)
	{
	    // Cancellation is checked before each triangle, so a cancel takes effect between
	    // triangles.
	    for (int i = 0; i < shading.getNTriangles() && !out.cancelled(); ++i)
	    {
	      gouraudFillTriangle(shading.getTriangleX(i, 0), shading.getTriangleY(i, 0), shading.getTriangleColor(i, 0),
	    		  shading.getTriangleX(i, 1), shading.getTriangleY(i, 1), shading.getTriangleColor(i, 1),
	    		  shading.getTriangleX(i, 2), shading.getTriangleY(i, 2), shading.getTriangleColor(i, 2),
	    		  shading.getColorSpace().getNComps(), 0);
	    }
	}

	//------------------------------------------------------------------------
	// image drawing
	//------------------------------------------------------------------------

	private ImageObj doImage(Object ref, PDFStream str, boolean inlineImg, boolean state_) {
	    PDFDict dict;
	    Object obj1;
	    PDFStream maskStr;
	    boolean haveColorKeyMask, haveExplicitMask, haveSoftMask;
	    // 64 slots bound the color key copy below.
	    int maskColors[] = new int[64];
	    int maskWidth, maskHeight;
	    boolean maskInvert;
	    GfxImageColorMap maskColorMap;
	    GfxImageColorMap colorMap;
	    GfxColorSpace colorSpace;
	    PDFStream.ImageParams params;
	    int bits, width, height;
	    boolean mask;
	    boolean invert;

	    ImageObj picObj = null;

	    // get info from stream
	    params = str.getImageParams();
	    // A nonzero bit depth from the stream parameters overrides /BitsPerComponent, which is
	    // read only when this is 0.
	    bits = params.bits;

	    // get stream dict
	    dict = str.getDict();

	    // get size
	    Object widthRef = dict.lookup("/Width");
	    if (widthRef == null)
	      widthRef = dict.lookup("/W");
	    // Every parameter failure in this method reports an error and returns null without
	    // drawing.
	    if (!(widthRef instanceof Integer)) {
	      PDFError.error(getPos(), "Bad image parameters");
	      return picObj;
	    }
	    width = ((Integer)widthRef).intValue();

	    Object heightRef = dict.lookup("/Height");
	    if (heightRef == null)
	      heightRef = dict.lookup("/H");
	    if (!(heightRef instanceof Integer)) {
	      PDFError.error(getPos(), "Bad image parameters");
	      return picObj;
	    }
	    height = ((Integer)heightRef).intValue();

	    // get image mask flag
	    obj1 = dict.lookup("/ImageMask");
	    if (obj1 == null)
	      obj1 = dict.lookup("/IM");
	    if (obj1 instanceof Boolean) {
	      mask = ((Boolean)obj1).booleanValue();
	    } else if (obj1 == null) {
	      mask = false;
	    } else {
	      PDFError.error(getPos(), "Bad image parameters");
	      return picObj;
	    }

	    // get bit depth
	    if (bits == 0) {
	      // An image mask without a bit depth defaults to 1 bit. Any other image without one is
	      // rejected.
	      obj1 = dict.lookup("/BitsPerComponent");
	      if (obj1 == null)
	        obj1 = dict.lookup("/BPC");
	      if (obj1 instanceof Integer)
	        bits = ((Integer)obj1).intValue();
	      else if (mask)
	        bits = 1;
	      else {
	        PDFError.error(getPos(), "Bad image parameters");
	        return picObj;
	      }
	    }

	    // draw it
	    if (mask) {
	      // check for bad bits per component values
	      if (bits != 1) {
	        PDFError.error(getPos(), "Bad image parameters");
	        return picObj;
	      }
	      Object decode = dict.lookup("/Decode");
	      if (decode == null)
	        decode = dict.lookup("/D");
	      if (decode instanceof PDFArray) {
	        // Only an Integer 1 as the first /Decode element inverts the mask. A missing /Decode
	        // means no inversion.
	        obj1 = ((PDFArray)decode).get(0);
	        if (obj1 instanceof Integer && ((Integer)obj1).intValue() == 1)
	          invert = true;
	        else
	          invert = false;
	      } else if (decode == null) {
	        invert = false;
	      } else {
	        PDFError.error(getPos(), "Bad image parameters");
	        return picObj;
	      }
	      // Mask images take their color from the current fill state, so no color space or color
	      // map is looked up.
	      picObj = out.drawImageMask(state, ref, str, width, height, invert, inlineImg, state_);
	    } else {
	      // get color space and color map
	      Object colorSpaceRef = dict.lookupNF("/ColorSpace");
	      if (colorSpaceRef == null)
	        colorSpaceRef = dict.lookupNF("/CS");
	      Object colorSpaceObj = null;
	      // A name is first resolved through the resources. If that finds nothing, the raw object
	      // is used as it is.
	      if (colorSpaceRef instanceof String && ((String)colorSpaceRef).startsWith("/"))
	        colorSpaceObj = res.lookupColorSpaceNF((String)colorSpaceRef);
	      if (colorSpaceObj == null)
	        colorSpaceObj = colorSpaceRef;
	      // References go through the reference cache and anything else through the name cache.
	      // The csMode defaults are used only when the dictionary names no color space.
	      if (colorSpaceObj instanceof PDFRef) {
	        colorSpace = res.getColorSpaceViaRefCache((PDFRef)colorSpaceObj);
	      } else if (colorSpaceObj != null) {
	        colorSpace = res.getColorSpaceViaNameCache(colorSpaceObj);
	      } else if (params.csMode == 1) { // DeviceGray
	        colorSpace = new GfxDeviceGrayColorSpace();
	      } else if (params.csMode == 2) { // DeviceRGB
	        colorSpace = new GfxDeviceRGBColorSpace();
	      } else if (params.csMode == 3) { // DeviceCMYK
	        colorSpace = new GfxDeviceCMYKColorSpace();
	      } else {
	        colorSpace = null;
	      }
	      if (colorSpace == null) {
	        PDFError.error(getPos(), "Bad image parameters");
	        return picObj;
	      }
	      Object decode = dict.lookup("/Decode");
	      if (decode == null)
	        decode = dict.lookup("/D");

	      try {
	        // Color maps are cached on the xref under this hash of bits, decode and color space. A
	        // map built once is reused by later images whose hash matches.
	        int hashCode = GfxImageColorMap.makeHashCode(bits, decode, colorSpace);
	        colorMap = xref.colorMapCacheGet(hashCode);
	        if (colorMap == null) {
	          colorMap = new GfxImageColorMap(bits, decode, colorSpace);
	          xref.colorMapCachePut(hashCode, colorMap);
	        }
	      } catch (SyntaxException error2) {
	        PDFError.error(getPos(), error2.getMessage());
	        return picObj;
	      }

	      haveColorKeyMask = haveExplicitMask = haveSoftMask = false;
	      maskStr = null;
	      maskWidth = maskHeight = 0;
	      maskInvert = false;
	      maskColorMap = null;

	      // The branches below pick at most one mask. An /SMask stream wins, then a /Mask array
	      // (color key), then a /Mask stream.
	      Object maskObj = dict.lookup("/Mask");
	      Object smaskObj = dict.lookup("/SMask");

	      // check for a soft mask
	      if (smaskObj instanceof PDFStream) {
	        // Inline images cannot carry a stream mask, so this case is reported as an error.
	        if (inlineImg) {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        maskStr = (PDFStream)smaskObj;
	        PDFDict maskDict = maskStr.getDict();
	        Object width1Obj = maskDict.lookup("/Width");
	        if (width1Obj == null)
	          width1Obj = maskDict.lookup("/W");
	        if (!(width1Obj instanceof Integer)) {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        maskWidth = ((Integer)width1Obj).intValue();
	        Object height1Obj = maskDict.lookup("/Height");
	        if (height1Obj == null)
	          height1Obj = maskDict.lookup("/H");
	        if (!(height1Obj instanceof Integer)) {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        maskHeight = ((Integer)height1Obj).intValue();
	        Object bits1Obj = maskDict.lookup("/BitsPerComponent");
	        if (bits1Obj == null)
	          bits1Obj = maskDict.lookup("/BPC");
	        if (!(bits1Obj instanceof Integer)) {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        int maskBits = ((Integer)bits1Obj).intValue();
	        Object maskColorSpaceRef = maskDict.lookupNF("/ColorSpace");
	        if (maskColorSpaceRef == null)
	          maskColorSpaceRef = maskDict.lookupNF("/CS");
	        Object maskColorSpaceObj = null;
	        if (maskColorSpaceRef instanceof String && ((String)maskColorSpaceRef).startsWith("/"))
	          maskColorSpaceObj = res.lookupColorSpaceNF((String)maskColorSpaceRef);
	        if (maskColorSpaceObj == null)
	          maskColorSpaceObj = maskColorSpaceRef;
	        GfxColorSpace maskColorSpace;
	        if (maskColorSpaceObj instanceof PDFRef) {
	          maskColorSpace = res.getColorSpaceViaRefCache((PDFRef)maskColorSpaceObj);
	        } else {
	          // A missing color space also goes through the name cache here. A null result is
	          // rejected below.
	          maskColorSpace = res.getColorSpaceViaNameCache(maskColorSpaceObj);
	        }
	        // a soft mask must use a gray color space
	        if (maskColorSpace == null || maskColorSpace.getMode() != 0) {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        Object maskDecode = maskDict.lookup("/Decode");
	        if (maskDecode == null)
	          maskDecode = maskDict.lookup("/D");
	        try {
	          int hashCode = GfxImageColorMap.makeHashCode(maskBits, maskDecode, maskColorSpace);
	          maskColorMap = xref.colorMapCacheGet(hashCode);
	          if (maskColorMap == null) {
	            maskColorMap = new GfxImageColorMap(maskBits, maskDecode, maskColorSpace);
	            xref.colorMapCachePut(hashCode, maskColorMap);
	          }
	        } catch (SyntaxException error2) {
	          PDFError.error(getPos(), error2.getMessage());
	          return picObj;
	        }
	        haveSoftMask = true;
	      }

	      // check for a color key mask
	      else if (maskObj instanceof PDFArray) {
	        PDFArray a = (PDFArray)maskObj;
	        // At most 64 entries are copied, matching the size of maskColors. Non-integer entries
	        // become 0, and extra entries are ignored.
	        for (int i = 0; i < a.v.size() && i < 64; ++i) {
	          obj1 = a.get(i);
	          if (obj1 instanceof Integer)
	          {
	        	  maskColors[i] = ((Integer)obj1).intValue();
	          }
	          else
	            maskColors[i] = 0;
	        }
	        haveColorKeyMask = true;
	      }

	      // check for an explicit mask
	      else if (maskObj instanceof PDFStream) {
	        if (inlineImg) {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        maskStr = (PDFStream)maskObj;
	        PDFDict maskDict = maskStr.getDict();
	        Object width1Obj = maskDict.lookup("/Width");
	        if (width1Obj == null)
	          width1Obj = maskDict.lookup("/W");
	        if (!(width1Obj instanceof Integer)) {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        maskWidth = ((Integer)width1Obj).intValue();
	        Object height1Obj = maskDict.lookup("/Height");
	        if (height1Obj == null)
	          height1Obj = maskDict.lookup("/H");
	        if (!(height1Obj instanceof Integer)) {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        maskHeight = ((Integer)height1Obj).intValue();
	        obj1 = maskDict.lookup("/ImageMask");
	        if (obj1 == null)
	          obj1 = maskDict.lookup("/IM");
	        // An explicit mask stream must have /ImageMask set to true.
	        if (!(obj1 instanceof Boolean) || !((Boolean)obj1).booleanValue()) {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        Object maskDecode = maskDict.lookup("/Decode");
	        if (maskDecode == null)
	          maskDecode = maskDict.lookup("/D");
	        if (maskDecode instanceof PDFArray) {
	          Object decode1Obj = ((PDFArray)maskDecode).get(0);
	          // This uses the same inversion rule as the image-mask /Decode above.
	          maskInvert = decode1Obj instanceof Integer && ((Integer)decode1Obj).intValue() == 1;
	        } else if (maskDecode == null) {
	          maskInvert = false;
	        } else {
	          PDFError.error(getPos(), "Bad image parameters");
	          return picObj;
	        }
	        GfxColorSpace maskColorSpace = new GfxDeviceGrayColorSpace();
	        try {
	          // inverted gray map: sample 0 is white, sample 1 is black
	          maskColorMap = new GfxImageColorMap(1, null, maskColorSpace);
	          // With decodeLow 1 and decodeRange -1, sample s decodes to 1 - s, so 0 becomes 1.0
	          // and 1 becomes 0.0, matching the lookup entries below. maskInvert is not applied to
	          // this map; only drawMaskedImage receives it.
	          maskColorMap.decodeLow[0] = 1.0;
	          maskColorMap.decodeRange[0] = -1.0;
	          maskColorMap.lookup[0][0] = GfxColor.dblToCol(1.0);
	          maskColorMap.lookup[0][1] = GfxColor.dblToCol(0.0);
	        } catch (SyntaxException error2) {
	          // the mask color map is left unset
	        }
	        haveExplicitMask = true;
	      }

	      // draw it
	      if (haveSoftMask) {
	        picObj = out.drawSoftMaskedImage(out.pdfObserver, state, ref, str, width, height, colorMap,
	                                         maskStr, maskWidth, maskHeight, maskColorMap, state_);
	      } else if (haveExplicitMask) {
	        // a mask of another size than the image is drawn as a soft mask
	        if (width == maskWidth && height == maskHeight)
	          picObj = out.drawMaskedImage(state, ref, str, width, height, colorMap,
	                                       maskStr, maskWidth, maskHeight, maskInvert, state_);
	        else
	          picObj = out.drawSoftMaskedImage(out.pdfObserver, state, ref, str, width, height, colorMap,
	                                           maskStr, maskWidth, maskHeight, maskColorMap, state_);
	      } else {
	        // color key masking is only used with the normal blend mode
	        if (state.getBlendMode() != 0)
	        {
	          haveColorKeyMask = false;
	        }
	        // The color keys are passed only when a /Mask array was found and the blend mode is
	        // normal. Otherwise null is passed.
	        int[] colorKeys = haveColorKeyMask ? maskColors : null;
	        picObj = out.drawImage(state, ref, str, width, height, colorMap,
	                               colorKeys, inlineImg, state_);
	      }
	    }
	    return picObj;
	}

	private void doPatchMeshShFill(GfxPatchMeshShading shading) {
	    int depth;

	    // The depth grows with the patch count in powers of 4 and is capped at 4. For example, 100
	    // patches give depth 3 and 1000 give depth 4.
	    if (shading.getNPatches() >= 256) {
	      depth = 4;
	    } else if (shading.getNPatches() >= 64) {
	      depth = 3;
	    } else if (shading.getNPatches() >= 16) {
	      depth = 2;
	    } else if (shading.getNPatches() >= 4) {
	      depth = 1;
	    } else {
	      depth = 0;
	    }
	    // Cancellation is checked before each patch.
	    for (int i = 0; i < shading.getNPatches() && !out.cancelled(); ++i) {
	      fillPatch(shading.getPatch(i), shading.getColorSpace().getNComps(), depth);
	    }
	}

	private void doPatternFill(boolean eoA) {
	    // Nothing is drawn, and no error is reported, when the device does not need non-text
	    // output.
	    if (!out.needNonText())
	      return;

	    // A null pattern draws nothing and reports no error.
	    GfxPattern pattern = state.getFillPattern();
	    if (pattern != null) {
	      // Type 1 is cast to a tiling pattern and type 2 to a shading pattern. Other types are
	      // reported and skipped.
	      switch (pattern.getType()) {
	      case 1:
	        doTilingPatternFill((GfxTilingPattern)pattern, false, eoA);
	        break;
	      case 2:
	        doShadingPatternFill((GfxShadingPattern)pattern, false, eoA);
	        break;
	      default:
	        PDFError.error(getPos(), "Unimplemented pattern type (" + pattern.getType() + ") in fill");
	        break;
	      }
	    }
	}

	private void doPatternStroke() {
	    if (!out.needNonText())
	      return;

	    GfxPattern pattern = state.getStrokePattern();
	    if (pattern != null) {
	      switch (pattern.getType()) {
	      case 1:
	        // The second argument is true here and false in doPatternFill. The last flag is always
	        // false for a stroke.
	        doTilingPatternFill((GfxTilingPattern)pattern, true, false);
	        break;
	      case 2:
	        doShadingPatternFill((GfxShadingPattern)pattern, true, false);
	        break;
	      default:
	        PDFError.error(getPos(), "Unimplemented pattern type (" + pattern.getType() + ") in stroke");
	        break;
	      }
	    }
	}
}
