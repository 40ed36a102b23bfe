/*
 * Builds a DrawingMLCTTextParagraphProperties model. start reads the paragraph attributes,
 * getNewHandler picks a handler for each child element, and notifyElementEnd stores each child's
 * finished object in the matching field. Spacing, tab-list, default run-property and
 * extension-list children get their own handlers. Bullet children instead go through four group
 * handlers, each asked in turn whether it accepts the tag. A group that accepts is started under a
 * synthetic _EG_ name, and notifyElementEnd matches those names to fill the bullet fields.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletSize;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextBulletTypeface;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextMargin;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextParagraphPropertiesTagHandler extends
        DrawingMLTagHandler<DrawingMLCTTextParagraphProperties> {

    /**
     * Set after the first lnSpc is taken and never reset. The other flags work the same way for
     * their tags, while each of the four _EG_ flags marks a whole bullet group as used, whichever
     * tag in that group triggered it.
     */
    private boolean isReadLnSpc = false;

    private boolean isReadSpcBef = false;

    private boolean isReadSpcAft = false;

    private boolean isRead_EG_TextBulletColor = false;

    private boolean isRead_EG_TextBulletSize = false;

    private boolean isRead_EG_TextBulletTypeface = false;

    private boolean isRead_EG_TextBullet = false;

    private boolean isReadTabLst = false;

    private boolean isReadDefRPr = false;

    private boolean isReadExtLst = false;

    public DrawingMLCTTextParagraphPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * attr must be non-null, because every attribute is read through it. A present attribute
     * replaces the model's default, and an absent one leaves the field untouched.
     */
    public final void start(String tagName, Attributes attr) {
        super.start(tagName, attr);

        object = new DrawingMLCTTextParagraphProperties();

        if (attr.getValue("marL") != null) {
            object.marL = DrawingMLSTTextMargin.createObjectFromString(attr.getValue("marL"));
        }

        if (attr.getValue("marR") != null) {
            object.marR = DrawingMLSTTextMargin.createObjectFromString(attr.getValue("marR"));
        }

        if (attr.getValue("lvl") != null) {
            DrawingMLSTTextIndentLevelType lvl = new DrawingMLSTTextIndentLevelType();
            // Integer.parseInt throws NumberFormatException for a non-integer such as "1.5". That
            // exception leaves start before the remaining attributes are read.
            lvl.value = Integer.parseInt(attr.getValue("lvl"));
            object.lvl = lvl;
        }

        if (attr.getValue("indent") != null) {
            DrawingMLSTTextIndent indent = new DrawingMLSTTextIndent();
            // indent goes through the coordinate parser and is then wrapped in the indent type,
            // unlike marL and marR, which the margin type parses directly.
            indent.value = DrawingMLSTCoordinate32.createObjectFromString(attr.getValue("indent"));
            object.indent = indent;
        }

        if (attr.getValue("algn") != null) {
            // algn and fontAlgn are kept as the raw attribute strings, with no check against
            // allowed values.
            object.algn = attr.getValue("algn");
        }

        if (attr.getValue("defTabSz") != null) {
            object.defTabSz = DrawingMLSTCoordinate32.createObjectFromString(attr
                    .getValue("defTabSz"));
        }

        if (attr.getValue("rtl") != null) {
            object.rtl = stringToBoolean(attr.getValue("rtl"));
        }

        if (attr.getValue("eaLnBrk") != null) {
            object.eaLnBrk = stringToBoolean(attr.getValue("eaLnBrk"));
        }

        if (attr.getValue("fontAlgn") != null) {
            object.fontAlgn = attr.getValue("fontAlgn");
        }

        if (attr.getValue("latinLnBrk") != null) {
            object.latinLnBrk = stringToBoolean(attr.getValue("latinLnBrk"));
        }

        if (attr.getValue("hangingPunct") != null) {
            object.hangingPunct = stringToBoolean(attr.getValue("hangingPunct"));
        }
    }

    /**
     * Returns a handler for the first accepted occurrence of a child, or null. The order of checks
     * matters: first the three spacing tags, then the bullet groups (color, size, typeface,
     * bullet), then tabLst, defRPr and extLst. A repeated spacing tag fails its own branch and
     * falls into the later checks, so it gets null unless a bullet group claims that name.
     */
    public final DrawingMLTagHandler getNewHandler(String tagName) {
        DrawingMLTagHandler handler = null;

        if (tagName.compareTo("lnSpc") == 0 && !this.isReadLnSpc) {
            handler = new DrawingMLCTTextSpacingTagHandler(this.context);
            handler.setParent(this);

            this.isReadLnSpc = true;

        } else if (tagName.compareTo("spcBef") == 0 && !this.isReadSpcBef) {
            handler = new DrawingMLCTTextSpacingTagHandler(this.context);
            handler.setParent(this);

            this.isReadSpcBef = true;

        } else if (tagName.compareTo("spcAft") == 0 && !this.isReadSpcAft) {
            handler = new DrawingMLCTTextSpacingTagHandler(this.context);
            handler.setParent(this);

            this.isReadSpcAft = true;

        } else {
            // A group handler is built only to ask, through getHandler, whether it recognises
            // tagName. If it does not, the group is dropped and handler stays null for the next
            // check.
            if (!this.isRead_EG_TextBulletColor) {
                DrawingMLTagHandler h = new DrawingMLEGTextBulletColorTagHandler(this.context);

                if ((handler = h.getHandler(tagName)) != null) {
                    // Only an accepting group is given this parent and started, with the synthetic
                    // name and null attributes. The method returns the result of getHandler, while
                    // h is the handler started under the synthetic name.
                    h.setParent(this);
                    h.start("_EG_TextBulletColor", null);

                    // Once this flag is set, a later tag from the color group skips this block,
                    // and unless another group or tabLst, defRPr or extLst matches it, it returns
                    // null.
                    this.isRead_EG_TextBulletColor = true;
                    return handler;
                }
            }

            if (!this.isRead_EG_TextBulletSize) {
                DrawingMLTagHandler h = new DrawingMLEGTextBulletSizeTagHandler(this.context);

                if ((handler = h.getHandler(tagName)) != null) {
                    h.setParent(this);
                    h.start("_EG_TextBulletSize", null);

                    this.isRead_EG_TextBulletSize = true;
                    return handler;
                }
            }

            if (!this.isRead_EG_TextBulletTypeface) {
                DrawingMLTagHandler h = new DrawingMLEGTextBulletTypefaceTagHandler(this.context);

                if ((handler = h.getHandler(tagName)) != null) {
                    h.setParent(this);
                    h.start("_EG_TextBulletTypeface", null);

                    this.isRead_EG_TextBulletTypeface = true;
                    return handler;
                }
            }

            // The bullet group is asked last of the four, so a tag that an earlier group also
            // accepts goes to that earlier group.
            if (!this.isRead_EG_TextBullet) {
                DrawingMLTagHandler h = new DrawingMLEGTextBulletTagHandler(this.context);

                if ((handler = h.getHandler(tagName)) != null) {
                    h.setParent(this);
                    h.start("_EG_TextBullet", null);

                    this.isRead_EG_TextBullet = true;
                    return handler;
                }
            }

            // This is reached only when no bullet group took the tag. handler is still null here,
            // so a tag that matches nothing below returns null.
            if (tagName.compareTo("tabLst") == 0 && !this.isReadTabLst) {
                handler = new DrawingMLCTTextTabStopListTagHandler(this.context);
                handler.setParent(this);

                this.isReadTabLst = true;

            } else if (tagName.compareTo("defRPr") == 0 && !this.isReadDefRPr) {
                handler = new DrawingMLCTTextCharacterPropertiesTagHandler(this.context);
                handler.setParent(this);

                this.isReadDefRPr = true;

            } else if (tagName.compareTo("extLst") == 0 && !this.isReadExtLst) {
                handler = new DrawingMLCTOfficeArtExtensionListTagHandler(this.context);
                handler.setParent(this);

                this.isReadExtLst = true;
            }
        }

        return handler;
    }

    /**
     * Stores each finished child's object by tag name. The four _EG_ names come from the start
     * calls in getNewHandler, not from the document, and each cast relies on the handler type
     * paired with that name there.
     */
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler e) {
        if (tagName.compareTo("lnSpc") == 0) {
            this.object.lnSpc = (DrawingMLCTTextSpacing) e
                    .getObject();
        }

        if (tagName.compareTo("spcBef") == 0) {
            this.object.spcBef = (DrawingMLCTTextSpacing) e
                    .getObject();
        }

        if (tagName.compareTo("spcAft") == 0) {
            this.object.spcAft = (DrawingMLCTTextSpacing) e
                    .getObject();
        }

        if (tagName.compareTo("_EG_TextBulletColor") == 0) {
            this.object._EG_TextBulletColor = (DrawingMLEGTextBulletColor) e
                    .getObject();
        }

        if (tagName.compareTo("_EG_TextBulletSize") == 0) {
            this.object._EG_TextBulletSize = (DrawingMLEGTextBulletSize) e
                    .getObject();
        }

        if (tagName.compareTo("_EG_TextBulletTypeface") == 0) {
            this.object._EG_TextBulletTypeface = (DrawingMLEGTextBulletTypeface) e
                    .getObject();
        }

        if (tagName.compareTo("_EG_TextBullet") == 0) {
            this.object._EG_TextBullet = (DrawingMLEGTextBullet) e
                    .getObject();
        }

        if (tagName.compareTo("tabLst") == 0) {
            this.object.tabLst = (DrawingMLCTTextTabStopList) e
                    .getObject();
        }

        if (tagName.compareTo("defRPr") == 0) {
            this.object.defRPr = (DrawingMLCTTextCharacterProperties) e
                    .getObject();
        }

        if (tagName.compareTo("extLst") == 0) {
            this.object.extLst = (DrawingMLCTOfficeArtExtensionList) e
                    .getObject();
        }
    }
}
