/*
 * Writes a table cell's margins as a w:tcMar element and copies them, using the top, left, bottom
 * and right sides inherited from HMargin. A type or width of -1 marks that value as unset. Export
 * skips any side whose type is -1, and clone copies only the values that are not -1.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * <w:tcMar>
 */
public final class W_tcMar extends HMargin implements IXMLExporter, Cloneable {

    @Override
    public final void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer xmlExp) throws IOException {
        xmlExp.writeStartElement("w:tcMar");

        // Sides are written in the order top, left, bottom, right; a side whose type is -1 is left
        // out even if its width is set.
        if (this.top.get_type() != -1) {
            this.top.exportXML(wordDoc, xmlExp);
        }
        if (this.left.get_type() != -1) {
            this.left.exportXML(wordDoc, xmlExp);
        }
        if (this.bottom.get_type() != -1) {
            this.bottom.exportXML(wordDoc, xmlExp);
        }
        if (this.right.get_type() != -1) {
            this.right.exportXML(wordDoc, xmlExp);
        }

        xmlExp.writeEndElement();
    }

    @Override
    public final Object clone() {
        // Type and width are copied separately, so a side with a width but a type of -1 keeps its
        // width in the copy yet is still skipped on export.
        W_tcMar tcMar = new W_tcMar();

        if (this.top.get_type() != -1) tcMar.top.set_type(this.top.get_type());
        if (this.top.get_w() != -1) tcMar.top.set_w(this.top.get_w());

        if (this.bottom.get_type() != -1) tcMar.bottom.set_type(this.bottom.get_type());
        if (this.bottom.get_w() != -1)
            tcMar.bottom.set_w(this.bottom.get_w());

        if (this.left.get_type() != -1) tcMar.left.set_type(this.left.get_type());
        if (this.left.get_w() != -1)
            tcMar.left.set_w(this.left.get_w());

        if (this.right.get_type() != -1) tcMar.right.set_type(this.right.get_type());
        if (this.right.get_w() != -1)
            tcMar.right.set_w(this.right.get_w());

        return tcMar;
    }

}
