/*
 * Holds a table's properties in one Hashtable keyed by PropertyKey constants and writes them out
 * as a w:tblPr element. Typed setters store values, most integers through IntegerPool, and check
 * ranges and prerequisite properties only when Debug.DEBUG is on. Typed getters read the values
 * back with a cast. exportXML opens the element, and writeProperties emits each child in a fixed
 * order, skipping absent values and some default values; borders, shading, cell margins and
 * annotations export themselves. A StyleTable given through setTblStyle lets setAllPropertiesAgain
 * drop every stored value that the style chain or the key's default already supplies.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.ITableValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>table의 Property를 나타내는 클래스.</p>
 */
public class W_tblPr implements ITableValue, IXMLExporter {

	/**
	 * Maps each PropertyKey to its value; a property that was never set or was removed is simply
	 * absent, and its getter then returns null. A stored value must match the getter's cast
	 * (Integer, Double, Long, Boolean, String or the nested model type), or the getter throws
	 * ClassCastException.
	 */
	protected Hashtable __properties;
	/**
	 * Set through setInStyle and read only by write_tblW; while it is true, no w:tblW element is
	 * written.
	 */
	private boolean isInStyle = false;
	public W_tblPr() {
		__properties = new Hashtable();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void exportXML(W_wordDocument document, SimpleXmlSerializer serializer) throws IOException, InvalidFormatException {
		// A table with no stored properties produces no w:tblPr element at all, not an empty one.
		if (__properties.isEmpty()) {
			return;
		}
		serializer.writeStartElement("w:tblPr");
		writeProperties(document, serializer);
		serializer.writeEndElement();
	}

	/**
	 * Writes the children without opening w:tblPr itself, so exportXML supplies the parent element
	 * and any other caller must open and close it. The order of the calls below is the order of
	 * the children in the output, so moving a call changes the XML.
	 */
	public final void writeProperties(W_wordDocument document, SimpleXmlSerializer serializer) throws IOException, InvalidFormatException {
		write_tblStyle(serializer);	//이 함수는 tblPr tag를 열지 않는다.
		write_tblpPr(serializer);	//이 함수는 tblPr tag를 열지 않는다.
		write_tblOverlap(serializer);
		write_bidiVisual(serializer);
		write_tblStyleRowBandSize(serializer);
		write_tblStyleColBandSize(serializer);
		write_tblW(serializer);
		if (get_jc() != null) {
			if (Debug.DEBUG) {
				Debug.ASSERT(get_jc() != null, "\ud14c\uc774\ube14\uc758 \uc815\ub82c\uac12\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", true);
			}
			// A jc of 0 is left out; any other value indexes JC_NAME, so a stored value past the
			// end of that array throws ArrayIndexOutOfBoundsException.
			if (get_jc().intValue() != 0) {
				serializer.writeStartElement("w:jc");
				serializer.writeAttribute("w:val", JC_NAME[get_jc().intValue()]);
				serializer.writeEndElement();
			}
		}
		write_tblCellSpacing(serializer);
		write_tblInd(serializer);
		// Borders and shading are nested model objects that write their own elements when stored;
		// when absent, nothing is written for them.
		if (get_tblBorders() != null) {
			get_tblBorders().exportXML(document, serializer);
		}
		if (get_shd() != null) {
			get_shd().exportXML(document, serializer);
		}
		if (get_tblLayout() != null) {
			// Same rule as jc: a layout of 0, which is also the key's default, is omitted, and
			// other values index TBLLAYOUT_NAME.
			if (get_tblLayout().intValue() != 0) {
				serializer.writeStartElement("w:tblLayout");
				serializer.writeAttribute("w:type", TBLLAYOUT_NAME[get_tblLayout().intValue()]);
				serializer.writeEndElement();
			}
		}
		write_tblCellMar(document, serializer);	//이 함수는 tblPr tag를 열지 않는다.
		write_tblLook(serializer);
		if (get_annotation() != null) {
			get_annotation().exportXML(document, serializer);
		}
	}

	/**
	 * tblStyle을 쓸 때 사용되는 함수.
	 *
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_tblStyle(SimpleXmlSerializer serializer) throws IOException {
		// The style identifier is written exactly as stored; no element appears when no style was
		// set.
		if (get_tblStyle() != null) {
			serializer.writeStartElement("w:tblStyle");
			serializer.writeAttribute("w:val", get_tblStyle().toString());
			serializer.writeEndElement();
		}
	}

	/**
	 * tblW를 쓸때 사용되는 함수.
	 *
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_tblW(SimpleXmlSerializer serializer) throws IOException {
		// A table being written as part of a style skips the width entirely, whatever width is
		// stored.
		if (!isInStyle) {
		if (get_tblW_type() != null) {
			String w = null;
			int t = get_tblW_type().intValue();
			serializer.writeStartElement("w:tblW");
			// The stored type chooses both the w:w text and, through W_TYPE_NAME[t], the w:type
			// name. Types 1 and 2 print the stored Double truncated toward zero, so 1440.7 becomes
			// "1440" and 4999.9 becomes "4999", while type 3 always prints "0" whatever width is
			// stored.
			switch (t) {
			case 1:
			case 2:
				if (Debug.DEBUG) {
					Debug.ASSERT(get_tblW_w() != null, "\ud14c\uc774\ube14 \ub108\ube44\uac12\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", true);
				}
				w = String.valueOf(get_tblW_w().longValue()); 	//Double을 long으로 변환하면서 소수점 이하가 잘림.
				break;
			case 3:
				w = "0";
				break;
			default:
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "\ud0c0\uc785\uc774 \uc798\ubabb \ub418\uc5c8\uc2b5\ub2c8\ub2e4." + t, true);
				}
			}
			serializer.writeAttribute("w:w", w);
			serializer.writeAttribute("w:type", W_TYPE_NAME[t]);
			serializer.writeEndElement();
		}}
	}

	/**
	 * tblCellSpacing을 쓸 때 사용.
	 * 테이블 셀간 간격.
	 * @param serializer
	 * @throws IOException
	 */
	public void write_tblCellSpacing(SimpleXmlSerializer serializer) throws IOException {
		if (get_tblCellSpacing_type() != null) {
			int t = get_tblCellSpacing_type().intValue();
			serializer.writeStartElement("w:tblCellSpacing");
			String w = null;
			// Types 0 and 3 write "0", and type 2 writes half the stored width using integer
			// division, so a stored 241 becomes "120" and the setter's maximum of 1213 becomes
			// "606". The setter accepts only types 0 and 2 in debug runs, but type 3 is still
			// handled here.
			switch (t) {
			case 0:
			case 3:
				w = "0";
				break;
			case 2:
				if (Debug.DEBUG) {
					Debug.ASSERT(get_tblCellSpacing_w() != null, "\uac12\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", true);
				}
				int val = get_tblCellSpacing_w().intValue() / 2;
				w = String.valueOf(val);
				break;
			default:
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "\ud0c0\uc785\uc774 \uc798\ubabb \ub418\uc5c8\uc2b5\ub2c8\ub2e4.", true);
				}
			}
			serializer.writeAttribute("w:w", w);
			serializer.writeAttribute("w:type", W_TYPE_NAME[t]);
			serializer.writeEndElement();
		}
	}

	/**
	 * tblInd 쓸 때 사용되는 함수.
	 * auto는 0으로 기록한다.
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_tblInd(SimpleXmlSerializer serializer) throws IOException {
		if (get_tblInd_type() != null) {
			// The starting 3 is replaced at once, because the outer check already guarantees that
			// a type is stored.
			int t = 3;
			String w = null;

			if (get_tblInd_type() != null) {
				t = get_tblInd_type().intValue();
			}
			serializer.writeStartElement("w:tblInd");
			// Type 0 sets "0" and then falls into default, which raises the debug assertion after
			// w is already set. Types 1 and 2 print the stored indent as an integer, and type 3
			// prints "0".
			switch (t) {
			case 0:
				w = "0";
				// 이어서 default의 assert까지 실행된다.
			default:
				if (Debug.DEBUG) {
					Debug.ASSERT(false, "\ud0c0\uc785\uc774 \uc798\ubabb \ub418\uc5c8\uc2b5\ub2c8\ub2e4.", true);
				}
				break;
			case 1:
				if (Debug.DEBUG) {
					Debug.ASSERT(get_tblInd_w() != null, "tblInd_w\uac12\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", true);
				}
				w = String.valueOf(get_tblInd_w().intValue());
				break;
			case 2:
				if (Debug.DEBUG) {
					Debug.ASSERT(get_tblInd_w() != null, "tblInd_w \uac12\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", true);
				}
				w = String.valueOf(get_tblInd_w().intValue());
				break;
			case 3:
				w = "0";
				break;
			}
			serializer.writeAttribute("w:w", w);
			serializer.writeAttribute("w:type", W_TYPE_NAME[t]);
			serializer.writeEndElement();
		}
	}

	/**
	 * tblOverlap property를 쓸 때 사용.
	 * wordprocessingml 문서가 떠다니는 테이블의 위치를 다른 테이블과 부딪히지 않도록 하는 property.
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_tblOverlap(SimpleXmlSerializer serializer) throws IOException {
		// Overlap applies to floating tables: an explicit false wrapping flag suppresses it, but a
		// missing flag does not.
		if (get_tblOverlap() != null) {
			if (Debug.DEBUG) {
				Debug.ASSERT(get_tblTextwrapping() != null, "text wrapping \uc124\uc815 \uc548\ub428", true);
			}
			if(get_tblTextwrapping() != null && !get_tblTextwrapping().booleanValue()) {	//텍스트가 감싸여질 때만
				return;
			}
			// Only a non-zero value opens the element, so with the setter's allowed values 0 and 1
			// the attribute written is w:val="Never".
			if (get_tblOverlap().intValue() != 0) {
				serializer.writeStartElement("w:tblOverlap");
				switch (get_tblOverlap().intValue()) {
				case 0:
					serializer.writeAttribute("w:val", "Allow");
					break;
				case 1:
					serializer.writeAttribute("w:val", "Never");
					break;
				}
				serializer.writeEndElement();
			}
		}
	}

	/**
	 * bidiVisual property를 쓸 때 사용. 테이블의 화면 표시 순서를 결정하는 property
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_bidiVisual(SimpleXmlSerializer serializer) throws IOException {
		if (get_bidiVisual() != null) {
			// True becomes a bare w:bidiVisual element, while false is written out as w:val="off"
			// rather than dropped, so an explicit false setting still appears in the output.
			if(get_bidiVisual().booleanValue()){
				serializer.writeEmptyElement("w:bidiVisual");
			}else{
				//false일 때는 val을 off로 기록한다.
				serializer.writeStartElement("w:bidiVisual");
				serializer.writeAttribute("w:val", "off");
				serializer.writeEndElement();
			}
		}
	}

	/**
	 * tblStyleRowBandSize property를 쓸 때 사용.
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_tblStyleRowBandSize(SimpleXmlSerializer serializer) throws IOException {
		if (get_tblStyleRowBandSize() != null) {
			serializer.writeStartElement("w:tblStyleRowBandSize");
			// Band sizes are written as plain decimal integers; no setter checks their range.
			serializer.writeAttribute("w:val", Integer.toString(get_tblStyleRowBandSize().intValue()));
			serializer.writeEndElement();
		}
	}

	/**
	 * tblStyleColBandSize property를 쓸 때 사용.
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_tblStyleColBandSize(SimpleXmlSerializer serializer) throws IOException {
		if (get_tblStyleColBandSize() != null) {
			serializer.writeStartElement("w:tblStyleColBandSize");
			serializer.writeAttribute("w:val", Integer.toString(get_tblStyleColBandSize().intValue()));
			serializer.writeEndElement();
		}
	}

	/**
	 * tblLook property를 쓸 때 사용. 값은 4자리 이상의 대문자 16진수로 기록한다.
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_tblLook(SimpleXmlSerializer serializer) throws IOException {
		if (get_tblLook() != null) {
			serializer.writeStartElement("w:tblLook");
			// Example: a stored 1184 is hex "4a0", which is padded to "04a0" and written as
			// "04A0".
			serializer.writeAttribute("w:val", "" + __make_tblLook_string(get_tblLook().longValue()).toUpperCase());
			serializer.writeEndElement();
		}
	}

	/**
	 * tblpPr 관련 property들을 쓸 때 사용.
	 * tblpPr_ 접두어가 붙은 모든 property들은 이 함수에서 쓴다.
	 * tblpPr은 떠다니는 테이블의 속성이기 때문에 모두 tblTextwrapping의 값을 판별해야 한다.
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_tblpPr(SimpleXmlSerializer serializer) throws IOException {
		// As with tblOverlap, the floating position is skipped only when the wrapping flag is
		// explicitly false; a missing flag lets it through.
		if(get_tblTextwrapping() != null && !get_tblTextwrapping().booleanValue())	//텍스트가 감싸여질 때만
			return;
	    // When none of the ten position values is stored, no w:tblpPr element is written. Once any
	    // one is stored, the element opens even if every attribute below is then skipped; for
	    // example, storing only leftFromText = 0 gives an element with no attributes.
	    if(get_tblpPr_leftFromText() == null && get_tblpPr_rightFromText() == null
	    		&& get_tblpPr_topFromText() == null && get_tblpPr_bottomFromText() == null
	    		&& get_tblpPr_vertAnchor() == null && get_tblpPr_horzAnchor() == null
	    		&& get_tblpPr_tblpX() == null && get_tblpPr_tblpXSpec() == null
	    		&& get_tblpPr_tblpY() == null && get_tblpPr_tblpYSpec() == null) {	//어느 하나라도 null이 아니면 enter
	    	return;
	    }
		serializer.writeStartElement("w:tblpPr");
		//setting된 값이 있으면... write
		if(get_tblpPr_leftFromText() != null && get_tblpPr_leftFromText().intValue() != 0) {
			serializer.writeAttribute("w:leftFromText", "" + String.valueOf(get_tblpPr_leftFromText().intValue()));
		}
		if(get_tblpPr_rightFromText() != null && get_tblpPr_rightFromText().intValue() != 0) {
			serializer.writeAttribute("w:rightFromText", "" + String.valueOf(get_tblpPr_rightFromText().intValue()));
		}
		if(get_tblpPr_topFromText() != null && get_tblpPr_topFromText().intValue() != 0) {
			serializer.writeAttribute("w:topFromText", "" + String.valueOf(get_tblpPr_topFromText().intValue()));
		}
		if(get_tblpPr_bottomFromText() != null && get_tblpPr_bottomFromText().intValue() != 0) {
			serializer.writeAttribute("w:bottomFromText", "" + String.valueOf(get_tblpPr_bottomFromText().intValue()));
		}
		// A vertical anchor of 0 and a horizontal anchor of 1 are treated as defaults and left
		// out; any other value indexes IAnchor.ANCHOR_NAME.
		if(get_tblpPr_vertAnchor() != null) {
			int a = get_tblpPr_vertAnchor().intValue();
			if(a != 0)	//기본값이면 출력하지 않는다.
				serializer.writeAttribute("w:vertAnchor", IAnchor.ANCHOR_NAME[a]);
		}
		if(get_tblpPr_horzAnchor() != null) {
			int a = get_tblpPr_horzAnchor().intValue();
			if(a != 1)	//기본값이면 출력하지 않는다.
				serializer.writeAttribute("w:horzAnchor", IAnchor.ANCHOR_NAME[a]);
		}
		// An absolute X takes precedence over the X alignment: when both are stored, only w:tblpX
		// is written, and the alignment index goes to X_ALIGN_NAME only when no X is stored. The Y
		// pair below follows the same rule with Y_ALIGN_NAME.
		if(get_tblpPr_tblpX() != null) {
			serializer.writeAttribute("w:tblpX", "" + String.valueOf(get_tblpPr_tblpX().intValue()));
		} else {
			if(get_tblpPr_tblpXSpec() != null) {
				int a = get_tblpPr_tblpXSpec().intValue();
				serializer.writeAttribute("w:tblpXSpec", X_ALIGN_NAME[a]);
			}
		}
		if(get_tblpPr_tblpY() != null) {
			serializer.writeAttribute("w:tblpY", "" + String.valueOf(get_tblpPr_tblpY().intValue()));
		} else {
			if(get_tblpPr_tblpYSpec() != null) {
				int a = get_tblpPr_tblpYSpec().intValue();
				serializer.writeAttribute("w:tblpYSpec", Y_ALIGN_NAME[a]);
			}
		}
		serializer.writeEndElement();
	}

	/**
	 * tblCellMar property를 쓸 때 사용.
	 * 따로 tblCellMar를 써주는것이 아니라 exportXML을 해준다.
	 * @param document
	 * @param serializer
	 * @throws IOException
	 */
	public final void write_tblCellMar(W_wordDocument document, SimpleXmlSerializer serializer) throws IOException {
		// Cell margins are written by W_tblCellMar.exportXML, which emits its own element; nothing
		// is written when no margins are stored.
		if (get_tblCellMar() != null) {	//null이 아닐때만
			get_tblCellMar().exportXML(document, serializer);
		}
	}

	/**
	 * Pads the lowercase hex form of x with leading zeros up to four digits and leaves longer
	 * strings unchanged, so 0x20 gives "0020" while 0x12345 gives "12345". A negative x would give
	 * the 16-digit two's-complement form from Long.toHexString.
	 */
	private static final String __make_tblLook_string(long x) {
		StringBuffer str = new StringBuffer(Long.toHexString(x));
		for (int i = 4-str.length(); i>0; i--) {
			str.insert(0, '0');
		}
		return str.toString();
	}

	//------------------------get method--------------
	/**
	 * tblTextwrapping property를 반환.
	 */
	private Boolean get_tblTextwrapping() {
		// Null means the flag was never set; write_tblOverlap and write_tblpPr then behave as if
		// wrapping were on, while the setters' debug checks reject the missing flag.
		return (Boolean) __properties.get(PROP_KEY_tblTextWrapping);
	}
	/**
	 * 테이블의 정렬 속성값을 반환.
	 */
	public final Integer get_jc() {
		return (Integer) __properties.get(PROP_KEY_jc);
	}
	/**
	 * tblCellSpacing type을 반환.
	 */
	public final Integer get_tblCellSpacing_type() {
		return (Integer) __properties.get(PROP_KEY_tblCellSpacing_type);
	}
	/**
	 * tblCellSpacing 값을 반환.
	 */
	public final Integer get_tblCellSpacing_w() {
		// Holds the undivided spacing value; write_tblCellSpacing halves it only when writing.
		return (Integer) __properties.get(PROP_KEY_tblCellSpacing_w);
	}
	/**
	 * 테이블의 들여쓰기 type을 반환.
	 */
	public final Integer get_tblInd_type() {
		return (Integer) __properties.get(PROP_KEY_tblInd_type);
	}
	/**
	 * The indent amount paired with get_tblInd_type; write_tblInd uses it only for types 1 and 2.
	 */
	public final Integer get_tblInd_w() {
		return (Integer) __properties.get(PROP_KEY_tblInd_w);
	}
	/**
	 * tblOverlap property를 반환.
	 */
	public final Integer get_tblOverlap() {
		return (Integer) __properties.get(PROP_KEY_tblOverlap);
	}
	/**
	 * tblPpr_bottomFromText property를 반환.
	 */
	public final Integer get_tblpPr_bottomFromText() {
		return (Integer) __properties.get(PROP_KEY_tblpPr_bottomFromText);
	}
	/**
	 * tblPpr_horzAnchor property를 반환.
	 */
	public final Integer get_tblpPr_horzAnchor() {
		return (Integer) __properties.get(PROP_KEY_tblpPr_horzAnchor);
	}

	/**
	 * tblpPr_leftFromText property를 반환.
	 */
	public final Integer get_tblpPr_leftFromText() {
		return (Integer)__properties.get(PROP_KEY_tblpPr_leftFromText);
	}

	/**
	 * tblpPr_rightFromText property를 반환.
	 */
	public final Integer get_tblpPr_rightFromText() {
		return (Integer)__properties.get(PROP_KEY_tblpPr_rightFromText);
	}
	/**
	 * tblpPr_tblpX property를 반환.
	 */
	public final Integer get_tblpPr_tblpX(){
		return (Integer)__properties.get(PROP_KEY_tblpPr_tblpX);
	}

	/**
	 * tblpPr_tblpXSpec property를 반환.
	 */
	public final Integer get_tblpPr_tblpXSpec() {
		return (Integer)__properties.get(PROP_KEY_tblpPr_tblpXSpec);
	}

	/**
	 * tblpPr_tblpY property를 반환.
	 */
	public final Integer get_tblpPr_tblpY(){
		return (Integer)__properties.get(PROP_KEY_tblpPr_tblpY);
	}

	/**
	 * tblpPr_tblpYSpec property를 반환.
	 */
	public final Integer get_tblpPr_tblpYSpec(){
		return (Integer)__properties.get(PROP_KEY_tblpPr_tblpYSpec);
	}

	/**
	 * tblpPr_topFromText property를 반환.
	 */
	public final Integer get_tblpPr_topFromText() {
		return (Integer)__properties.get(PROP_KEY_tblpPr_topFromText);
	}

	/**
	 * tblpPr_vertAnchor property를 반환.
	 */
	public final Integer get_tblpPr_vertAnchor() {
		return (Integer)__properties.get(PROP_KEY_tblpPr_vertAnchor);
	}

	/**
	 * tblStyle property를 반환.
	 */
	public final String get_tblStyle() {
		return (String)__properties.get(PROP_KEY_tblStyle);
	}

	/**
	 * tblW type 값을 반환.
	 * @return
	 */
	public final Integer get_tblW_type() {
		// Type codes 1, 2 and 3 are the ones set_tblW_type accepts in debug runs; write_tblW uses
		// the code as an index into W_TYPE_NAME.
		return (Integer) __properties.get(PROP_KEY_tblW_type);
	}

	/**
	 * tblW w 값을 반환.
	 * @return
	 */
	public final Double get_tblW_w() {
		// Stored as a Double, unlike the other widths, so a fractional value is kept until
		// write_tblW truncates it.
		return (Double) __properties.get(PROP_KEY_tblW_w);
	}

	/**
	 * tblLayout property를 반환.
	 */
	public final Integer get_tblLayout() {
		return (Integer)__properties.get(PROP_KEY_tblLayout);
	}

	/**
	 * tblBorders property를 얻어 오기위한 함수.
	 *
	 */
	public final W_tblBorders get_tblBorders() {
		return (W_tblBorders) __properties.get(PROP_KEY_tblBorders);
	}

	/**
	 * tblLook property를 반환.
	 */
	public final Long get_tblLook() {
		// Held as a Long so that the whole unsigned 32-bit range accepted by set_tblLook fits.
		return (Long)__properties.get(PROP_KEY_tblLook);
	}

	/**
	 * tblShd에 대한 shd를 얻어옴
	 * @return
	 */
	public final W_shd get_shd() {
		return (W_shd) __properties.get(PROP_KEY_shd);
	}
	/**
	 * 테이블의 셀마진값 반환.
	 * @return
	 */
	public final W_tblCellMar get_tblCellMar() {
		return (W_tblCellMar)__properties.get(PROP_KEY_tblCellMar);
	}

	/**
	 * bidiVisual property를 반환.
	 */
	public final Boolean get_bidiVisual() {
		return (Boolean)__properties.get(PROP_KEY_bidiVisual);
	}
	/**
	 * tblStyleRowBandSize property를 반환.
	 */
	public final Integer get_tblStyleRowBandSize() {
		return (Integer)__properties.get(PROP_KEY_tblStyleRowBandSize);
	}
	/**
	 * tblStyleColBandSize property를 반환.
	 */
	public final Integer get_tblStyleColBandSize() {
		return (Integer)__properties.get(PROP_KEY_tblStyleColBandSize);
	}

	/**
	 * @return
	 */
	public final AML_annotation get_annotation() {
		return (AML_annotation) __properties.get(PROP_KEY_annotation);
	}


	//-------------------------------------------set method------------------------------
	/**
	 * tblTextwrapping property를 set. 인자 값이 그대로 저장된다.
	 */
	public final void set_tblTextwrapping(boolean b){
		if (Debug.DEBUG) {
			Debug.ASSERT(b == true || b == false, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblTextWrapping, Boolean.valueOf(b));
	}
	/**
	 * 테이블의 정렬 설정값 세팅.
	 */
	public final void set_jc(int jc) {
		// Debug runs accept 0 to 3; otherwise any value is stored and later used as an index into
		// JC_NAME.
		if (Debug.DEBUG) {
			Debug.ASSERT(jc >= 0 && jc <= 3, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_jc, IntegerPool.getInteger(jc));
	}
	/**
	 * tblCellSpacing type을 설정.
	 */
	public final void set_tblCellSpacing_type(int t) {
		// Debug runs accept only types 0 and 2, the two that write_tblCellSpacing turns into "0"
		// and a halved width.
		if (Debug.DEBUG) {
			Debug.ASSERT(t == 0 || t == 2, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblCellSpacing_type, IntegerPool.getInteger(t));
	}
	/**
	 * tblCellSpacing 값을 설정.
	 */
	public final void set_tblCellSpacing_w(int w) {
		// The type must already be stored and must not be 3, and the width must be 0 to 1213; it
		// is stored undivided.
		if (Debug.DEBUG) {
			Debug.ASSERT(get_tblCellSpacing_type() != null, "type\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", true);
			if(get_tblCellSpacing_type() != null) {
				Debug.ASSERT(get_tblCellSpacing_type().intValue() != 3, "type\uc774 auto\uc77c \ub54c\ub294 \uc774 \uac12\uc744 \uc124\uc815\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", true);
			}
			Debug.ASSERT(w >= 0 && w <= 1213, "Invalid Value", true);	//Cell 간격의 최대값.
		}
		__properties.put(PROP_KEY_tblCellSpacing_w, IntegerPool.getInteger(w));
	}

	/**
	 * 테이블 들여쓰기 type값을 설정.
	 */
	public final void set_tblInd_type(int v) {
		// An indent type may be set only when the wrapping flag is already stored as false and jc
		// is already stored as 0; the accepted types are 2 and 3. These checks run only when
		// Debug.DEBUG is on.
		if (Debug.DEBUG) {
			Debug.ASSERT(get_tblTextwrapping() != null, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(!get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 around\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);	//설정할 수 없다.
			}
			Debug.ASSERT(get_jc() != null, "JC(\uc815\ub82c)\uac12\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			if(get_jc() != null) {
				Debug.ASSERT(get_jc().intValue() == 0, "\uc67c\ucabd \uc815\ub82c\uc77c \ub54c\ub9cc \uc124\uc815 \uac00\ub2a5.", true);
			}
			Debug.ASSERT(v == 3 || v == 2, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblInd_type, IntegerPool.getInteger(v));
	}
	/**
	 * Needs the same wrapping and jc state as set_tblInd_type, plus a stored type other than 3;
	 * values may be negative, down to -21597.
	 */
	public final void set_tblInd_w(int v) {//0이 될 경우도 있다.
		if (Debug.DEBUG) {
			Debug.ASSERT(get_tblTextwrapping() != null, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			Debug.ASSERT(get_jc() != null, "JC(\uc815\ub82c)\uac12\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(!get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 around\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);	//설정할 수 없다.
			}
			if(get_jc() != null) {
				Debug.ASSERT(get_jc().intValue() == 0, "\uc67c\ucabd \uc815\ub82c\uc77c \ub54c\ub9cc \uc124\uc815 \uac00\ub2a5.", true);
			}
			Debug.ASSERT(get_tblInd_type() != null, "type\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", true);
			if(get_tblInd_type() != null) {
				Debug.ASSERT(get_tblInd_type().intValue() != 3, "type\uc774 auto\uc77c \ub54c\ub294 \uc774 \uac12\uc744 \uc124\uc815\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.", true);
			}
			Debug.ASSERT(v >= -21597 && v <= 21597, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblInd_w, IntegerPool.getInteger(v));
	}

	/**
	 * tblOverlap property를 set.
	 */
	public final void set_tblOverlap(int overlap) {
		// The opposite of the indent setters: overlap needs the wrapping flag already stored and
		// true, and only 0 or 1 is accepted.
		if (Debug.DEBUG) {
			Debug.ASSERT(overlap == 0 || overlap == 1, "Invalid Value", true);
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue() == true, "text wrapping\uc774 around\uc77c \ub54c\ub9cc \uc124\uc815 \uac00\ub2a5");
			}
			Debug.ASSERT(get_tblTextwrapping() != null, "tblTextwrapping\uc774 \uc124\uc815 \uc548\ub428.", true);
		}
		__properties.put(PROP_KEY_tblOverlap, IntegerPool.getInteger(overlap));
	}

	/**
	 * tblPpr_bottomFromText property를 set.
	 */
	public final void set_tblpPr_bottomFromText(int distance) {
		// Every tblpPr setter needs the wrapping flag already stored as true; the four distances
		// range from 0 to 31678.
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue() == true, "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			Debug.ASSERT(distance >= 0 && distance <= 31678, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblpPr_bottomFromText, IntegerPool.getInteger(distance));
	}
	/**
	 * tblPpr_horzAnchor property를 set.
	 */
	public final void set_tblpPr_horzAnchor(int horzAnchor) {
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue() == true, "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			// Debug runs accept 1 to 3, and 1 is the value write_tblpPr omits as the default.
			Debug.ASSERT(horzAnchor > 0 && horzAnchor <= 3, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblpPr_horzAnchor, IntegerPool.getInteger(horzAnchor));
	}
	/**
	 * tblpPr_leftFromText property를 set.
	 */
	public final void set_tblpPr_leftFromText(int distance) {
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			Debug.ASSERT(distance >= 0 && distance <= 31678, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblpPr_leftFromText, IntegerPool.getInteger(distance));
	}

	/**
	 * tblpPr_rightFromText property를 set.
	 */
	public final void set_tblpPr_rightFromText(int distance) {
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			Debug.ASSERT(distance >= 0 && distance <= 31678, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblpPr_rightFromText, IntegerPool.getInteger(distance));
	}

	/**
	 * tblpPr_topFromText property를 set.
	 */
	public final void set_tblpPr_topFromText(int distance) {
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			Debug.ASSERT(distance >= 0 && distance <= 31678, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblpPr_topFromText, IntegerPool.getInteger(distance));
	}

	/**
	 * tblpPr_tblpX property를 set.
	 */
	public final void set_tblpPr_tblpX(int tblpX) {	//tblpPr_tblpXSpec과 동시 사용이 불가능하며 동시에 사용했을 경우 발생하는 충돌을 방지하기 위함
		// The X offset may be negative, from -31678 to 31678.
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			Debug.ASSERT(tblpX >= -31678 && tblpX <= 31678, "Invalid Value", true);
			Debug.ASSERT(!__properties.containsKey("tblpPr_tblpXSpec"), "tblpPr_tblpXSpec\uc774 \uc124\uc815\ub418\uc5b4 \uc788\uc74c. \ub3d9\uc2dc \uc124\uc815 \ubd88\uac00");
		}
		__properties.put(PROP_KEY_tblpPr_tblpX, IntegerPool.getInteger(tblpX));
	}

	/**
	 * tblpPr_tblpY property를 set.
	 */
	public final void set_tblpPr_tblpY(int tblpY) {	//tblpPr_tblpYSpec과 동시 사용이 불가능하며 동시에 사용했을 경우 발생하는 충돌을 방지하기 위함
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			Debug.ASSERT(tblpY >= -31678 && tblpY <= 31678, "Invalid Value", true);
			Debug.ASSERT(!__properties.containsKey("tblpPr_tblpYSpec"), "tblpPr_tblpYSpec\uc774 \uc124\uc815\ub418\uc5b4 \uc788\uc74c. \ub3d9\uc2dc \uc124\uc815 \ubd88\uac00", true);
		}
		__properties.put(PROP_KEY_tblpPr_tblpY, IntegerPool.getInteger(tblpY));
	}

	/**
	 * tblpPr_tblpXSpec property를 set.
	 */
	public final void set_tblpPr_tblpXSpec(int tblpXSpec) {	//tblpPr_tblpX과 동시 사용이 불가능하며 동시에 사용했을 경우 발생하는 충돌을 방지하기 위함
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			Debug.ASSERT(tblpXSpec >= 0 && tblpXSpec <= 4, "Invalid Value", true);
			Debug.ASSERT(!__properties.containsKey("tblpPr_tblpX"), "tblpPr_tblpX\uac00 \uc124\uc815\ub418\uc5b4 \uc788\uc74c, \ub3d9\uc2dc \uc124\uc815 \ubd88\uac00", true);
		}
		__properties.put(PROP_KEY_tblpPr_tblpXSpec, IntegerPool.getInteger(tblpXSpec));
	}

	/**
	 * tblpPr_tblpYSpec property를 set.
	 */
	public final void set_tblpPr_tblpYSpec(int tblpYSpec) {	//tblpPr_tblpY과 동시 사용이 불가능하며 동시에 사용했을 경우 발생하는 충돌을 방지하기 위함
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			// A vertical anchor must already be stored before a Y alignment is set; alignments run
			// from 0 to 5.
			Debug.ASSERT(get_tblpPr_vertAnchor() != null, "Vertical Anchor\uac00 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud568.", true);
			Debug.ASSERT(tblpYSpec >= 0 && tblpYSpec <= 5, "Invalid Value", true);
			Debug.ASSERT(!__properties.containsKey("tblpPr_tblpY"), "tblpPr_tblpY\uac00 \uc124\uc815\ub418\uc5b4 \uc788\uc74c, \ub3d9\uc2dc \uc124\uc815 \ubd88\uac00", true);
		}
		__properties.put(PROP_KEY_tblpPr_tblpYSpec, IntegerPool.getInteger(tblpYSpec));
	}

	/**
	 * tblpPr_vertAnchor property를 set.
	 */
	public final void set_tblpPr_vertAnchor(int vertAnchor) {
		if (Debug.DEBUG) {
			if(get_tblTextwrapping() != null) {
				Debug.ASSERT(get_tblTextwrapping().booleanValue(), "Text Wrapping\uc774 none\uc77c \ub54c\ub294 \uc124\uc815 \ubd88\uac00", true);
			} else {
				Debug.ASSERT(false, "Text Wrapping\uc774 \uba3c\uc800 \uc124\uc815\ub418\uc5b4\uc57c \ud569\ub2c8\ub2e4.", true);
			}
			// Debug runs accept 1 to 3, and write_tblpPr omits only 0, so every accepted value is
			// written.
			Debug.ASSERT(vertAnchor > 0 && vertAnchor <= 3, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblpPr_vertAnchor, IntegerPool.getInteger(vertAnchor));
	}

	/**
	 * tblStyle Property를 set.
	 */
	public final void set_tblStyle(String s) {
		// new String(s) copies the text, and a null s makes the String constructor throw
		// NullPointerException.
		__properties.put(PROP_KEY_tblStyle, new String(s));
	}

	/**
	 * tblW type property를 set.
	 * @param t
	 */
	public final void set_tblW_type(int t) {
		// Only codes 1, 2 and 3 pass the debug check; write_tblW turns 3 into a width of "0".
		if (Debug.DEBUG) {
			if(t == 1 || t == 2 || t == 3) {
				/*정상*/
			} else {
				Debug.ASSERT(false, "Invalid Value", true);
			}
		}
		__properties.put(PROP_KEY_tblW_type, IntegerPool.getInteger(t));
	}

	/**
	 * tblW width property를 set.
	 * @param w
	 */
	public final void set_tblW_w(double w) {
		// The allowed range depends on the type already stored: up to 31678 for type 2 and up to
		// 5000 for type 1, with no bound for type 3.
		if (Debug.DEBUG) {
			Debug.ASSERT(get_tblW_type() != null, "type\uc774 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.", true);
			if(get_tblW_type() != null && get_tblW_type().intValue() == 2) {
				Debug.ASSERT(w >= 0 && w <= 31678, "Invalid Value", true);
			} else if(get_tblW_type() != null && get_tblW_type().intValue() == 1){
				Debug.ASSERT(w >= 0 && w <= 5000, "Invalid Value", true);
			}
		}
		__properties.put(PROP_KEY_tblW_w, new Double(w));
	}

	/**
	 * set the Table layout type
	 */
	public final void set_tblLayout(int t) {
		// Debug runs accept only 0 and 1; write_tblW-style output for layout omits 0.
		if (Debug.DEBUG) {
			Debug.ASSERT(t == 0 || t == 1, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblLayout, IntegerPool.getInteger(t));
	}

	/**
	 * tblBorders property를 set.
	 * @param borders
	 */
	public final void set_tblBorders(W_tblBorders borders) {
		// A null argument is ignored instead of clearing the stored borders; remove_tblBorders is
		// the way to clear them. set_shd and set_tblCellMar follow the same rule.
		if (borders != null) {
			__properties.put(PROP_KEY_tblBorders, borders);
		}
	}

	/**
	 * tblLook property를 set.
	 */
	public final void set_tblLook(long tblLook) {
		if (Debug.DEBUG) {
			// The debug check limits the value to the unsigned 32-bit range 0 to 4294967295.
			Debug.ASSERT(tblLook >= 0 && tblLook <= 4294967295L, "Invalid Value", true);
		}
		__properties.put(PROP_KEY_tblLook, new Long(tblLook));
	}

	/**
	 * tblShd property를 set.
	 */
	public final void set_shd(W_shd shd) {
		if (shd != null) {
			__properties.put(PROP_KEY_shd, shd);
		}
	}

	/**
	 * tblCellMar property를 set.
	 */
	public final void set_tblCellMar(W_tblCellMar cellMar) {
		if (cellMar != null) {
			__properties.put(PROP_KEY_tblCellMar, cellMar);
		}
	}

	/**
	 * bidiVisual property를 set.
	 * @param b
	 */
	public final void set_bidiVisual(boolean b){
		// The boolean is autoboxed to a Boolean, which matches the cast in get_bidiVisual.
		__properties.put(PROP_KEY_bidiVisual, b);
	}
	/**
	 * tblStyleRowBandSize property를 set.
	 * @param i
	 */
	public final void set_tblStyleRowBandSize(int i) {
		// Stored without any range check.
		__properties.put(PROP_KEY_tblStyleRowBandSize, IntegerPool.getInteger(i));
	}
	/**
	 * tblStyleColBandSize property를 set.
	 * @param i
	 */
	public final void set_tblStyleColBandSize(int i){
		__properties.put(PROP_KEY_tblStyleColBandSize, IntegerPool.getInteger(i));
	}

	public final void set_annotation(AML_annotation annotation) {
		// Unlike the border, shading and margin setters, this one does not skip null, and
		// Hashtable.put throws NullPointerException for a null value.
		__properties.put(PROP_KEY_annotation, annotation);
	}


	/**
	 * inheritProperty에서 현재 어떤 속성가질지 알아오기위한 현 tblStyle
	 */
	private StyleTable tblStyle;

	/**
	 * Sets isInStyle to the given argument.
	 */
	public final void setInStyle(boolean isInStyle) {
		// Only write_tblW consults this flag.
		this.isInStyle = isInStyle;
	}

	/**
	 * 각각의 프로퍼티가 스타일에서 결정 되어있는지 아닌지를 확인하기 위해서
	 */
	private boolean inheritProperty(PropertyKey propertyKey, Object obj) {
		// Returns true when obj equals what the table would get anyway, from its style chain or
		// from the key's default. With a style, the style's _tblPr is checked first: a stored
		// equal value means true, a stored different value means false, and an absent value
		// continues into that _tblPr's own inheritProperty, which follows its own tblStyle.
		// Without a style, only the key's default counts.
		if (tblStyle != null) {
			W_tblPr basedonTblPr = null;

			StyleTable basedonTblTable = tblStyle;
			basedonTblPr = basedonTblTable._tblPr;
			// When the style carries no table properties, the search moves to the style it is
			// based on, but only if that is a StyleTable with its own _tblPr. A false answer there
			// falls through to the default comparison below.
			if (basedonTblPr == null) {
				W_style basedonStyle = basedonTblTable.basedon;
				if (basedonStyle != null) {
					if( basedonStyle instanceof StyleTable && ((StyleTable)basedonStyle)._tblPr != null){
						boolean able =  ((StyleTable)basedonStyle)._tblPr.inheritProperty(propertyKey, obj);
						if (able) {
							return true;
						}
					}
				}
			} else {
				int master2slave;
				// A value stored in the style decides the answer outright, even when the key's
				// default would match obj.
				if (basedonTblPr.__properties.containsKey(propertyKey)) {
					Object value = basedonTblPr.__properties.get(propertyKey);
					if (value.equals(obj)) {
						master2slave = 1;
					} else {
						master2slave = 2;
					}
				} else {
					master2slave = 0;
				}
				if (master2slave == 1) {
					return true;
				} else if (master2slave == 2) {
					return false;
				} else {
					boolean able = basedonTblPr.inheritProperty(propertyKey, obj);
					if (able) {
						return true;
					}
				}
			}
			// Reached when the chain gave no positive answer. PROP_KEY_tblLayout has default 0, so
			// a stored layout of 0 counts as inherited, while keys with a null default never match
			// here because obj.equals(null) is false.
			Object defaultValue = propertyKey.getDefaultValue();
			return obj.equals(defaultValue) ? true : false;
		} else {
			// With no style assigned, a key with a null default is never treated as inherited.
			Object defaultValue = propertyKey.getDefaultValue();
			if (defaultValue != null) {
				return defaultValue.equals(obj);
			} else {
				return false;
			}
		}
	}
	/**
	 * properties Hashtable지우는 함수.
	 */
	public final void removeProperty(PropertyKey key){
		__properties.remove(key);
	}

	/**
	 * properties Hashtable에 담긴 property get
	 */
	private Object getProperty(PropertyKey key){
		return __properties.get(key);
	}

	/**
	 * style에서 상속받은 property는 제거한다. 다른 property는 그대로 두기 위해서이다.
	 */
	public final void setAllPropertiesAgain(){
		// The indent type and width are saved before the loop because it may remove either one;
		// afterwards they are checked again as a pair.
		Object tblInd_type = getProperty(PROP_KEY_tblInd_type);
		Object tblInd_w = getProperty(PROP_KEY_tblInd_w);
		Enumeration keys = __properties.keys();
		while(keys.hasMoreElements()){
			PropertyKey key = (PropertyKey)keys.nextElement();
			Object val = __properties.get(key);
			// A value equal to what the style or default would give is removed. Any other value is
			// put back under the same key, which leaves it unchanged.
			if(val != null){
				if(inheritProperty(key, val)){
					removeProperty(key);
					continue;
				}
				__properties.put(key, val);
			}
		}
		// If either half of the indent differs from its inherited value, both halves are restored,
		// so a width is never left without its type or a type without its width. Example: the
		// style gives type 2 and width 360, and the table has type 2 with width 720. The loop
		// removes the type, and this step puts it back beside the width.
		if (tblInd_type != null && tblInd_w != null) {
			if (!inheritProperty(PROP_KEY_tblInd_type, tblInd_type) || !inheritProperty(PROP_KEY_tblInd_w, tblInd_w)) {
				__properties.put(PROP_KEY_tblInd_type, tblInd_type);
				__properties.put(PROP_KEY_tblInd_w, tblInd_w);
			}
		}
	}

	/**
	 * style Table의 tblPr에 어떤 스타일이 속해있는지 정해준다.
	 * @param style
	 */
	public final void setTblStyle(StyleTable style){
		// Must be called before setAllPropertiesAgain for style-based pruning to happen; without a
		// style, only key defaults are compared.
		tblStyle = style;
	}

	/**
	 * 해당 hashtable이 존재하는지 알아보기 위해서
	 * @param key
	 * @return
	 */
	public final boolean containsKey(Object key){
		// Pass one of the PROP_KEY constants, since those are the keys that every setter in this
		// class stores under.
		return __properties.containsKey(key);
	}
	/**
	 * hastable property가 있는지 알아보기위해서
	 * @return
	 */
	public final boolean isEmptyProp(){
		return __properties.isEmpty();
	}

	/**
	 * These remove methods are the way to clear borders and cell margins, because their setters
	 * ignore null.
	 */
	public final void remove_tblBorders() {
		__properties.remove(PROP_KEY_tblBorders);
	}
	public final void remove_tblCellMar() {
		__properties.remove(PROP_KEY_tblCellMar);
	}

	/**
	 * Each key pairs a name with a default value, and inheritProperty treats a stored value equal
	 * to that default as inherited. Only tblBorders, shd and tblLayout have non-null defaults, so
	 * with no table style only those three can be pruned by setAllPropertiesAgain.
	 */
	public static final PropertyKey
	PROP_KEY_tblStyle = new PropertyKey("tblStyle", null),

	//tblPpr의 속성
	PROP_KEY_tblpPr = new PropertyKey("tblpPr", null),	// tag of w:tblpPr
	PROP_KEY_tblpPr_leftFromText = new PropertyKey("tblpPr-leftFromText", null),
	PROP_KEY_tblpPr_rightFromText = new PropertyKey("tblpPr-rightFromText", null),
	PROP_KEY_tblpPr_topFromText = new PropertyKey("tblpPr-topFromText", null),
	PROP_KEY_tblpPr_bottomFromText = new PropertyKey("tblpPr-bottomFromText", null),
	PROP_KEY_tblpPr_vertAnchor = new PropertyKey("tblpPr-vertAnchor", null),
	PROP_KEY_tblpPr_horzAnchor = new PropertyKey("tblpPr-horzAnchor", null),
	PROP_KEY_tblpPr_tblpXSpec = new PropertyKey("tblpPr-tblpXSpec", null),
	PROP_KEY_tblpPr_tblpX = new PropertyKey("tblpPr-tblpX", null),
	PROP_KEY_tblpPr_tblpYSpec = new PropertyKey("tblpPr-tblpYSpec", null),
	PROP_KEY_tblpPr_tblpY = new PropertyKey("tblpPr-tblpY", null),

	PROP_KEY_tblOverlap = new PropertyKey("tblOverlap", null),

	PROP_KEY_tblRtl = new PropertyKey("tblRtl", null),

	PROP_KEY_bidiVisual = new PropertyKey("bidiVisual", null),
	PROP_KEY_tblStyleRowBandSize = new PropertyKey("tblStyleRowBandSize", null),
	PROP_KEY_tblStyleColBandSize = new PropertyKey("tblStyleColBandSize", null),

	//tblPr - tblW의 속성
	PROP_KEY_tblW= new PropertyKey("tblW", null),
	PROP_KEY_tblW_type = new PropertyKey("tblW-type", null),
	PROP_KEY_tblW_w = new PropertyKey("tblW-w", null),

	//tblPr - Additional table-level properties
	PROP_KEY_jc = new PropertyKey("jc", null),

	PROP_KEY_tblCellSpacing = new PropertyKey("tblCellSpacing", null),
	PROP_KEY_tblCellSpacing_type = new PropertyKey("tblCellSpacing-type", null),
	PROP_KEY_tblCellSpacing_w = new PropertyKey("tblCellSpacing-w", null),

	PROP_KEY_tblInd = new PropertyKey("tblInd", null),
	PROP_KEY_tblInd_type = new PropertyKey("tblInd-type", null),
	PROP_KEY_tblInd_w = new PropertyKey("tblInd-w", null),

	PROP_KEY_tblBorders = new PropertyKey("tblBorders", W_tblBorders.DefaultTblBorders),

	PROP_KEY_shd = new PropertyKey("shd", new W_shd()),
	PROP_KEY_tblLayout = new PropertyKey("tblLayout", IntegerPool.getInteger(0)),	//TableLayoutType
	PROP_KEY_tblCellMar = new PropertyKey("tblCellMar", null),
	PROP_KEY_tblLook = new PropertyKey("tblLook", null),

	PROP_KEY_tblTextWrapping = new PropertyKey("tblTextWrapping", null),	//테이블이 떠다니고 있는지를 알려준다. 테이블이 떠다니면 true, 아니면 false

	PROP_KEY_annotation = new PropertyKey("annotation", null);
}
