package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Text box (7), typewriter (8) and callout (9) annotations: a framed box with text. The text is
 * laid out by TextBoxRenderer, which also gives the character places the in-place editor uses.
 * The fore colour is used for the frame and the text.
 */
public class PdfTextBoxAnnot extends PdfDrawingAnnot {

    public String fontName = "Helv";
    /** Font size in points. */
    public float fontSize = 12.0f;
    public PdfColor textColor;
    /** 0 left, 1 centred, 2 right aligned. */
    public int quadding;
    /** Set while the user types, so the box grows to fit the text instead of clipping it. */
    public boolean inserting;

    private TextBoxRenderer renderer;
    /** Fonts that get objects with this annotation's appearance, and the index within each. */
    private Vector<BaseFont> newFonts;
    private Vector<Integer> newFontRefIndexes;

    protected PdfTextBoxAnnot(int annotIndex, PDFDict dict, PDFRef ref, int pageNum, int subtype,
                              PdfAnnotList annotList) throws Exception {
        super(annotIndex, dict, ref, pageNum, subtype, annotList);
        Object obj = dict.lookup("/DA");
        if (obj instanceof PDFString) {
            DefaultAppearance da = new DefaultAppearance();
            da.parse(((PDFString) obj).str);
            if (da.fontName != null) {
                fontName = da.fontName;
            }
            // A missing, zero or negative size keeps the default of 12.
            if (da.fontSize != null && da.fontSize.floatValue() > 0) {
                fontSize = da.fontSize.floatValue();
            }
            // This may be null when /DA has no colour, in which case opaque black is used below.
            textColor = da.textColor;
        }
        obj = dict.lookup("/Q");
        if (obj instanceof Number) {
            quadding = ((Number) obj).intValue();
        }
        if (textColor == null) {
            textColor = new PdfColor(0xFF000000);
        }
    }

    protected PdfTextBoxAnnot(int type, String title, Vector rects, int pageNum, int fillColor,
                              String contents, int color, float borderWidth,
                              PdfAnnotList annotList) {
        super(type, title, rects, pageNum, fillColor, contents, color, borderWidth, annotList);
        // A new box draws its text in the fore colour.
        textColor = new PdfColor(color);
    }

    @Override
    public boolean isSupported() {
        // Callouts (9) are not supported, and hidden boxes are never supported either.
        return (flags & 2) == 0 && (type == 7 || type == 8);
    }

    /** The text layout of the box; rebuilt after changes of colour or font. */
    public final TextBoxRenderer getRenderer() {
        if (renderer == null) {
            renderer = (TextBoxRenderer) AnnotRenderer.createInstance(this);
            renderer.setDefaultFont();
        }
        return renderer;
    }

    /** Device rectangle the text is laid out in: inside the frame by twice its width. */
    public final XYRect getTextRect() {
        XYRect r = getDevRect();
        // The inset is twice the border width rounded up, e.g. 1.5 gives 3 on each side. Width and
        // height stay at least 1, so a small box still has a text area.
        int inset = (int) Math.ceil(getBorderWidth() * 2);
        return new XYRect(r.x + inset, r.y + inset, Math.max(1, r.width - 2 * inset),
                Math.max(1, r.height - 2 * inset));
    }

    @Override
    public Vector<RenderObj> createRenderObjs(XYRect rect, int index, boolean reflow) {
        return getRenderer().renderToObjects(rect, index, reflow);
    }

    @Override
    public void setContents(String contents) {
        super.setContents(contents);
        // Cached render objects are dropped so the new text is drawn.
        renderObjs = null;
    }

    @Override
    public void setForeColor(int color) {
        // The text follows the fore colour. The cached layout is dropped and rebuilt with it.
        textColor = new PdfColor(color);
        renderer = null;
        super.setForeColor(color);
    }

    @Override
    public void setBorderWidth(float width) {
        super.setBorderWidth(width);
        renderer = null;
    }

    // ------------------------------------------------------------------
    // writing
    // ------------------------------------------------------------------

    @Override
    public int getNumAppearanceRefs() {
        int n = super.getNumAppearanceRefs();
        // Fonts add refs only when there is an appearance stream. Each dirty font without a ref
        // needs getNumRefs more.
        if (n > 0) {
            for (BaseFont font : getRenderer().getFonts()) {
                if (font.isDirty() && font.getRef() == null) {
                    n += font.getNumRefs();
                }
            }
        }
        return n;
    }

    @Override
    public void setAppearanceRefs(PDFRef[] refs) {
        super.setAppearanceRefs(refs);
        newFonts = new Vector<BaseFont>();
        newFontRefIndexes = new Vector<Integer>();
        if (refs == null || refs.length <= 1) {
            return;
        }
        // New fonts get the refs after the appearance stream, in font order.
        int next = 1;
        for (BaseFont font : getRenderer().getFonts()) {
            if (font.isDirty() && font.getRef() == null) {
                for (int i = 0; i < font.getNumRefs() && next < refs.length; i++) {
                    font.addRef(refs[next++]);
                    // There is one entry per ref, so a font appears once for each of its refs.
                    newFonts.addElement(font);
                    newFontRefIndexes.addElement(i);
                }
            }
        }
    }

    @Override
    public byte[] writeSubObject(int index) throws Exception {
        if (index == 0) {
            return super.writeSubObject(0);
        }
        // Sub-object n is ref index newFontRefIndexes[n - 1] of font newFonts[n - 1].
        // setAppearanceRefs must have run before this.
        BaseFont font = newFonts.elementAt(index - 1);
        return font.renderToBytes(newFontRefIndexes.elementAt(index - 1));
    }

    /** Fonts written with this appearance lose their pending refs when the save is dropped. */
    final void clearNewFontRefs() {
        if (newFonts != null) {
            for (BaseFont font : newFonts) {
                // Fonts already saved keep their refs.
                if (font.isDirty()) {
                    font.clearRefs();
                }
            }
            newFonts = null;
        }
    }

    final void markFontsSaved() {
        if (newFonts != null) {
            for (BaseFont font : newFonts) {
                font.setDirty(false);
            }
            newFonts = null;
        }
    }

    @Override
    protected void writeAppearanceResources(DataOutputStream out) throws Exception {
        super.writeAppearanceResources(out);
        out.writeBytes("/Font<<");
        for (BaseFont font : getRenderer().getFonts()) {
            PDFRef fontRef = font.getRef();
            // Fonts without a ref are left out, so setAppearanceRefs must run before this method.
            if (fontRef != null) {
                out.writeBytes("/" + font.getRsrcName() + " " + fontRef.num + " " + fontRef.gen
                        + " R");
            }
        }
        out.writeBytes(">>");
    }

    @Override
    protected void writeDictEntries(DataOutputStream out) throws Exception {
        super.writeDictEntries(out);
        out.writeBytes("/DA");
        ectx.writePdfString("/" + fontName + " " + fltToNumberString(fontSize, 2) + " Tf "
                + PdfUtils.formatColorOp(textColor, true), out);
        // 0 means left alignment, the PDF default, so it is left out.
        if (quadding != 0) {
            out.writeBytes("/Q " + quadding);
        }
        if (type == 8) {
            out.writeBytes("/IT/FreeTextTypeWriter");
        }
    }
}
