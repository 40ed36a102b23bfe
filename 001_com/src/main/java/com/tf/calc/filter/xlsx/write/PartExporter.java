/*
 * Exports one package part: subclasses supply its name, content type and bytes, and this class
 * builds the part's URI and registers its Override content type. getFullName joins the folder path
 * with the URL-encoded name. fillOverrideContentType and getPathForRelsTarget both build on that
 * URI, so a subclass's getName must work before either is called. By default a part has no
 * relationships and no children. writeHeader emits the standalone UTF-8 XML declaration.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.CT_ContentType;
import com.tf.common.openxml.types.CT_Override;
import com.tf.common.openxml.types.CT_Relationships;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

public abstract class PartExporter implements IOPCExportable {

    /**
     * Folder of the part inside the package; getFullName adds the separator itself, and null puts
     * the part at the root.
     */
    protected String path;

    public PartExporter(String path) {
        this.path = path;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void fillDefaultContentType(List<CT_ContentType> contentTypesList) throws InvalidContentTypeException {
        // do nothing
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void fillOverrideContentType(List<CT_ContentType> contentTypesList) throws InvalidContentTypeException {
        String type = getContentType();
        if (type != null) {
            try {
                // Part names in the content-types list are absolute, hence the leading slash. The
                // duplicate check uses indexOf, so it depends on CT_Override's equals.
                CT_Override ctOverride = new CT_Override("/" + getFullName().toString(), type);
                if(contentTypesList.indexOf(ctOverride) == -1){
                    contentTypesList.add(ctOverride);
                }
            } catch (InvalidContentTypeException e) {
                // Failures are only traced, and the part is then left without an Override entry.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            } catch (URISyntaxException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }
    
    /**
     * Returns null by default; a subclass with relationships or child parts overrides these.
     */
    public CT_Relationships getRelationships(){
        return null;
    }
    
    public List<IOPCExportable> getChildren(){
        return null;
    }

    
    public abstract boolean doExport();
    
    /**
     * Returns the content type of the part.
     * 
     * @return the content type of the part.
     */
    protected abstract String getContentType();
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final URI getFullName() {
        // Example: path "xl" with name "sharedStrings.xml" gives "xl/sharedStrings.xml", and a
        // null path gives just the encoded name. URLEncoder also turns a space in the name into
        // '+'.
        StringBuffer buffer = new StringBuffer();
        if (path != null) {
            buffer.append(path);
            buffer.append('/');
        }

        URI fullname = null;
        try {
            fullname = new URI(buffer.append(URLEncoder.encode(getName(), "UTF-8")).toString());
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        // Null comes back when encoding or URI parsing failed, after the error is traced.
        return fullname;
    }
    
    /**
     * {@inheritDoc}
     */
    public URI getPathForRelsTarget(String rootDirectory) {
        // replaceFirst reads rootDirectory as a regular expression and removes only its first
        // match; e.g. "xl/worksheets/sheet1.xml" with "xl/" yields "worksheets/sheet1.xml".
        String targetName = getFullName().toString().replaceFirst(rootDirectory, "");
        URI retVal = null;
        try {
            retVal = new URI(targetName);
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        return retVal;
    }
    
    public final String getPath() {
        return path;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isExportable() {
        // Every part counts as exportable unless a subclass says otherwise.
        return true;
    }
    
    /**
     * Writes an XML file header according to XML specification to the writer.
     * 
     * @param writer
     *            the target writer
     * @throws IOException
     *             if an error occurs during writing.
     */
    protected void writeHeader(Writer writer) throws IOException {
        // write XML header
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>\n");
    }

    
}
