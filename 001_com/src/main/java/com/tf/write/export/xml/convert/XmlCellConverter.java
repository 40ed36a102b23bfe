/*
 * Converts a table cell element into a W_tc that is appended to the builder's current row, then
 * converts the cell's children. Both phases look up the cell properties by the element's attr.
 * Both return early when isRowBreak(true) holds, so a row-break marker produces neither a cell nor
 * any content.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.properties.TableCellProperties;

public final class XmlCellConverter extends  XmlDefaultConverter {
    public XmlCellConverter(XmlModelBuilder builder) {
        super(builder);
    }

    public final void startConversion(Story.Element ele)
    {
        int attr = ele.attr;
        PropertiesPool propPool = ele.getPropertiesPool();
        
        TableCellProperties cellProps = propPool.getTableCellProperties(attr);
        
        //notable cell
        if(cellProps.isRowBreak(true)) return;
        
        W_tc xmlTc = new W_tc();
        
        if(cellProps != null)
        {
            xmlTc.set_tcPr(XmlPropertyConverter.convertCellProperties(
                            propPool, cellProps));
        }
        
        // With no current row the cell is built but never attached, and currentCell keeps its
        // previous value.
        if (builder.currentRow != null) {
        	builder.currentRow.add_cell(xmlTc);
        	builder.currentCell = xmlTc;
		}
        
       
    }
    
    
    /**
     * Repeats the inherited child loop but first applies the same row-break check, because
     * convert() calls this even when startConversion returned early.
     */
    protected final void convertChildren(Story.Element element) throws ModelConversionException {

        int attr = element.attr;
        PropertiesPool propPool = element.getPropertiesPool();
        
        TableCellProperties cellProps = propPool.getTableCellProperties(attr);
        
        //notable cell
        if(cellProps.isRowBreak(true)) return;
        
        int cnt = element.getElementCount();

        for (int i = 0 ; i < cnt ; i++) {

            Story.Element child = element.getElement(i);

            if (builder.inRange(child)) {

                XmlElementConverter conv = builder.getConverter(child);

                if (conv != null) {

                    conv.convert(child);
                }
            }
        }
    }

   
}
