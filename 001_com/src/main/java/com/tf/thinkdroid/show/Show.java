package com.tf.thinkdroid.show;

import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.doc.DocumentController;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

import java.util.ArrayList;

/**
 * <code>Show</code> holds the document controller of a slideshow and keeps
 * track of the active slide and the active shape. Slide moving is done
 * through this class, and listeners are notified when the active slide or
 * the active shape changes.
 * 
 */
public final class Show {

    /** The flag for showing hidden slides. */
    boolean showHiddenSlides = false;

    /** currently selected slide index */
    public int activeSlideIndex = -1;

    /* id of the active shape */
    private long activeShapeId = -1;

    /* state changing listeners for document */
    public final ArrayList<StateChangeListener<Integer>> documentStateChangeListeners = new ArrayList<StateChangeListener<Integer>>(2);
    /* listeners for slide changing */
    final ArrayList<StateChangeListener<Integer>> activeSlideChangeListeners = new ArrayList<StateChangeListener<Integer>>(2);
    /* listeners for object id changing */
    final ArrayList<StateChangeListener<Long>> activeShapeChangeListeners = new ArrayList<StateChangeListener<Long>>(2);

    private DocumentController docController;

    public final void addActiveSlideChangeListener(StateChangeListener<Integer> l) {
        activeSlideChangeListeners.add(l);
    }

    /**
     * Add a <code>StateChangeListener</code> which listens changes in
     * <code>AsyncShowDoc</code>.
     * 
     * @param l listener to be added
     */
    public final void addDocumentStateChangeListener(StateChangeListener<Integer> l) {
        // Kept in this list and also registered with the current document if one is loaded.
        documentStateChangeListeners.add(l);
        if (getDocumentController().getAsyncShowDoc() != null) {
            getDocumentController().getAsyncShowDoc().addStateChangeListener(l);
        }
    }

    /**
     * Returns the currently selected shape of the active slide.
     * 
     * @return currently selected shape, or null
     */
    public final IShape getActiveShape() {
        if (getDocumentController().getAsyncShowDoc() != null) {
            // Looked up on the active slide only, so an id from another slide returns null.
            return getDocumentController().getAsyncShowDoc().findShapeById(activeShapeId, activeSlideIndex);
        } else {
            return null;
        }
    }

    /**
     * Returns the currently selected slide.
     * 
     * @return currently selected slide, or null
     */
    public final Slide getActiveSlide() {
        if (getDocumentController().getAsyncShowDoc() != null) {
            return getDocumentController().getAsyncShowDoc().getSlide(activeSlideIndex);
        } else {
            return null;
        }
    }

    /**
     * Returns the document controller, creating it on first use.
     * 
     * @return the document controller
     */
    public final DocumentController getDocumentController() {
        if (this.docController == null) {
            this.docController = new DocumentController();
        }
        return this.docController;
    }

    /**
     * Returns the file name of the document.
     * 
     * @return The file name of document.
     */
    public final String getFileName() {
        if (getDocumentController().getAsyncShowDoc() != null) {
            return getDocumentController().getAsyncShowDoc().getFileName();
        } else {
            return null;
        }
    }

    /**
     * Returns the file path.
     * 
     * @return file path
     */
    public final String getFilePath() {
        if (getDocumentController().getAsyncShowDoc() != null) {
            return getDocumentController().getAsyncShowDoc().filePath;
        } else {
            return null;
        }
    }

    /**
     * Walks from index in the given direction until it finds a visible slide. If getSlide returns
     * null first, it returns that out-of-range index (for example -1 or the slide count), which
     * callers use as the "none found" signal. The document must already be loaded.
     */
    public final int getVisibleSlideIndex(final int index,
            final boolean bNextSlide) {
        int currentIndex = index;
        Slide slide = null;
        while ((slide = getDocumentController().getAsyncShowDoc().getSlide(
                 currentIndex)) != null) {
            if (slide.isVisible()) {
                break;
            }

            if (bNextSlide) {
                ++currentIndex;
            } else {
                --currentIndex;
            }
        }

        return currentIndex;
    }

    /**
     * Go to a next slide that inc activeSlideIndex and request activeSlideIndex changed
     * to StateChangeListener.
     */
    public final void gotoNextSlide() {
        // Only moves within slides already loaded, so it does nothing while later slides are still
        // loading or at the end.
        int index = activeSlideIndex + 1;
        // check out validity
        if (getDocumentController().getAsyncShowDoc().getLoadedSlideCount() > index) {
            // do go to the next slide
            setActiveSlideIndex(index, true, true);
        }
    }

    /**
     * Go to the next visible slide that inc activeSlideIndex.
     */
    public final void gotoNextSlideShow() {
        int index = activeSlideIndex + 1;
        if (!showHiddenSlides) {
            int visibleIndex = getVisibleSlideIndex(index, true);
            // check out for max
            if (visibleIndex >= getDocumentController().getAsyncShowDoc().getTotalSlideCount()) {
                // if there is no more next slide, get last index
                index = getVisibleSlideIndex(index - 1, false);
            } else {
                index = visibleIndex;
            }
        }
        // check out validity
        if (getDocumentController().getAsyncShowDoc().getLoadedSlideCount() > index) {
            // do go to the next slide
            setActiveSlideIndex(index, true, true);
        }
    }

    /**
     * Go to a previous slide that dec activeSlideIndex and request activeSlideIndex changed
     * to StateChangeListener.
     */
    public final void gotoPreviousSlide() {
        // No lower check is needed here, because setActiveSlideIndex clamps -1 to 0.
        setActiveSlideIndex(activeSlideIndex - 1, true, true);
    }

    /**
     * Go to the previous visible slide that dec activeSlideIndex.
     */
    public final void gotoPreviousSlideShow() {
        int index = activeSlideIndex - 1;
        if (!showHiddenSlides) {
            // if the previous is invisible. get the previous visible slide
            int visibleIndex = getVisibleSlideIndex(index, false);
            // check out for min
            if (visibleIndex < 0) {
                // if there is no more previous slide, get next slide
                index = getVisibleSlideIndex(index + 1, true);
            } else {
                index = visibleIndex;
            }
        }
        // do change a slide
        setActiveSlideIndex(index, true, true);
    }

    /**
     * Go to the slide that is pointed to by the input <code>index</code>.
     * 
     * @param index slide index representing the slide to be accessed.
     */
    public final void gotoSlide(int index) {
        // do change a slide
        setActiveSlideIndex(index, true, true);
    }

    /**
     * Go to the slide that is pointed to by the input <code>index</code>
     * without a transition effect.
     * 
     * @param index slide index representing the slide to be accessed.
     * @param transition not used; the slide is always changed without transition.
     */
    public final void gotoSlide(int index, boolean transition) {
        // do change a slide
        setActiveSlideIndex(index, false, true);
    }

    public final boolean isDocumentModified() {
        if (getDocumentController().getAsyncShowDoc() != null) {
            return getDocumentController().getAsyncShowDoc().modified;
        } else {
            return false;
        }
    }

    /**
     * Checks the current slide is first slide.
     * 
     * @return return true if current slide is first slide.
     */
    public final boolean isFirstVisibleSlide() {
        boolean result = false;

        AsyncShowDoc doc = getDocumentController().getAsyncShowDoc();
        if (showHiddenSlides == true) {
            result = (activeSlideIndex == 0);
        } else { // if showing hidden slides option is off.
            // falls back to the first slide when no slide is visible
            result = (activeSlideIndex == 0);
            for (int i = 0, len = doc.getTotalSlideCount(); i < len; i++) {
                Slide slide = doc.getSlide(i);
                if (slide != null && slide.isVisible()) { // findout the first visible slide.
                    result = (activeSlideIndex == i);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Checks the current slide is last slide.
     * 
     * @return return true if current slide is last slide.
     */
    public final boolean isLastVisibleSlide() {
        boolean result = false;

        AsyncShowDoc doc = getDocumentController().getAsyncShowDoc();
        if (showHiddenSlides == true) {
            result = (activeSlideIndex == (doc.getTotalSlideCount() - 1));
        } else { // if showing hidden slides option is off.
            // falls back to the last slide when no slide is visible
            result = (activeSlideIndex == (doc.getTotalSlideCount() - 1));
            for (int i = doc.getTotalSlideCount() - 1; i >= 0; i--) {
                Slide slide = doc.getSlide(i);
                if (slide != null && slide.isVisible()) { // findout the last visible slide.
                    result = (activeSlideIndex == i);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Identify a slide note is present or not
     * 
     * @return True if slide note is present.
     */
    public final boolean isNoteExist() {
        boolean bRtn = false;
        Slide slide = getActiveSlide();
        if (slide != null) {
            String text = slide.getNotesText();
            if (text == null) {
                text = "";
            }
            // A null note counts as empty, the same as "".
            bRtn = !text.equals("");
        }
        return bRtn;
    }

    /**
     * Remove the <code>StateChangeListener</code> from this show and its
     * document.
     * 
     * @param l the <code>StateChangeListener</code> to be removed
     * @see com.tf.thinkdroid.show.event.StateChangeListener
     */
    public final void removeDocumentStateChangeListener(StateChangeListener<Integer> l) {
        documentStateChangeListeners.remove(l);
        if (getDocumentController().getAsyncShowDoc() != null) {
            getDocumentController().getAsyncShowDoc().removeStateChangeListener(l);
        }
    }

    /**
     * Sets the currently selected shape to the input
     * <code>objId</code> and dispatches the change event.
     * 
     * @param objId the obj ID
     * 
     */
    public final void setActiveShapeId(long objId) {
        setActiveShapeId(objId, true);
    }

    /**
     * Sets the currently selected shape to the object pointed to by the input
     * <code>objId</code>. If no such shape exists on the active slide, the
     * selection is cleared.
     * 
     * @param objId the object id pointing the object to make active
     * @param isDispatchingEvent the boolean value indicating an event needs to be dispatched
     * 
     */
    public final void setActiveShapeId(long objId, boolean isDispatchingEvent) {
        final long oldActiveShapeId = activeShapeId;

        // update
        IShape shape = null;
        if (getDocumentController().getAsyncShowDoc() != null) {
            shape = getDocumentController().getAsyncShowDoc().findShapeById(objId, activeSlideIndex);
        }
        // Unknown ids collapse to -1, which clears the selection. That makes the selected flags
        // below match the stored id.
        if (shape == null) {
            objId = -1;
        }

        // Unlike the lookup above, this assumes the document is loaded and would throw otherwise.
        Slide slide = getDocumentController().getAsyncShowDoc().getSlide(activeSlideIndex);
        if (slide != null) {
            IShapeList shapeList = slide.getShapeList();
            for (int i = 0; i < shapeList.size(); i++) {
                shape = shapeList.get(i);
                if (shape.getShapeID() == objId) {
                    shape.setSelected(true);
                } else {
                    shape.setSelected(false);
                }
            }
        }

        // set the object id
        if (objId != oldActiveShapeId) {
            activeShapeId = objId;

            if (isDispatchingEvent) {
                // notifies if objId is repositioned.
                @SuppressWarnings("unchecked")
                StateChangeEvent<Long> e = new StateChangeEvent(this, Long.valueOf(oldActiveShapeId), Long.valueOf(objId));
                for (StateChangeListener<Long> l : activeShapeChangeListeners) {
                    l.stateChanged(e);
                }
            }
        }
    }

    /**
     * Sets the current slide to selected slide and notify to listeners the
     * change is happened.
     * 
     * Fire ActiveSlideChangeEvent to listeners.
     * 
     * @param slideIndex index representing the slide to be active.
     * @param transition transition flag passed with the change event.
     * @param dispatchChangeEvent flag if slide change event needs to be dispatched to listeners.
     */
    protected final void setActiveSlideIndex(final int slideIndex, final boolean transition, final boolean dispatchChangeEvent) {
        // first, get slide count
        final int slideCount = getDocumentController().getAsyncShowDoc() != null ?
                               getDocumentController().getAsyncShowDoc().getTotalSlideCount() :
                               0;

        // check boundary
        final int newActiveSlideIndex = slideCount > 0 ? Math.max(0, Math.min(slideIndex, slideCount - 1)) : -1;
        // check previous selected slide and new selected slide
        final int prevActiveSlideIndex = activeSlideIndex;
        if (newActiveSlideIndex != prevActiveSlideIndex) {
            // The selection is cleared before the index changes, so the shape listeners still see
            // the old slide as active.
            setActiveShapeId(-1, true);
            // set active slide to new one
            activeSlideIndex = newActiveSlideIndex;
            // notify repositioning
            if (dispatchChangeEvent) {
                @SuppressWarnings("unchecked")
                final StateChangeEvent<Integer> e = new StateChangeEvent(
                        this, Integer.valueOf(prevActiveSlideIndex), 
                        Integer.valueOf(newActiveSlideIndex), transition
                );
                for (final StateChangeListener<Integer> l : activeSlideChangeListeners) {
                    l.stateChanged(e);
                }
            }
        }
    }
}
