/*
 * Collects a slide transition: start resets the element reader with a new CTSlideTransition root.
 * end wraps it in a SlideTransition, passes null as its sound action, and attaches it to the
 * current slide.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TransitionAction extends PptxTagAction {

	TransitionAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[] { "sld", "sldLayout", "sldMaster" });
	}

	public final void start(String localName, Attributes attr) throws SAXException {
		// change state
    	DocElementReader elementReader = pHandler.getElementReader();
    	
    	CTSlideTransition transition = new CTSlideTransition(localName);
    	elementReader.reset(transition, attr);    	
    }

	public final void end(String localName) {
		// convert animation attributes
		DocElementReader elementReader = pHandler.getElementReader();
			
		DocElement element = elementReader.peekElement();
		// Only when the transition root is still on top of the stack is a transition attached. The
		// stack is cleared in both cases.
		if (element instanceof CTSlideTransition) {
			SlideTransition st = new SlideTransition();
			
			st.setElement((CTSlideTransition) element);
			// Null is passed explicitly as the sound action.
			st.setSoundAction(null);
			
			pHandler.getCurrentSlide().setTransition(st);
		}
				
		elementReader.stack.clear();
	}
}
