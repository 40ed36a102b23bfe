/*
 * Reads, edits and writes drawing annotations, with lines and arrows handled separately from the
 * other shapes. A line keeps its end points twice: userLine as read from /L in points, and devLine
 * in device space, which is filled lazily from userLine once the page has a transform. For
 * display, lines and arrows become a single PathObj built here, while every other shape is
 * delegated to a cached AnnotRenderer. On saving, the same end points are turned back into points
 * for the appearance stream and the /L entry.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Drawing annotations: line (10), arrow (11), rectangle (12) and oval (13), which can be drawn and
 * edited, and cloud (14), polygon (15) and polyline (16), which are shown from the document's own
 * appearance. Rectangles and ovals are drawn by DrawingRenderer; lines are drawn here from their
 * two end points.
 */
public class PdfDrawingAnnot extends PdfAnnot {

    /** End points x1 y1 x2 y2 of a line in device space; null for other shapes. */
    protected float[] devLine;
    /** End points of a line in points, as read from /L. */
    protected float[] userLine;

    private AnnotRenderer renderer;

    protected PdfDrawingAnnot(int annotIndex, PDFDict dict, PDFRef ref, int pageNum, int subtype,
                              PdfAnnotList annotList) throws Exception {
        super(annotIndex, dict, ref, pageNum, subtype, annotList);
        // The /L array is read only for subtype code 4; when it is absent or does not have exactly
        // four entries, userLine stays null and the line cannot be shown until it gets device
        // points. Entries that are not numbers count as 0.
        if (subtype == 4) {
            Object obj = dict.lookup("/L");
            if (obj instanceof PDFArray && ((PDFArray) obj).v.size() == 4) {
                userLine = new float[4];
                for (int i = 0; i < 4; i++) {
                    Object o = ((PDFArray) obj).get(i);
                    userLine[i] = (o instanceof Number) ? ((Number) o).floatValue() : 0;
                }
            }
        }
    }

    /**
     * A shape drawn by the user. rects holds the dragged box: for lines its corners are the start
     * and end points (width and height count both ends and are negative when dragged up or left).
     */
    protected PdfDrawingAnnot(int type, String title, Vector rects, int pageNum, int fillColor,
                              String contents, int color, float borderWidth,
                              PdfAnnotList annotList) {
        super(type, title, contents, pageNum, color, borderWidth, annotList);
        // A fill of 0 keeps no interior colour, so the shape is left unfilled.
        if (fillColor != 0) {
            interiorColor = new PdfColor(fillColor);
        }
        if ((type == 10 || type == 11) && rects.elementAt(0) instanceof XYRect) {
            XYRect r = (XYRect) rects.elementAt(0);
            // The -1 turns a size that counts both ends into the far end point, e.g. x=10, y=20,
            // width=31, height=11 gives the end point (40, 30).
            devLine = new float[] {r.x, r.y, r.x + r.width - 1, r.y + r.height - 1};
        }
        // This must run after devLine is set, because calcBoundingRect uses the line bounds only
        // when devLine exists.
        devRect = calcBoundingRect(rects, borderWidth);
    }

    /** Device bounds of the new shape: the dragged box, or a line's bounds widened by its width. */
    protected XYRect calcBoundingRect(Vector rects, float borderWidth) {
        if (devLine != null) {
            return lineBounds(devLine, borderWidth);
        }
        return makeScalarRect((XYRect) rects.elementAt(0));
    }

    // Room for the line width and, for arrows, the head
    private XYRect lineBounds(float[] l, float borderWidth) {
        // This is half the border width in device units, plus the head length for arrows, so that
        // neither the stroke nor the head is cut off.
        float allowance = borderWidth * DEV_PER_POINT / 2;
        if (type == 11) {
            allowance += arrowLength(borderWidth * DEV_PER_POINT);
        }
        return createClipBox(l[0], l[1], l[2], l[3], allowance * 2);
    }

    private static float arrowLength(float lineWidth) {
        // For example, a line width of 10 gives a head of 40, while any width under 7.5 gives the
        // minimum of 30.
        return Math.max(30.0f, lineWidth * 4);
    }

    protected final float[] getDevLine() {
        // The conversion waits until the page has a transform, and its result is kept, so later
        // moves change devLine directly.
        if (devLine == null && userLine != null && hasCTM()) {
            XYPoint p1 = annotList.getPdfRender().cvtUserToDev(userLine[0], userLine[1], pageNum);
            XYPoint p2 = annotList.getPdfRender().cvtUserToDev(userLine[2], userLine[3], pageNum);
            devLine = new float[] {p1.x, p1.y, p2.x, p2.y};
        }
        return devLine;
    }

    @Override
    public boolean isSupported() {
        // A line or arrow whose end points are still unknown, such as one with no usable /L, is
        // reported as unsupported.
        return (flags & 2) == 0 && type >= 10 && type <= 13 && (type >= 12 || getDevLine() != null);
    }

    private AnnotRenderer renderer() {
        // The renderer is built on first use and dropped by setForeColor, so a colour change
        // rebuilds it.
        if (renderer == null) {
            renderer = AnnotRenderer.createInstance(this);
        }
        return renderer;
    }

    @Override
    public Vector<RenderObj> createRenderObjs(XYRect rect, int index, boolean reflow) {
        float[] l = getDevLine();
        if ((type == 10 || type == 11) && l != null) {
            Vector<RenderObj> objs = new Vector<RenderObj>();
            float lineWidth = getBorderWidth();
            Path path = new Path();
            path.moveTo(l[0], l[1]);
            path.lineTo(l[2], l[3]);
            int segments = 1;
            // An arrow adds a stroke from one head point to the tip and on to the other head
            // point, giving three segments in all.
            if (type == 11) {
                float[] head = arrowHead(l, arrowLength(lineWidth));
                path.moveTo(head[0], head[1]);
                path.lineTo(l[2], l[3]);
                path.lineTo(head[2], head[3]);
                segments += 2;
            }
            XYRect bounds = lineBounds(l, borderWidth);
            PathObj obj = new PathObj(bounds, getForeColor().intValue(), lineWidth, path, 10,
                    segments, null, null, null);
            // Opacity is a percentage, so 50 gives a fill opacity of 0.5. At 100 the path stays
            // opaque.
            if (opacity != 100) {
                obj.setFillOpacity(opacity / 100.0);
                obj.setBlendMode(0);
            }
            objs.addElement(obj);
            return objs;
        }
        return renderer().renderToObjects(rect, index, reflow);
    }

    /** The two outer points of an open arrow head at the line's end, 30 degrees off the line. */
    private static float[] arrowHead(float[] l, float length) {
        // The head points go back from the end point at 30 degrees on each side of the line. For a
        // line pointing right with a head length of 30, they land near (x2-26, y2+15) and (x2-26,
        // y2-15).
        double angle = Math.atan2(l[3] - l[1], l[2] - l[0]);
        double a1 = angle + Math.PI - Math.PI / 6;
        double a2 = angle + Math.PI + Math.PI / 6;
        return new float[] {
            (float) (l[2] + length * Math.cos(a1)), (float) (l[3] + length * Math.sin(a1)),
            (float) (l[2] + length * Math.cos(a2)), (float) (l[3] + length * Math.sin(a2))
        };
    }

    @Override
    public void setDevRect(XYRect devRect) {
        XYRect r = makeScalarRect(devRect);
        XYRect old = getDevRect();
        float[] l = getDevLine();
        if (l != null && old != null) {
            // the end points keep their place within the box
            float sx = (old.width != 0) ? (float) r.width / old.width : 1;
            float sy = (old.height != 0) ? (float) r.height / old.height : 1;
            for (int i = 0; i < 4; i += 2) {
                l[i] = r.x + (l[i] - old.x) * sx;
                l[i + 1] = r.y + (l[i + 1] - old.y) * sy;
            }
            // With userLine cleared, writeDictEntries takes /L from the moved device points
            // instead of the stale values read from the file.
            userLine = null;
        }
        super.setDevRect(r);
    }

    @Override
    public void setForeColor(int color) {
        super.setForeColor(color);
        renderer = null;
    }

    @Override
    protected String createAppearanceStream() {
        float[] l = getDevLine();
        if ((type == 10 || type == 11) && l != null) {
            StringBuffer buf = new StringBuffer();
            if (opacity != 100) {
                // /R0 names the graphics state that writeAppearanceResources defines under the
                // same condition, opacity != 100. The two tests must stay in step.
                buf.append("/R0 gs\n");
            }
            buf.append(getForeColor().toString()).append(" RG ")
               .append(fltToNumberString(borderWidth, 2)).append(" w 1 J 1 j\n");
            float[] u = toUser(l);
            appendLine(buf, u[0], u[1], u[2], u[3]);
            if (type == 11) {
                // The head is computed in device space and converted afterwards, so it matches
                // what is drawn on screen.
                float[] head = toUser(arrowHead(l, arrowLength(getBorderWidth())));
                buf.append(fltToNumberString(head[0], 2)).append(' ')
                   .append(fltToNumberString(head[1], 2)).append(" m ")
                   .append(fltToNumberString(u[2], 2)).append(' ')
                   .append(fltToNumberString(u[3], 2)).append(" l ")
                   .append(fltToNumberString(head[2], 2)).append(' ')
                   .append(fltToNumberString(head[3], 2)).append(" l S\n");
            }
            return buf.toString();
        }
        byte[] bytes = renderer().renderToStream();
        if (bytes == null) {
            return null;
        }
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the renderer's bytes pass through
            // unchanged.
            return new String(bytes, "ISO-8859-1");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    private static void appendLine(StringBuffer buf, float x1, float y1, float x2, float y2) {
        buf.append(fltToNumberString(x1, 2)).append(' ').append(fltToNumberString(y1, 2))
           .append(" m ").append(fltToNumberString(x2, 2)).append(' ')
           .append(fltToNumberString(y2, 2)).append(" l S\n");
    }

    // Device points to points in PDF space
    private float[] toUser(float[] dev) {
        float[] u = new float[dev.length];
        for (int i = 0; i < dev.length; i += 2) {
            // Device coordinates are truncated to whole numbers, and the converted values are
            // divided by 100 to give points.
            XYPoint p = annotList.getPdfRender().cvtDevToScaledUser((int) dev[i], (int) dev[i + 1],
                    pageNum);
            u[i] = p.x / 100f;
            u[i + 1] = p.y / 100f;
        }
        return u;
    }

    @Override
    protected void writeAppearanceResources(DataOutputStream out) throws Exception {
        if (opacity != 100) {
            out.writeBytes("/ExtGState<</R0<</CA " + fltToNumberString(opacity / 100f, 2)
                    + "/ca " + fltToNumberString(opacity / 100f, 2) + ">>>>");
        }
    }

    @Override
    protected void writeDictEntries(DataOutputStream out) throws Exception {
        super.writeDictEntries(out);
        // The pencil writes its own border entry.
        if (type != 18 && borderWidth != 1.0f) {
            out.writeBytes("/BS<</W " + fltToNumberString(borderWidth, 3) + ">>");
        }
        float[] l = getDevLine();
        if ((type == 10 || type == 11) && l != null) {
            // The /L values as read are preferred when they still hold, which avoids rounding them
            // through device space.
            float[] u = (userLine != null) ? userLine : toUser(l);
            out.writeBytes("/L[" + fltToNumberString(u[0], 2) + " " + fltToNumberString(u[1], 2)
                    + " " + fltToNumberString(u[2], 2) + " " + fltToNumberString(u[3], 2) + "]");
            if (type == 11) {
                // Only the second point gets an open arrow, matching the head drawn at the line's
                // end.
                out.writeBytes("/LE[/None/OpenArrow]");
            }
        }
    }
}
