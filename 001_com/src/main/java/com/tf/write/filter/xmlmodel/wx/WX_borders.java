/*
 * Holds up to six border sides and writes them inside one wx:borders element in the order top,
 * left, bottom, right, between, bar, skipping the absent ones. The make methods create top,
 * bottom, left or right lazily. Each one checks its bit in __flag, creates the side once and
 * returns the same object on later calls, so callers can fill in a side across several calls. The
 * between and bar sides have no maker here and stay null unless set from within the package.
 */
package com.tf.write.filter.xmlmodel.wx;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.BorderGrpSide;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class WX_borders implements IXMLExporter {

/**
 * The flag indicates which sides of the border have been created already 
 *
 * bit 0: __top_bdr
 * bit 1: __bottom_bdr
 * bit 2: __left_bdr
 * bit 3: __right_bdr
 */
protected byte __flag;

protected BorderGrpSide __top_bdr;
protected BorderGrpSide __bottom_bdr;
protected BorderGrpSide __left_bdr;
protected BorderGrpSide __right_bdr;
protected BorderGrpSide __between_bdr;
protected BorderGrpSide __bar_bdr;

	public WX_borders() {
		__flag = 0;
		__top_bdr = null;
		__bottom_bdr = null;
		__left_bdr = null;
		__right_bdr = null;
		__between_bdr = null;
		__bar_bdr = null;
	}

	/**
	 * The wx:borders element is always written, so nothing made still yields an empty element.
	 */
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException {

		ser.writeStartElement("wx:borders");
		if(__top_bdr != null) __top_bdr.exportXML(doc, ser);
		if(__left_bdr != null) __left_bdr.exportXML(doc, ser);
		if(__bottom_bdr != null) __bottom_bdr.exportXML(doc, ser);
		if(__right_bdr != null) __right_bdr.exportXML(doc, ser);
		if(__between_bdr != null) __between_bdr.exportXML(doc, ser);
		if(__bar_bdr != null) __bar_bdr.exportXML(doc, ser);
		ser.writeEndElement();
	}

	/**
	 * Example: with __flag at 0, the first call sets it to 0x01 and creates the side. A second
	 * call sees bit 0 set and returns the existing object.
	 */
	public final BorderGrpSide makeTopBorder() {
		
		if ( (__flag & 0x01) == 0x00 ) {
			__flag |= 0x01;
			__top_bdr = new BorderGrpSide( "top" );
		}
		return __top_bdr;
	}

	public final BorderGrpSide makeBottomBorder() {
		
		if ( (__flag & 0x02) == 0x00 ) {
			__flag |= 0x02;
			__bottom_bdr = new BorderGrpSide( "bottom" );
		}
		return __bottom_bdr;
	}
	
	public final BorderGrpSide makeLeftBorder() {
		
		if ( (__flag & 0x04) == 0x00 ) {
			__flag |= 0x04;
			__left_bdr = new BorderGrpSide( "left" );
		}
		return __left_bdr;
	}
	
	public final BorderGrpSide makeRightBorder() {
		
		if ( (__flag & 0x08) == 0x00 ) {
			__flag |= 0x08;
			__right_bdr = new BorderGrpSide( "right" );
		}
		return __right_bdr;
	}
}
