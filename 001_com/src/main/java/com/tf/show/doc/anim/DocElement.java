package com.tf.show.doc.anim;

import java.util.ArrayList;
import java.util.List;

/**
 * An element of the animation and transition model, mirroring an element of the PresentationML
 * timing and transition markup: a tag name, typed attributes, child elements and text.
 * <p>
 * Subclasses declare the names of their child elements and attributes as static String fields
 * annotated with {@link Information}, naming the class of each; the reader creates children and
 * parses attribute values through them. The typed getters and setters of the subclasses read and
 * write the same attributes and children.
 */
public class DocElement implements Cloneable {

	private final String name;
	private ArrayList<DocAttribute> attributes = new ArrayList<DocAttribute>();
	private ArrayList<DocElement> children = new ArrayList<DocElement>();
	/**
	 * Kept in step with the parent's children list by appendChildNode, removeChildNode and
	 * setChildNode.
	 */
	private DocElement parent;
	private DocTextNode textNode;
	/** an object of the program tied to the element, such as a color or a sound ID */
	private Object customObject;

	public DocElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	// attributes

	public List<DocAttribute> getAttributes() {
		return attributes;
	}

	/**
	 * Returns the value of the attribute, or null.
	 */
	public Object getAttributeValue(String attrName) {
		// First match wins; setAttributeValue also updates only the first.
		for (DocAttribute attribute : attributes) {
			if (attribute.getName().equals(attrName)) {
				return attribute.getValue();
			}
		}
		return null;
	}

	/**
	 * Sets the attribute, keeping its place when it is set already.
	 */
	public void setAttributeValue(String attrName, Object value) {
		for (DocAttribute attribute : attributes) {
			if (attribute.getName().equals(attrName)) {
				attribute.setValue(value);
				return;
			}
		}
		attributes.add(new DocAttribute(attrName, value));
	}

	public void removeAttribute(String attrName) {
		// Runs backwards so each removal leaves the indices still to check unchanged.
		for (int i = attributes.size() - 1; i >= 0; i--) {
			if (attributes.get(i).getName().equals(attrName)) {
				attributes.remove(i);
			}
		}
	}

	/**
	 * Sets the attribute, or removes it for a null value.
	 */
	protected final void putAttribute(String attrName, Object value) {
		// Through this method a null is never stored; the attribute is dropped instead.
		if (value == null) {
			removeAttribute(attrName);
		} else {
			setAttributeValue(attrName, value);
		}
	}

	// children

	public DocElement getParentNode() {
		return parent;
	}

	public List<DocElement> getChildNodes() {
		// The live list: adding or removing through it does not set or clear a child's parent.
		return children;
	}

	/**
	 * Returns the children with the tag name.
	 */
	public List<DocElement> getChildNodes(String tagName) {
		List<DocElement> result = new ArrayList<DocElement>();
		for (DocElement child : children) {
			if (child.getName().equals(tagName)) {
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * Returns the first child with the tag name, or null.
	 */
	public DocElement getChildNode(String tagName) {
		for (DocElement child : children) {
			if (child.getName().equals(tagName)) {
				return child;
			}
		}
		return null;
	}

	public DocElement getFirstChildNode() {
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * Adds the child after the others; a null child is ignored.
	 */
	public void appendChildNode(DocElement child) {
		if (child != null) {
			// Taken out of the old parent first, so the node does not sit in two children lists.
			if (child.parent != null && child.parent != this) {
				child.parent.children.remove(child);
			}
			child.parent = this;
			children.add(child);
		}
	}

	/**
	 * Removes the children with the tag name.
	 */
	public void removeChildNode(String tagName) {
		for (int i = children.size() - 1; i >= 0; i--) {
			if (children.get(i).getName().equals(tagName)) {
				children.remove(i).parent = null;
			}
		}
	}

	public void removeChildNode(DocElement child) {
		// Compares by identity, since DocElement does not override equals; only the first
		// occurrence goes.
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	/**
	 * Puts the child in place of the first child with the tag name, or adds it; a null child
	 * removes the children with the tag name.
	 */
	protected final void setChildNode(String tagName, DocElement child) {
		// Example: children a, b(x), c, b(y), tag "b", child z give a, z, c; x and y lose their
		// parent.
		for (int i = 0; i < children.size(); i++) {
			if (children.get(i).getName().equals(tagName)) {
				if (child == null) {
					removeChildNode(tagName);
				} else {
					children.get(i).parent = null;
					if (child.parent != null && child.parent != this) {
						child.parent.children.remove(child);
					}
					child.parent = this;
					children.set(i, child);
					// Drops later children with the tag, so it appears once after a replace.
					for (int j = children.size() - 1; j > i; j--) {
						if (children.get(j).getName().equals(tagName)) {
							children.remove(j).parent = null;
						}
					}
				}
				return;
			}
		}
		// Reached only when no child has the tag; a null child is then ignored.
		appendChildNode(child);
	}

	// text

	public DocTextNode getTextNode() {
		return textNode;
	}

	public String getTextContent() {
		return textNode != null ? textNode.getValue() : null;
	}

	public void setTextContent(String text) {
		textNode = text != null ? new DocTextNode(text) : null;
	}

	// program object

	public Object getCustomObject() {
		return customObject;
	}

	public void setCustomObject(Object object) {
		customObject = object;
	}

	/**
	 * Returns a deep copy of the element: its attributes and a copy of its subtree. The copy has
	 * no parent.
	 */
	@Override
	public Object clone() {
		try {
			DocElement copy = (DocElement) super.clone();
			copy.parent = null;
			// New attribute objects, so setValue on the copy leaves the source alone; the values,
			// textNode and customObject are shared.
			copy.attributes = new ArrayList<DocAttribute>(attributes.size());
			for (DocAttribute attribute : attributes) {
				copy.attributes.add(new DocAttribute(attribute.getName(), attribute.getValue()));
			}
			copy.children = new ArrayList<DocElement>(children.size());
			for (DocElement child : children) {
				DocElement childCopy = (DocElement) child.clone();
				childCopy.parent = copy;
				copy.children.add(childCopy);
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			// Not reached while DocElement implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append('<').append(name);
		for (DocAttribute attribute : attributes) {
			s.append(' ').append(attribute);
		}
		if (children.isEmpty() && textNode == null) {
			return s.append("/>").toString();
		}
		s.append('>');
		for (DocElement child : children) {
			s.append(child);
		}
		// Text is written only when there are no children; with children it is left out.
		if (children.isEmpty() && textNode != null) {
			s.append(textNode.getValue());
		}
		return s.append("</").append(name).append('>').toString();
	}
}
