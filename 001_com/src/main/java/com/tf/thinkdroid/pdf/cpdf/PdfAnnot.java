package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.XRef;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * One annotation of a page, read from the document or added by the user.
 *
 * Two numbering schemes are used. The type is what the viewer shows and edits: 1 note, 2
 * highlight, 3 underline, 4 cross-out, 5 squiggly, 6 replace, 7 text box, 8 typewriter, 9
 * callout, 10 line, 11 arrow, 12 rectangle, 13 oval, 14 cloud, 15 polygon, 16 polyline, 17
 * stamp, 18 pencil, 21 form widget, 0 anything else. The subtype is the position of the PDF
 * /Subtype name in SUBTYPE_NAMES (1 Text ... 15 Ink ... 20 Widget), 0 when unknown.
 *
 * Geometry is kept in two spaces: the user rect in hundredths of a point in PDF space (y up), and
 * the device rect in the 300 dpi page space that the render objects use (y down). Either is
 * rebuilt from the other through the page CTM once the page has been laid out.
 *
 * This class itself handles notes and text markup; drawings, text boxes and widgets are
 * subclasses.
 */
public class PdfAnnot {

    /** PDF annotation subtypes, indexed by subtype code. */
    static final String[] SUBTYPE_NAMES = {
        null, "Text", "Link", "FreeText", "Line", "Square", "Circle", "Polygon", "PolyLine",
        "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp", "Caret", "Ink", "Popup",
        "FileAttachment", "Sound", "Movie", "Widget", "Screen", "PrinterMark", "TrapNet",
        "Watermark", "3D"
    };

    /** 300 device units per inch over 72 points per inch. */
    static final float DEV_PER_POINT = 300.0f / 72.0f;

    /** Side of a note icon in device units (24 points). */
    static final int NOTE_SIZE = 100;

    /** Keys of a loaded dictionary that are copied unchanged when the annotation is rewritten. */
    private static final String[] PASS_THROUGH_KEYS = {
        "/P", "/T", "/NM", "/Popup", "/IRT", "/RC", "/StructParent", "/CreationDate"
    };

    protected int type;
    protected int subtype;
    protected int pageNum;
    public PdfAnnotList annotList;

    /** Text of the annotation; never null. */
    public String contents = "";
    /** Short description, e.g. the marked text or "Sticky note"; may be null. */
    public String subject;

    protected PdfColor color;
    protected PdfColor interiorColor;
    /** Border width in points. */
    protected float borderWidth = 1.0f;
    /** 1 solid, 2 dashed, 3 beveled, 4 inset, 5 underline. */
    protected int borderStyle = 1;
    protected int flags;
    protected int rotate;
    /** Opacity in percent; 100 is opaque. */
    protected int opacity = 100;

    protected XYRect userRect;
    protected XYRect devRect;
    /** Text markup areas in device space. */
    protected Vector<XYRect> devRects;
    /** Writing mode of each text markup area; 1 marks vertical text. */
    protected Vector<Integer> wModes;
    /** Text markup quadrilaterals as read, in points. */
    protected float[] quadPoints;
    protected Vector<XYRect> reflowRects;

    protected Vector<RenderObj> renderObjs;

    /** Object of the annotation; null for a new one until it is saved. */
    protected PDFRef ref;
    protected PDFDict dict;
    protected EncryptionContext ectx;
    /** Position in the page's /Annots array; -1 for a new annotation. */
    protected int annotIndex = -1;

    /** Changed since it was loaded or last saved. */
    protected boolean dirty;
    /** The object number was handed out by a save that has not been committed. */
    boolean newRef;
    /**
     * The ref and context to go back to if the save that gave the new ref does not commit.
     */
    private PDFRef prevRef;
    private EncryptionContext prevEctx;
    /**
     * Milliseconds since the epoch. 0 means not set, and the write then uses the current time.
     */
    protected long modDate;
    /**
     * Objects handed out for the appearance stream; index 0 is the normal appearance.
     */
    private PDFRef[] apRefs;

    /**
     * Reads an annotation dictionary of the page. An annotation without a usable /Rect is
     * rejected.
     */
    protected PdfAnnot(int annotIndex, PDFDict dict, PDFRef ref, int pageNum, int subtype,
                       PdfAnnotList annotList) throws Exception {
        this.annotIndex = annotIndex;
        this.dict = dict;
        this.ref = ref;
        this.pageNum = pageNum;
        this.subtype = subtype;
        this.annotList = annotList;
        this.type = getType(subtype);
        if (ref != null) {
            // The context is tied to this object's number and generation.
            this.ectx = new EncryptionContext(dict.getXRef(), ref.num, ref.gen);
        }

        // Throws for a missing or malformed /Rect, which rejects the whole annotation.
        userRect = parseRect(dict, "/Rect");

        String s = textValue(dict.lookup("/Contents"));
        contents = (s != null) ? s : "";
        subject = textValue(dict.lookup("/Subj"));

        Object obj = dict.lookup("/F");
        if (obj instanceof Number) {
            flags = ((Number) obj).intValue();
        }
        color = parseColor(dict.lookup("/C"));
        interiorColor = parseColor(dict.lookup("/IC"));
        obj = dict.lookup("/CA");
        if (obj instanceof Number) {
            // /CA runs from 0 to 1 and is rounded to percent: 0.456 gives 46.
            opacity = (int) (((Number) obj).floatValue() * 100 + 0.5f);
        }
        obj = dict.lookup("/Rotate");
        if (obj instanceof Number) {
            rotate = ((Number) obj).intValue();
        }

        // /BS takes precedence over the older /Border array [h v w].
        obj = dict.lookup("/BS");
        if (obj instanceof PDFDict) {
            PDFDict bs = (PDFDict) obj;
            obj = bs.lookup("/W");
            if (obj instanceof Number) {
                borderWidth = ((Number) obj).floatValue();
            }
            obj = bs.lookup("/S");
            if ("/D".equals(obj)) {
                borderStyle = 2;
            } else if ("/B".equals(obj)) {
                borderStyle = 3;
            } else if ("/I".equals(obj)) {
                borderStyle = 4;
            } else if ("/U".equals(obj)) {
                borderStyle = 5;
            }
        } else {
            obj = dict.lookup("/Border");
            if (obj instanceof PDFArray && ((PDFArray) obj).v.size() >= 3
                    && ((PDFArray) obj).get(2) instanceof Number) {
                borderWidth = ((Number) ((PDFArray) obj).get(2)).floatValue();
            }
        }

        obj = dict.lookup("/QuadPoints");
        if (obj instanceof PDFArray) {
            PDFArray qp = (PDFArray) obj;
            // Rounded down to whole quadrilaterals of eight numbers, so 19 entries give 16.
            // Entries that are not numbers read as 0.
            int n = qp.v.size() / 8 * 8;
            quadPoints = new float[n];
            for (int i = 0; i < n; i++) {
                Object o = qp.get(i);
                quadPoints[i] = (o instanceof Number) ? ((Number) o).floatValue() : 0;
            }
        }

        // Variants that share a subtype
        if (subtype == 3) {
            // Typewriter is tested first, so it wins over a /CL callout line.
            obj = dict.lookup("/IT");
            if ("/FreeTextTypeWriter".equals(obj)) {
                type = 8;
            } else if ("/FreeTextCallout".equals(obj) || dict.lookup("/CL") instanceof PDFArray) {
                type = 9;
            }
        } else if (subtype == 4) {
            obj = dict.lookup("/LE");
            if (obj instanceof PDFArray) {
                // An arrow at either end makes the line an arrow.
                for (Object e : ((PDFArray) obj).v) {
                    if ("/OpenArrow".equals(e) || "/ClosedArrow".equals(e)) {
                        type = 11;
                    }
                }
            }
        } else if (subtype == 7) {
            obj = dict.lookup("/BE");
            if (obj instanceof PDFDict && "/C".equals(((PDFDict) obj).lookup("/S"))) {
                type = 14;
            }
        } else if (subtype == 12 && dict.lookup("/IRT") != null) {
            // a cross-out that replies to a caret marks replaced text
            type = 6;
        }
    }

    /**
     * A new annotation made by the user: a note at a point, or text markup over the given device
     * rectangles.
     */
    protected PdfAnnot(int type, String title, String contents, Vector rects,
                       Vector<Integer> wModes, int pageNum, int color, float borderWidth,
                       PdfAnnotList annotList) {
        this(type, title, contents, pageNum, color, borderWidth, annotList);
        // A note uses only the corner of the first rect and is always NOTE_SIZE square. An empty
        // rects vector throws.
        if (type == 1) {
            XYRect p = (XYRect) rects.elementAt(0);
            devRect = new XYRect(p.x, p.y, NOTE_SIZE, NOTE_SIZE);
        } else {
            devRects = new Vector<XYRect>(rects.size());
            for (Object r : rects) {
                // Each area is normalised, and devRect is the union of all of them.
                XYRect rect = makeScalarRect((XYRect) r);
                devRects.addElement(rect);
                if (devRect == null) {
                    devRect = new XYRect(rect);
                } else {
                    devRect.union(rect);
                }
            }
            // Entries line up with rects by index and are kept as given.
            this.wModes = wModes;
        }
    }

    /** Fields shared by every annotation the user adds. */
    protected PdfAnnot(int type, String title, String contents, int pageNum, int color,
                       float borderWidth, PdfAnnotList annotList) {
        this.type = type;
        this.subtype = getSubtype(type);
        this.subject = title;
        this.contents = (contents != null) ? contents : "";
        this.pageNum = pageNum;
        this.color = new PdfColor(color);
        this.borderWidth = borderWidth;
        this.annotList = annotList;
        // Print
        this.flags = 4;
        // A new annotation starts dirty, so the next save writes it. It has no ref until then.
        this.dirty = true;
        this.modDate = System.currentTimeMillis();
    }

    /**
     * Makes the annotation for what the user selected: rects holds device rectangles (one point
     * for a note, the marked text for text markup, the dragged box or line for drawings) or, for
     * the pencil, strokes of XYPoint. annotData is the fill colour of text boxes and drawings.
     */
    public static PdfAnnot createInstance(int type, String title, String contents, Vector rects,
                                          Vector<Integer> wModes, int pageNum, int color,
                                          int annotData, float borderWidth,
                                          PdfAnnotList annotList) {
        // Types not listed here, notes and text markup, are built by this class.
        switch (type) {
        case 7:
        case 8:
        case 9:
            return new PdfTextBoxAnnot(type, title, rects, pageNum, annotData, contents, color,
                    borderWidth, annotList);
        case 18:
            return new PdfInkAnnot(type, title, rects, pageNum, annotData, contents, color,
                    borderWidth, annotList);
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
            return new PdfDrawingAnnot(type, title, rects, pageNum, annotData, contents, color,
                    borderWidth, annotList);
        default:
            return new PdfAnnot(type, title, contents, rects, wModes, pageNum, color,
                    borderWidth, annotList);
        }
    }

    // ------------------------------------------------------------------
    // number formatting for content streams
    // ------------------------------------------------------------------

    static String fltToFloatString(float value, int precision) {
        return PdfUtils.fltToFloatStr(value, precision);
    }

    static String fltToNumberString(float value, int precision) {
        return PdfUtils.fltToNumberStr(value, precision);
    }

    static String intToFloatString(int value, int precision, int scale) {
        return PdfUtils.intToFloatStr(value, precision, scale);
    }

    static String intToNumberString(int value, int precision, int scale) {
        return PdfUtils.intToNumberStr(value, precision, scale);
    }

    // ------------------------------------------------------------------
    // reading helpers
    // ------------------------------------------------------------------

    static String textValue(Object obj) {
        if (obj instanceof PDFString) {
            return PdfUtils.decodeText(((PDFString) obj).str);
        }
        return null;
    }

    /**
     * An empty array means no colour; one entry is grey, three RGB and four CMYK. A missing entry
     * gives null.
     */
    static PdfColor parseColor(Object obj) {
        // A missing entry gives null, so the getters fall back to PdfColor(0).
        if (!(obj instanceof PDFArray)) {
            return null;
        }
        PDFArray arr = (PDFArray) obj;
        int n = arr.v.size();
        float[] c = new float[n];
        for (int i = 0; i < n; i++) {
            Object o = arr.get(i);
            c[i] = (o instanceof Number) ? ((Number) o).floatValue() : 0;
        }
        switch (n) {
        case 1:
            return new PdfColor(c[0], c[0], c[0]);
        case 3:
            return new PdfColor(c[0], c[1], c[2]);
        case 4:
            // CMYK to RGB, each channel is (1 - c)(1 - k): C 0.2 with K 0.5 gives red 0.4.
            return new PdfColor((1 - c[0]) * (1 - c[3]), (1 - c[1]) * (1 - c[3]),
                    (1 - c[2]) * (1 - c[3]));
        default:
            // Other lengths, the empty array among them, give PdfColor(0).
            return new PdfColor(0);
        }
    }

    /** Reads a rectangle array in points into a normalised rect in hundredths of a point. */
    protected XYRect parseRect(PDFDict properties, String key) throws Exception {
        Object obj = properties.lookup(key);
        if (!(obj instanceof PDFArray) || ((PDFArray) obj).v.size() != 4) {
            throw new Exception("Malformed " + key + " array");
        }
        PDFArray arr = (PDFArray) obj;
        float[] v = new float[4];
        for (int i = 0; i < 4; i++) {
            Object o = arr.get(i);
            if (!(o instanceof Number)) {
                throw new Exception("Malformed " + key + " array");
            }
            v[i] = ((Number) o).floatValue();
        }
        // Points times 100, rounded: 72.456 pt becomes 7246.
        int x1 = Math.round(v[0] * 100);
        int y1 = Math.round(v[1] * 100);
        int x2 = Math.round(v[2] * 100);
        int y2 = Math.round(v[3] * 100);
        // Corners may come in either order; normalising puts x and y at the lower left.
        return makeScalarRect(new XYRect(x1, y1, x2 - x1, y2 - y1));
    }

    /** The same rectangle with non-negative width and height. */
    protected static XYRect makeScalarRect(XYRect rect) {
        XYRect r = new XYRect(rect);
        // x 50 with width -20 becomes x 30 with width 20.
        if (r.width < 0) {
            r.x += r.width;
            r.width = -r.width;
        }
        if (r.height < 0) {
            r.y += r.height;
            r.height = -r.height;
        }
        return r;
    }

    /** Device rectangle around a shape's bounds, widened by half the line width plus a pixel. */
    protected static XYRect createClipBox(float left, float top, float right, float bottom,
                                          float lineWidth) {
        // A line width of 4 widens each side by 3, so bounds 10 to 20 give 7 to 23.
        float half = lineWidth / 2 + 1;
        int x1 = (int) Math.floor(Math.min(left, right) - half);
        int y1 = (int) Math.floor(Math.min(top, bottom) - half);
        int x2 = (int) Math.ceil(Math.max(left, right) + half);
        int y2 = (int) Math.ceil(Math.max(top, bottom) + half);
        return new XYRect(x1, y1, x2 - x1, y2 - y1);
    }

    // ------------------------------------------------------------------
    // subtype table
    // ------------------------------------------------------------------

    /** The annotation type for a subtype code. */
    protected int getType(int subtype) {
        switch (subtype) {
        case 1: return 1;
        case 3: return 7;
        case 4: return 10;
        case 5: return 12;
        case 6: return 13;
        case 7: return 15;
        case 8: return 16;
        case 9: return 2;
        case 10: return 3;
        case 11: return 5;
        case 12: return 4;
        case 13: return 17;
        case 14: return 6;
        case 15: return 18;
        case 20: return 21;
        default: return 0;
        }
    }

    /** The subtype code written for an annotation type. */
    protected int getSubtype(int type) {
        switch (type) {
        case 1: return 1;
        case 2: return 9;
        case 3: return 10;
        case 4: return 12;
        case 5: return 11;
        case 6: return 14;
        case 7:
        case 8:
        case 9: return 3;
        case 10:
        case 11: return 4;
        case 12: return 5;
        case 13: return 6;
        case 14:
        case 15: return 7;
        case 16: return 8;
        case 17: return 13;
        case 18: return 15;
        case 21: return 20;
        // Types without a subtype keep the current one, so an unknown annotation is written back
        // under its own name.
        default: return subtype;
        }
    }

    protected String getSubtypeName() {
        int st = getSubtype(type);
        // Subtype 0, or one out of range, is written as Text.
        return (st > 0 && st < SUBTYPE_NAMES.length) ? SUBTYPE_NAMES[st] : "Text";
    }

    // ------------------------------------------------------------------
    // properties
    // ------------------------------------------------------------------

    public final int getType() {
        return type;
    }

    public final int getPageNum() {
        return pageNum;
    }

    public final PDFRef getRef() {
        return ref;
    }

    public final EncryptionContext getEctx() {
        return ectx;
    }

    public final PdfColor getForeColor() {
        return (color != null) ? color : new PdfColor(0);
    }

    public PdfColor getFillColor() {
        return (interiorColor != null) ? interiorColor : new PdfColor(0);
    }

    /** Border width in whole device units. */
    public final int getBorderWidth() {
        // Points to device units, rounded: 1 pt is 4.17, which gives 4.
        return (int) (borderWidth * DEV_PER_POINT + 0.5f);
    }

    /** Border width in points. */
    public final float getUserBorderWidth() {
        return borderWidth;
    }

    public final int getBorderStyle() {
        return borderStyle;
    }

    public final int getOpacity() {
        return opacity;
    }

    public final int getRotate() {
        return rotate;
    }

    public final boolean isDirty() {
        return dirty;
    }

    /** Notes, text markup and drawings can be edited; widgets, links and others cannot. */
    public boolean isSupported() {
        // Flag value 2 is the PDF Hidden flag. Hidden annotations, and types outside 1 to 6, fail
        // this test.
        return (flags & 2) == 0 && type >= 1 && type <= 6;
    }

    public boolean isFormField() {
        return false;
    }

    /** Markup annotations in the PDF sense: everything but widgets and unknown kinds. */
    public final boolean isMarkup() {
        return type != 0 && type != 21;
    }

    public final boolean isTextMarkup() {
        return type >= 2 && type <= 6;
    }

    public final boolean isDrawing() {
        return (type >= 10 && type <= 16) || type == 18;
    }

    // ------------------------------------------------------------------
    // changes
    // ------------------------------------------------------------------

    /** Marks the annotation changed; its render objects are rebuilt when next asked for. */
    protected final void changed() {
        dirty = true;
        modDate = System.currentTimeMillis();
        // Dropping the render objects makes getRenderObjs rebuild them.
        renderObjs = null;
    }

    public void setContents(String contents) {
        this.contents = (contents != null) ? contents : "";
        // Contents are not drawn, so a text change keeps the render objects.
        dirty = true;
        modDate = System.currentTimeMillis();
    }

    public void setForeColor(int color) {
        this.color = new PdfColor(color);
        changed();
    }

    public void setFillColor(int color) {
        this.interiorColor = new PdfColor(color);
        changed();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        changed();
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    // ------------------------------------------------------------------
    // geometry
    // ------------------------------------------------------------------

    private CpdfRender render() {
        return annotList.getPdfRender();
    }

    protected final boolean hasCTM() {
        CpdfRender r = render();
        // Without a page cache or a CTM for the page, device geometry cannot be computed yet.
        return r != null && r.pageCache != null && r.hasCTM(pageNum);
    }

    protected final XYRect cvtUserToDevRect(XYRect u) {
        CpdfRender r = render();
        XYPoint p1 = r.cvtScaledUserToDev(u.x, u.y, pageNum);
        XYPoint p2 = r.cvtScaledUserToDev(u.x + u.width, u.y + u.height, pageNum);
        // Both corners are converted and the result normalised, because y flips between the two
        // spaces.
        return makeScalarRect(new XYRect(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y));
    }

    protected final XYRect cvtDevToUserRect(XYRect d) {
        CpdfRender r = render();
        XYPoint p1 = r.cvtDevToScaledUser(d.x, d.y, pageNum);
        XYPoint p2 = r.cvtDevToScaledUser(d.x + d.width, d.y + d.height, pageNum);
        return makeScalarRect(new XYRect(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y));
    }

    /** The device rectangle; null while the page has not been laid out. */
    public final XYRect getDevRect() {
        // Computed once the page has a CTM, then cached. setDevRect clears userRect so the two
        // cannot disagree.
        if (devRect == null && userRect != null && hasCTM()) {
            devRect = cvtUserToDevRect(userRect);
        }
        return devRect;
    }

    /** Moves or resizes the annotation to the given device rectangle. */
    public void setDevRect(XYRect devRect) {
        XYRect r = makeScalarRect(devRect);
        XYRect old = getDevRect();
        if (devRects != null && old != null) {
            // text markup areas follow the move
            for (XYRect rect : devRects) {
                // Every area moves by the offset of the bounding rect: old x 100 and new x 130
                // move each area by 30. old is read before devRect is replaced.
                rect.translate(r.x - old.x, r.y - old.y);
            }
            // Without quad points, the write rebuilds them from the moved areas.
            quadPoints = null;
        }
        this.devRect = r;
        this.userRect = null;
        changed();
    }

    /** Takes a new device rectangle while the annotation is being laid out, keeping the rest. */
    public final void assignDevRect(XYRect devRect) {
        // Unlike setDevRect, this keeps the text areas and the render objects.
        this.devRect = devRect;
        this.userRect = null;
        dirty = true;
    }

    /** The text markup areas, or the device rectangle for other annotations. */
    public Vector<XYRect> getDevRects() {
        if (devRects == null && quadPoints != null && hasCTM()) {
            CpdfRender r = render();
            devRects = new Vector<XYRect>();
            // Each quadrilateral becomes the device bounding box of its four corners, whatever
            // their order or rotation.
            for (int i = 0; i + 8 <= quadPoints.length; i += 8) {
                float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
                float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
                for (int j = 0; j < 8; j += 2) {
                    XYPoint p = r.cvtUserToDev(quadPoints[i + j], quadPoints[i + j + 1], pageNum);
                    minX = Math.min(minX, p.x);
                    minY = Math.min(minY, p.y);
                    maxX = Math.max(maxX, p.x);
                    maxY = Math.max(maxY, p.y);
                }
                // Truncated to whole device units.
                devRects.addElement(new XYRect((int) minX, (int) minY, (int) (maxX - minX),
                        (int) (maxY - minY)));
            }
        }
        if (devRects != null && !devRects.isEmpty()) {
            return devRects;
        }
        // Without markup areas this is a one-element vector with the device rect, or an empty one
        // before layout.
        Vector<XYRect> rects = new Vector<XYRect>(1);
        XYRect r = getDevRect();
        if (r != null) {
            rects.addElement(r);
        }
        return rects;
    }

    /** The rectangle in hundredths of a point, PDF space. */
    public XYRect getUserRect() {
        if (userRect == null && devRect != null) {
            userRect = cvtDevToUserRect(devRect);
        }
        // Callers get a copy, so changing it does not move the annotation.
        return (userRect != null) ? new XYRect(userRect) : null;
    }

    /** The top left corner in hundredths of a point, where the viewer goes for this comment. */
    public final XYPoint getUserPoint() {
        XYRect r = getUserRect();
        // PDF y grows upwards, so the top is y + height. Without a rect this is the origin.
        return (r != null) ? new XYPoint(r.x, r.y + r.height) : new XYPoint();
    }

    public final Vector<XYRect> getReflowRects() {
        return (reflowRects != null) ? reflowRects : new Vector<XYRect>();
    }

    public final void setReflowRects(Vector<XYRect> rects) {
        reflowRects = rects;
    }

    /** Hit test at a device point; in read mode against the reflowed places. */
    public boolean contains(int x, int y, boolean readMode) {
        if (readMode) {
            for (XYRect r : getReflowRects()) {
                if (r.contains(x, y)) {
                    return true;
                }
            }
            return false;
        }
        if (isTextMarkup()) {
            for (XYRect r : getDevRects()) {
                if (r.contains(x, y)) {
                    return true;
                }
            }
            return false;
        }
        XYRect r = getDevRect();
        return r != null && r.contains(x, y);
    }

    // ------------------------------------------------------------------
    // rendering
    // ------------------------------------------------------------------

    /** The objects that draw the annotation, built when first asked for. */
    public final Vector<RenderObj> getRenderObjs() {
        if (renderObjs == null && isSupported()) {
            createRenderObjs();
        }
        // Unsupported annotations without page objects get an empty vector, never null.
        if (renderObjs == null) {
            renderObjs = new Vector<RenderObj>();
        }
        return renderObjs;
    }

    /** Objects drawn for the annotation's own appearance when the page was rendered. */
    final void setPageRenderObjs(Vector<RenderObj> objs) {
        // Page render objects are taken only for an unchanged annotation that has none of its own.
        // For a supported annotation, an empty list from the page leaves renderObjs null, so it
        // gets drawn here.
        if (!dirty && (renderObjs == null || renderObjs.isEmpty())) {
            renderObjs = (objs.isEmpty() && isSupported()) ? null : objs;
        }
    }

    /** Rebuilds the render objects from the annotation's current state. */
    public void createRenderObjs() {
        XYRect r = getDevRect();
        if (r != null) {
            renderObjs = createRenderObjs(r, 0, false);
        }
    }

    /**
     * Builds the objects that draw the annotation. When reflow is set only the given area is drawn
     * (rect is one reflowed place of the marked text, index its number); otherwise every area.
     */
    public Vector<RenderObj> createRenderObjs(XYRect rect, int index, boolean reflow) {
        Vector<RenderObj> objs = new Vector<RenderObj>();
        int argb = getForeColor().intValue();
        if (type == 1) {
            addNoteIcon(objs, rect, argb);
        } else if (isTextMarkup()) {
            if (reflow) {
                addMarkup(objs, rect, argb, wMode(index));
            } else {
                Vector<XYRect> rects = getDevRects();
                for (int i = 0; i < rects.size(); i++) {
                    addMarkup(objs, rects.elementAt(i), argb, wMode(i));
                }
            }
        }
        return objs;
    }

    private int wMode(int index) {
        return (wModes != null && index < wModes.size() && wModes.elementAt(index) != null)
                ? wModes.elementAt(index).intValue() : 0;
    }

    private void setOpacity(RenderObj obj) {
        if (opacity != 100) {
            obj.setFillOpacity(opacity / 100.0);
            obj.setBlendMode(0);
        }
    }

    /** A filled square with a dark border and three text lines, like a sticky note. */
    private void addNoteIcon(Vector<RenderObj> objs, XYRect r, int argb) {
        Path box = new Path();
        box.addRect(r.x, r.y, r.x + r.width, r.y + r.height, Path.Direction.CW);
        PathObj fill = new PathObj(r, argb, 2.0f, box, 1, 4, null, null, null);
        setOpacity(fill);
        objs.addElement(fill);
        objs.addElement(new PathObj(r, 0xFF404040, 3.0f, box, 2, 4, null, null, null));
        Path lines = new Path();
        for (int i = 1; i <= 3; i++) {
            // Lines at a quarter, half and three quarters of the height, from a fifth to four
            // fifths of the width.
            float y = r.y + r.height * i / 4.0f;
            lines.moveTo(r.x + r.width / 5.0f, y);
            lines.lineTo(r.x + r.width * 4 / 5.0f, y);
        }
        objs.addElement(new PathObj(r, 0xFF404040, 3.0f, lines, 2, 6, null, null, null));
    }

    private void addMarkup(Vector<RenderObj> objs, XYRect r, int argb, int wMode) {
        boolean vertical = wMode == 1;
        // line thickness grows with the text size, at least one device unit
        float lw = Math.max(1.0f, (vertical ? r.width : r.height) / 14.0f);
        Path path = new Path();
        PathObj obj;
        if (type == 2) {
            path.addRect(r.x, r.y, r.x + r.width, r.y + r.height, Path.Direction.CW);
            obj = new PathObj(r, argb, 0.0f, path, 1, 4, null, null, null);
            // multiply, so the text under the highlight stays visible
            obj.setBlendMode(1);
        } else if (type == 5) {
            // squiggly: a zigzag under the text (right of it for vertical text)
            float step = Math.max(2.0f, lw * 2);
            if (vertical) {
                float x = r.x + r.width - step;
                path.moveTo(x, r.y);
                boolean out = true;
                // The loop stops at the last whole step inside the rect, so the zigzag may end
                // short of the far edge.
                for (float y = r.y + step; y <= r.y + r.height; y += step, out = !out) {
                    path.lineTo(out ? x + step : x, y);
                }
            } else {
                float y = r.y + r.height - step;
                path.moveTo(r.x, y);
                boolean down = true;
                for (float x = r.x + step; x <= r.x + r.width; x += step, down = !down) {
                    path.lineTo(x, down ? y + step : y);
                }
            }
            obj = new PathObj(r, argb, lw, path, 2, 2, null, null, null);
        } else {
            // underline at the foot (the right side of vertical text); cross-out through the middle
            boolean strike = type == 4 || type == 6;
            if (vertical) {
                float x = strike ? r.x + r.width / 2.0f : r.x + r.width - lw / 2;
                path.moveTo(x, r.y);
                path.lineTo(x, r.y + r.height);
            } else {
                float y = strike ? r.y + r.height / 2.0f : r.y + r.height - lw / 2;
                path.moveTo(r.x, y);
                path.lineTo(r.x + r.width, y);
            }
            obj = new PathObj(r, argb, lw, path, 2, 1, null, null, null);
        }
        // Highlights skip setOpacity, which would replace their multiply blend mode.
        if (type != 2) {
            setOpacity(obj);
        }
        objs.addElement(obj);
    }

    // ------------------------------------------------------------------
    // writing
    // ------------------------------------------------------------------

    /** Gives a new annotation its object; called by the writer before anything is written. */
    public final void setRef(PDFRef ref, EncryptionContext ectx) {
        // On a retried save the first saved ref and context are kept, so clearNewRef goes back to
        // the document's object and not to one from a failed save.
        if (!newRef) {
            prevRef = this.ref;
            prevEctx = this.ectx;
        }
        this.ref = ref;
        this.ectx = ectx;
        this.newRef = true;
    }

    /** Forgets an object number handed out by a save that did not go through. */
    final void clearNewRef() {
        if (newRef) {
            newRef = false;
            ref = prevRef;
            ectx = prevEctx;
        }
        // Appearance objects are dropped either way.
        apRefs = null;
    }

    /** The annotation and its objects are now part of the document. */
    final void markSaved() {
        newRef = false;
        dirty = false;
        apRefs = null;
    }

    /** The appearance content stream, or null when the annotation has none of its own. */
    protected String createAppearanceStream() {
        XYRect u = getUserRect();
        if (u == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        PdfColor c = getForeColor();
        if (type == 1) {
            // Fill in the note colour with a dark grey stroke. 0.72 pt is 3 device units at 300
            // dpi, as in addNoteIcon.
            buf.append(c.toString()).append(" rg 0.25 0.25 0.25 RG 0.72 w\n");
            appendRect(buf, u).append(" re B\n");
            for (int i = 1; i <= 3; i++) {
                // PDF y grows upwards, so line i sits (4 - i) quarters of the height above the
                // bottom. These are the same places addNoteIcon draws.
                float y = (u.y + u.height * (4 - i) / 4.0f) / 100;
                buf.append(fltToNumberString((u.x + u.width / 5.0f) / 100, 2)).append(' ')
                   .append(fltToNumberString(y, 2)).append(" m ")
                   .append(fltToNumberString((u.x + u.width * 4 / 5.0f) / 100, 2)).append(' ')
                   .append(fltToNumberString(y, 2)).append(" l S\n");
            }
            return buf.toString();
        }
        if (!isTextMarkup()) {
            return null;
        }
        // /R0 is defined by writeAppearanceResources under the same test, so the two conditions
        // must stay the same.
        if (type == 2 || opacity != 100) {
            buf.append("/R0 gs\n");
        }
        buf.append(c.toString()).append(type == 2 ? " rg\n" : " RG\n");
        for (XYRect d : getDevRects()) {
            XYRect r = cvtDevToUserRect(d);
            if (type == 2) {
                appendRect(buf, r).append(" re f\n");
            } else {
                // Width follows the text height, at least half a point: 1400 hundredths (14 pt)
                // gives 1 pt, the same ratio as addMarkup.
                float lw = Math.max(0.5f, r.height / 1400.0f);
                // Cross-outs and replacements go through the middle; other marks sit half a line
                // width above the bottom.
                float y = (type == 4 || type == 6) ? (r.y + r.height / 2.0f) / 100
                        : r.y / 100.0f + lw / 2;
                buf.append(fltToNumberString(lw, 2)).append(" w ")
                   .append(intToNumberString(r.x, 2, 100)).append(' ')
                   .append(fltToNumberString(y, 2)).append(" m ")
                   .append(intToNumberString(r.x + r.width, 2, 100)).append(' ')
                   .append(fltToNumberString(y, 2)).append(" l S\n");
            }
        }
        return buf.toString();
    }

    private static StringBuffer appendRect(StringBuffer buf, XYRect r) {
        return buf.append(intToNumberString(r.x, 2, 100)).append(' ')
                  .append(intToNumberString(r.y, 2, 100)).append(' ')
                  .append(intToNumberString(r.width, 2, 100)).append(' ')
                  .append(intToNumberString(r.height, 2, 100));
    }

    /** Objects the annotation needs beside its dictionary: its appearance stream. */
    public int getNumAppearanceRefs() {
        // Only a changed, supported annotation with a stream of its own needs the object. The
        // stream is built here just for this test.
        return (dirty && isSupported() && createAppearanceStream() != null) ? 1 : 0;
    }

    public PDFRef[] getAppearanceRefs() {
        return apRefs;
    }

    public void setAppearanceRefs(PDFRef[] refs) {
        // An empty array is kept as null, so no /AP is written.
        apRefs = (refs != null && refs.length != 0) ? refs : null;
    }

    /** Existing objects the annotation rewrites; none for plain annotations. */
    public PDFRef[] getModifiedRefs() {
        return null;
    }

    public byte[] writeModifiedObject(int index) throws Exception {
        return null;
    }

    /** Writes the resource entries of the appearance stream. */
    protected void writeAppearanceResources(DataOutputStream out) throws Exception {
        if (type == 2 || opacity != 100) {
            out.writeBytes("/ExtGState<</R0<<");
            // Percent back to 0 to 1: 46 gives 0.46.
            out.writeBytes("/CA " + fltToNumberString(opacity / 100f, 2));
            out.writeBytes("/ca " + fltToNumberString(opacity / 100f, 2));
            if (type == 2) {
                out.writeBytes("/BM/Multiply");
            }
            out.writeBytes(">>>>");
        }
    }

    /** Writes the appearance stream object (index 0). */
    public byte[] writeSubObject(int index) throws Exception {
        // Valid only after setAppearanceRefs has given at least index + 1 refs.
        PDFRef apRef = apRefs[index];
        byte[] content = createAppearanceStream().getBytes("ISO-8859-1");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        out.writeBytes(apRef.num + " " + apRef.gen + " obj\n");
        out.writeBytes("<</Type/XObject/Subtype/Form/FormType 1");
        writeRect(out, "/BBox", getUserRect());
        out.writeBytes("/Resources<<");
        writeAppearanceResources(out);
        out.writeBytes(">>");
        XRef xref = (ectx != null) ? ectx._xref : null;
        // The stream is encrypted with the appearance object's own number and generation before
        // /Length is written, so the length counts the encrypted bytes.
        if (xref != null && xref.encrypted) {
            content = xref.encryptData(content, apRef.num, apRef.gen);
        }
        out.writeBytes("/Length " + content.length + ">>\nstream\n");
        out.write(content);
        out.writeBytes("\nendstream\nendobj\n");
        out.flush();
        return baos.toByteArray();
    }

    /** Writes " key[x1 y1 x2 y2]" for a rect in hundredths of a point. */
    protected static void writeRect(DataOutputStream out, String key, XYRect r) throws Exception {
        out.writeBytes(key);
        out.writeBytes("[");
        out.writeBytes(intToNumberString(r.x, 2, 100));
        out.write(' ');
        out.writeBytes(intToNumberString(r.y, 2, 100));
        out.write(' ');
        out.writeBytes(intToNumberString(r.x + r.width, 2, 100));
        out.write(' ');
        out.writeBytes(intToNumberString(r.y + r.height, 2, 100));
        out.writeBytes("]");
    }

    /** The annotation dictionary as an indirect object. */
    public final byte[] writeObject() throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        out.writeBytes(ref.num + " " + ref.gen + " obj\n");
        // writeDictEntries uses ref and ectx, so a new annotation needs setRef first.
        out.writeBytes("<</Type/Annot/Subtype/" + getSubtypeName());
        writeDictEntries(out);
        out.writeBytes(">>\nendobj\n");
        out.flush();
        return baos.toByteArray();
    }

    /** Writes the entries every annotation has; subclasses add their own after these. */
    protected void writeDictEntries(DataOutputStream out) throws Exception {
        XYRect u = getUserRect();
        if (u != null) {
            writeRect(out, "/Rect", u);
        }
        if (dict != null) {
            for (String key : PASS_THROUGH_KEYS) {
                // Entries are read without resolving them, so references such as /P stay
                // references.
                Object obj = dict.lookupNF(key);
                if (obj != null) {
                    out.writeBytes(key);
                    out.write(' ');
                    ParseObject.createObject(obj).writePdf(out, ectx);
                }
            }
        }
        out.writeBytes("/F " + flags);
        out.writeBytes("/M");
        // /M falls back to the current time when modDate was never set.
        ectx.writePdfLongDate(modDate != 0 ? modDate : System.currentTimeMillis(), out);
        if (contents.length() > 0) {
            out.writeBytes("/Contents");
            ectx.writePdfString(contents, out);
        }
        if (subject != null && subject.length() > 0) {
            out.writeBytes("/Subj");
            ectx.writePdfString(subject, out);
        }
        // Widgets get no colour or opacity entries here.
        if (type != 21) {
            PdfColor c = getForeColor();
            // With no valid colour an empty array is written, which PDF reads as no colour.
            out.writeBytes("/C" + (c.isValid() ? c.toPDFString() : "[]"));
            if (interiorColor != null && interiorColor.isValid()) {
                out.writeBytes("/IC" + interiorColor.toPDFString());
            }
            if (opacity != 100) {
                out.writeBytes("/CA " + fltToNumberString(opacity / 100f, 2));
            }
        }
        if (type == 1) {
            out.writeBytes("/Name/Comment");
        }
        if (isTextMarkup()) {
            writeQuadPoints(out);
        }
        if (apRefs != null) {
            // Only the normal appearance is written, from the first ref.
            out.writeBytes("/AP<</N " + apRefs[0].num + " " + apRefs[0].gen + " R>>");
        }
    }

    private void writeQuadPoints(DataOutputStream out) throws Exception {
        out.writeBytes("/QuadPoints[");
        // Quad points are written back as read only while no device areas exist. Once getDevRects
        // has built the areas, they are converted back instead.
        if (quadPoints != null && devRects == null) {
            for (int i = 0; i < quadPoints.length; i++) {
                if (i > 0) {
                    out.write(' ');
                }
                out.writeBytes(fltToNumberString(quadPoints[i], 2));
            }
        } else {
            boolean first = true;
            for (XYRect d : getDevRects()) {
                XYRect r = cvtDevToUserRect(d);
                // upper left, upper right, lower left, lower right
                int[] q = {r.x, r.y + r.height, r.x + r.width, r.y + r.height,
                           r.x, r.y, r.x + r.width, r.y};
                for (int v : q) {
                    if (!first) {
                        out.write(' ');
                    }
                    first = false;
                    out.writeBytes(intToNumberString(v, 2, 100));
                }
            }
        }
        out.writeBytes("]");
    }

    /**
     * Outlines drawn around annotation geometry while debugging it; off unless enabled is set.
     * addClipBox outlines one clip box of a shape and addObjectRect the bounds of all boxes added
     * since the last call.
     */
    static final class DebugPathObj {
        /**
         * The bounds are static, so the addClipBox and addObjectRect calls of different shapes
         * must not interleave.
         */
        static boolean enabled = false;
        private static Vector<RenderObj> target;
        private static XYRect bounds;

        static void addClipBox(Vector<RenderObj> objs, XYRect rect) {
            if (!enabled) {
                return;
            }
            objs.addElement(outline(rect, 0xFFFF00FF));
            target = objs;
            if (bounds == null) {
                bounds = new XYRect(rect);
            } else {
                bounds.union(rect);
            }
        }

        static void addObjectRect() {
            if (enabled && target != null && bounds != null) {
                target.addElement(outline(bounds, 0xFF00FFFF));
            }
            // Cleared even when disabled, so the next shape starts fresh.
            target = null;
            bounds = null;
        }

        private static PathObj outline(XYRect r, int argb) {
            Path p = new Path();
            p.addRect(r.x, r.y, r.x + r.width, r.y + r.height, Path.Direction.CW);
            return new PathObj(r, argb, 1.0f, p, 2, 4, null, null, null);
        }
    }
}
