package com.tf.write.view;

import com.tf.common.renderer.Attr;
import com.tf.common.renderer.Renderer;
import com.tf.common.renderer.Stroke;
import com.tf.common.renderer.StrokeCap;
import com.tf.common.renderer.StrokeJoin;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Shade;

import java.awt.Color;
import java.awt.Rectangle;

public final class ShadePainter {
	/**
	 * Does nothing when shadingInfo is null. bgColor and fgColor fall back to white and black when
	 * the fill or color is null or AUTO, and the percentage branch compares against those values.
	 */
	public static void shade(Renderer renderer, Rectangle r, Shade shadingInfo) {
		if (shadingInfo != null) {
			int bgColor = Color.white.getRGB();
			// Only an explicit fill paints a background; with AUTO the area is left untouched, but
			// bgColor still reads white.
			if (shadingInfo.getFill() != null
			        && shadingInfo.getFill() != AutoableColor.AUTO) {
				Attr attr = renderer.newAttr();
				bgColor = shadingInfo.getFill().getRGB();
				attr.setColor(bgColor);
				renderer.setAttr(attr);
				renderer.fillRect(r.x, r.y, r.width, r.height);
			}

			int fgColor = 0;
			if (shadingInfo.getColor() != null
			        && shadingInfo.getColor() != AutoableColor.AUTO) {
				fgColor = shadingInfo.getColor().getRGB();
			} else {
				fgColor = Color.black.getRGB();
			}

			// The style ranges are tested in order: above 100 is a hatch, 1 to 99 a percentage,
			// and exactly 100 a solid foreground. Zero or negative values paint only the
			// background.
			if (shadingInfo.getStyle() > 100) {
				Attr attr = renderer.newAttr();
				attr.setColor(fgColor);
				Stroke stroke = new Stroke();
				attr.setStroke(stroke);
				stroke.mStrokeCap = StrokeCap.BUTT;
				stroke.mStrokeJoin = StrokeJoin.BEVEL;
				int x = r.x;
				int y = r.y;
				int width = r.width;
				int height = r.height;
				switch (shadingInfo.getStyle()) {
				case 101:
					stroke.mStrokeWidth = 2f;
					renderer.setAttr(attr);
					for (int i = y; i < y + height; i += 4) {
						renderer.drawLine(x, i, x + width, i);
					}
					break;
				case 102:
					stroke.mStrokeWidth = 2f;
					renderer.setAttr(attr);
					for (int i = x; i < x + width; i += 4) {
						renderer.drawLine(i, y, i, y + height);
					}
					break;
				case 103:
					stroke.mStrokeWidth = 1.5f;
					renderer.setAttr(attr);
					// Each line runs down-right from (i, y) to (i + height, y + height). Starting
					// at x - height lets lines enter across the left edge; with height 10, the
					// first line starts 10 pixels left of x.
					for (int i = x - height; i < x + width; i += 4) {
						renderer.drawLine(i, y, i + height, y + height);
					}
					break;
				case 104:
					stroke.mStrokeWidth = 1.5f;
					renderer.setAttr(attr);
					// The opposite slope runs down-left, so i runs past the right edge by height
					// to reach the lower right corner.
					for (int i = x; i < x + width + height; i += 4) {
						renderer.drawLine(i, y, i - height, y + height);
					}
					break;
				case 105:
					stroke.mStrokeWidth = 2f;
					// Rows y, y+4, … are drawn as 2-on, 2-off dashes with phase 2, then rows y+2,
					// y+6, … with phase 0, so dashes on neighbouring rows are offset.
					stroke.mStrokeDashPhase = 2f;
					stroke.mStrokeDash = new float[] { 2, 2 };
					renderer.setAttr(attr);
					for (int i = y; i < y + height; i += 4) {
						renderer.drawLine(x, i, x + width, i);
					}
					stroke.mStrokeDashPhase = 0f;
					renderer.setAttr(attr);
					for (int i = y + 2; i < y + height; i += 4) {
						renderer.drawLine(x, i, x + width, i);
					}
					break;
				case 106:
					stroke.mStrokeWidth = 1.5f;
					renderer.setAttr(attr);
					for (int i = x - height; i < x + width; i += 4) {
						renderer.drawLine(i, y, i + height, y + height);
					}
					for (int i = x; i < x + width + height; i += 4) {
						renderer.drawLine(i, y, i - height, y + height);
					}
					break;
				case 107:
					stroke.mStrokeWidth = 1f;
					renderer.setAttr(attr);
					for (int i = y; i < y + height; i += 4) {
						renderer.drawLine(x, i, x + width, i);
					}
					break;
				case 108:
					stroke.mStrokeWidth = 1f;
					renderer.setAttr(attr);
					for (int i = x; i < x + width; i += 4) {
						renderer.drawLine(i, y, i, y + height);
					}
					break;
				case 109:
					stroke.mStrokeWidth = 0.5f;
					renderer.setAttr(attr);
					for (int i = x - height; i < x + width; i += 4) {
						renderer.drawLine(i, y, i + height, y + height);
					}
					break;
				case 110:
					stroke.mStrokeWidth = 0.5f;
					renderer.setAttr(attr);
					for (int i = x; i < x + width + height; i += 4) {
						renderer.drawLine(i, y, i - height, y + height);
					}
					break;
				case 111:
					stroke.mStrokeWidth = 1f;
					renderer.setAttr(attr);
					for (int i = y; i < y + height; i += 4) {
						renderer.drawLine(x, i, x + width, i);
					}
					for (int i = x; i < x + width; i += 4) {
						renderer.drawLine(i, y, i, y + height);
					}
					break;
				case 112:
					stroke.mStrokeWidth = 0.5f;
					renderer.setAttr(attr);
					for (int i = x - height; i < x + width; i += 4) {
						renderer.drawLine(i, y, i + height, y + height);
					}
					for (int i = x; i < x + width + height; i += 4) {
						renderer.drawLine(i, y, i - height, y + height);
					}
					break;
				case 113:
					// No hatch is drawn; only the background fill, if any, remains.
					break;
				default:
					// Unknown styles above 100 only print a stack trace and draw nothing; nothing
					// is thrown to the caller.
					new Exception("처음 보는 타입이다. 잘못 쓴건가? 아님 지원하지 않는거? type : "
					        + shadingInfo.getStyle()).printStackTrace();
				}
			} else if (shadingInfo.getStyle() > 0 && shadingInfo.getStyle() < 100) {
				// Black on white, whether defaulted or explicit, becomes a solid gray whose
				// darkness follows the percentage instead of a dot pattern.
				if (fgColor == Color.black.getRGB()
				        && bgColor == Color.white.getRGB()) {
					Attr attr = renderer.newAttr();
					// For style 25: (100 - 25) * 0.01 * 255 = 191.25, truncated to 191, giving
					// opaque gray 0xFFBFBFBF.
					int f = (int) (((100 - shadingInfo.getStyle()) * 0.01F) * 255f);
					f = f & 0x000000ff;
					f = 0xff000000 | (f << 16) | (f << 8) | f;
					attr.setColor(f);
					renderer.setAttr(attr);
					renderer.fillRect(r.x, r.y, r.width, r.height);
				} else {
					int x = r.x;
					int y = r.y;
					int width = r.width;
					int height = r.height;
					// There is no default case, so an unlisted percentage with non-default colors
					// adds nothing over the background.
					switch (shadingInfo.getStyle()) {
					case 5:
						paintBasicPtn(x, y, width, height, renderer, 8, 4, fgColor);
						break;
					case 10:
					case 12:
					case 15:
						paintBasicPtn(x, y, width, height, renderer, 8, 2, fgColor);
						break;
					case 20:
						paintBasicPtn(x, y, width, height, renderer, 4, 2, fgColor);
						break;
					case 25:
						paintBasicPtn(x, y, width, height, renderer, 4, 1, fgColor);
						break;
					case 30:
						paintBasicPtn(x, y, width, height, renderer, 2, 1, 2, 2, fgColor);
						break;
					case 35:
					case 37:
						paintBasicPtn(x, y, width, height, renderer, 2, 1, 2, 4, fgColor);
						break;
					case 40:
						paintBasicPtn(x, y, width, height, renderer, 2, 1, 4, 4, fgColor);
						break;
					case 45:
						paintBasicPtn(x, y, width, height, renderer, 2, 1, 4, 4, fgColor);
						break;
					case 50:
						paintBasicPtn(x, y, width, height, renderer, 2, 1, fgColor);
						break;
					case 55:
						paintBasicPtn(x, y, width, height, renderer, 2, 1, fgColor);
						break;
					case 60:
					case 62:
					case 65:
						// This is the inverse of style 30: the area takes the foreground, then
						// background dots are placed with the same stagger paintBasicPtn uses with
						// egap 2 and ydsnt 2.
						Attr attr = renderer.newAttr();
						attr.setColor(fgColor);
						renderer.setAttr(attr);
						renderer.fillRect(x, y, width, height);
						attr.setColor(bgColor);
						renderer.setAttr(attr);
						boolean draw2pix = true;
						int jx = 0;
						boolean is1st = true;
						for (int j = y; j < y + height; ++j) {
							int t = 0;
							if (jx % 2 == 0) {
								if (is1st) {
									t = 1;
									is1st = false;
								} else {
									is1st = true;
								}
							} else {
								t = 0;
							}
							for (int i = x + (draw2pix ? 1 : 0); i < x + width; i += 2) {
								if (t % 2 != 0 || jx % 2 != 0) { // (저출력 보정) 이렇게 해야 2pix로 그려진다.
									renderer.fillRect(i, j, 1, 1);
								}
								++t;
							}
							++jx;
							draw2pix = !draw2pix;
						}
						break;
					case 70:
						paintBasicPtnOver55(x, y, width, height, renderer, 4, 1, fgColor, bgColor);
						break;
					case 75:
						paintBasicPtnOver55(x, y, width, height, renderer, 4, 2, fgColor, bgColor);
						break;
					case 80:
						paintBasicPtnOver55(x, y, width, height, renderer, 8, 2, fgColor, bgColor);
						break;
					case 85:
					case 87:
						paintBasicPtnOver55(x, y, width, height, renderer, 8, 2, fgColor, bgColor);
						break;
					case 90:
						paintBasicPtnOver55(x, y, width, height, renderer, 8, 4, fgColor, bgColor);
						break;
					case 95:
						paintBasicPtnOver55(x, y, width, height, renderer, 8, 5, fgColor, bgColor);
						break;
					}
				}
			} else if (shadingInfo.getStyle() == 100) {
				Attr attr = renderer.newAttr();
				attr.setColor(fgColor);
				renderer.setAttr(attr);
				renderer.fillRect(r.x, r.y, r.width, r.height);
			}
		}
	}

	/**
	 * Draws single dots in color: rows every ygap pixels and dots every aodd_xgap pixels, with
	 * alternate rows shifted right by aodd_xgap / 2. With aodd_xgap 8 and ygap 4, row y gets x+4,
	 * x+12, … and row y+4 gets x, x+8, ….
	 */
	private static void paintBasicPtn(int x, int y, int width, int height,
	        Renderer renderer, int aodd_xgap, int ygap, int color) {
		Attr attr = renderer.newAttr();
		attr.setColor(color);
		renderer.setAttr(attr);
		boolean oddLine = true;
		for (int j = y; j < y + height; j += ygap) {
			int xgap;
			int xinit;
			if (oddLine) {
				xgap = aodd_xgap / 2;
				xinit = x;
			} else {
				xgap = 0;
				xinit = x;
			}
			for (int i = xinit + xgap; i < x + width; i += aodd_xgap) {
				renderer.fillRect(i, j, 1, 1);
			}
			oddLine = !oddLine;
		}
	}

	/**
	 * Uses the same dot grid as paintBasicPtn, reversed: the whole rectangle takes color first and
	 * the dots are drawn in overlapcolor, leaving sparse background holes in the foreground.
	 */
	private static void paintBasicPtnOver55(int x, int y, int width, int height,
	        Renderer renderer, int aodd_xgap, int ygap, int color,
	        int overlapcolor) {
		// 배경색 칠해준다.
		Attr attr = renderer.newAttr();
		attr.setColor(color);
		renderer.setAttr(attr);
		renderer.fillRect(x, y, width, height);

		// overlap 색 칠할준비
		attr.setColor(overlapcolor);
		renderer.setAttr(attr);

		boolean oddLine = true;
		for (int j = y; j < y + height; j += ygap) {
			int xgap;
			int xinit;
			if (oddLine) {
				xgap = aodd_xgap / 2;
				xinit = x;
			} else {
				xgap = 0;
				xinit = x;
			}
			for (int i = xinit + xgap; i < x + width; i += aodd_xgap) {
				renderer.fillRect(i, j, 1, 1);
			}
			oddLine = !oddLine;
		}
	}

	/**
	 * Draws a checkerboard of dots, with rows alternately starting at x+1 and x and stepping by 2.
	 * Every ydsnt-th row is thinned by skipping each dot whose counter t is a multiple of egap,
	 * and t starts at egap/2 on every other thinned row so the gaps shift.
	 */
	private static void paintBasicPtn(int x, int y, int width, int height,
	        Renderer renderer, int aodd_xgap, int ygap, int egap, int ydsnt,
	        int color) {
		Attr attr = renderer.newAttr();
		attr.setColor(color);
		renderer.setAttr(attr);

		boolean draw2pix = true;
		int jx = 0;
		boolean is1st = true;
		for (int j = y; j < y + height; ++j) {
			int t = 0;
			// With egap 2 and ydsnt 2 (style 30), row 0 starts t at 1 and keeps x+1, x+5, …; row 1
			// keeps x, x+2, …; row 2 starts t at 0 and keeps x+3, x+7, ….
			if (jx % ydsnt == 0) {
				if (is1st) {
					t = egap / 2;
					is1st = false;
				} else {
					is1st = true;
				}
			} else {
				t = 0;
			}
			for (int i = x + (draw2pix ? 1 : 0); i < x + width; i += 2) {
				if (t % egap != 0 || jx % ydsnt != 0) { // (저출력 보정) 이렇게 해야 2pix로 그려진다.
					renderer.fillRect(i, j, 1, 1);
				}
				++t;
			}
			++jx;
			draw2pix = !draw2pix;
		}
	}
}
