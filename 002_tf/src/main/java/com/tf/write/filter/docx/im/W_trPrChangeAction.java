/*
 * Opens a tracked formatting change on the row properties being built. Only under a row properties
 * parent does start create a Word.Formatting annotation and register it with the handler from the
 * attributes. It then chains the annotation to any annotation already on the top
 * TableRowProperties and installs it there. end applies the same parent test before popping
 * annoPropsStack, so the two stay paired.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.TableRowProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** Table Row Properties Change */
final class W_trPrChangeAction extends TrPrTagAction
{
	private final WordprocessingMLHandler wordprocessingMLHandler;
    W_trPrChangeAction(WordprocessingMLHandler wordprocessingMLHandler)
    {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }
    
    public final void start(String arg0, Attributes attributes) throws SAXException
    {
    	String parent = getNearestParent(wordprocessingMLHandler.tagContext);
    	
    	if(parent.equals("trPr")) {
        	AnnotationProperties annoProperties = new AnnotationProperties();            	        		
    		annoProperties.setType("Word.Formatting");
        	       
            wordprocessingMLHandler.handleNewAnnotation(annoProperties, attributes);

    		TableRowProperties trPr = wordprocessingMLHandler.trPrStack.peek();
    		    		
    		// A prior annotation becomes the new one's parent, keeping earlier changes reachable
    		// after setAnnotationProperties replaces the reference.
    		AnnotationProperties refParentProperties = trPr.getAnnotationProperties(true);
    		
    		if(refParentProperties != null)
    			annoProperties.setParentProp(refParentProperties);
    	        		    		
			trPr.setAnnotationProperties(annoProperties);
    	}
    }
    
    public final void end(String arg0) throws SAXException
    {
    	final String parent = getNearestParent(wordprocessingMLHandler.tagContext);
    	
    	if(parent.equals("trPr")) {
    		wordprocessingMLHandler.annoPropsStack.pop();
    	}
    }
}
