/*
 * Holds one style definition as a keyed property table and writes the style's shared child
 * elements to a SimpleXmlSerializer. Setters store strings and Boolean flags in __properties under
 * fixed keys. Getters read them back for the write_ methods, which exportXML calls in a fixed
 * sequence, so element order is the call order. Subclasses supply setAllPropertiesOfMine, and
 * setAllPropertiesAgain walks childStyles to reapply properties down the derivation tree. Equality
 * rests only on the styleId entry.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public abstract class W_style implements IXMLExporter {

	/**
	 * Object reference to a parent style, kept apart from the basedOn string property that
	 * write_basedOn exports.
	 */
	public W_style basedon;
	/**
	 * Shared store for the properties below, keyed by element name without prefix; strings are
	 * String, flags are Boolean and rsid is Integer, matching the cast each getter applies.
	 */
	public Hashtable __properties = new Hashtable();

	// style type: 0 character, 1 paragraph, 2 table, 3 list
	public int _type = 1;
	/**
	 * Null until derived styles are added; setAllPropertiesAgain treats null as having no
	 * children.
	 */
	public Vector childStyles = null;

	//
	// ctor
	//
	public W_style(int type) {
		// The type is checked only in debug builds; any int is still stored, and getTypeString
		// later yields null for values outside 0 to 3.
		if (Debug.DEBUG) {
			switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
				break;
			default:
				Debug.ASSERT(false, "invalid style type...", true);
			}
		}

		this._type = type;
	}

	/**
	 * Checks if two styles are equal. Both of styles are considered equal if
	 * and only it their style identifiers are equal.
	 * 
	 * @param obj
	 *            Object which should be compared
	 * @return True if two styles are equal.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Compares styleId strings only, so two styles with the same id but different names or
		// types count as equal.
		return this.get_styleId().equals(((W_style) obj).get_styleId());
	}
	//
	// filter impl
	//
	public void exportXML(W_wordDocument wordDoc, SimpleXmlSerializer wt)
			throws InvalidFormatException, IOException {

		// w:name
		write_name(wt);

		// w:aliases
		write_aliases(wt);

		// w:uiName
		if (get_uiName() != null) {
			// The UI name uses the wx prefix for both element and attribute, unlike the w:
			// elements written around it.
			wt.writeStartElement("wx:uiName");
			wt.writeAttribute("wx:val", get_uiName());
			wt.writeEndElement();
		}
		// w:basedOn
		write_basedOn(wt);

		// w:next
		write_next(wt);

		// w:link
		write_link(wt);

		// w:autoRedefine
		write_autoRedefine(wt);

		// w:hidden
		write_hidden(wt);

		// w:semiHidden
		write_semiHidden(wt);

		// w:personal
		write_personal(wt);

		// w:personalCompose
		write_personalCompose(wt);

		// w:personalReply
		write_personalReply(wt);

		// w:rsid
		write_rsid(wt);

	}

	/**
	 * Each string writer emits its element only when the property is present; setters ignore null,
	 * so passing null leaves an earlier value in place.
	 */
	public final void write_name(SimpleXmlSerializer wt) throws IOException {
		if (get_name() != null) {
			wt.writeStartElement("w:name");
			wt.writeAttribute("w:val", get_name());
			wt.writeEndElement();
		}
	}

	public final void write_aliases(SimpleXmlSerializer wt) throws IOException {
		if (get_aliases() != null) {
			wt.writeStartElement("w:aliases");
			wt.writeAttribute("w:val", get_aliases());
			wt.writeEndElement();
		}

	}

	public final void write_basedOn(SimpleXmlSerializer wt) throws IOException {
		if (get_basedOn() != null) {
			wt.writeStartElement("w:basedOn");
			wt.writeAttribute("w:val", get_basedOn());
			wt.writeEndElement();
		}

	}

	public final void write_next(SimpleXmlSerializer wt) throws IOException {
		if (get_next() != null) {
			wt.writeStartElement("w:next");
			wt.writeAttribute("w:val", get_next());
			wt.writeEndElement();
		}

	}

	public final void write_link(SimpleXmlSerializer wt) throws IOException {
		if (get_link() != null) {
			wt.writeStartElement("w:link");
			wt.writeAttribute("w:val", get_link());
			wt.writeEndElement();
		}

	}

	public final void write_autoRedefine(SimpleXmlSerializer wt)
			throws IOException {
		// Flag elements are written only for a stored TRUE; an unset flag (null) and a stored
		// false both write nothing.
		if ((is_autoRedefine() != null) && (is_autoRedefine().booleanValue())) {
			wt.writeEmptyElement("w:autoRedefine");
		}

	}

	public final void write_hidden(SimpleXmlSerializer wt) throws IOException {
		if ((is_hidden() != null) && (is_hidden().booleanValue())) {
			wt.writeEmptyElement("w:hidden");
		}
	}

	public final void write_semiHidden(SimpleXmlSerializer wt)
			throws IOException {
		if ((is_semiHidden() != null) && (is_semiHidden().booleanValue()))

		{
			wt.writeEmptyElement("w:semiHidden");
		}
	}

	public final void write_personal(SimpleXmlSerializer wt)
			throws IOException {
		if ((is_personal() != null) && (is_personal().booleanValue()))

		{
			wt.writeEmptyElement("w:personal");
		}
	}

	public final void write_personalCompose(SimpleXmlSerializer wt)
			throws IOException {
		if ((is_personalCompose() != null)
				&& (is_personalCompose().booleanValue())) {
			wt.writeEmptyElement("w:personalCompose");
		}
	}

	public final void write_personalReply(SimpleXmlSerializer wt)
			throws IOException {
		if ((is_personalReply() != null) && (is_personalReply().booleanValue()))

		{
			wt.writeEmptyElement("w:personalReply");
		}
	}

	public final void write_rsid(SimpleXmlSerializer wt) throws IOException {
		if (get_rsid() != null) {
			wt.writeStartElement("w:rsid");

			// eight upper-case hex digits, zero padded
			int rsid = get_rsid().intValue();
			StringBuffer v = new StringBuffer(8);
			v.append(Integer.toHexString(rsid));
			// Integer.toHexString gives no leading zeros, so the gap to eight is filled from the
			// left: rsid 0x1A2B gives "1a2b", lf is 4, and the result after upper-casing is
			// "00001A2B". A negative rsid already yields eight hex digits, so lf is 0.
			int lf = 8 - v.length();
			for (int i = 0; i < lf; i++)
				v.insert(0, '0');

			wt.writeAttribute("w:val", v.toString().toUpperCase());
			wt.writeEndElement();
		}
	}

	//
	// friend utils
	//
	final public String getTypeString() {
		// Maps the stored type code to its type name; out-of-range codes assert in debug builds
		// and fall through to return null.
		switch (_type) {
		case 0:
			return "character";
		case 1:
			return "paragraph";
		case 2:
			return "table";
		case 3:
			return "list";
		default:
			if (Debug.DEBUG)
				Debug.ASSERT(false, "invalid style type...", true);
			break;
		}
		return null;
	}

	final public int getType() {
		return _type;
	}
	//
	// properties
	//

	//
	// name, styleId
	//
	final public String get_name() {
		return (String) __properties.get("name");
	}

	final public String get_styleId() {
		return (String) __properties.get("styleId");
	}

	final public void set_name(String name) {
		if(name != null)
			__properties.put("name", name);
	}

	final public void set_styleId(String id) {
		if(id != null)
			__properties.put("styleId", id);
	}

	//
	// uiName
	//
	final public String get_uiName() {
		return (String) __properties.get("uiName");
	}

	//
	// default
	//
	final public Boolean is_default() {
		return (Boolean) __properties.get("default");
	}

	final public void set_default(boolean default_) {
		// Stores a Boolean even for false, so is_default then returns FALSE rather than null.
		__properties.put("default", new Boolean(default_));
	}

	//
	// basedOn
	//
	final public String get_basedOn() {
		return (String) __properties.get("basedOn");
	}

	final public String get_next() {
		return (String) __properties.get("next");
	}

	final public void set_basedOn(String basedon) {
		if(basedon != null)
			__properties.put("basedOn", basedon);
	}

	final public void set_next(String next) {
		if(next != null)
			__properties.put("next", next);
	}

	//
	// aliases
	//
	private String get_aliases() {
		return (String) __properties.get("aliases");
	}

	final public void set_aliases(String aliases) {
		if(aliases != null)
			 __properties.put("aliases",	aliases);
	}

	//
	// autoRedefine
	//
	private Boolean is_autoRedefine() {
		return (Boolean) __properties.get("autoRedefine");
	}

	final public void set_autoRedefine(boolean autoredefine) {		__properties.put("autoRedefine", new Boolean(autoredefine));
	}

	//
	// hidden
	//
	private Boolean is_hidden() {
		return (Boolean) __properties.get("hidden");
	}

	final public void set_hidden(boolean hidden) {
		__properties.put("hidden", new Boolean(hidden));
	}

	//
	// personal
	//
	private Boolean is_personal() {
		return (Boolean) __properties.get("personal");
	}

	final public void set_personal(boolean personal) {		__properties.put("personal", new Boolean(personal));
	}

	//
	// personalCompose
	//
	private Boolean is_personalCompose() {
		return (Boolean) __properties.get("personalCompose");
	}

	final public void set_personalCompose(boolean personalCompose) {
		__properties.put("personalCompose", new Boolean(personalCompose));
	}

	//
	// personalReply
	//
	private Boolean is_personalReply() {
		return (Boolean) __properties.get("personalReply");
	}

	final public void set_personalReply(boolean personalReply) {
		__properties.put("personalReply", new Boolean(personalReply));
	}

	//
	// semiHidden
	//
	private Boolean is_semiHidden() {
		return (Boolean) __properties.get("semiHidden");
	}

	final public void set_semiHidden(boolean semihidden) {
		// Like the other flag setters, this stores the argument, so false is kept and suppresses
		// the element.
		__properties.put("semiHidden", new Boolean(semihidden));
	}

	//
	// link
	//
	private String get_link() {
		return (String) __properties.get("link");
	}

	private Integer get_rsid() {
		return (Integer) __properties.get("rsid");
	}

	final public void set_rsid(int rsid) {
		 // Stored as an Integer, which write_rsid reads and formats as eight hex digits.
		 __properties.put("rsid", new Integer(rsid));
	}

	abstract public void setAllPropertiesOfMine();

	// applies this style's own properties, then those of all derived styles
	final public void setAllPropertiesAgain() {
		setAllPropertiesOfMine();
		if (childStyles != null) {
			// Recursion is depth first: each child's whole subtree finishes before the next child
			// starts, and every element of childStyles must be a W_style for the cast to hold.
			for (int i = 0; i < childStyles.size(); i++) {
				((W_style) childStyles.get(i)).setAllPropertiesAgain();
			}
		}
	}
}
