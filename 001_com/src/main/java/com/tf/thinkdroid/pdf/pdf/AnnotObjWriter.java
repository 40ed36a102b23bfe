package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.cpdf.EncryptionContext;
import com.tf.thinkdroid.pdf.cpdf.ParseObject;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnot;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnotList;
import com.tf.thinkdroid.pdf.render.PDFObserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes the added, changed and deleted annotations of a document as an incremental update: the
 * new and rewritten objects, an xref section for them and a trailer that chains to the
 * document's last xref. The result is meant to be appended to the document file; offsets are
 * counted from the end of the document as it is now.
 */
public final class AnnotObjWriter {

    private final CpdfRender pdfRender;
    private final PDFObserver observer;
    private final XRef xref;

    /** Object number to { generation, offset in the appended file } of everything written. */
    private final TreeMap<Integer, int[]> entries = new TreeMap<Integer, int[]>();
    /**
     * A value of -1 means nothing has been written yet, and updateXRefTable then does nothing.
     */
    private int xrefOffset = -1;
    private boolean keepEntries;
    private int nextNum;

    /** observer, when given, is asked between annotations whether to stop. */
    public AnnotObjWriter(CpdfRender pdfRender, PDFObserver observer) {
        this.pdfRender = pdfRender;
        this.observer = observer;
        this.xref = pdfRender.doc.xref;
    }

    private PDFRef newRef() {
        // New numbers count up from the xref's next free number, always with generation 0.
        return new PDFRef(nextNum++, 0);
    }

    private void writeObject(DataOutputStream out, int base, PDFRef ref, byte[] bytes)
            throws Exception {
        // Empty output is not written and gets no xref entry.
        if (bytes == null || bytes.length == 0) {
            return;
        }
        // The offset is the position in the document after appending. For example, with base 10000
        // the first object follows the leading newline at 10001.
        entries.put(ref.num, new int[] {ref.gen, base + out.size()});
        out.write(bytes);
    }

    /**
     * Writes the update to file. With rewriteXref the written entries are kept so that
     * updateXRefTable can make them part of the open document once the file has been appended.
     */
    public void writePDF(File file, boolean rewriteXref) throws Exception {
        PdfAnnotList annotList = pdfRender.annotList;
        entries.clear();
        keepEntries = rewriteXref;
        nextNum = xref.getNextFreeRef().num;
        // The current file size is where the appended bytes will begin.
        int base = (int) pdfRender.doc.getFileSize();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        // the document may end without a line break after %%EOF
        out.writeBytes("\n");

        for (PdfAnnot annot : annotList.getModifiedAnnots()) {
            if (observer != null && observer.pdfCancelled()) {
                throw new Exception("Save cancelled");
            }
            // An annotation without an object number gets one here, together with an encryption
            // context for that number and generation, before any of its objects are written.
            if (annot.getRef() == null || annot.getRef().num < 0) {
                PDFRef ref = newRef();
                annot.setRef(ref, new EncryptionContext(xref, ref.num, ref.gen));
            }
            int n = annot.getNumAppearanceRefs();
            // Appearance objects get fresh numbers on every save.
            if (n > 0) {
                PDFRef[] refs = new PDFRef[n];
                for (int i = 0; i < n; i++) {
                    refs[i] = newRef();
                }
                annot.setAppearanceRefs(refs);
                for (int i = 0; i < n; i++) {
                    writeObject(out, base, refs[i], annot.writeSubObject(i));
                }
            }
            PDFRef[] modified = annot.getModifiedRefs();
            if (modified != null) {
                for (int i = 0; i < modified.length; i++) {
                    if (modified[i] != null) {
                        writeObject(out, base, modified[i], annot.writeModifiedObject(i));
                    }
                }
            }
            writeObject(out, base, annot.getRef(), annot.writeObject());
        }

        // Pages that gained or lost annotations get a new /Annots array, either in the array
        // object they refer to or in the page dictionary itself.
        for (int pageNum : annotList.getChangedPages()) {
            Page page = pdfRender.doc.catalog.getPage(pageNum);
            // Pages without an object number cannot be rewritten and are skipped.
            if (page.ref.num < 0) {
                continue;
            }
            Object pageObj = xref.fetch(page.ref);
            if (!(pageObj instanceof PDFDict)) {
                continue;
            }
            PDFDict pageDict = (PDFDict) pageObj;
            // The unresolved value shows whether /Annots is a reference, while the resolved array
            // supplies the current entries.
            Object annotsNF = pageDict.lookupNF("/Annots");
            PDFArray annots = annotList.getPageAnnots(pageNum, pageDict.lookup("/Annots"));
            ByteArrayOutputStream objBytes = new ByteArrayOutputStream();
            DataOutputStream objOut = new DataOutputStream(objBytes);
            // A referenced array is rewritten under its own number, and the page dictionary is
            // left as it is.
            if (annotsNF instanceof PDFRef) {
                PDFRef arrRef = (PDFRef) annotsNF;
                EncryptionContext ectx = new EncryptionContext(xref, arrRef.num, arrRef.gen);
                new ParseObject.ParseIndirect(arrRef).writePdfDefine(objOut, ectx,
                        ParseObject.createObject(annots));
                writeObject(out, base, arrRef, objBytes.toByteArray());
            } else {
                EncryptionContext ectx = new EncryptionContext(xref, page.ref.num, page.ref.gen);
                ParseObject.ParseDictionary dict =
                        (ParseObject.ParseDictionary) ParseObject.createObject(pageDict);
                dict.setValue("/Annots", ParseObject.createObject(annots));
                new ParseObject.ParseIndirect(page.ref).writePdfDefine(objOut, ectx, dict);
                writeObject(out, base, page.ref, objBytes.toByteArray());
            }
        }

        // This offset must be taken before the xref is written, because startxref and
        // updateXRefTable both need it.
        xrefOffset = base + out.size();
        writeXRef(out);
        out.flush();

        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(baos.toByteArray());
        } finally {
            fos.close();
        }
        // Without rewriteXref the entries are dropped, so updateXRefTable has none to apply.
        if (!keepEntries) {
            entries.clear();
        }
    }

    /** The xref section, one subsection per run of consecutive numbers, and the trailer. */
    private void writeXRef(DataOutputStream out) throws Exception {
        out.writeBytes("xref\n");
        Integer[] nums = entries.keySet().toArray(new Integer[entries.size()]);
        int i = 0;
        while (i < nums.length) {
            int j = i;
            // Groups consecutive numbers. For example, 5, 6, 7 and 12 give the subsections "5 3"
            // and "12 1".
            while (j + 1 < nums.length && nums[j + 1] == nums[j] + 1) {
                j++;
            }
            out.writeBytes(nums[i] + " " + (j - i + 1) + "\n");
            for (int k = i; k <= j; k++) {
                int[] e = entries.get(nums[k]);
                // Each entry is exactly 20 bytes: a 10-digit offset, a 5-digit generation, n and
                // CRLF. Locale.US keeps the digits ASCII.
                out.writeBytes(String.format(Locale.US, "%010d %05d n\r\n", e[1], e[0]));
            }
            i = j + 1;
        }

        // /Size must exceed the highest object number, whether old or newly written.
        int size = 0;
        Object oldSize = xref.trailerDict.lookup("/Size");
        if (oldSize instanceof Number) {
            size = ((Number) oldSize).intValue();
        }
        if (!entries.isEmpty()) {
            size = Math.max(size, entries.lastKey() + 1);
        }
        out.writeBytes("trailer\n<</Size " + size);
        String[] keys = {"/Root", "/Info", "/Encrypt", "/ID"};
        for (String key : keys) {
            // Values are taken unresolved, so references stay references; /Encrypt and /ID carry
            // over the document's encryption.
            Object value = xref.trailerDict.lookupNF(key);
            if (value != null) {
                out.writeBytes(key);
                out.write(' ');
                ParseObject.createObject(value).writePdf(out, null);
            }
        }
        // /Prev chains this section to the document's previous xref.
        out.writeBytes("/Prev " + xref.lastXRefPos + ">>\n");
        out.writeBytes("startxref\n" + xrefOffset + "\n%%EOF\n");
    }

    /**
     * After the update has been appended to the document and the document reopened, points the
     * document's xref at the written objects, so they are read from their new places.
     */
    public void updateXRefTable() {
        if (xrefOffset < 0) {
            return;
        }
        XRef.XRefEntryTable table = xref.xrefEntryTable;
        for (Map.Entry<Integer, int[]> e : entries.entrySet()) {
            int num = e.getKey();
            if (num >= table.size) {
                // Grows the table with 100 slots of slack.
                table.setSize(num + 100);
            }
            table.offsetArray[num] = e.getValue()[1];
            table.genArray[num] = (short) e.getValue()[0];
            table.typeArray[num] = 1;
            // Drops the cached copy, so the next fetch reads the object from its new place.
            xref.objCache.remove(num);
        }
        // A later update's /Prev then chains to this section.
        xref.lastXRefPos = xrefOffset;
        entries.clear();
    }
}
