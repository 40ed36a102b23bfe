package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The interactive form of a document (/AcroForm): its field tree, and the widget annotations of
 * the pages read so far, which are connected to their fields as their pages are loaded.
 */
public final class PdfForm {

    /** A page widget waiting for, or already joined to, its field. */
    static final class RegisteredWidget {
        final PdfWidgetAnnot widget;
        boolean connected;

        RegisteredWidget(PdfWidgetAnnot widget) {
            this.widget = widget;
        }
    }

    final PDFDict acroForm;
    private final Vector<PdfField> fields = new Vector<PdfField>();
    private final Hashtable<String, RegisteredWidget> widgets = new Hashtable<String, RegisteredWidget>();

    private PdfForm(PDFDict acroForm) {
        this.acroForm = acroForm;
        Object obj = acroForm.lookup("/Fields");
        if (obj instanceof PDFArray) {
            PDFArray arr = (PDFArray) obj;
            for (int i = 0; i < arr.v.size(); i++) {
                // getNF gives the unresolved entry and get the resolved one. Only fields given by
                // reference are kept.
                Object ref = arr.getNF(i);
                Object dict = arr.get(i);
                if (ref instanceof PDFRef && dict instanceof PDFDict) {
                    // Top-level fields have no parent, hence null.
                    fields.addElement(PdfField.createInstance((PDFRef) ref, (PDFDict) dict, null));
                }
            }
        }
    }

    /** The form of the document, or null when it has none. */
    public static PdfForm createInstance(PDFDict acroForm) {
        return (acroForm != null) ? new PdfForm(acroForm) : null;
    }

    final void registerWidget(PdfWidgetAnnot widget) {
        PDFRef ref = widget.getRef();
        // Widgets without a reference, or with a negative object number, are skipped. A second
        // widget with the same reference leaves the first in place.
        if (ref != null && ref.num >= 0 && !widgets.containsKey(ref.toString())) {
            widgets.put(ref.toString(), new RegisteredWidget(widget));
        }
    }

    final RegisteredWidget lookupWidget(PDFRef ref) {
        return (ref != null) ? widgets.get(ref.toString()) : null;
    }

    /** Joins the registered widgets that are still alone to their fields. */
    final void connectWidgets() {
        // Each field joins its own widgets, looking them up by reference in this table.
        for (PdfField field : fields) {
            field.connectPageWidgets(this);
        }
    }
}
