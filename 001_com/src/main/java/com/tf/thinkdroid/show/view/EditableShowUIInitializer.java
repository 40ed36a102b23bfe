package com.tf.thinkdroid.show.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewConfiguration;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.util.AndroidUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowInputHandler;
import com.tf.thinkdroid.show.common.widget.DrawableFlowView;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import com.tf.thinkdroid.show.common.widget.ZoomScrollView;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.undo.edit.MoveSlideEdit;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

import java.util.ArrayList;

/**
 * To initialize/setup the widgets for the Editor... 
 */
public final class EditableShowUIInitializer {
  
  /**
   * Initialize the screen scroll view.
   * 
   * @param activity - EditorActivity
   * @param inputHandler - touch and key listener of the scroll view
   * @return the scroll view, or null if it is not found.
   */
  public static final ShowScrollView initScrollerView(final ShowEditorActivity activity, 
      final ShowInputHandler inputHandler) {
    final ShowScrollView scroller = (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
    
    if (scroller != null) {
      // Scroll position is not reset on layout, so relayouts keep the current view.
      scroller.setUpdateScrollOnLayout(false);
      
      // register the touch listener
      scroller.setOnTouchListener(inputHandler);
      
      // register the key listener
      scroller.setOnKeyListener(inputHandler);
      
      // add the OnSizeChangeListener
      scroller.setOnSizeChangeListener(new ShowScrollView.OnSizeChangeListener() {
        @Override
        public final void onSizeChange(int w, int h, int oldw, int oldh) {
          // Posted so zoom and menu dismissal run after the size change has finished.
          activity.post(new Runnable() {
            @Override
            public final void run() {
              // Zooming is skipped in text edit mode so the text being edited stays in place.
              if (!activity.getModeHandler().isTextEditMode()) {
                activity.getViewHandler().zoomToFit();
              }
    
              if (activity.getContextMenuHandler() != null) {
                activity.getContextMenuHandler()
                        .dismissCurrentContextMenu();
              }
            }
          });
        }
      });
    }
    
    return scroller;
  } // End initScrollerView()
  
  /**
   * Initialize the filmstrip view which shows the slides.
   * 
   * @param activity - EditorActivity
   * @param editable - whether the slides can be rearranged
   * @return the created ZoomScrollView.
   */
  public static final View initSlidesView(
      final ShowEditorActivity activity, final boolean editable) {
    
    // filmstrip implementation detail.
    // 
    // the main structure of the filmstrip view is ZoomScrollView and DrawableSlidesView. 
    // the ZoomScrollView provides scrolling and zooming capability.
    // the DrawableSlidesView, which is child of ZoomScrollView, provides layouting and rendering of slides.
    // and it also supports the drag'n'drop sorting mode.
    // the ShowDrawableAdapter is data source for the DrawableSlidesView.
    // 

    final Show core = activity.getCore();

    final ZoomScrollView scroller = ((ZoomScrollView) activity
        .findViewById(R.id.show_ui_slidesview_scroller));

    scroller.zoomToFit();

    // setup DrawableSlidesView
    final DrawableSlidesView slides = ((DrawableSlidesView) activity.findViewById(R.id.show_ui_slidesview));

    final Drawable drawable = activity.getResources().getDrawable(R.drawable.show_slides_selection);

    // create the drawable
    final float ratio = AndroidUtils.isLargeScreen(activity) ? 0.125f : 0.0625f;

    // Border is half the touch slop, e.g. a slop of 16 px gives an 8 px border.
    final int borderSize = ViewConfiguration.get(activity).getScaledTouchSlop() / 2;
    final ShowDrawableAdapter adapter = ShowDrawableAdapter.createDrawableAdapter(
        activity, 2, ratio, borderSize, Color.WHITE);

    slides.setSlidesEditable(editable);
    slides.setSelectionDrawable(drawable);
    slides.setAdapter(adapter);
    slides.setDrawableSpacing(0);
    slides.setFrameDrawable(R.drawable.show_frame_gallery_thumb);

    slides.setMaximumZoom(1.0f);
    // Zooming out stops at the adapter's thumbnail scale so slides never shrink below thumbnail
    // size.
    slides.setMinimumZoom(adapter.getDrawableScale());

    slides.setOnLongClickListener(slides);

    slides.setOnSlideArrangeFinishListener(new DrawableSlidesView.OnSlideArrangeFinishListener() {
      @Override
      public final void onSlideArrangeFinish(final int oldPos, final int newPos) {
        final ArrayList<Slide> slides = core.getDocumentController().getAsyncShowDoc().doc.getSlideList();
        final int slidesSize = slides.size();

        // Rejects no-op or out-of-range moves before touching the list; negative positions are not
        // checked.
        if (slidesSize <= 0 || oldPos == newPos || !(oldPos < slidesSize) ||
            !(newPos < slidesSize) ) {
          return;
        }
        
        // Remove then insert at newPos gives the final index newPos, e.g. moving 0 to 2 in [A,B,C]
        // gives [B,C,A].
        final Slide slide = slides.remove(oldPos);
        slides.add(newPos, slide);

        // The undo edit is posted only after the list is already changed, so it records the
        // completed move.
        final MoveSlideEdit undo = new MoveSlideEdit(activity, slide, oldPos, newPos);
        activity.getUndoSupport().postEdit(undo);
        
        // 4: slide moved
        activity.getCore().getDocumentController().fireDocumentChangeEvent(this, 4, oldPos, newPos, slide);

        core.gotoSlide(newPos, false);
      } // End onSlideArrangeFinish()
    });

    // register the handle postponed view on active slide
    slides.post(new Runnable() {
      @Override
      public final void run() {
        final AsyncShowDoc asyncShowDoc = core.getDocumentController().getAsyncShowDoc();
        // zoom now if the document has got far enough, otherwise wait for the state change
        if (asyncShowDoc != null && asyncShowDoc.state > 2) {
          scroller.zoomToFit();
        } else {
          final StateChangeListener listener = new StateChangeListener<Integer>() {
            // Guards against zooming twice when several state changes above 2 arrive before the
            // listener is removed.
            private boolean posted;
            {
              posted = false;
            }
            @Override
            public final void stateChanged(StateChangeEvent<Integer> event) {
              if (!posted && (event.getNewState() > 2)) {
                slides.post(new Runnable() {
                  @Override
                  public final void run() {
                    scroller.zoomToFit();
                  }
                });
                posted = true;
                final StateChangeListener self = this;
                // Removal is posted, not done at once, so the listener list is not changed while
                // it is being notified.
                slides.post(new Runnable() {
                  @Override
                  public final void run() {
                    core.removeDocumentStateChangeListener(self);
                  }
                });
              }
            }
          };
          core.addDocumentStateChangeListener(listener);
        }
        // Posted to run after the zoom so the scroll to the active slide uses the final layout.
        slides.post(new Runnable() {
          @Override
          public final void run() {
            Rect rect = new Rect();
            slides.getDrawableBounds(core.activeSlideIndex, rect);
            scroller.scrollTo(rect.left, rect.top);
            slides.post(new Runnable() {
              @Override
              public final void run() {
                // replace the OnVisibleIndexChangeListener with one that does nothing
                slides.setOnVisibleChangeListener(new DrawableFlowView.OnVisibleIndexChangeListener() {
                  @Override
                  public final void onFirstVisibleIndexChange(int new_index,
                      boolean visible) {
                  }
                });
              }
            });
          }
        });
      }
    });

    return scroller;
  } // End initSlidesView()
  
}
