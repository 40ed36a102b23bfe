package com.tf.thinkdroid.pdf.pdf;
import android.os.Debug;
import com.tf.thinkdroid.pdf.render.RenderComps;

/**
 * Content-stream interpreter: reads operators and their operands and
 * applies them to the graphics state and the output device.
 */
public final class Gfx {

    private XRef xref; // the xref table for this PDF file
    private GfxState state; // graphics state
    private OutputDev out; // output device
    private GfxResources res; // resource stack
    private Parser parser; // parser

    /**
     * Set by BT, Tm, Tf, Tz and cm. Cleared when the font is sent just before text is shown.
     */
    private boolean fontChanged; // set if font or text matrix has changed
    /**
     * Set to 1 by W and to 2 by W*.
     */
    private int clip; // do a clip?
    /**
     * Raised by BX and lowered by EX, never below zero.
     */
    private int ignoreUndef; // current BX/EX nesting level

    /**
     * the main display function- called to parse/display the page contents.
     *
     * @param page is PDFObject instance for PDF contents. If this is
     *            PDFArray, it contains content streams.
     * @param loadPageTask set when a page is being loaded; enables the memory
     *            check, progress reports and bitmap handling.
     */
    final void display(Object page, boolean loadPageTask) {
        // Every array element must be a stream, and a single other element rejects the whole page
        // before parsing starts. An empty array passes this check.
        if (page instanceof PDFArray) {
            PDFArray arr = (PDFArray) page;
            for (int i = 0; i < arr.getLength(); i++) {
                if (!(arr.get(i) instanceof PDFStream)) {
                    PDFError.error(-1, "Weird page contents");
                    return;
                }
            }
        } else if (!(page instanceof PDFStream)) {
            PDFError.error(-1, "Weird page contents");
            return;
        }

        parser = new Parser(xref, new Lexer(xref, page), false);
        // Slots 0 to 31 hold operands, and the slot at index numArgs receives the next parsed
        // object, so 33 slots allow 32 operands plus the object being read. Once 32 operands are
        // held, every further object is parsed into slot 32 and overwrites the one before it.
        PDFObject[] args = new PDFObject[33];
        for (int i = 0; i < 33; i++) {
            args[i] = new PDFObject();
        }
        int numArgs = 0;
        PDFObject cmd;
        int numOps = 0;
        /*
         * when loading a page, collect garbage if memory usage is high.
         */
        if (loadPageTask) {
            Debug.MemoryInfo myMemoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(myMemoryInfo);
            // dalvikPrivateDirty is given in kilobytes, so the threshold is about 6000 KB of
            // private dirty Dalvik memory.
            if (myMemoryInfo.dalvikPrivateDirty > 6000) {
                System.gc();
            }
        }

        parser.getObj(args[numArgs]); // get command
        cmd = args[numArgs];
        // out must be a RenderOutputDev, or this cast throws ClassCastException.
        RenderOutputDev myRenderOutputDev = (RenderOutputDev) out;

        int focusPage, cachedNumPages;
        boolean drawWithBitmap = false;
        boolean useBitmapForProgress = false;

        CpdfRender render = myRenderOutputDev.pdfRender;
        if (render != null) {
            focusPage = render.getLoadingPageNum();
            cachedNumPages = render.getCachedNumPages();
            drawWithBitmap = render.getDrawWithBitmap(focusPage);
            useBitmapForProgress = render.getUseBitmapForProgress();
        } else {
            // Without a render object, page and cached page count are 0 and both bitmap flags stay
            // false.
            focusPage = 0;
            cachedNumPages = 0;
        }

        // With loadPageTask set, render is used below without a null check, so a loading task
        // needs a render object.
        if (loadPageTask) {
            /*
             * a page drawn to a bitmap is not loaded now unless it is the
             * focus page.
             */
            if (!render.isFocusPage(focusPage) && drawWithBitmap) {
                myRenderOutputDev.clearObjs();
                render.setLoadPageCancelled(focusPage);
                parser.close();
                parser = null;
                return;
            }

            /*
             * recycle the comps of the focus page when it is not drawn to a
             * bitmap and the bitmap cache is off.
             */
            if (render.isFocusPage(focusPage) && !drawWithBitmap
                    && !render.isBitmapCacheEnabled()) {
                RenderComps comps = render.getPageBitmapObj().renderComps;
                if (comps != null) {
                    comps.recycleObjs();
                }
            }

            // && binds tighter than ||, so this reads as drawWithBitmap, or else a focus page that
            // is not loading text only and uses a bitmap for progress. The size passed is
            // pageBitmapSize in the first case and previewBitmapSize otherwise.
            if (drawWithBitmap || render.isFocusPage(focusPage) && !render.isLoadingTextOnly()
                            && useBitmapForProgress) {

                render.getPageBitmapObj().adjustBitmapSize(
                                focusPage,
                                (drawWithBitmap) ? render.pageBitmapSize
                                                : render.previewBitmapSize,
                                myRenderOutputDev.getPageWidth(),
                                myRenderOutputDev.getPageHeight(),
                                render.getColorMode());
            }
        }

        int lastProgress = 0;

        // object types: 1 = integer, 2 = real, 4 = name, 5 = command,
        // 6 = string, 7 = array, 12 = end of stream; color space mode 10 = pattern
        outer: while (true) {
            // Type 12 marks the end of the stream. Operands left without an operator are reported
            // but not used.
            if (cmd.type == 12) {
                if (numArgs > 0) {
                    PDFError.error(getPos(),
                            "Leftover args in content stream");
                }

                /*
                 * load all pending objects to bitmap, and dump the remaining
                 * comps.
                 */
                myRenderOutputDev.finalizeLoadingObjs();
                out.dump();

                /*
                 * when the current task goes to the end of the process, make this
                 * page cacheable.
                 */
                if (render != null && render.isFocusPage(focusPage)
                                && (drawWithBitmap || useBitmapForProgress)) {
                    render.getPageBitmapObj().setFinished(true);
                }
                break;
            }
            if (cmd.type != 5) {
                // the last slot is kept for parsing the next object
                if (numArgs < 32) {
                    ++numArgs;
                } else {
                    PDFError.error(getPos(),
                            "Too many args in content stream");
                    }
            } else {
                String key = (String) cmd.obj;
                // Operators are dispatched by name length and then by character. Unknown names of
                // any length fall through and are only counted.
                if (key.length() == 1) {
                    switch (key.charAt(0)) {
                    case '"': {
                        // ": set word and char spacing, move to next line, show text
                        if (numArgs != 3 || (args[0].type != 1 && args[0].type != 2)
                                || (args[1].type != 1 && args[1].type != 2)
                                || args[2].type != 6) {
                            break;
                        }
                        if (state.getFont() == null) {
                            PDFError.error(getPos(), "No font in move/set/show");
                            break;
                        }
                        // A font or text matrix change reaches the device only right before text
                        // is shown, and the flag is cleared once it is sent.
                        if (fontChanged) {
                            out.updateFont(state);
                            fontChanged = false;
                        }
                        // Word and char spacing are set before the move and before the text is
                        // shown, so the string uses the new values.
                        state.setWordSpace(args[0].floatValue());
                        state.setCharSpace(args[1].floatValue());
                        float x = state.getLineX();
                        // The next line is reached by subtracting the leading from the line start,
                        // as T* does.
                        float y = state.getLineY() - state.getLeading();
                        state.textMoveTo(x, y);
                        out.updateWordSpace(state);
                        out.updateCharSpace(state);
                        OutputDev.updateTextPos$1aef051c();
                        OutputDev.beginStringOp$1aef051c();
                        // The type 6 check above guarantees this operand holds a PDFString.
                        doShowText(((PDFString) args[2].obj).getString());
                        OutputDev.endStringOp$1aef051c();
                        break;
                    }
                    case '\'':
                        // ': move to next line and show text
                        if (numArgs == 1 && args[0].type == 6) {
                            if (state.getFont() == null) {
                                PDFError.error(getPos(), "No font in move/show");
                            } else {
                                if (fontChanged) {
                                    out.updateFont(state);
                                    fontChanged = false;
                                }
                                float x = state.getLineX();
                                float y = state.getLineY() - state.getLeading();
                                state.textMoveTo(x, y);
                                OutputDev.updateTextPos$1aef051c();
                                OutputDev.beginStringOp$1aef051c();
                                doShowText(((PDFString) args[0].obj).getString());
                                OutputDev.endStringOp$1aef051c();
                            }
                        }
                        break;
                    case 'W':
                        // Only the clip mode is recorded, 1 for W and 2 for W*. No clip is applied
                        // to the path in this method.
                        clip = 1;
                        break;
                    // b closes the path before painting. B below paints the same way without
                    // closing it.
                    case 'b':
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                state.closePath();
                                boolean fillPattern = (state.getFillColorSpace()
                                        .getMode() == 10);
                                boolean strokePattern = (state.getStrokeColorSpace()
                                        .getMode() == 10);
                                GfxRGB fillRGB = state.getFillRGB();
                                GfxRGB strokeRGB = state.getStrokeRGB();

                                // When neither side is a pattern and both colors have the same
                                // RGB, a single fillStroke call paints both. Otherwise fill and
                                // stroke are painted separately, fill first so the stroke lies on
                                // top.
                                if (!fillPattern && !strokePattern
                                        && fillRGB.r == strokeRGB.r
                                        && fillRGB.g == strokeRGB.g
                                        && fillRGB.b == strokeRGB.b) {
                                    out.fillStroke(state, true);
                                } else {
                                    if (fillPattern) {
                                        // false is passed by the nonzero operators (b, B, f) and
                                        // true by the even-odd ones (B*, b*, f*).
                                        doPatternFill(false);
                                    } else {
                                        out.fill(state, true);
                                    }
                                    if (strokePattern) {
                                        doPatternStroke();
                                    } else {
                                        out.stroke(state);
                                    }
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'B': // fill and stroke
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                boolean fillPattern = (state.getFillColorSpace()
                                        .getMode() == 10);
                                boolean strokePattern = (state.getStrokeColorSpace()
                                        .getMode() == 10);
                                GfxRGB fillRGB = state.getFillRGB();
                                GfxRGB strokeRGB = state.getStrokeRGB();
                                if (!fillPattern && !strokePattern
                                        && fillRGB.r == strokeRGB.r
                                        && fillRGB.g == strokeRGB.g
                                        && fillRGB.b == strokeRGB.b) {
                                    out.fillStroke(state, true);
                                } else {
                                    if (fillPattern) {
                                        doPatternFill(false);
                                    } else {
                                        out.fill(state, true);
                                    }
                                    if (strokePattern) {
                                        doPatternStroke();
                                    } else {
                                        out.stroke(state);
                                    }
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'c':
                        if (!isNumArgs(args, numArgs, 6)) {
                            break;
                        }
                        if (!state.isCurPt()) {
                            PDFError.error(getPos(),
                                    "No current point in curveto");
                            } else {

                            float x1 = args[0].floatNum;
                            float y1 = args[1].floatNum;
                            float x2 = args[2].floatNum;
                            float y2 = args[3].floatNum;
                            float x3 = args[4].floatNum;
                            float y3 = args[5].floatNum;
                            state.curveTo(x1, y1, x2, y2, x3, y3);
                        }
                        break;
                    case 'd':
                        // d: set dash pattern and phase
                        if (numArgs == 2 && args[0].type == 7) {
                                if (args[1].type == 1
                                        || args[1].type == 2) {
                                opSetDash$2173837d(args);
                                }
                            }
                        break;
                    case 'f':
                        // The path is closed before filling. doEndPath runs whenever a current
                        // point exists, even if no segment was drawn.
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                state.closePath();
                                if (state.getFillColorSpace().getMode() == 10) {
                                    doPatternFill(false);
                                } else {
                                    out.fill(state, true);
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'g':
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            state.setFillPattern(null);
                            state.setFillColorSpace(new GfxDeviceGrayColorSpace());
                            out.updateFillColorSpace(state);

                            GfxColor gray = new GfxColor();
                            gray.c[0] = GfxColor.dblToCol(args[0].doubleValue());
                            state.setFillColor(gray);
                            OutputDev.updateFillColor$1aef051c();
                        }
                        break;
                    case 'G':
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            state.setStrokePattern(null);
                            state.setStrokeColorSpace(new GfxDeviceGrayColorSpace());
                            out.updateStrokeColorSpace(state);

                            GfxColor gray = new GfxColor();
                            gray.c[0] = GfxColor.dblToCol(args[0].doubleValue());
                            state.setStrokeColor(gray);
                            OutputDev.updateStrokeColor$1aef051c();
                        }
                        break;
                    case 'h':
                        if (state.isPath()) {
                            state.closePath();
                        } else {
                            PDFError.error(getPos(),
                                    "No current point in closepath");
                        }
                        break;
                    case 'i':
                        // i: set flatness
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            // Flatness is truncated to an integer.
                            state.setFlatness(args[0].intValue());
                            OutputDev.updateFlatness$1aef051c();
                        }
                        break;
                    case 'j':
                        // j: set line join style
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            state.setLineJoin(args[0].intValue());
                            OutputDev.updateLineJoin$1aef051c();
                        }
                        break;
                    case 'J':
                        // J: set line cap style
                        if (numArgs == 1 && args[0].type == 1) {
                            state.setLineCap(args[0].intValue());
                            OutputDev.updateLineCap$1aef051c();
                        }
                        break;
                    case 'k':
                        opSetFillCMYKColor$2173837d(args);
                        break;
                    case 'K':
                        opSetStrokeCMYKColor$2173837d(args);
                        break;
                    case 'l':
                        if (numArgs == 2 && (args[0].type == 1
                                || args[0].type == 2)
                                && (args[1].type == 1
                                        || args[1].type == 2)) {
                            if (!state.isCurPt()) {
                                PDFError.error(getPos(),
                                        "No current point in lineto");
                                } else {
                                state.lineTo(args[0].floatNum, args[1].floatNum);
                            }
                        }
                        break;
                    case 'm':
                        // m = moveto
                        if (numArgs == 2 && (args[0].type == 1
                                || args[0].type == 2)
                                && (args[1].type == 1
                                        || args[1].type == 2)) {
                            state.moveTo(args[0].floatNum, args[1].floatNum);
                        }
                        break;
                    case 'M':
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            state.setMiterLimit(args[0].floatValue());
                            OutputDev.updateMiterLimit$1aef051c();
                        }
                        break;
                    case 'n':
                        doEndPath();
                        break;
                    case 'q':
                        saveState();
                        break;
                    case 'Q':
                        restoreState();
                        break;
                    case 's':
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                state.closePath();
                                if (state.getStrokeColorSpace().getMode() == 10) {
                                    doPatternStroke();
                                } else {
                                    out.stroke(state);
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'S':
                        if (state.isCurPt()) {
                            if (state.isPath()) {
                                if (state.getStrokeColorSpace()
                                        .getMode() == 10) {
                                    // With a pattern stroke color space, S strokes in plain black
                                    // (0, 0, 0), whereas s calls doPatternStroke.
                                    out.stroke(state,
                                            new GfxRGB(0, 0, 0));
                                } else {
                                    out.stroke(state);
                                }
                            }
                            doEndPath();
                        }
                        break;
                    case 'v':
                        if (!isNumArgs(args, numArgs, 4)) {
                            break;
                        }
                        if (!state.isCurPt()) {
                            PDFError.error(getPos(),
                                    "No current point in curveto1");
                            } else {

                            // v takes its first control point from the current point.
                            float x1 = state.getCurX();
                            float y1 = state.getCurY();

                            float x2 = args[0].floatNum;
                            float y2 = args[1].floatNum;
                            float x3 = args[2].floatNum;
                            float y3 = args[3].floatNum;
                            state.curveTo(x1, y1, x2, y2, x3, y3);
                        }
                        break;
                    case 'w':
                        if (numArgs == 1 && (args[0].type == 1
                                || args[0].type == 2)) {
                            // The operand is scaled by 100 before it is stored, so w 0.5 gives a
                            // line width of 50.
                            state.setLineWidth(args[0].floatNum * 100f);
                            OutputDev.updateLineWidth$1aef051c();
                        }
                        break;
                    case 'y':
                        if (!isNumArgs(args, numArgs, 4)) {
                            break;
                        }
                        if (!state.isCurPt()) {
                            PDFError.error(getPos(),
                                    "No current point in curveto2");
                            } else {
                            float x1 = args[0].floatNum;
                            float y1 = args[1].floatNum;
                            float x3 = args[2].floatNum;
                            float y3 = args[3].floatNum;
                            // y uses the end point as its second control point, so (x3, y3) is
                            // passed twice.
                            state.curveTo(x1, y1, x3, y3, x3, y3);
                        }
                        break;
                    default:
                        break;
                    }
                } else if (key.length() == 2) {
                    switch (key.charAt(0)) {
                    case 'B':
                        if (key.charAt(1) == 'T') {
                            // BT: begin text object
                            state.setTextMat(1, 0, 0, 1, 0, 0);
                            state.textMoveTo(0, 0);
                            out.updateTextMat(state);
                            OutputDev.updateTextPos$1aef051c();
                            fontChanged = true;
                        } else if (key.charAt(1) == '*') {
                            // B*: even-odd fill and stroke
                            if (state.isCurPt()) {
                                if (state.isPath()) {
                                    boolean fillPattern = (state.getFillColorSpace().getMode() == 10);
                                    boolean strokePattern = (state.getStrokeColorSpace().getMode() == 10);
                                    GfxRGB fillRGB = state.getFillRGB();
                                    GfxRGB strokeRGB = state.getStrokeRGB();

                                    if (!fillPattern && !strokePattern
                                            && fillRGB.r == strokeRGB.r
                                            && fillRGB.g == strokeRGB.g
                                            && fillRGB.b == strokeRGB.b) {
                                    out.eoFillStroke(state, true);
                                } else {
                                        if (state.getFillColorSpace().getMode() == 10) {
                                            doPatternFill(true);
                                        } else {
                                            out.eoFill(state, true);
                                            }
                                        if (state.getStrokeColorSpace().getMode() == 10) {
                                            doPatternStroke();
                                        } else {
                                            out.stroke(state);
                                            }
                                    }
                                }
                                doEndPath();
                            }
                        } else if (key.charAt(1) == 'I') {
                            // BI: inline image
                            PDFStream imgStr = buildImageStream();
                            // When the inline image cannot be built, nothing is drawn and parsing
                            // continues. Otherwise the stream is closed after drawing.
                            if (imgStr != null) {
                                // Images drawn under a small transform are counted on the device
                                // before drawing.
                                if (OutputDev.isSmallTransform(state)) {
                                    out.incNumSmallImages();
                                }
                                doImage(null, imgStr, true, true);
                                imgStr.close();
                            }
                        } else if (key.charAt(1) == 'X') {
                            // BX and EX only track the nesting depth here. Unknown operators are
                            // ignored whether or not they sit inside BX/EX.
                            ++ignoreUndef;
                        }
                        break;
                    case 'C':
                        if (key.charAt(1) == 'S' && numArgs == 1
                                && args[0].type == 4) {
                            state.setStrokePattern(null);
                            GfxColorSpace colorSpace;
                            // A name missing from the resources is looked up by name in the cache,
                            // and a reference goes through the reference cache. A direct object is
                            // parsed each time.
                            Object obj1 = res.lookupColorSpaceNF((String) args[0].obj);
                            if (obj1 == null) {
                                colorSpace = res.getColorSpaceViaNameCache(args[0].obj);
                            } else if (obj1 instanceof PDFRef) {
                                colorSpace = res.getColorSpaceViaRefCache((PDFRef) obj1);
                            } else {
                                colorSpace = GfxColorSpace.parse(obj1);
                            }
                            if (colorSpace != null) {
                                state.setStrokeColorSpace(colorSpace);
                                out.updateStrokeColorSpace(state);
                                // A new color space resets the color to that space's default, and
                                // the stroke pattern was dropped above.
                                GfxColor color = colorSpace.getDefaultColor();
                                state.setStrokeColor(color);
                                OutputDev.updateStrokeColor$1aef051c();
                            } else {
                                PDFError.error(getPos(),
                                        "Bad color space (fill)");
                            }
                        }
                        break;
                    case 'D':
                        if (key.charAt(1) == 'o') {
                            // Do: paint an XObject
                            if (numArgs == 1 && args[0].type == 4) {
                                opXObject$2173837d(args);
                            }
                        } else if (key.charAt(1) == 'P' && numArgs == 1
                                && args[0].type != 4) {
                            // DP: marked content is ignored
                        }
                        break;
                    case 'E':
                        if (key.charAt(1) == 'T') {
                            // ET: end text object
                            OutputDev.endTextObject$1aef051c();
                        } else if (key.charAt(1) == 'I') {
                            // ID and EI are expected only while an inline image is read. Reaching
                            // them here is reported, and nothing else happens.
                            PDFError.error(getPos(),
                                    "Internal: got 'EI' operator");
                        } else if (key.charAt(1) == 'X') {
                            // An unmatched EX never drives the depth below zero.
                            if (ignoreUndef > 0) {
                                --ignoreUndef;
                            }
                        }
                        break;
                    case 'f':
                        if (key.charAt(1) == '*') {
                            if (state.isCurPt()) {
                                if (state.isPath()) {
                                    state.closePath();
                                    if (state.getFillColorSpace().getMode() == 10) {
                                        doPatternFill(true);
                                    } else {
                                        out.eoFill(state, true);
                                    }
                                }
                                doEndPath();
                            }
                        }
                        break;
                    case 'g':
                        if (key.charAt(1) == 's' && numArgs == 1
                                && args[0].type == 4) {
                            opSetExtGState$2173837d(args);
                        }
                        break;
                    case 'I':
                        if (key.charAt(1) == 'D') {
                            // ID - begin image data
                            PDFError.error(getPos(),
                                    "Internal: got 'ID' operator");
                        }
                        break;
                    case 'r':
                        if (key.charAt(1) == 'e' && isNumArgs(args, numArgs, 4)) {
                            float x = args[0].floatValue();
                            float y = args[1].floatValue();
                            float width = args[2].floatValue();
                            float height = args[3].floatValue();
                            // re adds a closed rectangle and needs no current point. For example,
                            // re 10 20 30 40 gives corners (10,20), (40,20), (40,60) and (10,60).
                            // A negative width or height draws the rectangle the other way.
                            state.moveTo(x, y);
                            state.lineTo(x + width, y);
                            state.lineTo(x + width, y + height);
                            state.lineTo(x, y + height);
                            state.closePath();
                        } else if (key.charAt(1) == 'g') {
                            opSetFillRGBColor$2173837d(args);
                        } else if (key.charAt(1) == 'i' && numArgs == 1
                                && args[0].type != 4) {
                                // ri: rendering intent is ignored
                            }
                        break;
                    case 'R':
                        if (key.charAt(1) == 'G') {
                            opSetStrokeRGBColor$2173837d(args);
                        }
                        break;
                    case 'S':
                        if (key.charAt(1) == 'C') {
                            opSetStrokeColor(args, numArgs);
                        }
                        break;
                    case 's':
                        if (key.charAt(1) == 'c') {
                            opSetFillColor(args, numArgs);
                        } else if (key.charAt(1) == 'h' && numArgs == 1
                                && args[0].type == 4) {
                            GfxShading shading = res.lookupShading((String) args[0].obj);
                            if (shading != null) {
                                // keep the current path; the shading fill must not change it
                                GfxPath fillPath = (GfxPath)state.getPath().clone();
                                saveState();

                                // The shading's bounding box becomes a clip for this fill only.
                                // The path is cleared afterwards so the rectangle is neither
                                // painted nor left as the current path, and restoreState undoes
                                // the clip.
                                if (shading.getHasBBox()) {
                                    GfxBBox bBox = shading.getBBox();
                                    state.moveTo(bBox.xMin, bBox.yMin);
                                    state.lineTo(bBox.xMax, bBox.yMin);
                                    state.lineTo(bBox.xMax, bBox.yMax);
                                    state.lineTo(bBox.xMin, bBox.yMax);
                                    state.closePath();
                                    state.clip();
                                    out.clip(state);
                                    state.clearPath();
                                }

                                // The fill color space is replaced by the shading's own space, and
                                // restoreState below brings the previous one back.
                                state.setFillColorSpace(shading.getColorSpace());
                                out.updateFillColorSpace(state);
                                // Types 4 and 5 share the triangle fill, and 6 and 7 share the
                                // patch fill. Any other type paints nothing, but the state is
                                // still restored.
                                switch (shading.getType()) {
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
                                default:
                                    break;
                                }

                                restoreState();
                                state.setPath(fillPath);
                            }
                        }
                        break;
                    case 'T':
                        switch (key.charAt(1)) {
                        case 'c':
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // Tc: set character spacing
                                state.setCharSpace(args[0].floatValue());
                                out.updateCharSpace(state);
                            }
                            break;
                        case 'd':
                            if (numArgs == 2 && (args[0].type == 1
                                    || args[0].type == 2)
                                    && (args[1].type == 1
                                            || args[1].type == 2)) {
                                // Td: move text
                                float newX = state.getLineX() + args[0].floatValue();
                                float newY = state.getLineY() + args[1].floatValue();
                                state.textMoveTo(newX, newY);
                                OutputDev.updateTextPos$1aef051c();
                            }
                            break;
                        case 'D':
                            if (numArgs == 2 && (args[0].type == 1
                                    || args[0].type == 2)
                                    && (args[1].type == 1
                                            || args[1].type == 2)) {
                                // TD: move text, set leading
                                float newX = state.getLineX() + args[0].floatValue();
                                // TD also sets the leading to minus ty. For example, TD 0 -14
                                // gives leading 14 and moves the line down 14.
                                float newY = args[1].floatValue();
                                state.setLeading(-newY);
                                newY += state.getLineY();
                                state.textMoveTo(newX, newY);
                                OutputDev.updateTextPos$1aef051c();
                            }
                            break;
                        case 'f':
                            if (numArgs == 2 && args[0].type == 4
                                    && (args[1].type == 1
                                            || args[1].type == 2)) {
                                GfxFont font = res.lookupFont((String) args[0].obj);
                                // An unknown font name leaves the current font and size unchanged,
                                // with no error.
                                if (font != null) {
                                    state.setFont(font, args[1].floatValue());
                                    fontChanged = true;
                                }
                            }
                            break;
                        case 'j':
                            if (numArgs == 1 && args[0].type == 6) {
                                if (state.getFont() == null) {
                                    PDFError.error(getPos(),
                                            "No font in show");
                                        } else {
                                    // update the font and text matrix
                                    if (fontChanged) {
                                        out.updateFont(state);
                                        fontChanged = false;
                                            }
                                    OutputDev.beginStringOp$1aef051c();
                                    doShowText(((PDFString) args[0].obj).getString());
                                    OutputDev.endStringOp$1aef051c();
                            }
                        }
                        break;
                        case 'm':
                            // Tm: set text matrix
                            if (!isNumArgs(args, numArgs, 6)) {
                                break;
                            }
                            state.setTextMat(args[0].floatValue(),
                                    args[1].floatValue(),
                                    args[2].floatValue(),
                                    args[3].floatValue(),
                                    args[4].floatValue(),
                                    args[5].floatValue());
                            // Tm replaces the text matrix rather than concatenating it, and moves
                            // the line start to the origin.
                            state.textMoveTo(0, 0);
                            out.updateTextMat(state);
                            OutputDev.updateTextPos$1aef051c();
                            fontChanged = true;
                            break;
                        case '*':
                            // T*: move to start of next line
                            float x = state.getLineX();
                            float y = state.getLineY() - state.getLeading();
                            state.textMoveTo(x, y);
                            OutputDev.updateTextPos$1aef051c();
                            break;
                        case 'r':
                            if (numArgs == 1 && args[0].type == 1) {
                                state.setRender(args[0].intValue());
                                out.updateRender(state);
                            }
                            break;
                        case 's':
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // Ts: set text rise
                                state.setRise(args[0].floatValue());
                                out.updateRise(state);
                            }
                            break;
                        case 'w':
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // Tw: set word spacing
                                state.setWordSpace(args[0].floatValue());
                                out.updateWordSpace(state);
                            }
                            break;
                        case 'z':
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // Tz: set horizontal scaling
                                state.setHorizScaling(args[0].floatValue());
                                out.updateHorizScaling(state);
                                // Horizontal scaling also marks the font for a resend before the
                                // next text show.
                                fontChanged = true;
                            }
                            break;
                        case 'L':
                            // TL is only stored, not sent to the device. T*, ' and " use it when
                            // moving to the next line.
                            if (numArgs == 1 && (args[0].type == 1
                                    || args[0].type == 2)) {
                                // TL: set text leading
                                state.setLeading(args[0].floatValue());
                            }
                            break;
                        case 'J':
                            if (numArgs == 1 && args[0].type == 7) {
                                opShowSpaceText(args, numArgs);
                            }
                        }
                        break;
                    case 'W':
                        if (key.charAt(1) == '*') {
                            clip = 2;
                        }
                        break;
                    case 'b':
                        if (key.charAt(1) == '*') {
                            if (state.isCurPt()) {
                                if (state.isPath()) {
                                    state.closePath();
                                    boolean fillPattern = (state.getFillColorSpace().getMode() == 10);
                                    boolean strokePattern = (state.getStrokeColorSpace().getMode() == 10);
                                    GfxRGB fillRGB = state.getFillRGB();
                                    GfxRGB strokeRGB = state.getStrokeRGB();

                                    if (!fillPattern && !strokePattern
                                            && fillRGB.r == strokeRGB.r
                                            && fillRGB.g == strokeRGB.g
                                            && fillRGB.b == strokeRGB.b) {
                                    out.eoFillStroke(state, true);
                                } else {
                                        if (state.getFillColorSpace().getMode() == 10) {
                                            doPatternFill(true);
                                        } else {
                                            out.eoFill(state, true);
                                            }
                                        if (state.getStrokeColorSpace().getMode() == 10) {
                                            doPatternStroke();
                                        } else {
                                            out.stroke(state);
                                            }
                                    }
                                }
                                doEndPath();
                        }
                    }
                        break;
                    case 'c':
                        if (key.charAt(1) == 'm' && isNumArgs(args, numArgs, 6)) {
                            float x0 = args[0].floatValue();
                            float y0 = args[1].floatValue();
                            float x1 = args[2].floatValue();
                            float y1 = args[3].floatValue();
                            float x2 = args[4].floatValue();
                            float y2 = args[5].floatValue();
                            state.concatCTM(x0, y0, x1, y1, x2, y2);
                            out.updateCTM$2592a81c(state);
                            // The font is marked for a resend, so the next text show reaches the
                            // device after the new CTM.
                            fontChanged = true;
                            } else if (key.charAt(1) == 's' && numArgs == 1
                                && args[0].type == 4) {
                            state.setFillPattern(null);
                            GfxColorSpace colorSpace;
                            // Resolved the same way as CS, for the fill side.
                            Object obj1 = res.lookupColorSpaceNF((String) args[0].obj);
                            if (obj1 == null) {
                                colorSpace = res.getColorSpaceViaNameCache(args[0].obj);
                            } else if (obj1 instanceof PDFRef) {
                                colorSpace = res.getColorSpaceViaRefCache((PDFRef) obj1);
                            } else {
                                colorSpace = GfxColorSpace.parse(obj1);
                            }
                            if (colorSpace != null) {
                                state.setFillColorSpace(colorSpace);
                                out.updateFillColorSpace(state);
                                GfxColor color = colorSpace.getDefaultColor();
                                state.setFillColor(color);
                                OutputDev.updateFillColor$1aef051c();
                            } else {
                                PDFError.error(getPos(),
                                        "Bad color space (fill)");
                                }
                        }
                        break;
                    case 'd':
                        // the operands are read but not passed on
                        if (key.charAt(1) == '0') {
                            // d0: set char width
                            if (numArgs == 2 && (args[0].type == 1
                                    || args[0].type == 2)
                                    && (args[1].type == 1
                                            || args[1].type == 2)) {
                                args[0].floatValue();
                                args[1].floatValue();
                                OutputDev.type3D0$1b4f261c();
                            }
                        } else if (key.charAt(1) == '1') {
                            // d1: set cache device
                            args[0].floatValue();
                            args[1].floatValue();
                            args[2].floatValue();
                            args[3].floatValue();
                            args[4].floatValue();
                            args[5].floatValue();
                            OutputDev.type3D1$2592a81c();
                            }
                        break;
                    default:
                        break;
                    }
                } else if (key.length() == 3) {
                    switch (key.charAt(0)) {
                    case 'B':
                        if (key.charAt(1) == 'D' && key.charAt(2) == 'C'
                                && numArgs == 1
                                && args[0].type != 4) {
                            // BDC: marked content is ignored
                        }
                        break;
                    case 's':
                        if (key.charAt(1) == 'c' && key.charAt(2) == 'n') {
                            opSetFillColorN(args, numArgs);
                        }
                        break;
                    case 'S':
                        if (key.charAt(1) == 'C' && key.charAt(2) == 'N') {
                            opSetStrokeColorN(args, numArgs);
                            }
                        break;
                    default:
                        break;
                    }
                }

                ++numOps;
                /*
                 * every 20 commands check for cancellation, report the
                 * progress and release objects if necessary.
                 */
                if (numOps % 20 == 0) {

                    if (out.cancelled()) {
                        // A cancelled render leaves without the end-of-stream finalizing and dump,
                        // so the page is never marked finished.
                        break outer; // abort the rendering
                    }
                    if (loadPageTask) {
                        // Parsing maps onto 15 to 100 of the progress range. With the lexer at 50,
                        // integer arithmetic gives 15 + 50 * 85 / 100 = 15 + 42 = 57. A report is
                        // sent only once the value has risen by at least 3 since the last one,
                        // which limits the number of updates.
                        int current_progress = 15
                                + parser.lexer.getProgress() * 85 / 100;

                        if (current_progress >= lastProgress + 3) {
                            out.updateProgress(6,
                                        Math.min(100, current_progress));
                            lastProgress = current_progress;
                        }

                        // dump objects from memory if necessary.
                        if (cachedNumPages > 1 && numOps > 20000 && numOps % 100 == 0
                                        && !drawWithBitmap) {
                            int objsSize = myRenderOutputDev.getObjsSize();
                            // Above 2000000 the cache is asked to make room. If it cannot, the
                            // loaded objects are dropped and the page load is marked cancelled.
                            if (objsSize > 2000000 && render != null) {
                                if (!render.optimizeCache(objsSize)) {
                                    myRenderOutputDev.clearObjs();
                                    render.setLoadPageCancelled(focusPage);
                                    // This break is outside any switch, so it leaves the operator
                                    // loop just as break outer does. The end-of-stream finalizing,
                                    // dump and setFinished are skipped, and only the parser is
                                    // closed.
                                    break;
                                }
                            }

                        }
                        // Once more than 50 objects are loaded but not yet rendered, they are
                        // dumped, which keeps the backlog near 50.
                        if (myRenderOutputDev.getObjs().size()
                                - myRenderOutputDev.getNumObjsRendered() > 50) {
                            out.dump();
                        }
                    }
                }
                // Operands are dropped after every operator. This includes operators rejected for
                // a wrong operand count or type, and unknown operators.
                numArgs = 0;
            }

            // The next object is parsed into the slot just past the collected operands. A command
            // therefore lands after its own operands, which stay readable as args[0] to
            // args[numArgs - 1].
            parser.getObj(args[numArgs], null, 0, 0, 0, 0);
            cmd = args[numArgs];
        }
        parser.close();
        parser = null;
    }

    /**
     * Returns true only when exactly n operands are present and every one is an integer or a real.
     * With n of 0 and no operands it returns true.
     */
    private static boolean isNumArgs(PDFObject[] args, int numArgs, int n) {
        if (numArgs != n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (args[i].type != 1 && args[i].type != 2) {
                return false;
            }
        }
        return true;
    }
}
