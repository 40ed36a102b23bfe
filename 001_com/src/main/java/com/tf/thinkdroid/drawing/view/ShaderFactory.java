/*
 * Turns fill and line format settings into Android shaders: tiled bitmap shaders for patterns and
 * textures, a clamped and optionally scaled bitmap for pictures, and a LinearGradient for gradient
 * fills. createFillShader picks the shader by fill type; for type 9 it repeats the choice using
 * the container background's shape and fill in place of the originals. Bitmaps come from
 * DrawingImageManager by image index, and each bitmap method returns null when no bitmap is
 * returned, so PaintFactory falls back to a solid color. Fill types 0, 4 to 6 and 8 also yield
 * null.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;

import com.tf.common.imageutil.IDrawingCancelInfo;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.util.TypeConverter;

import java.awt.Color;

/**
 * Utility class for shader creation.
 */
final class ShaderFactory {

	static Shader createFillShader(IShape shape, FillFormat fill, float width, float height, IDrawingCancelInfo info) {
		Shader shader = null;
		boolean process = true;
		
		// Each pass handles one fill; only case 9 asks for another pass, after replacing shape and
		// fill with the container's background and its fill format.
		while (process) {
			process = false;
			
			switch (fill.getType()) {
			case 0:
				shader = null;
				break;
			case 1:
				int patternIdx = fill.getImageIndex();
				shader = createPatternShader(shape, patternIdx, fill, info);
				break;
			case 2:
				int textureIdx = fill.getImageIndex();
				shader = createTextureShader(shape, textureIdx, info);
				break;
			case 3:
				int pictureIdx = fill.getImageIndex();
				shader = createPictureShader(shape, pictureIdx, width, height, info);
				break;
			case 4:
			case 5:
			case 6:
				shader = null;
				break;
			case 7:
				double gradientAngle = fill.getGradientAngle();
				// The focus is a percentage, scaled here to a fraction and clamped later. A
				// negative angle is turned a further 180 degrees and the focus flips sign: an
				// angle of -90 with focus 50 becomes -270, which is 90 once normalized, with focus
				// -0.5.
				double gradientFocus = fill.getGradientFocus() / 100.0;
				if (gradientAngle < 0.0) {
					gradientAngle -= 180.0;
					gradientFocus *= -1.0;
				}
				
				int[] intColors;
				float[] pos;
				GradientColorElement[] elements = fill.getGradientColors();
				if (elements != null) {
					int len = elements.length;
					intColors = new int[len];
					pos = new float[len];
					// Each stop's opacity moves linearly from the second opacity at position 0 to
					// the first opacity at position 1; with opacity 1, second opacity 0.2 and a
					// stop at 0.5, the stop gets 0.6.
					double startAlpha = fill.getSecondOpacity();
					double alphaGap = fill.getOpacity() - startAlpha;
					for (int i = 0; i < len; i++) {
						GradientColorElement c = elements[i];
						MSOColor color = c.c;
						double opacity = c.pos * alphaGap + startAlpha;
						intColors[i] = TypeConverter.convert(color, opacity, shape);
						pos[i] = (float) c.pos;
					}
				} else {
					// With no stop list, the first color sits at the start and the second at the
					// end; a null pos makes LinearGradient space the colors evenly.
					intColors = new int[2];
					intColors[0] = TypeConverter.convert(fill.getColor(), fill.getOpacity(), shape);
					intColors[1] = TypeConverter.convert(fill.getSecondColor(), fill.getSecondOpacity(), shape);
					pos = null;
				}
				
				float x0, y0, x1, y1;
				
				// Brings any angle into [0, 360): -270 % 360 is -270, adding 360 gives 90, and 90
				// % 360 stays 90.
				gradientAngle %= 360;
				gradientAngle += 360;
				gradientAngle %= 360;
				
				// The circle is split into eight 45-degree sectors. For each pair of sectors, one
				// half-offset sits on the box edge at plus or minus 1 and the other is a tangent.
				// At angle 0, halfTanX is 0 and halfTanY is -1, so the gradient runs from
				// (width/2, height) to (width/2, 0), bottom to top; at 90 it runs from right to
				// left.
				int section = (int) (gradientAngle / 45);
				
				double angle = (Math.PI * gradientAngle) / 180;
				float halfTanX = 0;
				float halfTanY = 0;
				switch (section) {
				case 0:
				case 7:
					halfTanX = (float) (Math.tan(-angle));
					halfTanY = -1;
					break;						
				case 1:
				case 2:
					halfTanY = (float) (Math.tan((angle - Math.PI / 2)));
					halfTanX = -1;
					break;						
				case 3:
				case 4:
					halfTanX = (float) (Math.tan(angle - Math.PI));
					halfTanY = 1;
					break;						
				case 5:
				case 6:
					halfTanY = (float) (Math.tan((Math.PI * 1.5 - angle)));
					halfTanX = 1;
					break;
				}
				
				// Start and end points are mirror images of each other about the center of the
				// box.
				x0 = (-halfTanX + 1) * width / 2;
				y0 = (-halfTanY + 1) * height / 2;
				x1 = (halfTanX + 1) * width / 2;
				y1 = (halfTanY + 1) * height / 2;
				
				// Focus near 0 keeps the gradient unchanged, near plus or minus 1 swaps the end
				// points, and any value in between mirrors the colors about the midpoint, wherever
				// the focus actually lies.
				gradientFocus = Math.max(-1.0, Math.min(gradientFocus, 1.0));
				int focusType;
				if (Math.abs(gradientFocus - 0) < 0.01) {
					focusType = 0;
				} else if (1.0 - Math.abs(gradientFocus) < 0.01) {
					focusType = 1;
				} else if (gradientFocus > 0 && gradientFocus < 1) {
					focusType = 2;
				} else if (gradientFocus < 0 && gradientFocus > -1) {
					focusType = 3;
				} else {
					focusType = 4;
				}
				int newLen2;
				int[] newIntColors2;
				switch (focusType) {
				case 0: {
					newIntColors2 = null;
					break;
				}
				case 1: {
					// full focus reverses the gradient direction
					float x0tmp = x0;
					float x1tmp = x1;
					float y0tmp = y0;
					float y1tmp = y1;
	
					x0 = x1tmp;
					x1 = x0tmp;
					y0 = y1tmp;
					y1 = y0tmp;
					
					newIntColors2 = null;
					break;
				}
				// Colors run forward and then back: A, B, C becomes A, B, C, B, A. Positions are
				// halved in the first half and mirrored in the second, so stops 0, 0.5, 1 become
				// 0, 0.25, 0.5, 0.75, 1.
				case 2: {
					newLen2 = intColors.length;
					int len2 = newLen2 * 2 - 1;
					newIntColors2 = new int[len2];
					for (int i = 0; i < len2; i++) {
						int idx = i < newLen2 ? i : len2 - i - 1;
						newIntColors2[i] = intColors[idx];
					}
					
					if (pos != null) {
						float[] newPos = new float[len2];
						for (int i = 0; i < len2; i++) {
							int idx = i < newLen2 ? i : len2 - i - 1;
							newPos[i] = i < newLen2 ? (float) (0.5 * pos[idx]) : (float) (1.0 - 0.5 * pos[idx]);
						}
						pos = newPos;
					}
					break;
				}
				// Colors run backward and then forward: A, B, C becomes C, B, A, B, C, and stops
				// 0, 0.5, 1 become 0, 0.25, 0.5, 0.75, 1 in the same way.
				case 3: {
					newLen2 = intColors.length;
					int len2 = 2 * newLen2 - 1;
					newIntColors2 = new int[len2];
					for (int i = 0; i < len2; i++) {
						int idx = i < newLen2 ? newLen2 - i - 1 : i + 1 - newLen2;
						newIntColors2[i] = intColors[idx];
					}
					
					if (pos != null) {
						float[] newPos = new float[len2];
						for (int i = 0; i < len2; i++) {
							int idx = i < newLen2 ? newLen2 - i - 1 : i + 1 - newLen2;
							newPos[i] = i < newLen2 ? (float) ((1.0 - pos[idx]) * 0.5) : (float) (0.5 + pos[idx] * 0.5);
						}
						pos = newPos;
					}
					break;
				}
				default:
					newIntColors2 = null;
					break;
				}
				
				if (newIntColors2 != null) {
					intColors = newIntColors2;
				}
				
				// MIRROR reflects the gradient beyond its end points instead of repeating it.
				shader = new LinearGradient(x0, y0, x1, y1, intColors, pos, TileMode.MIRROR);
				
				break;
			case 8:
				shader = null;
				break;
			case 9:
				// use the fill of the container's background
				IDrawingContainer container = shape.getContainer();
				if (container != null) {
					shape = container.getBackground();
					if (shape != null) {
						process = true;
						fill = shape.getFillFormat();
					} else {
						shader = null;
					}
				} else {
					shader = null;
				}
				break;
			default:
				shader = null;
			}
		}
		
		return shader;
	}
	
	/**
	 * For a LineFormat, both pattern colors use the line's first opacity; for a FillFormat, each
	 * color uses its own opacity. Opacity is scaled to 0 to 255, so 0.5 gives 127. Null colors,
	 * and both colors for other Format types, go to DrawingImageManager as null.
	 */
	static Shader createPatternShader(IShape shape, int idx, Format format, IDrawingCancelInfo info) {
		Color foreColor;
		Color backColor;
		if (format instanceof LineFormat) {
			LineFormat lineFormat = (LineFormat) format;
			
			MSOColor msoColor = lineFormat.getColor();
			if (msoColor != null) {
				Color color = msoColor.toRGBColor(shape);
				foreColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (lineFormat.getOpacity() * 255));
			} else {
				foreColor = null;
			}
			
			msoColor = lineFormat.getSecondColor();
			if (msoColor != null) {
				Color color = msoColor.toRGBColor(shape);
				backColor = new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) (lineFormat.getOpacity() * 255));
			} else {
				backColor = null;
			}
		} else if (format instanceof FillFormat) {
			FillFormat fillFormat = (FillFormat) format;
			
			MSOColor msoColor = fillFormat.getColor();
			if (msoColor != null) {
				foreColor = msoColor.toRGBColor(shape, (int) (fillFormat.getOpacity() * 255));
			} else {
				foreColor = null;
			}

			msoColor = fillFormat.getSecondColor();
			if (msoColor != null) {
				backColor = msoColor.toRGBColor(shape, (int) (fillFormat.getSecondOpacity() * 255));
			} else {
				backColor = null;
			}
		} else {
			foreColor = null;
			backColor = null;
		}
		
		Bitmap bmp = DrawingImageManager.getPatternBitmap(idx, shape, foreColor, backColor, info);

		return bmp != null ? new BitmapShader(bmp, TileMode.REPEAT, TileMode.REPEAT) : null;
	}
	
	static Shader createTextureShader(IShape shape, int idx, IDrawingCancelInfo info) {
		Bitmap bmp = DrawingImageManager.getBitmap(idx, shape, info);
		return bmp != null ? new BitmapShader(bmp, TileMode.REPEAT, TileMode.REPEAT) : null;
	}
	
	/**
	 * The picture is drawn once, with its edge pixels clamped beyond it. A local matrix stretches
	 * it to width by height, so a 200 by 100 bitmap drawn into 400 by 100 gets scale 2 and 1.
	 * Scaling is skipped when the target size or the bitmap size is not positive; line paints pass
	 * -1 for this reason.
	 */
	static Shader createPictureShader(IShape shape, int idx, float width, float height, IDrawingCancelInfo info) {
		Bitmap bmp = DrawingImageManager.getBitmap(idx, shape, info);
		
		Shader shader;
		if (bmp != null) {
			shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			
			if (width > 0 && height > 0) {
				int bmpWidth = bmp.getWidth();
				int bmpHeight = bmp.getHeight();

				if (bmpWidth > 0 && bmpHeight > 0) {
					Matrix matrix = new Matrix();
					matrix.setScale(width / bmpWidth, height / bmpHeight);
					shader.setLocalMatrix(matrix);
				}
			}
		} else {
			shader = null;
		}
		
		return shader;
	}
}
