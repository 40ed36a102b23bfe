package com.tf.thinkdroid.show.view;

import android.content.Context;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.widget.EditableSlideView;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * {@link EditableSlideViewProvider} is a {@link SlideViewProvider} specialized for showing
 * editable slides on the view.
 */
public final class EditableSlideViewProvider extends SlideViewProvider {
  
  public EditableSlideViewProvider(ShowActivity activity, AsyncShowDoc asyncShowDoc) {
    // Holds no state of its own; only the kind of slide view created differs.
    super(activity, asyncShowDoc);
  }
  
  @Override
  protected final SlideView createSlideView(Context context) {
    // Each slide view is built editable and shares this provider's document.
    return new EditableSlideView(context, mAsyncShowDoc, this);
  }
}
