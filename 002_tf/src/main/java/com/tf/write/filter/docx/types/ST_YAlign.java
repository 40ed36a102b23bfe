/*
 * Maps vertical alignment names to write codes 0 to 5 in declaration order: inline 0, top 1,
 * center 2, bottom 3, inside 4 and outside 5.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.SimpleType;

import org.xml.sax.SAXException;

/**
 * ST_YAlign (Vertical Alignment)
 * 
 */

public enum ST_YAlign {
	inline {
		@Override
		public final int toWriteValue() {
			return 0;
		}
	},
	top {
		@Override
		public final int toWriteValue() {
			return 1;
		}
	},
	center {
		@Override
		public final int toWriteValue() {
			return 2;
		}
	},
	bottom {
		@Override
		public final int toWriteValue() {
			return 3;
		}
	},
	inside {
		@Override
		public final int toWriteValue() {
			return 4;
		}
	},

	outside {
		@Override
		public final int toWriteValue() {
			return 5;
		}
	};
	
	public abstract int toWriteValue();
	
	/**
	 * Passes null as the third argument to SimpleType.valueOf, so no constant is named as a
	 * fallback.
	 */
	public static ST_YAlign constant(String v) throws SAXException
	{
		return SimpleType.valueOf(ST_YAlign.class, v, null);
	}
}
