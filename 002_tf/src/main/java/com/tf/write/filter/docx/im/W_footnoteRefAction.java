/*
 * Appends a footnote reference mark run to the paragraph on top of paraElementStack. The run gets
 * a run type 9 property set, which is pooled once per action instance and reused for every later
 * mark.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_footnoteRefAction extends RTagAction {
    
    
    //=========================================================================

    
    // CONSTRUCTOR.
    W_footnoteRefAction(WordprocessingMLHandler wordprocessingMLHandler) {
        
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    
    //=========================================================================
    

    //
    // In elements
    //

    public final void start(String tag, Attributes attr) throws SAXException {
        
        Story.Element pElem = wordprocessingMLHandler.paraElementStack.peek();
        
        Story.LeafElement leafElem = pElem.story.createLeafElement(XML.Tag.w_r, pElem);

        // An rPrIndex of -1 means no properties are pooled yet; after the first call, every run
        // this action creates shares the same index.
        if (rPrIndex == -1) {
            RunProperties rPr = new RunProperties();
        
            // footnote reference mark
            rPr.setRunType(9);
            
            rPrIndex = wordprocessingMLHandler.propsPool.addRunProperties(rPr);
        }
        leafElem.attr = rPrIndex;
        
        // The run's text is IDelimiterSymbols.SPECIAL_STRING rather than any characters from the
        // XML.
        wordprocessingMLHandler.addRun(pElem, leafElem, IDelimiterSymbols.SPECIAL_STRING);

    }
    
    private int rPrIndex = -1;
    
    private final WordprocessingMLHandler wordprocessingMLHandler;
}
