package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

public final class Gfx {
    private boolean subPage;

    private float[] baseMatrix = new float[6];

    private OutputDev out;

    private GfxState state;

    /**
     * Pops every saved state so the output device's save stack is unwound too. Only a top-level
     * page ends the output page.
     */
    final void done() {
        while (state.hasSaves()) {
            restoreState();
        }
        if (!subPage) {
            out.endPage();
        }
    }

    final void drawAnnot(Object str, String aType, AnnotBorderStyle borderStyle, float xMin, float yMin, float xMax, float yMax,
                         int block) {
        float x0, y0, x1, y1, tmp;
        float width;
        float[] matrix = new float[6];
        float[] bbox = new float[4];
        // inverse of the current transformation matrix
        float[] ictm = new float[6];
        Object obj1, obj2, obj3;
        GfxColor color;
        float ux, uy, xx, xy, yx, yy;
        float gx0, gy0, gx1, gy1;
        ((RenderOutputDev) out).beginRenderGroup(1, block);

        {
            float det;
            float[] in;

            in = state.getfloatCTM();

            // Inverse of the 2x3 affine CTM. A singular CTM makes the float division give
            // Infinity, so the mapped coordinates become Infinity or NaN rather than throwing.
            det = 1 / (in[0] * in[3] - in[1] * in[2]);
            ictm[0] = in[3] * det;
            ictm[1] = -in[1] * det;
            ictm[2] = -in[2] * det;
            ictm[3] = in[0] * det;
            ictm[4] = (in[2] * in[5] - in[3] * in[4]) * det;
            ictm[5] = (in[1] * in[4] - in[0] * in[5]) * det;
        }

        // transform the corners of the annotation rectangle into user space
        ux = baseMatrix[0] * xMin + baseMatrix[2] * yMin + baseMatrix[4];
        uy = baseMatrix[1] * xMin + baseMatrix[3] * yMin + baseMatrix[5];
        xx = ictm[0] * ux + ictm[2] * uy + ictm[4];
        xy = ux * ictm[1] + uy * ictm[3] + ictm[5];
        ux = baseMatrix[0] * xMax + baseMatrix[2] * yMax + baseMatrix[4];
        uy = baseMatrix[1] * xMax + baseMatrix[3] * yMax + baseMatrix[5];
        yx = ictm[0] * ux + ictm[2] * uy + ictm[4];
        yy = ux * ictm[1] + uy * ictm[3] + ictm[5];
        // After these swaps, x0 and y0 hold the larger coordinate and x1 and y1 the smaller,
        // whatever the orientation of the matrices.
        if (xx > yx) {
            x0 = xx;
            x1 = yx;
        } else {
            x0 = yx;
            x1 = xx;
        }
        if (xy > yy) {
            y0 = xy;
            y1 = yy;
        } else {
            y0 = yy;
            y1 = xy;
        }
        if (str instanceof PDFStream) {
            PDFDict dict = ((PDFStream) str).getDict();

            // draw the appearance stream
            if (!((obj1 = dict.lookup("/BBox")) instanceof PDFArray)) {
                PDFError.error(getPos(), "Bad form bounding box");
                return;
            }
            for (int i = 0; i < 4; ++i) {
                // Non-numeric bbox entries become 0.
                if ((obj2 = ((PDFArray) obj1).get(i)) instanceof Number) {
                    bbox[i] = ((Number) obj2).floatValue();
                } else {
                    bbox[i] = 0;
                }
            }
            if ((obj2 = dict.lookup("/Matrix")) instanceof PDFArray) {
                for (int i = 0; i < 6; ++i) {
                    if ((obj3 = ((PDFArray) obj2).get(i)) instanceof Number) {
                        matrix[i] = ((Number) obj3).floatValue();
                    } else {
                        matrix[i] = 0;
                    }
                }
            } else {
                // Identity when /Matrix is absent or not an array.
                matrix[0] = 1;
                matrix[1] = 0;
                matrix[2] = 0;
                matrix[3] = 1;
                matrix[4] = 0;
                matrix[5] = 0;
            }
            xx = bbox[0] * matrix[0] + bbox[1] * matrix[2] + matrix[4];
            xy = bbox[0] * matrix[1] + bbox[1] * matrix[3] + matrix[5];
            yx = bbox[2] * matrix[0] + bbox[3] * matrix[2] + matrix[4];
            yy = bbox[2] * matrix[1] + bbox[3] * matrix[3] + matrix[5];
            if (!(xx > yx)) {
                tmp = yx;
                yx = xx;
                xx = tmp;
            }
            if (!(xy > yy)) {
                tmp = yy;
                yy = xy;
                xy = tmp;
            }
            // xMin and yMin are reused as scale factors that stretch the transformed bbox onto the
            // annotation rectangle. For example, a bbox 10 units wide and a rectangle from 100 to
            // 150 give 50 / 10 = 5. A zero-width bbox keeps scale 1 to avoid dividing by zero.
            xMin = (float) 1;
            if (xx != yx) {
                xMin = (x0 - x1) / (xx - yx);
            }
            yMin = (float) 1;
            if (xy != yy) {
                yMin = (y0 - y1) / (xy - yy);
            }
            matrix[0] *= xMin;
            matrix[2] *= xMin;
            // Translation moves the bbox's low corner (yx, yy after the swaps) onto the
            // rectangle's low corner (x1, y1).
            matrix[4] = x1 + (matrix[4] - yx) * xMin;
            matrix[1] *= yMin;
            matrix[3] *= yMin;
            matrix[5] = y1 + (matrix[5] - yy) * yMin;

            // get the resources
            obj3 = dict.lookup("/Resources");
            // Resources are passed as null unless /Resources is a dictionary.
            doForm1((PDFStream) str, (obj3 instanceof PDFDict) ? (PDFDict) obj3 : null, matrix, bbox, false, false, null,
                    false, false, false, null, null);
        } else if (str instanceof Vector) {
            // look for highlighting annotations
            boolean highlight = (aType.equals("/Highlight"));
            boolean underline = (aType.equals("/Underline") || aType.equals("/Squiggly"));
            boolean strikeOut = (aType.equals("/StrikeOut"));

            // Markup quads are drawn only with a border style of positive width. Any other Vector
            // annotation draws nothing here.
            if ((highlight || underline || strikeOut) && borderStyle != null && borderStyle.width > 0) {
                // set line CS
                if (highlight) {
                    if (state.getFillColorSpace().getMode() != 2) {
                        state.setFillPattern(null);
                        state.setFillColorSpace(new GfxDeviceRGBColorSpace());
                        out.updateFillColorSpace(state);
                    }
                } else {
                    if (state.getStrokeColorSpace().getMode() != 2) {
                        state.setStrokePattern(null);
                        state.setStrokeColorSpace(new GfxDeviceRGBColorSpace());
                        out.updateStrokeColorSpace(state);
                    }
                }

                // set line color
                color = new GfxColor();
                color.c[0] = GfxColor.dblToCol(borderStyle.r);
                color.c[1] = GfxColor.dblToCol(borderStyle.g);
                color.c[2] = GfxColor.dblToCol(borderStyle.b);
                if (highlight) {
                    state.setFillColor(color);
                    OutputDev.updateFillColor$1aef051c();
                    // The blend mode changes only when fill opacity is exactly 1.
                    if (state.getFillOpacity() == 1) {
                        state.setBlendMode(1);
                    }
                } else {
                    state.setStrokeColor(color);
                    OutputDev.updateStrokeColor$1aef051c();
                }

                // rectangle coordinates are stored scaled by 100
                width = 100;

                for (int i = 0, len = ((Vector) str).size(); i < len; i++) {
                    state.clearPath();

                    PDFRectangle r = (PDFRectangle) ((Vector) str).elementAt(i);
                    xMin = r.x1 / width;
                    yMin = r.y1 / width;
                    xMax = r.x2 / width;
                    yMax = r.y2 / width;
                    ux = baseMatrix[0] * xMin + baseMatrix[2] * yMin + baseMatrix[4];
                    uy = baseMatrix[1] * xMin + baseMatrix[3] * yMin + baseMatrix[5];
                    gx0 = ictm[0] * ux + ictm[2] * uy + ictm[4];
                    gy0 = ux * ictm[1] + uy * ictm[3] + ictm[5];
                    ux = baseMatrix[0] * xMax + baseMatrix[2] * yMax + baseMatrix[4];
                    uy = baseMatrix[1] * xMax + baseMatrix[3] * yMax + baseMatrix[5];
                    gx1 = ictm[0] * ux + ictm[2] * uy + ictm[4];
                    gy1 = ux * ictm[1] + uy * ictm[3] + ictm[5];
                    if (gx0 > gx1) {
                        x0 = gx0;
                        x1 = gx1;
                    } else {
                        x0 = gx1;
                        x1 = gx0;
                    }
                    if (gy0 > gy1) {
                        y0 = gy0;
                        y1 = gy1;
                    } else {
                        y0 = gy1;
                        y1 = gy0;
                    }
                    out.upsideDown();
                    if (highlight) {
                        // The highlight becomes a rounded box. delta is a quarter of the height,
                        // the straight edges are inset by delta, and the side curves reach back to
                        // the original edges. For example, height 20 gives delta 5. After this, x0
                        // is the left inner edge and x1 the right.
                        float delta = (y0 - y1) / 4;
                        tmp = x1 + delta;
                        x1 = x0 - delta;
                        x0 = tmp;
                        state.moveTo(x0, y0);
                        state.lineTo(x1, y0);
                        state.curveTo(x1 + delta, y0 - delta, x1 + delta, y1 + delta, x1, y1);
                        state.lineTo(x0, y1);
                        state.curveTo(x0 - delta, y1 + delta, x0 - delta, y0 - delta, x0, y0);
                        state.closePath();
                        out.fill(state, false);
                    } else {
                        // The line sits 13% of the height above the lower edge for underline and
                        // squiggly, and 43% for strike-out. For example, height 20 puts an
                        // underline 2.6 above y1.
                        float delta = Math.abs(y1 - y0);
                        tmp = strikeOut ? (delta * 43 / 100) : (delta * 13 / 100);
                        y0 = y1 + tmp;
                        state.moveTo(x1, y0);
                        state.lineTo(x0, y0);
                        out.stroke(state);
                    }
                }
            }
        }
        // A /Link never enters the quad loop, so x0..y1 still hold the transformed annotation
        // rectangle.
        if (aType.equals("/Link") && borderStyle != null && borderStyle.width > 0) {
            GfxColor strokeColor;
            // set stroke color space
            if (state.getStrokeColorSpace().getMode() != 2) {
                state.setStrokePattern(null);
                state.setStrokeColorSpace(new GfxDeviceRGBColorSpace());
                out.updateStrokeColorSpace(state);
            }

            // set stroke color
            strokeColor = new GfxColor();
            strokeColor.c[0] = GfxColor.dblToCol(borderStyle.r);
            strokeColor.c[1] = GfxColor.dblToCol(borderStyle.g);
            strokeColor.c[2] = GfxColor.dblToCol(borderStyle.b);
            state.setStrokeColor(strokeColor);
            OutputDev.updateStrokeColor$1aef051c();

            // set line width
            float a, b, c, d, lineX;
            // Maps the vector (1,1) through baseMatrix and the inverse CTM. Dividing its squared
            // length by 2 gives an average scale. With both matrices identity, c = d = 1 and lineX
            // = 1, so a border width of 1 yields a line width of 100.
            a = baseMatrix[0] + baseMatrix[2];
            b = baseMatrix[1] + baseMatrix[3];

            c = a * ictm[0] + b * ictm[2];
            d = a * ictm[1] + b * ictm[3];

            lineX = (float) Math.sqrt((c * c + d * d) * 0.5);

            state.setLineWidth((float) (lineX * borderStyle.width * 100.0));

            OutputDev.updateLineWidth$1aef051c();

            // set line dash
            double[] borderDash = borderStyle.dash;
            // Dashes are set only for type 2 with a non-empty array, scaled like the line width.
            // borderStyle.dash is read before the type test, so its length is taken for every
            // type.
            if (borderStyle.type == 2 && borderDash.length > 0) {
                float[] dash = new float[borderDash.length];
                for (int i = 0; i < borderDash.length; ++i) {
                    dash[i] = (float) (lineX * borderDash[i] * 100);
                }
                state.setLineDash(dash, (float) 0);
                OutputDev.updateLineDash$1aef051c();
            }

            // draw a rectangle
            state.clearPath();

            out.upsideDown();
            state.moveTo(x1, y0);

            out.upsideDown();
            state.lineTo(x0, y0);

            // Type 5 strokes only the top edge, left open. Every other type closes the full
            // rectangle.
            if (borderStyle.type != 5) {
                out.upsideDown();
                state.lineTo(x0, y1);

                out.upsideDown();
                state.lineTo(x1, y1);

                state.closePath();
            }
            out.stroke(state);
        }
        ((RenderOutputDev) out).endRenderGroup();
    }

    final GfxState getState() {
        return state;
    }

    final void restoreState() {
        // Restores in the reverse order of saveState: the state first, then the device.
        state = state.restore();
        out.restoreState$1aef051c();
    }

    final void saveState() {
        // The device saves before the state, mirroring restoreState.
        out.saveState$1aef051c();
        state = state.save();
    }
}
