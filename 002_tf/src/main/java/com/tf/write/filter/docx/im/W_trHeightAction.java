/*
 * Turns a row height element into a RowHeight on the row properties at the top of trPrStack. The
 * object is created lazily by whichever of the hRule and val attributes appears first, and it is
 * attached only if at least one of them exists.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_HeightRule;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.RowHeight;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_trHeightAction extends TrPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
    W_trHeightAction(WordprocessingMLHandler wordprocessingMLHandler)
    {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    
    public final void start(String arg0, Attributes atts) throws SAXException
    {        
        RowHeight height = null;
        
        if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hRule") != null) {
        	height = new RowHeight();
        	
        	final String hRuleStr = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hRule");
        	height.rule = ST_HeightRule.constant(hRuleStr).toWriteValue();
        }
            
        // With only val present, a RowHeight is made here and its rule keeps the value RowHeight
        // starts with; with only hRule, the height field keeps its initial value instead.
        if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null)
        {
        	if (height == null) {
        		height = new RowHeight();
        	}
        	
            final String val = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
            height.height = ST_TwipsMeasure.toWriteValue(val);
        }
        
        // An element with neither attribute leaves the row's existing height untouched.
        if (height != null) {
        	final TableRowProperties trPr = wordprocessingMLHandler.trPrStack.peek();
        	
        	trPr.setHeight(height);
        }       
    } 
}
