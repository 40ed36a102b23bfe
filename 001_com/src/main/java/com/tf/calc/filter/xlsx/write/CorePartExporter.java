/*
 * Writes the package's core-properties part, core.xml, from the book's document properties into an
 * in-memory UTF-8 byte array. The constructor keeps the properties object and the book's version
 * string. doExport emits one element for each property that is not null, in a fixed order,
 * escaping text values and formatting dates in UTC. getContents serves the bytes from the last
 * doExport until clearContents drops them. getType and getContentType give the relationship type
 * and content type under which the part is registered.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.spreadsheet.doc.CalcDocumentProperties;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * core.xml를 export한다.
 */
public final class CorePartExporter extends PartExporter {
    private byte[] contents;
    /**
     * Held by reference, so property values are read when doExport runs, not at construction.
     */
    private CalcDocumentProperties docInfo;
    /**
     * Raw version string from the book; it is written out only in the case tested near the end of
     * doExport.
     */
    private String versionStr;
    
    public CorePartExporter(CVBook book, String path) {
        super(path);
        this.docInfo = book.getDocumentProperties();
        this.versionStr = book.m_strVersion;
    }
    
    public final boolean doExport() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            OutputStreamWriter wp = new OutputStreamWriter(os,"UTF-8");
            // PrintWriter does not throw IOException from print or close, so the catch below only
            // sees the encoding lookup failing when the writer is created.
            PrintWriter pw = new PrintWriter(new BufferedWriter(wp));
            pw.print("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>");
            pw.print("<cp:coreProperties xmlns:cp=\"http://schemas.openxmlformats.org/package/2006/metadata/core-properties\" " +
                    "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
                    "xmlns:dcterms=\"http://purl.org/dc/terms/\" " +
                    "xmlns:dcmitype=\"http://purl.org/dc/dcmitype/\" " +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
            
            // Every property below follows the same rule: a null value omits its element entirely,
            // and text values pass through XmlUtils.normalizeData before being written.
            String category = docInfo.getCategory();
            if (category != null) {
                pw.print("<cp:category>");
                pw.print(XmlUtils.normalizeData(category));
                pw.print("</cp:category>");
            }
            
            String creator = docInfo.getCreator();
            if (creator != null) {
                pw.print("<dc:creator>");
                pw.print(XmlUtils.normalizeData(creator));
                pw.print("</dc:creator>");
            }
            
            Date date = docInfo.getCreated();
            if (date != null) {
                // The pattern gives year-month-day, a literal T, 24-hour hours:minutes:seconds and
                // a literal Z. Setting the UTC zone on the next line is what makes that Z true;
                // the default zone would shift the clock time.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'Z'");
                
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                pw.print("<dcterms:created xsi:type=\"dcterms:W3CDTF\">");
                pw.print(format.format(date));
                pw.print("</dcterms:created>");
            }
            
            // The document's comments property is written as dc:description.
            String desc = docInfo.getComments();
            if (desc != null) {
                pw.print("<dc:description>");
                pw.print(XmlUtils.normalizeData(desc));
                pw.print("</dc:description>");
            }
            
            String keywords = docInfo.getKeywords();
            if (keywords != null) {
                pw.print("<cp:keywords>");
                pw.print(XmlUtils.normalizeData(keywords));
                pw.print("</cp:keywords>");
            }
            
            String modifiedBy = docInfo.getLastModifiedBy();
            if (modifiedBy != null) {
                pw.print("<cp:lastModifiedBy>");
                pw.print(XmlUtils.normalizeData(modifiedBy));
                pw.print("</cp:lastModifiedBy>");
            }
            
            // lastPrinted uses the same UTC pattern but carries no xsi:type attribute, unlike the
            // two dcterms dates.
            date = docInfo.getLastPrinted();
            if (date != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'Z'");
                
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                pw.print("<cp:lastPrinted>");
                pw.print(format.format(date));
                pw.print("</cp:lastPrinted>");
            }

            date = docInfo.getModified();
            if (date != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'Z'");
                
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                pw.print("<dcterms:modified xsi:type=\"dcterms:W3CDTF\">");
                pw.print(format.format(date));
                pw.print("</dcterms:modified>");
            }
            
            Integer version = docInfo.getRevision();
            if (version != null) {
                pw.print("<cp:revision>");
                // The Integer is printed as its decimal string.
                pw.print(version);
                pw.print("</cp:revision>");
            }
            
            String subject = docInfo.getSubject();
            if (subject != null) {
                pw.print("<dc:subject>");
                pw.print(XmlUtils.normalizeData(subject));
                pw.print("</dc:subject>");
            }
            
            String title = docInfo.getTitle();
            if (title != null) {
                pw.print("<dc:title>");
                pw.print(XmlUtils.normalizeData(title));
                pw.print("</dc:title>");
            }
            
            // The version element is written only for an empty version string
            if(versionStr != null&& versionStr.equals("")) {
            	pw.print("<version>");
                pw.print(versionStr);
                pw.print("</version>");
            }
            pw.print("</cp:coreProperties>");
            
            // Closing the PrintWriter flushes the BufferedWriter and the encoder into os, which
            // must happen before toByteArray is called.
            pw.close();
            contents = os.toByteArray();
            
            return true;
        } catch (UnsupportedEncodingException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } finally {
            try {
                os.close();
            } catch (IOException ex) {
                TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
            }
        }
        return true;
    }
    
    public final String getName() {
        return "core.xml";
    }
    
    public final InputStream getContents() {
        // Serves whatever the last doExport stored; clearContents sets the array to null.
        return new ByteArrayInputStream(contents);
    }
    
    public final URI getType() {
        URI result;
        try {
            // Relationship type that links this part to the package as its core properties.
            result = new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
        } catch (URISyntaxException exc) {
            TFLog.trace(TFLog.Category.CALC, exc.getMessage(), exc);
            result = null;
        }
        return result;
    }
    
    protected final String getContentType(){
        return "application/vnd.openxmlformats-package.core-properties+xml";
    }
    
    public final void clearContents() {
        contents = null;
    }
}
