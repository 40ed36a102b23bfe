package com.tf.thinkdroid.calc.view.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVUnitConverter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.AbstractList;
import java.util.ArrayList;

public final class PaintUtils {

  /**
   * Indent step in pixels.
   */
  public static final int INDENT_PIXEL = CVUnitConverter.twipToPixel(
      ((CVSheet.DEFAULT_ROW_HEIGHT * 7) / 10));

  /**
   * These glyphs are used as candidates for the narrowest character when estimating how many
   * characters fit in a cell.
   */
  private static char[] minWidthCandidates = { '\'', ':', '.' };

  /**
   * Shared output buffer for the candidate widths, overwritten on each measurement. Callers must
   * stay on a single thread.
   */
  private static float[] minWidths = { 0, 0, 0 };
  
  /**
   * Cache for cpu efficiency. It is inevitable for singlethread not to declare as local temp.
   */
  private static Paint.FontMetrics tempFontMetrics = new Paint.FontMetrics();
  
  /**
   * Measure the unsafe characters using a proxy.
   */
  private static SafeTextMeasurer safeMeasurer = new SafeTextMeasurer();
  
  /**
   * Cache for cpu efficiency. It is inevitable for singlethread not to declare as local temp.
   */
  private static Rect tempRect = new Rect();
  
  /**
   * Cache for wrappings.
   */
  private static MultiStyledTextWrapper textWrapper = new MultiStyledTextWrapper();
  
  /**
   * This enumeration is for the multi-styled text alignment.
   */
  enum TextAlign {
    /** Left */
    LEFT(-1) {
      public final float calcHgap(float contentWidth, float totalWidth, float textWidth) {
        // For left alignment the third argument is the left bias, so the gap is simply indent plus
        // margin.
        return textWidth;
      }
    },
    
    /** Right */
    RIGHT(1) {
      public final float calcHgap(float contentWidth, float totalWidth, float textWidth) {
        // Right alignment: cell width minus text width minus bias. For example, 100 - 40 - 5 = 55.
        return contentWidth - totalWidth - textWidth;
      }
    },
    
    /** Center */
    CENTER(0) {
      public final float calcHgap(float contentWidth, float totalWidth, float textWidth) {
        // Centers the text: for example, (100 - 40) / 2 = 30. The bias is ignored.
        return (contentWidth - totalWidth) / 2;
      }
    };
    
    /** Value */
    public final int value;
    
    /** Calculation */
    public abstract float calcHgap(float contentWidth, float totalWidth, float textWidth);

    /** Constructor */
    TextAlign(int value) {
      this.value = value;
    }
  }
  
  /**
   * Builds multi styled text lines from a String and Strun array.
   */
  public static ArrayList<MultiStyledText> buildMultiStyledText(
      MultiStyledText holder, CellFontMgr fontMgr, CellFont holderCellFont, String content, 
      Strun[] struns, float density) {
    
    // The holder is the first line. Later lines are obtained with the holder's default paint and
    // the same density.
    MultiStyledText st = holder;
    Paint paint = st.getDefaultTextPaint();
    ArrayList<MultiStyledText> list = null;
    
    String part;
    int end, begin = 0, len = content.length();
    CellFont cellFont = holderCellFont, nextCellFont = null;
    int i = 0;
    
    // Split the content by runs; the last pass takes the rest of content.
    for (; i <= struns.length; i++) {
      if (i < struns.length) {
        end = struns[i].m_sRunStart;
        // A run that starts at or past the end of the text ends the split early: setting i to
        // struns.length makes this the last pass.
        if (end < len) {
          nextCellFont = (CellFont) fontMgr.get(struns[i].m_sFontIndex);
        } else {
          end = len;
          i = struns.length;
        }
      } else {
        end = len;
      }
      
      // An empty segment adds no text but still moves to the next run's font. This happens when
      // the first run starts at 0.
      if (end == begin) {
        begin = end;
        cellFont = nextCellFont;
        continue;
      }
      
      part = content.substring(begin, end);
      begin = end;
      
      // Tokenize by the newline character and put into a list.
      int index;
      while ((index = part.indexOf('\n')) >= 0) {
        if (list == null) {
          list = new ArrayList<MultiStyledText>();
        }
        
        st.append(part.substring(0, index), cellFont);
        list.add(st);
        st = MultiStyledText.obtain(paint, density);
        part = part.substring(index + 1);
      }
      if (part.length() > 0) {
        st.append(part, cellFont);
      }
      
      // The run that ends here gives the font for the next segment.
      cellFont = nextCellFont;
    }
    
    // Add the last line.
    if (list != null && !st.isEmpty()) {
      list.add(st);
    }
    
    return list;
  }
  
  public static float calcCellHorizontalMargin(Paint paint, float density) {
    // The horizontal margin is at least 3 density units, or a fifth of an "M" width if that is
    // larger.
    return Math.max(3 * density, 0.2f * paint.measureText("M"));
  }
  
  /**
   * Draw the accounting underline across the cell width.
   */
  private static void drawAccountingUnderline(
      Canvas canvas, Paint paint, Paint.FontMetrics fontMetrics, float margin,
      byte underline, float thickness, float gap, int valign, int origX, int origY, int shrtdWidth,
      int shrtdHeight) {

    float width = shrtdWidth - 2 * margin;
    float left = origX + margin;

    // Calculate the y position.
    float top;
    // These valign constants match the ones used for middle, top and bottom elsewhere in this
    // class.
    if (valign == 524288) { // middle
      top = origY + ((shrtdHeight - fontMetrics.descent - 
          fontMetrics.leading + fontMetrics.ascent) / 2 + (fontMetrics.leading - fontMetrics.ascent));
    } else if (valign == 0) { // top
      top = origY + (fontMetrics.leading - fontMetrics.ascent + margin);
    } else if (valign == 1048576) { // bottom
      top = origY + (shrtdHeight - margin - fontMetrics.descent);
    } else { // others
      top = origY;
    }

    paint.setStyle(Paint.Style.FILL);

    if (underline == 33) { // Single Accounting
      int x = (int) left;
      int y = (int) top;

      float areaSize = fontMetrics.descent + fontMetrics.leading;
      float areaSize2 = 2 * areaSize;
      float a = 0.9f * areaSize;
      int y0;

      // The single accounting line sits at 0.9 of the descent area below top, clamped so it stays
      // within twice that area.
      if (a + thickness > areaSize2) {
        y0 = (int) (y + (areaSize2 - thickness));
      } else {
        y0 = (int) (y + a);
      }

      canvas.drawRect(x, y0, x + width, y0 + thickness, paint);
    } else if (underline == 34) { // Double Accounting
      int x1 = (int) left;
      int y = (int) top;
      
      float areaSize = fontMetrics.descent + fontMetrics.leading;
      float a = thickness + thickness + gap;
      int y1;
      
      // The double accounting pair goes lower when both lines and the gap fit within the descent
      // area. Otherwise it sits 2 pixels above the area size.
      if (a < areaSize) {
        y1 = (int) (y + (areaSize + (areaSize - a)));
      } else {
        y1 = (int) (y + (areaSize - 2));
      }

      canvas.drawRect(x1, y1, x1 + width, y1 + thickness, paint);
      int y2 = (int) (y1 + gap);
      canvas.drawRect(x1, y2, x1 + width, y2 + thickness, paint);
    }
  }
  
  private static void drawBorderLine(
      Canvas canvas, Paint paint, int borderStyle, int sx, int sy, int ex, int ey) {

    switch (borderStyle) {
      case 1:
        // Stroke width 0 draws an Android hairline, one pixel wide whatever the scale. Other
        // styles keep the paint's current width.
        paint.setStrokeWidth(0);
        break;
      case 2:
        paint.setStrokeWidth(2);
        break;
      case 3:
        paint.setStrokeWidth(3);
        break;
    }
    canvas.drawLine(sx, sy, ex, ey, paint);
  }
  
  /**
   * border draw
   */
  public static void drawBorders(Canvas canvas, Paint paint, Palette palette, CellFormat cf,
      int sx, int sy, int ex, int ey) {

    byte border = 0;

    paint.setStyle(Paint.Style.STROKE);

    // right border draw
    border = cf.getRightStyle();
    if (border != 0) {
      paint.setColor(palette.getRGB(cf.getRightColor()));
      drawBorderLine(canvas, paint, border, ex, sy, ex, ey);
    }

    // bottom border draw
    border = cf.getBottomStyle();
    if (border != 0) {
      paint.setColor(palette.getRGB(cf.getBottomColor()));
      drawBorderLine(canvas, paint, border, sx, ey, ex, ey);
    }

    // diagonal border draw
    border = cf.getDiagStyle();
    if (border != 0) {
      paint.setColor(palette.getRGB(cf.getDiagColor()));
      byte diagBorder = cf.getDiagGrbit();
      if ((diagBorder & 1) != 0) { // down
        drawBorderLine(canvas, paint, border, sx, sy, ex, ey);
      }
      if ((diagBorder & 2) != 0) { // up
        drawBorderLine(canvas, paint, border, ex, sy, sx, ey);
      }
    }

    // top border draw
    border = cf.getTopStyle();
    if (border != 0) {
      paint.setColor(palette.getRGB(cf.getTopColor()));
      drawBorderLine(canvas, paint, border, sx, sy, ex, sy);
    }

    // left border draw
    border = cf.getLeftStyle();
    if (border != 0) {
      paint.setColor(palette.getRGB(cf.getLeftColor()));
      drawBorderLine(canvas, paint, border, sx, sy, sx, ey);
    }
  }
  
  /**
   * border draw
   */
  public static void drawClippedBorders(Canvas canvas, Paint paint, Palette palette, CellFormat cf,
      int sx, int sy, int ex, int ey, int csx, int csy, int cex, int cey) {

    paint.setStyle(Paint.Style.STROKE);

    byte border;
    // The border is trimmed to where the cell and clip rectangles overlap. An outer edge is drawn
    // only when the clip reaches that edge of the cell.
    int content_csx = Math.max(sx, csx), content_csy = Math.max(sy, csy);
    int content_cex = Math.min(ex, cex), content_cey = Math.min(ey, cey);

    // right border draw
    border = cf.getRightStyle();
    if (border != 0 && cex >= ex) {
      paint.setColor(palette.getRGB(cf.getRightColor()));
      drawBorderLine(canvas, paint, border, content_cex, content_csy, content_cex, content_cey);
    }

    // bottom border draw
    border = cf.getBottomStyle();
    if (border != 0 && cey >= ey) {
      paint.setColor(palette.getRGB(cf.getBottomColor()));
      drawBorderLine(canvas, paint, border, content_csx, content_cey, content_cex, content_cey);
    }

    // diagonal border draw
    border = cf.getDiagStyle();
    if (border != 0) {
      paint.setColor(palette.getRGB(cf.getDiagColor()));
      int width = ex - sx, height = ey - sy;
      int beginX, beginY, endX, endY;
      byte diagBorder = cf.getDiagGrbit();
      if ((diagBorder & 1) != 0) { // down
        // Where the cell diagonal crosses the clipped top edge, in integer math. A zero width or
        // height makes this division throw ArithmeticException.
        beginX = sx + (content_csy - sy) * width / height;
        // If the crossing falls left of the clip, the line enters through the left clip edge, and
        // y is found from the slope.
        if (beginX >= content_csx) {
          beginY = content_csy;
        } else {
          beginY = sy + (content_csx - sx) * height / width;
          beginX = content_csx;
        }

        endX = sx + (content_cey - sy) * width / height;
        if (endX <= content_cex) {
          endY = content_cey;
        } else {
          endY = sy + (content_cex - sx) * height / width;
          endX = content_cex;
        }

        drawBorderLine(canvas, paint, border, beginX, beginY, endX, endY);
      }

      if ((diagBorder & 2) != 0) { // up
        // For the rising diagonal, x grows as y goes up from the bottom edge ey.
        beginX = sx + (ey - content_cey) * width / height;
        if (beginX >= content_csx) {
          beginY = content_cey;
        } else {
          beginY = sy + (ex - content_csx) * height / width;
          beginX = content_csx;
        }

        endX = sx + (ey - content_csy) * width / height;
        if (endX <= content_cex) {
          endY = content_csy;
        } else {
          endY = sy + (ex - content_cex) * height / width;
          endX = content_cex;
        }

        drawBorderLine(canvas, paint, border, beginX, beginY, endX, endY);
      }
    }

    // top border draw
    border = cf.getTopStyle();
    if (border != 0 && csy <= sy) {
      paint.setColor(palette.getRGB(cf.getTopColor()));
      drawBorderLine(canvas, paint, border, content_csx, content_csy, content_cex, content_csy);
    }

    // left border draw
    border = cf.getLeftStyle();
    if (border != 0 && csx <= sx) {
      paint.setColor(palette.getRGB(cf.getLeftColor()));
      drawBorderLine(canvas, paint, border, content_csx, content_csy, content_csx, content_cey);
    }
  }
  
  /**
   * Draw a double underline under the text.
   */
  private static void drawDoubleUnderline(
      Canvas canvas, Paint paint, Paint.FontMetrics fontMetrics, 
      float left, float top, float width, float thickness, float gap) {
    
    float areaSize = fontMetrics.descent + fontMetrics.leading;
    float a = thickness + thickness + gap;
    float b = -1;
    float y = top + ((a < areaSize) ? (areaSize - a) : b);
    float right = left + width;

    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(left, y, right, y + thickness, paint);
    y += gap;
    canvas.drawRect(left, y, right, y + thickness, paint);
  }

  /**
   * Draws a rich text in a cell.
   */
  public static float drawMultiStyledText(
      Canvas canvas, Paint paint, MultiStyledText mst, CellFont holderCellFont, 
      Palette palette, float density, int indent, float margin, int halign, int valign, 
      int origX, int origY, int shrtdWidth, int shrtdHeight, boolean withWrapping, 
      boolean withScaledownToFit) {
    
    float contentWidth = mst.getTotalWidth();
    float totalHeight = mst.getMaxHeight();
    
    TextAlign align;
    float leftBias = 0;
    float indentSize = 0;

    // Left bias decision.
    if ((halign & 0x11000000) != 0) { // center
      align = TextAlign.CENTER;
    } else if (halign == 33554432) { // right
      align = TextAlign.RIGHT;
      if (indent != 0) {
        indentSize = getIndentMargin(indent, density);
      }
      leftBias = indentSize + margin;
    } else {
      align = TextAlign.LEFT;
      if (indent != 0) {
        indentSize = getIndentMargin(indent, density);
      }
      leftBias = indentSize + margin;
    }
    
    MultiStyledText part;
    
    // Wrapping
    if (withWrapping) {
      float extraWidth = shrtdWidth - indentSize - 2 * margin;
      
      // only single line
      if (contentWidth <= extraWidth) {
        part = mst;
      } else {
        float extraHeight = shrtdHeight - margin;
        MultiStyledTextWrapper wrapper = textWrapper;
        // prepare wrapping
        wrapper.prepare(mst, extraWidth);
        
        // normal multi line
        if (totalHeight < extraHeight) {
          // The capacity is the number of lines that fit plus one, based on the height of the
          // unwrapped text.
          ArrayList<MultiStyledText> wrapped = new ArrayList<MultiStyledText>(
              (int) (extraHeight / totalHeight) + 1);
          int tempHeight = 0;
          
          // Lines are added until their summed height reaches the space, so the last line may
          // overflow the cell.
          while (tempHeight < extraHeight && wrapper.hasNext()) {
            part = wrapper.next();
            tempHeight += part.getMaxHeight();
            wrapped.add(part);
          }
          
          // Align to top if the lines overflow.
          if (tempHeight > extraHeight) {
            valign = 0;
          }
          
          // The wrapped lines go to the list overload with wrapping off, since they are already
          // split. The full cell width is returned.
          drawMultiStyledText(
              canvas, paint, wrapped, holderCellFont, palette, density, indent, margin, halign, 
              valign, origX, origY, shrtdWidth, shrtdHeight, false);
          return shrtdWidth;
        } else {
          // if one line can be a part of multi line
          if (wrapper.hasNext()) {
            part = wrapper.next();
            valign = 0;
          } else {
            part = mst;
            valign = 0;
          }
        }
      }
    } else {
      // with scaledown to fit
      if (withScaledownToFit && 
          (contentWidth > (shrtdWidth - leftBias) || halign == 268435456)) {
        // The negative width tells the caller that nothing was drawn and the content must be
        // scaled down.
        return -contentWidth;
      }
      part = mst;
    }
    
    float topBias = 0;
    
    // Top bias decision.
    if (valign == 524288) { // middle
      topBias = (shrtdHeight - totalHeight) / 2;
    } else if (valign == 1048576) { // bottom
      topBias = shrtdHeight - totalHeight - margin / 2;
    } else {
      topBias = margin / 2;
    }
    
    // Pre-clipping.
    Rect temp = tempRect;
    // Falls back to 0 through Short.MAX_VALUE when there are no clip bounds, as in the other
    // drawing paths.
    if (!canvas.getClipBounds(temp)) {
      temp.top = 0;
      temp.bottom = Short.MAX_VALUE;
    }
    boolean noNeedToDraw = false;
    if (origY + topBias > temp.bottom || origY + topBias + totalHeight < temp.top) {
      noNeedToDraw = true;
    }
    
    // Whether to draw or not.
    if (!noNeedToDraw) {
      drawMultiStyledText(canvas, part, palette, origX + 
          align.calcHgap(shrtdWidth, contentWidth, leftBias), origY + topBias + 
          part.getBaseline(), shrtdWidth, align.value);
      
      // Accounting underlines apply to the holder font and span the cell width, not the text runs.
      byte underline = (holderCellFont != null) ? holderCellFont.getUnderline() : 0;
      if (underline == 33 || underline == 34) { // accounting
        Paint.FontMetrics fontMetrics = tempFontMetrics;
        float thickness;
        
        paint.getFontMetrics(fontMetrics);
        thickness = getUnderlineThickness(fontMetrics);
        
        drawAccountingUnderline(
            canvas, paint, fontMetrics, margin / 2, underline, thickness, 
            getUnderlineSpace(fontMetrics), valign, origX, origY, shrtdWidth, shrtdHeight);
      }
    }
    
    return contentWidth;
  }

  /**
   * MultiStyled-text draw.
   */
  public static void drawMultiStyledText(
      Canvas canvas, Paint paint, AbstractList<MultiStyledText> mstList, 
      CellFont holderCellFont, Palette palette, float density, int indent, float margin, 
      int halign, int valign, int origX, int origY, int shrtdWidth, int shrtdHeight, 
      boolean withWrapping) {

    TextAlign align;
    float totalHeight = 0;
    float indentSize = 0;
    float leftBias = 0;
    
    // Left bias decision.
    if ((halign & 0x11000000) != 0) { // center
      align = TextAlign.CENTER;
    } else {
      // Leave a margin
      if (indent != 0) {
        indentSize = getIndentMargin(indent, density);
      }
      leftBias = indentSize + margin;
      
      if (halign == 33554432) { // right
        align = TextAlign.RIGHT;
      } else {
        align = TextAlign.LEFT;
      }
    }
    
    MultiStyledText part;
    int size;
    float tempHeight;
    
    // Wrapping
    if (withWrapping) {
      float extraWidth = shrtdWidth - indentSize - 2 * margin;
      
      MultiStyledTextWrapper wrapper = textWrapper;
      // Prepare wrapping.
      wrapper.prepare(paint);

      for (int i = 0; i < mstList.size(); i++) {
        part = mstList.get(i);
        float totalWidth = part.getTotalWidth();
        // normal line
        if (totalWidth <= extraWidth) {
          totalHeight += part.getMaxHeight();
        } else {
          // Reuses the shared wrapper on this line. Its first piece replaces the line, and the
          // rest are inserted after it, so the loop index moves past them.
          wrapper.recycle(part, extraWidth);
          
          if (wrapper.hasNext()) {
            part = wrapper.next();
            tempHeight = part.getMaxHeight();
            totalHeight += tempHeight;
            mstList.set(i, part); // replace the first line
            
            // multiline
            while (wrapper.hasNext()) {
              part = wrapper.next();
              totalHeight += part.getMaxHeight();
              mstList.add(++i, part); // insert other lines
            }
          }
        }
      }
      
      size = mstList.size();
      
      // Align to top if the lines overflow.
      if (totalHeight > shrtdHeight - margin) {
        valign = 0;
      }
    } else {
      // without wrapping
      size = mstList.size();
      for (int i = size - 1; i >= 0; i--) {
        tempHeight = mstList.get(i).getMaxHeight();
        totalHeight += tempHeight;
      }
    }
    
    float topBias = 0;
    
    // Top bias decision.
    if (valign == 524288) { // middle
      topBias = (shrtdHeight - totalHeight) / 2;
    } else if (valign == 1048576) { // bottom
      topBias = shrtdHeight - totalHeight - margin / 2;
    } else {
      topBias = margin / 2;
    }
    
    // Pre-clipping.
    Rect temp = tempRect;
    if (!canvas.getClipBounds(temp)) {
      temp.top = 0;
      temp.bottom = Short.MAX_VALUE;
    }
    boolean noNeedToDraw = false;
    if (origY + topBias > temp.bottom || origY + topBias + totalHeight < temp.top) {
      noNeedToDraw = true;
    }
    
    // Whether to draw or not.
    if (!noNeedToDraw) {
      float baselinePos = origY + topBias;
      
      // Draw the multi styled text.
      for (int i = 0; i < size; i++) {
        part = mstList.get(i);
        drawMultiStyledText(canvas, part, palette, origX + 
            align.calcHgap(shrtdWidth, part.getTotalWidth(), leftBias), baselinePos + 
            part.getBaseline(), shrtdWidth, align.value);
        baselinePos += part.getMaxHeight();
      }
      
      // underline
      byte underline = (holderCellFont != null) ? holderCellFont.getUnderline() : 0;
      if (underline == 33 || underline == 34) { // accounting
        Paint.FontMetrics fontMetrics = tempFontMetrics;
        float thickness;
        
        paint.getFontMetrics(fontMetrics);
        thickness = getUnderlineThickness(fontMetrics);
        
        // Accounting underlines color.
        paint.setColor(palette.getRGB(holderCellFont.getFontColor()));
        
        drawAccountingUnderline(
            canvas, paint, fontMetrics, margin / 2, underline, thickness, 
            getUnderlineSpace(fontMetrics), valign, origX, origY, shrtdWidth, shrtdHeight);
      }
    }
  }

  /**
   * Draw a multi styled text without wrapping for rich text.
   */
  private static void drawMultiStyledText(
      Canvas canvas, MultiStyledText mst, Palette palette, 
      float origX, float baseline, float width, int align) {
    
    // Class members in local.
    Paint.FontMetrics temp = tempFontMetrics;
    int length = mst.getTextCount();
    float totalWidth, requiredWidth;
    float x = origX;
    
    // Overflow
    boolean overflow = ((align != TextAlign.CENTER.value) && ((totalWidth = 
        mst.getTotalWidth()) > width));
    
    int begin = 0;
    StyledText styledText;
    CellFont ft;
    String draw;
    float tempBaseline, textWidth;
    
    float a, b, c, d, e;
    char[] candidates = minWidthCandidates;
    float[] widths = minWidths;

    // Draw each StyledText iteratively.
    for (int i = begin; i < length; i++) {
      styledText = mst.getText(i);

      ft = styledText.cellFont;

      tempBaseline = baseline + styledText.relativeBaseline;
      draw = styledText.content;
      textWidth = styledText.width;
      
      // Set the text color.
      styledText.textPaint.setColor(palette.getRGB(ft.getFontColor()));

      Paint measured = styledText.textPaint;
      // This is for efficiency to save unnecessary measure calls and should check text width is
      // bigger than required width.
      if (overflow && textWidth > width) {
        // Calculate the max length;
        measured.getTextWidths(candidates, begin, candidates.length, widths);

        a = widths[0];
        b = widths[1];
        c = widths[2];
        d = (a < b) ? a : b;
        e = (d < c) ? d : c;
        requiredWidth = e;
        
        // Same estimate as in the single-string path, based on the width still left for this run;
        // for example, 60 pixels left and a narrowest glyph of 2 pixels keeps 31 characters.
        int minimumChar = (int) (width / requiredWidth) + 1;
        int len = draw.length();
        if (minimumChar >= len) {
          canvas.drawText(draw, x, tempBaseline, measured);
        } else {
          if (minimumChar > 1024) {
            minimumChar = 1024;
          }

          int start, end;

          // For the halign, right.
          if (align == TextAlign.RIGHT.value) {
            start = len - minimumChar;
            end = len;
          } else {
            start = 0;
            end = minimumChar;
          }
          canvas.drawText(draw, start, end, x, tempBaseline, measured);
        }

        // The rest of the texts is not drawn.
        i = length;
      } else {
        // Limit the drawn length.
        if (draw.length() <= 1024) {
          canvas.drawText(draw, x, tempBaseline, measured);
        } else {
          canvas.drawText(draw, 0, 1024, x, tempBaseline, measured);
        }
      }
      
      // Accounting styles are not supported now. Only underline draw.
      byte underline = ft.getUnderline();
      if (underline != 0) {
        measured.getFontMetrics(temp);
        float thickness = getUnderlineThickness(temp);
        
        if (underline == 1) { // single
          drawSingleUnderline(canvas, measured, temp, x, tempBaseline, textWidth, thickness);
        } else if (underline == 2) { // double
          drawDoubleUnderline(
              canvas, measured, temp, x, tempBaseline, textWidth, thickness, 
              getUnderlineSpace(temp));
        }
      }
      
      // The width left and the pen position move forward by this run's measured width, so the next
      // run starts where this one ended.
      width -= textWidth;
      x += textWidth;
    }
  }

  /**
   * Rendering numeric value.
   */
  public static float drawNumericValue(
      Canvas canvas, Paint paint, String numDraw, CellFont cellFont, float density, int indent, 
      float margin, int halign, int valign, int origX, int origY, int shrtdWidth, int shrtdHeight, 
      boolean needLetter) {
    
    // First, try to draw the normal case like "text".
    float overflowedWidth = drawStyledText(
        canvas, paint, numDraw, cellFont, density, indent, margin, halign, valign, origX, origY, 
        shrtdWidth, shrtdHeight, false, !needLetter);
    
    // If it fails, draw a preprocessed numeric value suitable for its space.
    if (overflowedWidth >= 0) {
      return overflowedWidth;
    }

    String draw = null;
    String value;

    // Shorten the value only without indent.
    if (indent <= 0) {
      // Inside this branch indent is at most 0, so indentSize is always 0 here.
      float indentSize = (indent > 0) ? getIndentMargin(indent, density) : 0;
      float allowedWidth;
      
      // Compute for the center align first.
      if ((halign & 0x11000000) != 0) {
        allowedWidth = shrtdWidth - 2 * margin;
      } else if (halign == 536870912) {
        allowedWidth = shrtdWidth - (indentSize + margin) * 2;
      } else {
        allowedWidth = shrtdWidth - (indentSize + 2 * margin); 
      }

      // Round the value.
      String exponent;
      
      // An exponent such as "E+10" is split off and measured on its own, so only the mantissa is
      // shortened and the exponent is always shown in full.
      int i = numDraw.indexOf('E');
      if (i < 0) {
        value = numDraw;
        // A negative overflowedWidth from drawStyledText is the full text width, so negating it
        // gives the width budget checked against the integer part.
        draw = getDisplayableValue(value, paint, -overflowedWidth, allowedWidth);
      } else {
        exponent = numDraw.substring(i);
        float exponentWidth = paint.measureText(exponent);
        value = numDraw.substring(0, i);
        
        // Calculate the value first if the exponent used.
        draw = getDisplayableValue(
            value, paint, -(overflowedWidth + exponentWidth), allowedWidth - exponentWidth);
        
        // The exponent value has to be appended at last, the exponent's error can't be allowed.
        if (draw != null) {
          draw += exponent;
        } else {
          int j = value.indexOf('.');
          draw = ((j < 0) ? value : value.substring(0, j)) + exponent;
        }
      }
    } else {
      value = numDraw;
    }
    
    // Otherwise cut the fraction off.
    if (draw == null) {
      int i = value.indexOf('.');
      draw = (i < 0) ? value : value.substring(0, i);
    }
    
    return drawStyledText(
        canvas, paint, draw, cellFont, density, indent, margin, halign, valign, origX, origY, 
        shrtdWidth, shrtdHeight, false, false);
  }

  /**
   * Draw a single underline under the text.
   */
  private static void drawSingleUnderline(
      Canvas canvas, Paint paint, Paint.FontMetrics fontMetrics, float left, float top, 
      float width, float thickness) {

    float areaSize = fontMetrics.descent + fontMetrics.leading;

    float a = 0.2f * areaSize;

    float y = top + ((a + thickness > areaSize) ? (areaSize - thickness) : a);
    
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(left, y, left + width, y + thickness, paint);
  }

  /**
   * Draw a text with wrapping or not.
   */
  public static float drawStyledText(
      Canvas canvas, Paint paint, String draw, CellFont cellFont, float density, int indent, 
      float margin, int halign, int valign, int origX, int origY, int shrtdWidth, int shrtdHeight, 
      boolean withWrapping, boolean withScaledownToFit) {
    
    byte underline = 0;
    Paint.FontMetrics temp = tempFontMetrics;
    float textWidth;
    float underDiff;
    float shift = 0;
    
    if (cellFont != null) {
      injectBasicStyles(paint, cellFont, density);
      
      paint.getFontMetrics(temp);
      
      shift = getBaselineShift(cellFont, temp);
      underline = cellFont.getUnderline();
    } else {
      paint.getFontMetrics(temp);
    }
    // underDiff is the baseline offset from the line top: minus the ascent, which is negative,
    // plus any superscript or subscript shift.
    underDiff = shift - temp.ascent;

    String drawText = draw;
    
    // In order to save time, lineHeight and textHeight are substituted as beneath.
    float lineHeight = temp.descent - temp.ascent + temp.leading;
    float textHeight = lineHeight;
    
    // Measure a safe width for drawing a text by SafeTextMeasurer.
    SafeTextMeasurer measurer = safeMeasurer;
    measurer.prepare(paint);
    textWidth = measurer.measureText(drawText);
    
    float x = origX;
    float indentSize, bias;
    
    boolean center = ((halign & 0x11000000) != 0);
    
    // Center bias decision.
    if (center) {
      paint.setTextAlign(Paint.Align.CENTER);
      x += (shrtdWidth >> 1);
      
      indentSize = 0;
      bias = 0;
    } else if (halign == 33554432) { // right
      indentSize = (indent != 0) ? getIndentMargin(indent, density) : 0;
      bias = indentSize + margin;
      x += (shrtdWidth - bias);
      
      paint.setTextAlign(Paint.Align.RIGHT);
    } else {
      if (halign == 67108864) { // fill
        withWrapping = false;
        
        // Simple repeat with its length considered without any wrapping.
        int repeat = (int) ((shrtdWidth - margin) / textWidth);
        
        if (repeat > 1) {
          StringBuilder builder = new StringBuilder(1 + draw.length() * repeat);
          
          for (int i = repeat; i > 0; i--) {
            builder.append(draw);
          }
          
          drawText = builder.toString();
          textWidth *= repeat;
        }
        
        indentSize = 0;
        bias = margin;
      } else {
        // Leave a margin
        indentSize = (indent != 0) ? getIndentMargin(indent, density) : 0;
        bias = indentSize + margin;
      }
      
      x += bias;
      paint.setTextAlign(Paint.Align.LEFT);
    }
    
    // Wrapping
    if (withWrapping) {
      float extraWidth = shrtdWidth - indentSize - 2 * margin;
      
      if (textWidth > extraWidth) {
        float extraHeight = shrtdHeight - margin;
        TextWrapper twrapper = new TextWrapper(drawText, paint, extraWidth);
        
        // normal multi line
        if (textHeight < extraHeight) {
          float tempHeight = 0;
          int count = 0;
          // Sized for the most lines that fit in the space plus one, so the loop below, which
          // stops once the height is reached, cannot overrun the array.
          String[] lines = new String[(int) (extraHeight / textHeight) + 1];
          
          while (tempHeight < extraHeight && twrapper.hasNext()) {
            lines[count++] = twrapper.next();
            tempHeight += textHeight;
          }
          
          // Align to top if the lines overflow.
          if (tempHeight > extraHeight) {
            valign = 0;
          }
          
          // Make a same size as temporary wrapped.
          if (count != lines.length) {
            String[] dest = new String[count];
            System.arraycopy(lines, 0, dest, 0, dest.length);
            lines = dest;
          }
          
          drawStyledText(
              canvas, paint, temp, lines, origX, origY, shrtdWidth, shrtdHeight, density, indent, 
              margin, halign, valign, underDiff, underline, false);
          return shrtdWidth;
        } else {
          // If one line can be a part of multi line.
          if (twrapper.hasNext()) {
            drawText = twrapper.next();
          } else {
            drawText = "";
          }

          // A single line taller than the cell is drawn from the top.
          valign = 0;
        }
      }
    } else {
      // with scaledown to fit
      if (withScaledownToFit && (textWidth > shrtdWidth - bias || halign == 268435456)) {
        // A negative return tells the caller that the text was not drawn and gives its width.
        // drawNumericValue relies on this sign.
        return -textWidth;
      }
    }

    float x1 = x;
    float baseline, requiredWidth;
    float a, b, c, d, e;
    char[] candidates = minWidthCandidates;
    float[] widths = minWidths;

    int begin = 0;

    float top;
    // for valign
    if (valign == 524288) { // middle
      top = (shrtdHeight - lineHeight) / 2;
    } else if (valign == 1048576) { // bottom
      top = shrtdHeight - lineHeight - margin / 2;
    } else {
      top = margin / 2;
    }
    
    // This uses the shared static Rect, so these drawing methods must not be called from more than
    // one thread at once.
    Rect tempRect = PaintUtils.tempRect;
    // Without clip bounds, the vertical range defaults to 0 through Short.MAX_VALUE so that the
    // pre-clip test below still has limits to check against.
    if (!canvas.getClipBounds(tempRect)) {
      tempRect.top = 0;
      tempRect.bottom = Short.MAX_VALUE;
    }
    
    boolean ignoreDraw = false;

    // Preclip check.
    if ((origY + top) > tempRect.bottom || (origY + top + lineHeight) < tempRect.top) {
      ignoreDraw = true;
    }
    
    // Whether to draw or not.
    if (ignoreDraw) {
      
      // Nothing to draw.
    } else { 
      baseline = origY + top + underDiff;

      // draw here
      if (!center && textWidth > shrtdWidth) { // This is for efficiency to save unnecessary measure
                                                // calls and should check text width is bigger than required width.
        // Calculate the max length;
        paint.getTextWidths(candidates, begin, candidates.length, widths);

        // The minimum of the three candidate glyph widths is taken as the narrowest character the
        // text could contain.
        a = widths[0];
        b = widths[1];
        c = widths[2];
        d = (a < b) ? a : b;
        e = (d < c) ? d : c;
        requiredWidth = e;
        
        // Estimates how many characters can fit: the cell width divided by the narrowest candidate
        // glyph, plus one. For example, a 100-pixel cell and a 3-pixel narrowest glyph give 34
        // characters, so nothing that could be visible is cut off, while a very long string is not
        // sent whole to drawText.
        int minimumChar = (int) (shrtdWidth / requiredWidth) + 1;
        int len = drawText.length();
        if (minimumChar >= len) {
          canvas.drawText(drawText, x1, baseline, paint);
        } else {
          if (minimumChar > 1024) {
            minimumChar = 1024;
          }

          int start, end;

          // For the halign, right.
          if (halign == 33554432) {
            // With right alignment the text is anchored at its right end, so the tail of the
            // string is kept and the head is dropped.
            start = len - minimumChar;
            end = len;
          } else {
            start = 0;
            end = minimumChar;
          }

          canvas.drawText(drawText, start, end, x1, baseline, paint);
        }
      } else {
        // Limit the drawn length.
        if (drawText.length() <= 1024) {
          canvas.drawText(drawText, x1, baseline, paint);
        } else {
          canvas.drawText(drawText, 0, 1024, x1, baseline, paint);
        }
      }

      // underline
      if (underline != 0) {
        float thickness = getUnderlineThickness(temp);
        
        // The paint's text alignment moved x to the center or right anchor, so the underline needs
        // the left edge taken back from x.
        if ((halign & 0x11000000) != 0) {
          x1 -= textWidth / 2;
        } else if (halign == 33554432) {
          x1 -= textWidth;
        }

        if (underline == 1) { // single
          drawSingleUnderline(canvas, paint, temp, x1, baseline, textWidth, thickness);
        } else if (underline == 2) { // double
          drawDoubleUnderline(
              canvas, paint, temp, x1, baseline, textWidth, thickness, getUnderlineSpace(temp));
        } else {
          // Any other underline value goes to the accounting underline, which spans the cell
          // rather than the text. It draws only for 33 and 34.
          drawAccountingUnderline(
              canvas, paint, temp, margin / 2, underline, thickness, getUnderlineSpace(temp), 
              valign, origX, origY, shrtdWidth, shrtdHeight);
        }
      }
    }
    
    return textWidth;
  }
  
  /**
   * Draw a text with wrapping or not.
   */
  public static void drawStyledText(
      Canvas canvas, Paint paint, String[] draw, CellFont cellFont, float density, int indent, 
      float margin, int halign, int valign, int origX, int origY, 
      int shrtdWidth, int shrtdHeight, boolean withWrapping) {
    
    byte underline = 0;
    Paint.FontMetrics temp = tempFontMetrics;
    
    float underlineDiff;
    float shift = 0;
    
    if (cellFont != null) {
      injectBasicStyles(paint, cellFont, density);
      
      paint.getFontMetrics(temp);
      
      shift = getBaselineShift(cellFont, temp);
      underline = cellFont.getUnderline();
    } else {
      paint.getFontMetrics(temp);
    }
    underlineDiff = shift - temp.ascent;
    
    drawStyledText(
        canvas, paint, temp, draw, origX, origY, shrtdWidth, shrtdHeight, density, indent, margin, 
        halign, valign, underlineDiff, underline, withWrapping);
  }
  
  /**
   * Draw a text with wrapping or not.
   */
  private static void drawStyledText(
      Canvas canvas, Paint paint, Paint.FontMetrics fontMetrics, String[] draw, int origX, 
      int origY, int shrtdWidth, int shrtdHeight, float density, int indent, float margin, 
      int halign, int valign, float underlineDiff, byte underline, boolean withWrapping) {
    
    float x = origX;
    float y = origY;
    
    float lineHeight = fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading;
    
    float indentSize, bias;
    
    // Center bias decision.
    if ((halign & 0x11000000) != 0) {
      paint.setTextAlign(Paint.Align.CENTER);
      x += (shrtdWidth >> 1);
      
      bias = 0;
      indentSize = 0;
    } else if (halign == 33554432) { // right
      // Leave a margin
      indentSize = (indent != 0) ? getIndentMargin(indent, density) : 0;
      bias = indentSize + margin;
      x += (shrtdWidth - bias);
      
      paint.setTextAlign(Paint.Align.RIGHT);
    } else {
      // Leave a margin
      indentSize = (indent != 0) ? getIndentMargin(indent, density) : 0;
      bias = indentSize + margin;
      x += bias;
      
      paint.setTextAlign(Paint.Align.LEFT);
    }
    
    // Wrapping
    if (withWrapping) {
      float extraWidth = shrtdWidth - indentSize - 2 * margin;
      
      TextWrapper twrapper = new TextWrapper();
      // The capacity is twice the line count, which is a guess at how much room wrapping needs.
      ArrayList<String> list = new ArrayList<String>(draw.length << 1);
      
      for (int i = 0; i < draw.length; i++) {
        if (paint.measureText(draw[i]) > extraWidth) {
          twrapper.recycle(draw[i], paint, extraWidth);
          while (twrapper.hasNext()) { // multiple two lines
            list.add(twrapper.next());
          }
        } else { // single line
          list.add(draw[i]);
        }
      }

      int s = list.size();
      // The array is replaced only when wrapping added lines, so unwrapped input keeps the
      // caller's array.
      if (s > draw.length) { // If wrapping occurs.
        draw = list.toArray(new String[s]);
      }
      
      // Align to top if the lines overflow.
      if (draw.length * lineHeight > shrtdHeight - margin) {
        valign = 0;
      }
    }
    
    int length = draw.length;
    float diff;
    
    // Diff decision;
    if (valign == 524288) { // middle
      diff = (shrtdHeight - length * lineHeight) / 2;
    } else if (valign == 1048576) { // bottom
      diff = shrtdHeight - length * lineHeight - margin / 2;
    } else {
      diff = margin / 2;
    }
    
    float thickness = getUnderlineThickness(fontMetrics);
    float diffUnderline = getUnderlineSpace(fontMetrics);

    Rect tempRect = PaintUtils.tempRect;
    if (!canvas.getClipBounds(tempRect)) {
      tempRect.top = 0;
      tempRect.bottom = Short.MAX_VALUE;
    }
    
    boolean ignoreDraw = false;

    // Preclip check.
    if ((y + diff) > tempRect.bottom || (y + diff + lineHeight * length) < tempRect.top) {
      ignoreDraw = true;
    }
    
    // Whether to draw or not.
    if (ignoreDraw) {
      
      // Nothing to draw.
    } else {
      // Despite its name, this flag is true for both single (1) and double (2) underlines.
      // Accounting values are handled after the loop.
      boolean singleUnderline = (underline == 1 || underline == 2);
      
      float sy = y + diff;
      float oldy;
      float oldx = x;
      float tempWidth;
      
      for (int i = 0; i < length; i++, sy += lineHeight) {
        
        // draw here
        oldy = sy + underlineDiff;
        canvas.drawText(draw[i], x, oldy, paint);
        
        // underline.
        if (singleUnderline) {
          tempWidth = paint.measureText(draw[i]);
          
          if ((halign & 0x11000000) != 0) {
            // x changes for each underline and is restored to oldx after it, so the next line is
            // drawn at the same anchor.
            x -= tempWidth / 2;
          } else if (halign == 33554432) {
            x -= tempWidth;
          }
          
          if (underline == 1) { // single
            drawSingleUnderline(canvas, paint, fontMetrics, x, oldy, tempWidth, thickness);
          } else if (underline == 2) { // double
            drawDoubleUnderline(
                canvas, paint, fontMetrics, x, oldy, tempWidth, thickness, diffUnderline);
          }
          
          x = oldx;
        }
      }
      
      // Accounting draw
      if (underline == 33 || underline == 34) {
        drawAccountingUnderline(
            canvas, paint, fontMetrics, margin / 2, underline, thickness, diffUnderline, valign, 
            origX, origY, shrtdWidth, shrtdHeight);
      }
    }
  }

  /**
   * Fills a rectangle with the pattern color or the fill color.
   */
  public static void fillPattern(
      Canvas canvas, Paint paint, CellFormat cf, Palette palette, int x, int y, int width, int height) {

    byte patternType = cf.getPatternType();
    if (patternType != 0) {
      switch (patternType) {
        case 1: // solid
          paint.setColor(palette.getRGB(cf.getPatternColor()));
          paint.setStyle(Paint.Style.FILL);
          // The +1 also covers the far edge pixel, so adjacent fills meet with no gap.
          canvas.drawRect(x, y, x + width + 1, y + height + 1, paint);
          break;
        // Any nonzero pattern other than solid is drawn as a plain fill in the fill color.
        default:
          paint.setColor(palette.getRGB(cf.getFillColor()));
          paint.setStyle(Paint.Style.FILL);
          canvas.drawRect(x, y, x + width + 1, y + height + 1, paint);
          break;
      }
    }
  }
  
  /**
   * Returns the baseline shift for superscript and subscript.
   */
  private static float getBaselineShift(CellFont font, Paint.FontMetrics fontMetrics) {
    return (font == null) ? 0 : font.isSuper() ? getSuperScriptOffset(fontMetrics) : 
        font.isSub() ? getSubScriptOffset(fontMetrics) : 0;
  }
  
  /**
   * Returns the margin between the cell's top border and the string to align it to bottom.
   */
  public static float getBottomAlignMargin(Paint.FontMetrics fontMetrics, CellFont font) {
    float diff = fontMetrics.descent;
    
    if (font.isSub()) {
      diff += fontMetrics.leading + Math.abs(getSubScriptOffset(fontMetrics));
    }
    
    // accounting underlines
    if (font.getUnderline() >= 33) {
      diff += fontMetrics.leading + fontMetrics.descent;
    }
    
    return diff;
  }
  
  /**
   * Returns the numeric value shortened to fit the allowed width, or null if it can't fit.
   */
  private static String getDisplayableValue(
      String numDraw, Paint paint, float allowedIntegerWidth, float allowedWidth) {
    
    String draw = null;
    
    int i = numDraw.indexOf('.');
    
    if (i >= 0) {
      final String d = ".";
      int point = i;
      String front = numDraw.substring(0, i);
      
      i++;
      float frontWidth = paint.measureText(front);
      
      // Check it should be separated from the decimal or not.
      if (frontWidth > allowedIntegerWidth) {
        // Returns null when even the integer part is too wide. The caller then cuts the fraction
        // off instead.
        return null;
      }
      
      float valid = allowedWidth - (frontWidth + paint.measureText(d));
      
      // Display with the exponent form.
      if (valid < 0) {
        // Returns null when there is no room for the decimal point itself.
        return null;
      }
      
      String en = numDraw.substring(i, numDraw.length());
      // For algorithm efficiency the first candidates have to be calculated.
      float length = valid / paint.measureText(en);
      
      int engLength = en.length();
      // First estimate of the end of the fraction digits.
      int candidate = (int) (engLength * length) + i;

      // If the candidate can't display all in the extra space.
      if (paint.measureText(numDraw.substring(i, candidate)) > valid) {
        do {
          candidate--;
        } while (paint.measureText(numDraw.substring(i, candidate)) > valid);
        candidate++;
      } else {
        do {
          candidate++;
        } while (paint.measureText(numDraw.substring(i, candidate)) < valid);
      }

      // Numbers with decimal.
      if (candidate > i) {
        int power = candidate - i;
        
        try {
          double converted = Double.parseDouble(numDraw.substring(0, candidate));
          // Round at the last kept digit.
          int divisor = 1;
          for (int j = 0; j < power; j++) {
            divisor *= 10;
          }
          
          // Adding 5 divided by 10^power, signed like the value, rounds half away from zero. For
          // example, with power 3, 1.2345 becomes
          // 1.2395, and cutting one character off the kept length leaves 1.23. The divisor is an
          // int, so power must stay below 10 or it overflows.
          converted += (numDraw.charAt(0) == '-' ? -5.0 : 5.0) / divisor;
          
          draw = BigDecimal.valueOf(converted).setScale(power, RoundingMode.DOWN).toPlainString();

          // The pre-decrement drops the last kept character, which was only there to carry the
          // rounding.
          if (draw.length() > --candidate) {
            draw = draw.substring(0, candidate);
          }
          
          // Scans back from the end toward the decimal point to find the last nonzero digit, so
          // trailing zeros are cut off.
          for (i = draw.length() - 1; i > point; i--) {
            if (draw.charAt(i) > '0') {
              candidate = i + 1;
              break;
            }
          }

          // Remove the decimal point too if only zeros follow it.
          if (i == point) {
            candidate = point;
          }

          // Remove zeros after the decimal.
          draw = draw.substring(0, candidate);
        } catch (NumberFormatException nfe) {
          // If the kept prefix does not parse as a number, the whole string is returned unchanged.
          return numDraw;
        }
      } else { // Numbers or strings.
        // If it's numbers, move on the catch statement
        try {
          // With no fraction digit kept, the value is rounded half away from zero to an int. This
          // cast limits the result to int range.
          double parsed = Double.parseDouble(numDraw);
          candidate = (int) (parsed < 0 ? parsed - 0.5 : parsed + 0.5);
          draw = String.valueOf(candidate);
        } catch (NumberFormatException nfe) {
          
          // Keep the integer part.
          draw = front;
        }
      }
    }
    
    return draw;
  }
  
  /**
   * Calculates the width exceeding the cell area.
   */
  public static float getExceededWidth(
      float totalWidth, float cwidthMargin, int align, int indent, float noindentMargin, 
      float density) {
    
    float exceededWidth;
    
    // With any of these alignment bits set, nothing counts as exceeding the cell.
    if ((align & 0x2c600000) != 0) {
      exceededWidth = 0;
    } else {
      // Consider the margin and indent for the center align.
      if ((align & 0x11000000) != 0) {
        cwidthMargin -= noindentMargin;
        if (indent != 0) {
          cwidthMargin -= getIndentMargin(indent, density);
        }
      }
      
      exceededWidth = totalWidth - cwidthMargin;
    }
    
    return exceededWidth;
  }
  
  /**
   * Returns the margin for indent size.
   */
  public static float getIndentMargin(int indent, float density) {
    // For example, indent 2 at density 1.5 gives INDENT_PIXEL * 3.
    return (INDENT_PIXEL * indent * density);
  }
  
  /**
   * Returns the baseline offset for subscript.
   */
  static final float getSubScriptOffset(Paint.FontMetrics fontMetrics) {
    return (fontMetrics.descent + fontMetrics.leading);
  }

  /**
   * Returns the baseline offset for superscript.
   */
  static float getSuperScriptOffset(Paint.FontMetrics fontMetrics) {
    // Ascent is negative, so this raises the baseline by half the ascent.
    return (0.5f * fontMetrics.ascent);
  }

  /**
   * Returns the margin between the cell's top border and the string to align it to top.
   */
  public static float getTopAlignMargin(Paint.FontMetrics fontMetrics, CellFont font) {
    float diff = fontMetrics.leading - fontMetrics.ascent;
    
    if (font.isSuper()) {
      diff += Math.abs(getSuperScriptOffset(fontMetrics));
    } else if (font.isSub()) {
      
    // empty case.
    } else if (fontMetrics.leading == 0) { // If the leading is 0, + 1 must be needed.
      diff++;
    }
    
    return diff;
  }
  
  private static float getUnderlineSpace(Paint.FontMetrics fontMetrics) {
    // At least 2 pixels, otherwise 40% of descent plus leading.
    return Math.max(2.0f, 0.4f * (fontMetrics.descent + fontMetrics.leading));
  }

  private static float getUnderlineThickness(Paint.FontMetrics fontMetrics) {
    // At least 1 pixel, so thin fonts still show an underline.
    return Math.max(1.0f, 0.25f * (fontMetrics.descent + fontMetrics.leading));
  }
  
  /**
   * Inject a basic styles to the paint.
   */
  public static void injectBasicStyles(Paint paint, CellFont cellFont, float density) {
    paint.setFakeBoldText(cellFont.isBold());
    // Italic is drawn by skewing the text.
    paint.setTextSkewX(cellFont.isItalic() ? -0.25f : 0);
    paint.setStrikeThruText(cellFont.isStrike());
    paint.setTextSize(cellFont.calcScrFontSize(density));
  }
}
