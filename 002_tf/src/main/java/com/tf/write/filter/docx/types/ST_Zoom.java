/*
 * Maps the zoom presets none, fullPage, bestFit and textFit to write codes 0 to 3 in declaration
 * order. Text is parsed with SimpleType.valueOf and a null third argument.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_Zoom (Zoom Values)
 *         
 */

public enum ST_Zoom {
	none {
		@Override
		public final int toWriteValue() {
			return 0;
		}
	},
	fullPage {
		@Override
		public final int toWriteValue() {
			return 1;
		}
	},
	bestFit {
		@Override
		public final int toWriteValue() {
			return 2;
		}
	},
	textFit {
		@Override
		public final int toWriteValue() {
			return 3;
		}
	};
	
	public abstract int toWriteValue();
	
	public static ST_Zoom constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_Zoom.class, v, null);
	}
}
