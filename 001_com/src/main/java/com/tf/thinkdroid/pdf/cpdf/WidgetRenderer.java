/*
 * Draws the border and background of a form widget annotation in two forms: as Android Path
 * objects for on-screen display, and as PDF content-stream operators written to an appearance
 * stream. Both forms read colours, border width and border style from the wrapped PdfWidgetAnnot.
 * Style 5 draws only a bottom line, while styles 3 and 4 add a two-tone bevel inside the outline.
 * renderToObjects builds the display list and calls renderBorderStyle to append the style paths.
 * renderBorders is the stream counterpart and works in the widget's user rectangle, whose sizes
 * are stored in hundredths.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.util.Vector;

public class WidgetRenderer {
  /**
   * The annotation whose colours, widths, style, rectangle and rotation every render method reads;
   * the constructor sets it once.
   */
  PdfWidgetAnnot widget;

  WidgetRenderer(PdfWidgetAnnot widget) {
    this.widget = widget;
  }

  /**
   * Carries a font name out of renderAppearanceStream, its only user here.
   */
  final class RenderAppearanceResult {
    String fontName;
  }

  protected float calcAutoFontSize() {
    return 0f;
  }

  String getFontRsrcName() {
    return null;
  }

  protected RenderAppearanceResult renderAppearanceStream(DataOutputStream publ_sGen)
      throws Exception {
    return null;
  }

  /**
   * Appends the extra paths for border styles 5, 4 and 3 to addTo in display coordinates; any
   * other style adds nothing. Paths are clipped to clipBox and placed from bounds, whose right and
   * bottom edges are taken as x + width - 1 and y + height - 1.
   */
  protected void renderBorderStyle(XYRect clipBox, XYRect bounds, Vector<RenderObj> addTo) {
    int borderSt = widget.getBorderStyle();
    // 5: underline, 4: inset, 3: beveled
    if (borderSt == 5 && widget.getForeColor().isValid()) {
      float w = widget.getBorderWidth();
      float x1 = bounds.x;
      float x2 = bounds.x + bounds.width - 1;
      float y2 = bounds.y + bounds.height - 1;
      // Raising the line by half the width keeps a stroke of width w inside the bottom edge; with
      // bounds y=0, height=50 and w=2, y2 becomes 49 - 1 = 48.
      y2 -= w / 2.0f;
      Path path = new Path();
      path.moveTo(x1, y2);
      path.lineTo(x2, y2);
      addTo.addElement(new PathObj(clipBox, widget.getForeColor().intValue(), w, path,
          2, 1, null, null, null));
    } else if ((borderSt == 4)
        || (borderSt == 3)) {
      // Both bevel bands sit inside the outline stroke, so the corners are pulled in by w; bounds
      // (0,0,100,50) with w=2 give x1=2, y1=2, x2=97, y2=47.
      float w = widget.getBorderWidth();
      float x1 = bounds.x + w;
      float y1 = bounds.y + w;
      float x2 = bounds.x + bounds.width - 1 - w;
      float y2 = bounds.y + bounds.height - 1 - w;
      // Top left
      Path path = new Path();
      // Traces an L-shaped band w thick along the left and top edges; with the numbers above the
      // points are (2,47) (2,2) (97,2) (95,4) (4,4) (4,45).
      path.moveTo(x1, y2);
      path.lineTo(x1, y1);
      path.lineTo(x2, y1);
      path.lineTo(x2 - w, y1 + w);
      path.lineTo(x1 + w, y1 + w);
      path.lineTo(x1 + w, y2 - w);
      path.close();
      // Inset uses mid gray for the top-left band and beveled uses white, while the bottom-right
      // band gets the same light gray in both styles.
      int clr = 0;
      if (borderSt == 4) {
        clr = 0x808080;
      } else {
        clr = 0xFFFFFF;
      }
      // OR-ing in 0xFF000000 makes the colour fully opaque in the ARGB int.
      addTo.addElement(new PathObj(clipBox, 0xFF000000 | clr, w, path, 1,
          6, null, null, null));
      // Bottom right
      path = new Path();
      // The bottom and right band shares the corner diagonal from (x2,y1) to (x2 - w,y1 + w) with
      // the first band, so the two meet without a gap.
      path.moveTo(x1, y2);
      path.lineTo(x2, y2);
      path.lineTo(x2, y1);
      path.lineTo(x2 - w, y1 + w);
      path.lineTo(x2 - w, y2 - w);
      path.lineTo(x1 + w, y2 - w);
      path.close();
      clr = 0xC8C8C8;
      addTo.addElement(new PathObj(clipBox, 0xFF000000 | clr, w, path, 1,
          6, null, null, null));
    }
  }

  /**
   * Writes fill colour, stroke colour, line width, background rectangle, style decoration and
   * outline as PDF operators in that order, so later paint lands on top of the fill. Sizes from
   * getUserRect are divided by 100 before use.
   */
  protected void renderBorders(DataOutputStream publ_sGen) throws Exception {
    float w = widget.getUserBorderWidth();
    // fill
    PdfColor fillClr = widget.getFillColor();
    if (fillClr.isValid()) {
      publ_sGen.writeBytes(PdfUtils.renderColorOp(fillClr, false));
      publ_sGen.write('\n');
    }
    // stroke
    PdfColor clr = widget.getForeColor();
    if (clr.isValid()) {
      publ_sGen.writeBytes(PdfUtils.renderColorOp(clr, true));
      publ_sGen.write('\n');
    }
    // 1 is the PDF default line width, so the w operator is written only when the width differs.
    if (w != 1) {
      publ_sGen.writeBytes(PdfUtils.fltToNumberStr(w, 2));
      publ_sGen.writeBytes(" w\n");
    }
    XYRect r = widget.getUserRect();
    if (fillClr.isValid()) {
      publ_sGen.writeBytes("0 0 ");
      // The rectangle stores hundredths; intToFloatStr with divisor 100 turns a width of 10000
      // into 100.
      publ_sGen.writeBytes(PdfUtils.intToFloatStr(r.width, 4, 100));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.intToFloatStr(r.height, 4, 100));
      publ_sGen.writeBytes(" re\n");
      publ_sGen.writeBytes("f\n");
    }
    // border styles:
    int borderSt = widget.getBorderStyle();
    // Underline is one horizontal line at height halfW above the bottom (PDF y grows upward),
    // spanning the full width, so a stroke of the border width stays inside the box.
    if (borderSt == 5 && widget.getForeColor().isValid()) {
      float halfW = widget.getBorderWidth();
      halfW /= 2.0f;
      float x1 = r.width;
      x1 /= 100.0f;
      publ_sGen.writeBytes(PdfUtils.renderColorOp(widget.getForeColor(), false));
      publ_sGen.write('\n');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(0, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(halfW, 4));
      publ_sGen.writeBytes(" m\n");
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(x1, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(halfW, 4));
      publ_sGen.writeBytes(" l\n");
      publ_sGen.writeBytes("S\n");
    } else if ((borderSt == 4) || (borderSt == 3)) {
      // Top-left edge in the style color, bottom-right edge in light gray.
      w = widget.getUserBorderWidth();
      // x1 and y1 are the far corner pulled in by w; a 100x50 box with w=2 gives x1=98 and y1=48.
      float x1 = r.width;
      x1 /= 100.0f;
      x1 -= w;
      float y1 = r.height;
      y1 /= 100.0f;
      y1 -= w;
      int clr2 = 0;
      if (borderSt == 4) {
        clr2 = 0x808080;
      } else {
        clr2 = 0xFFFFFF;
      }
      publ_sGen.writeBytes(PdfUtils.renderColorOp(new PdfColor(0xFF000000 | clr2), false));
      publ_sGen.write('\n');
      // The first polygon is the left and top band, for the example (2,2) (2,48) (98,48) (96,46)
      // (4,46) (4,4), filled with f.
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w, 4));
      publ_sGen.writeBytes(" m\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(y1, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(x1, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(y1, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(x1 - w, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(y1 - w, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w + w, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(y1 - w, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w + w, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w + w, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes("f\n");

      clr2 = 0xC8C8C8;
      publ_sGen.writeBytes(PdfUtils.renderColorOp(new PdfColor(0xFF000000 | clr2), false));
      publ_sGen.write('\n');
      // The second polygon is the bottom and right band: (2,2) (98,2) (98,48) (96,46) (96,4) (4,4)
      // for the example.
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w, 4));
      publ_sGen.writeBytes(" m\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(x1, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(x1, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(y1, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(x1 - w, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(y1 - w, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(x1 - w, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w + w, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w + w, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToFloatStr(w + w, 4));
      publ_sGen.writeBytes(" l\n");

      publ_sGen.writeBytes("f\n");
    }
    // Without a valid stroke colour no outline is written, though the fill and bevel above are
    // already in the stream.
    if (!clr.isValid()) {
      return;
    }
    // The rectangle is inset by w/2 so a stroke of width w stays inside the box. A 100x50 box with
    // w = 2 gives "1 1 98 48 re".
    // The underline style gets no full rectangle, only the single line above.
    if (w != 0 && borderSt != 5) {
      float w2 = w / 2;
      publ_sGen.writeBytes(PdfUtils.fltToNumberStr(w2, 4));
      publ_sGen.write(' ');
      publ_sGen.writeBytes(PdfUtils.fltToNumberStr(w2, 4));
      publ_sGen.write(' ');
      // For a quarter-turn rotation width and height are swapped so the rectangle matches the
      // rotated box.
      if (widget.rotate == 90 || widget.rotate == 270 || widget.rotate == -90) {
        publ_sGen.writeBytes(PdfUtils.fltToNumberStr(r.height / 100.0f - w, 4));
        publ_sGen.write(' ');
        publ_sGen.writeBytes(PdfUtils.fltToNumberStr(r.width / 100.0f - w, 4));
      } else {
        publ_sGen.writeBytes(PdfUtils.fltToNumberStr(r.width / 100.0f - w, 4));
        publ_sGen.write(' ');
        publ_sGen.writeBytes(PdfUtils.fltToNumberStr(r.height / 100.0f - w, 4));
      }
      publ_sGen.writeBytes(" re\n");
      publ_sGen.writeBytes("S\n");
    }
  }

  /**
   * Builds the display list for the widget inside displBounds: fill first, then the outline, then
   * the style paths from renderBorderStyle, all clipped to displBounds.
   */
  public Vector<RenderObj> renderToObjects(XYRect displBounds, int pageNo, boolean scrollable) {
    Vector<RenderObj> ret = new Vector<RenderObj>();
    if (widget.getFillColor().isValid()) {
      Path path = new Path();
      // Right and bottom are the last pixel inside the bounds, hence the minus 1.
      path.addRect(displBounds.x, displBounds.y, displBounds.x + displBounds.width - 1, displBounds.y
          + displBounds.height - 1, Path.Direction.CW);
      path.close();
      ret.addElement(new PathObj(displBounds, widget.getFillColor().intValue(), 0, path, 1,
          4, null, null, null));
    }
    // Style 5 gets no outline, only the underline that renderBorderStyle adds.
    if (widget.getForeColor().isValid() && (widget.getBorderStyle() != 5)) {
      float w = widget.getBorderWidth();
      float w2 = w / 2.0f;
      // Inset by half the width so the stroke stays inside; bounds (10,20,100,50) with w=2 give
      // the rectangle (11,21) to (108,68).
      float x1 = displBounds.x + w2;
      float y1 = displBounds.y + w2;
      float x2 = displBounds.x + displBounds.width - 1 - w2;
      float y2 = displBounds.y + displBounds.height - 1 - w2;
      Path path = new Path();
      path.addRect(x1, y1, x2, y2, Path.Direction.CW);
      path.close();
      ret.addElement(new PathObj(displBounds, widget.getForeColor().intValue(), w, path,
          2, 4, null, null, null));
    }
    renderBorderStyle(displBounds, displBounds, ret);
    return ret;
  }
}
