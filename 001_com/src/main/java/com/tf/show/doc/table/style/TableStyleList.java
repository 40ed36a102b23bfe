/*
 * Table element whose ElementInfo annotations tie the names "def" and "tblStyle" to the class
 * names they map to.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.ElementInfo;
import com.tf.show.doc.table.TableElement;

public class TableStyleList extends TableElement {
    public TableStyleList(String namespace) {
        super(namespace);
    }

    @ElementInfo("com.tf.show.doc.table.style.ST_Guid")
    private static final String DefaultTableStyleID = "def";

    @ElementInfo("com.tf.show.doc.table.style.CT_TableStyle")
    private static final String TableStyle = "tblStyle";
}
