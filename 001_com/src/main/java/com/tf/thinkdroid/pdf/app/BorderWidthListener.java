/*
 * Turns the row picked in the border-width list into a width, stores it as the default for that
 * kind of annotation, applies it to the annotation and then refreshes the selector, the drawing
 * and the selection popup.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;

final class BorderWidthListener implements DialogInterface.OnClickListener {
    final RenderView view;
    final PdfAnnot annot;

    BorderWidthListener(RenderView view, PdfAnnot annot) {
        this.view = view;
        this.annot = annot;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        float thickness;
        // Only the type 7 list offers a zero width entry, so other lists start one step later
        switch (which + (this.annot.getType() == 7 ? 0 : 1)) {
        // Example: for an annotation that is not type 7, row 0 becomes case 1 and gives 0.5, and
        // row 5 becomes case 6 and gives 9.0.
        case 0:
            thickness = 0.0f;
            break;
        case 1:
            thickness = 0.5f;
            break;
        case 2:
            thickness = 1.0f;
            break;
        case 3:
            thickness = 2.0f;
            break;
        case 4:
            thickness = 3.0f;
            break;
        case 5:
            thickness = 5.0f;
            break;
        case 6:
            thickness = 9.0f;
            break;
        // Any index past 6 falls back to a width of 1.0.
        default:
            thickness = 1.0f;
            break;
        }
        // The preference key depends on the type, with one key for 7, one for 18 and one for all
        // others, so each kind keeps its own default width.
        if(this.annot.getType() == 7) {
            PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit().putFloat("tfp_text_box_border_width", thickness).commit();
        } else if (annot.getType() == 18) {
            PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit().putFloat("tfp_freehand_width", thickness).commit();
        } else {
            PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit().putFloat("tfp_drawing_width", thickness).commit();
        }
        this.annot.setBorderWidth(thickness);
        view.selector.refresh();
        view.redrawAnnotations();
        view.showSelectionPopup();
    }
}
