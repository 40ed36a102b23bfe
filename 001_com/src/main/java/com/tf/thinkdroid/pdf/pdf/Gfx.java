package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import com.tf.thinkdroid.pdf.render.ImageObj;
import android.graphics.Path;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Enumeration;
import java.util.Vector;
import android.graphics.Bitmap;
import com.tf.thinkdroid.pdf.render.EncodedImage;
import android.os.Debug;
import com.tf.thinkdroid.pdf.render.RenderComps;

//------------------------------------------------------------------------
// Gfx
//------------------------------------------------------------------------
/**
 * Gfx implements the operator set for page imaging.
 */
/**
 * Content-stream interpreter: reads operators and their operands and
 * applies them to the graphics state and the output device.
 */
public final class Gfx {
    /**
     * Raised by BX and lowered by EX, never below zero.
     */
    private int ignoreUndef; // current BX/EX nesting level

  // external objects
  private XRef xref;			// the xref table for this PDF file
  private OutputDev out;                 // output device
    private boolean subPage;

    /**
     * Six affine entries [a b c d e f] used as the base of every shading pattern transform.
     */
    private float[] baseMatrix = new float[6];

  
  private Parser parser;		        // parser for page content stream(s)

  private GfxResources res;		// resource stack

  private GfxState state;                // current graphics state

    /**
     * Set by BT, Tm, Tf, Tz and cm. Cleared when the font is sent just before text is shown.
     */
    private boolean fontChanged; // set if font or text matrix has changed
  /**
   * Holds a clip mode, 0, 1 or 2, consumed and reset by doEndPath.
   */
  private int clip;			// set if a new clip has been established

  //----- text rendering

  private char[] textBuffer = new char[1000];
  private char[] glyphBuffer = new char[1000];
  private float[] xPtsBuffer = new float[1000];
  private GfxFontChar gfxFontChar = new GfxFontChar(); // reused for each decoded character

	// color delta value for shading pattern function fills
	private static final int functionColorDelta = GfxColor.dblToCol(1 / 64.0);
  private static final int axialColorDelta = GfxColor.dblToCol(1.0 / 64);
    // radial shading constants
    private static final int radialColorDelta = GfxColor.dblToCol(1.0 / 64.0);
    /**
     * 0.015625 is 1/64 on the double scale that dblToCol converts. Both shadings stop splitting
     * once neighbouring colors differ by no more than this.
     */
    private static final int gouraudColorDelta = GfxColor.dblToCol(0.015625);
    private static final int patchColorDelta = GfxColor.dblToCol(0.015625);


  /**
   * Current form nesting depth, limited in doForm.
   */
  private int formDepth;

  //----- constructor and destructor
  Gfx(XRef xrefA, OutputDev outA, int pageNum, PDFDict resDict, int hDpi, int vDpi, PDFRectangle box, PDFRectangle cropBox, int rotate) {
    xref = xrefA;
    out = outA;
    subPage = false;

    res = new GfxResources(xref, resDict, null, out, 0, 15);        // start the resource stack

    // initialize
    state = new GfxState(hDpi, vDpi, box, rotate, out.upsideDown());
    fontChanged = false;
    clip = 0;
    ignoreUndef = 0;

    out.startPage(pageNum, state);
    out.setDefaultCTM(state.getfloatCTM());

    state.getCTM();
    out.updateCTM(state);
    out.updateAll(state);

    // save the base matrix
    for (int i = 0; i < 6; ++i) {
      baseMatrix[i] = state.getfloatCTM()[i];
    }

    // clip to the crop box
    if (cropBox != null) {
      // Crop box values are divided by 100 before use, e.g. 61200 becomes 612.
      state.moveTo(cropBox.x1 / 100, cropBox.y1 / 100);
      state.lineTo(cropBox.x2 / 100, cropBox.y1 / 100);
      state.lineTo(cropBox.x2 / 100, cropBox.y2 / 100);
      state.lineTo(cropBox.x1 / 100, cropBox.y2 / 100);
      state.closePath();
      state.clip();
      out.clip(state);
      state.clearPath();
    }

    formDepth = 0;
  }

  // for Widget & Annotation
  Gfx(XRef xrefA, OutputDev outA, PDFDict resDict, PDFRectangle box, PDFRectangle cropBox) {
    xref = xrefA;
    subPage = true;
    res = new GfxResources(xref, resDict, null, null, 0, 0);        // start the resource stack
    out = outA;

    // If output was cancelled, state stays null and baseMatrix stays all zero.
    if (!out.cancelled()) {
      // Annotations use a fixed 72 dpi, no rotation and no startPage call.
      state = new GfxState(72, 72, box, 0, false);
      fontChanged = false;
      clip = 0;
      ignoreUndef = 0;

      // save the base matrix
      for (int i = 0; i < 6; ++i) {
        baseMatrix[i] = state.getfloatCTM()[i];
      }

      formDepth = 0;
    }
  }

  private PDFStream buildImageStream() {
    PDFDict dict = new PDFDict(xref);
    PDFObject obj = new PDFObject();

    // build dictionary up to the 'ID' command
    parser.getObj(obj);
    while ((obj.type != 5 || obj.obj != "ID") && obj.type != 12) {
      if (obj.type != 4) {
        PDFError.error(getPos(), "Inline image dictionary key must be a name object");
      }
      else {
        String key = (String)obj.obj;
        parser.getObj(obj);
        // Types 12 and 13 stop the dictionary with the key left unset; only 12 returns null below.
        if (obj.type == 12 || obj.type == 13) {
          break;
        }
        dict.add(key, obj);
      }
      parser.getObj(obj);
    }
    if (obj.type == 12) {
      PDFError.error(getPos(), "End of file in inline image");
      return null;
    }

    // use 'EI' at end of the binary data to find stream length
    ByteArrayOutputStream imageStream = new ByteArrayOutputStream(1024);
    byte[] imageBuf;

    Lexer lexer = parser.lexer;

    int c = lexer.getRawChar();
    int c2 = lexer.getRawChar();
    int c3 = 0;
    int length = 0;

    // Reaching end of input here ends the data without an error; only end of file inside the
    // dictionary is reported.
    while (c2 != -1) {
      // 'E','I' followed by whitespace ends the data only if whitespace also came before it or
      // follows the next byte. Otherwise both letters are kept as image bytes and scanning goes
      // on.
      if (c == 'E' && c2 == 'I' && Lexer.isSpace(lexer.lookRawChar())) {
        // 'EI' preceded by whitespace ends the data
        if (Lexer.isSpace(c3)) {
          break;
        }
        int afterI = lexer.getRawChar();
        int look = lexer.lookRawChar();
        if (Lexer.isSpace(look) || look == 'Q') {
          break;
        }
        imageStream.write('E');
        length++;
        c = c2;
        c2 = afterI;
      }
      imageStream.write((byte)c);
      length++;

      c3 = c;
      c = c2;
      c2 = lexer.getRawChar();
    }

    imageBuf = imageStream.toByteArray();

    // length - 1 leaves out the last byte written. When the test at 150 ends the loop, that byte
    // is the whitespace before 'EI'.
    return new MemStream(imageBuf, 0, length - 1, dict).addFilters(dict);
  }

  private void doAxialShFill(GfxAxialShading shading) {
    float xMin, yMin, xMax, yMax;
    float x0, y0, x1, y1;
    float dx, dy, mul;
    float tx, ty, sMin, sMax;
    float ux0, uy0, vx0, vy0, ux1, uy1, vx1, vy1;
    float[] crossings = new float[4];
    // Stops use indices 0..256 and halve the index gap on each split, so a band splits at most 8
    // times, down to a gap of 1.
    float[] stops = new float[257];
    int[] next = new int[257];
    float t, tMin, tMax, t0, t1;
    GfxColor color0, color1;
    int nComps, i, j, k, n;
    boolean dxZero, dyZero;

    OutputDev.useShadedFills();

    //----- get the clip region bbox
    GfxBBox bbox = state.getUserClipBBox();
    xMin = bbox.xMin;
    yMin = bbox.yMin;
    xMax = bbox.xMax;
    yMax = bbox.yMax;

    x0 = shading.getCoordX0();
    y0 = shading.getCoordY0();
    x1 = shading.getCoordX1();
    y1 = shading.getCoordY1();
    dx = x1 - x0;
    dy = y1 - y0;
    // Components under .01 count as zero so that dividing by them does not give huge crossing
    // values.
    dxZero = ((Math.abs(dx) < .01) ? true : false);
    dyZero = ((Math.abs(dy) < .01) ? true : false);

    // Both deltas near zero would make mul divide by zero, so the axis collapses to t = 0 and
    // bands have no width.
    if (dxZero && dyZero) {
      t0 = t1 = 0.0F;
    }
    else {
      //----- compute the t values at the four corners
      mul = 1.0F / (dx * dx + dy * dy);
      // t is the projection of a corner onto the axis, ((p - p0)·d) / |d|^2. With p0=(0,0),
      // p1=(100,0) and a corner at x=50, t = 0.5; a corner at x=-50 gives t = -0.5.
      t = (dx * (xMin - x0) + dy * (yMin - y0)) * mul;
      tMin = t;
      tMax = t;

      t = (dx * (xMin - x0) + dy * (yMax - y0)) * mul;
      if (t < tMin) {
        tMin = t;
      }
      else if (t > tMax) {
        tMax = t;
      }

      t = (dx * (xMax - x0) + dy * (yMin - y0)) * mul;
      if (t < tMin) {
        tMin = t;
      }
      else if (t > tMax) {
        tMax = t;
      }

      t = (dx * (xMax - x0) + dy * (yMax - y0)) * mul;
      if (t < tMin) {
        tMin = t;
      }
      else if (t > tMax) {
        tMax = t;
      }

      //----- clip the t range
      if (tMin < 0) {
        if (!shading.getExtend0()) {
          tMin = 0;
        }
      }
      if (tMax > 1) {
        if (!shading.getExtend1()) {
          tMax = 1;
        }
      }
      t0 = tMin;
      t1 = tMax;
    }

    //----- get the function domain
    float d0 = shading.getDomain0();
    float d1 = shading.getDomain1();

    //----- set up the split arrays
    nComps = shading.getColorSpace().getNComps();
    stops[0] = t0;
    next[0] = 128;
    stops[128] = 0.5F * (t0 + t1);
    next[128] = 256;
    stops[256] = t1;

    //----- color at the start of the range
    t = (t0 < 0 ? d0 : (t0 > 1 ? d1 : d0 + (d1 - d0) * t0));
    color0 = shading.getColor(t);

    //----- compute the crossings of the first edge with the clip bbox
    tx = x0 + t0 * dx;
    ty = y0 + t0 * dy;
    if (dxZero && dyZero) {
      sMin = sMax = 0.0F;
    }
    else if (dxZero) {
      sMin = (xMin - tx) / -dy;
      sMax = (xMax - tx) / -dy;
      if (sMin > sMax) {
        t = sMin;
        sMin = sMax;
        sMax = t;
      }
    }
    else if (dyZero) {
      sMin = (yMin - ty) / dx;
      sMax = (yMax - ty) / dx;
      if (sMin > sMax) {
        t = sMin;
        sMin = sMax;
        sMax = t;
      }
    }
    else {
      // s runs along the perpendicular (-dy, dx). Of the four sorted box crossings, the middle two
      // bound the part of the edge line inside the clip box.
      crossings[0] = (yMin - ty) / dx;
      crossings[1] = (yMax - ty) / dx;
      crossings[2] = (xMin - tx) / -dy;
      crossings[3] = (xMax - tx) / -dy;
      for (int a = 0; a < 3; ++a) {
        for (int b = a + 1; b < 4; ++b) {
          if (crossings[b] < crossings[a]) {
            t = crossings[a];
            crossings[a] = crossings[b];
            crossings[b] = t;
          }
        }
      }
      sMin = crossings[1];
      sMax = crossings[2];
    }
    ux0 = tx - sMin * dy;
    uy0 = ty + sMin * dx;
    vx0 = tx - sMax * dy;
    vy0 = ty + sMax * dx;

    //----- fill the bands
    i = 0;
    color1 = null;
    while (i < 256) {
      // split the band until the color difference is small enough
      for (j = next[i]; j > i + 1; j = k) {
        // t values outside [0,1] only occur when extended, and map to the ends of the function
        // domain.
        t = (stops[j] < 0 ? d0 : (stops[j] > 1 ? d1 : d0 + (d1 - d0) * stops[j]));
        color1 = shading.getColor(t);
        for (n = 0; n < nComps && Math.abs(color1.c[n] - color0.c[n]) <= axialColorDelta; ++n) {
        }
        if (n == nComps) {
          break;
        }
        k = (i + j) / 2;
        stops[k] = 0.5F * (stops[i] + stops[j]);
        next[i] = k;
        next[k] = j;
      }

      // use the average of the colors at both sides of the band
      for (n = 0; n < nComps; ++n) {
        // color0 is averaged in place and then replaced by color1 at the end of the band.
        color0.c[n] = (color0.c[n] + color1.c[n]) / 2;
      }

      //----- compute the crossings of the far edge with the clip bbox
      tx = x0 + stops[j] * dx;
      ty = y0 + stops[j] * dy;
      if (dxZero && dyZero) {
        sMin = sMax = 0.0F;
      }
      else if (dxZero) {
        sMin = (xMin - tx) / -dy;
        sMax = (xMax - tx) / -dy;
        if (sMin > sMax) {
          t = sMin;
          sMin = sMax;
          sMax = t;
        }
      }
      else if (dyZero) {
        sMin = (yMin - ty) / dx;
        sMax = (yMax - ty) / dx;
        if (sMin > sMax) {
          t = sMin;
          sMin = sMax;
          sMax = t;
        }
      }
      else {
        crossings[0] = (yMin - ty) / dx;
        crossings[1] = (yMax - ty) / dx;
        crossings[2] = (xMin - tx) / -dy;
        crossings[3] = (xMax - tx) / -dy;
        for (int a = 0; a < 3; ++a) {
          for (int b = a + 1; b < 4; ++b) {
            if (crossings[b] < crossings[a]) {
              t = crossings[a];
              crossings[a] = crossings[b];
              crossings[b] = t;
            }
          }
        }
        sMin = crossings[1];
        sMax = crossings[2];
      }
      ux1 = tx - sMin * dy;
      uy1 = ty + sMin * dx;
      vx1 = tx - sMax * dy;
      vy1 = ty + sMax * dx;

      //----- set the color
      state.setFillColor(color0);
      OutputDev.updateFillColor();

      //----- fill the band
      state.moveTo(ux0, uy0);
      state.lineTo(vx0, vy0);
      state.lineTo(vx1, vy1);
      state.lineTo(ux1, uy1);
      state.closePath();
      out.fill(state, false);
      state.clearPath();

      // advance to the next band
      i = next[i];
      color0 = color1;
      ux0 = ux1;
      uy0 = uy1;
      vx0 = vx1;
      vy0 = vy1;
    }
  }

  private void doEndPath() {
    // clip modes: 0 = none, 1 = normal, 2 = even-odd
    if (state.isCurPt()) {
      if (clip != 0) {
        // The state clip is updated before the device is told, so the device reads the new clip.
        state.clip();
        if (clip == 1) {
          out.clip(state);
        }
        else if (clip == 2) {
          out.eoClip(state);
        }
      }
    }
    // Reset even without a current point, so a pending clip never carries over to the next path.
    clip = 0;
    state.clearPath();
  }

  private void doForm(PDFStream str) {
    float[] matrix = new float[6];
    float[] bbox = new float[4];
    // limit the nesting depth of forms
    if (formDepth > 20) {
      return;
    }
    PDFDict dict = str.getDict();
    //---- check the form type
    Object obj1 = dict.lookup("/FormType");
    // A missing /FormType is accepted as type 1.
    if (!((obj1 == null) || ((obj1 instanceof Number) && ((Number)obj1).floatValue() == 1.0) || ((obj1 instanceof Integer) && ((Integer)obj1).intValue() == 1))) {
      PDFError.error(getPos(), "Unknown form type");
      return;
    }
    //---- get the form bounding box
    obj1 = dict.lookup("/BBox");
    if (obj1 instanceof PDFArray && ((PDFArray)obj1).v.size() == 4) {
      PDFArray boxArray = (PDFArray)obj1;
      for (int i = 0; i < 4; ++i) {
        Object obj2 = boxArray.get(i);
        if (obj2 instanceof Number) {
          bbox[i] = ((Number)obj2).floatValue();
        }
        else {
          PDFError.error(getPos(), "Bad form bounding box");
          return;
        }
      }
    }
    else {
      PDFError.error(getPos(), "Bad form bounding box");
      return;
    }

    //---- get the form matrix
    obj1 = dict.lookup("/Matrix");
    if (obj1 instanceof PDFArray && ((PDFArray)obj1).v.size() == 6) {
      PDFArray matrixArray = (PDFArray)obj1;
      for (int i = 0; i < 6; ++i) {
        Object obj2 = matrixArray.get(i);
        if (obj2 instanceof Number) {
          matrix[i] = ((Number)obj2).floatValue();
        }
        else {
          PDFError.error(getPos(), "Bad form bounding box");
          return;
        }
      }
    }
    else {
      // A missing or wrongly sized /Matrix means identity.
      matrix[0] = 1;  matrix[1] = 0;
      matrix[2] = 0;  matrix[3] = 1;
      matrix[4] = 0;  matrix[5] = 0;
    }

    //---- get the resources
    PDFDict resources = null;
    obj1 = dict.lookup("/Resources");
    if (obj1 instanceof PDFDict) {
      resources = (PDFDict)obj1;
    }

    // transparency group stuff
    boolean transpGroup = false;
    GfxColorSpace blendingColorSpace = null;
    boolean isolated = false;
    boolean knockout = false;

    Object groupObj = dict.lookup("/Group");
    if (groupObj instanceof PDFDict) {
      if (((PDFDict)groupObj).lookup("/S") == "/Transparency") {
        transpGroup = true;
        obj1 = ((PDFDict)groupObj).lookup("/CS");
        if (obj1 != null) {
          blendingColorSpace = GfxColorSpace.parse(obj1);
        }
        obj1 = ((PDFDict)groupObj).lookup("/I");
        if (obj1 instanceof Boolean) {
          isolated = ((Boolean)obj1).booleanValue();
        }
        obj1 = ((PDFDict)groupObj).lookup("/K");
        if (obj1 instanceof Boolean) {
          knockout = ((Boolean)obj1).booleanValue();
        }
      }
    }

    // formDepth is only restored if doForm1 returns normally.
    ++formDepth;
    doForm1(str, resources, matrix, bbox, transpGroup, false, blendingColorSpace, isolated, knockout, false, null, null);
    --formDepth;
  }

  private void doForm1(PDFStream str, PDFDict resDict, float[] matrix, float[] bbox, boolean transpGroup, boolean softMask, GfxColorSpace blendingColorSpace, boolean isolated, boolean knockout, boolean alpha, Function transferFunc, GfxColor backdropColor) {
    float[] savedBaseMatrix = new float[6];
    int i;

    // Pushed here and popped after restoreState; every path through display must keep this
    // pairing.
    res = new GfxResources(xref, resDict, res, out, 0, 0);                // push new resources on the stack

    //----- save current graphics state
    saveState();
    state.clearPath();

    ((RenderOutputDev)out).finalizeLoadingObjs();
    // display replaces the parser, so the outer one is put back before returning to its content
    // stream.
    Parser oldParser = parser;

    // concat the form matrix
    state.concatCTM(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
    out.updateCTM(state);

    //----- set form bounding box
    state.moveTo(bbox[0], bbox[1]);
    state.lineTo(bbox[2], bbox[1]);
    state.lineTo(bbox[2], bbox[3]);
    state.lineTo(bbox[0], bbox[3]);
    state.closePath();
    state.clip();
    out.clip(state);
    state.clearPath();

    // The group contents are drawn with normal blend, full opacity and no soft mask. The outer
    // values stay in the saved state and apply again when the group is painted after restoreState.
    if (softMask || transpGroup) {
      // reset blend mode, opacities and soft mask for the group
      if (state.getBlendMode() != 0) {
        state.setBlendMode(0);
        OutputDev.updateBlendMode();
      }
      if (state.getFillOpacity() != 1) {
        state.setFillOpacity(1);
        OutputDev.updateFillOpacity();
      }
      if (state.getStrokeOpacity() != 1) {
        state.setStrokeOpacity(1);
        OutputDev.updateStrokeOpacity();
      }
      out.clearSoftMask();

      // push a new stack entry
      out.beginTransparencyGroup(isolated, knockout, softMask);
    }

    // set the new matrix
    for (i = 0; i < 6; ++i) {
      savedBaseMatrix[i] = baseMatrix[i];
      baseMatrix[i] = state.getfloatCTM()[i];
    }

    // draw the form
    display(str, false);

    if (softMask || transpGroup) {
      // pop the stack
      out.endTransparencyGroup();
    }

    // restore the matrix
    for (i = 0; i < 6; ++i) {
      baseMatrix[i] = savedBaseMatrix[i];
    }

    // restore the parser
    parser = oldParser;

    //----- restore graphics state
    restoreState();

    // pop resource stack
    res = res.next;

    if (softMask) {
      out.setSoftMask();
    }
    else if (transpGroup) {
      // This runs after restoreState so the finished group is painted with the outer graphics
      // state.
      out.paintTransparencyGroup(state);
    }
  }

  private void doFunctionShFill(GfxFunctionShading shading) {
    GfxColor[] colors = new GfxColor[4];

    OutputDev.useShadedFills();
    float x0 = shading.getDomainX0();
    float y0 = shading.getDomainY0();
    float x1 = shading.getDomainX1();
    float y1 = shading.getDomainY1();

    // compute the four corner colors
    colors[0] = shading.getColor(x0, y0);
    colors[1] = shading.getColor(x0, y1);
    colors[2] = shading.getColor(x1, y0);
    colors[3] = shading.getColor(x1, y1);

    // fill the domain by recursive subdivision
    doFunctionShFill1(shading, x0, y0, x1, y1, colors, 0);
  }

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

    //------------------------------------------------------------------------
    // rasterization
    //------------------------------------------------------------------------

    // Draw a radial shading.
    private void doRadialShFill(GfxRadialShading shading)
    {
        out.useShadedFills();

        float x0 = shading.getCoordX0();
        float y0 = shading.getCoordY0();
        float r0 = shading.getCoordR0();
        float x1 = shading.getCoordX1();
        float y1 = shading.getCoordY1();
        float r1 = shading.getCoordR1();
        float t0 = shading.getDomain0();
        float t1 = shading.getDomain1();
        int nComps = shading.getColorSpace().getNComps();

        // s value where the radius becomes zero, whether the start circle
        // encloses that point, and the angle of the tangent lines
        float sz;
        int enclosed;
        float theta;
        // Concentric circles are always treated as nested rings, and sz is never used.
        if (x0 == x1 && y0 == y1)
        {
            sz = 0;
            enclosed = 1;
            theta = 0;
        }
        else if (r0 == r1)
        {
            // Equal radii have no apex, so the swept region has parallel sides (theta = 0).
            sz = 0;
            enclosed = 0;
            theta = 0;
        }
        else
        {
            // s at which r0 + s*(r1 - r0) reaches zero. For example, r0 = 10 and r1 = 30 give sz =
            // -0.5. The divisor is nonzero because the equal-radii case is handled above.
            sz = -r0 / (r1 - r0);
            float xz = x0 + sz * (x1 - x0);
            float yz = y0 + sz * (y1 - y0);
            // If the apex lies inside the start circle, the bands are drawn as nested rings and
            // alpha is unused.
            if ((xz - x0) * (xz - x0) + (yz - y0) * (yz - y0) <= r0 * r0)
            {
                enclosed = 1;
            }
            else
            {
                enclosed = 0;
            }
            // Half-angle between the tangent lines and the line of centres. The apex lies outside
            // the start circle here, so the asin argument is below 1. The sign flips when the
            // circles shrink, because the apex is then on the far side.
            theta = (float) Math.asin(r0 / Math.sqrt((x0 - xz) * (x0 - xz) + (y0 - yz) * (y0 - yz)));
            if (r0 > r1)
            {
                theta = -theta;
            }
        }

        // direction from the start circle to the end circle
        float alpha;
        if (enclosed != 0)
        {
            alpha = 0;
        }
        else
        {
            alpha = (float) Math.atan2(y1 - y0, x1 - x0);
        }

        // range of s values needed to cover the clip region
        GfxBBox clipBBox = state.getUserClipBBox();
        float sMin;
        float sMax;
        if (enclosed != 0)
        {
            sMin = 0;
            sMax = 1;
        }
        else
        {
            // sMin and sMax start inverted so that any clip-edge hit widens the range. Each test
            // below is the s at which one extreme edge of the moving circle, a linear function of
            // s, reaches one clip edge.
            sMin = 1;
            sMax = 0;
            float s;
            // A zero divisor means this circle edge does not move with s, so it cannot limit the
            // range.
            if (x1 + r1 - (x0 + r0) != 0)
            {
                s = (clipBBox.xMin - (x0 + r0)) / (x1 + r1 - (x0 + r0));
                if (s < sMin)
                {
                    sMin = s;
                }
                else if (s > sMax)
                {
                    sMax = s;
                }
            }
            if (x1 - r1 - (x0 - r0) != 0)
            {
                s = (clipBBox.xMax - (x0 - r0)) / (x1 - r1 - (x0 - r0));
                if (s < sMin)
                {
                    sMin = s;
                }
                else if (s > sMax)
                {
                    sMax = s;
                }
            }
            if (y1 + r1 - (y0 + r0) != 0)
            {
                s = (clipBBox.yMin - (y0 + r0)) / (y1 + r1 - (y0 + r0));
                if (s < sMin)
                {
                    sMin = s;
                }
                else if (s > sMax)
                {
                    sMax = s;
                }
            }
            if (y1 - r1 - (y0 - r0) != 0)
            {
                s = (clipBBox.yMax - (y0 - r0)) / (y1 - r1 - (y0 - r0));
                if (s < sMin)
                {
                    sMin = s;
                }
                else if (s > sMax)
                {
                    sMax = s;
                }
            }

            // keep the radius from going negative
            if (r0 < r1)
            {
                // Radius r0 + s*(r1 - r0) is negative for s on the far side of sz, so the range
                // stops at the apex.
                if (sMin < sz)
                {
                    sMin = sz;
                }
            }
            else if (r0 > r1)
            {
                if (sMax > sz)
                {
                    sMax = sz;
                }
            }

            // check the 'extend' flags
            if (!shading.getExtend0() && sMin < 0)
            {
                sMin = 0;
            }
            if (!shading.getExtend1() && sMax > 1)
            {
                sMax = 1;
            }
        }

        // number of polygon segments per circle, from the largest radius
        // in device space
        float[] ctm = state.getfloatCTM();
        // The largest absolute linear CTM entry is used as an upper estimate of the device scale.
        float scale = Math.abs(ctm[0]);
        if (Math.abs(ctm[1]) > scale)
        {
            scale = Math.abs(ctm[1]);
        }
        if (Math.abs(ctm[2]) > scale)
        {
            scale = Math.abs(ctm[2]);
        }
        if (Math.abs(ctm[3]) > scale)
        {
            scale = Math.abs(ctm[3]);
        }
        float maxR;
        if (r0 > r1)
        {
            maxR = scale * r0;
        }
        else
        {
            maxR = scale * r1;
        }
        int n;
        // Below radius 1 the acos argument 1 - 0.1/maxR would fall toward or past -1, so a
        // triangle is used instead.
        if (maxR < 1)
        {
            n = 3;
        }
        else
        {
            // Segment count for chords whose sagitta is 0.1 device unit on a circle of radius
            // maxR: pi / acos(1 - 0.1/maxR). For example, maxR = 10 gives acos(0.99) ≈ 0.1415, so
            // n = 22. The result is clamped to 3..200.
            n = (int) (3.141592653589793 / Math.acos(1.0 - 0.1 / maxR));
            if (n < 3)
            {
                n = 3;
            }
            else if (n > 200)
            {
                n = 200;
            }
        }

        // initial circle and color
        int ia = 0;
        // t is mapped linearly from s, then clamped into [t0, t1] before the colour lookup.
        float ta = t0 + sMin * (t1 - t0);
        float xa = x0 + sMin * (x1 - x0);
        float ya = y0 + sMin * (y1 - y0);
        float ra = r0 + sMin * (r1 - r0);
        GfxColor color0;
        if (ta < t0)
        {
            color0 = shading.getColor(t0);
        }
        else if (ta > t1)
        {
            color0 = shading.getColor(t1);
        }
        else
        {
            color0 = shading.getColor(ta);
        }

        // do each circle
        int ib;
        int k;
        // The s range is split into 64 steps; ia and ib are step indexes, and each pass paints one
        // band from ia to ib.
        while (ia < 64)
        {
            // find the largest step whose color stays close to the current one
            ib = 64;
            float sb = sMax;
            float tb = t0 + sMax * (t1 - t0);
            GfxColor color1;
            if (tb < t0)
            {
                color1 = shading.getColor(t0);
            }
            else if (tb > t1)
            {
                color1 = shading.getColor(t1);
            }
            else
            {
                color1 = shading.getColor(tb);
            }
            // Bisect ib toward ia until every colour component is within radialColorDelta of
            // color0. The jump to index 64 is never accepted while more than one step remains, so
            // at least one halving always happens then.
            while (ib - ia > 1)
            {
                for (k = 0; k < nComps; ++k)
                {
                    if (Math.abs(color1.c[k] - color0.c[k]) > radialColorDelta)
                        break;
                }

                if (k == nComps && ib < 64)
                {
                    break;
                }
                ib = (ib + ia) / 2;
                // For example, sMin = 0, sMax = 1 and ib = 32 give sb = 0.5.
                sb = ib / 64.0F * (sMax - sMin) + sMin;
                tb = t0 + sb * (t1 - t0);
                if (tb < t0)
                {
                    color1 = shading.getColor(t0);
                }
                else if (tb > t1)
                {
                    color1 = shading.getColor(t1);
                }
                else
                {
                    color1 = shading.getColor(tb);
                }
            }

            float xb = x0 + sb * (x1 - x0);
            float yb = y0 + sb * (y1 - y0);
            float rb = r0 + sb * (r1 - r0);

            // fill with the average of the two colors
            for (k = 0; k < nComps; ++k)
            {
                // The band is filled with the midpoint of its two end colours.
                color0.c[k] = (color0.c[k] + color1.c[k]) / 2;
            }

            state.setFillColor(color0);
            OutputDev.updateFillColor();

            float angle;
            if (enclosed != 0)
            {
                // ring between the two circles
                state.moveTo(xa + ra, ya);
                // The outer circle runs counterclockwise and the inner one clockwise. The inner
                // disk is therefore left unfilled under either fill rule.
                for (k = 1; k < n; ++k)
                {
                    angle = (float) ((float) k / n * 2.0F * 3.141592653589793);
                    state.lineTo((float) (xa + ra * Math.cos(angle)), (float) (ya + ra * Math.sin(angle)));
                }
                state.closePath();
                state.moveTo(xb + rb, yb);
                for (k = 1; k < n; ++k)
                {
                    angle = (float) (-((float) k / n) * 2.0F * 3.141592653589793);
                    state.lineTo((float) (xb + rb * Math.cos(angle)), (float) (yb + rb * Math.sin(angle)));
                }
                state.closePath();
            }
            else
            {
                // region between the two circles, one side
                state.moveTo((float) (xa + ra * Math.cos(alpha + theta + 3.141592653589793 / 2)),
                        (float) (ya + ra * Math.sin(alpha + theta + 3.141592653589793 / 2)));
                // Each half runs from the tangent point at alpha + theta + pi/2, along circle b,
                // then back along circle a. The two halves together cover the region swept between
                // the circles.
                for (k = 0; k < n; ++k)
                {
                    angle = (float) (alpha + theta + 3.141592653589793 / 2
                            - (float) k / n * (2.0F * theta + 3.141592653589793));
                    state.lineTo((float) (xb + rb * Math.cos(angle)), (float) (yb + rb * Math.sin(angle)));
                }
                for (k = 0; k < n; ++k)
                {
                    angle = (float) (alpha - theta - 3.141592653589793 / 2
                            + (double) k / n * (2.0F * theta - 3.141592653589793));
                    state.lineTo((float) (xa + ra * Math.cos(angle)), (float) (ya + ra * Math.sin(angle)));
                }
                state.closePath();

                // the other side
                state.moveTo((float) (xa + ra * Math.cos(alpha + theta + 3.141592653589793 / 2)),
                        (float) (ya + ra * Math.sin(alpha + theta + 3.141592653589793 / 2)));
                for (k = 0; k < n; ++k)
                {
                    angle = (float) (alpha + theta + 3.141592653589793 / 2
                            + (float) k / n * (-2.0F * theta + 3.141592653589793));
                    state.lineTo((float) (xb + rb * Math.cos(angle)), (float) (yb + rb * Math.sin(angle)));
                }
                for (k = 0; k < n; ++k)
                {
                    angle = (float) (alpha - theta - 3.141592653589793 / 2
                            + (double) k / n * (2.0F * theta + 3.141592653589793));
                    state.lineTo((float) (xa + ra * Math.cos(angle)), (float) (ya + ra * Math.sin(angle)));
                }
                state.closePath();
            }

            out.fill(state, false);
            state.clearPath();

            // The end circle and colour of this band become the start of the next one.
            ra = rb;
            ya = yb;
            xa = xb;
            color0 = color1;
            ia = ib;
        }

        if (enclosed != 0)
        {
            // the inside of the inner circle and the outside of the
            // outer circle are constant color
            float r;
            float x;
            float y;
            float t;
            // Paints the smaller circle's disk in its end colour, only when that end is extended.
            if (shading.getExtend0() && r0 <= r1 || shading.getExtend1() && r1 < r0)
            {
                if (r0 <= r1)
                {
                    r = r0;
                    y = y0;
                    x = x0;
                    t = t0;
                }
                else
                {
                    r = r1;
                    y = y1;
                    x = x1;
                    t = t1;
                }
                GfxColor color = shading.getColor(t);
                state.setFillColor(color);
                OutputDev.updateFillColor();
                state.moveTo(x + r, y);
                for (k = 1; k < n; ++k)
                {
                    float angle = (float) ((float) k / n * 2.0F * 3.141592653589793);
                    state.lineTo((float) (x + r * Math.cos(angle)), (float) (y + r * Math.sin(angle)));
                }
                state.closePath();

                out.fill(state, false);

                state.clearPath();
            }
            if (shading.getExtend0() && r0 > r1 || shading.getExtend1() && r1 >= r0)
            {
                if (r0 > r1)
                {
                    r = r0;
                    y = y0;
                    x = x0;
                    t = t0;
                }
                else
                {
                    r = r1;
                    y = y1;
                    x = x1;
                    t = t1;
                }
                GfxColor color = shading.getColor(t);
                state.setFillColor(color);
                OutputDev.updateFillColor();
                // The clip box outline plus the larger circle leaves the area outside that circle,
                // filled with its end colour.
                state.moveTo(clipBBox.xMin, clipBBox.yMin);
                state.lineTo(clipBBox.xMin, clipBBox.yMax);
                state.lineTo(clipBBox.xMax, clipBBox.yMax);
                state.lineTo(clipBBox.xMax, clipBBox.yMin);
                state.closePath();

                state.moveTo(x + r, y);
                for (k = 1; k < n; ++k)
                {
                    float angle = (float) ((float) k / n * 2.0F * 3.141592653589793);
                    state.lineTo((float) (x + r * Math.cos(angle)), (float) (y + r * Math.sin(angle)));
                }
                state.closePath();

                out.fill(state, false);

                state.clearPath();
            }
        }
    }

    // Draw a shading pattern.
    // If <stroke> is set, clip to the stroke path; otherwise clip to the
    // path, using the even-odd rule if <eoFill> is set.
    private void doShadingPatternFill(GfxShadingPattern pattern, boolean stroke, boolean eoFill)
    {
        GfxShading shading;
        float[] ctm;
        float[] ptm;
        float[] tm;
        float[] m = new float[6];
        float[] ictm = new float[6];
        float[] m1 = new float[6];
        GfxPath savedPath;

        shading = pattern.getShading();

        // Clipping and the bounding-box outline replace the current path. The copy is restored
        // after the bbox clip and again after restoreState.
        savedPath = (GfxPath) state.getPath().clone();

        // clip to bbox
        saveState();
        if (shading.getHasBBox())
        {
            GfxBBox bBox = shading.getBBox();
            state.moveTo(bBox.xMin, bBox.yMin);
            state.lineTo(bBox.xMax, bBox.yMin);
            state.lineTo(bBox.xMax, bBox.yMax);
            state.lineTo(bBox.xMin, bBox.yMax);
            state.closePath();
            state.clip();
            out.clip(state);
            state.setPath((GfxPath) savedPath.clone());
        }

        // clip to current path
        if (stroke)
        {
            state.clipToStrokePath();

            out.clipToStrokePath(state);

        }
        else
        {
            state.clip();

            if (eoFill)
            {
                out.eoClip(state);
            }
            else
            {
                out.clip(state);
            }
        }

        // set the color space
        state.setFillColorSpace(shading.getColorSpace());
        out.updateFillColorSpace(state);

        // fill with the background color (if specified)
        if (shading.getHasBackground())
        {
            state.setFillColor(shading.getBackground());
            OutputDev.updateFillColor();
            out.fill(state, true);
        }
        // The shading routines build their own paths, so the background path must not remain.
        state.clearPath();

        // set up transform matrix
        ctm = state.getfloatCTM();
        ptm = baseMatrix;
        tm = pattern.getMatrix();

        // ictm = invert(CTM)
        float det = 1.0F / (ctm[0] * ctm[3] - ctm[1] * ctm[2]);
        ictm[0] = ctm[3] * det;
        ictm[1] = -ctm[1] * det;
        ictm[2] = -ctm[2] * det;
        ictm[3] = ctm[0] * det;
        ictm[4] = (ctm[2] * ctm[5] - ctm[3] * ctm[4]) * det;
        ictm[5] = (ctm[1] * ctm[4] - ctm[0] * ctm[5]) * det;

        // m1 = tm * baseMatrix
        m1[0] = tm[0] * ptm[0] + tm[1] * ptm[2];
        m1[1] = tm[0] * ptm[1] + tm[1] * ptm[3];
        m1[2] = tm[2] * ptm[0] + tm[3] * ptm[2];
        m1[3] = tm[2] * ptm[1] + tm[3] * ptm[3];
        m1[4] = tm[4] * ptm[0] + tm[5] * ptm[2] + ptm[4];
        m1[5] = tm[4] * ptm[1] + tm[5] * ptm[3] + ptm[5];

        // m = m1 * ictm
        m[0] = m1[0] * ictm[0] + m1[1] * ictm[2];
        m[1] = m1[0] * ictm[1] + m1[1] * ictm[3];
        m[2] = m1[2] * ictm[0] + m1[3] * ictm[2];
        m[3] = m1[2] * ictm[1] + m1[3] * ictm[3];
        m[4] = m1[4] * ictm[0] + m1[5] * ictm[2] + ictm[4];
        m[5] = m1[4] * ictm[1] + m1[5] * ictm[3] + ictm[5];

        // set new CTM
        state.concatCTM(m[0], m[1], m[2], m[3], m[4], m[5]);
        out.updateCTM(state);

        // fill
        switch (shading.getType())
        {
            case 1:
                doFunctionShFill((GfxFunctionShading) shading);
                break;
            case 2:
                doAxialShFill((GfxAxialShading) shading);
                break;
            case 3:
                doRadialShFill((GfxRadialShading) shading);
                break;
            case 4:
            case 5:
                doGouraudTriangleShFill((GfxGouraudTriangleShading) shading);
                break;
            case 6:
            case 7:
                doPatchMeshShFill((GfxPatchMeshShading) shading);
                break;
        }

        // restore graphics state
        restoreState();
        state.setPath(savedPath);
    }

  //------------------------------------------------------------------------
  // text drawing
  //------------------------------------------------------------------------

  private void doShowText(String s) {
    GfxFont font = state.getFont();
    float fontSize = state.getFontSize();
    int wMode = font.getWMode();

    out.useDrawChar();
    out.beginString();

    // handle a Type 3 font (type 5)
    if (font.getType() == 5) {
      float[] oldCTM = new float[6];
      float[] newCTM = new float[6];
      float type3FontSize = state.getFontSize();

      // copy the current transform matrix
      float[] mat = state.getfloatCTM();
      for (int i = 0; i < 6; i++)
        oldCTM[i] = mat[i];

      // multiply out the text matrix
      float[] textMat = state.getTextMat();
      newCTM[0] = textMat[0] * oldCTM[0] + textMat[1] * oldCTM[2];
      newCTM[1] = textMat[0] * oldCTM[1] + textMat[1] * oldCTM[3];
      newCTM[2] = textMat[2] * oldCTM[0] + textMat[3] * oldCTM[2];
      newCTM[3] = textMat[2] * oldCTM[1] + textMat[3] * oldCTM[3];

      newCTM[0] *= type3FontSize;
      newCTM[1] *= type3FontSize;
      newCTM[2] *= type3FontSize;
      newCTM[3] *= type3FontSize;
      newCTM[0] *= state.getHorizScaling();
      newCTM[2] *= state.getHorizScaling();

      // apply the font matrix; the entries are updated in place
      float[] va = font.getFontMatrix();
      newCTM[0] = va[0] * newCTM[0] + va[1] * newCTM[2];
      newCTM[1] = va[0] * newCTM[1] + va[1] * newCTM[3];
      newCTM[2] = va[2] * newCTM[0] + va[3] * newCTM[2];
      newCTM[3] = va[2] * newCTM[1] + va[3] * newCTM[3];

      out.beginString();

      float x = state.getCurX();
      float y = state.getCurY();
      float lineX = state.getLineX();
      float lineY = state.getLineY();

      for (int j = 0, bsLen = s.length(); bsLen > 0; bsLen -= gfxFontChar.n) {

        font.getNextChar(gfxFontChar, s, j, bsLen);

        float scaledWidth = gfxFontChar.dx * state.getFontSize() / 1000.0f;
        scaledWidth += state.getCharSpace();
        if (gfxFontChar.n == 1 && s.charAt(j) == ' ') {
          scaledWidth += state.getWordSpace();
        }
        scaledWidth *= state.getHorizScaling();

        float scaledHeight = gfxFontChar.dy * state.getFontSize() / 1000.0f;

        FPoint vec = state.textTransformDelta(scaledWidth, scaledHeight);
        out.drawCharType3(state, x, y, vec.x, vec.y, (char) gfxFontChar.code,
        					(char) gfxFontChar.u[0], newCTM);
        x += vec.x;
        y += vec.y;
        state.moveTo(x, y);
        state.textSetPos(lineX, lineY);
        j += gfxFontChar.n;
      }

      out.endString(state);

    } else {
      // for non-Type 3 fonts
      out.useDrawChar();

      float rise = state.getRise();
      int bsLen = s.length();
      float curX = state.getCurX();
      float curY = state.getCurY();
      float[] textMat = state.getTextMat();

      int j = 0;
      float tdy = 0;
      float tdx = 0;
      while (bsLen > 0) {
        font.getNextChar(gfxFontChar, s, j, bsLen);
        if (gfxFontChar.uLen == 0) {
          gfxFontChar.u[0] = gfxFontChar.code;
          gfxFontChar.uLen = 1;
        }

        float dx2, dy2;
        if (wMode != 0) {
          dx2 = gfxFontChar.dx * fontSize / 1000.0f;
          dy2 = gfxFontChar.dy * fontSize / 1000.0f + state.getCharSpace();
          if (gfxFontChar.n == 1 && s.charAt(j) == ' ')
        	  dy2 += state.getWordSpace();
        } else {
          float width = gfxFontChar.dx * fontSize / 1000.0f + state.getCharSpace();
          if (gfxFontChar.n == 1 && s.charAt(j) == ' ')
        	  width += state.getWordSpace();
          dx2 = width * state.getHorizScaling();
          dy2 = gfxFontChar.dy * fontSize / 1000.0f;
        }

        // transform advance, origin and current offset by the text matrix
        float dx = textMat[0] * dx2 + textMat[2] * dy2;
        float dy = textMat[1] * dx2 + textMat[3] * dy2;
        float originX = gfxFontChar.originX * fontSize / 1000.0f;
        float originY = gfxFontChar.originY * fontSize / 1000.0f;
        float originDX = textMat[0] * originX + textMat[2] * originY;
        float originDY = originX * textMat[1] + originY * textMat[3];
        float offsetX = textMat[0] * tdx + textMat[2] * (tdy + rise);
        float offsetY = textMat[1] * tdx + textMat[3] * (tdy + rise);

        out.drawChar(state, offsetX + curX, offsetY + curY, dx, dy, originDX, originDY,
        		(char) gfxFontChar.code, (char) gfxFontChar.u[0]);

        j += gfxFontChar.n;
        bsLen -= gfxFontChar.n;
        tdy += dy2;
        tdx += dx2;
      }

      float dx = textMat[0] * tdx + textMat[2] * tdy;
      float dy = textMat[1] * tdx + textMat[3] * tdy;

      state.shift(dx, dy);
    }
    out.useDrawChar();
    out.endString(state);
  }

  private void doSoftMask(Object str, boolean alpha, 
		  GfxColorSpace blendingColorSpace, boolean isolated, 
		  boolean transparency, Function transferFunc, GfxColor backdropColor) {
	  
	  float[] mat = new float[6];
	  float[] bbox = new float[4];
	  PDFDict resDict = null;

	  // check for excessive recursion
	  if (formDepth > 20) {
	      return;
	  }

	  PDFDict dict = ((PDFStream)str).getDict();
	  
	  // check form type
	  Object type = dict.lookup("/FormType");
	  if (type != null && (!(type instanceof Integer) || 
			  ((Integer)type).intValue() != 1)) {
	      PDFError.error(getPos(), "Unknown form type");
	  }
	  
	  // get bounding box
	  Object baObj = dict.lookup("/BBox");
	  if (!(baObj instanceof PDFArray)) {
	      PDFError.error(getPos(), "Bad form bounding box");
	      return;
	  }
	  
	  for (int i = 0; i < 4; ++i) {
	      Object obj2 = ((PDFArray)baObj).get(i);
	      if (obj2 instanceof Number) {
	    	  bbox[i] = ((Number)obj2).floatValue();
	      }
	  }
	  
	  Object matObj = dict.lookup("/Matrix");
	  
	  if (matObj instanceof PDFArray) {
	      for (int i = 0; i < 6; ++i) {
	        Object obj2 = ((PDFArray)matObj).get(i);
	        if (obj2 instanceof Number) {
	        	mat[i] = ((Number)obj2).floatValue(); 
	        }
	      }
	  } else {
	      mat[0] = 1.0f;
	      mat[1] = 0.0f;
	      mat[2] = 0.0f;
	      mat[3] = 1.0f;
	      mat[4] = 0.0f;
	      mat[5] = 0.0f;
	  }
	
	  Object resObj = dict.lookup("/Resources");
	  
	  if (resObj instanceof PDFDict) {
	      resDict = (PDFDict)resObj;
	  }
	  
	  ++formDepth;
	  
	  // draw it
	  doForm1((PDFStream)str, resDict, mat, bbox,
			  true, true, blendingColorSpace,
			              isolated, transparency,
			              alpha, transferFunc,
			              backdropColor);
	  --formDepth;
  }
  
  private void doTilingPatternFill(GfxTilingPattern tPat,
                                   boolean stroke, boolean eoFill) {
    GfxPatternColorSpace patCS;
    GfxColorSpace cs;
    float[] ctm;
    float[] ictm = new float[6];
    float[] m1 = new float[6];
    float[] pm = new float[6];
    float[] m = new float[6];
    float[] im1 = new float[6];
    float[] m3;
    GfxBBox bbox;
    float xi0, yi0, xia, yia, xi1, yi1, tmp;
    float xstep, ystep, xEps, yEps;
    int xiMin, xiMax, yiMin, yiMax;

    patCS = (GfxPatternColorSpace)(stroke ? state.getStrokeColorSpace() : state.getFillColorSpace());

    ctm = state.getfloatCTM();

    // construct a (pattern space) -> (base space) transform matrix
    m3 = tPat.getMatrix();
    m1[0] = m3[0] * baseMatrix[0] + m3[1] * baseMatrix[2];
    m1[1] = m3[0] * baseMatrix[1] + m3[1] * baseMatrix[3];
    m1[2] = m3[2] * baseMatrix[0] + m3[3] * baseMatrix[2];
    m1[3] = m3[2] * baseMatrix[1] + m3[3] * baseMatrix[3];
    m1[4] = m3[4] * baseMatrix[0] + m3[5] * baseMatrix[2] + baseMatrix[4];
    m1[5] = m3[4] * baseMatrix[1] + m3[5] * baseMatrix[3] + baseMatrix[5];

    // invert the current transform matrix
    float va = 1 / (ctm[0] * ctm[3] - ctm[1] * ctm[2]);
    ictm[0] = ctm[3] * va;
    ictm[1] = -ctm[1] * va;
    ictm[2] = -ctm[2] * va;
    ictm[3] = ctm[0] * va;
    ictm[4] = (ctm[2] * ctm[5] - ctm[3] * ctm[4]) * va;
    ictm[5] = (ctm[1] * ctm[4] - ctm[5] * ctm[0]) * va;
    
    // construct a (pattern space) -> (current space) transform matrix
    pm[0] = m1[0] * ictm[0] + m1[1] * ictm[2];
    pm[1] = m1[0] * ictm[1] + m1[1] * ictm[3];
    pm[2] = m1[2] * ictm[0] + m1[3] * ictm[2];
    pm[3] = m1[2] * ictm[1] + m1[3] * ictm[3];
    pm[4] = m1[4] * ictm[0] + m1[5] * ictm[2] + ictm[4];
    pm[5] = m1[4] * ictm[1] + m1[5] * ictm[3] + ictm[5];
    
    // construct a (base space) -> (pattern space) transform matrix
    float vb = 1 / (m1[0] * m1[3] - m1[1] * m1[2]);
    im1[0] = m1[3] * vb;
    im1[1] = -m1[1] * vb;
    im1[2] = -m1[2] * vb;
    im1[3] = m1[0] * vb;
    im1[4] = (m1[2] * m1[5] - m1[3] * m1[4]) * vb;
    im1[5] = vb * (m1[1] * m1[4] - m1[0] * m1[5]);
    
    // save the original path
    GfxPath savedPath = (GfxPath)state.getPath().clone();

    // set up the new graphics state for pattern rendering
    saveState();

    if (tPat.getPaintType() == 2 && (cs = patCS.getUnder()) != null) {
      state.setFillColorSpace(cs);
      out.updateFillColorSpace(state);
      state.setStrokeColorSpace(cs);
      out.updateStrokeColorSpace(state);
      state.setStrokeColor(state.getFillColor());
    } else {
      state.setFillColorSpace(new GfxDeviceGrayColorSpace());
      out.updateFillColorSpace(state);
      state.setStrokeColorSpace(new GfxDeviceGrayColorSpace());
      out.updateStrokeColorSpace(state);
    }
    state.setFillPattern(null);
    OutputDev.updateFillColor();
    state.setStrokePattern(null);
    OutputDev.updateStrokeColor();
    if (!stroke) {
      state.setLineWidth(0);
      OutputDev.updateLineWidth();
    }
    
    // clip to the current path
    if (stroke) {
      state.clipToStrokePath();
      out.clipToStrokePath(state);
    } else if (eoFill) {
      state.clip();
      out.eoClip(state);
    } else {
      state.clip();
      out.clip(state);
    }
    state.clearPath();

    // get the clip region bbox
    bbox = state.getClipBBox();

    // check for an empty clip region
    if (bbox.xMin > bbox.xMax ||
        bbox.yMin > bbox.yMax) {
      restoreState();
      // restore the original path
      state.setPath(savedPath);
      return;
    }

    // transform clip region bbox to pattern space;
    // xia/yia collect the minimum, xi0/yi0 the maximum
    xi0 = bbox.xMin * im1[0] + bbox.yMin * im1[2] + im1[4];
    yi0 = bbox.xMin * im1[1] + bbox.yMin * im1[3] + im1[5];
    xia = bbox.xMin * im1[0] + bbox.yMax * im1[2] + im1[4];
    yia = bbox.xMin * im1[1] + bbox.yMax * im1[3] + im1[5];

    if (!(xia < xi0)) {
    	if (xia > xi0) {
    		tmp = xia;
    		xia = xi0;
    		xi0 = tmp;
    	} else {
    		xia = xi0;
    	}
    }
    
    if (!(yia < yi0)) {
    	if (yia > yi0) {
    		tmp = yia;
    		yia = yi0;
    		yi0 = tmp;
    	} else {
    		yia = yi0;
    	}
    }

    xi1 = bbox.xMax * im1[0] + bbox.yMin * im1[2] + im1[4];
    yi1 = bbox.xMax * im1[1] + bbox.yMin * im1[3] + im1[5];
    if (xi1 < xia) xia = xi1;
    else if (xi1 > xi0) xi0 = xi1;
    if (yi1 < yia) yia = yi1;
    else if (yi1 > yi0) yi0 = yi1;

    xi1 = bbox.xMax * im1[0] + bbox.yMax * im1[2] + im1[4];
    yi1 = bbox.xMax * im1[1] + bbox.yMax * im1[3] + im1[5];
    if (xi1 < xia) xia = xi1;
    else if (xi1 > xi0) xi0 = xi1;
    if (yi1 < yia) yia = yi1;
    else if (yi1 > yi0) yi0 = yi1;

    // compute the range of tiles that cover the clip region
    xstep = Math.abs(tPat.getXStep());
    ystep = Math.abs(tPat.getYStep());
    xEps = (float)(xstep * 0.015);
    yEps = (float)(ystep * 0.015);
    xiMin = (int)Math.ceil((xia - tPat.getBBox()[2] + xEps) / xstep);
    xiMax = (int)Math.floor((xi0 - tPat.getBBox()[0] - xEps) / xstep) + 1;
    yiMin = (int)Math.ceil((yia - tPat.getBBox()[3] + yEps) / ystep);
    yiMax = (int)Math.floor((yi0 - tPat.getBBox()[1] - yEps) / ystep) + 1;

    // keep the (pattern space) -> (base space) matrix for tile offsets
    for (int i = 0; i < 6; ++i) {
      m[i] = m1[i];
    }

    for (int i = 0; i < 4; ++i) {
      m1[i] = pm[i];
    }

    if ((xiMax - xiMin) * (yiMax - yiMin) > 25) {
	  // many tiles: render the pattern cell once and replicate its
	  // objects at each tile offset
	  RenderOutputDev renderOut = (RenderOutputDev)out;
	  renderOut.finalizeLoadingObjs();
	  Vector<RenderObj> curLoadingObjs = renderOut.getLoadingObjs();
	  Vector<RenderObj> tPatLoadingObjs = new Vector<>(5);
	  renderOut.setLoadingObjs(tPatLoadingObjs);
	
	  XYRect fullClipBox = new XYRect(-100000, -100000, 200000, 200000);
	  XYRect curClipBox = renderOut.getClipBox(fullClipBox);
	  renderOut.setClipBox(fullClipBox);
	  GfxPath curClipPath = renderOut.getClipPath();
	  renderOut.setClipPath(null);
	
	  // gather items needed for pattern in one vector
	  m1[4] = pm[4];
	  m1[5] = pm[5];
	  doForm1(tPat.getContentStream(), tPat.getResDict(), m1, tPat.getBBox(),
	          false, false, null,
	                false, false, false, null,
	                null);
	
	  // finalize this list
	  renderOut.finalizeLoadingObjs();
	  renderOut.setLoadingObjs(curLoadingObjs);
	  renderOut.setClipBox(curClipBox);
	  renderOut.setClipPath(curClipPath);
	
	  for (int yi = yiMin; yi < yiMax; ++yi) {
		for (int xi = xiMin; xi < xiMax; ++xi) {
			float xx = xi * xstep;
			float yy = yi * ystep;
			int x = (int)(m[0] * xx + m[2] * yy);	// saved pattern matrix
			int y = (int)(xx * m[1] + yy * m[3]); 
			
			Enumeration<RenderObj> enumObj = tPatLoadingObjs.elements();
			while (enumObj.hasMoreElements()) {
				RenderObj rObj = enumObj.nextElement();
				
				// object bbox offset to this tile
				XYRect objBBox = new XYRect(rObj.userBBox);
				objBBox.translate(x, y);
				
				// find clip box in device space
				XYRect resultClipBox;
				if (rObj.userClipBox != null) {
					XYRect tileClipBox = new XYRect(rObj.userClipBox);
					tileClipBox.translate(x, y);
					resultClipBox = renderOut.getClipBox(tileClipBox);
				} else {
					resultClipBox = renderOut.getClipBox(objBBox);
				}
				
				// find clip path in device space
				Path resultClipPath;
				if (rObj.userClipPath != null) {
					resultClipPath = new Path(rObj.userClipPath);
					resultClipPath.offset(x, y);
				} else if (curClipPath != null) {
					resultClipPath = curClipPath.path;
				} else {
					resultClipPath = null;
				}
				
				if (rObj instanceof TextObj) {
					TextObj textObjIn = (TextObj)rObj;
					
					TextObj textObjOut = new TextObj(objBBox, textObjIn.fontObj);
					
					textObjOut.userClipBox = resultClipBox;
					textObjOut.userClipPath = resultClipPath;
					int xyUserPtsSize = textObjIn.textArraySize * 2;
					
					// set all of the other parms
					textObjOut.direction        = textObjIn.direction;
					textObjOut.wMode            = textObjIn.wMode;
					
					textObjOut.text			    = textObjIn.text;
					textObjOut.glyphBuf			= textObjIn.glyphBuf;
					
					textObjOut.xyUserPts		= new int[xyUserPtsSize];
					for (int ij = 0; ij < xyUserPtsSize; ij += 2) {
						textObjOut.xyUserPts[ij] = textObjIn.xyUserPts[ij] + x;
						textObjOut.xyUserPts[ij + 1] = textObjIn.xyUserPts[ij + 1] + y;
					}

					textObjOut.textArraySize	= textObjIn.textArraySize;
					textObjOut.glyphArraySize	= textObjIn.glyphArraySize;
					textObjOut.arrayCapacity   	= textObjIn.arrayCapacity;
					
					renderOut.addLoadingObj(textObjOut);
					continue;
				}
				
				if (rObj instanceof PathObj) {
					PathObj pathObjIn = (PathObj)rObj;
					Path transPath = new Path(pathObjIn.userPath);
					transPath.offset(x, y);
					renderOut.addLoadingObj(new PathObj(objBBox, pathObjIn.color, 
							pathObjIn.userLineWidth, transPath, pathObjIn.pathFlags,
							pathObjIn.numSegments, resultClipBox, resultClipPath, null));
					continue;
				}
				
				if (rObj instanceof ImageObj) {
					ImageObj imageObjIn = (ImageObj)rObj;
					int transform[] = new int[6];
					ImageObj imageObjOut = new ImageObj(objBBox,
									imageObjIn.ulx + x, imageObjIn.uly + y,
									imageObjIn.encImgObj,
									transform, resultClipBox, resultClipPath,
									imageObjIn.getSoftMaskObjs());
					for (int iy = 0; iy < 6; iy++)
						imageObjOut.transform[iy] = imageObjIn.transform[iy];
					imageObjOut.flags = imageObjIn.flags;
					
					renderOut.addLoadingObj(imageObjOut);
				}
			} // for each object
		} // for xi
	  } // for yi
    } else {
      // few tiles: draw the pattern cell once per tile
      for (int yi = yiMin; yi < yiMax; ++yi) {
        for (int xi = xiMin; xi < xiMax; ++xi) {
          float xx = xi * xstep;
          float yy = yi * ystep;
          m1[4] = pm[0] * xx + pm[2] * yy + pm[4];
          m1[5] = xx * pm[1] + yy * pm[3] + pm[5];
          doForm1(tPat.getContentStream(), tPat.getResDict(), m1, tPat.getBBox(),
                  false, false, null,
                  false, false, false, null,
                  null);
        }
      }
    }
	
	restoreState();
	// restore the original path
	state.setPath(savedPath);
  }

    /**
     * Fills one mesh patch by splitting it into quarters until each piece's four corner colors
     * agree within patchColorDelta, then fills each piece with the single color at color[0][0].
     * Three quarters recurse; the loop's next pass handles the fourth with depth raised by one,
     * which keeps the call depth down.
     */
    private void fillPatch(GfxPatchMeshShading.GfxPatch patch, int nComps, int depth) {
        float[][] xx = new float[4][8];
        float[][] yy = new float[4][8];

        int i = 0;
        GfxPatchMeshShading.GfxPatch innerPatch = patch;
        // Subdivide the patch until its corner colors are close enough or the maximum depth is reached.
        while (true) {
            // Stops at the first component that jumps by more than patchColorDelta between two
            // adjacent corners, so i equals nComps only when every component is within the limit.
            // With nComps of 0 the patch is filled at once.
            for(i = 0; i < nComps; ++i) {
              if (Math.abs(innerPatch.color[0][0].c[i] - innerPatch.color[0][1].c[i]) > patchColorDelta || Math.abs(innerPatch.color[0][1].c[i] - innerPatch.color[1][1].c[i]) > patchColorDelta || Math.abs(innerPatch.color[1][1].c[i] - innerPatch.color[1][0].c[i]) > patchColorDelta || Math.abs(innerPatch.color[1][0].c[i] - innerPatch.color[0][0].c[i]) > patchColorDelta) {
                break;
              }
            }
            // Depth 5 caps the splitting, so one patch yields at most 4^5 = 1024 filled pieces.
            // The cap is tested with !=, so callers must start at depth 5 or below.
            if (i != nComps && depth != 5) {
              GfxPatchMeshShading.GfxPatch patch00 = new GfxPatchMeshShading.GfxPatch();
              GfxPatchMeshShading.GfxPatch patch01 = new GfxPatchMeshShading.GfxPatch();
              GfxPatchMeshShading.GfxPatch patch10 = new GfxPatchMeshShading.GfxPatch();
              GfxPatchMeshShading.GfxPatch patch11 = new GfxPatchMeshShading.GfxPatch();

              // Halves every row of control points at parameter 0.5. Columns 0-3 of xx/yy hold the
              // first half and 4-7 the second, and 3 and 4 are both the shared midpoint. For
              // points 0, 1, 2, 3 on a line, that midpoint comes out as 1.5.
              for(i = 0; i < 4; ++i) {
                xx[i][0] = innerPatch.x[i][0];
                yy[i][0] = innerPatch.y[i][0];
                xx[i][1] = 0.5F * (innerPatch.x[i][0] + innerPatch.x[i][1]);
                yy[i][1] = 0.5F * (innerPatch.y[i][0] + innerPatch.y[i][1]);
                float xxm = 0.5F * (innerPatch.x[i][1] + innerPatch.x[i][2]);
                float yym = 0.5F * (innerPatch.y[i][1] + innerPatch.y[i][2]);
                xx[i][6] = 0.5F * (innerPatch.x[i][2] + innerPatch.x[i][3]);
                yy[i][6] = 0.5F * (innerPatch.y[i][2] + innerPatch.y[i][3]);
                xx[i][2] = 0.5F * (xx[i][1] + xxm);
                yy[i][2] = 0.5F * (yy[i][1] + yym);
                xx[i][5] = 0.5F * (xxm + xx[i][6]);
                yy[i][5] = 0.5F * (yym + yy[i][6]);
                float xxmm = 0.5F * (xx[i][2] + xx[i][5]);
                float yymm = 0.5F * (yy[i][2] + yy[i][5]);
                xx[i][3] = xxmm;
                xx[i][4] = xxmm;
                yy[i][3] = yymm;
                yy[i][4] = yymm;
                xx[i][7] = innerPatch.x[i][3];
                yy[i][7] = innerPatch.y[i][3];
              }

              // Splits columns 0-3 the same way in the other direction. patch00 takes the first
              // half of the rows and patch11 the second; patch00's row 3 is patch11's row 0.
              for(i = 0; i < 4; ++i) {
                patch00.x[0][i] = xx[0][i];
                patch00.y[0][i] = yy[0][i];
                patch00.x[1][i] = 0.5F * (xx[0][i] + xx[1][i]);
                patch00.y[1][i] = 0.5F * (yy[0][i] + yy[1][i]);
                float xxm = 0.5F * (xx[1][i] + xx[2][i]);
                float yym = 0.5F * (yy[1][i] + yy[2][i]);
                patch11.x[2][i] = 0.5F * (xx[2][i] + xx[3][i]);
                patch11.y[2][i] = 0.5F * (yy[2][i] + yy[3][i]);
                patch00.x[2][i] = 0.5F * (patch00.x[1][i] + xxm);
                patch00.y[2][i] = 0.5F * (patch00.y[1][i] + yym);
                patch11.x[1][i] = 0.5F * (xxm + patch11.x[2][i]);
                patch11.y[1][i] = 0.5F * (yym + patch11.y[2][i]);
                patch00.x[3][i] = 0.5F * (patch00.x[2][i] + patch11.x[1][i]);
                patch00.y[3][i] = 0.5F * (patch00.y[2][i] + patch11.y[1][i]);
                patch11.x[0][i] = patch00.x[3][i];
                patch11.y[0][i] = patch00.y[3][i];
                patch11.x[3][i] = xx[3][i];
                patch11.y[3][i] = yy[3][i];
              }

              // Same split for columns 4-7, giving patch01 and patch10.
              for(i = 4; i < 8; ++i) {
                patch01.x[0][i - 4] = xx[0][i];
                patch01.y[0][i - 4] = yy[0][i];
                patch01.x[1][i - 4] = 0.5F * (xx[0][i] + xx[1][i]);
                patch01.y[1][i - 4] = 0.5F * (yy[0][i] + yy[1][i]);
                float xxm = 0.5F * (xx[1][i] + xx[2][i]);
                float yym = 0.5F * (yy[1][i] + yy[2][i]);
                patch10.x[2][i - 4] = 0.5F * (xx[2][i] + xx[3][i]);
                patch10.y[2][i - 4] = 0.5F * (yy[2][i] + yy[3][i]);
                patch01.x[2][i - 4] = 0.5F * (patch01.x[1][i - 4] + xxm);
                patch01.y[2][i - 4] = 0.5F * (patch01.y[1][i - 4] + yym);
                patch10.x[1][i - 4] = 0.5F * (xxm + patch10.x[2][i - 4]);
                patch10.y[1][i - 4] = 0.5F * (yym + patch10.y[2][i - 4]);
                patch01.x[3][i - 4] = 0.5F * (patch01.x[2][i - 4] + patch10.x[1][i - 4]);
                patch01.y[3][i - 4] = 0.5F * (patch01.y[2][i - 4] + patch10.y[1][i - 4]);
                patch10.x[0][i - 4] = patch01.x[3][i - 4];
                patch10.y[0][i - 4] = patch01.y[3][i - 4];
                patch10.x[3][i - 4] = xx[3][i];
                patch10.y[3][i - 4] = yy[3][i];
              }

              // The quarters' corner colors are the old corners, the four edge midpoints and a
              // shared center. The center is the mean of two opposite edge midpoints, which is the
              // mean of all four corners. Integer halving truncates: (3 + 4) / 2 = 3.
              for(i = 0; i < nComps; ++i) {
                patch00.color[0][0].c[i] = innerPatch.color[0][0].c[i];
                patch00.color[0][1].c[i] = (innerPatch.color[0][0].c[i] + innerPatch.color[0][1].c[i]) / 2;
                patch01.color[0][0].c[i] = patch00.color[0][1].c[i];
                patch01.color[0][1].c[i] = innerPatch.color[0][1].c[i];
                patch01.color[1][1].c[i] = (innerPatch.color[0][1].c[i] + innerPatch.color[1][1].c[i]) / 2;
                patch10.color[0][1].c[i] = patch01.color[1][1].c[i];
                patch10.color[1][1].c[i] = innerPatch.color[1][1].c[i];
                patch10.color[1][0].c[i] = (innerPatch.color[1][1].c[i] + innerPatch.color[1][0].c[i]) / 2;
                patch11.color[1][1].c[i] = patch10.color[1][0].c[i];
                patch11.color[1][0].c[i] = innerPatch.color[1][0].c[i];
                patch11.color[0][0].c[i] = (innerPatch.color[1][0].c[i] + innerPatch.color[0][0].c[i]) / 2;
                patch00.color[1][0].c[i] = patch11.color[0][0].c[i];
                patch00.color[1][1].c[i] = (patch00.color[1][0].c[i] + patch01.color[1][1].c[i]) / 2;
                patch01.color[1][0].c[i] = patch00.color[1][1].c[i];
                patch10.color[0][0].c[i] = patch00.color[1][1].c[i];
                patch11.color[0][1].c[i] = patch00.color[1][1].c[i];
              }

              fillPatch(patch00, nComps, depth + 1);
              fillPatch(patch11, nComps, depth + 1);
              fillPatch(patch01, nComps, depth + 1);
              // patch10 is drawn by the loop's next pass instead of a fourth recursive call, so
              // depth must grow here just as for the calls above.
              ++depth;
              innerPatch = patch10;
            } else {
              break;
            }
        }

        // Flat fill in the color of corner [0][0] alone. Adjacent corners are within
        // patchColorDelta of each other unless the depth cap ended the splitting.
        this.state.setFillColor(innerPatch.color[0][0]);
        OutputDev.updateFillColor();
        this.state.moveTo(innerPatch.x[0][0], innerPatch.y[0][0]);
        // The boundary runs along row 0 forward, column 3 down, row 3 backward and column 0 back
        // to the start, each side as one cubic.
        this.state.curveTo(innerPatch.x[0][1], innerPatch.y[0][1], innerPatch.x[0][2], innerPatch.y[0][2], innerPatch.x[0][3], innerPatch.y[0][3]);
        this.state.curveTo(innerPatch.x[1][3], innerPatch.y[1][3], innerPatch.x[2][3], innerPatch.y[2][3], innerPatch.x[3][3], innerPatch.y[3][3]);
        this.state.curveTo(innerPatch.x[3][2], innerPatch.y[3][2], innerPatch.x[3][1], innerPatch.y[3][1], innerPatch.x[3][0], innerPatch.y[3][0]);
        this.state.curveTo(innerPatch.x[2][0], innerPatch.y[2][0], innerPatch.x[1][0], innerPatch.y[1][0], innerPatch.x[0][0], innerPatch.y[0][0]);
        this.state.closePath();
        this.out.fill(this.state, false);
        // Cleared so the next piece starts from an empty path.
        this.state.clearPath();
    }

    /**
     * Returns -1 when no parser is attached; the value is only passed on as an error position.
     */
    private int getPos() {
        return this.parser != null?this.parser.lexer.getPos():-1;
    }

    /**
     * Fills a triangle with per-vertex colors. It splits along the edge midpoints until the colors
     * agree, then fills each piece flat in its first vertex color. Depth 5 caps the work at 4^5 =
     * 1024 triangles.
     */
    private void gouraudFillTriangle(float x0, float y0, GfxColor color0, float x1, float y1, GfxColor color1, float x2, float y2, GfxColor color2, int nComps, int depth) {
        int i = 0;
        float x0m = 0.0F;
        float y0m = 0.0F;
        float x1m = 0.0F;
        float y1m = 0.0F;
        float x2m = 0.0F;
        float y2m = 0.0F;
        GfxColor color0m = null;
        GfxColor color1m = null;
        GfxColor color2m = null;

        // Only the 0-1 and 1-2 differences are tested, so vertices 0 and 2 may still differ by up
        // to twice gouraudColorDelta. i reaches nComps only if every component passed.
        for(i = 0; i < nComps && Math.abs(color0.c[i] - color1.c[i]) <= gouraudColorDelta && Math.abs(color1.c[i] - color2.c[i]) <= gouraudColorDelta; ++i) {
            ;
        }

        // Subdivide into four triangles until the vertex colors are close enough or the maximum depth is reached.
        if(i != nComps && depth != 5) {
            x0m = 0.5F * (x0 + x1);
            y0m = 0.5F * (y0 + y1);
            x1m = 0.5F * (x1 + x2);
            y1m = 0.5F * (y1 + y2);
            x2m = 0.5F * (x2 + x0);
            y2m = 0.5F * (y2 + y0);
            color0m = new GfxColor();
            color1m = new GfxColor();
            color2m = new GfxColor();

            for(i = 0; i < nComps; ++i) {
                color0m.c[i] = (color0.c[i] + color1.c[i]) / 2;
                color1m.c[i] = (color1.c[i] + color2.c[i]) / 2;
                color2m.c[i] = (color2.c[i] + color0.c[i]) / 2;
            }

            // Three corner triangles, then the middle one, which uses only midpoint vertices and
            // colors.
            this.gouraudFillTriangle(x0, y0, color0, x0m, y0m, color0m, x2m, y2m, color2m, nComps, depth + 1);
            this.gouraudFillTriangle(x0m, y0m, color0m, x1, y1, color1, x1m, y1m, color1m, nComps, depth + 1);
            this.gouraudFillTriangle(x0m, y0m, color0m, x1m, y1m, color1m, x2m, y2m, color2m, nComps, depth + 1);
            this.gouraudFillTriangle(x2m, y2m, color2m, x1m, y1m, color1m, x2, y2, color2, nComps, depth + 1);
        } else {
            this.state.setFillColor(color0);
            OutputDev.updateFillColor();
            this.state.moveTo(x0, y0);
            this.state.lineTo(x1, y1);
            this.state.lineTo(x2, y2);
            this.state.closePath();
            this.out.fill(this.state, false);
            this.state.clearPath();
        }
    }

    /**
     * Sets the line dash from an array and a phase; an empty array yields null. Entries and phase
     * are both scaled by 100, so the two must keep the same factor.
     */
    private void opSetDash(PDFObject[] args) {
        PDFArray a = (PDFArray)args[0].obj;
        int length = a.v.size();
        float[] dash;
        if(length == 0) {
            dash = null;
        } else {
            dash = new float[length];

            for(int i = 0; i < length; ++i) {
                Object obj1 = a.get(i);
                if(obj1 instanceof Number) {
                    dash[i] = ((Number)obj1).floatValue() * 100.0F;
                } else {
                    // A non-numeric entry becomes 0 after the error is reported, and the rest of
                    // the array still applies.
                    dash[i] = 0.0F;
                    PDFError.error(-1, "Bad dash array element");
                }
            }
        }

        this.state.setLineDash(dash, args[1].floatValue() * 100.0F);
        OutputDev.updateLineDash();
    }

    /**
     * Applies the named ExtGState. Each entry that is present and correctly typed changes the
     * state and notifies OutputDev. Entries of the wrong type are ignored, some with an error.
     */
    private void opSetExtGState(PDFObject[] args) {
        String gsName = (String)args[0].obj;
        Function[] funcs = new Function[4];
        GfxResources res = this.res;

        Object obj2;
        loop0:
        while(true) {
            // Walks outward through the resource chain. The search ends at the first level with
            // any ExtGState dictionary. A name missing there gives null without the unknown-name
            // error and leaves the state unchanged.
            if(res != null) {
                if(res.gStateDict != null) {
                    obj2 = res.gStateDict.lookupNF(gsName);
                    if(obj2 instanceof PDFRef) {
                        PDFRef stateObj = (PDFRef)obj2;
                        // Indirect references go through the xref cache, keyed by object number
                        // alone; a freshly fetched object is stored there.
                        obj2 = this.res.xref.objCacheGet(stateObj.num);
                        if(obj2 == null) {
                            obj2 = this.res.xref.fetch(stateObj);
                            this.res.xref.objCachePut(stateObj.num, obj2);
                        }
                    }
                    break loop0;
                }
                res = res.next;
                continue;
            }

            PDFError.error(-1, "ExtGState \'" + gsName + "\' is unknown");
            obj2 = null;
            break;
        }

        if(obj2 != null) {
            if(obj2 instanceof PDFDict) {
                PDFDict gsDict = (PDFDict) obj2;
                Object blendModeObj = gsDict.lookup("/BM");
                if(blendModeObj != null) {
                    // An unrecognized blend mode is reported and the current mode is kept.
                    Integer mode = GfxState.parseBlendMode(blendModeObj);
                    if(mode != null) {
                        this.state.setBlendMode(mode);
                        OutputDev.updateBlendMode();
                    } else {
                        PDFError.error(this.getPos(), "Invalid blend mode in ExtGState");
                    }
                }

                Object obj3 = gsDict.lookup("/ca");
                if(obj3 instanceof Number) {
                    this.state.setFillOpacity(((Number)obj3).floatValue());
                    OutputDev.updateFillOpacity();
                }

                obj3 = gsDict.lookup("/CA");
                if(obj3 instanceof Number) {
                    this.state.setStrokeOpacity(((Number)obj3).floatValue());
                    OutputDev.updateStrokeOpacity();
                }

                obj3 = gsDict.lookup("/SA");
                if(obj3 instanceof Boolean) {
                    this.state.setStrokeAdjust(((Boolean) obj3).booleanValue());
                    OutputDev.updateStrokeAdjust();
                }

                Object fillOverprintObj = gsDict.lookup("/op");
                boolean haveFillOP = fillOverprintObj instanceof Boolean;
                Boolean need;
                if(haveFillOP) {
                    need = (Boolean)fillOverprintObj;
                    this.state.setFillOverprint(need.booleanValue());
                    OutputDev.updateFillOverprint();
                }

                Object strokeOverprintObj = gsDict.lookup("/OP");
                if(strokeOverprintObj instanceof Boolean) {
                    need = (Boolean)strokeOverprintObj;
                    this.state.setStrokeOverprint(need.booleanValue());
                    OutputDev.updateStrokeOverprint();
                    // Without /op, /OP sets fill overprint too; an explicit /op is never
                    // overridden.
                    if(!haveFillOP) {
                        this.state.setFillOverprint(need.booleanValue());
                        OutputDev.updateFillOverprint();
                    }
                }

                // /TR2 takes precedence over /TR.
                Object obj16 = gsDict.lookup("/TR2");
                if(obj16 == null) {
                    obj16 = gsDict.lookup("/TR");
                }

                // Names are compared by reference. This holds only while the parser returns the
                // same string instances as these literals. /Default and /Identity clear all four
                // transfer functions.
                if(obj16 != "/Default" && obj16 != "/Identity") {
                    // A 4-element array gives one function per component. Any other name,
                    // dictionary or stream is parsed as a single function in slot 0, with the
                    // others null.
                    if(!(obj16 instanceof PDFArray) || ((PDFArray)obj16).v.size() != 4) {
                        if(!(obj16 instanceof String && ((String)obj16).startsWith("/")) && !(obj16 instanceof PDFDict) && !(obj16 instanceof PDFStream)) {
                            if(obj16 != null) {
                                PDFError.error(this.getPos(), "Invalid transfer function in ExtGState");
                            }
                        } else {
                            funcs[0] = Function.parse(obj16);
                            if(funcs[0] != null) {
                                funcs[3] = null;
                                funcs[2] = null;
                                funcs[1] = null;
                                this.state.setTransfer(funcs);
                                OutputDev.updateTransfer();
                            }
                        }
                    } else {
                        int i;
                        for(i = 0; i < 4; ++i) {
                            funcs[i] = Function.parse(((PDFArray)obj16).get(i));
                            if(funcs[i] == null) {
                                break;
                            }
                        }

                        // Applied only if all four parsed; otherwise the current transfer stays.
                        if(i == 4) {
                            this.state.setTransfer(funcs);
                            OutputDev.updateTransfer();
                        }
                    }
                } else {
                    funcs[3] = null;
                    funcs[2] = null;
                    funcs[1] = null;
                    funcs[0] = null;
                    this.state.setTransfer(funcs);
                    OutputDev.updateTransfer();
                }

                // obj2 is reused for the soft mask entry.
                obj2 = gsDict.lookup("/SMask");
            if(obj2 != null) {
                    // /None removes the soft mask and a dictionary sets a new one; anything else
                    // is reported.
                    if(obj2 == "/None") {
                        this.out.clearSoftMask();
                    } else if(obj2 instanceof PDFDict) {
                    // Any subtype other than /Alpha gives a non-alpha mask.
                    boolean alpha = ((PDFDict)obj2).lookup("/S") == "/Alpha";
                    funcs[0] = null;
                        Object transferObj = ((PDFDict)obj2).lookup("/TR");
                    if(transferObj != null) {
                        funcs[0] = Function.parse(transferObj);
                        // The mask transfer must map one input to one output. Otherwise it is
                        // reported and dropped, and the mask is still applied without it.
                        if(funcs[0] == null || funcs[0].getInputSize() != 1 || funcs[0].getOutputSize() != 1) {
                            PDFError.error(this.getPos(), "Invalid transfer function in soft mask in ExtGState");
                            funcs[0] = null;
                        }
                    }

                        GfxColor color = new GfxColor();
                        Object backdropObj = ((PDFDict)obj2).lookup("/BC");
                        boolean haveBackdrop = backdropObj instanceof PDFArray;
                    if(haveBackdrop) {
                            // Entries past 32 are ignored, and non-numeric entries stay 0.
                            for(int i = 0; i < 32; ++i) {
                            color.c[i] = 0;
                        }

                        for(int i = 0; i < ((PDFArray)backdropObj).v.size() && i < 32; ++i) {
                                Object backdropEntry = ((PDFArray)backdropObj).get(i);
                            if(backdropEntry instanceof Number) {
                                    color.c[i] = GfxColor.dblToCol(((Number)backdropEntry).doubleValue());
                            }
                        }
                    }

                        // /G must be a stream whose dictionary holds a /Group dictionary; /I and
                        // /K default to false.
                        Object maskGroupObj = ((PDFDict)obj2).lookup("/G");
                    if(maskGroupObj instanceof PDFStream) {
                        obj16 = ((PDFStream)maskGroupObj).getDict().lookup("/Group");
                        if(obj16 instanceof PDFDict) {
                                boolean isolated;
                                boolean knockout;
                            GfxColorSpace blendingColorSpace;
                            Object obj20 = ((PDFDict)obj16).lookup("/CS");
                            if(obj20 != null) {
                                    blendingColorSpace = GfxColorSpace.parse(obj20);
                            } else {
                                blendingColorSpace = null;
                            }

                                obj20 = ((PDFDict)obj16).lookup("/I");
                            if(obj20 instanceof Boolean) {
                                    isolated = ((Boolean)obj20).booleanValue();
                            } else {
                                isolated = false;
                            }

                                obj20 = ((PDFDict)obj16).lookup("/K");
                            if(obj20 instanceof Boolean) {
                                knockout = ((Boolean)obj20).booleanValue();
                            } else {
                                knockout = false;
                            }

                            // Without /BC the backdrop is the group color space's default color,
                            // or all zeros when the group has no /CS.
                            if(!haveBackdrop) {
                                if(blendingColorSpace != null) {
                                    color = blendingColorSpace.getDefaultColor();
                                } else {
                                    for(int i = 0; i < 32; ++i) {
                                        color.c[i] = 0;
                                    }
                                }
                            }

                            this.doSoftMask(maskGroupObj, alpha, blendingColorSpace, isolated, knockout, funcs[0], color);
                        } else {
                            PDFError.error(this.getPos(), "Invalid soft mask in ExtGState - missing group");
                        }
                    } else {
                        PDFError.error(this.getPos(), "Invalid soft mask in ExtGState - missing group");
                    }
                    } else if(obj2 != null) {
                    PDFError.error(this.getPos(), "Invalid soft mask in ExtGState");
                }
            }

            } else {
                PDFError.error(this.getPos(), "ExtGState \'" + (String)args[0].obj + "\' is wrong type");
            }
        }
    }

	private void opSetFillCMYKColor(PDFObject[] args) {
		state.setFillPattern(null);
		state.setFillColorSpace(new GfxDeviceCMYKColorSpace());
		out.updateFillColorSpace(state);
		GfxColor color = new GfxColor();

		for (int i = 0; i < 4; i++)
			color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

		state.setFillColor(color);
		OutputDev.updateFillColor();
	}

	private void opSetFillColor(PDFObject[] args, int numArgs) {
		if (numArgs != state.getFillColorSpace().getNComps())
			PDFError.error(getPos(), "Incorrect number of arguments in 'sc' command");
		else {
			state.setFillPattern(null);
			GfxColor color = new GfxColor();

			for (int i = 0; i < numArgs; i++)
				color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

			state.setFillColor(color);
			OutputDev.updateFillColor();
		}
	}

	private void opSetFillColorN(PDFObject[] args, int numArgs) {
		GfxColor color = new GfxColor();

		// mode 10: pattern color space
		if (state.getFillColorSpace().getMode() == 10) {
			if (numArgs > 1) {
				if (((GfxPatternColorSpace) state.getFillColorSpace()).getUnder() == null || numArgs - 1 != ((GfxPatternColorSpace) state.getFillColorSpace()).getUnder().getNComps()) {
					PDFError.error(getPos(), "Incorrect number of arguments in 'scn' command");
					return;
				}

				for (int i = 0; i < numArgs - 1 && i < 32; i++)
					if (args[i].isNumber())
						color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

				state.setFillColor(color);
				OutputDev.updateFillColor();
			}

			if (args[numArgs - 1].type == 4) {
				GfxPattern pat = res.lookupPattern((String) args[numArgs - 1].obj);

				if (pat != null)
					state.setFillPattern(pat);
			}
		} else {
			if (numArgs != state.getFillColorSpace().getNComps())
				PDFError.error(getPos(), "Incorrect number of arguments in 'scn' command");
			else {
				state.setFillPattern(null);

				for (int i = 0; i < numArgs && i < 32; i++)
					if (args[i].isNumber())
						color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

				state.setFillColor(color);
				OutputDev.updateFillColor();
			}
		}
	}

	private void opSetFillRGBColor(PDFObject[] args) {
		state.setFillPattern(null);
		state.setFillColorSpace(new GfxDeviceRGBColorSpace());
		out.updateFillColorSpace(state);
		GfxColor color = new GfxColor();

		for (int i = 0; i < 3; i++)
			color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

		state.setFillColor(color);
		OutputDev.updateFillColor();
	}

	private void opSetStrokeCMYKColor(PDFObject[] args) {
		state.setStrokePattern(null);
		state.setStrokeColorSpace(new GfxDeviceCMYKColorSpace());
		out.updateStrokeColorSpace(state);
		GfxColor color = new GfxColor();

		for (int i = 0; i < 4; i++)
			color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

		state.setStrokeColor(color);
		OutputDev.updateStrokeColor();
	}

	private void opSetStrokeColor(PDFObject[] args, int numArgs) {
		if (numArgs != state.getStrokeColorSpace().getNComps())
			PDFError.error(getPos(), "Incorrect number of arguments in 'SC' command");
		else {
			state.setStrokePattern(null);
			GfxColor color = new GfxColor();

			for (int i = 0; i < numArgs; i++)
				color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

			state.setStrokeColor(color);
			OutputDev.updateStrokeColor();
		}
	}

	private void opSetStrokeColorN(PDFObject[] args, int numArgs) {
		GfxColor color = new GfxColor();

		// mode 10: pattern color space
		if (state.getStrokeColorSpace().getMode() == 10) {
			if (numArgs > 1) {
				if (((GfxPatternColorSpace) state.getStrokeColorSpace()).getUnder() == null || numArgs - 1 != ((GfxPatternColorSpace) state.getStrokeColorSpace()).getUnder().getNComps()) {
					PDFError.error(getPos(), "Incorrect number of arguments in 'SCN' command");
					return;
				}

				for (int i = 0; i < numArgs - 1 && i < 32; i++)
					if (args[i].isNumber())
						color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

				state.setStrokeColor(color);
				OutputDev.updateStrokeColor();
			}

			if (args[numArgs - 1].type == 4) {
				GfxPattern pat = res.lookupPattern((String) args[numArgs - 1].obj);

				if (pat != null)
					state.setStrokePattern(pat);
			}
		} else {
			if (numArgs != state.getStrokeColorSpace().getNComps())
				PDFError.error(getPos(), "Incorrect number of arguments in 'SCN' command");
			else {
				state.setStrokePattern(null);

				for (int i = 0; i < numArgs && i < 32; i++)
					if (args[i].isNumber())
						color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

				state.setStrokeColor(color);
				OutputDev.updateStrokeColor();
			}
		}
	}

	private void opSetStrokeRGBColor(PDFObject[] args) {
		state.setStrokePattern(null);
		state.setStrokeColorSpace(new GfxDeviceRGBColorSpace());
		out.updateStrokeColorSpace(state);
		GfxColor color = new GfxColor();

		for (int i = 0; i < 3; i++)
			color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

		state.setStrokeColor(color);
		OutputDev.updateStrokeColor();
	}

	private void opShowSpaceText(PDFObject[] args, int numArgs) {
		int wMode, nChars, length;
		int code;
		float fontSize, dx;
		PDFArray array;
		Object obj;
		float w, wEnd;
		int n, j, k;
		int[] uBuf = new int[8];

		if (state.getFont() == null)
			PDFError.error(getPos(), "No font in show/space");
		else {
			if (fontChanged) {
				out.updateFont(state);
				fontChanged = false;
			}
			OutputDev.beginStringOp();

			if (out.fastText()) {
				out.beginString();
				Gfx8BitFont gfxFont8 = (Gfx8BitFont) state.getFont();
				fontSize = Math.abs(state.getFontSize());
				array = (PDFArray) args[0].obj;
				length = array.v.size();

				FPoint pt = new FPoint(state.getCurX(), state.getCurY());
				nChars = 0;
				w = 0;
				// advance up to the end of the last glyph, without trailing spacing
				wEnd = 0;

				for (j = 0; j < length; ++j) {
					Object o = array.v.elementAt(j);

					if (o instanceof Number) {
						w -= ((Number) o).intValue() * fontSize;
					} else if (o instanceof PDFString) {
						// the <obj> may be an integer, a real, or a string
						String str = ((PDFString) o).str;
						n = str.length();
						ensureTextBufferCapacity(nChars + n + 1);
						for (k = 0; k < n; ++k, ++nChars) {
							code = str.charAt(k) & 0xff;
							gfxFont8.getCharUnicode(code, uBuf);
							dx = (int) (gfxFont8.getWidth(code) * fontSize);
							textBuffer[nChars] = (char) uBuf[0];
							glyphBuffer[nChars] = (char) code;
							xPtsBuffer[nChars] = pt.x + state.textTransformDeltaX(w / 1000);
							w += dx;
							wEnd = w;
						}
					} else
						PDFError.error(getPos(), "Element of show/space array must be number or string");
				}

				xPtsBuffer[nChars] = pt.x + state.textTransformDeltaX(wEnd / 1000);
				out.drawStringFast(state, textBuffer, glyphBuffer, xPtsBuffer, pt.y, nChars);
				state.shift(state.textTransformDeltaX(w / 1000), 0);
				out.endString(state);
			} else {
				wMode = state.getFont().getWMode();

				array = (PDFArray) args[0].obj;
				length = array.v.size();
				fontSize = Math.abs(state.getFontSize());

				for (j = 0; j < length; ++j) {
					obj = array.get(j);

					if (obj instanceof Number) {
						w = ((Number) obj).floatValue();

						if (wMode != 0)
							state.textShift(0, -w * fontSize / 1000);
						else
							state.textShift(-w * fontSize / 1000, 0);
					} else if (obj instanceof PDFString) {
						doShowText(((PDFString) obj).str);
					} else
						PDFError.error(getPos(), "Element of show/space array must be number or string");
				}
				OutputDev.endStringOp();
			}
		}
	}

	private void opXObject(PDFObject[] args) {
		// union of the bounding boxes of the link objects that came with the image
		XYRect bboxRect = null;

		boolean isSmallForm = OutputDev.isSmallTransform(state);
		String name = (String) args[0].obj;

		PDFStream str = null;
		GfxResources res = this.res;
		Object xObj = null;

		for (; res != null; res = res.next) {
			if (res.xObjDict != null) {
				Object entry = res.xObjDict.lookupNF(name);
				if (entry instanceof PDFRef) {
					PDFRef ref = (PDFRef) entry;
					if ((xObj = this.res.xref.objCacheGet(ref.num)) == null) {
						xObj = this.res.xref.fetch(ref);
						this.res.xref.objCachePut(ref.num, xObj);
					}

					break;
				}
			}
		}

		if (res == null) {
			PDFError.error(-1, "XObject '" + name + "' is unknown");
		} else if (xObj != null && !(xObj instanceof PDFStream)) {
			PDFError.error(getPos(), "XObject '" + name + "' is wrong type");
		} else if (xObj != null) {
			str = (PDFStream) xObj;

			Object obj = str.getDict().lookup("/Subtype");
			if (obj == "/Image") {
				if (out.needNonText()) {
					if (isSmallForm)
						out.incNumSmallImages();

					xObj = this.res.lookupXObjectNF(name);

					if (state.getRender() < 4) {
						doImage(xObj, str, false, true);
					} else {
						ImageObj img = doImage(xObj, str, false, false);
						if (img != null) {
							OutputDev targetDev = out;
							((RenderOutputDev) targetDev).finalizeLoadingObjs();
							Vector<RenderObj> allLinkObjs = ((RenderOutputDev) targetDev).getObjs();
							Enumeration<RenderObj> objEnum = allLinkObjs.elements();
							while (objEnum.hasMoreElements()) {
								RenderObj loadedObj = objEnum.nextElement();
								if (loadedObj.getFlag('\u0002')) {
									if (bboxRect == null)
										bboxRect = new XYRect(loadedObj.userBBox);
									else
										bboxRect.union(loadedObj.userBBox);
								}
							}

							if (bboxRect != null && img.encImgObj != null && img.encImgObj.getBitmap() == null) {
								try {
									EncodedImage image = img.encImgObj.makeEncodedImage(null, img.userBBox.width, img.userBBox.height, 8, 8, 0, 0);
									img.encImgObj.setEncodedImage(image);
									int dx = bboxRect.x + bboxRect.width / 2;
									int dy = bboxRect.y + bboxRect.height / 2;
									float rx = ((float) dx - img.userBBox.x) / img.userBBox.width;
									float ry = ((float) dy - img.userBBox.y) / img.userBBox.height;
									if (rx >= 0 && rx < 100 && ry >= 0 && ry < 100) {
										Bitmap bmp = img.encImgObj.getBitmap();
										if (bmp != null) {
											int rdx = (int) (rx * bmp.getWidth());
											int rdy = (int) (ry * bmp.getHeight());
											int c = bmp.getPixel(rdx, rdy);

											//add the color information to the link
											objEnum = allLinkObjs.elements();
											while (objEnum.hasMoreElements()) {
												RenderObj loadedObj = objEnum.nextElement();
												if (loadedObj.getFlag('\u0002')) {
													//clear it
													loadedObj.clearFlag('\u0002');
													loadedObj.color = c & 0x00FFFFFF;
												}
											}
										}
									}
								} catch (Exception e) {
								}
							}
						}
					}
				}
			} else if (obj == "/Form") {
				this.res.lookupXObjectNF(name);
				OutputDev.useDrawForm();
				doForm(str);
			} else if (obj == "/PS") {
				str.getDict().lookup("/Level1");
				OutputDev.psXObject();
			} else if (obj instanceof String && ((String) obj).startsWith("/"))
				PDFError.error(getPos(), "Unknown XObject subtype '" + (String) obj + "'");
			else
				PDFError.error(getPos(), "XObject subtype is missing or wrong type");
		}
	}

	final void display(Object obj) {
		display(obj, true);
	}

	private void ensureTextBufferCapacity(int size) {
		if (size <= textBuffer.length)
			return;
		int newSize = Math.max(size, textBuffer.length * 2);
		char[] newText = new char[newSize];
		char[] newGlyph = new char[newSize];
		float[] newXPts = new float[newSize];
		System.arraycopy(textBuffer, 0, newText, 0, textBuffer.length);
		System.arraycopy(glyphBuffer, 0, newGlyph, 0, glyphBuffer.length);
		System.arraycopy(xPtsBuffer, 0, newXPts, 0, xPtsBuffer.length);
		textBuffer = newText;
		glyphBuffer = newGlyph;
		xPtsBuffer = newXPts;
	}

    /**
     * the main display function- called to parse/display the page contents.
     *
     * @param page is PDFObject instance for PDF contents. If this is
     *            PDFArray, it contains content streams.
     * @param loadPageTask set when a page is being loaded; enables the memory
     *            check, progress reports and bitmap handling.
     */
    final void display(Object page, boolean loadPageTask) {
        // Every array element must be a stream, and a single other element rejects the whole page
        // before parsing starts. An empty array passes this check.
        if (page instanceof PDFArray) {
            PDFArray arr = (PDFArray) page;
            for (int i = 0; i < arr.getLength(); i++) {
                if (!(arr.get(i) instanceof PDFStream)) {
                    PDFError.error(-1, "Weird page contents");
                    return;
                }
            }
        } else if (!(page instanceof PDFStream)) {
            PDFError.error(-1, "Weird page contents");
            return;
        }

        parser = new Parser(xref, new Lexer(xref, page), false);
        // Slots 0 to 31 hold operands, and the slot at index numArgs receives the next parsed
        // object, so 33 slots allow 32 operands plus the object being read. Once 32 operands are
        // held, every further object is parsed into slot 32 and overwrites the one before it.
        PDFObject[] args = new PDFObject[33];
        for (int i = 0; i < 33; i++) {
            args[i] = new PDFObject();
        }
        int numArgs = 0;
        PDFObject cmd;
        int numOps = 0;
        /*
         * when loading a page, collect garbage if memory usage is high.
         */
        if (loadPageTask) {
            Debug.MemoryInfo myMemoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(myMemoryInfo);
            // dalvikPrivateDirty is given in kilobytes, so the threshold is about 6000 KB of
            // private dirty Dalvik memory.
            if (myMemoryInfo.dalvikPrivateDirty > 6000) {
                System.gc();
            }
        }

        parser.getObj(args[numArgs]); // get command
        cmd = args[numArgs];
        // out must be a RenderOutputDev, or this cast throws ClassCastException.
        RenderOutputDev myRenderOutputDev = (RenderOutputDev) out;

        int focusPage, cachedNumPages;
        boolean drawWithBitmap = false;
        boolean useBitmapForProgress = false;

        CpdfRender render = myRenderOutputDev.pdfRender;
        if (render != null) {
            focusPage = render.getLoadingPageNum();
            cachedNumPages = render.getCachedNumPages();
            drawWithBitmap = render.getDrawWithBitmap(focusPage);
            useBitmapForProgress = render.getUseBitmapForProgress();
        } else {
            // Without a render object, page and cached page count are 0 and both bitmap flags stay
            // false.
            focusPage = 0;
            cachedNumPages = 0;
        }

        // With loadPageTask set, render is used below without a null check, so a loading task
        // needs a render object.
        if (loadPageTask) {
            /*
             * a page drawn to a bitmap is not loaded now unless it is the
             * focus page.
             */
            if (!render.isFocusPage(focusPage) && drawWithBitmap) {
                myRenderOutputDev.clearObjs();
                render.setLoadPageCancelled(focusPage);
                parser.close();
                parser = null;
                return;
            }

            /*
             * recycle the comps of the focus page when it is not drawn to a
             * bitmap and the bitmap cache is off.
             */
            if (render.isFocusPage(focusPage) && !drawWithBitmap
                    && !render.isBitmapCacheEnabled()) {
                RenderComps comps = render.getPageBitmapObj().renderComps;
                if (comps != null) {
                    comps.recycleObjs();
                }
            }

            // && binds tighter than ||, so this reads as drawWithBitmap, or else a focus page that
            // is not loading text only and uses a bitmap for progress. The size passed is
            // pageBitmapSize in the first case and previewBitmapSize otherwise.
            if (drawWithBitmap || render.isFocusPage(focusPage) && !render.isLoadingTextOnly()
                            && useBitmapForProgress) {

                render.getPageBitmapObj().adjustBitmapSize(
                                focusPage,
                                (drawWithBitmap) ? render.pageBitmapSize
                                                : render.previewBitmapSize,
                                myRenderOutputDev.getPageWidth(),
                                myRenderOutputDev.getPageHeight(),
                                render.getColorMode());
            }
        }

        int lastProgress = 0;

        // object types: 1 = integer, 2 = real, 4 = name, 5 = command,
        // 6 = string, 7 = array, 12 = end of stream; color space mode 10 = pattern
        outer: while (true) {
            // Type 12 marks the end of the stream. Operands left without an operator are reported
            // but not used.
            if (cmd.type == 12) {
                if (numArgs > 0) {
                    PDFError.error(getPos(),
                            "Leftover args in content stream");
                }

                /*
                 * load all pending objects to bitmap, and dump the remaining
                 * comps.
                 */
                myRenderOutputDev.finalizeLoadingObjs();
                out.dump();

                /*
                 * when the current task goes to the end of the process, make this
                 * page cacheable.
                 */
                if (render != null && render.isFocusPage(focusPage)
                                && (drawWithBitmap || useBitmapForProgress)) {
                    render.getPageBitmapObj().setFinished(true);
                }
                break;
            }
            if (cmd.type != 5) {
                // the last slot is kept for parsing the next object
                if (numArgs < 32) {
                    ++numArgs;
                } else {
                    PDFError.error(getPos(),
                            "Too many args in content stream");
                    }
            } else {
                String key = (String) cmd.obj;
                // Operators are dispatched by name length and then by character. Unknown names of
                // any length fall through and are only counted.
                if (key.length() == 1) {
                    switch (key.charAt(0)) {
                    case '"': {
                        // ": set word and char spacing, move to next line, show text
                        if (numArgs != 3 || (args[0].type != 1 && args[0].type != 2)
                                || (args[1].type != 1 && args[1].type != 2)
                                || args[2].type != 6) {
                            break;
                        }
                        if (state.getFont() == null) {
                            PDFError.error(getPos(), "No font in move/set/show");
                            break;
                        }
                        // A font or text matrix change reaches the device only right before text
                        // is shown, and the flag is cleared once it is sent.
                        if (fontChanged) {
                            out.updateFont(state);
                            fontChanged = false;
                        }
                        // Word and char spacing are set before the move and before the text is
                        // shown, so the string uses the new values.
                        state.setWordSpace(args[0].floatValue());
                        state.setCharSpace(args[1].floatValue());
                        float x = state.getLineX();
                        // The next line is reached by subtracting the leading from the line start,
                        // as T* does.
                        float y = state.getLineY() - state.getLeading();
                        state.textMoveTo(x, y);
                        out.updateWordSpace(state);
                        out.updateCharSpace(state);
                        OutputDev.updateTextPos();
                        OutputDev.beginStringOp();
                        // The type 6 check above guarantees this operand holds a PDFString.
                        doShowText(((PDFString) args[2].obj).getString());
                        OutputDev.endStringOp();
                        break;
                    }
                    case '\'':
                        // ': move to next line and show text
                        if (numArgs == 1 && args[0].type == 6) {
                            if (state.getFont() == null) {
                                PDFError.error(getPos(), "No font in move/show");
                            } else {
                                if (fontChanged) {
                                    out.updateFont(state);
                                    fontChanged = false;
                                }
                                float x = state.getLineX();
                                float y = state.getLineY() - state.getLeading();
                                state.textMoveTo(x, y);
                                OutputDev.updateTextPos();
                                OutputDev.beginStringOp();
                                doShowText(((PDFString) args[0].obj).getString());
                                OutputDev.endStringOp();
                            }
                        }
                        break;
                    case 'W':
                        // Only the clip mode is recorded, 1 for W and 2 for W*. No clip is applied
                        // to the path in this method.
                        clip = 1;
                        break;
                    // b closes the path before painting. B below paints the same way without
                    // closing it.
                    case 'b':
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                state.closePath();
                                boolean fillPattern = (state.getFillColorSpace()
                                        .getMode() == 10);
                                boolean strokePattern = (state.getStrokeColorSpace()
                                        .getMode() == 10);
                                GfxRGB fillRGB = state.getFillRGB();
                                GfxRGB strokeRGB = state.getStrokeRGB();

                                // When neither side is a pattern and both colors have the same
                                // RGB, a single fillStroke call paints both. Otherwise fill and
                                // stroke are painted separately, fill first so the stroke lies on
                                // top.
                                if (!fillPattern && !strokePattern
                                        && fillRGB.r == strokeRGB.r
                                        && fillRGB.g == strokeRGB.g
                                        && fillRGB.b == strokeRGB.b) {
                                    out.fillStroke(state, true);
                                } else {
                                    if (fillPattern) {
                                        // false is passed by the nonzero operators (b, B, f) and
                                        // true by the even-odd ones (B*, b*, f*).
                                        doPatternFill(false);
                                    } else {
                                        out.fill(state, true);
                                    }
                                    if (strokePattern) {
                                        doPatternStroke();
                                    } else {
                                        out.stroke(state);
                                    }
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'B': // fill and stroke
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                boolean fillPattern = (state.getFillColorSpace()
                                        .getMode() == 10);
                                boolean strokePattern = (state.getStrokeColorSpace()
                                        .getMode() == 10);
                                GfxRGB fillRGB = state.getFillRGB();
                                GfxRGB strokeRGB = state.getStrokeRGB();
                                if (!fillPattern && !strokePattern
                                        && fillRGB.r == strokeRGB.r
                                        && fillRGB.g == strokeRGB.g
                                        && fillRGB.b == strokeRGB.b) {
                                    out.fillStroke(state, true);
                                } else {
                                    if (fillPattern) {
                                        doPatternFill(false);
                                    } else {
                                        out.fill(state, true);
                                    }
                                    if (strokePattern) {
                                        doPatternStroke();
                                    } else {
                                        out.stroke(state);
                                    }
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'c':
                        if (!isNumArgs(args, numArgs, 6)) {
                            break;
                        }
                        if (!state.isCurPt()) {
                            PDFError.error(getPos(),
                                    "No current point in curveto");
                            } else {

                            float x1 = args[0].floatNum;
                            float y1 = args[1].floatNum;
                            float x2 = args[2].floatNum;
                            float y2 = args[3].floatNum;
                            float x3 = args[4].floatNum;
                            float y3 = args[5].floatNum;
                            state.curveTo(x1, y1, x2, y2, x3, y3);
                        }
                        break;
                    case 'd':
                        // d: set dash pattern and phase
                        if (numArgs == 2 && args[0].type == 7) {
                                if (args[1].type == 1
                                        || args[1].type == 2) {
                                opSetDash(args);
                                }
                            }
                        break;
                    case 'f':
                        // The path is closed before filling. doEndPath runs whenever a current
                        // point exists, even if no segment was drawn.
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                state.closePath();
                                if (state.getFillColorSpace().getMode() == 10) {
                                    doPatternFill(false);
                                } else {
                                    out.fill(state, true);
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'g':
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            state.setFillPattern(null);
                            state.setFillColorSpace(new GfxDeviceGrayColorSpace());
                            out.updateFillColorSpace(state);

                            GfxColor gray = new GfxColor();
                            gray.c[0] = GfxColor.dblToCol(args[0].doubleValue());
                            state.setFillColor(gray);
                            OutputDev.updateFillColor();
                        }
                        break;
                    case 'G':
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            state.setStrokePattern(null);
                            state.setStrokeColorSpace(new GfxDeviceGrayColorSpace());
                            out.updateStrokeColorSpace(state);

                            GfxColor gray = new GfxColor();
                            gray.c[0] = GfxColor.dblToCol(args[0].doubleValue());
                            state.setStrokeColor(gray);
                            OutputDev.updateStrokeColor();
                        }
                        break;
                    case 'h':
                        if (state.isPath()) {
                            state.closePath();
                        } else {
                            PDFError.error(getPos(),
                                    "No current point in closepath");
                        }
                        break;
                    case 'i':
                        // i: set flatness
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            // Flatness is truncated to an integer.
                            state.setFlatness(args[0].intValue());
                            OutputDev.updateFlatness();
                        }
                        break;
                    case 'j':
                        // j: set line join style
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            state.setLineJoin(args[0].intValue());
                            OutputDev.updateLineJoin();
                        }
                        break;
                    case 'J':
                        // J: set line cap style
                        if (numArgs == 1 && args[0].type == 1) {
                            state.setLineCap(args[0].intValue());
                            OutputDev.updateLineCap();
                        }
                        break;
                    case 'k':
                        opSetFillCMYKColor(args);
                        break;
                    case 'K':
                        opSetStrokeCMYKColor(args);
                        break;
                    case 'l':
                        if (numArgs == 2 && (args[0].type == 1
                                || args[0].type == 2)
                                && (args[1].type == 1
                                        || args[1].type == 2)) {
                            if (!state.isCurPt()) {
                                PDFError.error(getPos(),
                                        "No current point in lineto");
                                } else {
                                state.lineTo(args[0].floatNum, args[1].floatNum);
                            }
                        }
                        break;
                    case 'm':
                        // m = moveto
                        if (numArgs == 2 && (args[0].type == 1
                                || args[0].type == 2)
                                && (args[1].type == 1
                                        || args[1].type == 2)) {
                            state.moveTo(args[0].floatNum, args[1].floatNum);
                        }
                        break;
                    case 'M':
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            state.setMiterLimit(args[0].floatValue());
                            OutputDev.updateMiterLimit();
                        }
                        break;
                    case 'n':
                        doEndPath();
                        break;
                    case 'q':
                        saveState();
                        break;
                    case 'Q':
                        restoreState();
                        break;
                    case 's':
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                state.closePath();
                                if (state.getStrokeColorSpace().getMode() == 10) {
                                    doPatternStroke();
                                } else {
                                    out.stroke(state);
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'S':
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                if (state.getStrokeColorSpace()
                                        .getMode() == 10) {
                                    // With a pattern stroke color space, S strokes in plain black
                                    // (0, 0, 0), whereas s calls doPatternStroke.
                                    out.stroke(state,
                                            new GfxRGB(0, 0, 0));
                                } else {
                                    out.stroke(state);
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'v':
                        if (!isNumArgs(args, numArgs, 4)) {
                            break;
                        }
                        if (!state.isCurPt()) {
                            PDFError.error(getPos(),
                                    "No current point in curveto1");
                            } else {

                            // v takes its first control point from the current point.
                            float x1 = state.getCurX();
                            float y1 = state.getCurY();

                            float x2 = args[0].floatNum;
                            float y2 = args[1].floatNum;
                            float x3 = args[2].floatNum;
                            float y3 = args[3].floatNum;
                            state.curveTo(x1, y1, x2, y2, x3, y3);
                        }
                        break;
                    case 'w':
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            // The operand is scaled by 100 before it is stored, so w 0.5 gives a
                            // line width of 50.
                            state.setLineWidth(args[0].floatNum * 100f);
                            OutputDev.updateLineWidth();
                        }
                        break;
                    case 'y':
                        if (!isNumArgs(args, numArgs, 4)) {
                            break;
                        }
                        if (!state.isCurPt()) {
                            PDFError.error(getPos(),
                                    "No current point in curveto2");
                            } else {
                            float x1 = args[0].floatNum;
                            float y1 = args[1].floatNum;
                            float x3 = args[2].floatNum;
                            float y3 = args[3].floatNum;
                            // y uses the end point as its second control point, so (x3, y3) is
                            // passed twice.
                            state.curveTo(x1, y1, x3, y3, x3, y3);
                        }
                        break;
                    default:
                        break;
                    }
                } else if (key.length() == 2) {
                    switch (key.charAt(0)) {
                    case 'B':
                        if (key.charAt(1) == 'T') {
                            // BT: begin text object
                            state.setTextMat(1, 0, 0, 1, 0, 0);
                            state.textMoveTo(0, 0);
                            out.updateTextMat(state);
                            OutputDev.updateTextPos();
                            fontChanged = true;
                        } else if (key.charAt(1) == '*') {
                            // B*: even-odd fill and stroke
                            if (state.isCurPt()) {
                                if (state.isPath()) {
                                    boolean fillPattern = (state.getFillColorSpace().getMode() == 10);
                                    boolean strokePattern = (state.getStrokeColorSpace().getMode() == 10);
                                    GfxRGB fillRGB = state.getFillRGB();
                                    GfxRGB strokeRGB = state.getStrokeRGB();

                                    if (!fillPattern && !strokePattern
                                            && fillRGB.r == strokeRGB.r
                                            && fillRGB.g == strokeRGB.g
                                            && fillRGB.b == strokeRGB.b) {
                                    out.eoFillStroke(state, true);
                                } else {
                                        if (state.getFillColorSpace().getMode() == 10) {
                                            doPatternFill(true);
                                        } else {
                                            out.eoFill(state, true);
                                            }
                                        if (state.getStrokeColorSpace().getMode() == 10) {
                                            doPatternStroke();
                                        } else {
                                            out.stroke(state);
                                            }
                                    }
                                }
                                doEndPath();
                            }
                        } else if (key.charAt(1) == 'I') {
                            // BI: inline image
                            PDFStream imgStr = buildImageStream();
                            // When the inline image cannot be built, nothing is drawn and parsing
                            // continues. Otherwise the stream is closed after drawing.
                            if (imgStr != null) {
                                // Images drawn under a small transform are counted on the device
                                // before drawing.
                                if (OutputDev.isSmallTransform(state)) {
                                    out.incNumSmallImages();
                                }
                                doImage(null, imgStr, true, true);
                                imgStr.close();
                            }
                        } else if (key.charAt(1) == 'X') {
                            // BX and EX only track the nesting depth here. Unknown operators are
                            // ignored whether or not they sit inside BX/EX.
                            ++ignoreUndef;
                        }
                        break;
                    case 'C':
                        if (key.charAt(1) == 'S' && numArgs == 1
                                && args[0].type == 4) {
                            state.setStrokePattern(null);
                            GfxColorSpace colorSpace;
                            // A name missing from the resources is looked up by name in the cache,
                            // and a reference goes through the reference cache. A direct object is
                            // parsed each time.
                            Object obj1 = res.lookupColorSpaceNF((String) args[0].obj);
                            if (obj1 == null) {
                                colorSpace = res.getColorSpaceViaNameCache(args[0].obj);
                            } else if (obj1 instanceof PDFRef) {
                                colorSpace = res.getColorSpaceViaRefCache((PDFRef) obj1);
                            } else {
                                colorSpace = GfxColorSpace.parse(obj1);
                            }
                            if (colorSpace != null) {
                                state.setStrokeColorSpace(colorSpace);
                                out.updateStrokeColorSpace(state);
                                // A new color space resets the color to that space's default, and
                                // the stroke pattern was dropped above.
                                GfxColor color = colorSpace.getDefaultColor();
                                state.setStrokeColor(color);
                                OutputDev.updateStrokeColor();
                            } else {
                                PDFError.error(getPos(),
                                        "Bad color space (fill)");
                            }
                        }
                        break;
                    case 'D':
                        if (key.charAt(1) == 'o') {
                            // Do: paint an XObject
                            if (numArgs == 1 && args[0].type == 4) {
                                opXObject(args);
                            }
                        } else if (key.charAt(1) == 'P' && numArgs == 1
                                && args[0].type != 4) {
                            // DP: marked content is ignored
                        }
                        break;
                    case 'E':
                        if (key.charAt(1) == 'T') {
                            // ET: end text object
                            OutputDev.endTextObject();
                        } else if (key.charAt(1) == 'I') {
                            // ID and EI are expected only while an inline image is read. Reaching
                            // them here is reported, and nothing else happens.
                            PDFError.error(getPos(),
                                    "Internal: got 'EI' operator");
                        } else if (key.charAt(1) == 'X') {
                            // An unmatched EX never drives the depth below zero.
                            if (ignoreUndef > 0) {
                                --ignoreUndef;
                            }
                        }
                        break;
                    case 'f':
                        if (key.charAt(1) == '*') {
                            if (state.isCurPt()) {
                                if (state.isPath()) {
                                    state.closePath();
                                    if (state.getFillColorSpace().getMode() == 10) {
                                        doPatternFill(true);
                                    } else {
                                        out.eoFill(state, true);
                                    }
                                }
                                doEndPath();
                            }
                        }
                        break;
                    case 'g':
                        if (key.charAt(1) == 's' && numArgs == 1
                                && args[0].type == 4) {
                            opSetExtGState(args);
                        }
                        break;
                    case 'I':
                        if (key.charAt(1) == 'D') {
                            // ID - begin image data
                            PDFError.error(getPos(),
                                    "Internal: got 'ID' operator");
                        }
                        break;
                    case 'r':
                        if (key.charAt(1) == 'e' && isNumArgs(args, numArgs, 4)) {
                            float x = args[0].floatValue();
                            float y = args[1].floatValue();
                            float width = args[2].floatValue();
                            float height = args[3].floatValue();
                            // re adds a closed rectangle and needs no current point. For example,
                            // re 10 20 30 40 gives corners (10,20), (40,20), (40,60) and (10,60).
                            // A negative width or height draws the rectangle the other way.
                            state.moveTo(x, y);
                            state.lineTo(x + width, y);
                            state.lineTo(x + width, y + height);
                            state.lineTo(x, y + height);
                            state.closePath();
                        } else if (key.charAt(1) == 'g') {
                            opSetFillRGBColor(args);
                        } else if (key.charAt(1) == 'i' && numArgs == 1
                                && args[0].type != 4) {
                                // ri: rendering intent is ignored
                            }
                        break;
                    case 'R':
                        if (key.charAt(1) == 'G') {
                            opSetStrokeRGBColor(args);
                        }
                        break;
                    case 'S':
                        if (key.charAt(1) == 'C') {
                            opSetStrokeColor(args, numArgs);
                        }
                        break;
                    case 's':
                        if (key.charAt(1) == 'c') {
                            opSetFillColor(args, numArgs);
                        } else if (key.charAt(1) == 'h' && numArgs == 1
                                && args[0].type == 4) {
                            GfxShading shading = res.lookupShading((String) args[0].obj);
                            if (shading != null) {
                                // keep the current path; the shading fill must not change it
                                GfxPath fillPath = (GfxPath)state.getPath().clone();
                                saveState();

                                // The shading's bounding box becomes a clip for this fill only.
                                // The path is cleared afterwards so the rectangle is neither
                                // painted nor left as the current path, and restoreState undoes
                                // the clip.
                                if (shading.getHasBBox()) {
                                    GfxBBox bBox = shading.getBBox();
                                    state.moveTo(bBox.xMin, bBox.yMin);
                                    state.lineTo(bBox.xMax, bBox.yMin);
                                    state.lineTo(bBox.xMax, bBox.yMax);
                                    state.lineTo(bBox.xMin, bBox.yMax);
                                    state.closePath();
                                    state.clip();
                                    out.clip(state);
                                    state.clearPath();
                                }

                                // The fill color space is replaced by the shading's own space, and
                                // restoreState below brings the previous one back.
                                state.setFillColorSpace(shading.getColorSpace());
                                out.updateFillColorSpace(state);
                                // Types 4 and 5 share the triangle fill, and 6 and 7 share the
                                // patch fill. Any other type paints nothing, but the state is
                                // still restored.
                                switch (shading.getType()) {
                                case 1:
                                doFunctionShFill((GfxFunctionShading) shading);
                                    break;
                                case 2:
                                    doAxialShFill((GfxAxialShading) shading);
                                    break;
                                case 3:
                                    doRadialShFill((GfxRadialShading) shading);
                                    break;
                                case 4:
                                case 5:
                                    doGouraudTriangleShFill((GfxGouraudTriangleShading) shading);
                                    break;
                                case 6:
                                case 7:
                                    doPatchMeshShFill((GfxPatchMeshShading) shading);
                                    break;
                                default:
                                    break;
                                }

                                restoreState();
                                state.setPath(fillPath);
                            }
                        }
                        break;
                    case 'T':
                        switch (key.charAt(1)) {
                        case 'c':
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // Tc: set character spacing
                                state.setCharSpace(args[0].floatValue());
                                out.updateCharSpace(state);
                            }
                            break;
                        case 'd':
                            if (numArgs == 2 && (args[0].type == 1
                                    || args[0].type == 2)
                                    && (args[1].type == 1
                                            || args[1].type == 2)) {
                                // Td: move text
                                float newX = state.getLineX() + args[0].floatValue();
                                float newY = state.getLineY() + args[1].floatValue();
                                state.textMoveTo(newX, newY);
                                OutputDev.updateTextPos();
                            }
                            break;
                        case 'D':
                            if (numArgs == 2 && (args[0].type == 1
                                    || args[0].type == 2)
                                    && (args[1].type == 1
                                            || args[1].type == 2)) {
                                // TD: move text, set leading
                                float newX = state.getLineX() + args[0].floatValue();
                                // TD also sets the leading to minus ty. For example, TD 0 -14
                                // gives leading 14 and moves the line down 14.
                                float newY = args[1].floatValue();
                                state.setLeading(-newY);
                                newY += state.getLineY();
                                state.textMoveTo(newX, newY);
                                OutputDev.updateTextPos();
                            }
                            break;
                        case 'f':
                            if (numArgs == 2 && args[0].type == 4
                                    && (args[1].type == 1
                                            || args[1].type == 2)) {
                                GfxFont font = res.lookupFont((String) args[0].obj);
                                // An unknown font name leaves the current font and size unchanged,
                                // with no error.
                                if (font != null) {
                                    state.setFont(font, args[1].floatValue());
                                    fontChanged = true;
                                }
                            }
                            break;
                        case 'j':
                            if (numArgs == 1 && args[0].type == 6) {
                                if (state.getFont() == null) {
                                    PDFError.error(getPos(),
                                            "No font in show");
                                        } else {
                                    // update the font and text matrix
                                    if (fontChanged) {
                                        out.updateFont(state);
                                        fontChanged = false;
                                            }
                                    OutputDev.beginStringOp();
                                    doShowText(((PDFString) args[0].obj).getString());
                                    OutputDev.endStringOp();
                            }
                        }
                        break;
                        case 'm':
                            // Tm: set text matrix
                            if (!isNumArgs(args, numArgs, 6)) {
                                break;
                            }
                            state.setTextMat(args[0].floatValue(),
                                    args[1].floatValue(),
                                    args[2].floatValue(),
                                    args[3].floatValue(),
                                    args[4].floatValue(),
                                    args[5].floatValue());
                            // Tm replaces the text matrix rather than concatenating it, and moves
                            // the line start to the origin.
                            state.textMoveTo(0, 0);
                            out.updateTextMat(state);
                            OutputDev.updateTextPos();
                            fontChanged = true;
                            break;
                        case '*':
                            // T*: move to start of next line
                            float x = state.getLineX();
                            float y = state.getLineY() - state.getLeading();
                            state.textMoveTo(x, y);
                            OutputDev.updateTextPos();
                            break;
                        case 'r':
                            if (numArgs == 1 && args[0].type == 1) {
                                state.setRender(args[0].intValue());
                                out.updateRender(state);
                            }
                            break;
                        case 's':
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // Ts: set text rise
                                state.setRise(args[0].floatValue());
                                out.updateRise(state);
                            }
                            break;
                        case 'w':
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // Tw: set word spacing
                                state.setWordSpace(args[0].floatValue());
                                out.updateWordSpace(state);
                            }
                            break;
                        case 'z':
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // Tz: set horizontal scaling
                                state.setHorizScaling(args[0].floatValue());
                                out.updateHorizScaling(state);
                                // Horizontal scaling also marks the font for a resend before the
                                // next text show.
                                fontChanged = true;
                            }
                            break;
                        case 'L':
                            // TL is only stored, not sent to the device. T*, ' and " use it when
                            // moving to the next line.
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // TL: set text leading
                                state.setLeading(args[0].floatValue());
                            }
                            break;
                        case 'J':
                            if (numArgs == 1 && args[0].type == 7) {
                                opShowSpaceText(args, numArgs);
                            }
                        }
                        break;
                    case 'W':
                        if (key.charAt(1) == '*') {
                            clip = 2;
                        }
                        break;
                    case 'b':
                        if (key.charAt(1) == '*') {
                            if (state.isCurPt()) {
                                if (state.isPath()) {
                                    state.closePath();
                                    boolean fillPattern = (state.getFillColorSpace().getMode() == 10);
                                    boolean strokePattern = (state.getStrokeColorSpace().getMode() == 10);
                                    GfxRGB fillRGB = state.getFillRGB();
                                    GfxRGB strokeRGB = state.getStrokeRGB();

                                    if (!fillPattern && !strokePattern
                                            && fillRGB.r == strokeRGB.r
                                            && fillRGB.g == strokeRGB.g
                                            && fillRGB.b == strokeRGB.b) {
                                    out.eoFillStroke(state, true);
                                } else {
                                        if (state.getFillColorSpace().getMode() == 10) {
                                            doPatternFill(true);
                                        } else {
                                            out.eoFill(state, true);
                                            }
                                        if (state.getStrokeColorSpace().getMode() == 10) {
                                            doPatternStroke();
                                        } else {
                                            out.stroke(state);
                                            }
                                    }
                                }
                                doEndPath();
                        }
                    }
                        break;
                    case 'c':
                        if (key.charAt(1) == 'm' && isNumArgs(args, numArgs, 6)) {
                            float x0 = args[0].floatValue();
                            float y0 = args[1].floatValue();
                            float x1 = args[2].floatValue();
                            float y1 = args[3].floatValue();
                            float x2 = args[4].floatValue();
                            float y2 = args[5].floatValue();
                            state.concatCTM(x0, y0, x1, y1, x2, y2);
                            out.updateCTM(state);
                            // The font is marked for a resend, so the next text show reaches the
                            // device after the new CTM.
                            fontChanged = true;
                            } else if (key.charAt(1) == 's' && numArgs == 1
                                && args[0].type == 4) {
                            state.setFillPattern(null);
                            GfxColorSpace colorSpace;
                            // Resolved the same way as CS, for the fill side.
                            Object obj1 = res.lookupColorSpaceNF((String) args[0].obj);
                            if (obj1 == null) {
                                colorSpace = res.getColorSpaceViaNameCache(args[0].obj);
                            } else if (obj1 instanceof PDFRef) {
                                colorSpace = res.getColorSpaceViaRefCache((PDFRef) obj1);
                            } else {
                                colorSpace = GfxColorSpace.parse(obj1);
                            }
                            if (colorSpace != null) {
                                state.setFillColorSpace(colorSpace);
                                out.updateFillColorSpace(state);
                                GfxColor color = colorSpace.getDefaultColor();
                                state.setFillColor(color);
                                OutputDev.updateFillColor();
                            } else {
                                PDFError.error(getPos(),
                                        "Bad color space (fill)");
                                }
                        }
                        break;
                    case 'd':
                        // the operands are read but not passed on
                        if (key.charAt(1) == '0') {
                            // d0: set char width
                            if (numArgs == 2 && (args[0].type == 1
                                    || args[0].type == 2)
                                    && (args[1].type == 1
                                            || args[1].type == 2)) {
                                args[0].floatValue();
                                args[1].floatValue();
                                OutputDev.type3D0();
                            }
                        } else if (key.charAt(1) == '1') {
                            // d1: set cache device
                            args[0].floatValue();
                            args[1].floatValue();
                            args[2].floatValue();
                            args[3].floatValue();
                            args[4].floatValue();
                            args[5].floatValue();
                            OutputDev.type3D1();
                            }
                        break;
                    default:
                        break;
                    }
                } else if (key.length() == 3) {
                    switch (key.charAt(0)) {
                    case 'B':
                        if (key.charAt(1) == 'D' && key.charAt(2) == 'C'
                                && numArgs == 1
                                && args[0].type != 4) {
                            // BDC: marked content is ignored
                        }
                        break;
                    case 's':
                        if (key.charAt(1) == 'c' && key.charAt(2) == 'n') {
                            opSetFillColorN(args, numArgs);
                        }
                        break;
                    case 'S':
                        if (key.charAt(1) == 'C' && key.charAt(2) == 'N') {
                            opSetStrokeColorN(args, numArgs);
                            }
                        break;
                    default:
                        break;
                    }
                }

                ++numOps;
                /*
                 * every 20 commands check for cancellation, report the
                 * progress and release objects if necessary.
                 */
                if (numOps % 20 == 0) {

                    if (out.cancelled()) {
                        // A cancelled render leaves without the end-of-stream finalizing and dump,
                        // so the page is never marked finished.
                        break outer; // abort the rendering
                    }
                    if (loadPageTask) {
                        // Parsing maps onto 15 to 100 of the progress range. With the lexer at 50,
                        // integer arithmetic gives 15 + 50 * 85 / 100 = 15 + 42 = 57. A report is
                        // sent only once the value has risen by at least 3 since the last one,
                        // which limits the number of updates.
                        int current_progress = 15
                                + parser.lexer.getProgress() * 85 / 100;

                        if (current_progress >= lastProgress + 3) {
                            out.updateProgress(6,
                                        Math.min(100, current_progress));
                            lastProgress = current_progress;
                        }

                        // dump objects from memory if necessary.
                        if (cachedNumPages > 1 && numOps > 20000 && numOps % 100 == 0
                                        && !drawWithBitmap) {
                            int objsSize = myRenderOutputDev.getObjsSize();
                            // Above 2000000 the cache is asked to make room. If it cannot, the
                            // loaded objects are dropped and the page load is marked cancelled.
                            if (objsSize > 2000000 && render != null) {
                                if (!render.optimizeCache(objsSize)) {
                                    myRenderOutputDev.clearObjs();
                                    render.setLoadPageCancelled(focusPage);
                                    // This break is outside any switch, so it leaves the operator
                                    // loop just as break outer does. The end-of-stream finalizing,
                                    // dump and setFinished are skipped, and only the parser is
                                    // closed.
                                    break;
                                }
                            }

                        }
                        // Once more than 50 objects are loaded but not yet rendered, they are
                        // dumped, which keeps the backlog near 50.
                        if (myRenderOutputDev.getObjs().size()
                                - myRenderOutputDev.getNumObjsRendered() > 50) {
                            out.dump();
                        }
                    }
                }
                // Operands are dropped after every operator. This includes operators rejected for
                // a wrong operand count or type, and unknown operators.
                numArgs = 0;
            }

            // The next object is parsed into the slot just past the collected operands. A command
            // therefore lands after its own operands, which stay readable as args[0] to
            // args[numArgs - 1].
            parser.getObj(args[numArgs], null, 0, 0, 0, 0);
            cmd = args[numArgs];
        }
        parser.close();
        parser = null;
    }

    /**
     * Returns true only when exactly n operands are present and every one is an integer or a real.
     * With n of 0 and no operands it returns true.
     */
    private static boolean isNumArgs(PDFObject[] args, int numArgs, int n) {
        if (numArgs != n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (args[i].type != 1 && args[i].type != 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Pops every saved state so the output device's save stack is unwound too. Only a top-level
     * page ends the output page.
     */
    final void done() {
        while (state.hasSaves()) {
            restoreState();
        }
        if (!subPage) {
            out.endPage();
        }
    }

    final void drawAnnot(Object str, String aType, AnnotBorderStyle borderStyle, float xMin, float yMin, float xMax, float yMax,
                         int block) {
        float x0, y0, x1, y1, tmp;
        float width;
        float[] matrix = new float[6];
        float[] bbox = new float[4];
        // inverse of the current transformation matrix
        float[] ictm = new float[6];
        Object obj1, obj2, obj3;
        GfxColor color;
        float ux, uy, xx, xy, yx, yy;
        float gx0, gy0, gx1, gy1;
        ((RenderOutputDev) out).beginRenderGroup(1, block);

        {
            float det;
            float[] in;

            in = state.getfloatCTM();

            // Inverse of the 2x3 affine CTM. A singular CTM makes the float division give
            // Infinity, so the mapped coordinates become Infinity or NaN rather than throwing.
            det = 1 / (in[0] * in[3] - in[1] * in[2]);
            ictm[0] = in[3] * det;
            ictm[1] = -in[1] * det;
            ictm[2] = -in[2] * det;
            ictm[3] = in[0] * det;
            ictm[4] = (in[2] * in[5] - in[3] * in[4]) * det;
            ictm[5] = (in[1] * in[4] - in[0] * in[5]) * det;
        }

        // transform the corners of the annotation rectangle into user space
        ux = baseMatrix[0] * xMin + baseMatrix[2] * yMin + baseMatrix[4];
        uy = baseMatrix[1] * xMin + baseMatrix[3] * yMin + baseMatrix[5];
        xx = ictm[0] * ux + ictm[2] * uy + ictm[4];
        xy = ux * ictm[1] + uy * ictm[3] + ictm[5];
        ux = baseMatrix[0] * xMax + baseMatrix[2] * yMax + baseMatrix[4];
        uy = baseMatrix[1] * xMax + baseMatrix[3] * yMax + baseMatrix[5];
        yx = ictm[0] * ux + ictm[2] * uy + ictm[4];
        yy = ux * ictm[1] + uy * ictm[3] + ictm[5];
        // After these swaps, x0 and y0 hold the larger coordinate and x1 and y1 the smaller,
        // whatever the orientation of the matrices.
        if (xx > yx) {
            x0 = xx;
            x1 = yx;
        } else {
            x0 = yx;
            x1 = xx;
        }
        if (xy > yy) {
            y0 = xy;
            y1 = yy;
        } else {
            y0 = yy;
            y1 = xy;
        }
        if (str instanceof PDFStream) {
            PDFDict dict = ((PDFStream) str).getDict();

            // draw the appearance stream
            if (!((obj1 = dict.lookup("/BBox")) instanceof PDFArray)) {
                PDFError.error(getPos(), "Bad form bounding box");
                return;
            }
            for (int i = 0; i < 4; ++i) {
                // Non-numeric bbox entries become 0.
                if ((obj2 = ((PDFArray) obj1).get(i)) instanceof Number) {
                    bbox[i] = ((Number) obj2).floatValue();
                } else {
                    bbox[i] = 0;
                }
            }
            if ((obj2 = dict.lookup("/Matrix")) instanceof PDFArray) {
                for (int i = 0; i < 6; ++i) {
                    if ((obj3 = ((PDFArray) obj2).get(i)) instanceof Number) {
                        matrix[i] = ((Number) obj3).floatValue();
                    } else {
                        matrix[i] = 0;
                    }
                }
            } else {
                // Identity when /Matrix is absent or not an array.
                matrix[0] = 1;
                matrix[1] = 0;
                matrix[2] = 0;
                matrix[3] = 1;
                matrix[4] = 0;
                matrix[5] = 0;
            }
            xx = bbox[0] * matrix[0] + bbox[1] * matrix[2] + matrix[4];
            xy = bbox[0] * matrix[1] + bbox[1] * matrix[3] + matrix[5];
            yx = bbox[2] * matrix[0] + bbox[3] * matrix[2] + matrix[4];
            yy = bbox[2] * matrix[1] + bbox[3] * matrix[3] + matrix[5];
            if (!(xx > yx)) {
                tmp = yx;
                yx = xx;
                xx = tmp;
            }
            if (!(xy > yy)) {
                tmp = yy;
                yy = xy;
                xy = tmp;
            }
            // xMin and yMin are reused as scale factors that stretch the transformed bbox onto the
            // annotation rectangle. For example, a bbox 10 units wide and a rectangle from 100 to
            // 150 give 50 / 10 = 5. A zero-width bbox keeps scale 1 to avoid dividing by zero.
            xMin = 1.0F;
            if (xx != yx) {
                xMin = (x0 - x1) / (xx - yx);
            }
            yMin = 1.0F;
            if (xy != yy) {
                yMin = (y0 - y1) / (xy - yy);
            }
            matrix[0] *= xMin;
            matrix[2] *= xMin;
            // Translation moves the bbox's low corner (yx, yy after the swaps) onto the
            // rectangle's low corner (x1, y1).
            matrix[4] = x1 + (matrix[4] - yx) * xMin;
            matrix[1] *= yMin;
            matrix[3] *= yMin;
            matrix[5] = y1 + (matrix[5] - yy) * yMin;

            // get the resources
            obj3 = dict.lookup("/Resources");
            // Resources are passed as null unless /Resources is a dictionary.
            doForm1((PDFStream) str, (obj3 instanceof PDFDict) ? (PDFDict) obj3 : null, matrix, bbox, false, false, null,
                    false, false, false, null, null);
        } else if (str instanceof Vector) {
            // look for highlighting annotations
            boolean highlight = (aType.equals("/Highlight"));
            boolean underline = (aType.equals("/Underline") || aType.equals("/Squiggly"));
            boolean strikeOut = (aType.equals("/StrikeOut"));

            // Markup quads are drawn only with a border style of positive width. Any other Vector
            // annotation draws nothing here.
            if ((highlight || underline || strikeOut) && borderStyle != null && borderStyle.width > 0) {
                // set line CS
                if (highlight) {
                    if (state.getFillColorSpace().getMode() != 2) {
                        state.setFillPattern(null);
                        state.setFillColorSpace(new GfxDeviceRGBColorSpace());
                        out.updateFillColorSpace(state);
                    }
                } else {
                    if (state.getStrokeColorSpace().getMode() != 2) {
                        state.setStrokePattern(null);
                        state.setStrokeColorSpace(new GfxDeviceRGBColorSpace());
                        out.updateStrokeColorSpace(state);
                    }
                }

                // set line color
                color = new GfxColor();
                color.c[0] = GfxColor.dblToCol(borderStyle.r);
                color.c[1] = GfxColor.dblToCol(borderStyle.g);
                color.c[2] = GfxColor.dblToCol(borderStyle.b);
                if (highlight) {
                    state.setFillColor(color);
                    OutputDev.updateFillColor();
                    // The blend mode changes only when fill opacity is exactly 1.
                    if (state.getFillOpacity() == 1) {
                        state.setBlendMode(1);
                    }
                } else {
                    state.setStrokeColor(color);
                    OutputDev.updateStrokeColor();
                }

                // rectangle coordinates are stored scaled by 100
                width = 100;

                for (int i = 0, len = ((Vector) str).size(); i < len; i++) {
                    state.clearPath();

                    PDFRectangle r = (PDFRectangle) ((Vector) str).elementAt(i);
                    xMin = r.x1 / width;
                    yMin = r.y1 / width;
                    xMax = r.x2 / width;
                    yMax = r.y2 / width;
                    ux = baseMatrix[0] * xMin + baseMatrix[2] * yMin + baseMatrix[4];
                    uy = baseMatrix[1] * xMin + baseMatrix[3] * yMin + baseMatrix[5];
                    gx0 = ictm[0] * ux + ictm[2] * uy + ictm[4];
                    gy0 = ux * ictm[1] + uy * ictm[3] + ictm[5];
                    ux = baseMatrix[0] * xMax + baseMatrix[2] * yMax + baseMatrix[4];
                    uy = baseMatrix[1] * xMax + baseMatrix[3] * yMax + baseMatrix[5];
                    gx1 = ictm[0] * ux + ictm[2] * uy + ictm[4];
                    gy1 = ux * ictm[1] + uy * ictm[3] + ictm[5];
                    if (gx0 > gx1) {
                        x0 = gx0;
                        x1 = gx1;
                    } else {
                        x0 = gx1;
                        x1 = gx0;
                    }
                    if (gy0 > gy1) {
                        y0 = gy0;
                        y1 = gy1;
                    } else {
                        y0 = gy1;
                        y1 = gy0;
                    }
                    out.upsideDown();
                    if (highlight) {
                        // The highlight becomes a rounded box. delta is a quarter of the height,
                        // the straight edges are inset by delta, and the side curves reach back to
                        // the original edges. For example, height 20 gives delta 5. After this, x0
                        // is the left inner edge and x1 the right.
                        float delta = (y0 - y1) / 4;
                        tmp = x1 + delta;
                        x1 = x0 - delta;
                        x0 = tmp;
                        state.moveTo(x0, y0);
                        state.lineTo(x1, y0);
                        state.curveTo(x1 + delta, y0 - delta, x1 + delta, y1 + delta, x1, y1);
                        state.lineTo(x0, y1);
                        state.curveTo(x0 - delta, y1 + delta, x0 - delta, y0 - delta, x0, y0);
                        state.closePath();
                        out.fill(state, false);
                    } else {
                        // The line sits 13% of the height above the lower edge for underline and
                        // squiggly, and 43% for strike-out. For example, height 20 puts an
                        // underline 2.6 above y1.
                        float delta = Math.abs(y1 - y0);
                        tmp = strikeOut ? (delta * 43 / 100) : (delta * 13 / 100);
                        y0 = y1 + tmp;
                        state.moveTo(x1, y0);
                        state.lineTo(x0, y0);
                        out.stroke(state);
                    }
                }
            }
        }
        // A /Link never enters the quad loop, so x0..y1 still hold the transformed annotation
        // rectangle.
        if (aType.equals("/Link") && borderStyle != null && borderStyle.width > 0) {
            GfxColor strokeColor;
            // set stroke color space
            if (state.getStrokeColorSpace().getMode() != 2) {
                state.setStrokePattern(null);
                state.setStrokeColorSpace(new GfxDeviceRGBColorSpace());
                out.updateStrokeColorSpace(state);
            }

            // set stroke color
            strokeColor = new GfxColor();
            strokeColor.c[0] = GfxColor.dblToCol(borderStyle.r);
            strokeColor.c[1] = GfxColor.dblToCol(borderStyle.g);
            strokeColor.c[2] = GfxColor.dblToCol(borderStyle.b);
            state.setStrokeColor(strokeColor);
            OutputDev.updateStrokeColor();

            // set line width
            float a, b, c, d, lineX;
            // Maps the vector (1,1) through baseMatrix and the inverse CTM. Dividing its squared
            // length by 2 gives an average scale. With both matrices identity, c = d = 1 and lineX
            // = 1, so a border width of 1 yields a line width of 100.
            a = baseMatrix[0] + baseMatrix[2];
            b = baseMatrix[1] + baseMatrix[3];

            c = a * ictm[0] + b * ictm[2];
            d = a * ictm[1] + b * ictm[3];

            lineX = (float) Math.sqrt((c * c + d * d) * 0.5);

            state.setLineWidth((float) (lineX * borderStyle.width * 100.0));

            OutputDev.updateLineWidth();

            // set line dash
            double[] borderDash = borderStyle.dash;
            // Dashes are set only for type 2 with a non-empty array, scaled like the line width.
            // borderStyle.dash is read before the type test, so its length is taken for every
            // type.
            if (borderStyle.type == 2 && borderDash.length > 0) {
                float[] dash = new float[borderDash.length];
                for (int i = 0; i < borderDash.length; ++i) {
                    dash[i] = (float) (lineX * borderDash[i] * 100);
                }
                state.setLineDash(dash, 0.0F);
                OutputDev.updateLineDash();
            }

            // draw a rectangle
            state.clearPath();

            out.upsideDown();
            state.moveTo(x1, y0);

            out.upsideDown();
            state.lineTo(x0, y0);

            // Type 5 strokes only the top edge, left open. Every other type closes the full
            // rectangle.
            if (borderStyle.type != 5) {
                out.upsideDown();
                state.lineTo(x0, y1);

                out.upsideDown();
                state.lineTo(x1, y1);

                state.closePath();
            }
            out.stroke(state);
        }
        ((RenderOutputDev) out).endRenderGroup();
    }

    final GfxState getState() {
        return state;
    }

    final void restoreState() {
        // Restores in the reverse order of saveState: the state first, then the device.
        state = state.restore();
        out.restoreState();
    }

    final void saveState() {
        // The device saves before the state, mirroring restoreState.
        out.saveState();
        state = state.save();
    }

}
