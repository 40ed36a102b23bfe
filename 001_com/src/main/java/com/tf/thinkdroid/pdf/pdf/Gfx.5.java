package com.tf.thinkdroid.pdf.pdf;

public final class Gfx {
    /**
     * 0.015625 is 1/64 on the double scale that dblToCol converts. Both shadings stop splitting
     * once neighbouring colors differ by no more than this.
     */
    private static final int gouraudColorDelta = GfxColor.dblToCol(0.015625);
    private static final int patchColorDelta = GfxColor.dblToCol(0.015625);

    private Parser parser;
    private OutputDev out;
    private GfxResources res;
    private GfxState state;

    /**
     * Fills one mesh patch by splitting it into quarters until each piece's four corner colors
     * agree within patchColorDelta, then fills each piece with the single color at color[0][0].
     * Three quarters recurse; the loop's next pass handles the fourth with depth raised by one,
     * which keeps the call depth down.
     */
    private void fillPatch(GfxPatchMeshShading.GfxPatch patch, int nComps, int depth) {
        float[][] xx = new float[4][8];
        float[][] yy = new float[4][8];

        int i = 0;
        GfxPatchMeshShading.GfxPatch innerPatch = patch;
        // Subdivide the patch until its corner colors are close enough or the maximum depth is reached.
        while (true) {
            // Stops at the first component that jumps by more than patchColorDelta between two
            // adjacent corners, so i equals nComps only when every component is within the limit.
            // With nComps of 0 the patch is filled at once.
            for(i = 0; i < nComps; ++i) {
              if (Math.abs(innerPatch.color[0][0].c[i] - innerPatch.color[0][1].c[i]) > patchColorDelta || Math.abs(innerPatch.color[0][1].c[i] - innerPatch.color[1][1].c[i]) > patchColorDelta || Math.abs(innerPatch.color[1][1].c[i] - innerPatch.color[1][0].c[i]) > patchColorDelta || Math.abs(innerPatch.color[1][0].c[i] - innerPatch.color[0][0].c[i]) > patchColorDelta) {
                break;
              }
            }
            // Depth 5 caps the splitting, so one patch yields at most 4^5 = 1024 filled pieces.
            // The cap is tested with !=, so callers must start at depth 5 or below.
            if (i != nComps && depth != 5) {
              GfxPatchMeshShading.GfxPatch patch00 = new GfxPatchMeshShading.GfxPatch();
              GfxPatchMeshShading.GfxPatch patch01 = new GfxPatchMeshShading.GfxPatch();
              GfxPatchMeshShading.GfxPatch patch10 = new GfxPatchMeshShading.GfxPatch();
              GfxPatchMeshShading.GfxPatch patch11 = new GfxPatchMeshShading.GfxPatch();

              // Halves every row of control points at parameter 0.5. Columns 0-3 of xx/yy hold the
              // first half and 4-7 the second, and 3 and 4 are both the shared midpoint. For
              // points 0, 1, 2, 3 on a line, that midpoint comes out as 1.5.
              for(i = 0; i < 4; ++i) {
                xx[i][0] = innerPatch.x[i][0];
                yy[i][0] = innerPatch.y[i][0];
                xx[i][1] = 0.5F * (innerPatch.x[i][0] + innerPatch.x[i][1]);
                yy[i][1] = 0.5F * (innerPatch.y[i][0] + innerPatch.y[i][1]);
                float xxm = 0.5F * (innerPatch.x[i][1] + innerPatch.x[i][2]);
                float yym = 0.5F * (innerPatch.y[i][1] + innerPatch.y[i][2]);
                xx[i][6] = 0.5F * (innerPatch.x[i][2] + innerPatch.x[i][3]);
                yy[i][6] = 0.5F * (innerPatch.y[i][2] + innerPatch.y[i][3]);
                xx[i][2] = 0.5F * (xx[i][1] + xxm);
                yy[i][2] = 0.5F * (yy[i][1] + yym);
                xx[i][5] = 0.5F * (xxm + xx[i][6]);
                yy[i][5] = 0.5F * (yym + yy[i][6]);
                float xxmm = 0.5F * (xx[i][2] + xx[i][5]);
                float yymm = 0.5F * (yy[i][2] + yy[i][5]);
                xx[i][3] = xxmm;
                xx[i][4] = xxmm;
                yy[i][3] = yymm;
                yy[i][4] = yymm;
                xx[i][7] = innerPatch.x[i][3];
                yy[i][7] = innerPatch.y[i][3];
              }

              // Splits columns 0-3 the same way in the other direction. patch00 takes the first
              // half of the rows and patch11 the second; patch00's row 3 is patch11's row 0.
              for(i = 0; i < 4; ++i) {
                patch00.x[0][i] = xx[0][i];
                patch00.y[0][i] = yy[0][i];
                patch00.x[1][i] = 0.5F * (xx[0][i] + xx[1][i]);
                patch00.y[1][i] = 0.5F * (yy[0][i] + yy[1][i]);
                float xxm = 0.5F * (xx[1][i] + xx[2][i]);
                float yym = 0.5F * (yy[1][i] + yy[2][i]);
                patch11.x[2][i] = 0.5F * (xx[2][i] + xx[3][i]);
                patch11.y[2][i] = 0.5F * (yy[2][i] + yy[3][i]);
                patch00.x[2][i] = 0.5F * (patch00.x[1][i] + xxm);
                patch00.y[2][i] = 0.5F * (patch00.y[1][i] + yym);
                patch11.x[1][i] = 0.5F * (xxm + patch11.x[2][i]);
                patch11.y[1][i] = 0.5F * (yym + patch11.y[2][i]);
                patch00.x[3][i] = 0.5F * (patch00.x[2][i] + patch11.x[1][i]);
                patch00.y[3][i] = 0.5F * (patch00.y[2][i] + patch11.y[1][i]);
                patch11.x[0][i] = patch00.x[3][i];
                patch11.y[0][i] = patch00.y[3][i];
                patch11.x[3][i] = xx[3][i];
                patch11.y[3][i] = yy[3][i];
              }

              // Same split for columns 4-7, giving patch01 and patch10.
              for(i = 4; i < 8; ++i) {
                patch01.x[0][i - 4] = xx[0][i];
                patch01.y[0][i - 4] = yy[0][i];
                patch01.x[1][i - 4] = 0.5F * (xx[0][i] + xx[1][i]);
                patch01.y[1][i - 4] = 0.5F * (yy[0][i] + yy[1][i]);
                float xxm = 0.5F * (xx[1][i] + xx[2][i]);
                float yym = 0.5F * (yy[1][i] + yy[2][i]);
                patch10.x[2][i - 4] = 0.5F * (xx[2][i] + xx[3][i]);
                patch10.y[2][i - 4] = 0.5F * (yy[2][i] + yy[3][i]);
                patch01.x[2][i - 4] = 0.5F * (patch01.x[1][i - 4] + xxm);
                patch01.y[2][i - 4] = 0.5F * (patch01.y[1][i - 4] + yym);
                patch10.x[1][i - 4] = 0.5F * (xxm + patch10.x[2][i - 4]);
                patch10.y[1][i - 4] = 0.5F * (yym + patch10.y[2][i - 4]);
                patch01.x[3][i - 4] = 0.5F * (patch01.x[2][i - 4] + patch10.x[1][i - 4]);
                patch01.y[3][i - 4] = 0.5F * (patch01.y[2][i - 4] + patch10.y[1][i - 4]);
                patch10.x[0][i - 4] = patch01.x[3][i - 4];
                patch10.y[0][i - 4] = patch01.y[3][i - 4];
                patch10.x[3][i - 4] = xx[3][i];
                patch10.y[3][i - 4] = yy[3][i];
              }

              // The quarters' corner colors are the old corners, the four edge midpoints and a
              // shared center. The center is the mean of two opposite edge midpoints, which is the
              // mean of all four corners. Integer halving truncates: (3 + 4) / 2 = 3.
              for(i = 0; i < nComps; ++i) {
                patch00.color[0][0].c[i] = innerPatch.color[0][0].c[i];
                patch00.color[0][1].c[i] = (innerPatch.color[0][0].c[i] + innerPatch.color[0][1].c[i]) / 2;
                patch01.color[0][0].c[i] = patch00.color[0][1].c[i];
                patch01.color[0][1].c[i] = innerPatch.color[0][1].c[i];
                patch01.color[1][1].c[i] = (innerPatch.color[0][1].c[i] + innerPatch.color[1][1].c[i]) / 2;
                patch10.color[0][1].c[i] = patch01.color[1][1].c[i];
                patch10.color[1][1].c[i] = innerPatch.color[1][1].c[i];
                patch10.color[1][0].c[i] = (innerPatch.color[1][1].c[i] + innerPatch.color[1][0].c[i]) / 2;
                patch11.color[1][1].c[i] = patch10.color[1][0].c[i];
                patch11.color[1][0].c[i] = innerPatch.color[1][0].c[i];
                patch11.color[0][0].c[i] = (innerPatch.color[1][0].c[i] + innerPatch.color[0][0].c[i]) / 2;
                patch00.color[1][0].c[i] = patch11.color[0][0].c[i];
                patch00.color[1][1].c[i] = (patch00.color[1][0].c[i] + patch01.color[1][1].c[i]) / 2;
                patch01.color[1][0].c[i] = patch00.color[1][1].c[i];
                patch10.color[0][0].c[i] = patch00.color[1][1].c[i];
                patch11.color[0][1].c[i] = patch00.color[1][1].c[i];
              }

              fillPatch(patch00, nComps, depth + 1);
              fillPatch(patch11, nComps, depth + 1);
              fillPatch(patch01, nComps, depth + 1);
              // patch10 is drawn by the loop's next pass instead of a fourth recursive call, so
              // depth must grow here just as for the calls above.
              ++depth;
              innerPatch = patch10;
            } else {
              break;
            }
        }

        // Flat fill in the color of corner [0][0] alone. Adjacent corners are within
        // patchColorDelta of each other unless the depth cap ended the splitting.
        this.state.setFillColor(innerPatch.color[0][0]);
        OutputDev.updateFillColor$1aef051c();
        this.state.moveTo(innerPatch.x[0][0], innerPatch.y[0][0]);
        // The boundary runs along row 0 forward, column 3 down, row 3 backward and column 0 back
        // to the start, each side as one cubic.
        this.state.curveTo(innerPatch.x[0][1], innerPatch.y[0][1], innerPatch.x[0][2], innerPatch.y[0][2], innerPatch.x[0][3], innerPatch.y[0][3]);
        this.state.curveTo(innerPatch.x[1][3], innerPatch.y[1][3], innerPatch.x[2][3], innerPatch.y[2][3], innerPatch.x[3][3], innerPatch.y[3][3]);
        this.state.curveTo(innerPatch.x[3][2], innerPatch.y[3][2], innerPatch.x[3][1], innerPatch.y[3][1], innerPatch.x[3][0], innerPatch.y[3][0]);
        this.state.curveTo(innerPatch.x[2][0], innerPatch.y[2][0], innerPatch.x[1][0], innerPatch.y[1][0], innerPatch.x[0][0], innerPatch.y[0][0]);
        this.state.closePath();
        this.out.fill(this.state, false);
        // Cleared so the next piece starts from an empty path.
        this.state.clearPath();
    }

    /**
     * Returns -1 when no parser is attached; the value is only passed on as an error position.
     */
    private int getPos() {
        return this.parser != null?this.parser.lexer.getPos():-1;
    }

    /**
     * Fills a triangle with per-vertex colors. It splits along the edge midpoints until the colors
     * agree, then fills each piece flat in its first vertex color. Depth 5 caps the work at 4^5 =
     * 1024 triangles.
     */
    private void gouraudFillTriangle(float x0, float y0, GfxColor color0, float x1, float y1, GfxColor color1, float x2, float y2, GfxColor color2, int nComps, int depth) {
        int i = 0;
        float x0m = 0.0F;
        float y0m = 0.0F;
        float x1m = 0.0F;
        float y1m = 0.0F;
        float x2m = 0.0F;
        float y2m = 0.0F;
        GfxColor color0m = null;
        GfxColor color1m = null;
        GfxColor color2m = null;

        // Only the 0-1 and 1-2 differences are tested, so vertices 0 and 2 may still differ by up
        // to twice gouraudColorDelta. i reaches nComps only if every component passed.
        for(i = 0; i < nComps && Math.abs(color0.c[i] - color1.c[i]) <= gouraudColorDelta && Math.abs(color1.c[i] - color2.c[i]) <= gouraudColorDelta; ++i) {
            ;
        }

        // Subdivide into four triangles until the vertex colors are close enough or the maximum depth is reached.
        if(i != nComps && depth != 5) {
            x0m = 0.5F * (x0 + x1);
            y0m = 0.5F * (y0 + y1);
            x1m = 0.5F * (x1 + x2);
            y1m = 0.5F * (y1 + y2);
            x2m = 0.5F * (x2 + x0);
            y2m = 0.5F * (y2 + y0);
            color0m = new GfxColor();
            color1m = new GfxColor();
            color2m = new GfxColor();

            for(i = 0; i < nComps; ++i) {
                color0m.c[i] = (color0.c[i] + color1.c[i]) / 2;
                color1m.c[i] = (color1.c[i] + color2.c[i]) / 2;
                color2m.c[i] = (color2.c[i] + color0.c[i]) / 2;
            }

            // Three corner triangles, then the middle one, which uses only midpoint vertices and
            // colors.
            this.gouraudFillTriangle(x0, y0, color0, x0m, y0m, color0m, x2m, y2m, color2m, nComps, depth + 1);
            this.gouraudFillTriangle(x0m, y0m, color0m, x1, y1, color1, x1m, y1m, color1m, nComps, depth + 1);
            this.gouraudFillTriangle(x0m, y0m, color0m, x1m, y1m, color1m, x2m, y2m, color2m, nComps, depth + 1);
            this.gouraudFillTriangle(x2m, y2m, color2m, x1m, y1m, color1m, x2, y2, color2, nComps, depth + 1);
        } else {
            this.state.setFillColor(color0);
            OutputDev.updateFillColor$1aef051c();
            this.state.moveTo(x0, y0);
            this.state.lineTo(x1, y1);
            this.state.lineTo(x2, y2);
            this.state.closePath();
            this.out.fill(this.state, false);
            this.state.clearPath();
        }
    }

    /**
     * Sets the line dash from an array and a phase; an empty array yields null. Entries and phase
     * are both scaled by 100, so the two must keep the same factor.
     */
    private void opSetDash$2173837d(PDFObject[] args) {
        PDFArray a = (PDFArray)args[0].obj;
        int length = a.v.size();
        float[] dash;
        if(length == 0) {
            dash = null;
        } else {
            dash = new float[length];

            for(int i = 0; i < length; ++i) {
                Object obj1 = a.get(i);
                if(obj1 instanceof Number) {
                    dash[i] = ((Number)obj1).floatValue() * 100.0F;
                } else {
                    // A non-numeric entry becomes 0 after the error is reported, and the rest of
                    // the array still applies.
                    dash[i] = 0.0F;
                    PDFError.error(-1, "Bad dash array element");
                }
            }
        }

        this.state.setLineDash(dash, args[1].floatValue() * 100.0F);
        OutputDev.updateLineDash$1aef051c();
    }

    /**
     * Applies the named ExtGState. Each entry that is present and correctly typed changes the
     * state and notifies OutputDev. Entries of the wrong type are ignored, some with an error.
     */
    private void opSetExtGState$2173837d(PDFObject[] args) {
        String gsName = (String)args[0].obj;
        Function[] funcs = new Function[4];
        GfxResources res = this.res;

        Object obj2;
        loop0:
        while(true) {
            // Walks outward through the resource chain. The search ends at the first level with
            // any ExtGState dictionary. A name missing there gives null without the unknown-name
            // error and leaves the state unchanged.
            if(res != null) {
                if(res.gStateDict != null) {
                    obj2 = res.gStateDict.lookupNF(gsName);
                    if(obj2 instanceof PDFRef) {
                        PDFRef stateObj = (PDFRef)obj2;
                        // Indirect references go through the xref cache, keyed by object number
                        // alone; a freshly fetched object is stored there.
                        obj2 = this.res.xref.objCacheGet(stateObj.num);
                        if(obj2 == null) {
                            obj2 = this.res.xref.fetch(stateObj);
                            this.res.xref.objCachePut(stateObj.num, obj2);
                        }
                    }
                    break loop0;
                }
                res = res.next;
                continue;
            }

            PDFError.error(-1, "ExtGState \'" + gsName + "\' is unknown");
            obj2 = null;
            break;
        }

        if(obj2 != null) {
            if(obj2 instanceof PDFDict) {
                PDFDict gsDict = (PDFDict) obj2;
                Object obj4 = gsDict.lookup("/BM");
                if(obj4 != null) {
                    // An unrecognized blend mode is reported and the current mode is kept.
                    Integer mode = GfxState.parseBlendMode(obj4);
                    if(mode != null) {
                        this.state.setBlendMode(mode);
                        OutputDev.updateBlendMode$1aef051c();
                    } else {
                        PDFError.error(this.getPos(), "Invalid blend mode in ExtGState");
                    }
                }

                Object obj3 = gsDict.lookup("/ca");
                if(obj3 instanceof Number) {
                    this.state.setFillOpacity(((Number)obj3).floatValue());
                    OutputDev.updateFillOpacity$1aef051c();
                }

                obj3 = gsDict.lookup("/CA");
                if(obj3 instanceof Number) {
                    this.state.setStrokeOpacity(((Number)obj3).floatValue());
                    OutputDev.updateStrokeOpacity$1aef051c();
                }

                obj3 = gsDict.lookup("/SA");
                if(obj3 instanceof Boolean) {
                    this.state.setStrokeAdjust(((Boolean) obj3).booleanValue());
                    OutputDev.updateStrokeAdjust$1aef051c();
                }

                Object obj11 = gsDict.lookup("/op");
                boolean haveFillOP = obj11 instanceof Boolean;
                Boolean need;
                if(haveFillOP) {
                    need = (Boolean)obj11;
                    this.state.setFillOverprint(need.booleanValue());
                    OutputDev.updateFillOverprint$1aef051c();
                }

                Object obj12 = gsDict.lookup("/OP");
                if(obj12 instanceof Boolean) {
                    need = (Boolean)obj12;
                    this.state.setStrokeOverprint(need.booleanValue());
                    OutputDev.updateStrokeOverprint$1aef051c();
                    // Without /op, /OP sets fill overprint too; an explicit /op is never
                    // overridden.
                    if(!haveFillOP) {
                        this.state.setFillOverprint(need.booleanValue());
                        OutputDev.updateFillOverprint$1aef051c();
                    }
                }

                // /TR2 takes precedence over /TR.
                Object obj16 = gsDict.lookup("/TR2");
                if(obj16 == null) {
                    obj16 = gsDict.lookup("/TR");
                }

                // Names are compared by reference. This holds only while the parser returns the
                // same string instances as these literals. /Default and /Identity clear all four
                // transfer functions.
                if(obj16 != "/Default" && obj16 != "/Identity") {
                    // A 4-element array gives one function per component. Any other name,
                    // dictionary or stream is parsed as a single function in slot 0, with the
                    // others null.
                    if(!(obj16 instanceof PDFArray) || ((PDFArray)obj16).v.size() != 4) {
                        if(!(obj16 instanceof String && ((String)obj16).startsWith("/")) && !(obj16 instanceof PDFDict) && !(obj16 instanceof PDFStream)) {
                            if(obj16 != null) {
                                PDFError.error(this.getPos(), "Invalid transfer function in ExtGState");
                            }
                        } else {
                            funcs[0] = Function.parse(obj16);
                            if(funcs[0] != null) {
                                funcs[3] = null;
                                funcs[2] = null;
                                funcs[1] = null;
                                this.state.setTransfer(funcs);
                                OutputDev.updateTransfer$1aef051c();
                            }
                        }
                    } else {
                        int i;
                        for(i = 0; i < 4; ++i) {
                            funcs[i] = Function.parse(((PDFArray)obj16).get(i));
                            if(funcs[i] == null) {
                                break;
                            }
                        }

                        // Applied only if all four parsed; otherwise the current transfer stays.
                        if(i == 4) {
                            this.state.setTransfer(funcs);
                            OutputDev.updateTransfer$1aef051c();
                        }
                    }
                } else {
                    funcs[3] = null;
                    funcs[2] = null;
                    funcs[1] = null;
                    funcs[0] = null;
                    this.state.setTransfer(funcs);
                    OutputDev.updateTransfer$1aef051c();
                }

                // obj2 is reused for the soft mask entry.
                obj2 = gsDict.lookup("/SMask");
            if(obj2 != null) {
                    // /None removes the soft mask and a dictionary sets a new one; anything else
                    // is reported.
                    if(obj2 == "/None") {
                        this.out.clearSoftMask$1aef051c();
                    } else if(obj2 instanceof PDFDict) {
                    // Any subtype other than /Alpha gives a non-alpha mask.
                    boolean alpha = ((PDFDict)obj2).lookup("/S") == "/Alpha";
                    funcs[0] = null;
                        Object transferObj = ((PDFDict)obj2).lookup("/TR");
                    if(transferObj != null) {
                        funcs[0] = Function.parse(transferObj);
                        // The mask transfer must map one input to one output. Otherwise it is
                        // reported and dropped, and the mask is still applied without it.
                        if(funcs[0] == null || funcs[0].getInputSize() != 1 || funcs[0].getOutputSize() != 1) {
                            PDFError.error(this.getPos(), "Invalid transfer function in soft mask in ExtGState");
                            funcs[0] = null;
                        }
                    }

                        GfxColor color = new GfxColor();
                        Object obj21 = ((PDFDict)obj2).lookup("/BC");
                        boolean haveBackdrop = obj21 instanceof PDFArray;
                    if(haveBackdrop) {
                            // Entries past 32 are ignored, and non-numeric entries stay 0.
                            for(int i = 0; i < 32; ++i) {
                            color.c[i] = 0;
                        }

                        for(int i = 0; i < ((PDFArray)obj21).v.size() && i < 32; ++i) {
                                Object obj19 = ((PDFArray)obj21).get(i);
                            if(obj19 instanceof Number) {
                                    color.c[i] = GfxColor.dblToCol(((Number)obj19).doubleValue());
                            }
                        }
                    }

                        // /G must be a stream whose dictionary holds a /Group dictionary; /I and
                        // /K default to false.
                        Object obj17 = ((PDFDict)obj2).lookup("/G");
                    if(obj17 instanceof PDFStream) {
                        obj16 = ((PDFStream)obj17).getDict().lookup("/Group");
                        if(obj16 instanceof PDFDict) {
                                boolean isolated;
                                boolean knockout;
                            GfxColorSpace blendingColorSpace;
                            Object obj20 = ((PDFDict)obj16).lookup("/CS");
                            if(obj20 != null) {
                                    blendingColorSpace = GfxColorSpace.parse(obj20);
                            } else {
                                blendingColorSpace = null;
                            }

                                obj20 = ((PDFDict)obj16).lookup("/I");
                            if(obj20 instanceof Boolean) {
                                    isolated = ((Boolean)obj20).booleanValue();
                            } else {
                                isolated = false;
                            }

                                obj20 = ((PDFDict)obj16).lookup("/K");
                            if(obj20 instanceof Boolean) {
                                knockout = ((Boolean)obj20).booleanValue();
                            } else {
                                knockout = false;
                            }

                            // Without /BC the backdrop is the group color space's default color,
                            // or all zeros when the group has no /CS.
                            if(!haveBackdrop) {
                                if(blendingColorSpace != null) {
                                    color = blendingColorSpace.getDefaultColor();
                                } else {
                                    for(int i = 0; i < 32; ++i) {
                                        color.c[i] = 0;
                                    }
                                }
                            }

                            this.doSoftMask(obj17, alpha, blendingColorSpace, isolated, knockout, funcs[0], color);
                        } else {
                            PDFError.error(this.getPos(), "Invalid soft mask in ExtGState - missing group");
                        }
                    } else {
                        PDFError.error(this.getPos(), "Invalid soft mask in ExtGState - missing group");
                    }
                    } else if(obj2 != null) {
                    PDFError.error(this.getPos(), "Invalid soft mask in ExtGState");
                }
            }

            } else {
                PDFError.error(this.getPos(), "ExtGState \'" + (String)args[0].obj + "\' is wrong type");
            }
        }
    }

}
