/*
 * Writes a w:tblCellMar element containing only the sides whose type is not -1, in top, left,
 * bottom, right order. A margin whose four sides are all -1 still yields an empty element.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class W_tblCellMar extends HMargin implements IXMLExporter
{
    @Override
    public final void exportXML(W_wordDocument p_wD, SimpleXmlSerializer xmlSerializer)
            throws IOException
    {
        xmlSerializer.writeStartElement("w:tblCellMar");
        if (this.top.get_type() != -1)
            this.top.exportXML(p_wD, xmlSerializer);
        if (this.left.get_type() != -1)
            this.left.exportXML(p_wD, xmlSerializer);
        if (this.bottom.get_type() != -1)
            this.bottom.exportXML(p_wD, xmlSerializer);
        if (this.right.get_type() != -1)
            this.right.exportXML(p_wD, xmlSerializer);
        xmlSerializer.writeEndElement();
    }
}
