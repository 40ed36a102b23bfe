package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Path;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Enumeration;
import java.util.Vector;

//------------------------------------------------------------------------
// Gfx
//------------------------------------------------------------------------

public final class Gfx {

  private GfxState state;                // current graphics state
  private float[] baseMatrix = new float[6];
  private OutputDev out;                 // output device
  // current form nesting depth
  private int formDepth;
  private GfxFontChar gfxFontChar = new GfxFontChar(); // reused for each decoded character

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
						imageObjOut.transform[iy] = (int)imageObjIn.transform[iy];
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

}
