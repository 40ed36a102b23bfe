/*
 * Declares the one step through which a model object writes itself as XML to a serializer, given
 * the owning Word document.
 */
package com.tf.write.filter.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public interface IXMLExporter {
    /**
     * Model을 Xml로 export한다.
     */
    public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer)
            throws InvalidFormatException, IOException;
}
