/*
 * Opens a tracked formatting change on the cell properties being built. When the element sits
 * under a cell properties parent, start creates a Word.Formatting annotation and lets the handler
 * register it from the attributes. It then chains the annotation to any annotation already on the
 * top TableCellProperties and installs it there. end pops annoPropsStack under the same parent
 * test, and the nested properties element inside fills the annotation's original values.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableCellProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Table Cell Properties Change
 */
final class W_tcPrChangeAction extends TblPrTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;
    W_tcPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler)
    {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    
    public final void start(String arg0, Attributes attributes) throws SAXException
    {
    	String parent = getNearestParent(wordprocessingMLHandler.tagContext);
    	
    	if(parent.equals("tcPr")) {
        	AnnotationProperties annoProperties = new AnnotationProperties();            	        		
    		annoProperties.setType("Word.Formatting");
        	       
            wordprocessingMLHandler.handleNewAnnotation(annoProperties, attributes);

    		TableCellProperties tcPr = wordprocessingMLHandler.tcPrStack.peek();
    		    		
    		// An existing annotation becomes the parent of the new one, so earlier changes stay
    		// reachable after setAnnotationProperties replaces the reference.
    		AnnotationProperties refParentProperties = tcPr.getAnnotationProperties(true);
    		
    		if(refParentProperties != null)
    			annoProperties.setParentProp(refParentProperties);
    	        		    		
    		tcPr.setAnnotationProperties(annoProperties);
    	}

    }
    
    public final void end(String arg0) throws SAXException
    {
    	final String parent = getNearestParent(wordprocessingMLHandler.tagContext);
    	
    	if(parent.equals("tcPr")) {
    		wordprocessingMLHandler.annoPropsStack.pop();
    	}
    }
}
