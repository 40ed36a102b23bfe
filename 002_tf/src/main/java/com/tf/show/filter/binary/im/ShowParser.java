package com.tf.show.filter.binary.im;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.event.ShowParserEvent;
import com.tf.show.filter.event.ShowParserListener;
import com.tf.show.util.SlideFactory;

import java.util.List;

/**
 * Base class of the show parsers.
 */
public abstract class ShowParser {

    /** The ShowDoc instance containing the parsed data. */
    protected ShowDoc _showDoc;

    /** A listener is notified while parsing. */
    protected List<ShowParserListener> parserListeners = null;

    /**
     * Constructor.
     * @param showDoc the document to fill.
     */
    public ShowParser(ShowDoc showDoc) {
        _showDoc = showDoc;
    }

    /** Returns a ShowDoc instance containing the parsed data. */
    public ShowDoc getDocument() {
        return _showDoc;
    }

    /**
     * Sets a listener is notified while parsing PPT.
     * @param parserListeners the listener.
     */
    public void setParserListeners(List<ShowParserListener> parserListeners) {
        this.parserListeners = parserListeners;
    }

    /**
     * Notifies parsing progress to a listener.
     * @param eventType event type.
     */
    protected void fireParserEvent(int eventType) {
        ShowParserEvent evt = new ShowParserEvent(eventType, _showDoc);
        evt.maxSlideCount = getSlideCount();
        fireParserEvent(evt);
    }

    /**
     * Notifies parsing progress to a listener.
     * @param eventType event type.
     * @param slide a slide being parsed.
     * @param idx the index of the parsed slide.
     */
    protected void fireParserEvent(int eventType, Slide slide, int idx) {
        ShowParserEvent evt = new ShowParserEvent(eventType, slide, idx);
        evt.maxSlideCount = getSlideCount();
        fireParserEvent(evt);
    }

    /** Returns the count of slides in the presentation. */
    protected int getSlideCount() {
        ShowDoc doc = getDocument();
        return doc.getSlideCount();
    }

    /**
     * Notifies parsing progress to a listener.
     * @param evt notification object.
     */
    protected void fireParserEvent(ShowParserEvent evt) {
        if (parserListeners != null) {
            // Listeners are notified while holding the list's lock, so edits to the list made
            // under that same lock wait until dispatch finishes.
            synchronized (parserListeners) {
                int listenerSize = parserListeners.size();
                for (int i = 0; i < listenerSize; ++i) {
                    ShowParserListener listener = parserListeners.get(i);
                    switch (evt.eventType) {
                        // Event type 3 means a slide has been loaded; every other type goes to
                        // parsePPT.
                        case 3:
                            listener.slideLoaded(evt);
                            break;
                        default:
                            listener.parsePPT(evt);
                    }
                }
            }
        }
    }
    
    /**
     * Add a title slide to the ShowDoc, based on the default master.
     */
    public void addTitleSlideAtDefaultDocument() {
        
        // The progress event is fired first, passing the default master and index 0.
        fireParserEvent(1, _showDoc.getDefaultMaster(), 0);
        
        // The new slide uses the title layout of the default master.
        Slide titleSlide = SlideFactory.createSlide(_showDoc, 
                _showDoc.getTitleLayout(_showDoc.getDefaultMaster()));
        
        _showDoc.addSlide(titleSlide);    
        
        fireParserEvent(3, titleSlide, 0);
    }
    
    public void cleanup() {
        // After cleanup, getDocument returns null, and any event fired from then on fails.
        _showDoc = null;
    }
}
