/*
 * Resolves effective table settings for a Story.Element. It looks a key up in the element's own
 * TableProperties, then in the table properties of its table style, then in the pool's "Normal
 * Table" style, and finally uses the key's default. Property sets come from the element's
 * PropertiesPool by its attr id. When the pool has none, a shared empty set is used instead, so
 * getTableProperties never returns null; getStyle also substitutes a style when none is found.
 */
package com.tf.write.model.properties;

import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.struct.TblGrid;

public final class TablePropertiesResolver {
    
    /**
     * Every element without pooled table properties gets this one instance, so anything put into
     * it would be seen by all of them.
     */
    private final static TableProperties DEFAULT_TLBPR = new TableProperties();
    
    private TablePropertiesResolver() {
    }
    
    public final static TableProperties getTableProperties(Story.Element element) {
        final TableProperties tblprop =
            element.getPropertiesPool().getTableProperties(element.attr);
        return ((tblprop != null) ? tblprop : DEFAULT_TLBPR);
    }
    
    /**
     * Tries the style id stored on the element, then the pool's default table style, then a fresh
     * empty TableStyle, so the result is never null.
     */
    public final static TableStyle getStyle(Story.Element element) {
        final TableProperties tblprop = getTableProperties(element);
        // The cast assumes the pooled style at this id is a TableStyle; a style of another type
        // there throws ClassCastException.
        TableStyle style =
            (TableStyle)element.getPropertiesPool().getStyle(tblprop.getStyle(true));
            
        if (null == style) {
            style = element.getPropertiesPool().getDefaultTableStyle();
        }
        
        return (null != style) ? style : new TableStyle();
    }
    
    /**
     * Unboxing relies on every level storing an Integer under ROW_BAND; when no level sets it, the
     * key default of 1 is returned.
     */
    public final static int getRowBandSize(Story.Element element) {
        return ((Integer)resolve(element, TableProperties.ROW_BAND)).intValue();
    }
    
    public final static int getColumnBandSize(Story.Element element) {
        return ((Integer)resolve(element, TableProperties.COL_BAND)).intValue();
    }
    
    /**
     * Can return null, because the GRID key defaults to null.
     */
    public final static TblGrid getTblGrid(Story.Element element) {
        return (TblGrid)resolve(element, TableProperties.GRID);
    }
    
    public final static int getTablePositioningProperties(Story.Element element) {
        return ((Integer)resolve(element, TableProperties.TABLE_POSITIONING_PROP)).intValue();
    }
    
    // Looks the key up in the element's own properties, then its table style, then "Normal Table".
    private final static Object resolve(Story.Element element, Properties.Key key) {
        Object result = null;
        final TableProperties properties = getTableProperties(element);
        
        element.getDocument();
        Document.isAnnotationOriginal();
        // A key set directly on the element wins and skips both style lookups.
        if (properties.containsKey(key)) {
            result = properties.get(key);
        } else {
            final TableStyle style = getStyle(element);
            TableProperties tblprop = null;
            
            // -1 means the style names no table properties; checking for it first avoids asking
            // the pool for id -1.
            if (-1 != style.getTableProperties(true)) {
                tblprop = element.getPropertiesPool().getTableProperties(style.getTableProperties(true));
                // tblprop is not null-checked, so the pool must return a set for any id that the
                // style names.
                if (tblprop.containsKey(key)) {
                    return tblprop.get(key);
                }
            }

            final PropertiesPool pool = element.getPropertiesPool();
            // getStyleID returns -1 when no "Normal Table" style of type 2 exists, and then this
            // level is skipped.
            final int defaultTableStyleId = pool.getStyleID("Normal Table", 2);
            final TableStyle defaultTableStyle = 
                ((defaultTableStyleId != -1) ? (TableStyle)pool.getStyle(defaultTableStyleId) : null);
                
            if ((null != defaultTableStyle) && (-1 != defaultTableStyle.getTableProperties(true))) {
                tblprop = element.getPropertiesPool().getTableProperties(
                    defaultTableStyle.getTableProperties(true));
                if (tblprop.containsKey(key)) {
                    return tblprop.get(key);
                }
            }

            // Reached only when no level sets the key; for example, ROW_BAND resolves to 1 and
            // GRID to null.
            result = key.defaultValue;
        }
        
        return result;
    }
    
}
