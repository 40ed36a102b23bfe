/*
 * Creates a W_tr for a table row element, attaches row properties when the pool has any for its
 * attr, appends the row to the builder's current table and makes it the current row that cell
 * conversion adds to, after which the inherited loop converts the cells.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.properties.TableRowProperties;

public final class XmlRowConverter extends   XmlDefaultConverter {
    public XmlRowConverter(XmlModelBuilder builder) {
        super(builder);
    }

    public final void startConversion(Story.Element element) {
        W_tr xmlTr = new W_tr();

        int attr = element.attr;
        PropertiesPool propPool =
            element.owner.document.getPropertiesPool();

        TableRowProperties rowProps =
            propPool.getTableRowProperties(attr);

        if (rowProps != null) {
            xmlTr.set_trPr(
                XmlPropertyConverter.convertRowProperties(
                        propPool, rowProps));
        }

        this.builder.currentTable.add_row(xmlTr);
        this.builder.currentRow = xmlTr;
     
    }

   
}
