package com.tf.thinkdroid.show.doc;

import android.content.Context;
import android.util.Log;

import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.seltatec.io.DocumentSession;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * for an Asynchronous Load and Save for a ShowDoc Object.
 *
 */
public final class AsyncShowDoc {
	/** the context. */
	public Context context;
	
	/** the document session object <code>DocumentSession</code> . */
	public DocumentSession session;
	
	/** the file path. */
	public String filePath;
	
	/** the file path for saving. */
	public String savingFilePath;
	
	/** the exception to notify the loading or saving is failed. */
	public Throwable e;
	
	/** the state of loading an a slide Object. */
	public int state = 0;
	
	/** whether the document has been modified. */
	public boolean modified = false;
	
	/** the total count of Slide Object. */
	int slideCount;
	
	/** whether the document is a new file. */
	public boolean isNewFile;
	
	/**
	 * Whether the document was opened as a template file.
	 */
	public boolean isTemplateFile;
	
	/** the model of Show document */
	public ShowDoc doc;
	
	/** The list for a value of a state change listeners. */
	public final List<StateChangeListener<Integer>> listeners = new ArrayList<StateChangeListener<Integer>>(4);
	
	/** for a parsing of a ShowDoc object. */
	public OpenTask openTask;
	
	/** for a background saving thread. */
	public SaveTask saveTask;
	
	/** the properties Object of Digital Rights Management for a Show document. */
	private Hashtable<String, Object> drmProps;
	
	/**
	 * the constructor for AsyncShowDoc.java.
	 * @param session the document session object <code>DocumentSession</code>.
	 * @param filePath the file path.
	 * @param isNewFile flag to make a document whether the new file or not.
	 * @param isTemplateFile flag to make a document whether the template file or not.
	 * @param context the context.
	 */
	public AsyncShowDoc(DocumentSession session, String filePath, boolean isNewFile, boolean isTemplateFile, Context context){
		this.session = session;
		this.filePath = filePath;
		this.isNewFile = isNewFile;
		this.isTemplateFile = isTemplateFile;
		this.context = context;
		this.drmProps = new Hashtable<String, Object>();
	}
	
	/**
	 * fires the State Change event.
	 * 
	 * @param event the State Change event.
	 */
	private void fireStateChangeEvent(StateChangeEvent<Integer> event) {
		// Listeners run in order on the calling thread. A listener must not add or remove
		// listeners while being notified, or the iteration throws ConcurrentModificationException.
		for(StateChangeListener<Integer> listener : listeners){
			listener.stateChanged(event);
		}
	}
	
	/**
	 * adds the StateChangeListener.
	 * 
	 * @param listener the StateChangeListener.
	 */
	public final void addStateChangeListener(StateChangeListener<Integer> listener) {
		listeners.add(listener);
	}
	
	/**
	 * This method stops a ShowDoc Parsing.
	 */
	public final void cancel(){
		// Both references are cleared, so a second call does nothing.
		if(openTask != null){
			openTask.cancel(true);
			openTask = null;
		}
		
		if(saveTask != null){
			saveTask.cancel(true);
			saveTask = null;
		}
	}
	
	/**
	 * This method converts index of Slide Object to slide id.
	 *
	 * @param index the Index of a Slide Object.
	 * @return the Slide ID.
	 */
	public final int convertIndexToSlideId(int index) {
		// Returns -1 when doc is null, the index is out of range or the slide is null; any
		// Throwable is caught.
		int id = -1;
		try {
			Slide slide = doc.getSlide(index);
			if(slide != null) {
				id = slide.getSlideId();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * This method converts slide id to index of Slide Object.
	 *
	 * @param slideId the referenced Slide ID.
	 * @return index of Slide Object.
	 */
	public final int convertSlideIdToIndex(int slideId){
		int index = -1;
		
		try {
			ArrayList<Slide> slides = this.doc.getSlideList();
			
			// Scans every slide without stopping, so if ids repeat the last match wins; -1 when
			// none matches or doc is null.
			for(int i = 0; i < slides.size();i++){
				if(slideId == slides.get(i).getSlideId()) {
					index = i;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return index;
	}
	
	/**
	 * This method returns found IShape in the slide.
	 *
	 * @param id IShape ID.
	 * 
	 * @return found IShape Object.
	 */
	public final IShape findShapeById(long id, int slideIndex){
		// Null for an index at or beyond the loaded slide count.
		Slide slide = getSlide(slideIndex);
		if(slide == null){
			return null;
		}
		return slide.findShape(id);
	}
	
	/**
	 * This method returns found Slide ID in the ShowDoc.
	 *
	 * @param slideId the referenced Slide ID.
	 * @return found Slide Object.
	 */
	public final Slide findSlideById(int slideId){
		if(this.doc == null){
			return null;
		}
		return doc.findSlide(slideId);
	}
	
	/**
	 * This method result of getting the value of Digital Rights Management for ShowDoc object.
	 *
	 * @param key the referenced key of the DRM properties of ShowDoc object.
	 * @param def the default Boolean value.
	 * @return boolean value of the key for the DRM property.
	 */
	public final boolean getDrmRestriction(String key, boolean def){
		// A missing key yields def; a non-Boolean value under the key throws ClassCastException.
		Boolean b = (Boolean) drmProps.get(key);
		return b == null ? def : b.booleanValue();
	}
	
	/**
	 * This method extracts the file name from the file path.
	 * @return the extracted file name.
	 */
	public final String getFileName(){
		// filePath must be non-null; only the last path element is returned.
		File f = new File(filePath);
		return f.getName();
	}
	
	/**
	 * This method counts of the slides loaded yet.
	 * @return the loaded slide count.
	 */
	public final int getLoadedSlideCount(){
		// Zero until the parser has attached a ShowDoc.
		if (doc == null) {
			return 0;
		} else {
			return this.doc.getSlideCount();
		}
	}
	
	/**
	 * This method returns a size of the slide.
	 *
	 * @param zoom the zoom level of slide size.
	 * @return the Scaled dimension size of a Slide Object.
	 */
	public final Dimension getScaledSlideSize(float zoom) {
		Dimension d = new Dimension(0, 0);
		// Stays 0x0 until state reaches 2, when the parser attaches doc. Each side is converted to
		// pixels, scaled and then rounded: 400 px at zoom 1.5 gives 600.
		if (state >= 2) {
			Dimension slideSize = this.doc.getPageSet().getPaperSize();
			int width = Math.round(ShowUtils.twipToPixel(slideSize.width) * zoom);
			int height = Math.round(ShowUtils.twipToPixel(slideSize.height) * zoom);
			d.setSize(width,height);
		}
		return d;
	}
	
	/**
	 * This method gets slide Object for the given slide index.
	 *
	 * @param index the index of the Slide Object.
	 * @return the Slide Object, or null in case the index is not less than the loaded slide count.
	 */
	public final Slide getSlide(int index){
		Slide slide;
		if (index < getLoadedSlideCount()) {
			slide = (doc == null) ? null : this.doc.getSlide(index);
		}else{
			slide = null;
		}
		return slide;
	}
	
	/**
	 * This method returns total count of slides.
	 *
	 * @return count of slides that have been loaded yet.
	 */
	public final int getTotalSlideCount() {
		
		// In states 4 and 5 the loaded count is final. Before that, slideCount comes from the
		// parser's first event.
		if(state == 4 || state == 5){
			return getLoadedSlideCount();
		}
		
		return slideCount;
	}
	
	/**
	 * returns true if loading has completed successfully.
	 *
	 * @return true or false.
	 */
	public final boolean isComplete() {
		return state == 4;
	}
	
	/**
	 * returns true unless loading has succeeded, failed or been cancelled, or saving has succeeded.
	 *
	 * @return true or false.
	 */
	public final boolean isLoading() {
		// States 0, 2 and 3 count as loading, as does any other value not listed here.
		return !(
				state == 4
				|| state == -1
				|| state == -2
				|| state == 8);
	}
	
	/**
	 * removes the StateChangeListener.
	 *
	 * @param listener the StateChangeListener.
	 */
	public final void removeStateChangeListener(StateChangeListener<Integer> listener) {
		listeners.remove(listener);
	}
	
	/**
	 * Mutator method that sets the modified flag.
	 *
	 * @param modified true or false.
	 */
	public final void setModified(boolean modified) {
		this.modified = modified;
		
		// The document context is written only when its flag differs.
		DocumentContext context = DocumentContext.getContext(doc);
		if (modified != context.isModified()) {
			context.setModified(modified);
		}
	}
	
	/**
	 * Mutator method that sets the current state of load an a slide Object.
	 *
	 * @param newState the new state of the loading an a slide Object.
	 * @param slideIndex the slide index
	 */
	public final void setState(int newState, int slideIndex) {
		
		int oldState = this.state;

		// state 7 is reported to the listeners but does not replace the current state
		if (newState != 7) {
			this.state = newState;
		}
		
		// Only real transitions are logged, but the event below fires on every call, including
		// repeated state 3 for each loaded slide.
		if (newState != oldState) {
			Log.i("SeltaTec Show", "STATE_CHANGED: " + oldState + " --> " + newState);
		}
		
		if (newState == 3) {
			Log.i("SeltaTec Show", "LOADED_SLIDES: " + getLoadedSlideCount() + "/" + getTotalSlideCount());
		}
		
		// For state 7 the event's new state differs from the state stored afterwards.
		StateChangeEvent<Integer> event = new StateChangeEvent<Integer>(this, oldState, newState, slideIndex);
		fireStateChangeEvent(event);
	}
}
