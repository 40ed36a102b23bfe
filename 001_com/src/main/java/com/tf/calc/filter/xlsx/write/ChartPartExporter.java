package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;

import java.io.PrintWriter;

/**
 * <p>
 * An abstract Part Exporter for Chart element, 
 * let most of methods used in various ChartPartExporter be invoke.
 * </p>
 * <p>
 * You should not use this directly!
 * </p>
 */
public abstract class ChartPartExporter {

    /**
     * The name to element tag.
     */
    String name;
    
    /**
     * The ChartDoc.
     */
    ChartDoc chartDoc;
    
    /**
     * The Print writer.
     */
    protected PrintWriter pw;
    
    /**
     * This group's index; axis id writers read slots from chartGroupIndex * 3.
     */
    int chartGroupIndex;
    
    ChartGroupDoc groupDoc;
    

    /**
     * Constructor
     * 
     * @param chartDoc The ChartDoc.
     * @param group The ChartGroupDoc.
     * @param pw The Print writer.
     */
    public ChartPartExporter(ChartDoc chartDoc, ChartGroupDoc group, PrintWriter pw) {
        // name is not set here; a subclass must set it before writeElement, or the tag is written
        // as "c:null".
        this.chartDoc = chartDoc;
        this.pw = pw;
        this.groupDoc = group;
    }

    /**
     * Write the element wrapped in its c: tag.
     *  
     * @return true.
     */
    protected boolean writeElement() {
        // The element is always wrapped and true is always returned, even when the content is
        // empty.
        pw.print("<c:" + name + ">");
        writePartElement();
        pw.print("</c:" + name + ">");
        return true;
    }
    
    /**
     * Write the content of the element.
     */
    protected abstract void writePartElement();
}
