package com.tf.thinkdroid.pdf.pdf;

public final class Gfx
{
    // radial shading constants
    private static final int radialColorDelta = GfxColor.dblToCol(1.0 / 64.0);

    /**
     * Six affine entries [a b c d e f] used as the base of every shading pattern transform.
     */
    private float[] baseMatrix = new float[6];

    // Ouput device
    private OutputDev out;

    // Graphics state
    private GfxState state;

    //------------------------------------------------------------------------
    // rasterization
    //------------------------------------------------------------------------

    // Draw a radial shading.
    private void doRadialShFill(GfxRadialShading shading)
    {
        out.useShadedFills();

        float x0 = shading.getCoordX0();
        float y0 = shading.getCoordY0();
        float r0 = shading.getCoordR0();
        float x1 = shading.getCoordX1();
        float y1 = shading.getCoordY1();
        float r1 = shading.getCoordR1();
        float t0 = shading.getDomain0();
        float t1 = shading.getDomain1();
        int nComps = shading.getColorSpace().getNComps();

        // s value where the radius becomes zero, whether the start circle
        // encloses that point, and the angle of the tangent lines
        float sz;
        int enclosed;
        float theta;
        // Concentric circles are always treated as nested rings, and sz is never used.
        if (x0 == x1 && y0 == y1)
        {
            sz = 0;
            enclosed = 1;
            theta = 0;
        }
        else if (r0 == r1)
        {
            // Equal radii have no apex, so the swept region has parallel sides (theta = 0).
            sz = 0;
            enclosed = 0;
            theta = 0;
        }
        else
        {
            // s at which r0 + s*(r1 - r0) reaches zero. For example, r0 = 10 and r1 = 30 give sz =
            // -0.5. The divisor is nonzero because the equal-radii case is handled above.
            sz = -r0 / (r1 - r0);
            float xz = x0 + sz * (x1 - x0);
            float yz = y0 + sz * (y1 - y0);
            // If the apex lies inside the start circle, the bands are drawn as nested rings and
            // alpha is unused.
            if ((xz - x0) * (xz - x0) + (yz - y0) * (yz - y0) <= r0 * r0)
            {
                enclosed = 1;
            }
            else
            {
                enclosed = 0;
            }
            // Half-angle between the tangent lines and the line of centres. The apex lies outside
            // the start circle here, so the asin argument is below 1. The sign flips when the
            // circles shrink, because the apex is then on the far side.
            theta = (float) Math.asin(r0 / Math.sqrt((x0 - xz) * (x0 - xz) + (y0 - yz) * (y0 - yz)));
            if (r0 > r1)
            {
                theta = -theta;
            }
        }

        // direction from the start circle to the end circle
        float alpha;
        if (enclosed != 0)
        {
            alpha = 0;
        }
        else
        {
            alpha = (float) Math.atan2(y1 - y0, x1 - x0);
        }

        // range of s values needed to cover the clip region
        GfxBBox clipBBox = state.getUserClipBBox();
        float sMin;
        float sMax;
        if (enclosed != 0)
        {
            sMin = 0;
            sMax = 1;
        }
        else
        {
            // sMin and sMax start inverted so that any clip-edge hit widens the range. Each test
            // below is the s at which one extreme edge of the moving circle, a linear function of
            // s, reaches one clip edge.
            sMin = 1;
            sMax = 0;
            float s;
            // A zero divisor means this circle edge does not move with s, so it cannot limit the
            // range.
            if (x1 + r1 - (x0 + r0) != 0)
            {
                s = (clipBBox.xMin - (x0 + r0)) / (x1 + r1 - (x0 + r0));
                if (s < sMin)
                {
                    sMin = s;
                }
                else if (s > sMax)
                {
                    sMax = s;
                }
            }
            if (x1 - r1 - (x0 - r0) != 0)
            {
                s = (clipBBox.xMax - (x0 - r0)) / (x1 - r1 - (x0 - r0));
                if (s < sMin)
                {
                    sMin = s;
                }
                else if (s > sMax)
                {
                    sMax = s;
                }
            }
            if (y1 + r1 - (y0 + r0) != 0)
            {
                s = (clipBBox.yMin - (y0 + r0)) / (y1 + r1 - (y0 + r0));
                if (s < sMin)
                {
                    sMin = s;
                }
                else if (s > sMax)
                {
                    sMax = s;
                }
            }
            if (y1 - r1 - (y0 - r0) != 0)
            {
                s = (clipBBox.yMax - (y0 - r0)) / (y1 - r1 - (y0 - r0));
                if (s < sMin)
                {
                    sMin = s;
                }
                else if (s > sMax)
                {
                    sMax = s;
                }
            }

            // keep the radius from going negative
            if (r0 < r1)
            {
                // Radius r0 + s*(r1 - r0) is negative for s on the far side of sz, so the range
                // stops at the apex.
                if (sMin < sz)
                {
                    sMin = sz;
                }
            }
            else if (r0 > r1)
            {
                if (sMax > sz)
                {
                    sMax = sz;
                }
            }

            // check the 'extend' flags
            if (!shading.getExtend0() && sMin < 0)
            {
                sMin = 0;
            }
            if (!shading.getExtend1() && sMax > 1)
            {
                sMax = 1;
            }
        }

        // number of polygon segments per circle, from the largest radius
        // in device space
        float[] ctm = state.getfloatCTM();
        // The largest absolute linear CTM entry is used as an upper estimate of the device scale.
        float scale = Math.abs(ctm[0]);
        if (Math.abs(ctm[1]) > scale)
        {
            scale = Math.abs(ctm[1]);
        }
        if (Math.abs(ctm[2]) > scale)
        {
            scale = Math.abs(ctm[2]);
        }
        if (Math.abs(ctm[3]) > scale)
        {
            scale = Math.abs(ctm[3]);
        }
        float maxR;
        if (r0 > r1)
        {
            maxR = scale * r0;
        }
        else
        {
            maxR = scale * r1;
        }
        int n;
        // Below radius 1 the acos argument 1 - 0.1/maxR would fall toward or past -1, so a
        // triangle is used instead.
        if (maxR < 1)
        {
            n = 3;
        }
        else
        {
            // Segment count for chords whose sagitta is 0.1 device unit on a circle of radius
            // maxR: pi / acos(1 - 0.1/maxR). For example, maxR = 10 gives acos(0.99) ≈ 0.1415, so
            // n = 22. The result is clamped to 3..200.
            n = (int) (3.141592653589793 / Math.acos(1.0 - 0.1 / maxR));
            if (n < 3)
            {
                n = 3;
            }
            else if (n > 200)
            {
                n = 200;
            }
        }

        // initial circle and color
        int ia = 0;
        // t is mapped linearly from s, then clamped into [t0, t1] before the colour lookup.
        float ta = t0 + sMin * (t1 - t0);
        float xa = x0 + sMin * (x1 - x0);
        float ya = y0 + sMin * (y1 - y0);
        float ra = r0 + sMin * (r1 - r0);
        GfxColor color0;
        if (ta < t0)
        {
            color0 = shading.getColor(t0);
        }
        else if (ta > t1)
        {
            color0 = shading.getColor(t1);
        }
        else
        {
            color0 = shading.getColor(ta);
        }

        // do each circle
        int ib;
        int k;
        // The s range is split into 64 steps; ia and ib are step indexes, and each pass paints one
        // band from ia to ib.
        while (ia < 64)
        {
            // find the largest step whose color stays close to the current one
            ib = 64;
            float sb = sMax;
            float tb = t0 + sMax * (t1 - t0);
            GfxColor color1;
            if (tb < t0)
            {
                color1 = shading.getColor(t0);
            }
            else if (tb > t1)
            {
                color1 = shading.getColor(t1);
            }
            else
            {
                color1 = shading.getColor(tb);
            }
            // Bisect ib toward ia until every colour component is within radialColorDelta of
            // color0. The jump to index 64 is never accepted while more than one step remains, so
            // at least one halving always happens then.
            while (ib - ia > 1)
            {
                for (k = 0; k < nComps; ++k)
                {
                    if (Math.abs(color1.c[k] - color0.c[k]) > radialColorDelta)
                        break;
                }

                if (k == nComps && ib < 64)
                {
                    break;
                }
                ib = (ib + ia) / 2;
                // For example, sMin = 0, sMax = 1 and ib = 32 give sb = 0.5.
                sb = ib / 64.0F * (sMax - sMin) + sMin;
                tb = t0 + sb * (t1 - t0);
                if (tb < t0)
                {
                    color1 = shading.getColor(t0);
                }
                else if (tb > t1)
                {
                    color1 = shading.getColor(t1);
                }
                else
                {
                    color1 = shading.getColor(tb);
                }
            }

            float xb = x0 + sb * (x1 - x0);
            float yb = y0 + sb * (y1 - y0);
            float rb = r0 + sb * (r1 - r0);

            // fill with the average of the two colors
            for (k = 0; k < nComps; ++k)
            {
                // The band is filled with the midpoint of its two end colours.
                color0.c[k] = (color0.c[k] + color1.c[k]) / 2;
            }

            state.setFillColor(color0);
            out.updateFillColor(state);

            float angle;
            if (enclosed != 0)
            {
                // ring between the two circles
                state.moveTo(xa + ra, ya);
                // The outer circle runs counterclockwise and the inner one clockwise. The inner
                // disk is therefore left unfilled under either fill rule.
                for (k = 1; k < n; ++k)
                {
                    angle = (float) ((float) k / n * 2.0F * 3.141592653589793);
                    state.lineTo((float) (xa + ra * Math.cos(angle)), (float) (ya + ra * Math.sin(angle)));
                }
                state.closePath();
                state.moveTo(xb + rb, yb);
                for (k = 1; k < n; ++k)
                {
                    angle = (float) (-((float) k / n) * 2.0F * 3.141592653589793);
                    state.lineTo((float) (xb + rb * Math.cos(angle)), (float) (yb + rb * Math.sin(angle)));
                }
                state.closePath();
            }
            else
            {
                // region between the two circles, one side
                state.moveTo((float) (xa + ra * Math.cos(alpha + theta + 3.141592653589793 / 2)),
                        (float) (ya + ra * Math.sin(alpha + theta + 3.141592653589793 / 2)));
                // Each half runs from the tangent point at alpha + theta + pi/2, along circle b,
                // then back along circle a. The two halves together cover the region swept between
                // the circles.
                for (k = 0; k < n; ++k)
                {
                    angle = (float) (alpha + theta + 3.141592653589793 / 2
                            - (float) k / n * (2.0F * theta + 3.141592653589793));
                    state.lineTo((float) (xb + rb * Math.cos(angle)), (float) (yb + rb * Math.sin(angle)));
                }
                for (k = 0; k < n; ++k)
                {
                    angle = (float) (alpha - theta - 3.141592653589793 / 2
                            + (double) k / n * (2.0F * theta - 3.141592653589793));
                    state.lineTo((float) (xa + ra * Math.cos(angle)), (float) (ya + ra * Math.sin(angle)));
                }
                state.closePath();

                // the other side
                state.moveTo((float) (xa + ra * Math.cos(alpha + theta + 3.141592653589793 / 2)),
                        (float) (ya + ra * Math.sin(alpha + theta + 3.141592653589793 / 2)));
                for (k = 0; k < n; ++k)
                {
                    angle = (float) (alpha + theta + 3.141592653589793 / 2
                            + (float) k / n * (-2.0F * theta + 3.141592653589793));
                    state.lineTo((float) (xb + rb * Math.cos(angle)), (float) (yb + rb * Math.sin(angle)));
                }
                for (k = 0; k < n; ++k)
                {
                    angle = (float) (alpha - theta - 3.141592653589793 / 2
                            + (double) k / n * (2.0F * theta + 3.141592653589793));
                    state.lineTo((float) (xa + ra * Math.cos(angle)), (float) (ya + ra * Math.sin(angle)));
                }
                state.closePath();
            }

            out.fill(state, false);
            state.clearPath();

            // The end circle and colour of this band become the start of the next one.
            ra = rb;
            ya = yb;
            xa = xb;
            color0 = color1;
            ia = ib;
        }

        if (enclosed != 0)
        {
            // the inside of the inner circle and the outside of the
            // outer circle are constant color
            float r;
            float x;
            float y;
            float t;
            // Paints the smaller circle's disk in its end colour, only when that end is extended.
            if (shading.getExtend0() && r0 <= r1 || shading.getExtend1() && r1 < r0)
            {
                if (r0 <= r1)
                {
                    r = r0;
                    y = y0;
                    x = x0;
                    t = t0;
                }
                else
                {
                    r = r1;
                    y = y1;
                    x = x1;
                    t = t1;
                }
                GfxColor color = shading.getColor(t);
                state.setFillColor(color);
                out.updateFillColor(state);
                state.moveTo(x + r, y);
                for (k = 1; k < n; ++k)
                {
                    float angle = (float) ((float) k / n * 2.0F * 3.141592653589793);
                    state.lineTo((float) (x + r * Math.cos(angle)), (float) (y + r * Math.sin(angle)));
                }
                state.closePath();

                out.fill(state, false);

                state.clearPath();
            }
            if (shading.getExtend0() && r0 > r1 || shading.getExtend1() && r1 >= r0)
            {
                if (r0 > r1)
                {
                    r = r0;
                    y = y0;
                    x = x0;
                    t = t0;
                }
                else
                {
                    r = r1;
                    y = y1;
                    x = x1;
                    t = t1;
                }
                GfxColor color = shading.getColor(t);
                state.setFillColor(color);
                out.updateFillColor(state);
                // The clip box outline plus the larger circle leaves the area outside that circle,
                // filled with its end colour.
                state.moveTo(clipBBox.xMin, clipBBox.yMin);
                state.lineTo(clipBBox.xMin, clipBBox.yMax);
                state.lineTo(clipBBox.xMax, clipBBox.yMax);
                state.lineTo(clipBBox.xMax, clipBBox.yMin);
                state.closePath();

                state.moveTo(x + r, y);
                for (k = 1; k < n; ++k)
                {
                    float angle = (float) ((float) k / n * 2.0F * 3.141592653589793);
                    state.lineTo((float) (x + r * Math.cos(angle)), (float) (y + r * Math.sin(angle)));
                }
                state.closePath();

                out.fill(state, false);

                state.clearPath();
            }
        }
    }

    // Draw a shading pattern.
    // If <stroke> is set, clip to the stroke path; otherwise clip to the
    // path, using the even-odd rule if <eoFill> is set.
    private void doShadingPatternFill(GfxShadingPattern pattern, boolean stroke, boolean eoFill)
    {
        GfxShading shading;
        float[] ctm;
        float[] ptm;
        float[] tm;
        float[] m = new float[6];
        float[] ictm = new float[6];
        float[] m1 = new float[6];
        GfxPath savedPath;

        shading = pattern.getShading();

        // Clipping and the bounding-box outline replace the current path. The copy is restored
        // after the bbox clip and again after restoreState.
        savedPath = (GfxPath) state.getPath().clone();

        // clip to bbox
        saveState();
        if (shading.getHasBBox())
        {
            GfxBBox bBox = shading.getBBox();
            state.moveTo(bBox.xMin, bBox.yMin);
            state.lineTo(bBox.xMax, bBox.yMin);
            state.lineTo(bBox.xMax, bBox.yMax);
            state.lineTo(bBox.xMin, bBox.yMax);
            state.closePath();
            state.clip();
            out.clip(state);
            state.setPath((GfxPath) savedPath.clone());
        }

        // clip to current path
        if (stroke)
        {
            state.clipToStrokePath();

            out.clipToStrokePath(state);

        }
        else
        {
            state.clip();

            if (eoFill)
            {
                out.eoClip(state);
            }
            else
            {
                out.clip(state);
            }
        }

        // set the color space
        state.setFillColorSpace(shading.getColorSpace());
        out.updateFillColorSpace(state);

        // fill with the background color (if specified)
        if (shading.getHasBackground())
        {
            state.setFillColor(shading.getBackground());
            out.updateFillColor(state);
            out.fill(state, true);
        }
        // The shading routines build their own paths, so the background path must not remain.
        state.clearPath();

        // set up transform matrix
        ctm = state.getfloatCTM();
        ptm = baseMatrix;
        tm = pattern.getMatrix();

        // ictm = invert(CTM)
        float det = 1.0F / (ctm[0] * ctm[3] - ctm[1] * ctm[2]);
        ictm[0] = ctm[3] * det;
        ictm[1] = -ctm[1] * det;
        ictm[2] = -ctm[2] * det;
        ictm[3] = ctm[0] * det;
        ictm[4] = (ctm[2] * ctm[5] - ctm[3] * ctm[4]) * det;
        ictm[5] = (ctm[1] * ctm[4] - ctm[0] * ctm[5]) * det;

        // m1 = tm * baseMatrix
        m1[0] = tm[0] * ptm[0] + tm[1] * ptm[2];
        m1[1] = tm[0] * ptm[1] + tm[1] * ptm[3];
        m1[2] = tm[2] * ptm[0] + tm[3] * ptm[2];
        m1[3] = tm[2] * ptm[1] + tm[3] * ptm[3];
        m1[4] = tm[4] * ptm[0] + tm[5] * ptm[2] + ptm[4];
        m1[5] = tm[4] * ptm[1] + tm[5] * ptm[3] + ptm[5];

        // m = m1 * ictm
        m[0] = m1[0] * ictm[0] + m1[1] * ictm[2];
        m[1] = m1[0] * ictm[1] + m1[1] * ictm[3];
        m[2] = m1[2] * ictm[0] + m1[3] * ictm[2];
        m[3] = m1[2] * ictm[1] + m1[3] * ictm[3];
        m[4] = m1[4] * ictm[0] + m1[5] * ictm[2] + ictm[4];
        m[5] = m1[4] * ictm[1] + m1[5] * ictm[3] + ictm[5];

        // set new CTM
        state.concatCTM(m[0], m[1], m[2], m[3], m[4], m[5]);
        out.updateCTM(state);

        // fill
        switch (shading.getType())
        {
            case 1:
                doFunctionShFill((GfxFunctionShading) shading);
                break;
            case 2:
                doAxialShFill((GfxAxialShading) shading);
                break;
            case 3:
                doRadialShFill((GfxRadialShading) shading);
                break;
            case 4:
            case 5:
                doGouraudTriangleShFill((GfxGouraudTriangleShading) shading);
                break;
            case 6:
            case 7:
                doPatchMeshShFill((GfxPatchMeshShading) shading);
                break;
        }

        // restore graphics state
        restoreState();
        state.setPath(savedPath);
    }
}
