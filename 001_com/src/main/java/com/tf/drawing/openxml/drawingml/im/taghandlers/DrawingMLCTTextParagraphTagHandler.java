/*
 * Builds a DrawingMLCTTextParagraph model from a paragraph element. The first pPr goes to a
 * paragraph-properties handler, any tag the text-run group handler accepts becomes a run, and the
 * first endParaRPr goes to a character-properties handler. Runs have no flag, so every accepted
 * run tag gets a handler, and notifyElementEnd appends each result through addEGTextRun in arrival
 * order. pPr and endParaRPr are each kept only once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextParagraphTagHandler extends
        DrawingMLTagHandler<DrawingMLCTTextParagraph> {

    private boolean isReadPPr = false;

    private boolean isReadEndParaRPr = false;

    public DrawingMLCTTextParagraphTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String tagName, Attributes attr) {
        super.start(tagName, attr);

        object = new DrawingMLCTTextParagraph();
    }

    public final DrawingMLTagHandler getNewHandler(String tagName) {
        DrawingMLTagHandler handler = null;

        if (tagName.compareTo("pPr") == 0 && !this.isReadPPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);
            this.isReadPPr = true;

        } else {
            // A new run group handler is made for each tag and asked first. A second pPr also
            // lands here, because its own branch is closed.
            DrawingMLTagHandler h = new DrawingMLEGTextRunTagHandler(this.context);
            
            if ((handler = h.getHandler(tagName)) != null) {
                h.setParent(this);
                // The group is started as _EG_TextRun, the name notifyElementEnd uses to append
                // the run.
                h.start("_EG_TextRun", null);

            } else if (tagName.compareTo("endParaRPr") == 0 && !this.isReadEndParaRPr) {
                handler = new DrawingMLCTTextCharacterPropertiesTagHandler(this.context);
                handler.setParent(this);
                this.isReadEndParaRPr = true;
            }
        }

        return handler;
    }

    public final void notifyElementEnd(String tagName, DrawingMLTagHandler e) {
        if (tagName.compareTo("pPr") == 0) {
            this.object.pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        // Appends rather than assigns, so each run ends up in the model in the order the runs end.
        if (tagName.compareTo("_EG_TextRun") == 0) {
            (this.object).addEGTextRun((DrawingMLEGTextRun)e.getObject());
        }

        if (tagName.compareTo("endParaRPr") == 0) {
            this.object.endParaRPr = (DrawingMLCTTextCharacterProperties) e
                    .getObject();
        }
    }

}
