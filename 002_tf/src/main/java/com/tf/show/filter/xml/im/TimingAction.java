/*
 * Collects slide timing: start resets the element reader with a new CTSlideTiming root. end wraps
 * that root in a SlideTiming when it is still on top and attaches the wrapper to the current
 * slide.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TimingAction extends PptxTagAction {

	TimingAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[] { "sld", "sldLayout", "sldMaster" });
	}

	public final void start(String localName, Attributes attr) throws SAXException {
		// change state
		DocElementReader elementReader = pHandler.getElementReader();
		CTSlideTiming timing = new CTSlideTiming(localName);
		elementReader.reset(timing, attr);
	}

	public final void end(String localName) {
		// convert animation attributes
		DocElementReader elementReader = pHandler.getElementReader();
			
		DocElement element = elementReader.peekElement();
		// If another element is on top, no timing is attached. The stack is cleared either way.
		if (element instanceof CTSlideTiming) {
			SlideTiming st = new SlideTiming();
			
			st.setElement((CTSlideTiming) element);
			
			pHandler.getCurrentSlide().setTiming(st);
		}
				
		elementReader.stack.clear();
	}
}
