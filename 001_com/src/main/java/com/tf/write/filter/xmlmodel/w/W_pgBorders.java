/*
 * Models a page-border element: it adds z-order, display and offset-from settings on top of the
 * border sides held by Borders, then writes them as XML. Each setting is stored as a boxed
 * Integer, and null means unset. exportXML writes a setting as an attribute only when it is set
 * and in range, and it looks the value up by index in an ISectionValue name table. clone rebuilds
 * the object through the setters and gives the copy its own clones of the border sides.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ISectionValue;
import com.tf.write.filter.Debug;

import java.io.IOException;

public final
class W_pgBorders extends Borders implements Cloneable {
	/**
	 * Null means the attribute is omitted on export; a set value is an index into the matching
	 * ISectionValue name array.
	 */
	private Integer _z_order;
	private Integer _display;
	private Integer _offset_from;
	
	/**
	 * @param z_order The z_order to set.
	 */
	final
	public void set_z_order(int z_order) {
		if (Debug.DEBUG) {
			Debug.ASSERT(z_order == 0
					|| z_order == 1,
					"invalid z_order("+z_order+")", true);
		}
		// The range check runs only under Debug.DEBUG; otherwise any int is stored, and exportXML
		// later drops values outside 0 to 1.
		this._z_order = new Integer(z_order);
	}
	
	/**
	 * @param display The display to set.
	 */
	final
	public void set_display(int display) {
		if (Debug.DEBUG) {
			Debug.ASSERT(display == 0
					|| display == 1
					|| display == 2,
					"invalid display("+display+")", true);
		}
		this._display = new Integer(display);
	}
	
	/**
	 * @param offset_from The offset_from to set.
	 */
	final
	public void set_offset_from(int offset_from) {
		if (Debug.DEBUG) {
			Debug.ASSERT(offset_from == 0
				|| offset_from == 1,
			"invalid offset-from("+offset_from+")", true);
		}
		this._offset_from = new Integer(offset_from);
	}
	
	/**
	 * @return Returns the _z_order.
	 */
	final
	public Integer get_z_order() {
		return this._z_order;
	}

	
	/**
	 * @return Returns the _display.
	 */
	final
	public Integer get_display() {
		return this._display;
	}

	
	/**
	 * @return Returns the _offset_from.
	 */
	final
	public Integer get_offset_from() {
		return this._offset_from;
	}

	/**
	 * @see com.tf.write.filter.xmlmodel.w.Borders#exportXML(com.tf.write.filter.xmlmodel.w.W_wordDocument, com.tf.io.xml.SimpleXmlSerializer)
	 */
	final
	public void exportXML(W_wordDocument wordDocument, SimpleXmlSerializer out) throws IOException {
		// The three attributes go out before super.exportXML adds the inherited border output, and
		// then the element is closed.
		out.writeStartElement("w:pgBorders");
		
		if (this._z_order != null) {
			// Only 0 and 1 reach the Z_ORDER_NAME lookup; for example a stored 5 writes no
			// w:z-order attribute at all.
			switch (this._z_order.intValue()) {
			case 0:
			case 1: {
				out.writeAttribute(
						"w:z-order",
						ISectionValue.Z_ORDER_NAME[ this._z_order.intValue() ]
				);
				break;
			}
			default:
				break;
			}
		}

		if (this._display != null) {
			switch (this._display.intValue()) {
			case 0:
			case 1:
			case 2: {
				out.writeAttribute(
						"w:display",
						ISectionValue.DISPLAY_NAME[ this._display.intValue() ]
				);
				break;
			}
			default:
				break;
			}
		}
		
		if (this._offset_from != null) {
			switch (this._offset_from.intValue()) {
			case 0:
			case 1: {
				out.writeAttribute(
						"w:offset-from",
						ISectionValue.OFFSET_FROM_NAME[ this._offset_from.intValue() ]
				);
				break;
			}
			default:
				break;
			}
		}
		super.exportXML(wordDocument, out);
		out.writeEndElement();
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	final
	public Object clone() {
		// The setters rerun their debug assertions on the copied values, so an out-of-range value
		// stored in a release build can fail an assertion when cloned in a debug build.
		W_pgBorders pgBdr = new W_pgBorders();
		
		if (this._z_order != null) {
			pgBdr.set_z_order(this._z_order.intValue());
		}
		
		if (this._display != null) {
			pgBdr.set_display(this._display.intValue());
		}
		
		if (this._offset_from != null) {
			pgBdr.set_offset_from(this._offset_from.intValue());
		}
		
		// Each non-null side gets its own BorderSide clone, so the copy and the original do not
		// share side objects.
		pgBdr.__flag = this.__flag;
		
		if (this.__top_bdr != null) {
			pgBdr.__top_bdr = (BorderSide)this.__top_bdr.clone();
		}
		
		if (this.__right_bdr != null) {
			pgBdr.__right_bdr = (BorderSide)this.__right_bdr.clone();
		}
		
		if (this.__bottom_bdr != null) {
			pgBdr.__bottom_bdr = (BorderSide)this.__bottom_bdr.clone();
		}
		
		if (this.__left_bdr != null) {
			pgBdr.__left_bdr = (BorderSide)this.__left_bdr.clone();
		}
		
		return pgBdr;
	}

}
