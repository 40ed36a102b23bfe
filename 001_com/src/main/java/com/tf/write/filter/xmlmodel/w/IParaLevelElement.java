package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IStartFragmentElt;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public interface IParaLevelElement extends IStartFragmentElt, IXMLExporter {

    /**
     * Export that also takes section properties for a section break, beside the document and
     * writer.
     */
    public abstract void exportXML(W_wordDocument doc, SimpleXmlSerializer writer, W_sectPr sectPrForSectionBreak) throws IOException, InvalidFormatException;
}
