/*
 * Represents a PDF button field and tells push buttons from radio buttons by the field type and
 * flag bits; getValue only defers to PdfField.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.PDFRef;

public final class PdfFieldBtn extends PdfField {
    
    
    PdfFieldBtn(PDFRef pdfRef, int widgetIdx, PdfField parent) {
        super(pdfRef, widgetIdx, parent);
    }
    
    /***************************************************************
     * Field Api
     ***************************************************************/
    
    @Override
    public final FieldValue getValue() {
        return super.getValue();
    }
    
    // Button field type is 1; flag 65536 marks a push button, flag 32768 a radio button
    @Override
    public final boolean isPushButton() {
        return ((getType() == 1) && (flagIsSet(65536)));
    }
    
    @Override
    public final boolean isRadioButton() {
        // A field with the push-button flag counts only as a push button, even if the radio flag
        // is also set.
        return ((getType() == 1) && (flagIsClear(65536)) && (flagIsSet(32768)));
    }
    
}
