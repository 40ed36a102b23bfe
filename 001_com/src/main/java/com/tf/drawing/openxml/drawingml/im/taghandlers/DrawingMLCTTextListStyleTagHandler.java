/*
 * Builds a DrawingMLCTTextListStyle model from a list-style element during SAX-style import. start
 * creates the empty model. getNewHandler gives each recognised child element (defPPr, lvl1pPr
 * through lvl9pPr, extLst) a new child handler whose parent is this one. notifyElementEnd then
 * copies the finished child's object into the matching model field. The per-tag flags give a
 * handler only to the first occurrence of each child, and a repeat or any other tag gets null.
 * notifyElementEnd writes into the object made by start, so start must run before any child result
 * arrives.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextListStyleTagHandler extends DrawingMLTagHandler<DrawingMLCTTextListStyle> {

    /**
     * Set once defPPr has been given a handler and never reset, so a later defPPr inside the same
     * element is refused. Each flag below follows the same rule for its own tag, which means one
     * handler instance serves exactly one list-style element.
     */
    private boolean isReadDefPPr = false;

    private boolean isReadlvl1pPr = false;

    private boolean isReadlvl2pPr = false;

    private boolean isReadlvl3pPr = false;

    private boolean isReadlvl4pPr = false;

    private boolean isReadlvl5pPr = false;

    private boolean isReadlvl6pPr = false;

    private boolean isReadlvl7pPr = false;

    private boolean isReadlvl8pPr = false;

    private boolean isReadlvl9pPr = false;

    private boolean isReadExtLst = false;

    public DrawingMLCTTextListStyleTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String tagName, Attributes attr) {
        super.start(tagName, attr);

        // Each start call makes a fresh model, and its fields keep whatever the model's
        // constructor gave them until a matching child ends.
        this.object = new DrawingMLCTTextListStyle();
    }

    /**
     * Returns a child handler for the first occurrence of a known tag, or null. Names are matched
     * exactly and case-sensitively through compareTo, so a prefixed name such as a:defPPr is not
     * matched. Example: the tag sequence lvl1pPr, lvl1pPr, extLst yields a handler, then null,
     * then a handler.
     */
    public final DrawingMLTagHandler getNewHandler(String tagName) {
        DrawingMLTagHandler handler = null;

        // All ten paragraph-property tags (defPPr and lvl1pPr to lvl9pPr) use the same handler
        // type, so only the tag name, checked again in notifyElementEnd, decides which model field
        // receives the result.
        if (tagName.compareTo("defPPr") == 0 && !this.isReadDefPPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadDefPPr = true;
        } else if (tagName.compareTo("lvl1pPr") == 0 && !this.isReadlvl1pPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadlvl1pPr = true;
        } else if (tagName.compareTo("lvl2pPr") == 0 && !this.isReadlvl2pPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadlvl2pPr = true;
        } else if (tagName.compareTo("lvl3pPr") == 0 && !this.isReadlvl3pPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadlvl3pPr = true;
        } else if (tagName.compareTo("lvl4pPr") == 0 && !this.isReadlvl4pPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadlvl4pPr = true;
        } else if (tagName.compareTo("lvl5pPr") == 0 && !this.isReadlvl5pPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadlvl5pPr = true;
        } else if (tagName.compareTo("lvl6pPr") == 0 && !this.isReadlvl6pPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadlvl6pPr = true;
        } else if (tagName.compareTo("lvl7pPr") == 0 && !this.isReadlvl7pPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadlvl7pPr = true;
        } else if (tagName.compareTo("lvl8pPr") == 0 && !this.isReadlvl8pPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadlvl8pPr = true;
        } else if (tagName.compareTo("lvl9pPr") == 0 && !this.isReadlvl9pPr) {
            handler = new DrawingMLCTTextParagraphPropertiesTagHandler(this.context);
            handler.setParent(this);

            this.isReadlvl9pPr = true;
        } else if (tagName.compareTo("extLst") == 0 && !this.isReadExtLst) {
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(this.context);
            handler.setParent(this);

            this.isReadExtLst = true;
        }

        return handler;
    }

    /**
     * Stores the finished child's object in the field named by tagName, casting it to that field's
     * model type. An unrecognised name changes nothing, and if the same name ended twice, the
     * later object would replace the earlier one.
     */
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler e) {
        if (tagName.compareTo("defPPr") == 0) {
            // The cast relies on e being the paragraph-properties handler created for this tag in
            // getNewHandler. An object of another type would throw ClassCastException here.
            this.object.defPPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        if (tagName.compareTo("lvl1pPr") == 0) {
            this.object.lvl1pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        if (tagName.compareTo("lvl2pPr") == 0) {
            this.object.lvl2pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        if (tagName.compareTo("lvl3pPr") == 0) {
            this.object.lvl3pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        if (tagName.compareTo("lvl4pPr") == 0) {
            this.object.lvl4pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        if (tagName.compareTo("lvl5pPr") == 0) {
            this.object.lvl5pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        if (tagName.compareTo("lvl6pPr") == 0) {
            this.object.lvl6pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        if (tagName.compareTo("lvl7pPr") == 0) {
            this.object.lvl7pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        if (tagName.compareTo("lvl8pPr") == 0) {
            this.object.lvl8pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        if (tagName.compareTo("lvl9pPr") == 0) {
            this.object.lvl9pPr = (DrawingMLCTTextParagraphProperties) e
                    .getObject();
        }

        // extLst results are cast to the extension-list model, matching the handler type that
        // getNewHandler pairs with this tag.
        if (tagName.compareTo("extLst") == 0) {
            this.object.extLst = (DrawingMLCTOfficeArtExtensionList) e
                    .getObject();
        }
    }
}
