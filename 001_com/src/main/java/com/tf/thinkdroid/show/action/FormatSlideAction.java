/*
 * Base for slide-level actions whose only target is the editor's active slide. getTargets wraps
 * that slide in a one-element list, or returns null when no slide is active.
 */
package com.tf.thinkdroid.show.action;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract action for accessing only the slide.
 *
 */
public abstract class FormatSlideAction<Data, Selection> extends FormatAction<Slide, Data, Selection> {
  protected FormatSlideAction(ShowEditorActivity activity, int actionID) {
    super(activity, actionID);
  }

  @Override
  protected List<Slide> getTargets() {
    ShowEditorActivity activity = (ShowEditorActivity) this.getActivity();
    Slide slide = activity.getActiveSlide();
    List<Slide> slides;
    
    // No active slide yields null rather than an empty list, so callers must check for null.
    if (slide != null) {
      slides = new ArrayList<Slide>(1);
      slides.add(slide);
    } else {
      slides = null;
    }
    
    return slides;
  }
}
