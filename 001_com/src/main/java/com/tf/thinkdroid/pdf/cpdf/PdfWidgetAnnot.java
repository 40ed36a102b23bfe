/*
 * Represents one interactive form widget on a page and writes it back into the document. The
 * constructor reads the widget's appearance, border and background colours, caption, rotation,
 * default appearance, appearance state, additional actions and parent reference from its
 * dictionary. setField must then attach the owning field before anything renders or writes,
 * because it chooses the renderer and appearance writer by field type, and most methods use the
 * field without a null check. When saving, writeDictEntries rebuilds the widget dictionary. A
 * regenerated, deflated appearance stream either replaces the existing normal appearance object
 * (writeModifiedObject) or becomes a new form XObject at the first reference handed to
 * setAppearanceRefs (writeSubObject).
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.XRef;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public final class PdfWidgetAnnot extends PdfAnnot {
   /**
    * Set only through setAppearanceRefs. writeSubObject writes its XObject under element 0, and
    * the text appearance writer points /AP /N at that same element.
    */
   PDFRef[] appearanceRefs;
   AnnotAppearanceWriter appearanceWriter;
   /**
    * Null when /AP is absent, is not a dictionary, or has no normal appearance. Several save paths
    * branch on this, choosing between rewriting the existing stream and creating a new one.
    */
   Appearance appear;
   boolean calcAction;
   String caption;
   /**
    * Stays -1 unless /AA yields a non-empty format action.
    */
   int formatType;
   public PdfField field;
   PdfColor fillColor;
   DefaultAppearance defaultAppearance;
   XRef xref;
   WidgetRenderer renderer;
   ParseObject.ParseName appearState; // Appearance State
   /**
    * The first normal-appearance state name other than Off, found in the constructor. It is
    * compared against name values to decide whether a button shows as selected.
    */
   ParseObject.ParseName onState; // for Radio and Checkbox Buttons
   ParseObject.ParseIndirect widgetParent; // Field Parent
   ParseObject.ParseDictionary aaDict; // A standard Dictionary for Additional Actions
   
   protected PdfWidgetAnnot(int pageIndex, PDFDict dict, PDFRef ref,
         int pageWidth, int pageHeight, PdfAnnotList annotList) throws Exception {
      super(pageIndex, dict, ref, pageWidth, pageHeight, annotList);
      this.type = 21;
      this.xref = dict.getXRef();
      this.formatType = -1;
      Object apVal;
      apVal = dict.lookup("/AP");
      if (apVal instanceof PDFDict) {
         this.appear = new Appearance((PDFDict) apVal);
         // An appearance without a normal entry is dropped, so wherever appear is non-null the
         // code can read appear.normal directly, as getModifiedRefs and writeModifiedObject do.
         if (this.appear.normal == null) {
            this.appear = null;
         }
      }
      Object mkVal = dict.lookup("/MK");
      Object tmp;
      if (mkVal instanceof PDFDict) {
         PDFDict mk = (PDFDict) mkVal;
         double r, g, b;
         r = g = b = 0;
         tmp = mk.lookup("/BC");
         if (tmp instanceof PDFArray) {
            PDFArray col = (PDFArray) tmp;
            tmp = col.get(0);
            if (tmp instanceof Number) {
               r = ((Number) tmp).doubleValue();
            }
            else {
               r = 0;
            }
            tmp = col.get(1);
            if (tmp instanceof Number) {
               g = ((Number) tmp).doubleValue();
            }
            else {
               g = 0;
            }
            tmp = col.get(2);
            if (tmp instanceof Number) {
               b = ((Number) tmp).doubleValue();
            }
            else {
               b = 0;
            }
            // The array length selects the colour form. Three entries give RGB, and one entry is
            // grey copied into all three channels, so [0.5] becomes (0.5, 0.5, 0.5). Any other
            // length leaves color unset, and the default below then applies.
            switch (col.v.size()) {
               case 3:
                  color = new PdfColor(r, g, b);
                  break;
               case 1:
                  // DeviceGray
                  color = new PdfColor(r, r, r);
                  break;
               case 2:
                  // Every other value is ignored
               default:
                  // Some other colorspaces we won't handle
                  break;
            }
         }
         tmp = mk.lookup("/BG");
         if (tmp instanceof PDFArray) {
            PDFArray col = (PDFArray) tmp;
            tmp = col.get(0);
            if (tmp instanceof Number) {
               r = ((Number) tmp).doubleValue();
            }
            tmp = col.get(1);
            if (tmp instanceof Number) {
               g = ((Number) tmp).doubleValue();
            }
            tmp = col.get(2);
            if (tmp instanceof Number) {
               b = ((Number) tmp).doubleValue();
            }
            // Same length rule as /BC, applied to the background fill colour.
            switch (col.v.size()) {
               case 3:
                  fillColor = new PdfColor(r, g, b);
                  break;
               case 1:
                  // DeviceGray
                  fillColor = new PdfColor(r, r, r);
                  break;
               case 2:
                  // Every other value is ignored
               default:
                  // Some other colorspaces we won't handle
                  break;
            }
         }
         tmp = mk.lookup("/CA");
         if (tmp instanceof PDFString) {
            caption = ((PDFString) tmp).str;
         }
         tmp = mk.lookup("/R");
         // /R is kept only when the lookup returns an Integer, so any other number type leaves the
         // rotation inherited from the superclass.
         if (tmp instanceof Integer) {
            this.rotate = (Integer) tmp;
         }
      }
      // Apply Default Colors if necessary
      if (color == null) {
         color = new PdfColor(0);
      }
      if (fillColor == null) {
         fillColor = new PdfColor(0);
      }
      tmp = dict.lookup("/DA");
      if (tmp instanceof PDFString) {
         String daStr = ((PDFString) tmp).str;
         defaultAppearance = new DefaultAppearance();
         defaultAppearance.parse(daStr);
      }
      tmp = dict.lookup("/AS");
      // The appearance state is kept only when the lookup returns a String. It is written back as
      // /AS unless the field value is a name.
      if (tmp instanceof String) {
         appearState = new ParseObject.ParseName(tmp);
      }
      tmp = dict.lookup("/AA");
      if (tmp instanceof PDFDict) {
         // The whole /AA dictionary is kept for writing back, and the format and calculate scripts
         // are parsed from the same dictionary.
         aaDict = (ParseObject.ParseDictionary) ParseObject.createObject(tmp);
         String formatFunction = PdfField.parseFormatAction((PDFDict) tmp);
         if (formatFunction != null && formatFunction.length() > 0) {
            formatType = PdfField.parseFormatType(formatFunction);
         }
         String calcFunction = PdfField.parseCalculateAction((PDFDict) tmp);
         if (calcFunction != null && calcFunction.length() > 0) {
            calcAction = PdfField.parseCalculation(calcFunction);
         }
      }
      // lookupNF keeps the parent as a reference instead of resolving it, so writeDictEntries can
      // emit /Parent as an indirect reference.
      tmp = dict.lookupNF("/Parent");
      if (tmp instanceof PDFRef) {
         widgetParent = new ParseObject.ParseIndirect((PDFRef) tmp);
      }

      // Two paths find the on state. A wrapped dictionary's keys are compared with "Off" without a
      // slash; otherwise the raw /AP /N entry, fetched first if it is a reference, has keys
      // compared with "/Off". The first key that is not Off wins, so keys {Off, Yes} give Yes, and
      // with several other keys the choice follows key iteration order.
      if (appear != null) {
         ParseObject n = appear.normal;
         if (n instanceof ParseObject.ParseDictionary) {
            for (Iterator<String> it = ((ParseObject.ParseDictionary) n).keys().iterator(); it.hasNext();) {
               String stateName = it.next();
               if (stateName.equals("Off")) {
                  continue;
               }
               onState = new ParseObject.ParseName(stateName);
               break;
            }
         }
         else {
            PDFDict nDict = null;
            Object apObj = dict.lookup("/AP");
            if (apObj instanceof PDFDict) {
               Object nObj = ((PDFDict) apObj).lookup("/N");
               if (nObj instanceof PDFDict) {
                  nDict = (PDFDict) nObj;
               }
               else if (nObj instanceof PDFRef) {
                  nDict = (PDFDict) xref.fetch((PDFRef) nObj);
               }

               if (nDict != null) {
                  for (Iterator<?> it = nDict.keySet().iterator(); it.hasNext();) {
                     String stateName = (String) it.next();
                     if (stateName.equals("/Off")) {
                        continue;
                     }
                     onState = new ParseObject.ParseName(stateName);
                     break;
                  }
               }
            }
         }
      }
   }
   
   /**
    * Takes the leading from the widget's own default appearance, then the field's, and otherwise
    * returns 0, which writeDictEntries treats as no TL operator.
    */
   private int getLeading() {

      Integer leading = null;
      if (defaultAppearance != null) {
         leading = defaultAppearance.leading;
      }
      if (leading == null) {
         DefaultAppearance da = field.getDefaultAppearance();
         if (da != null) {
            leading = da.leading;
         }
      }
      return leading != null ? leading : 0;
   }

   /**
    * Returns false for a null or empty array or an empty target. Otherwise each element is cast to
    * a name and its str is compared with the target for exact equality.
    */
   private static boolean nameArrayContains(ParseObject.ParseArray narr, String target) {
      
      boolean result = false;
      if (narr != null && narr.size() > 0 && target != null && target.length() > 0) {
         for (Iterator<ParseObject> nit = narr.iterator(); nit.hasNext();) {
            ParseObject obj = nit.next();
            ParseObject.ParseName nam = (ParseObject.ParseName) obj;
            if (nam.str.equals(target)) {
               result = true;
               break;
            }
         }
      }
      return result;
   }

   @Override
   public final Vector<RenderObj> createRenderObjs(XYRect boundingBox, int pageRotate, boolean toImage) {
      // Delegates to the renderer chosen in setField.
      return renderer.renderToObjects(boundingBox, pageRotate, toImage);
   }

   @Override
   public final void createRenderObjs() {
      
      // Renders only a supported widget that has something to show: a non-zero border with a valid
      // colour, a valid fill, or a field value.
      if (isSupported() && ((borderWidth != 0d && color.isValid()) || fillColor.isValid()
            || field.getValue() != null)) {
         super.createRenderObjs();
      }
   }

   @Override
   protected final int getSubtype(int rotation) {
      
      return 20;
   }

   
   /**
    * Returns the form-level font resource for fontName as an indirect entry. It returns null when
    * no ancestor has form resources, there is no /Font entry, or a fetched /Font object is not a
    * dictionary.
    */
   protected final ParseObject.ParseIndirect findFormFontResource(String fontName) {
   
      ParseObject.ParseDictionary form_font_dict;
      // Locate the font in the form resource dictionary of the nearest ancestor field.
      // If the Font resource dictionary for this field is not an indirect ref,
      //  then just handle it as a dictionary containing direct objects.
      // Otherwise, load the root font resource dictionary.
      ParseObject.ParseDictionary form_font_resources = null;
      // Ancestors are searched in the order field.ancestors() yields them, and the first with a
      // form resource dictionary is used.
      for (PdfField curpar : field.ancestors()) {
         if (curpar.formResourceDictionary != null) {
            form_font_resources = curpar.formResourceDictionary;
            break;
         }
      }

      if (form_font_resources != null) {
         form_font_dict = null;
         ParseObject fnt_dict_obj = form_font_resources.getValue("/Font");
         if (fnt_dict_obj != null) {
            if (fnt_dict_obj instanceof ParseObject.ParseIndirect) {
               PDFRef root_fnt_dict_ref = (PDFRef) fnt_dict_obj.xpdfObj;
               // An indirect /Font dictionary is fetched through the xref of the resource
               // dictionary that holds the reference.
               Object parsed_fnt_dict = ((PDFDict) form_font_resources.xpdfObj).getXRef().fetch(root_fnt_dict_ref);
               if (parsed_fnt_dict != null && parsed_fnt_dict instanceof PDFDict) {
                  form_font_dict = new ParseObject.ParseDictionary(parsed_fnt_dict);
               }
            }
            else if (fnt_dict_obj instanceof ParseObject.ParseDictionary) {
               form_font_dict = (ParseObject.ParseDictionary) fnt_dict_obj;
            }
         }

         if (form_font_dict != null) {
            // Font entries are keyed with a leading slash, so "Helv" is looked up as "/Helv". The
            // entry is cast to an indirect object.
            ParseObject fntref = form_font_dict.getValue("/" + fontName);
            return (ParseObject.ParseIndirect) fntref;
         }
      }

      return null;
   }

   @Override
   public final PDFRef[] getAppearanceRefs() {
      
      return appearanceRefs;
   }

   @Override
   public final Vector<XYRect> getDevRects() {

      // A widget covers a single device rectangle.
      Vector<XYRect> rects = new Vector<XYRect>(1);
      rects.addElement(getDevRect());
      return rects;
   }

   /**
    * Derives the text a renderer draws, by field type. For buttons the result is the caption or
    * null. For text fields it is the string value, masked for password fields. For choice fields
    * with a drop-down it is the selected value mapped to its display label; for other choice
    * fields it is the option list joined by newlines.
    */
   public final String getDisplayText() {
      
      String usetext = null;
      // A button caption shows only for an "on" value. A name value must equal onState, a string
      // value must be non-empty, and radio buttons with caption "l" or "8" show nothing.
      if (field.getType() == 1) {
         PdfField.FieldValue fval = field.getValue();
         if (caption != null && fval != null) {
            if (fval.isName() && (onState == null
                  || !fval.apName.getName().equals(onState.getName()))) {
               // offState; Do nothing. Keep usetext to null
            }
            else if (fval.isString() && fval.strValue.length() == 0) {
               // fval is string but is empty; Do nothing. Keep usetext to null
            }
            else if (field.isRadioButton() && (caption.equals("l")
                  || caption.equals("8"))) {
               // radio offState; Do nothing. Keep usetext to null
            }
            else {
               usetext = caption;
            }
         }
      }
      else if (field.getType() == 2) {
         PdfField.FieldValue fval = field.getValue();
         if (fval != null && fval.isString()) {
            usetext = fval.strValue;
            if (field.flagIsSet(8192)) {
               // PASSWORD
               usetext = usetext.replaceAll(".", "*");
            }
         }
      }
      else if (field.getType() == 3) {
         if (field.hasDropDown()) {
            PdfField.FieldValue fval = field.getValue();
            if (fval == null) {
               usetext = null;
            }
            else if (fval.isName()) {
               usetext = fval.apName.getName();
            }
            else if (fval.isString()) {
               usetext = fval.strValue;
            }
            else {
               usetext = null;
            }
            if (usetext != null) {
               Object[] opts = field.optArray;
               // We try to use display values instead of export
               String [] opts_exp = field.optExport;
               // Export values are mapped to display labels only when both arrays exist and the
               // first export value is non-null. ind counts entries until a match. For exports
               // {"a","b"}, labels {"Alpha","Beta"} and value "b", ind is 1 and "Beta" is shown;
               // with no match ind equals the length and the text becomes null.
               if (opts != null && opts_exp != null && opts_exp[0] != null) {
                  int ind = 0;
                  for (String p : opts_exp) {
                     if (p == null || !p.equals(usetext)) {
                        ++ind;
                     }
                     else {
                        break;
                     }
                  }
                  if (ind < opts_exp.length) {
                     usetext = (String) opts[ind];
                  }
                  else {
                     usetext = null;
                  }
               }
            }
         }
         else {
            // Options that are not Strings are skipped, so {"x", 5, "y"} gives "x\ny". An array
            // with no string options gives an empty string rather than null.
            Object[] opts = field.optArray;
            if (opts == null) {
               usetext = null;
            }
            else {
               int ind = 0;
               usetext = new String();
               for (Object obj : opts) {
                  if (!(obj instanceof String)) {
                     continue;
                  }
                  if (ind > 0) {
                     usetext += "\n";
                  }
                  String val = (String) obj;
                  usetext += val;
                  ++ind;
               }
            }
         }
      }
      else {
         // We do not support other types of Text Field Variable Text
         usetext = null;
      }
      return usetext;
   }

   @Override
   public final PdfColor getFillColor() {
      
      return fillColor;
   }

   final String getFontName() {

      String font_name = null;
      if (defaultAppearance != null) {
         font_name = defaultAppearance.fontName;
      }
      if (font_name == null) {
         DefaultAppearance da = field.getDefaultAppearance();
         if (da != null) {
            font_name = da.fontName;
         }
      }
      // Widget default appearance first, then the field's, then "Helv".
      return font_name != null ? font_name : "Helv";
   }

   protected final float getFontSize() {

      Float size = null;
      if (defaultAppearance != null) {
         size = defaultAppearance.fontSize;
      }
      if (size == null) {
         DefaultAppearance da = field.getDefaultAppearance();
         if (da != null) {
            size = da.fontSize;
         }
      }
      // Returns 0 when neither default appearance gives a size.
      return size != null ? size.floatValue() : 0;
   }

   @Override
   public final PDFRef[] getModifiedRefs() {
      
      // Reports the existing normal appearance object as modified only for text or choice fields
      // that already have an appearance and a string or dirty value. The reference is the first
      // value of a normal state dictionary, or the normal entry itself when it is a reference. The
      // single element stays null when the dictionary is empty or the entry is neither form.
      PDFRef[] modified_refs = null;
      int field_type = field.getType();
      if (field_type == 2 || field_type == 3) {
         if (appear != null) {
            PdfField.FieldValue fval = field.getValue();
            if (fval != null) {
               if (fval.isString() || fval.dirty) {
                  modified_refs = new PDFRef[1];
                  Object tmp = appear.normal.xpdfObj;
                  if (tmp instanceof PDFDict) {
                     PDFDict app_dict = (PDFDict) tmp;
                     if (app_dict.size() > 0) {
                        Iterator<?> it = app_dict.values().iterator();
                        modified_refs[0] = (PDFRef) it.next();
                     }
                  }
                  else if (tmp instanceof PDFRef) {
                     modified_refs[0] = (PDFRef) tmp;
                  }
               }
            }
         }
      }
      return modified_refs;
   }

   @Override
   public final int getNumAppearanceRefs() {
      
      // This is the counterpart of getModifiedRefs. A text or choice widget without an existing
      // appearance but with a string or dirty value needs one new object, which writeSubObject
      // produces and TextAppearanceWriter then references.
      if ((field.getType() == 2 || field.getType() == 3) && appear == null) {
         PdfField.FieldValue fval = field.getValue();
         if (fval != null) {
            if (fval.isString() || fval.dirty) {
               return 1;
            }
         }
      }
      return 0;
   }

   @Override
   protected final String getSubtypeName() {
      
      return "Widget";
   }

   protected final PdfColor getTextColor() {

      PdfColor color = null;
      if (defaultAppearance != null) {
         color = defaultAppearance.textColor;
      }
      if (color == null) {
         DefaultAppearance da = field.getDefaultAppearance();
         if (da != null) {
            color = da.textColor;
         }
      }
      return color != null ? color : new PdfColor(0);
   }

   @Override
   public final XYRect getUserRect() {
      
      return new XYRect(userRect);
   }

   @Override
   public final boolean isFormField() {
      
      return true;
   }

   @Override
   public final boolean isSupported() {
      
      // A widget is unsupported without a field, when field flag 1 or annotation flag bit 2 is
      // set, or when field flag 0x100000 or 8192 is set. Text and choice fields are supported, and
      // buttons only when flag 0x10000 is clear.
      if (field == null) {
         return false;
      }
      else if (field.flagIsSet(1) || (flags & 2) != 0) {
         return false;
      }
      else if (field.flagIsSet(0x100000) || field.flagIsSet(8192)) {
         return false;
      }
      else if (field.getType() == 2 || field.getType() == 3) {
         return true;
      }
      else if (field.getType() == 1 && field.flagIsClear(0x10000)) {
         return true;
      }
      return false;
   }

   @Override
   protected final XYRect parseRect(PDFDict properties, String key) throws Exception {
      // Every rectangle parsed for this annotation passes through makeScalarRect.
      XYRect rect = super.parseRect(properties, key);
      return makeScalarRect(rect);
   }

   @Override
   public final void setAppearanceRefs(PDFRef[] xobjs) {
      
      // A null or empty array is ignored, and any previously set references are kept.
      if (xobjs != null && xobjs.length != 0) {
         appearanceRefs = xobjs;
      }
   }

   /**
    * Binds the field and chooses rendering and writing by field type. Text and choice fields share
    * the text appearance writer, while buttons and unknown types use the plain one.
    */
   final void setField(PdfField field) {
      
      this.field = field;
      if (field.getType() == 1) {
         this.renderer = new ButtonRenderer(this);
         this.appearanceWriter = new AnnotAppearanceWriter(this);
         // A button with no /CA gets a default caption: "l" when flag 32768 is set, otherwise "4"
         // when flag 0x10000 is clear, otherwise none.
         if (caption == null) {
            if (field.flagIsSet(32768)) {
               caption = "l";
            }
            else if (field.flagIsClear(0x10000)) {
               caption = "4";
            }
         }
      }
      else if (field.getType() == 2) {
         this.renderer = new TextRenderer(this);
         this.appearanceWriter = new TextAppearanceWriter(this);
      }
      else if (field.getType() == 3) {
         this.renderer = new ChoiceRenderer(this);
         this.appearanceWriter = new TextAppearanceWriter(this);
      }
      else {
         this.renderer = new WidgetRenderer(this);
         this.appearanceWriter = new AnnotAppearanceWriter(this);
      }
   }

   @Override
   protected final void writeDictEntries(DataOutputStream out)
         throws Exception {
      super.writeDictEntries(out);
      // /BS is written only when width or style differs from 1. Styles 2, 3, 4 and 5 map to /D,
      // /B, /I and /U, and any other value is written as /S.
      if (borderWidth != 1f || borderStyle != 1) {
         out.writeBytes("/BS<<");
         if (borderWidth != 1f) {
            out.writeBytes("/W ");
            out.writeBytes(fltToNumberString(borderWidth, 3));
         }
         if (borderStyle != 1) {
            out.writeBytes("/S");
            String str;
            if (borderStyle == 3) {
               str = "/B";
            }
            else if (borderStyle == 4) {
               str = "/I";
            }
            else if (borderStyle == 5) {
               str = "/U";
            }
            else if (borderStyle == 2) {
               str = "/D";
            }
            else {
               str = "/S";
            }
            out.writeBytes(str);
         }
         out.writeBytes(">>");
      }
      if (appearanceWriter != null) {
         appearanceWriter.writeAnnotAppearance(out);
      }
      // /MK is always written, even when empty. /BC and /BG appear only for colours whose isValid
      // is true.
      out.writeBytes("/MK <<");
      if (color.isValid()) {
         out.writeBytes(String.format("/BC %s", color.toPDFString()));
      }
      if (fillColor.isValid()) {
         out.writeBytes(String.format("/BG %s ", fillColor.toPDFString()));
      }
      if (caption != null && caption.length() > 0) {
         out.writeBytes("/CA");
         this.ectx.writePdfString(caption, out);
      }
      if (rotate != 0) {
         out.writeBytes(String.format(Locale.US, "/R %d ", rotate));
      }
      out.writeBytes(">> ");
      // A merged field writes its own dictionary entries here. Otherwise /DA is rebuilt from the
      // text colour, the optional leading, the renderer's font resource name and the font size;
      // for example, leading 1200 gives " 12.0 TL" before " /<font> <size> Tf".
      if (field != null && field.isMerged()) {
         field.writeFieldDictionary(out);
      }
      else if (defaultAppearance != null) {
         out.writeBytes("/DA");
         EncryptionContext ectx = this.ectx;
         StringBuffer buf = new StringBuffer();
         buf.append(PdfUtils.formatColorOp(getTextColor(), false));
         int leading = getLeading();
         if (leading != 0) {
            // Set leading operator
            buf.append(' ');
            buf.append(((float) leading / 100f));
            buf.append(" TL");
         }
         buf.append(" /");
         buf.append(renderer.getFontRsrcName());
         buf.append(' ');
         buf.append(fltToNumberString(getFontSize(), 2));
         buf.append(" Tf");
         ectx.writePdfString(buf.toString(), out);
      }
      // /AA is written back whenever it was parsed; a merged field has written it already.
      if (aaDict != null && (field == null || !field.isMerged())) {
         out.writeBytes("/AA");
         aaDict.writePdf(out, this.ectx);
      }
      // Make sure that the widget is not merged with a field
      if (widgetParent != null && !field.isMerged()) {
         out.writeBytes("/Parent ");
         widgetParent.writePdf(out, null);
      }
   }
   
   /**
    * For index 0 it rewrites the existing normal appearance stream under its own object number. It
    * resolves the reference the same way as getModifiedRefs, renders new content, deflates it,
    * updates /Filter and /Length, adds font and ProcSet resources, and writes the object. Other
    * indices go to the superclass.
    */
   @Override
   public final byte[] writeModifiedObject(int index) throws Exception {

      byte[] return_val = null;
      // Currently, just support one object returned.
      if (index == 0) {
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(baos);
         // We only support one modifiable ref
         PDFRef app_ref;
         Object tmp = appear.normal.xpdfObj;
         if (tmp instanceof PDFDict) {
            PDFDict app_dict = (PDFDict) tmp;
            Iterator<?> it = app_dict.values().iterator();
            app_ref = (PDFRef) it.next();
         }
         else if (tmp instanceof PDFRef) {
            app_ref = (PDFRef) tmp;
         }
         else {
            app_ref = null;
         }
         ParseObject.ParseStream p_obj = (ParseObject.ParseStream) ParseObject.createObject(
               appear.apDict.getXRef().fetch(app_ref));
         // Render the appearance content before building the stream object
         ByteArrayOutputStream capture = new ByteArrayOutputStream();
         DataOutputStream contentret = new DataOutputStream(capture);
         WidgetRenderer.RenderAppearanceResult renderResult = renderer.renderAppearanceStream(contentret);
         contentret.flush();
         contentret.close();
         byte[] tmpbuf = capture.toByteArray();
         if (tmpbuf == null) {
            tmpbuf = new byte[0];
         }
         // /Length is set from the compressed bytes, because those are what streamData holds.
         byte[] filtered = PdfUtils.deflate(tmpbuf);
         p_obj.streamData = filtered;
         ParseObject.ParseDictionary strmap = p_obj.streamMap;
         strmap.setValue("/Filter", new ParseObject.ParseName("/FlateDecode"));
         strmap.setValue("/Length", new ParseObject.ParseInteger(filtered.length));
         ParseObject.ParseDictionary resdict = null;
         // resrref(s) can be either direct PdfDictionary or an indirect PdfRef
         ParseObject resrref = strmap.getValue("/Resources");
         if (resrref instanceof ParseObject.ParseDictionary) {
            resdict = (ParseObject.ParseDictionary) resrref;
         }
         else if (resrref != null) {
            resdict = new ParseObject.ParseDictionary(appear.apDict.getXRef().fetch(((PDFRef) resrref
                  .xpdfObj)));
         }
         // Check to see if the font resource dict is NULL, create a fresh
         //  one if needed
         if (resdict == null) {
            resdict = new ParseObject.ParseDictionary(null);
         }
         // If the font used by the appearance is found in the form resources,
         //  reference it from a new Font dictionary.
         String calledFont = renderResult.fontName;
         // The font name comes from the render result, so the resource entry names the font the
         // new content actually uses.
         ParseObject.ParseIndirect resolved_fntresourcedict_ref = findFormFontResource(calledFont);
         if (resolved_fntresourcedict_ref != null) {
            ParseObject.ParseDictionary tmp_fntdict = null;
            tmp_fntdict = new ParseObject.ParseDictionary(null);
            tmp_fntdict.setValue("/" + calledFont, resolved_fntresourcedict_ref);
            resdict.setValue("/Font", tmp_fntdict);
         }
         // Add proc set resource if needed
         ParseObject.ParseArray parr = (ParseObject.ParseArray) resdict.getValue("/ProcSet");
         if (parr == null) {
            ParseObject[] nams = new ParseObject[2];
            nams[0] = new ParseObject.ParseName("/PDF");
            nams[1] = new ParseObject.ParseName("/Text");
            parr = new ParseObject.ParseArray(nams);
            resdict.setValue("/ProcSet", parr);
         }
         else if (!nameArrayContains(parr, "Text")) {
            parr.addChild(new ParseObject.ParseName("/Text"));
         }
         // Finally, an indirect ref object to hold it all together
         EncryptionContext emodctx = new EncryptionContext(ectx._xref, app_ref.num, app_ref.gen);
         ParseObject.ParseIndirect newind = new ParseObject.ParseIndirect(app_ref);
         newind.writePdfDefine(out, emodctx, p_obj);
         out.flush();
         return_val = baos.toByteArray();
      }
      else {
         return_val = super.writeModifiedObject(index);
      }
      return return_val;
   }

   /**
    * Builds a complete new form XObject under appearanceRefs[0], whatever index is passed.
    * Rotations of 90 and 270 (or -90) use a rotating and translating matrix and a BBox with width
    * and height swapped, so a 100x20 widget at 90 gets BBox 0 0 20 100; any other rotation uses
    * the identity matrix.
    */
   @Override
   public final byte[] writeSubObject(int index) throws Exception {
      
      PDFRef xobjref = appearanceRefs[0];
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(baos);
      out.writeBytes(String.format(Locale.US, "%d %d obj\n", xobjref.num,
            xobjref.gen));

      // Write Base Template
      out.writeBytes("<<");
      out.writeBytes("/Type/XObject");
      out.writeBytes("/Subtype/Form");
      out.writeBytes("/FormType 1");
      out.writeBytes("/Matrix");
      if (rotate == 90) {
         // Rot 90
         out.writeBytes("[0.0 1.0 -1.0 0.0 ");
         out.writeBytes(intToFloatString(userRect.width, 4, 100));
         out.writeBytes(" 0.0]");
      }
      else if (rotate == 270 || rotate == -90) {
         // Rot 270
         out.writeBytes("[0.0 -1.0 1.0 0.0 0.0 ");
         out.writeBytes(intToFloatString(userRect.height, 4, 100));
         out.writeBytes("]");
      }
      else {
         // Rot 0 || 180
         out.writeBytes("[1.0 0.0 0.0 1.0 0.0 0.0]");
      }
      out.writeBytes("/Resources ");

      ParseObject.ParseDictionary resdict = new ParseObject.ParseDictionary(
            null);
      // Only the field's default appearance is consulted here, not the widget's, with "Helv" when
      // the field has none.
      String fieldFontName = "Helv";
      DefaultAppearance fieldDA = field.getDefaultAppearance();
      if (fieldDA != null) {
         fieldFontName = fieldDA.fontName;
      }
      ParseObject.ParseIndirect resolved_fntresourcedict_ref = findFormFontResource(fieldFontName);
      if (resolved_fntresourcedict_ref != null) {
         ParseObject.ParseDictionary tmp_fntdict = null;
         tmp_fntdict = new ParseObject.ParseDictionary(null);
         tmp_fntdict.setValue("/" + fieldFontName, resolved_fntresourcedict_ref);
         resdict.setValue("/Font", tmp_fntdict);
      }
      // Add proc set resource if needed
      ParseObject.ParseArray parr = (ParseObject.ParseArray) resdict.getValue("/ProcSet");
      if (parr == null) {
         ParseObject[] nams = new ParseObject[2];
         nams[0] = new ParseObject.ParseName("/PDF");
         nams[1] = new ParseObject.ParseName("/Text");
         parr = new ParseObject.ParseArray(nams);
         resdict.setValue("/ProcSet", parr);
      }
      else if (!nameArrayContains(parr, "Text")) {
         parr.addChild(new ParseObject.ParseName("/Text"));
      }
      resdict.writePdf(out, null);

      // Write Bounding Box
      if (rotate == 90 || rotate == 270 || rotate == -90) {
         // Rot 90, 270
         XYRect bb = new XYRect(0, 0, userRect.height, userRect.width);
         writeRect(out, "/BBox", bb);
      }
      else {
         // Rot 0, 180
         XYRect bb = new XYRect(0, 0, userRect.width, userRect.height);
         writeRect(out, "/BBox", bb);
      }
      out.writeBytes("/Filter/FlateDecode");
      // do this here cause we need length. ByteArray manip.
      ByteArrayOutputStream capture = new ByteArrayOutputStream();
      DataOutputStream contentret = new DataOutputStream(capture);
      renderer.renderAppearanceStream(contentret);
      contentret.flush();
      contentret.close();
      byte[] tmpbuf = capture.toByteArray();
      if (tmpbuf == null) {
         tmpbuf = new byte[0];
      }
      byte[] filtered = PdfUtils.deflate(tmpbuf);
      // Encryption runs after deflation and before /Length is written, so the length counts the
      // encrypted bytes.
      if (xref.encrypted) {
         filtered = xref.encryptData(filtered, xobjref.num, xobjref.gen);
      }
      out.writeBytes("/Length ");
      out.writeBytes(Integer.toString(filtered.length));

      out.writeBytes(">>\n");

      // STREAM (All of the action is here)
      out.writeBytes("stream\n");
      // The raw stream bytes are followed by a newline before endstream, which /Length does not
      // count.
      out.write(filtered);
      out.write('\n');
      out.writeBytes("endstream\n");
      out.writeBytes("endobj\n");
      out.flush();
      out.close();
      baos.flush();
      baos.close();
      return baos.toByteArray();
   }

   /**
    * Writes the existing /AP unchanged and chooses /AS. A name value selects its own state or
    * /Off, and otherwise the parsed /AS is written back.
    */
   private class AnnotAppearanceWriter {
      PdfWidgetAnnot widget;

      AnnotAppearanceWriter(PdfWidgetAnnot widget) {
         this.widget = widget;
      }

      void writeAnnotAppearance(DataOutputStream out) throws Exception {
         
         if (widget.appear != null) {
            out.writeBytes("/AP");
            EncryptionContext ectx = widget.getEctx();
            widget.appear.writePdf(out, ectx);
         }
         PdfField.FieldValue fval = widget.field.getValue();
         if (fval != null && fval.isName()) {
            out.writeBytes("/AS ");
            // This is toggled by the renderer to show states
            ParseObject.ParseName apName = fval.apName;
            // A name value is written as the state only when it equals onState. For example, with
            // onState Yes, the value Yes gives /AS /Yes and any other value gives /AS /Off; when
            // onState is null it is always /Off.
            boolean on_state = widget.onState == null ? false
                  : apName.str.equals(widget.onState.str);
            if (on_state) {
               // Button is selected
               apName.writePdf(out, null);
            }
            else {
               ParseObject.ParseName offname = new ParseObject.ParseName("/Off");
               offname.writePdf(out, null);
            }
         }
         else {
            if (widget.appearState != null) {
               out.writeBytes("/AS ");
               widget.appearState.writePdf(out, null);
            }
         }
      }
   }

   /**
    * Never writes /AS. A text or choice widget with no parsed appearance gets an /AP pointing at
    * the XObject that writeSubObject creates.
    */
   private final class TextAppearanceWriter extends AnnotAppearanceWriter {

      TextAppearanceWriter(PdfWidgetAnnot widget) {
         super(widget);
      }
      @Override
      final void writeAnnotAppearance(DataOutputStream out) throws Exception {

         if (widget.appear != null) {
            out.writeBytes("/AP");
            EncryptionContext ectx = widget.getEctx();
            widget.appear.writePdf(out, ectx);
         }
         else {
            PdfField.FieldValue fval = PdfWidgetAnnot.this.field.getValue();
            // This matches the getNumAppearanceRefs condition, so appearanceRefs[0] has been set
            // by then. Without a string or dirty value no /AP is written.
            if (fval != null && (fval.isString() || fval.dirty) && widget.appear == null) {
               out.writeBytes("/AP");
               VartextAppearance tmpapref = new VartextAppearance(PdfWidgetAnnot.this.appearanceRefs[0]);
               EncryptionContext ectx = widget.getEctx();
               tmpapref.writePdf(out, ectx);
            }
         }
      }

      /**
       * An appearance whose only content is a normal entry referring to the given object.
       */
      private final class VartextAppearance extends Appearance {

         VartextAppearance(PDFRef nrmref_ref) {
            super(null);
            normal = new ParseObject.ParseIndirect(nrmref_ref);
         }
      }
   }
}
