package com.tf.show.doc.table;

import com.tf.base.Fragile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An element of a table (DrawingML a:tbl and its parts): a name, attributes and child elements.
 * Subclasses declare their attributes and child elements as static String fields annotated with
 * {@link ElementInfo}, which the table reader uses to create children and parse attributes.
 */
public class TableElement implements Fragile, Cloneable {

	private String name;
	/**
	 * A LinkedHashMap keeps the attributes in the order first set, and this is the order they are
	 * written in; setting an existing name again keeps its place.
	 */
	private LinkedHashMap<String, Object> attributes = new LinkedHashMap<String, Object>();
	private ArrayList<TableElement> children = new ArrayList<TableElement>();

	public TableElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Sets the attribute; a null value removes it.
	 */
	public void setAttribute(String attrName, Object value) {
		// No null value is ever stored, so a null from getAttribute always means the attribute is
		// absent.
		if (value == null) {
			attributes.remove(attrName);
		} else {
			attributes.put(attrName, value);
		}
	}

	public Object getAttribute(String attrName) {
		return attributes.get(attrName);
	}

	public void removeAttribute(String attrName) {
		attributes.remove(attrName);
	}

	public void appendChild(TableElement child) {
		// A null child is ignored.
		if (child != null) {
			children.add(child);
		}
	}

	public void appendChild(int index, TableElement child) {
		if (child != null) {
			// The index is clamped to the list, e.g. index 7 with 3 children appends at 3, and -1
			// inserts at 0.
			children.add(Math.max(0, Math.min(index, children.size())), child);
		}
	}

	public void removeChild(TableElement child) {
		children.remove(child);
	}

	/**
	 * Removes the children of the class.
	 */
	public void removeChildren(Class<?> type) {
		// Going backwards means a removal does not shift the children still to be checked.
		for (int i = children.size() - 1; i >= 0; i--) {
			if (type.isInstance(children.get(i))) {
				children.remove(i);
			}
		}
	}

	/**
	 * Replaces the children of the class by the given child (a null child only removes them).
	 */
	protected void setChild(Class<?> type, TableElement child) {
		int index = -1;
		for (int i = children.size() - 1; i >= 0; i--) {
			if (type.isInstance(children.get(i))) {
				children.remove(i);
				// As the loop runs downwards, index ends at the lowest removed position: [A, S1,
				// B, S2] gives index 1, then [A, child, B].
				index = i;
			}
		}
		if (child != null) {
			// With no matching child, the new child is appended at the end.
			appendChild(index >= 0 ? index : children.size(), child);
		}
	}

	/**
	 * Returns the first child of the class, or null.
	 */
	protected TableElement getChild(Class<?> type) {
		for (TableElement child : children) {
			if (type.isInstance(child)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Returns the children of the class.
	 */
	public ArrayList<TableElement> getChildren(Class<?> type) {
		// The list is new, so changing it leaves the children alone; the elements in it are
		// shared.
		ArrayList<TableElement> result = new ArrayList<TableElement>();
		for (TableElement child : children) {
			if (type.isInstance(child)) {
				result.add(child);
			}
		}
		return result;
	}

	public ArrayList<TableElement> getChildren() {
		// This is the live list; changes to it change the element.
		return children;
	}

	/**
	 * Adds a child read from a file; subclasses put the children they know in their place.
	 */
	public void addChildElement(TableElement child) {
		appendChild(child);
	}

	/**
	 * Returns a deep copy of the element.
	 */
	public TableElement copyElement() {
		return (TableElement) clone();
	}

	/**
	 * Returns a deep copy: the attributes are shared values, the children are copied.
	 */
	@Override
	public Object clone() {
		try {
			// super.clone copies fields by reference, so the map and the list are replaced to keep
			// the copy's structure apart; attribute values stay shared.
			TableElement copy = (TableElement) super.clone();
			copy.attributes = new LinkedHashMap<String, Object>(attributes);
			copy.children = new ArrayList<TableElement>(children.size());
			for (TableElement child : children) {
				copy.children.add((TableElement) child.clone());
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this branch is not reached from this class.
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Writes the start tag with the attributes; dupCount is the indentation depth.
	 */
	protected void appendXMLStartTag(StringBuilder buffer, int dupCount) {
		// Each tag starts on a new line, indented two spaces per depth, e.g. depth 2 gives four
		// spaces.
		buffer.append('\n');
		for (int i = 0; i < dupCount; i++) {
			buffer.append("  ");
		}
		buffer.append('<').append(name);
		for (Map.Entry<String, Object> e : attributes.entrySet()) {
			// Each value is written as its toString() text, as it is.
			buffer.append(' ').append(e.getKey()).append("=\"").append(e.getValue()).append('"');
		}
	}

	protected void appendXML(StringBuilder buffer, int dupCount) {
		appendXMLStartTag(buffer, dupCount);
		// An element without children is written as a self-closing tag.
		if (children.isEmpty()) {
			buffer.append("/>");
			return;
		}
		buffer.append('>');
		for (TableElement child : children) {
			child.appendXML(buffer, dupCount + 1);
		}
		buffer.append('\n');
		for (int i = 0; i < dupCount; i++) {
			buffer.append("  ");
		}
		buffer.append("</").append(name).append('>');
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		appendXML(buffer, 0);
		return buffer.toString();
	}
}
