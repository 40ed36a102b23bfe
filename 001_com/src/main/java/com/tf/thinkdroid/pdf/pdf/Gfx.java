package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;

public final class Gfx {

  private int ignoreUndef;

  // external objects
  private XRef xref;			// the xref table for this PDF file
  private OutputDev out;			// output device
  private boolean subPage;

  // base matrix
  private float[] baseMatrix = new float[6];

  
  private Parser parser;		        // parser for page content stream(s)

  private GfxResources res;		// resource stack

  // graphics state
  private GfxState state;

  private boolean fontChanged;		// set if font or text matrix has changed
  /**
   * Holds a clip mode, 0, 1 or 2, consumed and reset by doEndPath.
   */
  private int clip;			// set if a new clip has been established

  //----- text rendering

  private char[] textBuffer = new char[1000];
  private char[] glyphBuffer = new char[1000];
  private float[] xPtsBuffer = new float[1000];
  private GfxFontChar gfxFontChar = new GfxFontChar();


  //----- color spaces and patterns

  private static final int functionColorDelta = GfxColor.dblToCol(1.0 / 64);
  private static final int axialColorDelta = GfxColor.dblToCol(1.0 / 64);
  private static final int radialColorDelta = GfxColor.dblToCol(1.0 / 64);
  private static final int gouraudColorDelta = GfxColor.dblToCol(1.0 / 64);
  private static final int patchColorDelta = GfxColor.dblToCol(1.0 / 64);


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
    out.updateCTM$2592a81c(state);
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
      t0 = t1 = (float)0;
    }
    else {
      //----- compute the t values at the four corners
      mul = (float)1 / (dx * dx + dy * dy);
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
    stops[128] = (float)0.5 * (t0 + t1);
    next[128] = 256;
    stops[256] = t1;

    //----- color at the start of the range
    t = (t0 < 0 ? d0 : (t0 > 1 ? d1 : d0 + (d1 - d0) * t0));
    color0 = shading.getColor(t);

    //----- compute the crossings of the first edge with the clip bbox
    tx = x0 + t0 * dx;
    ty = y0 + t0 * dy;
    if (dxZero && dyZero) {
      sMin = sMax = (float)0;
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
        stops[k] = (float)0.5 * (stops[i] + stops[j]);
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
        sMin = sMax = (float)0;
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
      OutputDev.updateFillColor$1aef051c();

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
    out.updateCTM$2592a81c(state);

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
        OutputDev.updateBlendMode$1aef051c();
      }
      if (state.getFillOpacity() != 1) {
        state.setFillOpacity(1);
        OutputDev.updateFillOpacity$1aef051c();
      }
      if (state.getStrokeOpacity() != 1) {
        state.setStrokeOpacity(1);
        OutputDev.updateStrokeOpacity$1aef051c();
      }
      out.clearSoftMask$1aef051c();

      // push a new stack entry
      out.beginTransparencyGroup$73b7135a(isolated, knockout, softMask);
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
      out.endTransparencyGroup$1aef051c();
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
      out.setSoftMask$cd5d5b7();
    }
    else if (transpGroup) {
      // This runs after restoreState so the finished group is painted with the outer graphics
      // state.
      out.paintTransparencyGroup$1b58b1e7(state);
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

}
