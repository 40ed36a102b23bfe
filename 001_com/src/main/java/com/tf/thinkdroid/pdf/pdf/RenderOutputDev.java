package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Path;

import com.tf.thinkdroid.pdf.cpdf.PdfAnnotList;
import com.tf.thinkdroid.pdf.render.EncodedImage;
import com.tf.thinkdroid.pdf.render.GroupObj;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.PageBitmapObj;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYDimension;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

public final class RenderOutputDev extends OutputDev 
{

	private Vector<RenderObj> objs;
	private Vector<RenderObj> loadingObjs;
	private Vector<RenderObj> annotationObjs;
	private Vector<ImageObj> smallImageObjs;
	private TextObj lastTextObj;
	
	RenderOutputDev(CpdfRender pdfRender) {
		  this.pdfRender = pdfRender;
	    }

	  //------------------------------------------------------------------------
	  // RenderOutputState
	  //------------------------------------------------------------------------
	  
	private static final class RenderOutputState {
		public XYRect clipBox;
	    public GfxPath clipPath;
	    RenderOutputState next;
	    public Vector<RenderObj> softMaskObjs;
		 
	    int fastTextFlags = 0;
	 
	    RenderOutputState() {
	    }

	    final Path getClipPathPath() {
	    	return (clipPath != null) ? clipPath.path : null;
	    }
	}
	
	private static final class RenderTransparencyGroup {
		Vector<RenderObj> originalObjs;
		Vector<RenderObj> objs;
		GroupObj groupObj;
	      boolean inTransparency;
	      RenderTransparencyGroup next;
	 
	    RenderTransparencyGroup() {
	    }
	 
	}

	private RenderOutputState renderOutputState;
	private int pageWidth, pageHeight;
	private TextObj curTextObj;
	private int lastTextPosition;
	private int lastTextBaseline;
	private PDFRef lastFontID;
	private int lastTextA, lastTextB, lastTextC, lastTextD;
	private int lastTextRenderMode;
	private int maxTextPositionX, maxTextPositionY;
	private int numberObjsRendered;
	private int objsSize;
	private int numberObjsSized;
	private int groupType;  // 0=normal, 1=annotation
	private int groupNum;   // can be any number chosen by the caller
	private RenderTransparencyGroup transparencyGroupStack;
	

	private void addSmallImages() {
		final int numSmallImages = smallImageObjs.size();
		int bottom = 0;
		try {
			while (bottom < numSmallImages) {
				ImageObj o0 =smallImageObjs.get(bottom);
				XYRect clip = o0.userClipBox;
				Path cPath = o0.userClipPath;
				final int w0 = o0.encImgObj.width;
				final int w1 = o0.userBBox.width;
				float scale = w0 / (float) w1;
				int lastDir = 0;
				boolean done = false;
				
				XYRect bbox = new XYRect(o0.userBBox);
				int top = bottom;
				ImageObj o1 = null;
				while (!done && top < numSmallImages - 1) {
					o1 = smallImageObjs.get(top + 1);
					int dir = o1.userBBox.y > o0.userBBox.y ? 1
							: o1.userBBox.y < o0.userBBox.y ? -1 : 0;

					if (clip != o1.userClipBox || cPath != o1.userClipPath
							|| o1.userBBox.y > o0.userBBox.y + bbox.height
							|| o1.userBBox.y + o1.userBBox.height < o0.userBBox.y
							|| (dir != lastDir && lastDir != 0 && dir != 0)) {
						done = true;
					} else {
						scale = Math.min(scale, o1.encImgObj.width / (float) o1.userBBox.width);
						bbox.union(o1.userBBox);
						top++;
						if (dir != 0) {
							lastDir = dir;
						}
						o0 = o1;
					}
				}
				if (top != bottom) {
					// combine the strips into one image, one row per distinct y
					int[] rowMap = new int[top - bottom + 1];
					o0 = smallImageObjs.get(bottom);
					int numRows = 1;
					for (int i = bottom + 1; i <= top; ++i) {
						o1 = smallImageObjs.get(i);
						if (lastDir >= 0) {
							if (o1.userBBox.y > o0.userBBox.y)
								++numRows;
							rowMap[i - bottom] = numRows - 1;
						} else {
							if (o1.userBBox.y < o0.userBBox.y)
								++numRows;
							rowMap[i - bottom] = numRows - 1;
						}
						o0 = o1;
					}
					if (lastDir == -1) {
						for (int i = bottom; i <= top; ++i) {
							rowMap[i - bottom] = numRows - rowMap[i - bottom] - 1;
						}
					}
					final int targetWidth = (int)(bbox.width * scale + 0.5f);
					int[] out_row = new int[targetWidth];
					final Bitmap dstBitmap = Bitmap.createBitmap(targetWidth, numRows, Bitmap.Config.ARGB_8888);
					dstBitmap.eraseColor(0x0);
					for (int i = bottom; i <= top; ++i) {
						o1 = smallImageObjs.get(i);
						final EncImageObj encImageObj = o1.encImgObj;
						if (encImageObj != null && encImageObj.encImg == null) {
							EncodedImage encImg = encImageObj.makeEncodedImage(pdfObserver, o1.userBBox.width, o1.userBBox.height, 1, 1, 0, 0);
							encImageObj.setEncodedImage(encImg);
							final Bitmap srcBitmap = encImageObj.getBitmap();
							if (srcBitmap != null) {
								final int srcWidth = encImageObj.width;
								final int targetUx = (int)((o1.userBBox.x - bbox.x) * scale + 0.5f);
								final int targetY = rowMap[i - bottom];
								int srcTargetWidth = (int)(o1.userBBox.width * scale + 0.5f);
								srcTargetWidth = srcTargetWidth > 0 ? srcTargetWidth : 1;
								if (srcWidth == srcTargetWidth) {
									if (targetUx + srcWidth > targetWidth)
										srcTargetWidth = targetWidth - targetUx;
									else
										srcTargetWidth = srcWidth;
									
									srcBitmap.getPixels(out_row, 0, srcTargetWidth, 0, 0, srcTargetWidth, 1);
								} else {
									if (targetUx + srcTargetWidth > targetWidth)
										srcTargetWidth = targetWidth - targetUx;
									
									Bitmap b = Bitmap.createScaledBitmap(srcBitmap, srcTargetWidth, 1, false);
									b.getPixels(out_row, 0, srcTargetWidth, 0, 0, srcTargetWidth, 1);
								}
								
								dstBitmap.setPixels(
										out_row, 0, targetWidth,
										targetUx, targetY,
										srcTargetWidth, 1);
							}
						}
					}
					
					EncodedImage encImg1 = new EncodedImage(dstBitmap, Bitmap.CompressFormat.PNG, 100, dstBitmap.getWidth(),
							dstBitmap.getHeight(), 1, 1, true);
					GfxDeviceRGBColorSpace rgb = new GfxDeviceRGBColorSpace();
					int xx[] = new int[6];
					xx[0] = bbox.width;
					xx[3] = bbox.height;
					xx[4] = bbox.x;
					xx[5] = bbox.y;

					final GfxImageColorMap colorMap1 = new GfxImageColorMap(8, null, rgb);
					
					
					EncImageObj e2 = new EncImageObj(null, bbox.width,
							bbox.height, colorMap1, null, false, false, 0, null, 0, 0);
					e2.setEncodedImage(encImg1);
					
					ImageObj tmpImageObj = new ImageObj(bbox, bbox.x, bbox.y, e2, xx,
							clip, cPath, null);

					if(pdfRender != null)
						pdfRender.addToCache(tmpImageObj,pdfObserver);
					
					loadingObjs.addElement(tmpImageObj);
					for (int i = bottom; i <= top; ++i) {
						o1 = smallImageObjs.get(i);
						final EncImageObj encImgObj = o1.encImgObj;
						if (encImgObj != null) {
							encImgObj.clearEncodedImage();
							 o1.encImgObj = null;
						}
					}
				} else {
					o0 = smallImageObjs.get(bottom);
					if(pdfRender != null)
						pdfRender.addToCache(o0,pdfObserver);
					loadingObjs.addElement(o0);
				}

				bottom = top + 1;
			}
		} catch (final Exception e) {
			for (int i = bottom; i < numSmallImages; i++) {
				ImageObj o0 = smallImageObjs.get(i);
				if(pdfRender != null)
					pdfRender.addToCache(o0,pdfObserver);
				loadingObjs.addElement(o0);
			}			
		}
		smallImageObjs = null;
	}

	private XYRect getClipBox() {
		return new XYRect(renderOutputState.clipBox);
	}

	private static ImageInfo getImageInfo(int[] mat) {
		ImageInfo imageInfo;
		
		final int div = mat[0] * mat[3] - mat[1] * mat[2];
		if (Math.abs(div) == 0) {
			PDFError.error(-1, "Singular CTM in drawImage");
			return null;
		}
		
		final boolean rot = Math.abs(mat[1]) > Math.abs(mat[0]);
		final float iA;
		final float iD;
		final float iB;
		final float iC;
		if (rot) {
			iA = -mat[1];
			iD = -mat[2] +  (int)((long)mat[0] * mat[3] / mat[1]);
			iB = mat[3] * 100 / iD;
			iC = -mat[0] * 100 / mat[1];
		} else {
			iA = mat[0];
			iD = -mat[3] + (int)((long)mat[1] * mat[2] / mat[0]);
			iB = -mat[2] * 100 / iD;
			iC = mat[1] * 100 / mat[0];
		}
		final float iX = (mat[2] + mat[4]) / 100f;
		final float iY = (mat[3] + mat[5]) / 100f;
		final float sA = (Math.abs( iA ) + 100f - 1) / 100f;
		final float sASign = iA < 0 ? -1 : 1;
		final float sD = (Math.abs( iD ) + 100f - 1) / 100f;
		final float sDSign = iD < 0 ? -1 : 1;
		
		// offsets of the transformed image corners from the origin
		final float aSpan = (sA - 1) * sASign;
		final float cOffset = iC * aSpan / 100;
		final float bOffset = iB * sDSign * (sD - 1) / 100;
		final float dOffset = (sD - 1) * sDSign + iC * bOffset / 100;
		final float bCorner = iB * sDSign * (sD - 1) / 100 + sASign * (sA - 1);
		final float dCorner = iC * bCorner / 100 + sDSign * (sD - 1);
		
		float P1_X, P1_Y, P2_X, P2_Y, P3_X, P3_Y, P4_X, P4_Y;
		
		if(rot) {
			P1_X = 0 + iX;
			P1_Y = iY - 0;
			P2_X = iX + cOffset;
			P2_Y = iY - aSpan;
			P3_X = dCorner + iX;
			P3_Y = iY - bCorner;
			P4_X = iX + dOffset;
			P4_Y = iY - bOffset;
		}			
		else {	
			P1_X = 0 + iX;
			P1_Y = 0 + iY;
			P2_X = iX + aSpan;
			P2_Y = iY + cOffset;
			P3_X = bCorner + iX;
			P3_Y = dCorner + iY;
			P4_X = iX + bOffset;
			P4_Y = iY + dOffset;
		}
		
		float MIN_X = (P1_X < P2_X)? ((P1_X < P4_X)? ( (P1_X < P3_X)? P1_X : P3_X ): ((P4_X < P3_X)? P4_X : P3_X )) :
			((P2_X < P4_X)? ((P2_X < P3_X)? P2_X : P3_X ) : ((P4_X < P3_X)? P4_X : P3_X ));
		
		float MAX_X = (P1_X > P2_X)? ((P1_X > P4_X)? ( (P1_X > P3_X)? P1_X : P3_X ): ((P4_X > P3_X)? P4_X : P3_X )) :
			((P2_X > P4_X)? ((P2_X > P3_X)? P2_X : P3_X ) : ((P4_X > P3_X)? P4_X : P3_X ));
				
		float MIN_Y = (P1_Y < P2_Y)? ((P1_Y < P4_Y)? ( (P1_Y < P3_Y)? P1_Y : P3_Y ): ((P4_Y < P3_Y)? P4_Y : P3_Y )) :
			((P2_Y < P4_Y)? ((P2_Y < P3_Y)? P2_Y : P3_Y ) : ((P4_Y < P3_Y)? P4_Y : P3_Y ));
		
		float MAX_Y = (P1_Y > P2_Y)? ((P1_Y > P4_Y)? ( (P1_Y > P3_Y)? P1_Y : P3_Y ): ((P4_Y > P3_Y)? P4_Y : P3_Y )) :
			((P2_Y > P4_Y)? ((P2_Y > P3_Y)? P2_Y : P3_Y ) : ((P4_Y > P3_Y)? P4_Y : P3_Y ));
		
		final float MIN_Y_R = (float) Math.ceil(MIN_Y);
		final float MIN_X_R = (float) Math.ceil(MIN_X);
		float HEIGHT = (float) Math.floor(MAX_Y) - MIN_Y_R + 1;
		if (HEIGHT < 1) {
			HEIGHT = 1;
		}
		float WIDTH = (float) Math.floor(MAX_X) - MIN_X_R + 1;
		if (WIDTH < 1) {
			WIDTH = 1;
		}
		
		if (sA <= 0 || sD  <= 0) {
			imageInfo = null;
		} else {
			
			int rotCase = 5;
	      
			if (mat[0] == 0 && mat[3] == 0) {
				if (mat[1] > 0 && mat[2] > 0) {
					rotCase = 1;
				} else if (mat[1] < 0 && mat[2] < 0) {
					rotCase = 2;
				}
			} else if (mat[1] == 0 && mat[2] == 0) {
				if (mat[0] > 0 && mat[3] > 0) {
					rotCase = 3;
				} else if (mat[0] < 0 && mat[3] < 0) {
					rotCase = 4;
				}
			}
			imageInfo = new ImageInfo((int)MIN_X_R, (int)MIN_Y_R, (int)WIDTH, (int)HEIGHT, P1_X, P1_Y, rotCase);
		}
		return imageInfo;
	}

	private static int getRotation(int textA, int textB, int textC, int textD) {
		int rotation = -1;
		if (textB == 0 && textC == 0) { // no rotation
			if (textA > 0 && textD > 0) {
				rotation = 0;
			} else if (textA < 0 && textD < 0) {
				rotation = 180;
			}
		} else if (textA == 0 && textD == 0) { // 90 or 270 deg rotation
			if (textB > 0 && textC < 0) {
				rotation = 90;
			} else if (textB < 0 && textC > 0) {
				rotation = 270;
			}
		}
		if (rotation == -1) {
			rotation = 45;
		}
		return rotation;
	}




	private static int makeColor(GfxRGB color) {
		return (GfxColor.colToByte(color.r) & 0xff) << 16 |
				(GfxColor.colToByte(color.g) & 0xff) << 8 |
				(GfxColor.colToByte(color.b) & 0xff);
	}
	  
	
	public final void addLoadingObj(RenderObj obj) {
		Vector<RenderObj> objs_ = loadingObjs;
		if (groupType == 1 && PdfAnnotList.isEnabled()) {
			obj.setGroupNum(groupNum);
			if (transparencyGroupStack == null ||
					!transparencyGroupStack.inTransparency) {
				  objs_ = annotationObjs;
			}
		}
		if (lastTextObj != null) {
			objs_.addElement(lastTextObj);
		}
		if (smallImageObjs != null) {
			addSmallImages();
		}
		
		if (obj instanceof TextObj) {
			lastTextObj = (TextObj)obj;
		} else {
			lastTextObj = null;
			objs_.addElement(obj);				
		}
		  
	}

	final void beginRenderGroup(int groupType, int groupNum) {
		if (PdfAnnotList.isEnabled()) {
			finalizeLoadingObjs();
			this.groupType = 1;
			this.groupNum = groupNum;
		}
	}



	@Override
	final void beginString() {
		curTextObj = null;
	}

	
	  //------------------------------------------------------------------------
	  // transparency groups and soft masks
	  //------------------------------------------------------------------------
	
	@Override
	final void beginTransparencyGroup(boolean isolated, boolean knockout, boolean forSoftMask) {
		final RenderTransparencyGroup transpGroup = new RenderTransparencyGroup();
		transpGroup.originalObjs = loadingObjs;
		transpGroup.objs = new Vector<RenderObj>(5);
		setLoadingObjs(transpGroup.objs);

		transpGroup.next = transparencyGroupStack;
		transparencyGroupStack = transpGroup;
		transpGroup.inTransparency = true;
	
		final XYRect clipBox = getClipBox();
		if (!forSoftMask) {
			transpGroup.groupObj = new GroupObj(clipBox, 0, isolated, knockout, clipBox, renderOutputState.getClipPathPath(), null);
		}

	}
	
	public final void clearObjs() {
		recycleObjs(objs);
		objs = null;
		if (pdfRender != null)
			pdfRender.cleanImageCache(pdfRender.loadingPageNum);
	}

	@Override
	final void clearSoftMask() {
		renderOutputState.softMaskObjs = null;
	}

	@Override
	final void clip(GfxState state) {
	  final GfxPath gfxPath = state.getPath();
	  gfxPath.finalize(state.getfloatCTM());
	  GfxPath newClipPath = (GfxPath) gfxPath.clone();
	  
	  newClipPath.setType(1);
	  
	  //--- clip box ---
	  if (newClipPath.isRect()) {
	    renderOutputState.clipBox.intersect(newClipPath.getBBox(state.getfloatCTM(), 0));
	 
	   
	 // --- clip path ---
	  } else if (newClipPath.isClosed()) {
		  GfxPath oldClipPath = renderOutputState.clipPath;
	      if (oldClipPath != null &&
		  oldClipPath.getNumSegments() > newClipPath.getNumSegments()) {
		XYRect oldBBox = oldClipPath.getBBox(state.getfloatCTM() , 0);
		final XYRect newBBox = newClipPath.getBBox(state.getfloatCTM(), 0);
		if (oldBBox.x >= newBBox.x && oldBBox.y >= newBBox.y &&
		    oldBBox.width <= newBBox.width && oldBBox.height < newBBox.height) {
		  newClipPath = oldClipPath;
		}
	    }
	    renderOutputState.clipPath = newClipPath;
	  }
	}

	@Override
	final void clipToStrokePath(GfxState state) {
	  GfxPath gfxPath = state.getPath();
	  gfxPath.finalize(state.getfloatCTM());
	  renderOutputState.clipPath  = (GfxPath) gfxPath.clone();
	  renderOutputState.clipPath.setType(2);
	}

	  public final void close() {
		lastFontID = null;
		pdfObserver = null;
		pdfRender = null;
	}

	@Override
	final void drawChar(GfxState state, float x, float y, float dx, float dy, float originX, float originY, char code, char unicode) {
		final int render = state.getRender();

		x -= originX;
		y -= originY;
		final float[] textRenderingMat = state.getfloatCTM();
		final int xx = (int)(textRenderingMat[0] * x + textRenderingMat[2] * y + textRenderingMat[4]);
		final int yy = (int)(textRenderingMat[1] * x + textRenderingMat[3] * y + textRenderingMat[5]);
		final int xx2 = (int)(textRenderingMat[0] * (dx) + textRenderingMat[2] * (dy));
		final int yy2 = (int)(textRenderingMat[1] * (dx) + textRenderingMat[3] * (dy));
		char direction = 0;
		if (curTextObj == null) {
			final int color = makeColor(state.getFillRGB());
			final GfxFont font = state.getFont();
			final float fontSize = state.getFontSize();
			int textFontSize = state.getTransformedFontSize();
			if ( textFontSize <= 0) {
				textFontSize = 1;
			}
			final int[] transMat = state.getFontTransMat();
			final int textA = transMat[0] * 100 / textFontSize;
			final int textB = transMat[1] * 100 / textFontSize;
			final int textC = -transMat[2] * 100 / textFontSize;
			final int textD = -transMat[3] * 100 / textFontSize;

			final int rotation = getRotation(textA, textB, textC, textD);
			
			if (xx2 > 0) {
				if ( yy2 == 0) {
					direction = 0;
				} else if (yy2 > 0) {
					direction = 315;
				} else {
					direction = 45;
				}
			} else if (xx2 == 0) {
				if (yy2 > 0) {
					direction = 90;
				} else if (yy2 < 0) {
					direction = 270;
				}
			} else {
				if (yy2 == 0) {
					direction = 180;
				} else if (yy2 > 0) {
					direction = 225;
				} else {
					direction = 135;
				}
			}

			TextObj lastTextObj = this.lastTextObj;
			if (lastTextObj != null && font.getID().equals(lastFontID) &&
					textFontSize == lastTextObj.fontObj.fontSize &&
					rotation == lastTextObj.fontObj.rotation &&
					direction == lastTextObj.direction &&
					textA == lastTextA && textB == lastTextB &&
					textC == lastTextC && textD == lastTextD &&
					render == lastTextRenderMode && color == lastTextObj.color &&
					lastTextObj.userClipBox == null) {
				if ( direction >= 90 && direction <= 270) {
					if ( direction == 90) {
						if ( yy > lastTextPosition && xx == lastTextBaseline) {
							if(renderOutputState.clipBox == null || (renderOutputState.clipBox != null &&
									renderOutputState.clipBox.contains(lastTextObj.userBBox))) {
								curTextObj = lastTextObj;
								lastTextPosition = yy;
							}
						}
					}
					else if ( direction == 270) {
						if ( yy < lastTextPosition && xx == lastTextBaseline) {
							if(renderOutputState.clipBox == null || (renderOutputState.clipBox != null &&
									renderOutputState.clipBox.contains(lastTextObj.userBBox))) {
								curTextObj = lastTextObj;
								lastTextPosition = yy;
							}
						}
					}
					else if (xx < lastTextPosition && yy == lastTextBaseline) {
						if(renderOutputState.clipBox == null || (renderOutputState.clipBox != null &&
								renderOutputState.clipBox.contains(lastTextObj.userBBox))) {
							curTextObj = lastTextObj;
							lastTextPosition = xx;
						}
					}
				} else if (xx > lastTextPosition && yy == lastTextBaseline) {
					if(renderOutputState.clipBox == null || (renderOutputState.clipBox != null &&
							renderOutputState.clipBox.contains(lastTextObj.userBBox))) {
						curTextObj = lastTextObj;
						lastTextPosition = xx;
					}
				}
			}
			else if (direction == 90 && lastTextObj !=null &&
					lastTextObj.wMode == 1 && unicode == 160) { //160 = 0xa0 non-breaking space
				
					return;
			}
			if (curTextObj == null) {
				int ascent = (int)Math.max(font.getAscent(), font.fontBBox[3]);
				int descent = (int)Math.min(font.getDescent(), font.fontBBox[1]);
				// scale up the ascent/descent of fonts with a small glyph box
				if (ascent < 500 && font.glyphBoxHeight < 500 && font.glyphBoxHeight > 100) {

					ascent = (int)(ascent * 1000 / font.glyphBoxHeight);
					descent = (int)(descent * 1000 / font.glyphBoxHeight);
				}

				final float[] textMat = state.getTextMat();
				final float aa = ascent * fontSize / 1000;
				final float aaXtextMat2 = aa * textMat[2];
				final float aaXtextMat3 = aa * textMat[3];
				final float bb = descent * fontSize / 1000;
				final float bbXtextMat2 = bb * textMat[2];
				final float bbXtextMat3 = bb * textMat[3];
				
				int x0 = (int)(textRenderingMat[0] * (x + aaXtextMat2) + textRenderingMat[2] * (y + aaXtextMat3) + textRenderingMat[4]);
				int y0 = (int)((x + aaXtextMat2) * textRenderingMat[1] +  (y + aaXtextMat3) * textRenderingMat[3] + textRenderingMat[5]);
				int x1 = (int)(textRenderingMat[0] * (x + bbXtextMat2) + textRenderingMat[2] * (y + bbXtextMat3) + textRenderingMat[4]);
				int y1 = (int)((x + bbXtextMat2) * textRenderingMat[1] + (y + bbXtextMat3) * textRenderingMat[3] + textRenderingMat[5]);

				final XYRect bbox = new XYRect(Math.min(x0, x1), Math.min(y0, y1),
						Math.abs(x0 - x1), Math.abs(y0 - y1));
				if (render == 0) {
					curTextObj = new TextObj(bbox, color, true, false, 0, 0,
							textFontSize, textA, textB, textC, textD, rotation,
							direction, font, pdfRender);
					if (state.getFillColorSpace().isNonMarking()) {
						curTextObj.setFlag('\u0004');
					}
					if (state.getFillOpacity() < 1.0) {
					    curTextObj.setFillOpacity(state.getFillOpacity());
					}
				} else {
					final int render2 = render & 3;
					final boolean fill = (render2 == 0) || (render2 == 2);
					final boolean stroke = (render2 == 1) || (render2 == 2);
					int strokeColor = makeColor(state.getStrokeRGB());
					int newColor;
					boolean fillNew;
					if ((render & 4) != 0) {
						// clipping text is drawn in grey
						newColor = 0x7f7f7f;
						strokeColor = 0x7f7f7f;
						fillNew = true;
					} else {
						newColor = color;
						fillNew = fill;
					}
					curTextObj = new TextObj(bbox, newColor, fillNew, stroke, strokeColor, state.getTransformedLineWidth(), textFontSize, textA, textB, textC, textD, rotation, direction, font, pdfRender);
					if ((render & 4) != 0) {
						curTextObj.setFlag('\u0002');
					}
					if (state.getFillColorSpace().isNonMarking()) {
						curTextObj.setFlag('\u0004');
					}
					if (state.getStrokeColorSpace().isNonMarking()) {
						curTextObj.setFlag('\b');
					}
					if (state.getFillOpacity() < 1.0) {
					    curTextObj.setFillOpacity(state.getFillOpacity());
					}
				}
				addLoadingObj(curTextObj);

				lastFontID = font.getID();
				lastTextA = textA;
				lastTextB = textB;
				lastTextC = textC;
				lastTextD = textD;
				lastTextRenderMode = render;
				if (rotation == 0 || rotation == 180) {
					lastTextPosition = xx;
					lastTextBaseline = yy;
				} else {
					lastTextPosition = yy;
					lastTextBaseline = xx;
				}
				
			}
		}
		curTextObj.addChar(unicode, code, xx, yy);
	  }

	  @Override
	  final void drawCharType3(GfxState state, float x, float y, float dx, float dy, char code, char unicode, float[] t3Matrix) {
		// check for invisible text -- this is used by Acrobat Capture
		if (state.getRender() == 3) {
			return;
		}
		final
		IPoint pt = state.transform(x, y);
		final
		IPoint dpt = state.transformDelta(dx, dy);
		if (curTextObj == null) {
			final int color;
			if ((state.getRender() & 3) == 1) {
				color = makeColor(state.getStrokeRGB());
			} else {
				color = makeColor(state.getFillRGB());
			}
			final GfxFont font = state.getFont();
			final float fontSize = font.fontBBox[3] - font.fontBBox[1];
			final float fontSize2 = (fontSize == 0 && font.fontMat[3] > 0) ? 1 / font.fontMat[3] : fontSize;
			final int textA, textB, textC, textD, textFontSize;
			if (Math.abs(t3Matrix[3]) > Math.abs(t3Matrix[2])) {
				// normal y direction
				textFontSize = (int)Math.abs(fontSize2 * t3Matrix[3]);
				textA = 100;
				textB = 0;
				textC = 0;
				textD = t3Matrix[3] < 0 ? 100 : -100;
			} else {
				// this could be weird rotation or negative y scale or mirror
				textFontSize = (int)Math.abs(fontSize2 * t3Matrix[2]);
				textA = 0;
				textB = t3Matrix[2] > 0 ? 100 : -100;
				textC = t3Matrix[2] < 0 ? 100 : -100;
				textD = 0;
			}

			int rotation = getRotation(textA, textB, textC, textD);

			int direction = 0;
			if (dpt.x > 0) {
				if ( dpt.y == 0) {
					direction = 0;
				} else if (dpt.y > 0) {
					direction = 315;
				} else {
					direction = 45;
				}
			} else if (dpt.x == 0) {
				if (dpt.y > 0) {
					direction = 90;
				} else if (dpt.y < 0) {
					direction = 270;
				}
				else
					direction = 0;
			} else {
				if (dpt.y == 0) {
					direction = 180;
				} else if (dpt.y > 0) {
					direction = 225;
				} else {
					direction = 135;
				}
			}

			final TextObj lastTextObj = this.lastTextObj;
			if (lastTextObj != null && font.getID().equals(lastFontID) &&
					textFontSize == lastTextObj.fontObj.fontSize &&
					color == lastTextObj.color &&
					pt.x > lastTextPosition && pt.y == lastTextBaseline) {
				curTextObj = lastTextObj;
				lastTextPosition = pt.x;
			}
			if (curTextObj == null) {
				final XYRect bbox = new XYRect(pt.x - textFontSize, pt.y - textFontSize, textFontSize * 2, textFontSize * 2);
				curTextObj = new TextObj(bbox, color, true, false, 0, 0, textFontSize, textA, textB, textC, textD, rotation, (char) direction, font, pdfRender);
				addLoadingObj(curTextObj);
				lastFontID = font.getID();
				lastTextA = textA;
				lastTextB = textB;
				lastTextC = textC;
				lastTextD = textD;
				lastTextBaseline = pt.y;
				lastTextPosition = pt.x;
			}
		}
		curTextObj.addChar(unicode, code, pt.x, pt.y);
	
		}

	@Override
	final ImageObj drawImage(GfxState state, Object ref, PDFStream str, int width, int height, GfxImageColorMap colorMap, int[] maskColors, boolean inlineImg, boolean cache) {
		final ImageObj obj;
	  
		final int[] textRenderingMat = state.getCTM();
		final ImageInfo imageInfo= getImageInfo(textRenderingMat);
		if (imageInfo == null) {
			obj = null;
			super.drawImage(state, ref, str, width, height, colorMap, maskColors,
			inlineImg, cache);
		} else {
			XYRect clipBox = getClipBox(imageInfo.bbox);
			if (clipBox == null || (clipBox.width > 0 && clipBox.height > 0)) {
				final EncImageObj encImageObj = new EncImageObj(str, width,  height, colorMap, maskColors, false, false, imageInfo.rotationMirror, null, 0, 0);
				obj = new ImageObj(imageInfo.bbox, imageInfo.ulx , imageInfo.uly, encImageObj,textRenderingMat, clipBox, renderOutputState.getClipPathPath(), null);
				obj.setFillOpacity(state.getFillOpacity());
				obj.setBlendMode(state.getBlendMode());
				if (cache) {
					if (height <= 1 && obj.userBBox.height <= 10) {
						if (smallImageObjs == null) {
							smallImageObjs = new Vector<ImageObj>();
						}
						smallImageObjs.addElement(obj);
						if (smallImageObjs.size() >= 250) {
							addSmallImages();
							smallImageObjs = null;
						}
					} else {
						if(pdfRender != null)
							pdfRender.addToCache(obj, pdfObserver);
						addLoadingObj(obj);
					}
				}
			} else {
				obj = null;
			}
		}
		return obj;
	}

	@Override
	final ImageObj drawImageMask(GfxState state, Object ref, PDFStream str, int width, int height, boolean invert, boolean inlineImg, boolean cache) {
		final ImageObj obj;
		
		final int[] textRenderingMat = state.getCTM();
		final ImageInfo imageInfo= getImageInfo(textRenderingMat);
		if (imageInfo == null) {
			obj = null;
			super.drawImageMask(state, ref, str, width, height, invert,
					inlineImg,  cache);
	
		} else {
			XYRect clipBox = getClipBox(imageInfo.bbox);
			
			final byte[] color = new byte[3];
			final GfxRGB fillRGB = state.getFillRGB();
			color[0] = (byte)((GfxColor.colToByte(fillRGB.r) & 0xff));
			color[1] = (byte)((GfxColor.colToByte(fillRGB.g) & 0xff));
			color[2] = (byte)((GfxColor.colToByte(fillRGB.b) & 0xff));
			
			
			final int[] maskColors = { color[0] & 0xff, color[1] & 0xff, color[2] & 0xff  };	
			if (isSmallTransform(state) && loadingObjs != null && loadingObjs.size() > 0) {		
				RenderObj lastLoadingObj = loadingObjs.lastElement();
				if (lastLoadingObj instanceof ImageObj) {
					ImageObj lastImageObj = (ImageObj) lastLoadingObj;
					final XYDimension lastImageObjTileSize = lastImageObj.getTileSize();
					//check if last image and current image have same dimension
					if (lastImageObj.encImgObj != null && ((lastImageObjTileSize == null && 
							lastImageObj.userBBox.width == width && lastImageObj.userBBox.height == height) ||
							(lastImageObjTileSize != null && lastImageObjTileSize.width == width && lastImageObjTileSize.height ==height))) {
						//check if last image and current image have same top/bottom or left/right
						final XYRect lastImageObjRect = lastImageObj.userBBox;
						final XYRect currBox = imageInfo.bbox;
						boolean tesselated = ((currBox.y == lastImageObjRect.y && currBox.height == lastImageObjRect.height &&
								  currBox.x <=  lastImageObjRect.x + lastImageObjRect.width + 1 &&
								  currBox.x + currBox.width >= lastImageObjRect.x + lastImageObjRect.width + 1) ||
								 (currBox.x == lastImageObjRect.x && currBox.width == lastImageObjRect.width &&
								  currBox.y <=  lastImageObjRect.y + lastImageObjRect.height + 1 &&
								  currBox.y + currBox.height >= lastImageObjRect.y + lastImageObjRect.height + 1));						
						
						if (tesselated) {
							//check to see if rest of attributes match
							EncImageObj lastImageObjEncImgObj = lastImageObj.encImgObj;
							final int rotationMirror = imageInfo.rotationMirror;
							final boolean attrsEqual = 
								lastImageObjEncImgObj.width == width && 
								lastImageObjEncImgObj.height == height &&
								Arrays.equals(lastImageObjEncImgObj.maskColors, maskColors) &&
								lastImageObjEncImgObj.bImageMask == true &&
								lastImageObjEncImgObj.bInvert == invert &&
								lastImageObjEncImgObj.rotationMirror == rotationMirror && 
								lastImageObjEncImgObj.maskWidth == 0 && lastImageObjEncImgObj.maskHeight == 0;
							Path cPath = renderOutputState.getClipPathPath();
							if (attrsEqual && lastImageObj.userClipPath == cPath) {
								if (clipBox != null && lastImageObj.userClipBox != null)
									lastImageObj.userClipBox.union(clipBox);
								lastImageObj.userBBox.union(imageInfo.bbox);
								lastImageObj.flags |= 6;
								if (lastImageObjTileSize == null) {
									lastImageObj.setTileSize(width, height);
									//force render now
									Bitmap b = lastImageObj.encImgObj.getBitmap();
									if (b == null) {
										try {
											EncodedImage encImg = lastImageObj.encImgObj.makeEncodedImage(pdfObserver, width, height, 1, 1, 0, 0);
											lastImageObj.encImgObj.setEncodedImage(encImg);
											if (encImg == null) {
												lastImageObj.flags |= 1;
											}
										} catch (Exception e) {
										}
									}
								}
								return null; //combined in lastImageObj								
							}
							
						}
					}
				}
			}
			
			final EncImageObj encImageObj = new EncImageObj(str, width,  height, null, maskColors, true, invert, imageInfo.rotationMirror, null, 0, 0);
			obj = new ImageObj(imageInfo.bbox, imageInfo.ulx , imageInfo.uly, encImageObj, textRenderingMat, clipBox, renderOutputState.getClipPathPath(), null);
			if(pdfRender != null && cache)
				pdfRender.addToCache(obj, pdfObserver);
			obj.setFillOpacity(state.getFillOpacity());
			obj.setBlendMode(state.getBlendMode());
			
			if (state.getFillColorSpace().isNonMarking()) {
				obj.setFlag('\u0004');
			}
			if (cache) {
				addLoadingObj(obj);
			}
		}
		return obj;
	}

	@Override
	final ImageObj drawMaskedImage(GfxState state, Object ref, PDFStream str, int width, int height, GfxImageColorMap colorMap, PDFStream maskStr, int maskWidth, int maskHeight, boolean maskInvert, boolean cache) {
		final ImageObj obj;

		final int[] textRenderingMat = state.getCTM();
		final ImageInfo imageInfo= getImageInfo(textRenderingMat);
		if (imageInfo == null) {
			obj = null;
		} else {
			
			final XYRect clipBox = getClipBox(imageInfo.bbox);
			
			final EncImageObj encImageObj = new EncImageObj(str, width,  height, colorMap, null, false, maskInvert, imageInfo.rotationMirror, maskStr, maskWidth, maskHeight);
			obj = new ImageObj(imageInfo.bbox, imageInfo.ulx , imageInfo.uly, encImageObj, textRenderingMat, clipBox, renderOutputState.getClipPathPath(), null);
			if(pdfRender != null && cache)
				pdfRender.addToCache(obj, pdfObserver);
			obj.setFillOpacity(state.getFillOpacity());
			obj.setBlendMode(state.getBlendMode());
			if (cache) {
				addLoadingObj(obj);
			}
		}
		return obj;
	}

	@Override
	final ImageObj drawSoftMaskedImage(PDFObserver observer_, GfxState state, Object ref, PDFStream str, int width, int height,
			GfxImageColorMap colorMap, PDFStream maskStr, int maskWidth, int maskHeight, GfxImageColorMap maskColorMap, boolean cache) {
		ImageObj imageObj;

		final int[] textRenderingMat = state.getCTM();
		final ImageInfo imageInfo= getImageInfo(textRenderingMat);
		if (imageInfo == null) {
			imageObj = null;
			super.drawImage(state, ref, str, width, height, colorMap, null, false, cache);
		} else {
			XYRect clipBox = getClipBox(imageInfo.bbox);
			EncImageObj encImageObj = new EncImageObj(str, width,  height, colorMap, null, false, false, imageInfo.rotationMirror, null, 0, 0);
			EncImageObj encMaskImageObj = new EncImageObj(maskStr, maskWidth,  maskHeight, maskColorMap, null, false, false, imageInfo.rotationMirror, null, 0, 0);
			final int w = encImageObj.width, h = encImageObj.height;
			final int area = w * h;
			final boolean okToWrite = area < 100000;
			if (okToWrite && encImageObj.width == encMaskImageObj.width && encImageObj.height == encMaskImageObj.height) {
				//two similar sized images, combine them
				EncodedImage e1 = encImageObj.makeEncodedImage(observer_, imageInfo.bbox.width, imageInfo.bbox.height, 1, 1, 0, 0);
				if (e1 != null) {
					EncodedImage e2 = encMaskImageObj.makeEncodedImage(observer_, imageInfo.bbox.width, imageInfo.bbox.height, 1, 1, 0, 0);
					if (e2 == null) {
						imageObj = null;
					} else {
						final Bitmap b1 = e1.bitmap;
						final Bitmap b2 = e2.bitmap;
						
						int[] row1 = new int[w];
						int[] row2 = new int[w];
						final Bitmap newBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);		
						for (int i = 0; i < h; i++) {
							b2.getPixels(row2, 0, w, 0, i, w, 1);
							b1.getPixels(row1, 0, w, 0, i, w, 1);
							for (int j = 0; j < w; j++) {
								int ap2 = row2[j] & 0xff00; // alpha taken from the mask's green channel
								if (ap2 != 0xff00) {
									row1[j] = (row1[j] & 0x00ffffff) | (ap2 << 16);
								}
							}
							
							newBitmap.setPixels(row1, 0, w, 0, i, w, 1);
						}
						final EncodedImage encodedImage = new EncodedImage(newBitmap, Bitmap.CompressFormat.PNG, 100, w, h, 1, 1, true);
						encImageObj.setEncodedImage(encodedImage);		
						imageObj = new ImageObj(imageInfo.bbox, imageInfo.ulx , imageInfo.uly, encImageObj, textRenderingMat, clipBox, renderOutputState.getClipPathPath(), null);
						// release the mask image
						encMaskImageObj.clearEncodedImage();
					}
				} else {
					imageObj = null;
				}
			} else {
				final ImageObj maskImageObj = new ImageObj(imageInfo.bbox, imageInfo.ulx , imageInfo.uly, encMaskImageObj, textRenderingMat, null, null, null);
				if(pdfRender != null && cache)
					pdfRender.addToCache(maskImageObj, observer_);
				final Vector<RenderObj> iobjs = new Vector<RenderObj>();
				iobjs.add(maskImageObj);
				imageObj = new ImageObj(imageInfo.bbox, imageInfo.ulx , imageInfo.uly, encImageObj, textRenderingMat, clipBox, renderOutputState.getClipPathPath(), iobjs);
				if(pdfRender != null && cache)
					pdfRender.addToCache(imageObj, observer_);
			}
			if (imageObj == null) {
				imageObj = new ImageObj(imageInfo.bbox, imageInfo.ulx , imageInfo.uly, null, textRenderingMat, null, null, null);
				if(pdfRender != null && cache)
					pdfRender.addToCache(imageObj, observer_);				
				super.drawImage(state, ref, str, width, height, colorMap, null, false, cache);
			}
			imageObj.setFillOpacity(state.getFillOpacity());
			imageObj.setBlendMode(state.getBlendMode());
			if (cache) {
				addLoadingObj(imageObj);
			}

		}
		return imageObj;
	}

	@Override
	final void drawStringFast(GfxState state, char[] s, char[] gfxCharsIn, float[] xsIn, float y, int len) {
		final IPoint startPt = state.transform(xsIn[0], y);
		final int color;
		if ((state.getRender() & 3) == 1) {
			color = makeColor(state.getStrokeRGB());
		} else {
			color = makeColor(state.getFillRGB());
		}
		final GfxFont gfxFont = state.getFont();
		final float fontSize = state.getFontSize();
		int textFontSize = state.getTransformedFontSize();
		if (textFontSize <= 0) {
			textFontSize = 1;
		}
		final int[] transMat = state.getFontTransMat();
		final int textA = transMat[0] * 100 / textFontSize;
		final int textB = transMat[1] * 100 / textFontSize;
		final int textC = -transMat[2] * 100 / textFontSize;
		final int textD = -transMat[3] * 100 / textFontSize;
		
		final int rotation = getRotation(textA, textB, textC, textD);

		float trueAscent = gfxFont.getAscent();
		float trueDescent = gfxFont.getDescent();

		// scale up the ascent/descent of fonts with a small glyph box
		if (trueAscent < 500 && gfxFont.glyphBoxHeight < 500 && gfxFont.glyphBoxHeight > 100) {
			trueAscent = trueAscent * 1000 / (gfxFont.glyphBoxHeight);
			trueDescent = trueDescent * 1000 / (gfxFont.glyphBoxHeight);
		}

		//compute y with ascent and descent
		final float endSpanY1 = state.textTransformDeltaY(trueAscent * fontSize / 1000);
		final float endSpanY2 = state.textTransformDeltaY(fontSize * trueDescent / 1000);

		IPoint topPt, bottomPt;
		
		if (rotation == 0) {
			topPt = state.transform(xsIn[0], endSpanY1 + y);
			bottomPt = state.transform(xsIn[len], endSpanY2 + y);
		} else {
			topPt = state.transform(xsIn[len], endSpanY2 + y);
			bottomPt = state.transform(xsIn[0], endSpanY1 + y);
		}
		
		if (topPt.x >= bottomPt.x) {
			//inverted text
			float minx = xsIn[0];
			float maxx = xsIn[0];
			for (int i = 1; i <= len; i++) {
				if (xsIn[i] < minx) {
					minx = xsIn[i];
				}
				if (xsIn[i] > maxx) {
					maxx = xsIn[i];
				}
			}
			topPt.x = state.transform(minx, y).x;
			bottomPt.x = state.transform(textFontSize + maxx, y).x;
		}
		XYRect bbox = new XYRect(topPt.x, topPt.y, bottomPt.x - topPt.x + 1, bottomPt.y - topPt.y + 1);
		curTextObj = new TextObj(bbox, color, true, false, 0, 0, textFontSize, textA, textB, textC, textD, rotation, (char)0, gfxFont, pdfRender);
		addLoadingObj(curTextObj);
		
		final int[] xyTmp = new int[2 * len];
		int i = 0;

		final int yLocRot0 = state.transformYLocRot0(y);

		for (int n = 0; n < len; ++n) {
			xyTmp[i++] = state.transformXLocRot0(xsIn[n]);
			xyTmp[i++] = yLocRot0;
		}
		final TextObj T = curTextObj;
		final int initialLen = T.glyphArraySize;
		int initialXYIndex = initialLen * 2;
		if ((T.textArraySize + len > T.arrayCapacity) || ((T.glyphArraySize + len) > T.arrayCapacity)) {
			if (T.textArraySize >= T.glyphArraySize) {
				T.arrayCapacity = T.textArraySize + len;
			} else {
				T.arrayCapacity = T.glyphArraySize + len;
			}
			char[] newText = new char[T.arrayCapacity];
			System.arraycopy(T.text, 0, newText, 0, T.textArraySize);
			T.text = newText;

			char[] newglyphBuf = new char[T.arrayCapacity];
			System.arraycopy(T.glyphBuf, 0, newglyphBuf, 0, T.glyphArraySize);
			T.glyphBuf = newglyphBuf;

			int[] newXYUserPts  = new int[T.arrayCapacity * 2];
			System.arraycopy(T.xyUserPts, 0, newXYUserPts, 0, initialXYIndex);
			T.xyUserPts = newXYUserPts;
		}

		System.arraycopy(s, 0, T.text, T.textArraySize, len);
		T.textArraySize += len;

		System.arraycopy(gfxCharsIn, 0, T.glyphBuf, T.glyphArraySize, len);

		System.arraycopy(xyTmp, 0, T.xyUserPts, initialXYIndex, len * 2);

		T.glyphArraySize += len;
		
		lastFontID = gfxFont.getID();
		lastTextA = textA;
		lastTextB = textB;
		lastTextC = textC;
		lastTextD = textD;
		lastTextBaseline = startPt.y;
		lastTextPosition = bottomPt.x; 
	}

	
	@Override
	final void dump() {
		int loadingPageNum;
		
		if (pdfRender == null)  return;
		if (objs != null) {
			loadingPageNum = pdfRender.loadingPageNum;
			boolean drawWithBitmap = pdfRender.getDrawWithBitmap(loadingPageNum);

			// draw the new objects into the reused page bitmap
			if (drawWithBitmap || (pdfRender.isFocusPage(loadingPageNum) && !pdfRender.isLoadingTextOnly() && pdfRender.bitmapCacheEnabled)) {
				if (drawWithBitmap) numberObjsRendered = 0;
				final int size = objs.size();
				final int last = size - 1;
				final PageBitmapObj pbo=pdfRender.reusedPageBitmapObj;
				final Vector<RenderObj> tempObjects=objs;
				int start=numberObjsRendered;
				final PDFObserver tempPDFObserver=pdfObserver;
					try {
						RenderObj obj;
						XYRect fullZoomBBox = new XYRect(0,	  0, pbo.renderComps.bitmap.getWidth(),
								 pbo.renderComps.bitmap.getHeight());

						pbo.renderComps.setParms(fullZoomBBox.width, (fullZoomBBox.width * 300) / pbo.scale, 0, 0, fullZoomBBox, pbo.colorMode);

						for (int i = start; i <= last; i++) {
							obj = tempObjects.elementAt(i);
							if (!(obj instanceof ImageObj)) {
									obj.render(pbo.renderComps);
									if(drawWithBitmap) {
										obj.clearBitmaps();
									}
							} else {
								ImageObj imageObj = (ImageObj) obj;
							
								if (imageObj.encImgObj != null) {	
									Bitmap rawBitmap = imageObj.encImgObj.getBitmap();
									
									if(rawBitmap == null && drawWithBitmap) {
										// decode the image on demand
										try {
											EncodedImage encImg = imageObj.encImgObj.makeEncodedImage(tempPDFObserver, imageObj.userBBox.width, imageObj.userBBox.height, 1, 1, 0,0);
											imageObj.encImgObj.setEncodedImage(encImg);
											if (encImg == null) {
												imageObj.flags |= 1;
											}
										} catch (Exception ex) {
										}
									}
									
									if (imageObj.encImgObj.getBitmap()!=null) {
											obj.render(pbo.renderComps);
											if (drawWithBitmap) {
												obj.clearBitmaps();
											}
									}
				
								}
							}
						}
					} catch (Exception e) {
					}
						numberObjsRendered = size;

				}
				if (drawWithBitmap) {
					recycleObjs(objs);
					pdfRender.cleanObjCache();
					pdfRender.cleanImageCache(pdfRender.loadingPageNum);
				}
		}
	}

	@Override
	final void endPage() {
		finalizeLoadingObjs();
	}

	
	final void endRenderGroup() {
		if (PdfAnnotList.isEnabled()) {
			finalizeLoadingObjs();
			this.groupType = 0;
		}
	}

	@Override
	final void endString(GfxState state) {
		if (curTextObj != null) {
			final float[] textRenderingMat = state.getfloatCTM();
			final float xx = state.getCurX();
			final float yy = state.getCurY();
			final int x1 = (int)(textRenderingMat[0] * xx + textRenderingMat[2] * (yy) + textRenderingMat[4]);
			final int y1 = (int)(textRenderingMat[1] * (xx) + textRenderingMat[3] * (yy) + textRenderingMat[5]);
			curTextObj.finish(x1, y1);
			XYRect updatedClipBox = getClipBox(curTextObj.userBBox);
			if (updatedClipBox != null) {
				if ((updatedClipBox.width == 0) || (updatedClipBox.height == 0)) {
					lastTextObj = null;
				} else {
					updatedClipBox = getClipBox();
					curTextObj.userClipBox = updatedClipBox;
				}
			}
			curTextObj = null;
		}
	}
	
	
	@Override
	final void endSubPage() {
	}

	@Override
	final void endTransparencyGroup() {	
		finalizeLoadingObjs();
		setLoadingObjs(transparencyGroupStack.originalObjs);

		transparencyGroupStack.inTransparency = false;
		
	}

	@Override
	final void eoClip(GfxState state) {
	  GfxPath gfxPath = state.getPath();
	  gfxPath.finalize(state.getfloatCTM());
	  GfxPath newClipPath = (GfxPath) gfxPath.clone();
	  newClipPath.setType(5);
	  if (newClipPath.isRect() ) {
		renderOutputState.clipBox.intersect(newClipPath.getBBox(state.getfloatCTM(), 0));
	  } 
	  else {
		GfxPath oldClipPath = renderOutputState.clipPath;
	    if (oldClipPath != null &&
		oldClipPath.getNumSegments() > newClipPath.getNumSegments()) {
		XYRect oldBBox = oldClipPath.getBBox(state.getfloatCTM(), 0);
		XYRect newBBox = newClipPath.getBBox(state.getfloatCTM(), 0);
		if (oldBBox.x >= newBBox.x && oldBBox.y >= newBBox.y &&
		    oldBBox.width <= newBBox.width && oldBBox.height < newBBox.height) {
		  newClipPath = oldClipPath;
		} else if (newClipPath.getNumSegments() <= 4) {
			// keep the old path for these segment counts when the new path is small and not empty
			final int oldNumSegments = oldClipPath.getNumSegments();
			if (((oldNumSegments >= 191 && oldNumSegments <= 196) || (oldNumSegments >= 1180 && oldNumSegments <= 1190))
					&& newClipPath.getNumSegments() != 0) {
				newClipPath = oldClipPath;
			}
		}
	    }
	    renderOutputState.clipPath = newClipPath;
	  }
	}

	@Override
	final void eoFill(GfxState state, boolean copyFill) {
		float[] textRenderingMat = state.getfloatCTM();
		GfxPath gfxPath = state.getPath();
		Path path = gfxPath.getNativePath( textRenderingMat);
		GfxRGB fillColor = state.getFillRGB();
		if (path == null) return;
		{
			path.setFillType(Path.FillType.EVEN_ODD);
			final XYRect bbox = gfxPath.getBBox(textRenderingMat, 0);
			XYRect clipbox = getClipBox(bbox);
			if (clipbox == null || (clipbox.width > 0 && clipbox.height > 0)) {
				final PathObj fillObj = new PathObj(bbox, makeColor(fillColor), 1.0f, path, 5, gfxPath.getNumSegments(), clipbox, renderOutputState.getClipPathPath(), renderOutputState.softMaskObjs);
				fillObj.setFillOpacity(state.getFillOpacity());
				fillObj.setBlendMode(state.getBlendMode());
				if (state.getFillColorSpace().isNonMarking()) {
					fillObj.setFlag('\u0004');
				}
				addLoadingObj(fillObj);
			}
		}
	}

	@Override
	final void eoFillStroke(GfxState state, boolean drawOutsideContent) {
		float[] textRenderingMat = state.getfloatCTM();
		GfxPath gfxPath = state.getPath();
		Path path = gfxPath.getNativePath(textRenderingMat);
		GfxRGB fillColor = state.getFillRGB();
		if (path == null) return;
		{
			path.setFillType(Path.FillType.EVEN_ODD);
			final float lineWidth = state.getTransformedLineWidth();
			final XYRect bbox = gfxPath.getBBox(textRenderingMat, lineWidth);
			XYRect clipbox = getClipBox(bbox);
			if (clipbox == null || (clipbox.width > 0 && clipbox.height > 0)) {
				final PathObj fillStrokeObj = new PathObj(bbox, makeColor(fillColor), lineWidth, path, 7, gfxPath.getNumSegments(), clipbox, renderOutputState.getClipPathPath(), renderOutputState.softMaskObjs);
				fillStrokeObj.setFillOpacity(state.getFillOpacity());
				fillStrokeObj.setBlendMode(state.getBlendMode());
				if(state.getLineDash() != null) {
					final float[] dash = new float[state.getLineDash().length];
					for (int i = 0; i < state.getLineDash().length; i++)
					{
						dash[i] = state.transformWidth(state.getLineDash()[i]);
					}
					fillStrokeObj.setPathEffect(dash, state.transformWidth(state.getLineDashStart()));
				}
				if(state.getLineCap() != 0) {
					fillStrokeObj.setLineCap(state.getLineCap());
				}
				addLoadingObj(fillStrokeObj);
			}

		}
    }
	
	@Override
	final boolean fastText() {
		return renderOutputState.fastTextFlags == 0;
	}

	@Override
	final void fill(GfxState state, boolean tileDim) {
		float[] textRenderingMat = state.getfloatCTM();
		GfxPath gfxPath = state.getPath();
		Path path = gfxPath.getNativePath(textRenderingMat);
		GfxRGB fillColor = state.getFillRGB();
		if (path == null) return;
		{
			path.setFillType(Path.FillType.WINDING);
			final XYRect bbox = gfxPath.getBBox(textRenderingMat, 0);
			XYRect clipbox = getClipBox(bbox);
			if (clipbox ==  null || (clipbox.width > 0 && clipbox.height > 0)) {
				PathObj obj = new PathObj(bbox, makeColor(fillColor),  1.0f, path, 1, gfxPath.getNumSegments(), clipbox, renderOutputState.getClipPathPath(), renderOutputState.softMaskObjs);
				obj.setFillOpacity(state.getFillOpacity());
				obj.setBlendMode(state.getBlendMode());
				if (!tileDim) {
					obj.setFlag('\u0001');
				}
				if (state.getFillColorSpace().isNonMarking()) {
					obj.setFlag('\u0004');
				}
				addLoadingObj(obj);

			}
		}
	}
	
	@Override
	final void fillStroke(GfxState state, boolean drawOutsideContent) {
		float[] textRenderingMat = state.getfloatCTM();
		GfxPath gfxPath = state.getPath();
		Path path = gfxPath.getNativePath(textRenderingMat);
		GfxRGB fillColor = state.getFillRGB();
		if (path == null) return;
		{
			path.setFillType(Path.FillType.WINDING);
			final float lineWidth = state.getTransformedLineWidth();
			final XYRect bbox = gfxPath.getBBox(textRenderingMat, lineWidth);
			XYRect clipbox = getClipBox(bbox);
			if (clipbox ==  null || (clipbox.width > 0 && clipbox.height > 0)) {
				final PathObj fillStrokeObj = new PathObj(bbox, makeColor(fillColor), lineWidth, path, 3, gfxPath.getNumSegments(), clipbox, renderOutputState.getClipPathPath(), renderOutputState.softMaskObjs);
				fillStrokeObj.setFillOpacity(state.getFillOpacity());
				fillStrokeObj.setBlendMode(state.getBlendMode());
				if(state.getLineDash() != null) {
					final float[] dash = new float[state.getLineDash().length];
					for (int i = 0; i < state.getLineDash().length; i++)
					{
						dash[i] = state.transformWidth(state.getLineDash()[i]);
					}
					fillStrokeObj.setPathEffect(dash, state.transformWidth(state.getLineDashStart()));
				}
				if(state.getLineCap() != 0) {
					fillStrokeObj.setLineCap(state.getLineCap());
				}
				if (state.getFillColorSpace().isNonMarking()) {
					fillStrokeObj.setFlag('\u0004');
				}
				if (state.getStrokeColorSpace().isNonMarking()) {
					fillStrokeObj.setFlag('\b');
				}
				addLoadingObj(fillStrokeObj);
			}

		}
	}
	
	final void finalizeLoadingObjs() {
		if (lastTextObj != null) {
			boolean inTransparency = transparencyGroupStack != null && transparencyGroupStack.inTransparency;
			  if (groupType == 1 &&  !inTransparency 
					  && PdfAnnotList.isEnabled()) {
			    annotationObjs.addElement(lastTextObj);
			  } else {
				  loadingObjs.addElement(lastTextObj);
			  }
			  lastTextObj = null;
			
		}
		if (smallImageObjs != null) {
			addSmallImages();
		}
	}

	public final Vector<RenderObj> getAnnotRenderObjs() {
		return annotationObjs;
	}
	
	final XYRect getClipBox(XYRect bbox) {
		XYRect rect = null;

		if((renderOutputState.clipBox == null) || (renderOutputState.clipBox.contains(bbox))) {
			return null;
		}
		rect = new XYRect(bbox);
		rect.intersect(renderOutputState.clipBox);
		return rect;
	}
	
	final GfxPath getClipPath() {
		return renderOutputState.clipPath; 
	}


	public final Vector<RenderObj> getLoadingObjs() {
		return loadingObjs;
	}
	
	public final int getNumObjsRendered() {
		return numberObjsRendered;
	}
	
	public final Vector<RenderObj> getObjs() {
		return objs;
	}

	public final int getObjsSize()
	{
		if(objs == null) {
			objsSize = 0;
		}
		else if(numberObjsSized != objs.size()) {
			int storeOldObjsSize = objsSize;
			int first = numberObjsSized;
			final int last = objs.size() - 1;
			int newSize = 0;
			for (int i = first; i <= last; i++) {
				newSize += objs.elementAt(i).getObjSize();
			}
			newSize += storeOldObjsSize;
			objsSize =  newSize;
			numberObjsSized = objs.size();
		}
		
		return  objsSize;
	}
	
	final int getPageHeight() { return pageHeight; }
	
	final int getPageWidth() { return pageWidth; }

	@Override
	final boolean needNonText() {
		return (pdfRender != null) ? !pdfRender.isLoadingTextOnly() : true;
	}
	
	@Override
	final void paintTransparencyGroup(GfxState state) {
		final RenderTransparencyGroup transpGroup = transparencyGroupStack;
		if (transpGroup.objs.size() > 0) {
			final GroupObj groObj = transpGroup.groupObj;
			groObj.setSoftMaskObjs(renderOutputState.softMaskObjs);
			groObj.setFillOpacity(state.getFillOpacity());
			groObj.setBlendMode(state.getBlendMode());
			
			// annotation groups with transparency are drawn with the default blend mode
			if(groObj.hasTransparency() && groObj.getGroupNum() != 0 && PdfAnnotList.isEnabled()) {
				groObj.setBlendMode(0);
			}
			groObj.objs=transpGroup.objs;
			addLoadingObj(groObj);
		}
		transparencyGroupStack = transparencyGroupStack.next;
	}

	public final void recycleObjs(Vector<RenderObj> objs) {
		if (objs != null) {
			if (objs != null) {
				for (Enumeration<RenderObj> e = objs.elements(); e.hasMoreElements();) {
					e.nextElement().clearBitmaps();
				}
			}
			objs.clear();
		}
	}

	@Override
	final void restoreState() {
		final RenderOutputState tmp = renderOutputState;
		renderOutputState = renderOutputState.next;
		tmp.next = null;
		tmp.clipBox = null;
		tmp.clipPath = null;
		tmp.softMaskObjs = null;
	}

	@Override
	final void saveState() {
		RenderOutputState tempRenderOutputState = new RenderOutputState();
		tempRenderOutputState.clipBox = new XYRect(renderOutputState.clipBox);
		tempRenderOutputState.clipPath = renderOutputState.clipPath;
		tempRenderOutputState.fastTextFlags = renderOutputState.fastTextFlags;
		tempRenderOutputState.next = renderOutputState;
		renderOutputState = tempRenderOutputState;
	}
	
	public final void setAnnotRenderObjs(Vector<RenderObj> annotRenderObjs) {
		annotationObjs = null;
	}
	
	final void setClipBox(XYRect clip) {
		renderOutputState.clipBox = clip;
	}

	final void setClipPath(GfxPath clipPath) {
		renderOutputState.clipPath = clipPath;
	}
	
	public final void setLoadingObjs(Vector<RenderObj> loadingObjs) {
		lastTextObj = null;
		smallImageObjs = null;
		this.loadingObjs = loadingObjs;
	}

	
	public final void setObjs(Vector<RenderObj> objs) {
		this.objs = null;
	}

	@Override
	final void setSoftMask() {
		if(transparencyGroupStack.objs.size() > 0) {
			renderOutputState.softMaskObjs = transparencyGroupStack.objs;
		}
		transparencyGroupStack = transparencyGroupStack.next;
	}

	@Override
	final void startPage(int pageNum, GfxState state) {
		super.startPage(pageNum, state);
		objs = new Vector<RenderObj>(250, 250);
		setLoadingObjs(objs);
		annotationObjs = new Vector<RenderObj>();
		curTextObj = null;
		lastTextPosition = 0;
		lastTextBaseline = 0;
		pageWidth = state.getPageWidth();
		pageHeight = state.getPageHeight();
		maxTextPositionX = pageWidth / 100;
		maxTextPositionY = pageHeight/100;
		renderOutputState = new RenderOutputState();
		renderOutputState.clipBox = new XYRect(0, 0, maxTextPositionX, maxTextPositionY);
		numberObjsRendered = 0;
		numberObjsSized = 0;
		objsSize = 0;
	}

	final void startSubPage(GfxState state) {
		objs = new Vector<RenderObj>(5, 5);
		setLoadingObjs(objs);
		curTextObj = null;
		pageWidth = state.getPageWidth();
		pageHeight = state.getPageHeight();
		maxTextPositionX = pageWidth / 100;
		maxTextPositionY = pageHeight/100;
		renderOutputState = new RenderOutputState();
		renderOutputState.clipBox = new XYRect(0, 0, pageWidth, pageHeight);
	}

	@Override
	final void stroke(GfxState state) {
		stroke(state, state.getStrokeRGB());
	}

	@Override
	final void stroke(GfxState state, GfxRGB strokeRgb) {
		final float[] textRenderingMat = state.getfloatCTM();

		final GfxPath gfxPath = state.getPath();
		Path path = gfxPath.getNativePath(textRenderingMat);
		if(path == null) return;
		{
			final float lineWidth = state.getTransformedLineWidth();
			final XYRect bbox = gfxPath.getBBox(textRenderingMat, lineWidth);
			XYRect clipbox = getClipBox(bbox);
			if(clipbox == null || (clipbox.width > 0 && clipbox.height > 0)) {
				final PathObj pathObj = new PathObj(bbox, makeColor(strokeRgb), lineWidth, path, 2, gfxPath.getNumSegments(), clipbox, renderOutputState.getClipPathPath(), null);
				pathObj.setFillOpacity(state.getFillOpacity());
				pathObj.setBlendMode(state.getBlendMode());
				if(state.getLineDash() != null) {
					final float[] dash = new float[state.getLineDash().length];
					for (int i = 0; i < state.getLineDash().length; i++) {
						dash[i] = state.transformWidth(state.getLineDash()[i]);
					}
					pathObj.setPathEffect(dash, state.transformWidth(state.getLineDashStart()));
				}
				if(state.getLineCap() != 0) {
					pathObj.setLineCap(state.getLineCap());
				}
				if(state.getStrokeColorSpace().isNonMarking()) {
					pathObj.setFlag('\b');	
				}
				addLoadingObj(pathObj);
		
			}

		}
    }
	
	  // Update the CTM.
	@Override
	final void updateCTM(GfxState state) {
	    final int[] textRenderingMat = state.getCTM();
	    
	    if (textRenderingMat[1] != 0 || textRenderingMat[2] != 0 || state.getRotate() != 0) {
	    	renderOutputState.fastTextFlags |= 1;
	    } else {
	    	renderOutputState.fastTextFlags &= ~1;
	    }
	  }



	@Override
	final void updateCharSpace(GfxState state) {
		if (state.getCharSpace() != 0.0) {
			renderOutputState.fastTextFlags |= 4;
	    } else {
	    	renderOutputState.fastTextFlags &= ~4;	    }
	}

	@Override
	final void updateFillColorSpace(GfxState state) {
	    if (state.getFillColorSpace().isNonMarking()) {
	    	renderOutputState.fastTextFlags |= 0x100;
	    } else {
	    	renderOutputState.fastTextFlags &= ~0x100;
	    }
	}

	@Override
	final void updateFont(GfxState state) {
	    final GfxFont gfxFont = state.getFont();
	    if (gfxFont instanceof Gfx8BitFont && gfxFont.fontSrc != 3) {
	    	renderOutputState.fastTextFlags &= ~2;
	    } else {
	    	renderOutputState.fastTextFlags |= 2;
	    }
	  }

	@Override
	final void updateHorizScaling(GfxState state) {
	    if (state.getHorizScaling() != 1.0) {
	    	renderOutputState.fastTextFlags |= 0x80;
	    } else {
	    	renderOutputState.fastTextFlags &= ~0x80;
	    }
	  }

	@Override
	final void updateRender(GfxState state) {
	    if (state.getRender() != 0) {
	    	renderOutputState.fastTextFlags |= 0x10;
	    } else {
	    	renderOutputState.fastTextFlags &= ~0x10;
	    }
	  }

	@Override
	final void updateRise(GfxState state) {
	    if (state.getRise() != 0.0) {
	    	renderOutputState.fastTextFlags |= 0x20;
	    } else {
	    	renderOutputState.fastTextFlags &= ~0x20;
	    }
	  }

	@Override
	final void updateStrokeColorSpace(GfxState state) {
	    if (state.getStrokeColorSpace().isNonMarking()) {
	    	renderOutputState.fastTextFlags |= 0x200;
	    } else {
	    	renderOutputState.fastTextFlags &= ~0x200;
	    }
	  }

	@Override
	final void updateTextMat(GfxState state) {
	    final float[] textMat = state.getTextMat();
	    
	    if (textMat[1] != 0 || textMat[2] != 0 || textMat[0] < 0 || textMat[3] < 0) {
	    	renderOutputState.fastTextFlags |= 8;
	    } else {
	    	renderOutputState.fastTextFlags &= ~8;
	    }
	  }

	@Override
	final void updateWordSpace(GfxState state) {
	    if (state.getWordSpace() != 0.0) {
	    	renderOutputState.fastTextFlags |= 0x40;
	    } else {
	    	renderOutputState.fastTextFlags &= ~0x40;
	    }
	  }
	  
	@Override
	final boolean upsideDown() {return true;}
	
	@Override
	final boolean useDrawChar() { return true; }

	private static final class ImageInfo {
		public XYRect bbox;
		public float ulx;
		public float uly;
		public int rotationMirror;

		ImageInfo(int x, int y, int w, int h, float ulx, float uly, int rotationMirror) {
			bbox = new XYRect(x, y, w, h);
			this.ulx=ulx;
			this.uly=uly;
			this.rotationMirror = rotationMirror;
		}
	}}
