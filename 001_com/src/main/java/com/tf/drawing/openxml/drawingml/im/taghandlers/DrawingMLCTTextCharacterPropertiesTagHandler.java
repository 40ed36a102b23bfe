/*
 * Parses one text character properties element into a DrawingMLCTTextCharacterProperties model.
 * start fills the model from the element's attributes. getNewHandler then picks a handler for each
 * child tag: a direct handler for a named child, or, for element groups, the inner handler that a
 * group handler resolves. notifyElementEnd stores each finished child's object in the matching
 * model field, keyed by tag or group name. The boolean flags, shared between these calls, let each
 * child kind or group be claimed at most once per handler instance, and a repeated child that no
 * branch claims gets a null handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineFill;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextNonNegativePoint;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextPoint;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextCharacterPropertiesTagHandler
   extends DrawingMLTagHandler<DrawingMLCTTextCharacterProperties> {
   /**
    * Flags start false and are set only in getNewHandler, once the matching child or group has
    * been given a handler; nothing here resets them.
    */
   private boolean isReadLn = false;
   private boolean isRead_EG_FillProperties = false;
   private boolean isRead_EG_EffectProperties = false;
   private boolean isReadHighlight = false;
   private boolean isRead_EG_TextUnderlineLine = false;
   private boolean isRead_EG_TextUnderlineFill = false;
   private boolean isReadLatin = false;
   private boolean isReadEa = false;
   private boolean isReadCs = false;
   private boolean isReadSym = false;
   private boolean isReadHlinkClick = false;
   private boolean isReadHlinkMouseOver = false;
   private boolean isReadExtLst = false;

   public DrawingMLCTTextCharacterPropertiesTagHandler(DrawingMLImportContext drawingMLImportContext) {
      super(drawingMLImportContext);
   }

   public final void start(String str, Attributes attributes) {
      super.start(str, attributes);
      // The model is created after super.start, so every element starts from a new object; each
      // attribute below is assigned only when present, so an absent attribute leaves its field as
      // the new object holds it.
      this.object = new DrawingMLCTTextCharacterProperties();
      if (attributes.getValue("kumimoji") != null) {
         // stringToBoolean converts the attribute text; b, i, normalizeH, noProof, dirty, err and
         // smtClean use the same conversion.
         this.object.kumimoji = stringToBoolean(attributes.getValue("kumimoji"));
      }

      if (attributes.getValue("lang") != null) {
         this.object.lang = attributes.getValue("lang");
      }

      if (attributes.getValue("altLang") != null) {
         this.object.altLang = attributes.getValue("altLang");
      }

      if (attributes.getValue("sz") != null) {
         // sz goes through the font-size simple type's parser, while u, strike and cap below are
         // stored as raw strings.
         this.object.sz = DrawingMLSTTextFontSize.createObjectFromString(attributes.getValue("sz"));
      }

      if (attributes.getValue("b") != null) {
         this.object.b = stringToBoolean(attributes.getValue("b"));
      }

      if (attributes.getValue("i") != null) {
         this.object.i = stringToBoolean(attributes.getValue("i"));
      }

      if (attributes.getValue("u") != null) {
         this.object.u = attributes.getValue("u");
      }

      if (attributes.getValue("strike") != null) {
         this.object.strike = attributes.getValue("strike");
      }

      if (attributes.getValue("kern") != null) {
         DrawingMLSTTextNonNegativePoint kern = new DrawingMLSTTextNonNegativePoint();
         // kern is read as a plain decimal int and wrapped in the non-negative point type, so
         // "1200" becomes value 1200; text that is not an integer makes Integer.parseInt throw
         // NumberFormatException and aborts start.
         kern.value = Integer.parseInt(attributes.getValue("kern"));
         this.object.kern = kern;
      }

      if (attributes.getValue("cap") != null) {
         this.object.cap = attributes.getValue("cap");
      }

      if (attributes.getValue("spc") != null) {
         DrawingMLSTTextPoint spc = new DrawingMLSTTextPoint();
         // spc uses the same parse into the point type, so "-50" gives value -50.
         spc.value = Integer.parseInt(attributes.getValue("spc"));
         this.object.spc = spc;
      }

      if (attributes.getValue("normalizeH") != null) {
         this.object.normalizeH = stringToBoolean(attributes.getValue("normalizeH"));
      }

      if (attributes.getValue("baseline") != null) {
         // baseline uses the percentage parser, the same one the bullet-size-percent handler uses.
         this.object.baseline =
            DrawingMLSTPercentage.createObjectFromString(attributes.getValue("baseline"));
      }

      if (attributes.getValue("noProof") != null) {
         this.object.noProof = stringToBoolean(attributes.getValue("noProof"));
      }

      if (attributes.getValue("dirty") != null) {
         this.object.dirty = stringToBoolean(attributes.getValue("dirty"));
      }

      if (attributes.getValue("err") != null) {
         this.object.err = stringToBoolean(attributes.getValue("err"));
      }

      if (attributes.getValue("smtClean") != null) {
         this.object.smtClean = stringToBoolean(attributes.getValue("smtClean"));
      }

      if (attributes.getValue("smtId") != null) {
         // smtId is stored as a bare int, parsed with Integer.parseInt like kern and spc.
         this.object.smtId = Integer.parseInt(attributes.getValue("smtId"));
      }

      if (attributes.getValue("bmk") != null) {
         this.object.bmk = attributes.getValue("bmk");
      }
   }

   /**
    * Branch order decides ownership: ln, the fill group, the effect group, highlight, the two
    * underline groups, then fonts, hyperlinks and extLst. A tag claimed by an earlier branch never
    * reaches a later one. For example, a second ln finds isReadLn set and drops into the group
    * probes; if none accepts it, it runs on to the final else and gets null.
    */
   public final DrawingMLTagHandler getNewHandler(String str) {
      DrawingMLTagHandler handler = null;
      if (str.compareTo("ln") == 0 && !this.isReadLn) {
         DrawingMLCTLinePropertiesTagHandler lineHandler = new DrawingMLCTLinePropertiesTagHandler(this.context);
         handler = lineHandler;
         lineHandler.setParent(this);
         this.isReadLn = true;
      } else {
         // Element groups: the group handler resolves the child handler and collects its result.
         if (!this.isRead_EG_FillProperties) {
            // A fresh group handler is built on every probe. It is kept only when getHandler
            // returns a handler for str; otherwise it is dropped and the next branch is tried.
            DrawingMLEGFillPropertiesTagHandler fillHandler = new DrawingMLEGFillPropertiesTagHandler(this.context);
            handler = fillHandler.getHandler(str);
            if (handler != null) {
               fillHandler.setParent(this);
               // The parent is set and start is called with the group's own name and null
               // attributes before the inner handler is returned. That name is the key
               // notifyElementEnd checks for this group.
               fillHandler.start("_EG_FillProperties", null);
               // After the group has claimed one child, later tags skip this probe and are tried
               // against the remaining branches.
               this.isRead_EG_FillProperties = true;
               return handler;
            }
         }

         if (!this.isRead_EG_EffectProperties) {
            // The effect group is probed only after the fill group declines, so a tag that both
            // could accept goes to the fill group.
            DrawingMLEGEffectPropertiesTagHandler effectHandler = new DrawingMLEGEffectPropertiesTagHandler(this.context);
            handler = effectHandler.getHandler(str);
            if (handler != null) {
               effectHandler.setParent(this);
               effectHandler.start("_EG_EffectProperties", null);
               this.isRead_EG_EffectProperties = true;
               return handler;
            }
         }

         // highlight is matched only after both groups decline; when it matches, the underline
         // groups below are not probed.
         if (str.compareTo("highlight") == 0 && !this.isReadHighlight) {
            DrawingMLCTColorTagHandler colorHandler = new DrawingMLCTColorTagHandler(this.context);
            handler = colorHandler;
            colorHandler.setParent(this);
            this.isReadHighlight = true;
         } else {
            if (!this.isRead_EG_TextUnderlineLine) {
               // The underline line group is probed before the underline fill group, with the same
               // build, probe and start steps as the fill group.
               DrawingMLEGTextUnderlineLineTagHandler underlineLineHandler = new DrawingMLEGTextUnderlineLineTagHandler(this.context);
               handler = underlineLineHandler.getHandler(str);
               if (handler != null) {
                  underlineLineHandler.setParent(this);
                  underlineLineHandler.start("_EG_TextUnderlineLine", null);
                  this.isRead_EG_TextUnderlineLine = true;
                  return handler;
               }
            }

            if (!this.isRead_EG_TextUnderlineFill) {
               DrawingMLEGTextUnderlineFillTagHandler underlineFillHandler = new DrawingMLEGTextUnderlineFillTagHandler(this.context);
               handler = underlineFillHandler.getHandler(str);
               if (handler != null) {
                  underlineFillHandler.setParent(this);
                  underlineFillHandler.start("_EG_TextUnderlineFill", null);
                  this.isRead_EG_TextUnderlineFill = true;
                  return handler;
               }
            }

            // latin, ea, cs and sym all use the same font handler type. Separate flags keep each
            // name to one read, and notifyElementEnd stores each result in its own field.
            if (str.compareTo("latin") == 0 && !this.isReadLatin) {
               DrawingMLCTTextFontTagHandler fontHandler = new DrawingMLCTTextFontTagHandler(this.context);
               handler = fontHandler;
               fontHandler.setParent(this);
               this.isReadLatin = true;
            } else if (str.compareTo("ea") == 0 && !this.isReadEa) {
               DrawingMLCTTextFontTagHandler fontHandler = new DrawingMLCTTextFontTagHandler(this.context);
               handler = fontHandler;
               fontHandler.setParent(this);
               this.isReadEa = true;
            } else if (str.compareTo("cs") == 0 && !this.isReadCs) {
               DrawingMLCTTextFontTagHandler fontHandler = new DrawingMLCTTextFontTagHandler(this.context);
               handler = fontHandler;
               fontHandler.setParent(this);
               this.isReadCs = true;
            } else if (str.compareTo("sym") == 0 && !this.isReadSym) {
               DrawingMLCTTextFontTagHandler fontHandler = new DrawingMLCTTextFontTagHandler(this.context);
               handler = fontHandler;
               fontHandler.setParent(this);
               this.isReadSym = true;
            } else if (str.compareTo("hlinkClick") == 0 && !this.isReadHlinkClick) {
               // hlinkClick and hlinkMouseOver likewise share the hyperlink handler type, with
               // separate flags and fields.
               DrawingMLCTHyperlinkTagHandler hyperlinkHandler = new DrawingMLCTHyperlinkTagHandler(this.context);
               handler = hyperlinkHandler;
               hyperlinkHandler.setParent(this);
               this.isReadHlinkClick = true;
            } else if (str.compareTo("hlinkMouseOver") == 0 && !this.isReadHlinkMouseOver) {
               DrawingMLCTHyperlinkTagHandler hyperlinkHandler = new DrawingMLCTHyperlinkTagHandler(this.context);
               handler = hyperlinkHandler;
               hyperlinkHandler.setParent(this);
               this.isReadHlinkMouseOver = true;
            } else if (str.compareTo("extLst") == 0 && !this.isReadExtLst) {
               DrawingMLCTOfficeArtExtensionListTagHandler extLstHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(this.context);
               handler = extLstHandler;
               extLstHandler.setParent(this);
               this.isReadExtLst = true;
            } else {
               // Unknown tags, and repeats of children already read, end here with null.
               handler = null;
            }
         }
      }

      return handler;
   }

   /**
    * Each check is independent and matches on the name alone, so the handler passed in must
    * produce the type cast for that name, or the cast throws ClassCastException.
    */
   public final void notifyElementEnd(String str, DrawingMLTagHandler handler) {
      if (str.compareTo("ln") == 0) {
         this.object.ln = (DrawingMLCTLineProperties)handler.getObject();
      }

      // These keys are the names given to the group handlers' start in getNewHandler, so the two
      // strings have to stay identical.
      if (str.compareTo("_EG_FillProperties") == 0) {
         this.object._EG_FillProperties =
            (DrawingMLEGFillProperties)handler.getObject();
      }

      if (str.compareTo("_EG_EffectProperties") == 0) {
         this.object._EG_EffectProperties =
            (DrawingMLEGEffectProperties)handler.getObject();
      }

      if (str.compareTo("highlight") == 0) {
         this.object.highlight = (DrawingMLCTColor)handler.getObject();
      }

      if (str.compareTo("_EG_TextUnderlineLine") == 0) {
         this.object._EG_TextUnderlineLine =
            (DrawingMLEGTextUnderlineLine)handler.getObject();
      }

      if (str.compareTo("_EG_TextUnderlineFill") == 0) {
         this.object._EG_TextUnderlineFill =
            (DrawingMLEGTextUnderlineFill)handler.getObject();
      }

      // The four font fields share one handler type, so the tag name alone decides which field
      // receives the result.
      if (str.compareTo("latin") == 0) {
         this.object.latin = (DrawingMLCTTextFont)handler.getObject();
      }

      if (str.compareTo("ea") == 0) {
         this.object.ea = (DrawingMLCTTextFont)handler.getObject();
      }

      if (str.compareTo("cs") == 0) {
         this.object.cs = (DrawingMLCTTextFont)handler.getObject();
      }

      if (str.compareTo("sym") == 0) {
         this.object.sym = (DrawingMLCTTextFont)handler.getObject();
      }

      if (str.compareTo("hlinkClick") == 0) {
         this.object.hlinkClick = (DrawingMLCTHyperlink)handler.getObject();
      }

      if (str.compareTo("hlinkMouseOver") == 0) {
         this.object.hlinkMouseOver = (DrawingMLCTHyperlink)handler.getObject();
      }

      if (str.compareTo("extLst") == 0) {
         this.object.extLst =
            (DrawingMLCTOfficeArtExtensionList)handler.getObject();
      }
   }
}
