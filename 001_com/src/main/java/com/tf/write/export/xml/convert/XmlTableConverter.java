/*
 * Converts a table element into a W_tbl. startConversion builds it from the table properties the
 * element's attr points to, adds it to the current paragraph content and makes it the builder's
 * current table, first pushing the outer table, row and cell onto tableStack when tables are
 * nested. endConversion pops that state back, or clears all three at the outermost level, so start
 * and end calls must be paired.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.properties.TableProperties;

public final class XmlTableConverter extends XmlDefaultConverter {

    public XmlTableConverter(XmlModelBuilder builder) {
        super(builder);
    }

    @Override
    public final void startConversion(Story.Element tableElement) {
        int attr = tableElement.attr;
        Document document = tableElement.story.document;
        PropertiesPool propertyPool = document.getPropertiesPool();

        TableProperties tp = propertyPool.getTableProperties(attr);

        W_tbl w_tbl = new W_tbl();
        // With no table properties at that id, an empty W_tbl is still added.
        if (tp != null) {
            w_tbl._tblPr = XmlPropertyConverter.convertTableProperties(propertyPool, tp, builder, true);
            w_tbl._tblGrid = XmlPropertyConverter.convertTableGridProperties(propertyPool, tp, builder);
        }

        // push it !
        builder.addParaElt(w_tbl);

        // remember the enclosing table when nesting
        if (builder.currentTable != null) {
            builder.tableStack.push(builder.new TableInfo(builder.currentTable, builder.currentRow, builder.currentCell));
        }
        builder.currentTable = w_tbl;
    }

    @Override
    public final void endConversion(Story.Element tableElement) {
        // An empty stack means the outermost table ended, so no enclosing table, row or cell
        // remains.
        if (builder.tableStack.empty()) {
            builder.currentTable = null;
            builder.currentRow = null;
            builder.currentCell = null;
        } else {
            XmlModelBuilder.TableInfo info = builder.tableStack.pop();
            builder.currentTable = info.table;
            builder.currentRow = info.row;
            builder.currentCell = info.cell;
        }
    }

}
