/*
 * Writes a CVBook into an XLSX package. setFileFilterContext has to run first, because it takes
 * the book from the context and opens the output stream. doFilter then runs an XlsxExporter over
 * the book and walks its exporter tree, writing each exportable part and its relationships through
 * a PackageWriter. On success the stream is committed if it is a CustomOutputStream and closed
 * otherwise. An I/O failure or a duplicated part rolls a CustomOutputStream back and surfaces as
 * an IOException.
 */
package com.tf.calc.filter.xlsx;

import com.tf.base.TFLog;
import com.tf.calc.filter.xlsx.write.IOPCExportable;
import com.tf.calc.filter.xlsx.write.XlsxExporter;
import com.tf.common.openxml.PackageWriter;
import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.cvcalc.doc.CVBook;
import com.tf.io.CustomOutputStream;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.spreadsheet.filter.AFileFilterContext;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.IFileFilter;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The <code>XlsxWriter</code> class writes a Book to the XLSX format.
 */
public final class XlsxWriter implements IFileFilter.IExportFilter {

    /**
     * Opened from the context's file in setFileFilterContext; doFilter commits or closes it on
     * success.
     */
    private OutputStream os;

    /**
     * Taken from the context key "book"; it must be set before doFilter builds the exporter.
     */
    private CVBook book;

    private XlsxExporter mainExporter;

    private DocumentSession ds;

    /**
     * Constructor.
     */
    public XlsxWriter(DocumentSession ds) {
        this.ds = ds;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.spreadsheet.filter.IFileFilter.IExportFilter#doFilter()
     */
    public final boolean doFilter() throws IOException {

        // The whole exporter tree comes from this root, and it is filled by doExport before any
        // part is written.
        mainExporter = new XlsxExporter(book);
        mainExporter.doExport();

        PackageWriter pkg = new PackageWriter(os);

        try {
            write(mainExporter, pkg);
            // The package is finished before the stream is committed or closed.
            pkg.closeZip();
            if (os instanceof CustomOutputStream) {
                ((CustomOutputStream) os).commit();
            } else {
                os.close();
            }
        } catch (IOException e) {
            // Only a CustomOutputStream can undo what was written; any other stream is left as it
            // is before the exception is rethrown.
            if (os instanceof CustomOutputStream) {
                ((CustomOutputStream) os).rollback();
            }
            throw e;
        } catch (DuplicatedPartException e) {
            // A duplicated part is logged, what was written is undone where the stream allows it,
            // and the failure is thrown like an I/O failure, since the save ignores the result.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            if (os instanceof CustomOutputStream) {
                ((CustomOutputStream) os).rollback();
            }
            throw new IOException(e.getMessage());
        }

        return true;
    }

    /**
     * Walks the tree depth-first: the parent's part goes out before its children, in list order. A
     * non-exportable node writes nothing, but its children are still visited.
     */
    private void write(IOPCExportable exporter, PackageWriter pkg) throws IOException,
            DuplicatedPartException {

        if (exporter.isExportable()) {
            InputStream is = exporter.getContents();
            try {
                pkg.writePart(exporter.getFullName(), is, exporter.getRelationships());
            } finally {
                // The content stream is closed even when writePart fails; clearContents is reached
                // only after a successful write.
                is.close();
            }
            exporter.clearContents();
        }

        // Writes the children exporters.
        List<IOPCExportable> children = exporter.getChildren();
        // A null child list marks a leaf.
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                write(children.get(i), pkg);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tf.spreadsheet.filter.IFileFilter.IFilter#setFileFilterContext(com.tf.spreadsheet.filter.
     * AFileFilterContext)
     */
    public final void setFileFilterContext(AFileFilterContext ffc) throws IOException {

        // A context value that is not a CVBook fails here with a ClassCastException.
        book = (CVBook) ffc.get("book");

        // set other data
        XFile xfile = ffc.xFile;
        // With no target file, code 3 is raised after the book has already been stored.
        if (xfile == null) {
            throw new ConversionException(3);
        }
        os = XFUtil.getOutputStream(xfile);
    }
}
