/*
 * Handles PDF choice fields: it reports the combo-box flag and turns the field's value and option
 * array into Java strings by overriding PdfField parsing hooks.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;

final class PdfFieldCh extends PdfField {
    
    
    PdfFieldCh(PDFRef pdfRef, int widgetIdx, PdfField parent) {
        super(pdfRef, widgetIdx, parent);
    }
    
    // Choice field type is 3; flag 131072 marks a combo box
    @Override
    public final boolean hasDropDown() {
        return ((getType() == 3) && (flagIsSet(131072)));
    }
    
    @Override
    final FieldValue parseDictionaryValue(Object field) {
        final FieldValue value;
        // An array value becomes one string per entry, taking plain Strings as they are and the
        // text of PDFStrings; entries of any other type stay null, and non-array values go to the
        // base parser.
        if (field instanceof PDFArray) {
            final PDFArray vals = (PDFArray) field;
            final String[] ret = new String[vals.v.size()];
            for (int i = 0; i < ret.length; i++) {
                final Object obj = vals.get(i);
                if (obj instanceof String) {
                	ret[i] = (String) vals.get(i);
                } else if (obj instanceof PDFString) {
                    ret[i] = ((PDFString)obj).str;
                }
                
            }
            value = new FieldValue(ret);
        } else {
            value = super.parseDictionaryValue(field);
        }
        return value;
    }
    
    @Override
    final String[] parseOptArray(PDFArray opt) {
        String[] ret = null;

        // A missing or empty option array gives null, not an empty array.
        if ((opt == null) || opt.v.size() == 0) {
            return null;
        }

        ret = new String[opt.v.size()];
        for (int i = 0; i < opt.v.size(); i++) {
            Object optobj = opt.get(i);
            // A plain entry gives its text, while a pair gives its second element, which is the
            // display text in a PDF Opt pair; [(a) [(x) (Label)]] yields a and Label.
            if (optobj instanceof PDFString) {
                ret[i] = ((PDFString)optobj).str;
            } else if (optobj instanceof PDFArray) {
                ret[i] = ((PDFString)((PDFArray)optobj).get(1)).str;
            }
        }

        return ret;
    }
    
}
