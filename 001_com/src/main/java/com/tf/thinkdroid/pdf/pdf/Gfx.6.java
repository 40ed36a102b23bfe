package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;

import com.tf.thinkdroid.pdf.render.EncodedImage;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Enumeration;
import java.util.Vector;

public final class Gfx {
	private GfxState state;
	private OutputDev out;
	private boolean fontChanged;
	private GfxResources res;

	private void opSetFillCMYKColor$2173837d(PDFObject[] args) {
		state.setFillPattern(null);
		state.setFillColorSpace(new GfxDeviceCMYKColorSpace());
		out.updateFillColorSpace(state);
		GfxColor color = new GfxColor();

		for (int i = 0; i < 4; i++)
			color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

		state.setFillColor(color);
		OutputDev.updateFillColor$1aef051c();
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
			OutputDev.updateFillColor$1aef051c();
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
				OutputDev.updateFillColor$1aef051c();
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
				OutputDev.updateFillColor$1aef051c();
			}
		}
	}

	private void opSetFillRGBColor$2173837d(PDFObject[] args) {
		state.setFillPattern(null);
		state.setFillColorSpace(new GfxDeviceRGBColorSpace());
		out.updateFillColorSpace(state);
		GfxColor color = new GfxColor();

		for (int i = 0; i < 3; i++)
			color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

		state.setFillColor(color);
		OutputDev.updateFillColor$1aef051c();
	}

	private void opSetStrokeCMYKColor$2173837d(PDFObject[] args) {
		state.setStrokePattern(null);
		state.setStrokeColorSpace(new GfxDeviceCMYKColorSpace());
		out.updateStrokeColorSpace(state);
		GfxColor color = new GfxColor();

		for (int i = 0; i < 4; i++)
			color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

		state.setStrokeColor(color);
		OutputDev.updateStrokeColor$1aef051c();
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
			OutputDev.updateStrokeColor$1aef051c();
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
				OutputDev.updateStrokeColor$1aef051c();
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
				OutputDev.updateStrokeColor$1aef051c();
			}
		}
	}

	private void opSetStrokeRGBColor$2173837d(PDFObject[] args) {
		state.setStrokePattern(null);
		state.setStrokeColorSpace(new GfxDeviceRGBColorSpace());
		out.updateStrokeColorSpace(state);
		GfxColor color = new GfxColor();

		for (int i = 0; i < 3; i++)
			color.c[i] = GfxColor.dblToCol(args[i].doubleValue());

		state.setStrokeColor(color);
		OutputDev.updateStrokeColor$1aef051c();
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
			OutputDev.beginStringOp$1aef051c();

			if (out.fastText()) {
				out.beginString$327f9fe6();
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
				OutputDev.endStringOp$1aef051c();
			}
		}
	}

	private void opXObject$2173837d(PDFObject[] args) {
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
				OutputDev.psXObject$1c638495();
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

	private char[] textBuffer = new char[1000];
	private char[] glyphBuffer = new char[1000];
	private float[] xPtsBuffer = new float[1000];
}
