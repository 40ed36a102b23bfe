package com.tf.thinkdroid.pdf.render;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.Gfx8BitFont;
import com.tf.thinkdroid.pdf.pdf.GfxFont;

public final class TextObj extends RenderObj {
   public FontObj fontObj;
   public char direction;
   public char wMode;
   public char[] text = new char[16];
   public char[] glyphBuf = new char[16];
   public int[] xyUserPts = new int[32];
   public int textArraySize = 0;
   public int glyphArraySize = 0;
   public int arrayCapacity = 16;

   public TextObj(XYRect rect, int color, boolean fillText, boolean strokeText, int strokeColor, float strokeWidth, int fontSize, int transform0, int transform1, int transform2, int transform3, int rotation, char direction, GfxFont font, CpdfRender render) {
      super(rect, color, null, null, null);
      this.direction = direction;
      this.wMode = (char)font.getWMode();
      int hashCode = FontObj.makeHashCode(fontSize, color, fillText, strokeText, strokeColor, strokeWidth, transform0, transform1, transform2, transform3, font);
      this.fontObj = render.fontObjCacheGet(hashCode);
      if (this.fontObj == null) {
         this.fontObj = new FontObj(fontSize, color, fillText, strokeText, strokeColor, strokeWidth, transform0, transform1, transform2, transform3, rotation, font, hashCode);
         render.fontObjCachePut(hashCode, this.fontObj);
      }

   }

   public TextObj(XYRect rect, FontObj fontObj) {
      super(rect, fontObj.color, null, null, null);
      this.fontObj = fontObj;
   }

   public final void addChar(char textChar, char glyph, int x, int y) {
      int ptIndex = this.glyphArraySize * 2;
      if (this.textArraySize == this.arrayCapacity || this.glyphArraySize == this.arrayCapacity) {
         this.arrayCapacity *= 2;
         char[] newText = new char[this.arrayCapacity];
         System.arraycopy(this.text, 0, newText, 0, this.textArraySize);
         this.text = newText;
         char[] newGlyphs = new char[this.arrayCapacity];
         System.arraycopy(this.glyphBuf, 0, newGlyphs, 0, this.glyphArraySize);
         this.glyphBuf = newGlyphs;
         int[] newPts = new int[this.arrayCapacity * 2];
         System.arraycopy(this.xyUserPts, 0, newPts, 0, ptIndex);
         this.xyUserPts = newPts;
      }

      this.text[this.textArraySize++] = textChar;
      this.glyphBuf[this.glyphArraySize] = glyph;
      this.xyUserPts[ptIndex] = x;
      ptIndex++;
      this.xyUserPts[ptIndex] = y;
      ++this.glyphArraySize;
   }

   public final void finish(int x, int y) {
      if (this.direction == 0) {
         if (x <= this.userBBox.x + this.userBBox.width) {
            this.userBBox.width += this.fontObj.fontSize;
         } else {
            this.userBBox.width = x - this.userBBox.x + 1;
         }

         if (this.userBBox.height == 0) {
            this.userBBox.height = this.fontObj.fontSize;
         }
      } else if (this.direction == 'Z') {
         this.userBBox.height = y - this.userBBox.y + 1;
         if (this.userBBox.width == 0) {
            this.userBBox.width = this.fontObj.fontSize;
         }
      } else if (this.direction == 180) {
         this.userBBox.width = this.userBBox.x + this.userBBox.width - x + 1;
         this.userBBox.x = x;
      } else if (this.direction == 270) {
         this.userBBox.height = this.userBBox.y + this.userBBox.height - y + 1;
         this.userBBox.y = y;
      } else {
         if (x > this.userBBox.x) {
            this.userBBox.width = x - this.userBBox.x + 10;
         } else {
            int oldX = this.userBBox.x;
            this.userBBox.x = x - this.userBBox.width - 10;
            this.userBBox.width = oldX + this.userBBox.width - (x - this.userBBox.width) + 20;
         }

         if (y > this.userBBox.y + this.userBBox.height) {
            this.userBBox.height = y - this.userBBox.y + 10;
         } else {
            int oldY = this.userBBox.y;
            this.userBBox.y = y - this.userBBox.height - 10;
            this.userBBox.height = oldY + this.userBBox.height - (y - this.userBBox.height) + 20;
         }

      }
   }

   @Override
   public final int getObjSize() {
      return super.getObjSize() + 36 + (2 * this.text.length + 16) + (2 * this.glyphBuf.length + 16) + (4 * this.xyUserPts.length + 16);
   }

   public final char[] getStringBuffer() {
      char[] chars = new char[this.textArraySize];
      System.arraycopy(this.text, 0, chars, 0, this.textArraySize);
      return chars;
   }

   public final int[] getXYUserPts() {
      int count = this.glyphArraySize * 2;
      int[] pts = new int[count];
      System.arraycopy(this.xyUserPts, 0, pts, 0, count);
      return pts;
   }

   @Override
   public final void render(RenderComps comps) {
      if (XYRect.intersects(this.userBBox, comps.userClip)) {
         int[] scale = new int[6];
         scale[0] = scale[3] = comps.scaleNumerator * 10000 / comps.scaleDenominator;
         int fontSrc = this.fontObj.gfxFont.getFontSrc();
         if ((this.fontObj.style & 32) != 0 && fontSrc == 2) {
            fontSrc = 4;
         } else if (this.fontObj.gfxFont.bHintedFont) {
            // hinted fonts fall back to the system font once CJK characters appear
            for (int i = 0; i < this.textArraySize; i++) {
               if (this.text[i] >= '\u3040') {
                  fontSrc = 4;
                  break;
               }
            }
         }

         Canvas canvas = comps.canvas;
         Paint paint = comps.paint;
         paint.setAntiAlias(true);
         paint.setXfermode(null);
         paint.setPathEffect(null);
         paint.setAlpha(255);
         boolean fill;
         if ((this.fontObj.style & 16) != 0) {
            fill = true;
         } else {
            fill = false;
         }

         boolean stroke;
         if ((this.fontObj.style & 32) != 0) {
            stroke = true;
         } else {
            stroke = false;
         }

         if (this.extraParms != null) {
            this.setPaintExtraParms(paint, comps);
            if (this.getFlag('\u0002') || (!fill || this.getFlag('\u0004')) && (!stroke || this.getFlag('\b'))) {
               return;
            }
         }

         paint.setStyle(Paint.Style.FILL);
         canvas.save();
         int strokeColor;
         int fillColor;
         if (comps.colorMode.backColor == -1) {
            if (fontSrc == 3) {
               fillColor = strokeColor = this.fontObj.color;
            } else {
               fillColor = this.color;
               strokeColor = this.fontObj.strokeColor;
            }
         } else {
            fillColor = strokeColor = comps.colorMode.foreColor & 0xffffff;
         }

         float scaleFactor = (float)comps.scaleNumerator / comps.scaleDenominator;
         float strokeWidth = this.fontObj.strokeWidth * scaleFactor;
         if (!fill && strokeWidth < 1.0F) {
            strokeWidth = 1.0F;
         }

         if (this.userClipBox != null || this.userClipPath != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(scaleFactor, scaleFactor);
            matrix.postTranslate(comps.translateX, comps.translateY);
            if (this.userClipBox != null) {
               RectF clipRect = this.userClipBox.getRectF();
               clipRect.left = clipRect.left * scaleFactor + comps.translateX;
               clipRect.top = clipRect.top * scaleFactor + comps.translateY;
               clipRect.right = clipRect.right * scaleFactor + comps.translateX;
               clipRect.bottom = scaleFactor * clipRect.bottom + comps.translateY;
               canvas.clipRect(clipRect);
            }

            if (this.userClipPath != null) {
               Path clipPath = new Path();
               this.userClipPath.transform(matrix, clipPath);
               canvas.clipPath(clipPath);
            }
         }

         if (fontSrc == 4 || this.fontObj.bUseSystemFont) {
            this.renderSystemFont(paint, canvas, comps, scale, stroke, fill, fillColor, strokeColor, strokeWidth);
         } else if (fontSrc == 1) {
            this.renderEmbeddedFont(paint, canvas, comps, scale, stroke, fill, fillColor, strokeColor, strokeWidth);
         } else if (fontSrc == 2) {
            this.renderRglFont(paint, canvas, comps, scale, stroke, fill, fillColor);
         } else if (fontSrc == 3) {
            this.renderType3Font(paint, canvas, comps, scale, fillColor);
         }

         canvas.restore();
      }
   }

   private void renderEmbeddedFont(Paint paint, Canvas canvas, RenderComps comps, int[] scale, boolean stroke, boolean fill, int fillColor, int strokeColor, float strokeWidth) {
      boolean transparent = false;
      // scale factors are fixed-point with 10000 == 1.0
      int pixHeight;
      if (scale[3] != 0) {
         pixHeight = (this.fontObj.fontSize * scale[3] + 5000) / 10000;
      } else {
         pixHeight = (this.fontObj.fontSize * scale[1] + 5000) / 10000;
      }

      if (pixHeight <= 0) {
         if (pixHeight < 0) {
            pixHeight = -pixHeight;
         } else {
            pixHeight = 1;
         }
      }

      int clipLeft = comps.devClip.x;
      int clipRight = comps.devClip.width + clipLeft;
      int margin = pixHeight * 3;
      Matrix matrix = null;
      paint.setColor(0xff000000 | fillColor);
      if (this.hasTransparency()) {
         transparent = true;
         paint.setAlpha(this.extraParms.fillOpacity);
      }

      GfxFont gfxFont = this.fontObj.gfxFont;
      Path[] glyphPaths = gfxFont.glyphPaths;
      int[] charToGlyphTable = gfxFont.charToGlyphTable;
      int ptIndex = 0;
      Path path = null;

      for (int i = 0; i < this.glyphArraySize; i++) {
         char glyph = this.glyphBuf[i];
         int x = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateX;
         int y = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateY;
         if (x + margin > clipLeft && x - pixHeight < clipRight) {
            if (glyph >= charToGlyphTable.length) {
               this.fontObj.gfxFont.setFontSrc(4);
               this.renderSystemFont(paint, canvas, comps, scale, stroke, fill, fillColor, strokeColor, strokeWidth);
               return;
            }

            int glyphIndex = charToGlyphTable[glyph];
            synchronized (gfxFont.glyphPathLoaded) {
               if (!gfxFont.glyphPathLoaded[glyphIndex]) {
                  gfxFont.loadGlyphPath(glyphIndex);
               }
            }

            Path glyphPath = glyphPaths[glyphIndex];
            if (glyphPath != null) {
               int[] baseTransform = this.fontObj.baseTransform;
               if (matrix == null) {
                  matrix = new Matrix();
                  float[] values = new float[9];
                  float glyphScale = pixHeight / gfxFont.glyphBoxHeight;
                  values[0] = baseTransform[0] * glyphScale / 100.0F;
                  values[3] = baseTransform[1] * glyphScale / 100.0F;
                  values[1] = -glyphScale * baseTransform[2] / 100.0F;
                  values[4] = baseTransform[3] * -glyphScale / 100.0F;
                  values[8] = 1.0F;
                  matrix.setValues(values);
               }

               if (path == null) {
                  path = new Path();
               }

               glyphPath.transform(matrix, path);
               path.offset(x, y);
               if (fill) {
                  canvas.drawPath(path, paint);
               }

               if (stroke) {
                  paint.setStrokeWidth(strokeWidth);
                  paint.setColor(0xff000000 | strokeColor);
                  if (transparent) {
                     paint.setAlpha(this.extraParms.fillOpacity);
                  }

                  paint.setStyle(Paint.Style.STROKE);
                  canvas.drawPath(path, paint);
                  paint.setStyle(Paint.Style.FILL);
                  paint.setColor(0xff000000 | fillColor);
                  if (transparent) {
                     paint.setAlpha(this.extraParms.fillOpacity);
                  }
               }
            }
         }
      }
   }

   private void renderRglFont(Paint paint, Canvas canvas, RenderComps comps, int[] scale, boolean stroke, boolean fill, int color) {
      synchronized (this.fontObj.glyphObjs) {
         if (fill || stroke) {
            int pixHeight;
            if (scale[3] != 0) {
               pixHeight = (this.fontObj.fontSize * scale[3] + 5000) / 10000;
            } else {
               pixHeight = (this.fontObj.fontSize * scale[1] + 5000) / 10000;
            }

            if (pixHeight <= 0) {
               if (pixHeight < 0) {
                  pixHeight = -pixHeight;
               } else {
                  pixHeight = 1;
               }
            }

            int clipLeft = comps.devClip.x;
            int clipRight = comps.devClip.width + clipLeft;
            int margin = pixHeight * 3;
            Rect rect = new Rect();
            if (this.fontObj.fontPixHeight != pixHeight) {
               this.fontObj.clearGlyphCache();
               this.fontObj.fontPixHeight = pixHeight;
            }

            int ptIndex = 0;
            for (int i = 0; i < this.glyphArraySize; i++) {
               char glyph = this.glyphBuf[i];
               int x = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateX;
               int y = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateY;
               if (x + margin > clipLeft && x - pixHeight < clipRight) {
                  if (glyph < 256 && this.fontObj.glyphObjs[glyph] != null) {
                     GlyphObj glyphObj = this.fontObj.glyphObjs[glyph];
                     if (glyphObj.bitmap != null) {
                        rect.left = x + glyphObj.xOffset;
                        rect.top = y - glyphObj.baseline;
                        rect.right = rect.left + glyphObj.width;
                        rect.bottom = rect.top + glyphObj.height;
                        canvas.drawBitmap(glyphObj.bitmap, null, rect, paint);
                     }
                  } else if (pixHeight < 75) {
                     // small glyphs are cached, large ones are rendered on demand
                     GlyphObj glyphObj = new GlyphObj(this.fontObj, glyph, pixHeight, color);
                     if (glyph < 256) {
                        this.fontObj.glyphObjs[glyph] = glyphObj;
                     }

                     if (glyphObj.bitmap != null) {
                        rect.left = x + glyphObj.xOffset;
                        rect.top = y - glyphObj.baseline;
                        rect.right = rect.left + glyphObj.width;
                        rect.bottom = rect.top + glyphObj.height;
                        canvas.drawBitmap(glyphObj.bitmap, null, rect, paint);
                     }
                  } else {
                     GlyphObj glyphObj = new GlyphObj(this.fontObj, glyph, pixHeight, color);
                     if (glyphObj.bitmap != null) {
                        rect.left = x + glyphObj.xOffset;
                        rect.top = y - glyphObj.baseline;
                        rect.right = rect.left + glyphObj.width;
                        rect.bottom = rect.top + glyphObj.height;
                        canvas.drawBitmap(glyphObj.bitmap, null, rect, paint);
                     }
                  }
               }
            }
         }
      }
   }

   private void renderSystemFont(Paint paint, Canvas canvas, RenderComps comps, int[] scale, boolean stroke, boolean fill, int fillColor, int strokeColor, float strokeWidth) {
      int rotation = this.fontObj.rotation;
      int pixHeight;
      if (scale[3] != 0) {
         pixHeight = (this.fontObj.fontSize * scale[3] + 5000) / 10000;
      } else {
         pixHeight = (this.fontObj.fontSize * scale[1] + 5000) / 10000;
      }

      if (pixHeight <= 0) {
         if (pixHeight < 0) {
            pixHeight = -pixHeight;
         } else {
            pixHeight = 1;
         }
      }

      paint.setTypeface(Typeface.DEFAULT);
      paint.setTextSize(pixHeight);
      boolean italic;
      if ((this.fontObj.style & 2) != 0) {
         italic = true;
      } else {
         italic = false;
      }

      if (italic) {
         paint.setTextSkewX(-0.25F);
      }

      char minChar = '\uffff';
      char maxChar = '\0';
      for (int i = 0; i < this.textArraySize; i++) {
         if (this.text[i] < minChar && this.text[i] > ' ') {
            minChar = this.text[i];
         }

         maxChar = this.text[i] > maxChar ? this.text[i] : maxChar;
      }

      // widths from the PDF font and from the system font, used to fit each character
      float[] glyphWidths;
      float[] textWidths;
      if (minChar <= 255) {
         textWidths = new float[this.textArraySize];
         glyphWidths = new float[this.textArraySize];
         paint.getTextWidths(this.text, 0, this.textArraySize, textWidths);
         this.fontObj.gfxFont.getGlyphWidths(this.glyphBuf, 0, this.textArraySize, pixHeight, glyphWidths);
      } else {
         glyphWidths = null;
         textWidths = null;
      }

      if ((this.fontObj.gfxFont instanceof Gfx8BitFont || maxChar < 256) && !this.fontObj.gfxFont.isSymbolic() && this.fontObj.gfxFont.isSerif()) {
         paint.setTypeface(Typeface.SERIF);
      }

      char[] oneChar;
      Path baseline;
      if (rotation != 0) {
         baseline = new Path();
         oneChar = new char[1];
      } else {
         oneChar = null;
         baseline = null;
      }

      if (fill) {
         paint.setColor(0xff000000 | fillColor);
         if (this.hasTransparency()) {
            paint.setAlpha(this.extraParms.fillOpacity);
         }

         if (stroke && fillColor == strokeColor) {
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
         } else {
            paint.setStyle(Paint.Style.FILL);
         }

         int ptIndex = 0;
         for (int i = 0; i < this.textArraySize; i++) {
            int x = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateX;
            int y = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateY;
            if (this.text[i] > ' ') {
               float scaleX;
               if (this.text[i] <= 255) {
                  float diff = glyphWidths[i] - textWidths[i];
                  if (diff < -0.5) {
                     scaleX = glyphWidths[i] / textWidths[i];
                  } else if (diff >= 2.0F) {
                     int shift = (int)(diff / 2.0F);
                     if (rotation == 0) {
                        x += shift;
                        scaleX = 1.0F;
                     } else if (rotation == 90) {
                        y += shift;
                        scaleX = 1.0F;
                     } else if (rotation == 180) {
                        x -= shift;
                        scaleX = 1.0F;
                     } else if (rotation == 270) {
                        y -= shift;
                        scaleX = 1.0F;
                     } else {
                        scaleX = 1.0F;
                     }
                  } else {
                     scaleX = 1.0F;
                  }
               } else {
                  scaleX = 1.0F;
               }

               paint.setTextScaleX(scaleX);
               if (rotation == 0) {
                  canvas.drawText(this.text, i, 1, x, y, paint);
               } else {
                  baseline.rewind();
                  baseline.moveTo(x, y);
                  baseline.lineTo(this.fontObj.baseTransform[0] * 100 + x, this.fontObj.baseTransform[1] * 100 + y);
                  oneChar[0] = this.text[i];
                  canvas.drawTextOnPath(oneChar, 0, 1, baseline, 0.0F, 0.0F, paint);
               }
            }
         }
      }

      if (stroke && (!fill || fillColor != strokeColor)) {
         paint.setStrokeWidth(strokeWidth);
         paint.setColor(0xff000000 | strokeColor);
         if (this.hasTransparency()) {
            paint.setAlpha(this.extraParms.fillOpacity);
         }

         paint.setStyle(Paint.Style.STROKE);
         int ptIndex = 0;
         for (int i = 0; i < this.textArraySize; i++) {
            int x = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateX;
            int y = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateY;
            float scaleX;
            if (this.text[i] <= 255 && this.text[i] > ' ') {
               float diff = glyphWidths[i] - textWidths[i];
               if (diff < -0.5) {
                  scaleX = glyphWidths[i] / textWidths[i];
               } else if (diff >= 2.0F) {
                  int shift = (int)(diff / 2.0F);
                  if (rotation == 0) {
                     x += shift;
                     scaleX = 1.0F;
                  } else if (rotation == 90) {
                     y += shift;
                     scaleX = 1.0F;
                  } else if (rotation == 180) {
                     x -= shift;
                     scaleX = 1.0F;
                  } else if (rotation == 270) {
                     y -= shift;
                     scaleX = 1.0F;
                  } else {
                     scaleX = 1.0F;
                  }
               } else {
                  scaleX = 1.0F;
               }
            } else {
               scaleX = 1.0F;
            }

            paint.setTextScaleX(scaleX);
            if (rotation == 0) {
               canvas.drawText(this.text, i, 1, x, y, paint);
            } else {
               baseline.rewind();
               baseline.moveTo(x, y);
               baseline.lineTo(this.fontObj.baseTransform[0] * 100 + x, this.fontObj.baseTransform[1] * 100 + y);
               oneChar[0] = this.text[i];
               canvas.drawTextOnPath(oneChar, 0, 1, baseline, 0.0F, 0.0F, paint);
            }
         }
      }

      paint.setStyle(Paint.Style.FILL);
      paint.setTextScaleX(1.0F);
      if (italic) {
         paint.setTextSkewX(0.0F);
      }

   }

   private void renderType3Font(Paint paint, Canvas canvas, RenderComps comps, int[] scale, int color) {
      synchronized (this.fontObj.glyphObjs) {
         Rect rect = new Rect();
         int pixHeight;
         if (scale[3] != 0) {
            pixHeight = (this.fontObj.fontSize * scale[3] + 5000) / 10000;
         } else {
            pixHeight = (this.fontObj.fontSize * scale[1] + 5000) / 10000;
         }

         if (pixHeight <= 0) {
            if (pixHeight < 0) {
               pixHeight = -pixHeight;
            } else {
               pixHeight = 1;
            }
         }

         if (this.fontObj.fontPixHeight != pixHeight) {
            this.fontObj.clearGlyphCache();
            this.fontObj.fontPixHeight = pixHeight;
         }

         this.fontObj.makeType3Bitmaps(this.glyphBuf, this.glyphArraySize, scale, color);
         paint.setAntiAlias(true);
         paint.setColor(0xff000000 | color);
         if (this.hasTransparency()) {
            paint.setAlpha(this.extraParms.fillOpacity);
         }

         paint.setStyle(Paint.Style.FILL);
         int ptIndex = 0;
         Matrix matrix = null;

         for (int i = 0; i < this.glyphArraySize; i++) {
            char glyph = this.glyphBuf[i];
            int x = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateX;
            int y = this.xyUserPts[ptIndex++] * comps.scaleNumerator / comps.scaleDenominator + comps.translateY;
            if (glyph < 256) {
               if (this.fontObj.charProcType[glyph] == 2) {
                  GlyphObj glyphObj = this.fontObj.glyphObjs[glyph];
                  if (glyphObj != null && glyphObj.bitmap != null) {
                     rect.left = x + glyphObj.xOffset;
                     rect.top = y - glyphObj.baseline;
                     rect.right = rect.left + glyphObj.width;
                     rect.bottom = rect.top + glyphObj.height;
                     canvas.drawBitmap(glyphObj.bitmap, null, rect, paint);
                  }
               } else if (this.fontObj.charProcType[glyph] == 3) {
                  PathObj pathObj = (PathObj)this.fontObj.renderObjs[glyph];
                  if (pathObj != null && pathObj.userPath != null) {
                     int[] baseTransform = this.fontObj.baseTransform;
                     if (matrix == null) {
                        matrix = new Matrix();
                        float[] values = new float[9];
                        float glyphScale = pixHeight / this.fontObj.gfxFont.glyphBoxHeight;
                        values[0] = baseTransform[0] * glyphScale / 100.0F;
                        values[3] = baseTransform[1] * glyphScale / 100.0F;
                        values[1] = -glyphScale * baseTransform[2] / 100.0F;
                        values[4] = baseTransform[3] * -glyphScale / 100.0F;
                        values[8] = 1.0F;
                        matrix.setValues(values);
                     }

                     Path path = new Path();
                     pathObj.userPath.transform(matrix, path);
                     path.offset(x, y);
                     canvas.drawPath(path, paint);
                  }
               }
            }
         }

      }
   }

   @Override
   public final String toString() {
      return new String(this.text, 0, this.textArraySize);
   }
}
