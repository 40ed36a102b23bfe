/*
 * Builds the bytes of the package's content-types part. doExport first exports the workbook, core
 * and app parts and adds each one as a child. It then gathers Default and Override entries over
 * those children and writes them, after two fixed Defaults, as UTF-8 XML into the contents field.
 * getName, getContents and getRelationshipsURI then describe that part to whatever writes the
 * package. getContents works only between doExport and clearContents.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_ContentType;
import com.tf.common.openxml.types.CT_Default;
import com.tf.common.openxml.types.CT_Override;
import com.tf.cvcalc.doc.CVBook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * The root of the package that XlsxWriter writes: its contents are [Content_Types].xml, its
 * relationships the package's (/_rels/.rels), its children the workbook and the document
 * properties parts.
 */
public final class XlsxExporter extends ParentPartExporter {

    /**
     * Source document handed to every child exporter; this class never changes it.
     */
    private final CVBook book;

    /**
     * UTF-8 bytes of the content-types XML; null until doExport has written them, and null again
     * after clearContents.
     */
    private byte[] contents;

    public XlsxExporter(CVBook book) {
        super(null);
        this.book = book;
    }

    @Override
    public boolean doExport() {
        WorkbookExporter workbook = new WorkbookExporter(book, "xl");
        workbook.doExport();
        addChild(workbook, "");

        CorePartExporter core = new CorePartExporter(book, "docProps");
        core.doExport();
        addChild(core, "");

        AppPartExporter app = new AppPartExporter(book, "docProps");
        app.doExport();
        addChild(app, "");

        // The content types are gathered after every part exists.
        List<CT_ContentType> types = new ArrayList<CT_ContentType>();
        try {
            fillDefaultContentType(types);
            fillOverrideContentType(types);
        } catch (InvalidContentTypeException e) {
            // A failure here is only logged: the entries gathered before it are still written, so
            // the part can lack some types.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Writer w = new OutputStreamWriter(out, "UTF-8");
            writeHeader(w);
            w.write("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">");
            w.write("<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>");
            w.write("<Default Extension=\"xml\" ContentType=\"application/xml\"/>");
            for (CT_ContentType type : types) {
                if (type instanceof CT_Default) {
                    CT_Default d = (CT_Default) type;
                    // Defaults for rels and xml are already written above, so they are skipped
                    // here to keep one Default per extension.
                    if ("rels".equals(d.getExtension()) || "xml".equals(d.getExtension())) {
                        continue;
                    }
                    w.write("<Default Extension=\"" + d.getExtension() + "\" ContentType=\"" + d.getContentType() + "\"/>");
                } else if (type instanceof CT_Override) {
                    CT_Override o = (CT_Override) type;
                    String name = o.getPartName().toString();
                    // Part names must be absolute; e.g. xl/workbook.xml is written as
                    // /xl/workbook.xml.
                    if (!name.startsWith("/")) {
                        name = "/" + name;
                    }
                    w.write("<Override PartName=\"" + name + "\" ContentType=\"" + o.getContentType() + "\"/>");
                }
            }
            w.write("</Types>");
            // Closing flushes the writer's buffered characters into out; without it, toByteArray
            // could miss the tail of the XML.
            w.close();
            contents = out.toByteArray();
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        // Returns true even when gathering or writing failed; only the log shows the failure.
        return true;
    }

    /** The package's own relationships part. */
    @Override
    protected URI getRelationshipsURI() {
        try {
            return new URI("/_rels/.rels");
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return null;
        }
    }

    public String getName() {
        return "[Content_Types].xml";
    }

    public InputStream getContents() {
        // Each call gives a fresh stream over the same bytes, so the part can be read more than
        // once.
        return new ByteArrayInputStream(contents);
    }

    public URI getType() {
        return null;
    }

    /** [Content_Types].xml is not listed in itself. */
    @Override
    protected String getContentType() {
        return null;
    }

    public void clearContents() {
        contents = null;
    }
}
