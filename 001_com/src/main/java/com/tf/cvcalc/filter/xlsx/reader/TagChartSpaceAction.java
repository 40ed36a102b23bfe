/*
 * Marks the close of chart space parsing with a trace message; the opening tag triggers no work.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TagChartSpaceAction extends TagAction {

    public final void start(String localName, Attributes atts) throws SAXException 
    {
    }

    public final void end(String localName) throws SAXException {
        TFLog.trace(TFLog.Category.CALC, "breakpoint - chart parsing completed.");
    }
}
