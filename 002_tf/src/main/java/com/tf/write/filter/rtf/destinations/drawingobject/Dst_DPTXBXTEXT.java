package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.rtf.RTFReader;

/**
 * text box 내 text control 처리 destination
 */
public class Dst_DPTXBXTEXT extends TextboxHandler {
	
	public Dst_DPTXBXTEXT(RTFReader reader, IShapeDst parentDst) {
		super(reader, parentDst);
	}

	/**
	 * text 처리 method, 현재 텍스트를 무시한다.
	 */
	public void handleText(String text) {
		// Text inside the textbox is dropped rather than passed to the superclass.
		return;
	}
}
