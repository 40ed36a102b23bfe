/*
 * Static helpers for the Word binary filter: reading UTF-16 strings and STTBF string tables from a
 * Struct, filling annotation properties from an RMark, and making colors opaque.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.RMark;
import com.tf.write.filter.doc.xmlcontrol.XCAnnotation;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.struct.AutoableColor;

import java.util.Vector;

public final class Util {
	
	/**
	 * Only 1 and 0 are valid; any other value is treated as off, after a debug-only assertion.
	 */
	public static boolean isONOrOFF(int value) {
		if (value == 1) {
			return true;
		} else if (value == 0) {
			return false;
		} else {
			if (JDebug.DEBUG)
				JDebug.ASSERT(false, "Invalid Value", true);
		}

		return false;
	}
	
	/** 
	 * Returns the Text of WordDocument whic is stored with PascalType
	 * @param data :WordDocument
	 * @param offset :The start-offset of the content of field
	 */
	public static String getPascalTypeStr(Struct data, int offset, int cch) {
		// Reads up to cch 2-byte units; the first zero unit ends the string early, e.g. cch 3 over
		// 'a', 0, 'b' gives "a".
		StringBuffer b = new StringBuffer(cch);
		char c;

		for (int i = 0; i < cch; i++) {
			c = (char)data.getUINT16At(offset);
			if (c == 0x00) {
				return b.toString();
			}
			b.append(c);
			offset += 2;
		}

		return b.toString();
	}

	/**
	 * Returns the strings of an STTBF of Word doc.
	 */
	public static Vector<String> getSTTBF(Struct data, int offset) {

		Vector<String> stt = null;

		int fextend = data.getUINT16At(offset);
		offset += 2;

		// Only the 0xFFFF-prefixed form is read; any other first word returns null rather than an
		// empty Vector.
		if (fextend == 0xFFFF) {
			int cData = data.getUINT16At(offset);
			offset += 2;

			int cbExtra = data.getUINT16At(offset);
			offset += 2;

			stt = new Vector<String>(cData);
			if (JDebug.DEBUG)
				JDebug.NOTIFY("string 갯수 다음 2byte(x)는 무엇일까....--: " + cbExtra);
			short length;
			for (int i = 0; i < cData; i++) {
				// Each entry is a 2-byte character count, that many 2-byte characters, then
				// cbExtra bytes; e.g. length 4 with cbExtra 2 takes 2 + 8 + 2 = 12 bytes.
				length = (short)data.getUINT16At(offset);
				offset += 2;
				stt.addElement(getPascalTypeStr(data, offset, length));
				offset += 2 * length;
				offset += cbExtra;
			}
		}
		return stt;
	}

/**
 * Set the string, date and author information to annotaion propeties class
 * @param wDoc
 * @param rmark annotation inforamtion
 * @param annotationProperties
 * @param annotationMgr annotation master
 */
	public static void setAnnoAttrs(
		WordDoc wDoc,
		RMark rmark,
		AnnotationProperties annotationProperties,
		AnnotationManager annotationMgr) {
		// The ID is read before the increment, so this annotation gets the current counter value;
		// the counter only moves on when fNoIncreaseId is set.
		String pAtnId = Integer.toString(wDoc.get_atnId());

		if (rmark.fNoIncreaseId)
			wDoc.inceaseAtnId();

        XCAnnotation dst = new XCAnnotation();

		if (pAtnId != null)
			dst.set_annotationPr_ID(wDoc, annotationProperties, pAtnId, -1, annotationMgr);

		String pAuthor = null;
		// An RMark without ibst leaves the author unset; an index with no table entry gets a tab
		// as author.
		if (rmark.ibst != null) {
			pAuthor = wDoc.getSttbfs().getSttbfRMarkAt(rmark.ibst);
			if (pAuthor != null) {	
				annotationProperties.setAuthor(pAuthor);
			} else {
				annotationProperties.setAuthor("\t");
			}
		}
		String pDate = null;
		// Without dttm no date is set; a dttm that yields no HDate gets a fresh date from
		// createNewDate instead.
		if (rmark.dttm != null) {
			HDate hDate = rmark.dttm.getHDate();

			if (hDate != null) {
				pDate = hDate.format( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
            }

			if (pDate != null) {
				annotationProperties.setCreateDate(pDate);
			} else {
				// 값이 없으면 새 날짜를 사용
				annotationProperties.setCreateDate(AnnotationManager.createNewDate());
			}
		}
	}

	public static AutoableColor createOpaqueColorValue(AutoableColor color) {
		if(color == AutoableColor.AUTO) {
			return AutoableColor.AUTO;
		}

		// AUTO passes through unchanged; otherwise the alpha byte is forced to 0xFF, e.g. RGB
		// 0x336699 becomes 0xFF336699.
		return new AutoableColor(255 << 24 | color.getRGB());
	}
}
