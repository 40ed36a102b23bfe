/*
 * Imports the DrawingML shape and text properties found inside a chart part and applies them to
 * the shape held by a DrawingMLChartImporter. The start method picks a tag handler by name for
 * each top-level element. For nested elements, the handler on top of the working stack chooses,
 * and a shared general handler catches anything unrecognised. Each top-level handler is parented
 * to the nested ChartDrawingMLResultHandler. Its notifyElementEnd reads the finished handler and
 * writes lines, shadows, images, text alignment and rich-text runs onto the importer's shape, or
 * hands parsed fill and colour contexts to the importer. For pivot charts notifyElementEnd applies
 * nothing, and a noFill element only sets the importer's no-fill flag.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBlipFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEffectContainerTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEffectListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGradientFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTLinePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPatternFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPositiveSize2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTScene3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShape3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSolidColorFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextBodyPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextListStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextParagraphTagHandler;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.text.Strun;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ChartDrawingMLImportHandler extends DrawingMLImportHandler {
    /**
     * Passed to XlsxReadUtil.getFontFromTextProperties for every paragraph default font and run
     * font built in notifyElementEnd.
     */
    IDrawingMLSchemeColorGetter schemeColorGetter = null;
    /**
     * The entrance context from the constructor, shared by all non-text property handlers and by
     * the fallback handler.
     */
    private DrawingMLImportContext pictureContext = null;
    /**
     * Element-holder context with its own blip store, used only for the paragraph and
     * body-properties handlers.
     */
    private DrawingMLImportContext holderContext = null;
    /**
     * Set as parent of every top-level tag handler; it is the result handler that turns finished
     * handlers into changes on the importer's shape.
     */
    private DrawingMLTagHandler parentHandler = null;
    /**
     * One catch-all instance reused for unknown names, for noFill and grpFill, and as the child
     * handler given to the graphic handler.
     */
    private DrawingMLTagHandler anyTagHandler = null;
    /**
     * Importer whose shape, sheet, trace, chart document and flags receive the results of this
     * handler.
     */
    private DrawingMLChartImporter precedingImporter = null;

    /**
     * The holder context's blip store is built from the importer and its sheet's book, so
     * chartImporter and its sheet must be non-null when this runs.
     */
    public ChartDrawingMLImportHandler(DrawingMLImportContext entrance, DrawingMLTagHandler tagHandler, IDrawingMLSchemeColorGetter schemeColorGetter, DrawingMLChartImporter chartImporter) {
        super(entrance, null);
        this.anyTagHandler = null;
        this.pictureContext = entrance;
        this.precedingImporter = chartImporter;
        this.holderContext = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, new CVDrawingMLBlipStore(this.precedingImporter, this.precedingImporter.sheet.getBook()));
        this.parentHandler = new ChartDrawingMLResultHandler(this);
        this.schemeColorGetter = schemeColorGetter;
        this.anyTagHandler = new DrawingMLCTTagGeneralHandler(this.pictureContext);
    }

    @Override
    public final void start(String uri, String localName, Attributes attr) throws SAXException {
        DrawingMLTagHandler workingHandler = null;
        // An empty stack means this element is a direct child of the entry point, so it is
        // dispatched by name; otherwise the handler on top of the stack picks the child handler.
        if(this.workingHandlers.size() == 0) {
            // Names are split on their first character: those from 'l' onwards are tested in this
            // branch, the rest in the else-if chain below.
            if(localName.charAt(0) >= 'l') {
                if(localName.compareTo("lstStyle") == 0) {
                    workingHandler = new DrawingMLCTTextListStyleTagHandler(this.pictureContext);
                } else if(localName.compareTo("ln") == 0) {
                    workingHandler = new DrawingMLCTLinePropertiesTagHandler(this.pictureContext);
                } else if(localName.compareTo("noFill") == 0) {
                    // No-fill takes effect when the element starts, not at its end: non-pivot
                    // shapes get an unfilled FillFormat, and the flag is set for pivot and
                    // non-pivot alike.
                    workingHandler = this.anyTagHandler;
                    FillFormat noFill = null;
                    if(!this.precedingImporter.isPivot()) {
                        noFill = new FillFormat();
                        noFill.setFilled(false);
                        this.precedingImporter.getShape().setFillFormat(noFill);
                    }

                    this.precedingImporter.setHasNoFillInformation(true);
                } else if(localName.compareTo("p") == 0) {
                    // Paragraphs, like body properties, are parsed in the holder context rather
                    // than the picture context.
                    workingHandler = new DrawingMLCTTextParagraphTagHandler(this.holderContext);
                } else if(localName.compareTo("pattFill") == 0) {
                    workingHandler = new DrawingMLCTPatternFillPropertiesTagHandler(this.pictureContext);
                } else if(localName.compareTo("scene3d") == 0) {
                    workingHandler = new DrawingMLCTScene3DTagHandler(this.pictureContext);
                } else if(localName.compareTo("solidFill") == 0) {
                    workingHandler = new DrawingMLCTSolidColorFillPropertiesTagHandler(this.pictureContext);
                } else if(localName.compareTo("sp3d") == 0) {
                    workingHandler = new DrawingMLCTShape3DTagHandler(this.pictureContext);
                }
            } else if(localName.compareTo("blipFill") == 0) {
                workingHandler = new DrawingMLCTBlipFillPropertiesTagHandler(this.pictureContext);
            } else if(localName.compareTo("bodyPr") == 0) {
                workingHandler = new DrawingMLCTTextBodyPropertiesTagHandler(this.holderContext);
            } else if(localName.compareTo("effectDag") == 0) {
                workingHandler = new DrawingMLCTEffectContainerTagHandler(this.pictureContext);
            } else if(localName.compareTo("effectLst") == 0) {
                workingHandler = new DrawingMLCTEffectListTagHandler(this.pictureContext);
            } else if(localName.compareTo("extLst") == 0) {
                workingHandler = new DrawingMLCTPositiveSize2DTagHandler(this.pictureContext);
            } else if(localName.compareTo("gradFill") == 0) {
                workingHandler = new DrawingMLCTGradientFillPropertiesTagHandler(this.pictureContext);
            } else if(localName.compareTo("graphic") == 0) {
                // The graphic handler gets the shared fallback handler for its own children.
                workingHandler = new DrawingMLCTGraphicalObjectTagHandler(this.pictureContext, this.anyTagHandler);
            } else if(localName.compareTo("grpFill") == 0) {
                workingHandler = this.anyTagHandler;
            }

            // Unrecognised top-level names fall back to the shared handler, so every start still
            // has a handler to push.
            if(workingHandler == null) {
                workingHandler = this.anyTagHandler;
            }

            // Only top-level handlers are parented here; nested handlers come from their parent's
            // getHandler.
            workingHandler.setParent(this.parentHandler);
        } else {
            DrawingMLTagHandler parent = this.workingHandlers.lastElement();
            workingHandler = parent.getHandler(localName);
            if(workingHandler == null) {
                workingHandler = this.anyTagHandler;
            }
        }

        // Every start pushes exactly one handler, the fallback included, so the stack grows by one
        // per element.
        workingHandler.start(localName, attr);
        this.workingHandlers.push(workingHandler);
    }

    /**
     * Applies each finished top-level element to the owner's importer. It matches on the element
     * name and casts the handler to the type start created for that name, so the name tests here
     * and in start must stay in step.
     */
    public static final class ChartDrawingMLResultHandler extends DrawingMLResultHandler {
        private ChartDrawingMLImportHandler owner = null;

        public ChartDrawingMLResultHandler(ChartDrawingMLImportHandler handler) {
            super(handler);
            this.owner = handler;
        }

        @Override
        public final void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
            // Pivot charts skip all of this, so their shapes take no line, text, image or shadow
            // data from here.
            if(!this.owner.precedingImporter.isPivot()) {
                if(localName.charAt(0) >= 'l') {
                    if(localName.equals("ln")) {
                        LineFormatContext lineFormatContext = ((DrawingMLCTLinePropertiesTagHandler)tagHandler).lineFormatContext;
                        // The line is applied only when at least one of colour, second colour,
                        // dash style, pattern or no-stroke was read; a bare ln leaves the shape
                        // untouched and the flag unset.
                        if(lineFormatContext != null && (lineFormatContext.color != null || lineFormatContext.secondColor != null || lineFormatContext.dashStyle != null || lineFormatContext.patternIndex != null || lineFormatContext.noStroke != null)) {
                            AutoShape shape = (AutoShape)this.owner.precedingImporter.getShape();
                            // A constant line format is replaced by a new result format; otherwise
                            // the parsed properties are written onto the shape's existing line
                            // format.
                            if(shape.getLineFormat().isConstant()) {
                                shape.setLineFormat(lineFormatContext.getResultLineFormat());
                            } else {
                                lineFormatContext.applyProperties(shape.getLineFormat());
                            }

                            this.owner.precedingImporter.setHasLineFormatInformation(true);
                        }
                    } else if(!localName.equals("noFill")) {
                        if(localName.equals("p")) {
                            // Text is built only when the importer has a shape, whose client text
                            // box must be a CVTextObject or null.
                            if(this.owner.precedingImporter.getShape() != null) {
                                DrawingMLCTTextParagraphTagHandler paragraphHandler = (DrawingMLCTTextParagraphTagHandler) tagHandler;
                                DrawingMLCTTextParagraph textParagraph = paragraphHandler.getObject();
                                CVTextObject obj = (CVTextObject)this.owner.precedingImporter.getShape().getClientTextbox();
                                // A new text box starts with empty text and one run at offset 0
                                // with font index 0, which the run merge below keeps at the front.
                                if(obj == null) {
                                    obj = new CVTextObject("", new Strun[]{new Strun((short)0, (short)0)});
                                    this.owner.precedingImporter.getShape().setClientTextbox(obj);
                                }

                                // Horizontal alignment maps to fixed constants: just and justLow
                                // share one value, dist and thaiDist another, and a missing or
                                // unknown value keeps the previous alignment.
                                if(textParagraph.pPr != null && textParagraph.pPr.algn != null) {
                                    if(textParagraph.pPr.algn.compareTo("ctr") == 0) {
                                        obj.setAlcH(16777216);
                                    } else if(textParagraph.pPr.algn.compareTo("dist") == 0) {
                                        obj.setAlcH(536870912);
                                    } else if(textParagraph.pPr.algn.compareTo("just") == 0) {
                                        obj.setAlcH(134217728);
                                    } else if(textParagraph.pPr.algn.compareTo("justLow") == 0) {
                                        obj.setAlcH(134217728);
                                    } else if(textParagraph.pPr.algn.compareTo("l") == 0) {
                                        obj.setAlcH(8388608);
                                    } else if(textParagraph.pPr.algn.compareTo("r") == 0) {
                                        obj.setAlcH(33554432);
                                    } else if(textParagraph.pPr.algn.compareTo("thaiDist") == 0) {
                                        obj.setAlcH(536870912);
                                    }
                                }

                                CVSheet sheet = this.owner.precedingImporter.getSheet();
                                CellFontMgr fontmgr = sheet.getBook().getCellFontMgr();
                                // Look up the enclosing elements to tell chart titles and axis titles apart
                                String parent = null;
                                String grandParent = null;
                                // The parent is the fourth entry from the end of the importer's
                                // trace and the grandparent the fifth; for a trace of 7 entries
                                // they are indexes 3 and 2. With fewer than five entries both stay
                                // null and the paragraph counts as plain text.
                                if(this.owner.precedingImporter.trace.size() >= 5) {
                                    parent = this.owner.precedingImporter.trace.elementAt(this.owner.precedingImporter.trace.size() - 4);
                                    grandParent = this.owner.precedingImporter.trace.elementAt(this.owner.precedingImporter.trace.size() - 5);
                                }

                                boolean isAxisTitle = false;
                                boolean isChartTitle = false;
                                // A title under chart is the chart title; a title under any
                                // element longer than four characters ending in Ax, such as valAx
                                // or catAx, is an axis title.
                                if(parent != null && parent.equals("title") && grandParent != null && grandParent.equals("chart")) {
                                    isChartTitle = true;
                                } else if(parent != null && parent.equals("title") && grandParent != null && grandParent.length() > 4) {
                                    String compare = grandParent.substring(grandParent.length() - 2);
                                    if(compare.equals("Ax")) {
                                        isAxisTitle = true;
                                    }
                                }

                                StringBuffer sbuf = new StringBuffer();
                                List runs = new ArrayList(4);
                                // Base font for the paragraph: the chart document's default font,
                                // taken from the book's font manager.
                                CellFont paraRprCf = (CellFont)sheet.getBook().getCellFontMgr().get(this.owner.precedingImporter.chartDoc.getDefaultFontIndex());
                                int runIndex;
                                // A paragraph-level default run starts at the start of this
                                // paragraph within the whole text.
                                if(textParagraph.pPr != null && textParagraph.pPr.defRPr != null) {
                                    // The offset is the old text length plus one for the newline
                                    // added below, or 0 for the first paragraph; with existing
                                    // text Sales it is 6.
                                    CellFont paraCf = XlsxReadUtil.getFontFromTextProperties(sheet, textParagraph.pPr.defRPr, this.owner.schemeColorGetter, paraRprCf, isChartTitle, isAxisTitle);
                                    runIndex = fontmgr.getIndexOf(paraCf);
                                    runs.add(new Strun((short)(obj.getText() != null && obj.getText().length() > 0 ? obj.getText().length() + 1 : 0), (short)runIndex));
                                }

                                Iterator<DrawingMLEGTextRun> textRuns = textParagraph._EG_TextRuns.iterator();
                                // Earlier paragraphs are kept and joined to this one by a newline,
                                // so every run offset counts from the start of the whole text.
                                if(obj.getText() != null && obj.getText().length() > 0) {
                                    sbuf.append(obj.getText() + "\n");
                                }

                                while(textRuns.hasNext()) {
                                    DrawingMLEGTextRun run = textRuns.next();
                                    // Text fields and line breaks add characters but no run of
                                    // their own; only regular runs get a Strun.
                                    if(run.object instanceof DrawingMLCTTextField) {
                                        sbuf.append(((DrawingMLCTTextField)run.object).t);
                                    } else if(run.object instanceof DrawingMLCTTextLineBreak) {
                                        sbuf.append("\n");
                                    } else if(run.object instanceof DrawingMLCTRegularTextRun) {
                                        DrawingMLCTRegularTextRun cf_run_rPr = (DrawingMLCTRegularTextRun)run.object;
                                        CellFont cf;
                                        // A run with its own properties is resolved against the
                                        // paragraph base font; one without is built from the base
                                        // font with title defaults.
                                        if(cf_run_rPr.rPr != null) {
                                            cf = XlsxReadUtil.getFontFromTextProperties(sheet, cf_run_rPr.rPr, this.owner.schemeColorGetter, paraRprCf, isChartTitle, isAxisTitle);
                                        } else {
                                            float sz;
                                            boolean bold;
                                            // Runs without properties become 18 pt bold in a chart
                                            // title and 10 pt bold in an axis title; elsewhere
                                            // size and bold come from the base font, as name,
                                            // colour, italic, underline, strike and family always
                                            // do.
                                            if(isChartTitle) {
                                                sz = 18.0F;
                                                bold = true;
                                            } else if(isAxisTitle) {
                                                sz = 10.0F;
                                                bold = true;
                                            } else {
                                                sz = paraRprCf.getSize();
                                                bold = paraRprCf.isBold();
                                            }

                                            cf = new CellFont(paraRprCf.getName(), sz, paraRprCf.getFontColor(), bold, paraRprCf.isItalic(), paraRprCf.getUnderline(), paraRprCf.isStrike(), (byte)0, paraRprCf.getFamily());
                                        }

                                        runIndex = fontmgr.getIndexOf(cf);
                                        // Each regular run starts at the text length recorded
                                        // before its text is appended; after Sales plus newline
                                        // the first run starts at 6.
                                        runs.add(new Strun((short)sbuf.length(), (short)runIndex));
                                        sbuf.append(cf_run_rPr.t);
                                    }
                                }

                                if(sbuf.length() > 0) {
                                    obj.setText(sbuf.toString());
                                } else {
                                    obj.setText("");
                                }

                                // New runs go after any existing ones: runIndex ends the first
                                // loop at the old length, so the second loop fills the tail. With
                                // 1 old run and 2 new, the array has 3 entries and the new runs
                                // sit at 1 and 2.
                                if(runs.size() > 0) {
                                    Strun[] struns = null;
                                    int p;
                                    if(obj.getStruns() != null && obj.getStruns().length != 0) {
                                        struns = new Strun[runs.size() + obj.getStruns().length];

                                        for(runIndex = 0; runIndex < obj.getStruns().length; ++runIndex) {
                                            struns[runIndex] = obj.getStruns()[runIndex];
                                        }

                                        for(p = 0; p < runs.size(); ++p) {
                                            struns[runIndex++] = (Strun)runs.get(p);
                                        }
                                    } else {
                                        struns = new Strun[runs.size()];

                                        for(runIndex = 0; runIndex < runs.size(); ++runIndex) {
                                            struns[runIndex] = (Strun)runs.get(runIndex);
                                        }
                                    }

                                    obj.setStruns(struns);
                                }
                            }
                        } else if(localName.equals("pattFill")) {
                            // Pattern fills, like gradient fills, are handed to the importer
                            // through setGradPatternFillFormatContext rather than applied here.
                            FillFormatContext fillFormatContext = ((DrawingMLCTPatternFillPropertiesTagHandler)tagHandler).fillFormatContext;
                            this.owner.precedingImporter.setGradPatternFillFormatContext(fillFormatContext);
                        } else if(localName.equals("solidFill")) {
                            // The solid fill colour is passed on to the importer as a colour
                            // context, not written to the shape here.
                            MSOColorContext msoColorContext = ((DrawingMLCTSolidColorFillPropertiesTagHandler)tagHandler).msoColorContext;
                            this.owner.precedingImporter.setColorContext(msoColorContext);
                        } else if(localName.equals("sp3d")) {
                        }
                    }
                } else if(localName.equals("blipFill")) {
                    // An image fill sets a blip format on the shape, an empty one if the handler
                    // produced none, and marks the importer as having image data.
                    DrawingMLCTBlipFillPropertiesTagHandler blipHandler = (DrawingMLCTBlipFillPropertiesTagHandler)tagHandler;
                    BlipFormat blipFormat = blipHandler.blipFormatContext.getResultBlipFormat();
                    if(blipFormat == null) {
                        blipFormat = new BlipFormat();
                    }

                    this.owner.precedingImporter.getShape().setBlipFormat(blipFormat);
                    this.owner.precedingImporter.setHasBlipFormatInformation(true);
                } else if(localName.equals("bodyPr")) {
                    DrawingMLCTTextBodyProperties txtPr = ((DrawingMLCTTextBodyPropertiesTagHandler)tagHandler).getObject();
                    if(txtPr != null) {
                        // A body without a text box gets a new empty CVTextObject first; the
                        // vertical anchor then maps to fixed constants, t to 0, and an unknown
                        // anchor leaves the alignment unchanged.
                        CVTextObject obj = (CVTextObject)this.owner.precedingImporter.getShape().getClientTextbox();
                        if(obj == null) {
                            obj = new CVTextObject();
                            this.owner.precedingImporter.getShape().setClientTextbox(obj);
                        }

                        if(txtPr.anchor != null) {
                            if(txtPr.anchor.equals("b")) {
                                obj.setAlcV(1048576);
                            } else if(txtPr.anchor.equals("ctr")) {
                                obj.setAlcV(524288);
                            } else if(txtPr.anchor.equals("dist")) {
                                obj.setAlcV(4194304);
                            } else if(txtPr.anchor.equals("just")) {
                                obj.setAlcV(2097152);
                            } else if(txtPr.anchor.equals("t")) {
                                obj.setAlcV(0);
                            }
                        }
                    }
                } else if(localName.equals("effectLst")) {
                    ShapeContext shapeContext = ((DrawingMLCTEffectListTagHandler)tagHandler).shapeContext;
                    // Effects are applied only when a shadow was parsed; an effect list without
                    // one leaves the shape and the shadow flag unchanged.
                    if(shapeContext.shadowFormatContext != null) {
                        shapeContext.applyProperties((AutoShape)this.owner.precedingImporter.getShape());
                        this.owner.precedingImporter.setHasShadowFormatInformation(true);
                    }
                } else if(!localName.equals("extLst")) {
                    if(localName.equals("gradFill")) {
                        FillFormatContext fillFormatContext = ((DrawingMLCTGradientFillPropertiesTagHandler)tagHandler).fillFormatContext;
                        this.owner.precedingImporter.setGradPatternFillFormatContext(fillFormatContext);
                    } else if(localName.equals("groupFill")) {
                    }
                }
            }

        }
    }
}
