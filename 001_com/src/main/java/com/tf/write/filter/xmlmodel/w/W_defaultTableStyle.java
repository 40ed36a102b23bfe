package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

/**
 * <b>29.3.2&nbsp; defaultTableStyle (Default Document Table Style)</b>
 * <p>
 * 
 * This element specifies a reference to a table style which shall be used as the default table style if none is set at a particular level.
 * This style is applied to all document elements which support tables.
 * <p>
 * [Example: Consider a WordProcessingML document which specifies a default table style like the following:
 * 
 * <pre>
 *     &lt;w:docPr&gt;
 *         ..
 *       &lt;w:defaultTableStyle w:val=&quot;beautifulTableStyle&quot; /&gt;
 *       ...
 *     &lt;/w:docPr&gt;
 * </pre>
 *          
 * In this case, the &lt;defaultTableStyle&gt; element is specifying that if no table style is specified on an individual table element,
 * the application shall use the table style beautifulTableStyle by default.
 * 
 * end example]
 */
final public class W_defaultTableStyle extends DocPrStyleProperty {
    /**
     * Constructor.
     */
    public W_defaultTableStyle(String styleId) throws IllegalArgumentException {
        // The style id is handed to the superclass, which may throw IllegalArgumentException for
        // an id it rejects.
        super(styleId);
    }

    public final void exportXML(W_wordDocument w_doc, SimpleXmlSerializer xmlWriter)
            throws InvalidFormatException, IOException {

        // Only the local name is passed; building the element and its w:val attribute from the
        // stored style id is left to the superclass.
        super.exportXML(xmlWriter, "defaultTableStyle");
    }
}
