/*
 * Applies a color chosen in the picker to one annotation, saves it as a default for later
 * annotations and redraws, with colorType deciding which color changes.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;
import com.tf.thinkdroid.pdf.cpdf.PdfTextBoxAnnot;

final class AnnotColorChangeListener implements ColorPickerDialog.OnColorChangeListener {
    final RenderView view;
    final int colorType;
    final PdfAnnot annot;

    AnnotColorChangeListener(RenderView view, int colorType, PdfAnnot annot) {
        this.view = view;
        this.colorType = colorType;
        this.annot = annot;
    }

    @Override
    public final void onColorChange(int color) {
        // Type 1 sets the fore color and saves it per annotation type; type 2 sets the fill color,
        // saved only for PdfTextBoxAnnot instances; any other value only redraws.
        if (this.colorType == 1) {
            this.annot.setForeColor(color);
            RenderView.saveAnnotColorPref(this.view, this.annot.getType(), color);
        } else if (this.colorType == 2) {
            this.annot.setFillColor(color);
            if (this.annot instanceof PdfTextBoxAnnot) {
                Prefs.setTextBoxFillColor(this.view.getContext(), color);
            }
        }
        view.redrawAnnotations();
    }
}
