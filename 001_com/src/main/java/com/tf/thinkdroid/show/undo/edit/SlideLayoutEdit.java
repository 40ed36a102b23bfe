package com.tf.thinkdroid.show.undo.edit;

import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.SUndoableEdit;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * This edit will save a slide layout id change.
 */
public final class SlideLayoutEdit extends SUndoableEdit {

  // /////////////////////////////////////////////////////////////////////////
  //
  // Internal data
  //
  // /////////////////////////////////////////////////////////////////////////

  /**
   * After change layout, the layout id will be stored.
   */
  private int newLayoutId;

  /**
   * Before change layout, the layout id will be stored.
   */
  private int oldLayoutId;

  /**
   * To know which slide will be changed...
   */
  private Slide slide;

  /**
   * @param activity - EditorActivity
   * @param slide - slide to be changed
   * @param oldLayoutId - old slide layout
   * @param newLayoutId - new slide layout
   */
  public SlideLayoutEdit(ShowEditorActivity activity, Slide slide, int oldLayoutId, int newLayoutId) {
    super(activity);
    this.slide = slide;
    this.oldLayoutId = oldLayoutId;
    this.newLayoutId = newLayoutId;
  } // End SlideLayoutEdit()

  // ///////////////////////////////////////////////////////////////////////////
  //
  // UndoableEdit Overriding Methods
  //
  // ///////////////////////////////////////////////////////////////////////////
  
  /**
   * Remove the member...
   */
  @Override
  public final void die() {
    super.die();
    // Drops the slide reference so a dead edit does not keep the slide alive; redo or undo after
    // die would throw a NullPointerException.
    slide = null;
  } // End die()

  /**
   * Redo the SlideLayout change.
   * 
   * @see javax.swing.undo.UndoableEdit#redo()
   */
  @Override
  public final void redo() throws CannotRedoException {
    super.redo();
    slide.setMasterId(newLayoutId);

    resolveTextStyles();
  } // End redo()

  /**
   * Undo the SlideLayout change.
   * 
   * @see javax.swing.undo.UndoableEdit#undo()
   */
  @Override
  public final void undo() throws CannotUndoException {
    super.undo();
    // Undo restores the layout id and re-resolves text styles against the old layout as redo does.
    slide.setMasterId(oldLayoutId);
    resolveTextStyles();
  } // End undo()

  private void resolveTextStyles() {
    // Restyling placeholder text below would otherwise post text undo edits into the middle of
    // this one.
    activity.getUndoSupport().isTextUndoProcessing = true;

    IShapeList shapes = slide.getShapeList();
    for (int i = 0; i < shapes.size(); i++) {
      IShape shape = shapes.get(i);
      // Each shape takes its text style from the matching placeholder in the current layout; shapes
      // without a match fall back to the document-wide style.
      IShape srcPl = PlaceholderUtil.findPlaceholderShape(getShowDocument().getLayout(slide), shape);
      if (srcPl != null) {
        TextDocumentUtilities.setResolverStyle(shape, TextDocumentUtilities.getTextDoc(srcPl), null);
      } else {
        TextDocumentUtilities.setResolverStyle(shape, getShowDocument(), null);
      }
    }
    activity.getUndoSupport().isTextUndoProcessing = false;

    updateFocus();
  }

  
  // /////////////////////////////////////////////////////////////////////////
  //
  // Internal helper methods
  //
  // /////////////////////////////////////////////////////////////////////////
  
  /**
   * Focus updating after the layout change.
   */
  private void updateFocus() {
    // Shows the changed slide: another slide is navigated to, while on the active slide the
    // selection is cleared so the new layout is visible.
    if (slide != activity.getCore().getActiveSlide()) { // if is other slide, move active slide.
      activity.getCore().gotoSlide(slide.getDocument().getSlide(slide));
    } else {
      // if is active slide, remove active shape to show the effect...
      activity.getCore().setActiveShapeId(-1L, true);
    }
  } // End updateFocus()

}
