/*
 * Run view that stores the Attr given to setAttr and returns it from getAttr.
 */
package com.tf.write.view;

import com.tf.common.renderer.Attr;

/**
 * 런뷰인데 속성이 지정된 런뷰이다.
 * 
 */
public class StyledRunView extends RunView {
	private Attr attr;
	
	@Override
	final Attr getAttr() {
		return attr;
	}

	@Override
	final void setAttr(Attr attr) {
		this.attr = attr;
	}
}
