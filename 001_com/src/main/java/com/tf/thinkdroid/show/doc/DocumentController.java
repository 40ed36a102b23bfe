package com.tf.thinkdroid.show.doc;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;
import com.tf.thinkdroid.show.event.ShapeChangeEvent;
import com.tf.thinkdroid.show.event.ShapeChangeListener;

import java.util.List;
import java.util.Vector;

/**
 * the class for processing ShowDoc Data Model for the Show Document View.
 * 
 *
 */
public final class DocumentController implements ShapeChangeListener{
	
	/** the changed document listeners <code>DocumentChangeListener</code>. */
	protected List<DocumentChangeListener> documentChangeListeners = new Vector<DocumentChangeListener>();
	
	/** the document being controlled. */
	public AsyncShowDoc asyncShowDoc;
	
	/**
	 * marks the document as modified if needed and notifies the listeners.
	 */
	private void fireDocumentChangeEvent(DocumentChangeEvent event) {
		// Events are dropped entirely when no document is loaded.
		ShowDoc doc = getShowDoc();
		
		if (doc == null) {
			return;
		}
		
		// Only the first change sets the modified flag; later changes skip setModified.
		if (event.isDocumentChanged() && !this.asyncShowDoc.modified) {
			this.asyncShowDoc.setModified(true);
		}
		for (int i = 0; i < documentChangeListeners.size(); i++) {
			documentChangeListeners.get(i).documentChanged(event);
		}
	}
	
	/**
	 * This method returns the ShowDoc Object of the current document.
	 * 
	 * @return a ShowDoc Object, or null if there is none.
	 */
	private ShowDoc getShowDoc() {
		return this.asyncShowDoc != null ? this.asyncShowDoc.doc : null;
	}
	
	/**
	 * This method fires a shape change event.
	 */
	private void shapeChanged(ShapeChangeEvent event) {
		ShowDoc doc = getShowDoc();
		if (doc == null) {
			return;
		}
		
		IDrawingContainer container = event.getContainer();
		// Walks up the containers to the owning slide. Every container below the slide must be an
		// IShape, or the cast fails.
		while(!(container instanceof Slide)){
			container = ((IShape) container).getContainer();
		}
		Slide slide = (Slide) container;
		int slideIndex = doc.getSlide(slide);
		
		fireDocumentChangeEvent(new DocumentChangeEvent(this, event, slideIndex, slide));
	}
	
	/**
	 * adds a DocumentChangeListener Object.
	 * @param listener the DocumentChangeListener.
	 */
	public final void addDocumentChangeListener(DocumentChangeListener listener) {
		documentChangeListeners.add(listener);
	}
	
	/**
	 * This method fires document change event.
	 */
	public final void fireDocumentChangeEvent(Object source, int type, int from, int to, Slide slide) {
		fireDocumentChangeEvent(new DocumentChangeEvent(source, 4, from, to,
				slide));
	}
	
	/**
	 * This method fires document change event.
	 */
	public final void fireDocumentChangeEvent(Object source, int type, int slideIndex, Slide slide) {
		fireDocumentChangeEvent(new DocumentChangeEvent(source, type, slideIndex, slide));
	}
	
	/**
	 * This method gets the AsyncShowDoc.
	 * @return the AsyncShowDoc.
	 */
	public final AsyncShowDoc getAsyncShowDoc() {
		return this.asyncShowDoc;
	}
	
	/**
	 * Move a slide from the current position to above the specific slide number. The ordering in z-order list will be changed.
	 * The slide won't be copied but moved.
	 * 
	 * @param afterIndex
	 *            The zero-based index value, indicating the specified position of the slide.
	 * 
	 */
	public final void moveSlide(Slide slide, int afterIndex) {
		ShowDoc doc = getShowDoc();
		
		if (doc != null) {
			// Taken before the move, so the event carries both the old and the new position.
			int forwardIndex = doc.getSlide(slide);
			
			doc.moveSlide(slide, afterIndex);
			
			fireDocumentChangeEvent(
					this,
					4,
					forwardIndex,
					afterIndex, slide);
		}
	}
	
	/**
	 * removes a DocumentChangeListener.
	 * @param listener the DocumentChangeListener.
	 */
	public final void removeDocumentChangeListener(DocumentChangeListener listener) {
		documentChangeListeners.remove(listener);
	}
	
	/**
	 * sets the AsyncShowDoc to control.
	 * @param asyncDocument the AsyncShowDoc Object.
	 */
	public final void setAsyncShowDoc(AsyncShowDoc asyncDocument) {
		this.asyncShowDoc = asyncDocument;
	}
	
	/**
	 * Set the note text for the specified slide number.
	 * 
	 * @param slide
	 *            Slide Object on which to save Notes.
	 * @param text
	 *            The notes text to set.
	 */
	public final void setSlideNote(Object source, Slide slide, String text){
		ShowDoc doc = getShowDoc();

		if (doc != null) {
			// A null source is reported as this controller.
			if (source == null) {
				source = this;
			}
			// Notes are created on first use; slide must be non-null.
			if (slide.notes == null) {
				slide.notes = new Notes();
			}
			slide.notes.setText(text);
			fireDocumentChangeEvent(
					source,
					5,
					doc.getSlide(slide), slide);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.event.ShapeChangeListener#shapeChanged(com.tf.drawing.IShape, int)
	 */
	@Override
	public final void shapeChanged(IShape shape, int type) {
		shapeChanged(new ShapeChangeEvent(this, shape, 2));
	}
	
	/**
	 * Make technical event for refresh the shapes in a slide.
	 */
	public final void shapeChanged(Slide slide) {
		shapeChanged(new ShapeChangeEvent(this, slide, -1));
	}
}
