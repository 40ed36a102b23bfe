/*
 * Handles the popup shown over a text selection, matching the clicked button by its string
 * resource id rather than its name. Search hands the selected text to the screen's search, select
 * all replaces the selection, and sticky note adds a note only when edits are allowed and read
 * mode is off.
 */
package com.tf.thinkdroid.pdf.app;

final class SelectionPopupListener implements PopupBar.PopupBarListener {
    final RenderView view;

    SelectionPopupListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onClick(int resourceId, String buttonName) {
        view.hidePopupBar();
        if (resourceId == ResourceHelper.getStringId("tfp_misc_search")) {
            // The text is read before the selection is cancelled below.
            String text = view.getSelectedText();
            ((RenderScreen)view.ctx).showSearch(text);
            view.cancelSelectedObject(false);
        } else if (resourceId == ResourceHelper.getStringId("tfp_misc_select_all")) {
            view.cancelSelectedObject(false);
            view.selectAll();
        } else if (resourceId == ResourceHelper.getStringId("tfp_misc_sticky_note")) {
            if (!this.view.rs.pdfRender.allowAnnotationEdits()) {
                Utils.showAlertDlg(this.view.ctx, ResourceHelper.getStringId("tfp_security_comments"), false);
                view.cancelSelectedObject(false);
            } else if (this.view.rs.readMode) {
                Utils.showAlertDlg(this.view.ctx, ResourceHelper.getStringId("tfp_err_create_page_comment"), false);
                view.cancelSelectedObject(false);
            } else {
                view.addStickyNoteAnnotation(null);
            }
        }
    }
}
