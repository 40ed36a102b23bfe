package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;

import java.io.IOException;

/**
 * <b>29.3.1&nbsp; defaultFonts (Document Default East Asian, Symbol, and Complex Script Fonts)</b>
 * <p>
 * This element specifies the default document fonts for each of the possible category of characters
 * which can exist within the document contents.
 * <p>
 * 
 * [Example: Consider a document with default fonts specified like the following:
 * 
 * <pre>
 *   &lt;w:defaultFonts w:ascii=&quot;Calibri&quot; w:fareast=&quot;Times New Roman&quot; w:cs=&quot;Arial&quot;/&gt;
 *   &lt;w:defaultFonts w:ascii=&quot;Calibri&quot; w:fareast=&quot;MS Gothic&quot; w:cs=&quot;Arial&quot;/&gt;
 *   
 * In this case, the &lt;defaultFonts&gt; element is saying that:
 * - Any text formatted in a single byte character at a major font size formatting property shall which takes precedence over the
 *      default document formatting, but lower than any text style formatting or local formatting shall be displayed using the Calibri font
 * - Any text formatted in an East-Asian character at a major font size formatting property which takes precedence over the
 *      default document formatting, but lower than any text style formatting or local formatting shall be displayed using the Times New Roman font
 * - Any text formatted in a complex script character at a major font size formatting property which takes precedence over the
 *      default document formatting, but lower than any text style formatting or local formatting shall be displayed using the Arial font
 * </pre>
 */
final public class W_defaultFonts extends HFontsElt {
    /**
     * Constructor
     */
    public W_defaultFonts() {
        // Starts from the superclass defaults; the four font names below then replace whatever
        // those defaults set for these fields.
        super();

        // These values mean a new instance always has attributes set, so needToExport() holds
        // unless a caller clears them.
        this.ascii = "Times New Roman";
        this.fareast = "Batang";
        this.h_ansi = "Times New Roman";
        this.cs = "Times New Roman";
    }

    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws IOException {
        // In debug builds an element with no attributes set triggers an assertion; release builds
        // quietly skip writing anything.
        if (Debug.DEBUG) {
            Debug.ASSERT(needToExport(), "하나 이상의 속성은 설정해야하지 않을까???", true);
        }

        if (needToExport()) {
            xmlWriter.writeStartElement("w:defaultFonts");

            // Attributes must be written right after the start tag and before any child or end
            // tag, so this call has to stay between the two.
            super.exportXML(w_doc, xmlWriter); // element attributes

            xmlWriter.writeEndElement();
        }
    }

}
