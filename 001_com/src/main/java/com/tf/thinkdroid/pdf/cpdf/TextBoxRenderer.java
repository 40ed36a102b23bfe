/*
 * Lays out a text-box annotation's contents as wrapped lines of text objects plus a linked list of
 * per-character boxes, and writes the matching PDF appearance stream. renderToObjects splits the
 * contents into runs by script, each with its own font, and renderTextString wraps each run into
 * lines, growing the annotation downward while text is being inserted. The fonts list built during
 * layout is later matched by renderTextObjsStream to emit Tf/Td/Tj operators inside the rotated,
 * border-clipped box written by renderAppearanceStream. The caret code reads charObjs and asks the
 * annotation to rebuild its render objects when that list is empty but contents are not.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.blocker.CharObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Vector;

public final class TextBoxRenderer extends DrawingRenderer {
  /**
   * Per-character boxes in layout order, chained through prevChar/nextChar; cleared at the start
   * of every renderToObjects call and read by the caret methods.
   */
  protected Vector<CharObj> charObjs = new Vector<CharObj>();
  /**
   * Fonts used by the current layout, at most one per resource name looked up by makeFontSpan;
   * renderTextObjsStream matches text objects back to these by font-object hash.
   */
  protected ArrayList<BaseFont> fonts = new ArrayList<BaseFont>();
  /**
   * Used as-is for Latin runs, so setDefaultFont has to run before any layout that contains Latin
   * text.
   */
  BaseFont defaultFont;

  /**
   * A half-open range [start, end) of the contents drawn with one font.
   */
  private final class FontSpan {
    int start, end;
    BaseFont font;
    
    FontSpan(final BaseFont f, final int s, final int e) {
      font = f;
      start = s;
      end = e;
    }
  }
  
  TextBoxRenderer(PdfAnnot a) {
    super(a);
  }
  /**
   * Links the new character to the current tail; its index is the tail's index plus one, so the
   * first element keeps whatever index CharObj starts with.
   */
  private void addChar(final char u, final int x, final int y, final int w, final int h, final char code, final TextObj t) {
    final CharObj c = new CharObj(x, y, x+w, y+h, y+h, u, code, t);
    if (charObjs.isEmpty() == false) {
      final CharObj prev = charObjs.lastElement();
      c.prevChar = prev;
      if (prev != null) {
        prev.nextChar = c;  
        c.index = prev.index + 1;
      }
    }
    charObjs.add(c);
  }
  /**
   * Copies characters [start, end) into one line's TextObj and into charObjs; end must exceed
   * start because the last character's width and position close the line.
   */
  private void appendToTextObj(final String string, final int start, final int end, final BaseFont font, final char[] chars, final float[] widths,
      final int[] xStarts, final int y, final int topY, final TextObj textObj) {
    final int fontHeight = font.getFontHeight();
    for (int i = start; i < end; i++) {
      final char c = string.charAt(i);
      if (c == '\n') {
        // A newline is drawn as a space but kept as '\n' in a zero-width CharObj, which is what
        // the caret code tests to move to the next line.
        textObj.addChar(' ', ' ', xStarts[i], topY);
        addChar(c, xStarts[i], y, 0, fontHeight, chars[i], textObj);
      } else {
        textObj.addChar(c, chars[i], xStarts[i], topY);
        // Zero widths fall back to the font's missing width; widths are rounded to the nearest
        // pixel, e.g. 6.4 gives 6 and 6.5 gives 7.
        final float w = (widths[i] == 0) ? font.getMissingWidth(widths) : widths[i];
        addChar(c, xStarts[i] , y, (int)(w + 0.5f), fontHeight, chars[i], textObj);
      }
    }
    int finWid = (int)((widths[end-1] == 0) ? font.getMissingWidth(widths) : widths[end-1]);
    final int fontSize = (int)(font.getSize() +0.5f);
    // The line's box ends one past the last character's right edge and one rounded font size below
    // y.
    textObj.finish(xStarts[end-1] + finWid + 1, y + fontSize);
  }
  
  // 1 = English, 2 = Korean, 3 = Japanese, 4 = other CJK
  private int getCharSet(String string, int i) {
    // Korean is tested first; the ranges do not overlap, so the order changes nothing.
    final int codePoint = string.codePointAt(i);
    return isKoreanChar(codePoint) ? 2 
        : isJapaneseChar(codePoint) ? 3
            : isCJKChar(codePoint) ? 4
                : 1;
  }
  private float getFontSize() {
    final PdfTextBoxAnnot annot = (PdfTextBoxAnnot)this.annot;
    // Quantises the size to steps of 0.24: for example 10.1 gives 42.08, truncated to 42, times
    // 0.24 is 10.08, while 12 stays 12.0.
    return (int)(annot.fontSize*4.1666665f + 0.5f)*0.24f;
  }
  private XYRect getTextRect() {
    return ((PdfTextBoxAnnot)annot).getTextRect();
  }
  private boolean hasCJKChars(String string) {
    final int count = string.length();
    for (int i = 0; i < count; i++) {
      if (isCJKChar(string.codePointAt(i)))
        return true;
    }
    return false;
  }
  private boolean hasJapaneseChars(String string) {
    final int count = string.length();
    for (int i = 0; i < count; i++) {
      if (isJapaneseChar(string.codePointAt(i)))
        return true;
    }
    return false;
  }
  private boolean hasKoreanChars(String string) {
    final int count = string.length();
    for (int i = 0; i < count; i++) {
      if (isKoreanChar(string.codePointAt(i)))
        return true;
    }
    return false;
  }
  /**
   * The CJK Unified Ideographs block.
   */
  private static boolean isCJKChar(final int codePoint) {
    return (codePoint >= 0x4E00 && codePoint <= 0x9FFF);
  }
  private static boolean isJapaneseChar(int codePoint) {
    // Hiragana and Katakana blocks.
    return ((codePoint >= 0x3040 && codePoint <= 0x309F) || (codePoint >= 0x30A0 && codePoint <= 0x30FF));
  }
  private static boolean isKoreanChar(int codePoint) {
    // Hangul Jamo, Hangul Compatibility Jamo and Hangul Syllables.
    return ((codePoint >= 0x1100 && codePoint <= 0x11FF) || (codePoint >= 0x3130 && codePoint <= 0x318F)
        || (codePoint >= 0xAC00 && codePoint <= 0xD7A3));
  }
  /**
   * Japanese and other CJK runs share the UniJIS resource name, so they reuse one cached font; a
   * cached font is reused whenever its resource name equals the chosen name.
   */
  private FontSpan makeFontSpan(int charSet, int start, int end) {
    String fontName = (charSet == 1) ? "Helv"
        : (charSet == 2) ? "DroidSansFallback-UniKS-UCS2-H"
            : "DroidSansFallback-UniJIS-UCS2-H";
    for (BaseFont font : fonts) {
      if (font.getRsrcName().equals(fontName)) {
        return new FontSpan(font, start, end);
      }
    }
    
    BaseFont font = 
        (charSet == 1) 
          ? defaultFont 
          : BaseFont.getInstance("DroidSansFallback", getFontSize(), ((PdfTextBoxAnnot)annot).textColor.intValue(),
              (charSet == 2) ? "UniKS-UCS2-H" 
                  : (charSet == 3) ? "UniJIS-UCS2-H"
                      : (charSet == 4) ? "UniJIS-UCS2-H"
                          : "WinAnsiEncoding", annot.annotList.getPdfRender());
    fonts.add(font);
    
    return new FontSpan(font, start, end);
  }
    
  /**
   * Splits the string into maximal runs of one character set, e.g. "ab가나c" gives [0,2) Latin,
   * [2,4) Korean, [4,5) Latin; a string without CJK, Kana or Hangul becomes a single Latin run.
   */
  private ArrayList<FontSpan> makeFontSpans(String string) {
    final ArrayList<FontSpan> result = new ArrayList<FontSpan>();
    
    if (hasCJKChars(string) || hasKoreanChars(string) || hasJapaneseChars(string)) {
      int start = 0;
      int end = 0;
      // Starting with the set of the first character means the loop's first step never closes an
      // empty run.
      int charSet = getCharSet(string, start);
      final int len = string.length();
      for (int i = 0; i < len; i++) {
        int newCharSet = getCharSet(string, i);
        if (newCharSet != charSet) {
          end = i;
          result.add(makeFontSpan(charSet, start, end));
          start = end;
          charSet = newCharSet;
        }
      }
      end = string.length();
      result.add(makeFontSpan(charSet, start, end));
    }
    else {
      result.add(makeFontSpan(1, 0, string.length()));
    }
    return result;
  }
  
  @Override
  protected final void renderAppearanceStream(final DataOutputStream dos) throws Exception {
    super.renderAppearanceStream(dos);
    dos.writeBytes("q\n");
    // 회전을 적용한다.
    int annotRotation = annot.getRotate();
    // Each cm matrix turns the coordinate system by the annotation's rotation; any value other
    // than 90, 180 or 270 gets the identity.
    if (annotRotation == 90) {
      dos.writeBytes("0 1 -1 0 0 0 cm\n");
    } else if (annotRotation == 180) {
      dos.writeBytes("-1 0 0 -1 0 0 cm\n");
    } else if (annotRotation == 270) {
      dos.writeBytes("0 -1 1 0 0 0 cm\n");
    } else {
      dos.writeBytes("1 0 0 1 0 0 cm\n");
    }
    XYRect r = annot.getUserRect();
    // User-rect values are divided by 100 to get stream units.
    PointF p1 = new PointF((float) r.x / 100f, (float) r.y / 100f);
    PointF p2 = new PointF((float) (r.x + r.width - 1) / 100f, (float) (r.y + r.height - 1) / 100f);
    RectF tempRectF = new RectF(p1.x, p1.y, p2.x, p2.y);
    Matrix rot = new Matrix();
    // Rotating the rectangle by the negative angle puts it in the same space as the cm above; the
    // same matrix is reused for every text position.
    rot.postRotate(-annot.getRotate());
    rot.mapRect(tempRectF);
    
    float userBorderWidth = annot.getUserBorderWidth();
    // clip to the inside of the border
    dos.writeBytes(PdfUtils.fltToNumberStr((tempRectF.left + userBorderWidth * 2), 4));
    dos.write(' ');
    dos.writeBytes(PdfUtils.fltToNumberStr((tempRectF.top + userBorderWidth * 2), 4));
    dos.write(' ');
    dos.writeBytes(PdfUtils.fltToNumberStr((tempRectF.width() - userBorderWidth * 4), 4));
    dos.write(' ');
    dos.writeBytes(PdfUtils.fltToNumberStr((tempRectF.height() - userBorderWidth * 4), 4));
    dos.writeBytes(" re\n");
    dos.writeBytes("W\n");
    dos.writeBytes("n\n");
    dos.writeBytes("0 g\n");
    dos.writeBytes("0 G\n");
    dos.writeBytes("1 w\n");
    if (annot.contents.length() > 0) {
      dos.writeBytes("BT\n");
      renderTextObjsStream(rot, dos);
      dos.writeBytes("ET\n");
    }
    dos.writeBytes("Q\n");
  }
  @Override
  protected final void renderOpacity(DataOutputStream dos) throws Exception {
    // no opacity operators are written for text boxes
  }
  
  @Override
  public final Vector<RenderObj> renderToObjects(final XYRect dirtyRect, final int pageToPresent, final boolean forPrinting) {
    final Vector<TextObj> textObjs = new Vector<TextObj>();
    charObjs.removeAllElements();
    final String string = annot.contents;
    if (string.length() != 0) {
      ArrayList<FontSpan> fontSpans = makeFontSpans(string);
      XYRect textRect = getTextRect();
      // One pen point is shared by all runs, so each run continues on the line where the previous
      // run stopped.
      PointF p = new PointF(textRect.x, textRect.y);
      for (FontSpan span: fontSpans) {
        renderTextString(string.substring(span.start, span.end), span.font, p, textObjs);
      }
    }
    Vector<RenderObj> objs = super.renderToObjects(annot.getDevRect(), pageToPresent, forPrinting);
    for (TextObj t : textObjs)
      objs.addElement(t);
    return objs;
  }
  // writes each text line of the box as a Td/Tj pair
  private void renderTextObjsStream(final Matrix rot, final DataOutputStream dos) throws Exception {
    int pageNum = annot.getPageNum();
    final float[] pts = new float[2];
    BaseFont curFont = null;
    // Starting at opaque black matches the "0 g" written before BT, so black text needs no colour
    // operator.
    int curColor = 0xFF000000 /* opaque black */, prevX = 0, prevY = 0, offset = 0;
     for (final RenderObj renderObj : annot.getRenderObjs()) {
       if (renderObj instanceof TextObj) {
         final TextObj textObj = (TextObj)renderObj;
         final int hash = textObj.fontObj.hashCode;
         BaseFont font = curFont;
         for (final BaseFont f: fonts)
           if (f.getFontObj().hashCode == hash) {
             font = f;
             break;
           }
         if (curFont != font) {
           curFont = font;
           dos.writeBytes("/");
           dos.writeBytes(font.getRsrcName());
           dos.write(' ');
           dos.writeBytes(PdfUtils.fltToNumberStr(font.getSize(), 2));
           dos.writeBytes(" Tf\n");
           // The ascent turns each line's top y into its baseline.
           offset = font.getAscent();
         }
         
         if (curColor != textObj.color) {
           curColor = textObj.color;
           dos.writeBytes(PdfUtils.renderColorOp(new PdfColor(curColor), false));
           dos.write('\n');
         }
         int y = textObj.userBBox.y + offset;
         // The baseline is converted to scaled user space and then rotated so it lines up with the
         // cm written earlier.
         final XYPoint p = annot.annotList.getPdfRender().cvtDevToScaledUser(textObj.userBBox.x, y, pageNum);
         pts[0] = p.x; pts[1] = p.y;
         rot.mapPoints(pts);
         int x = (int)pts[0];
         y = (int)pts[1];
         int xd = x - prevX;
         int yd = y - prevY;
         dos.writeBytes(PdfUtils.intToNumberStr(xd, 4, 100)); dos.write(' ');
         dos.writeBytes(PdfUtils.intToNumberStr(yd, 4, 100)); dos.writeBytes(" Td\n");
         dos.writeBytes(PdfUtils.encodeText(new String(textObj.getStringBuffer()), curFont.getFontObj(), false));
         dos.writeBytes(" Tj\n");
         prevX = x;
         prevY = y;
       }
     }
  }
  /**
   * Wraps one run into lines: x advances by glyph widths, the latest space or newline is
   * remembered as a break point, and a newline or a character past the right edge closes the line
   * at that point. The loop over measured runs once; on return p holds the pen position for the
   * next run.
   */
  private void renderTextString(final String string, BaseFont font, PointF p, Vector<TextObj> textObjs) {
    final PdfTextBoxAnnot annot = (PdfTextBoxAnnot)this.annot;
    // chars and string are both indexed by i, so the mapping must yield one code per string
    // character.
    final char[] chars = font.mapToCharCode(string, true);
    final int charCount = chars.length;
    final int[] xStarts = new int[charCount];
    XYRect rectd = getTextRect();
    float x = 0; int y = 0; int color = annot.textColor.intValue();
    float lastWid = -1;
    int offset = 0; float[] widths;
    // when continuing a previous span's line, the first character is only broken at '\n'
    boolean firstLine = (textObjs.size() > 0);
    
    for (boolean measured = false; measured == false; measured = true) { 
      x = p.x;
      y = (int)p.y;
      
      int yc = y + font.getFontHeight(), yb;
      widths = font.getGlyphWidths(chars, 0, charCount);
      int fh = font.getFontHeight();
      int ls = font.getLineSpacing(offset);
      int topY = y + font.getAscent();
      int rightX = rectd.x + rectd.width-1;
      int bottomY = rectd.y + rectd.height-1;
      yb = bottomY;
      // While inserting, a line whose bottom passes the box bottom grows the annotation and
      // re-reads the text rectangle used for clipping.
      if (yc > yb && annot.inserting) {
        bottomY = resizeAnnot(yc, bottomY);
        rectd = getTextRect();
      }
      XYRect lineRect = new XYRect((int) x, y, 0, fh);
      TextObj textObj = new TextObj(lineRect, font.getFontObj());
      textObj.color = color;
      renderOpacity(textObj);
      textObj.userClipBox = rectd;
      int breakIndex = -1;
      int prevBreak = 0;
      
      for (int i = 0; i < charCount; ) {
        final char c = string.charAt(i);
        final float w = (widths[i] == 0) ? 
            ((lastWid == -1) ? (lastWid = font.getMissingWidth(widths)) : lastWid) : widths[i];
        boolean needsBreak = false;
        // Positions are rewritten when characters are re-walked after a break, before
        // appendToTextObj reads them.
        xStarts[i] = (int)(0.5f + x);
        if (c == '\n') {
          needsBreak = true;
          breakIndex = i;
        } else if (c == ' ') {
          needsBreak = false;
          breakIndex = i;
        }
        if (x + w > rightX)
          needsBreak = true;
        if (needsBreak && ((firstLine == false) || (c == '\n'))) {
          if (breakIndex == -1)
            breakIndex = Math.max(i - 1, prevBreak);
          appendToTextObj(string, prevBreak, breakIndex + 1, font, chars, widths, xStarts, y, topY, textObj);
          textObjs.addElement(textObj);
          
          x =  rectd.x;
          topY += ls;
          y += ls;
          yc += ls;
          yb = bottomY;
          if (yc > yb && annot.inserting) {
            bottomY = resizeAnnot(yc, bottomY);
            rectd = getTextRect();
          }
          lineRect = new XYRect((int) x, y, 0, font.getFontHeight());
          textObj = new TextObj(lineRect, font.getFontObj());
          textObj.color = color;
          textObj.userClipBox = rectd;
          renderOpacity(textObj);
          
          // Restarting just after the break re-measures the carried-over word from the box's left
          // edge.
          i = (prevBreak = breakIndex + 1);
          breakIndex = -1;
        } else {
          i++;
          x += w;
        }
        firstLine = false;
      }
      // The remainder forms the last line; while inserting, it first grows the box if that line
      // would extend below it.
      if (prevBreak < charCount) {
        yb = bottomY;
        if (yc <= yb || annot.inserting == false) {
          appendToTextObj(string, prevBreak, charCount, font, chars, widths, xStarts, y, topY, textObj);
          textObjs.addElement(textObj);
        } else {
          bottomY = resizeAnnot(yc, bottomY);
          rectd = getTextRect();
          textObj.userClipBox = rectd;
          appendToTextObj(string, prevBreak, charCount, font, chars, widths, xStarts, y, topY, textObj);
          textObjs.addElement(textObj);
        }
      }
    }
    
    p.set(x, y);
  }
  /**
   * Grows the device height by the overflow and returns yc as the new bottom: height 200, yc 260
   * and yb 240 give height 220.
   */
  private int resizeAnnot(final int yc, final int yb) {
    // change annotation rect size
    XYRect rectd = annot.getDevRect();
    int height = rectd.height + (yc - yb);
    rectd.height = height;
    annot.assignDevRect(rectd);
    return yc;
  }

  /**
   * Caret positions are two per character: an even index is the front edge and an odd index the
   * back edge, so 7 means the back of character 3. An empty box gives a 1-wide caret at the left,
   * centre (quadding 1) or right (quadding 2) of the text rectangle.
   */
  public final XYRect getCharObjRect(int caretIndex) {
    final Vector<CharObj> charObjs = getCharObjs();
    
    if (charObjs.size() == 0) {
      final XYRect textRect = getTextRect();
      int x = textRect.x;
      int caretWidth = 1;
      int quadding = ((PdfTextBoxAnnot)annot).quadding;
      if(quadding == 1){
        x += (textRect.width / 2);
      } else if(quadding == 2) {
        x += textRect.width;
      }
      return new XYRect(x, textRect.y, caretWidth, getFont().getFontHeight());
    }
    
    final TextObj textObj;
    final int charWidth, charHeight;
    final int charIndex = caretIndex / 2;
    final boolean frontEdge = (caretIndex % 2 == 0);
    if (charIndex < charObjs.size()) {
      // in the middle of the char array
      final CharObj charObj = charObjs.elementAt(charIndex);
      textObj = charObj.textObj;
      charWidth = 1;
      charHeight = textObj.userBBox.height;

      int x, y;
      // The back edge of a newline lands one line spacing below that line, at the x of the very
      // first character.
      if (charObj.unicodeValue == '\n' && frontEdge == false) {
        // after a line break the caret goes to the start of the next line
        final CharObj firstCharObj = charObjs.elementAt(0);
        int lineSpacing = getFont().getLineSpacing(0);
        return new XYRect(firstCharObj.xBegin, textObj.userBBox.y + lineSpacing, charWidth, charHeight);
      }
      x = charObj.xBegin;
      y = charObj.xEnd;
      // Any other edge returns the character's whole box, from xBegin to xEnd inclusive.
      return new XYRect(x, textObj.userBBox.y, y - x + 1, charHeight);
    } else {
      final CharObj charObj = charObjs.elementAt(charObjs.size() - 1);
      textObj = charObj.textObj;
      charWidth = 1;
      charHeight = textObj.userBBox.height;

      int x;
      if (charObj.unicodeValue == '\n') {
        // after a line break the caret goes to the start of the next line
        final CharObj firstCharObj = charObjs.elementAt(0);
        int lineSpacing = getFont().getLineSpacing(0);
        return new XYRect(firstCharObj.xBegin, textObj.userBBox.y + lineSpacing, charWidth, charHeight);
      }
      // Past the end the caret is 1 wide at the last character's right edge.
      x = charObj.xEnd;
      return new XYRect(x, textObj.userBBox.y, charWidth, charHeight);
    }
  }
  
  public final Vector<CharObj> getCharObjs() {
    // Layout is rebuilt lazily when there is text but no character boxes yet.
    if(charObjs.size() == 0 && annot.contents.length() > 0 ) {
      annot.createRenderObjs();
      if (charObjs == null) charObjs = new Vector<CharObj>();
    }
    return charObjs;
  }
  
  /**
   * The first font used by the layout, or the default font before any layout.
   */
  final BaseFont getFont() { return (fonts.isEmpty()) ? defaultFont : fonts.get(0); }
  final ArrayList<BaseFont> getFonts() { return fonts; }
  final void setDefaultFont() {
    PdfTextBoxAnnot annot = (PdfTextBoxAnnot)this.annot;
    // Uses the annotation's font name, the quantised size, its text colour and its page number.
    defaultFont = BaseFont.getInstance(annot.fontName, getFontSize(), annot.textColor.intValue(),
    this.annot.getPageNum(), this.annot.annotList.getPdfRender());
  }
}
