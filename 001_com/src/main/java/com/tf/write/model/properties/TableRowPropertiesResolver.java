/*
 * Reads a Story.Element's row properties from its PropertiesPool by the element's attr id, and
 * uses a shared empty TableRowProperties when the pool has none. It exposes grid-before and height
 * through that set. Unlike TablePropertiesResolver, it never consults table styles.
 */
package com.tf.write.model.properties;

import com.tf.write.model.Story;
import com.tf.write.model.struct.RowHeight;

public final class TableRowPropertiesResolver {
    
    /**
     * Shared by every element without pooled row properties.
     */
    private final static TableRowProperties DEFAULT_TRPR = new TableRowProperties(); 
    
    private TableRowPropertiesResolver() {
    }
    
    public final static TableRowProperties getTableRowProperties(Story.Element element) {
        final TableRowProperties properties =
            element.getPropertiesPool().getTableRowProperties(element.attr);
            
        return ((properties != null) ? properties : DEFAULT_TRPR);
    }
    
    public final static int getGridBefore(Story.Element element) {
        return getTableRowProperties(element).getGridBefore(true);
    }
    
    public final static RowHeight getHeight(Story.Element element) {
        return getTableRowProperties(element).getHeight(true);
    }

}
