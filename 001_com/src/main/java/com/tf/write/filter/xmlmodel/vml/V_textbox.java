/*
 * Models a VML text box and writes it as a v:textbox element that holds a w:txbxContent element
 * with its paragraphs. Paragraph-level elements are added in order through addParaLevelElement,
 * which routes them into the open border group while _pBdrGroup is non-null and into _paras
 * otherwise. Inset and fit-to-text settings sit in a string-keyed table and become attributes.
 * getTextBoxXML runs the same export into memory and returns the markup as a string.
 */
package com.tf.write.filter.xmlmodel.vml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.IAddpBdrGroup;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class V_textbox implements IAddpBdrGroup {

	/**
	 * 속성들을 설정한다.
	 */
	private Hashtable<String, Object> __properities = new Hashtable<String, Object>();

	/**
	 * textbox 에 들어가는 _paras 를 담는다. <br>
	 * <v:textbox inset='2'> <br>
	 * ....<br>
	 * ....<br>
	 * </v:textbox>
	 */
	protected Vector<IParaLevelElement> _paras = new Vector<IParaLevelElement>();

	/**
	 * bdr group paragraph를 표현한다.
	 */
	public WX_pBdrGroup _pBdrGroup = null;

	/**
	 * @param document
	 * @param xs
	 * @throws IOException
	 * @throws InvalidFormatException
	 */
	public final void exportXML(W_wordDocument document, SimpleXmlSerializer xs) throws IOException, InvalidFormatException {
		// Export expects any border group to be closed first; only debug builds check this.
		if (Debug.DEBUG) {
			Debug.ASSERT(!isBdrGroupBegun(), "The last pBdrGroup is not closed...", true);
		}

		xs.writeStartElement("v:textbox");

		if (get_inset_left() != null) {

			// set_inset stores all four sides together, so checking the left side stands for all
			// four; set_inset(2,3,4,5) writes inset="2,3,4,5,".
			xs.writeAttribute("inset", get_inset_left().intValue() + "," + get_inset_top().intValue() + ","
					+ get_inset_right().intValue() + "," + get_inset_bottom().intValue() + "," + "");
		}
		// The style attribute appears only when the flag was set true; an unset flag reads as
		// false.
		if (is_mso_fit_shape_to_text()) {
			xs.writeAttribute("style", "mso-fit-shape-to-text:t");
		}		
		exportTebxContentXML(document, xs);
		xs.writeEndElement();
	}

	/**
	 * 
	 * @param document
	 * @return
	 * @throws IOException
	 * @throws InvalidFormatException
	 */
	public final String getTextBoxXML(W_wordDocument document) throws IOException, InvalidFormatException {

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		// Serializes into an in-memory buffer instead of a stream the caller supplies.
		SimpleXmlSerializer xs = new SimpleXmlSerializer(bout);
		exportXML(document, xs);

		// Both flushes run before toByteArray so that buffered output is included; the bytes are
		// then decoded as UTF-8.
		xs.flush();
		bout.flush();
		byte[] byteData = bout.toByteArray();
		return new String(byteData, "UTF-8");
	}

	/**
	 * 패러그래프 contents
	 * 
	 * @param document
	 * @param xs
	 * @throws IOException
	 * @throws InvalidFormatException
	 */
	private void exportTebxContentXML(W_wordDocument document, SimpleXmlSerializer xs) throws IOException,
			InvalidFormatException {
		xs.writeStartElement("w:txbxContent");

		// 테스트코드
		if (Debug.DEBUG) {
			// Debug-only check that field characters inside the box are balanced. check marks an
			// open field: begin (0) must find none open, end (2) must close one, and separate (1)
			// and instruction text must lie inside one. The state carries across paragraphs, and
			// no field may stay open at the end.
			boolean check = false;
			for (int i = 0; i < _paras.size(); i++) {
				IParaLevelElement element = _paras.elementAt(i);
				if (element instanceof W_p) {
					for (Enumeration e = ((W_p) element).runElements(); e.hasMoreElements();) {
						IRunLevelElement elem = (IRunLevelElement) e.nextElement();

						if (elem instanceof W_r) {

							if (((W_r) elem).getContent() instanceof W_fldChar) {
								// fldCharType: 0 - begin, 1 - separate, 2 - end
								W_fldChar fldChar = (W_fldChar) (((W_r) elem).getContent());
								if (fldChar.get_fldCharType().intValue() == 0) {
									if (Debug.DEBUG)
										Debug.ASSERT(check == false);
									check = true;
									continue;
								} else if (fldChar.get_fldCharType().intValue() == 2) {
									if (Debug.DEBUG)
										Debug.ASSERT(check == true);
									check = false;
									continue;
								} else if (fldChar.get_fldCharType().intValue() == 1) {
									if (Debug.DEBUG)
										Debug.ASSERT(check == true);
								}
							}
							// Separate markers and runs holding any other content need no further
							// check.
							continue;
						} else if (elem instanceof W_instrText) {
							if (Debug.DEBUG)
								Debug.ASSERT(check == true);
						}
					}
				}
			}

			Debug.ASSERT(check == false);
		}

		// Paragraphs are written in insertion order, and each one exports itself.
		for (int i = 0; i < _paras.size(); i++) {
			_paras.elementAt(i).exportXML(document, xs);
		}
		xs.writeEndElement();
	}

	@Override
	public final void addParaLevelElement(IParaLevelElement paraElt) {
		if (Debug.DEBUG)
			Debug.ASSERT(!(paraElt instanceof WX_pBdrGroup),
					"HPBdrGroup instances cannot be inserted into the HParagraphVector directly, though they implement IParaElt. "
							+ "Use method beginBdrGroup in order to insert a new HPBdrGroup instance...", true);
		// While a border group is open, new elements go into the group instead of the box's own
		// list.
		if (isBdrGroupBegun()) {
			_pBdrGroup.addParaLevelElement(paraElt);
		} else {
			_paras.addElement(paraElt);
		}
	}

	@Override
	public final Vector<IParaLevelElement> getParaLevelElement() {
		// Returns the live list, so any change the caller makes affects what is exported.
		return _paras;
	}

	public final boolean is_mso_fit_shape_to_text() {
		Boolean obj = ((Boolean) __properities.get("mso_fit_shape_to_text"));
		return obj == null ? false : obj.booleanValue();
	}

	public final void set_mso_fit_shape_to_text(boolean val) {
		__properities.put("mso_fit_shape_to_text", new Boolean(val));
	}

	/**
	 * v:textbox의 각 면에서 글자까지의 여백 크기를 설정한다.
	 */
	public final void set_inset(int left, int top, int right, int bottom) {
		__properities.put("inset_left", new Integer(left));
		__properities.put("inset_top", new Integer(top));
		__properities.put("inset_right", new Integer(right));
		__properities.put("inset_bottom", new Integer(bottom));
	}

	/**
	 * v:textbox의 왼쪽 면에서 글자의 왼쪽 여백 크기를 정의한다.
	 */
	public final Integer get_inset_left() {
		return (Integer) __properities.get("inset_left");
	}

	/**
	 * v:textbox의 위쪽 면에서 글자의 위쪽 여백 크기를 정의한다.
	 */
	public final Integer get_inset_top() {
		return (Integer) __properities.get("inset_top");
	}

	/**
	 * v:textbox의 오른쪽 면에서 글자의 오른쪽 여백 크기를 정의한다.
	 */
	public final Integer get_inset_right() {
		return (Integer) __properities.get("inset_right");
	}

	/**
	 * v:textbox의 아래쪽 면에서 글자의 아래쪽 여백 크기를 정의한다.
	 */
	public final Integer get_inset_bottom() {
		return (Integer) __properities.get("inset_bottom");
	}

	/**
	 * Returns true if a paragraph border group has been begun and not yet closed.
	 * 
	 * @return
	 */
	public final boolean isBdrGroupBegun() {
		// Since _pBdrGroup is public, a group counts as open exactly while that field holds an
		// object.
		return (_pBdrGroup != null);
	}

}
