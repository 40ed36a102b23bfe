package com.tf.thinkdroid.show.event;

import com.tf.show.doc.Slide;

import java.util.EventObject;

/**
 * A change of the slides of a document. Types: 1 slide inserted, 2 slide deleted, 4 slide moved
 * (from one index to another), 5 notes changed, 6 slide changed, 9 shapes of a slide changed.
 */
public class DocumentChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int type;
	private final int fromIndex;
	private ShapeChangeEvent shapeChangeEvent;

	/**
	 * Only the type and the first index are stored.
	 */
	public DocumentChangeEvent(Object source, int type, int fromIndex, int toIndex, Slide slide) {
		super(source);
		this.type = type;
		this.fromIndex = fromIndex;
	}

	public DocumentChangeEvent(Object source, int type, int slideIndex, Slide slide) {
		// A change of a single slide uses the same index as from and to index.
		this(source, type, slideIndex, slideIndex, slide);
	}

	/** A change of the shapes of the slide at slideIndex. */
	public DocumentChangeEvent(Object source, ShapeChangeEvent event, int slideIndex, Slide slide) {
		// Type 9 marks a shape change. The shape event is set after delegating, because the other
		// constructors leave it null.
		this(source, 9, slideIndex, slideIndex, slide);
		this.shapeChangeEvent = event;
	}

	public final int getType() {
		return type;
	}

	public final int getFromIndex() {
		return fromIndex;
	}

	/** Every change that this event reports changes the document's content. */
	public final boolean isDocumentChanged() {
		return true;
	}

	/** The shape change that this event reports, or null. */
	public final ShapeChangeEvent getShapeChangeEvent() {
		return shapeChangeEvent;
	}
}
