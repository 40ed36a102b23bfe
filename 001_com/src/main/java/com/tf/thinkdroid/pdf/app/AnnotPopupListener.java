/*
 * Handles the buttons of the popup bar shown for a selected annotation, matching on the button id
 * string. Every editing action first checks allowAnnotationEdits and shows a security alert
 * instead when edits are barred. Note edits go through a NoteDialog, while color, border color,
 * fill color and thickness go to RenderView's picker helpers; the dialogs opened here bring the
 * selection popup back when they are dismissed or cancelled.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;

final class AnnotPopupListener implements PopupBar.PopupBarListener {
    final RenderView view;
    /**
     * The annotation the bar was opened for; every action in this listener reads or changes it.
     */
    final PdfAnnot selectedAnnot;

    AnnotPopupListener(RenderView view, PdfAnnot selectedAnnot) {
        this.view = view;
        this.selectedAnnot = selectedAnnot;
    }

    @Override
    public final void onClick(int resourceId, String buttonId) {
        // Hidden for every button; the dialog callbacks below bring a bar back through
        // showSelectionPopup.
        view.hidePopupBar();
        if (buttonId.equals("note")) {
            // Returns after the alert so that no note dialog is built when edits are barred.
            if (!this.view.rs.pdfRender.allowAnnotationEdits()) {
                Utils.showAlertDlg(this.view.ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
                return;
            }
            // The dialog starts from the annotation's current contents, and its listener writes
            // the new text back with setContents.
            NoteDialog noteDialog = new NoteDialog(this.view.getContext(), this.selectedAnnot.contents, false, new NoteDialog.OnNoteChangeListener() {
                @Override
                public final void onNoteChange(String newNote) {
                    AnnotPopupListener.this.selectedAnnot.setContents(newNote);
                }
            });
            // Any dismissal, saved or not, reopens the selection popup hidden above.
            noteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    AnnotPopupListener.this.view.showSelectionPopup();
                }
            });
            noteDialog.show();
        } else if (buttonId.equals("color")) {
            if (!this.view.rs.pdfRender.allowAnnotationEdits()) {
                Utils.showAlertDlg(this.view.ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
            } else if (this.selectedAnnot.getType() == 7) {
                String[] items = new String[]{this.view.res.getString(ResourceHelper.getStringId("tfp_misc_color")), this.view.res.getString(ResourceHelper.getStringId("tfp_misc_fill_color"))};
                AlertDialog.Builder builder = new AlertDialog.Builder(this.view.getContext());
                builder.setTitle(ResourceHelper.getStringId("tfp_misc_color"));
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            RenderView.showAnnotColorPicker(AnnotPopupListener.this.view, AnnotPopupListener.this.selectedAnnot, 1);
                        } else {
                            RenderView.showAnnotColorPicker(AnnotPopupListener.this.view, AnnotPopupListener.this.selectedAnnot, 2);
                        }
                    }
                });
                // Only cancelling the list reopens the selection popup; choosing a row opens the
                // color picker instead.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        AnnotPopupListener.this.view.showSelectionPopup();
                    }
                });
                builder.show();
            } else {
                RenderView.showAnnotColorPicker(this.view, this.selectedAnnot, 1);
            }
        } else if (buttonId.equals("bordercolor")) {
            if (!this.view.rs.pdfRender.allowAnnotationEdits()) {
                Utils.showAlertDlg(this.view.ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
            } else {
                RenderView.showAnnotColorPicker(this.view, this.selectedAnnot, 1);
            }
        } else if (buttonId.equals("fillcolor")) {
            if (!this.view.rs.pdfRender.allowAnnotationEdits()) {
                Utils.showAlertDlg(this.view.ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
            } else {
                RenderView.showAnnotColorPicker(this.view, this.selectedAnnot, 2);
            }
        } else if (buttonId.equals("thickness")) {
            if (!this.view.rs.pdfRender.allowAnnotationEdits()) {
                Utils.showAlertDlg(this.view.ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
            } else {
                RenderView.showAnnotThicknessPicker(this.view, this.selectedAnnot);
            }
        } else if (buttonId.equals("delete")) {
            this.view.showAnnotDeleteDialog(this.selectedAnnot);
        }
    }
}
