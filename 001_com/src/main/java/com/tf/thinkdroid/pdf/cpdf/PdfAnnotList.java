package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.render.RenderObj;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The annotations of a document, read page by page from the pages' /Annots arrays, plus the ones
 * the user adds, changes and deletes until they are saved.
 *
 * While annotations are enabled, rendering a page leaves each annotation's own appearance out of
 * the page objects (RenderOutputDev collects it under the annotation's object number); the list
 * hands those objects to the annotations, and draws them over the page.
 */
public final class PdfAnnotList {

    /**
     * Shared by every list in the process, not per document; getRenderObjs returns nothing while
     * it is false.
     */
    private static boolean enabled;

    private final CpdfRender pdfRender;
    /** Annotations by page number, in /Annots order followed by the user's new ones. */
    private final Hashtable<Integer, Vector<PdfAnnot>> pages = new Hashtable<Integer, Vector<PdfAnnot>>();
    /** Annotations of the document that the user deleted. */
    private final Vector<PdfAnnot> removed = new Vector<PdfAnnot>();
    /** Pages whose /Annots array must be written again. */
    private final Set<Integer> changedPages = new TreeSet<Integer>();
    /** Pages whose widgets were handed to the form. */
    private final Set<Integer> formPages = new HashSet<Integer>();

    public PdfAnnotList(CpdfRender pdfRender) {
        this.pdfRender = pdfRender;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public final CpdfRender getPdfRender() {
        return pdfRender;
    }

    /** The subtype code of a /Subtype name such as "/Highlight"; 0 when unknown. */
    static int subtypeCode(Object name) {
        if (name instanceof String && ((String) name).startsWith("/")) {
            String s = ((String) name).substring(1);
            for (int i = 1; i < PdfAnnot.SUBTYPE_NAMES.length; i++) {
                if (s.equals(PdfAnnot.SUBTYPE_NAMES[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Reads the annotations of a page. Links and popups are left to the page itself; an
     * annotation that cannot be read is skipped.
     */
    private Vector<PdfAnnot> loadPage(int pageNum) {
        Vector<PdfAnnot> annots = new Vector<PdfAnnot>();
        Object obj = pdfRender.getPage(pageNum).getAnnots();
        if (obj instanceof PDFArray) {
            PDFArray arr = (PDFArray) obj;
            // The index i is handed to each annotation as its position in the page's /Annots
            // array.
            for (int i = 0; i < arr.v.size(); i++) {
                // The unresolved entry tells whether the annotation is indirect, while get
                // resolves it to the dictionary itself.
                Object nf = arr.getNF(i);
                Object o = arr.get(i);
                if (!(o instanceof PDFDict)) {
                    continue;
                }
                PDFDict dict = (PDFDict) o;
                // a direct annotation has no object of its own
                PDFRef ref = (nf instanceof PDFRef) ? (PDFRef) nf : null;
                int subtype = subtypeCode(dict.lookup("/Subtype"));
                try {
                    PdfAnnot annot;
                    switch (subtype) {
                    // 0 means the /Subtype is missing or unknown. These entries and subtypes 2 and
                    // 16 get no PdfAnnot, so getPageAnnots carries them over from the old array
                    // unchanged.
                    case 0:
                    case 2:
                    case 16:
                        continue;
                    case 3:
                        annot = new PdfTextBoxAnnot(i, dict, ref, pageNum, subtype, this);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        annot = new PdfDrawingAnnot(i, dict, ref, pageNum, subtype, this);
                        break;
                    case 15:
                        annot = new PdfInkAnnot(i, dict, ref, pageNum, subtype, this);
                        break;
                    case 20:
                        annot = new PdfWidgetAnnot(i, dict, ref, pageNum, subtype, this);
                        break;
                    default:
                        annot = new PdfAnnot(i, dict, ref, pageNum, subtype, this);
                        break;
                    }
                    // A constructor that throws drops only that annotation; the rest of the page
                    // still loads.
                    annots.addElement(annot);
                } catch (Exception e) {
                    // malformed annotation
                }
            }
        }
        return annots;
    }

    /**
     * The vector is cached even when empty, so a page is read only once, and later additions go
     * into this same vector.
     */
    private synchronized Vector<PdfAnnot> page(int pageNum) {
        Vector<PdfAnnot> annots = pages.get(pageNum);
        if (annots == null) {
            annots = loadPage(pageNum);
            pages.put(pageNum, annots);
        }
        return annots;
    }

    /**
     * Called after a page has been rendered: reads its annotations if not done yet, hands them the
     * objects drawn from their appearances, and connects its widgets to the form fields.
     */
    public final synchronized void addPageAnnotObjs(int pageNum, PdfForm form) {
        Vector<PdfAnnot> annots = page(pageNum);
        // With no render output, every annotation on the page gets an empty object list.
        Vector<RenderObj> drawn = (pdfRender.renderOut != null)
                ? pdfRender.renderOut.getAnnotRenderObjs() : null;
        for (PdfAnnot annot : annots) {
            // the page draws direct annotations under the number -1
            int num = (annot.ref != null) ? annot.ref.num : -1;
            // Annotations without a dictionary keep the render objects they already have.
            if (annot.dict == null) {
                continue;
            }
            Vector<RenderObj> objs = new Vector<RenderObj>();
            if (drawn != null) {
                for (RenderObj obj : drawn) {
                    if (obj.getGroupNum() == num) {
                        objs.addElement(obj);
                    }
                }
            }
            annot.setPageRenderObjs(objs);
        }
        // Widgets of a page are registered with the form only once; clear() allows it again.
        if (form != null && !formPages.contains(pageNum)) {
            formPages.add(pageNum);
            for (PdfAnnot annot : annots) {
                if (annot instanceof PdfWidgetAnnot) {
                    form.registerWidget((PdfWidgetAnnot) annot);
                }
            }
            form.connectWidgets();
        }
    }

    /** The annotations of a page; with load set they are read from the document if needed. */
    public final synchronized Vector<PdfAnnot> getAnnotObjs(int pageNum, boolean load) {
        Vector<PdfAnnot> annots = load ? page(pageNum) : pages.get(pageNum);
        // A copy, so callers can iterate or change it without holding this list's lock.
        return (annots != null) ? new Vector<PdfAnnot>(annots) : new Vector<PdfAnnot>();
    }

    public final synchronized boolean hasAnnotObjs(int pageNum) {
        // Does not load the page, so it is false for a page not read yet.
        Vector<PdfAnnot> annots = pages.get(pageNum);
        return annots != null && !annots.isEmpty();
    }

    /** The objects that draw the visible annotations of a loaded page. */
    public final synchronized Vector<RenderObj> getRenderObjs(int pageNum) {
        Vector<RenderObj> objs = new Vector<RenderObj>();
        Vector<PdfAnnot> annots = pages.get(pageNum);
        if (enabled && annots != null) {
            for (PdfAnnot annot : annots) {
                // hidden (2) and no-view (0x20) annotations are not drawn
                if ((annot.flags & 0x22) == 0) {
                    objs.addAll(annot.getRenderObjs());
                }
            }
        }
        return objs;
    }

    public final synchronized void addUserAnnotObj(PdfAnnot annot) {
        page(annot.getPageNum()).addElement(annot);
        changedPages.add(annot.getPageNum());
        // Created after the annotation is on its page.
        annot.createRenderObjs();
    }

    public final synchronized void removeAnnotObj(PdfAnnot annot) throws Exception {
        Vector<PdfAnnot> annots = pages.get(annot.getPageNum());
        // Vector.remove matches by equals and removes only the first match.
        if (annots == null || !annots.remove(annot)) {
            throw new Exception("Annotation is not on its page");
        }
        // Only annotations read from the document are remembered, so their entries are dropped
        // from the old /Annots array; new ones were never written.
        if (annot.dict != null) {
            removed.addElement(annot);
        }
        changedPages.add(annot.getPageNum());
    }

    public final synchronized boolean hasModifiedAnnots() {
        if (!changedPages.isEmpty() || !removed.isEmpty()) {
            return true;
        }
        for (Vector<PdfAnnot> annots : pages.values()) {
            for (PdfAnnot annot : annots) {
                if (annot.isDirty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Annotations to write: new and changed ones, by page. */
    public final synchronized Vector<PdfAnnot> getModifiedAnnots() {
        Vector<PdfAnnot> result = new Vector<PdfAnnot>();
        // Sorted so the result is ordered by ascending page number.
        for (Integer pageNum : new TreeSet<Integer>(pages.keySet())) {
            for (PdfAnnot annot : pages.get(pageNum)) {
                if (annot.isDirty() || annot.ref == null) {
                    // Such annotations are written by value or get a new object, so the page's
                    // /Annots array changes. This is why getChangedPages must be asked afterwards.
                    if (annot.ref == null || annot.ref.num < 0) {
                        // gets an object of its own, so its page lists it by reference
                        changedPages.add(pageNum);
                    }
                    result.addElement(annot);
                }
            }
        }
        return result;
    }

    /** Pages whose /Annots array changes; ask after getModifiedAnnots. */
    public final synchronized int[] getChangedPages() {
        // changedPages is a TreeSet, so the pages come out in ascending order.
        int[] result = new int[changedPages.size()];
        int i = 0;
        for (Integer pageNum : changedPages) {
            result[i++] = pageNum;
        }
        return result;
    }

    /**
     * The new /Annots array of a page: the entries of the old one that are not annotations of
     * this list (links, popups) and were not deleted, then every annotation of the page.
     */
    public final synchronized PDFArray getPageAnnots(int pageNum, Object oldAnnots) {
        Vector<PdfAnnot> annots = page(pageNum);
        PDFArray arr = new PDFArray(null);
        if (oldAnnots instanceof PDFArray) {
            PDFArray old = (PDFArray) oldAnnots;
            for (int i = 0; i < old.v.size(); i++) {
                Object entry = old.getNF(i);
                // Entries listed in annots are dropped here because the loop below adds them again
                // in list order.
                if (!isListed(entry, annots) && !isListed(entry, removed)) {
                    arr.add(entry);
                }
            }
        }
        for (PdfAnnot annot : annots) {
            // Annotations with a document object are listed by reference, the others inline. An
            // annotation with neither is left out.
            if (annot.ref != null && annot.ref.num >= 0) {
                arr.add(annot.ref);
            } else if (annot.dict != null) {
                arr.add(annot.dict);
            }
        }
        return arr;
    }

    private static boolean isListed(Object entry, Vector<PdfAnnot> annots) {
        for (PdfAnnot annot : annots) {
            // Dictionaries are matched by identity and references by equals.
            if (entry == annot.dict || (entry instanceof PDFRef && entry.equals(annot.ref))) {
                return true;
            }
        }
        return false;
    }

    /** Everything written by the last save is now in the document. */
    public final synchronized void markAnnotsSaved() {
        for (Vector<PdfAnnot> annots : pages.values()) {
            for (PdfAnnot annot : annots) {
                // Text boxes also keep font objects of their own that the save wrote.
                if (annot instanceof PdfTextBoxAnnot) {
                    ((PdfTextBoxAnnot) annot).markFontsSaved();
                }
                annot.markSaved();
            }
        }
        // After a save, no deletion or page change is pending.
        removed.removeAllElements();
        changedPages.clear();
    }

    /** Drops the object numbers handed out by a save that was not committed. */
    public final synchronized void clearNewObjectNums() {
        for (Vector<PdfAnnot> annots : pages.values()) {
            for (PdfAnnot annot : annots) {
                if (annot instanceof PdfTextBoxAnnot) {
                    ((PdfTextBoxAnnot) annot).clearNewFontRefs();
                }
                annot.clearNewRef();
            }
        }
    }

    public final synchronized void clear() {
        Enumeration<Vector<PdfAnnot>> e = pages.elements();
        while (e.hasMoreElements()) {
            for (PdfAnnot annot : e.nextElement()) {
                // Drops each annotation's render objects before the annotations themselves are
                // forgotten.
                annot.renderObjs = null;
            }
        }
        pages.clear();
        removed.removeAllElements();
        changedPages.clear();
        formPages.clear();
    }
}
