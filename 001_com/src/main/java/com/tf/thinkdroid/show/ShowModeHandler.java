/*
 * Tracks whether the slide editor is in view, edit, limited or DRM read-only mode, and whether
 * inline text editing is on, and keeps the action bar, keyboard control and slide views in step
 * with both. setMode reshapes the activity's UI for each mode. setTextEditMode builds or tears
 * down an EditorRootView overlay placed over the selected shape or table cell, sized from the text
 * box bounds, the margins and the current zoom. The update methods read the active shape, its text
 * document and the undo support, then enable, select or hide action bar items; the private
 * updateToolbarState runs only in edit mode. As a DocumentChangeListener it refreshes the save and
 * undo/redo buttons on each change, and as an IActionStateUpdater it answers per-action and
 * per-type state events.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowUtil;
import com.tf.thinkdroid.common.app.ActionStateEvent;
import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.drawing.util.TypeConverter;
import com.tf.thinkdroid.show.action.ShowAction;
import com.tf.thinkdroid.show.action.ShowTextUtils;
import com.tf.thinkdroid.show.common.widget.DrawableSlideView;
import com.tf.thinkdroid.show.common.widget.DrawableSlidesView;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;
import com.tf.thinkdroid.show.table.TableCellTracker;
import com.tf.thinkdroid.show.text.EditTextDialog;
import com.tf.thinkdroid.show.text.EditTextInline;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.InputContextResolver;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.text.TextUtilities;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.widget.CellInfo;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;
import com.tf.thinkdroid.show.widget.SlideShowControls;
import com.tf.thinkdroid.show.widget.SlideView;
import com.tf.thinkdroid.show.widget.adapter.ShowDrawableAdapter;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * This handles various mode of slide editor
 * - view mode
 * - limit mode
 * - edit mode
 * - DRM read-only mode
 */
public class ShowModeHandler implements IActionStateUpdater, DocumentChangeListener {
  /**
   * The four mode codes are the cases of setMode's switch; any other value matches no case and
   * leaves the mode unchanged.
   */
  public static final int MODE_VIEW = 0;
  public static final int MODE_EDIT = 1;
  public static final int MODE_LIMITED = 2;
  public static final int MODE_DRM_READ_ONLY = 3;
  /**
   * Placeholder font size string. updateTextToolbarState and updateFontSizeActionState use the
   * same literal "-" to mean there is no single size, and that value leaves both size-step buttons
   * enabled.
   */
  public static final String ABNORMAL_STRING = "-"; 
  
  /**
   * Owning activity; every UI change and every lookup of the core, the active shape and the action
   * bar goes through it.
   */
  private final ShowEditorActivity activity;
  
  /**
   * Current mode code, MODE_VIEW from construction; changed only in setMode and only when the
   * requested code differs.
   */
  private int mode;

  /**
   * True while inline text editing is on; flipped only by setTextEditMode, which ignores calls
   * that would not change it.
   */
  private boolean textEditMode = false;
  
  /**
   * Shape that was active when text editing started; leaving text editing uses it to find the
   * slide to refresh, and nothing here clears it afterwards.
   */
  private IShape editShape = null;
  
  /**
   * Stored and returned as given; no other method in this class reads it.
   */
  private EditTextDialog mCurrentEditTextDialog;
  
  /**
   * Created lazily by getEditTextInline and then reused; its mRootView and ll fields hold the
   * overlay that setTextEditMode builds and removes.
   */
  private EditTextInline editTextInline;
  
  /**
   * Gives the shape a fresh client text box, whose paragraphs are centre-aligned and whose
   * document is linked back to the shape, plus a new text format whose font rotation follows the
   * shape's rotation. Returns the new box so callers can reach its document.
   */
  public static final ShowClientTextbox addBlankTextBox(IShape shape, ShowDoc doc) {
    final ShowClientTextbox textBox = createBlankTextBox(doc, shape);

    // The shape receives a new TextFormat object rather than changes to its current one.
    final TextFormat textFormat = createDefaultTextFormat(shape.getRotation());
    shape.setClientTextbox(textBox);
    shape.setTextFormat(textFormat);

    return textBox;  
  }
  
  public static final DefaultStyledDocument addBlankTextDocToActiveShape(
      ShowEditorActivity activity) {
    // Requires an active shape. Used when text editing or the text toolbar finds no document on a
    // shape that can hold text.
    final Show core = activity.getCore();
    final ShowDoc doc = core.getDocumentController().asyncShowDoc.doc;
    
    final IShape activeShape = activity.getActiveShape();
    DefaultStyledDocument styledDoc = addBlankTextBox(activeShape, doc).getDoc();
    // The new document gets the undo support's text listener, so edits typed into it reach the
    // same undo support that updateUndoSupportState reads.
    styledDoc.addUndoableEditListener(activity.getUndoSupport().textUndoListener);
    return styledDoc;    
  }
  
  /**
   * Creates a blank text box with center align. 
   */
  private static final ShowClientTextbox createBlankTextBox(ShowDoc doc, IShape shape) {
    // Alignment is applied over the range 0 to the document length with replace set to false, so
    // it merges into any existing paragraph attributes. setShapeObject links the document back to
    // the shape, which setTextEditMode later reads through getShapeObject to choose between the
    // table and shape branches.
    DefaultStyledDocument textDoc = ShowUtil.createTextDoc(doc, true);

    SimpleAttributeSet paraAttr = new SimpleAttributeSet();
    // 1 is the center alignment
    ShowStyleConstants.setAlignment(paraAttr, 1);
    textDoc.setParagraphAttributes(0, textDoc.getLength(), paraAttr, false);
    textDoc.setShapeObject(shape);
    return new ShowClientTextbox(textDoc);
  }
  
  /**
   * Returns TextFormat with respect to the specified rotation.
   * 
   * @param dLineRotation rotation in degree.
   */
  private static final TextFormat createDefaultTextFormat(double dLineRotation) {
    // Wrap mode and anchor type are fixed codes. Font rotation is set only for a non-zero
    // rotation: adding 45 and dividing by 90 rounds to the nearest quarter turn, and that count is
    // subtracted from 4. 90 gives (90+45)/90 = 1 and (4-1)%4 = 3; 180 gives 2; 270 gives 1; 30
    // gives 0. Any rotation from 0 to 359 yields a value from 0 to 3.
    TextFormat textFormat = new TextFormat();
    textFormat.setWrapMode(2);
    textFormat.setAnchorType(1);

    // Integer division truncates toward zero, so a small negative rotation such as -30 gives
    // (-30+45)/90 = 0 and then (4-0)%4 = 0.
    if (dLineRotation != 0) {
      int value = (4 - ((int) dLineRotation + 45) / 90) % 4;
      textFormat.setFontRotation(value);
    }
    return textFormat;
  }
  
  /**
   * Returns the text document being edited or about to be edited: for a table, the selected cell's
   * document; for any other shape, its client text box's document. Returns null when there is no
   * active shape, no selected cell or no client text box. It never creates a document.
   */
  public static DefaultStyledDocument getCurrentTextDocument(ShowEditorActivity activity) {
    DefaultStyledDocument doc = null;
    IShape shape = activity.getActiveShape();
    if (shape != null) {
      if (shape instanceof ShowTableShape) {
        // Table selection is read from the active slide view's tracker, which must be a
        // ShapeBoundsTracker carrying a TableCellTracker as extra data; otherwise the casts throw.
        ShapeBoundsTracker tracker = (ShapeBoundsTracker) activity.getActiveSlideView().getTracker();
        TableCellTracker cellTracker = (TableCellTracker) tracker.getExtraData();
        CellInfo info = cellTracker.getSelectedCellInfo();
        if (info != null) {
          doc = info.getSelectedCell().getTextBody().getDefaultStyledDocument();          
        }
      } else {
        // A non-table shape's client text box is cast to ShowClientTextbox; a null box gives a
        // null result.
        ShowClientTextbox clientTextBox = (ShowClientTextbox) shape.getClientTextbox(); 
        if (clientTextBox != null) {
          doc = clientTextBox.getDoc();
        }
      }
    }
    return doc;
  }
  
  /**
   * Package-private. The handler starts in view mode without running setMode, so constructing it
   * changes no UI.
   */
  ShowModeHandler(ShowEditorActivity activity) {
    super();
    this.activity = activity;
    mode = MODE_VIEW;
  }

  /**
   * Null when no inline editor exists yet or when its overlay has been torn down; getEditingShape
   * and the text toolbar methods use this to reach the live editor view.
   */
  public EditorRootView getRootView() {
    if (editTextInline != null) {
      return editTextInline.mRootView;
    }
    return null;
  }
  
  /**
   * gets an inline editor instance.
   */
  public EditTextInline getEditTextInline() {
    // Returns the same instance after the first call; creating it does not build the overlay.
    if(editTextInline == null) {
      editTextInline = new EditTextInline(activity);
    }
    return editTextInline;
  }

  public EditTextDialog getCurrentEditTextDialog() {
    return mCurrentEditTextDialog;
  }

  public void setCurrentEditTextDialog(EditTextDialog mCurrentEditTextDialog) {
    this.mCurrentEditTextDialog = mCurrentEditTextDialog;
  }

  public IShape getEditShape() {
    return editShape;
  }
  
  /**
   * Only MODE_EDIT counts. Limited and DRM read-only modes return false, which makes the private
   * updateToolbarState return at once.
   */
  public boolean isEditMode() {
    return mode == MODE_EDIT;
  }

  public boolean isTextEditMode() {
    return textEditMode;
  }

  public int getMode() {
    return mode;
  }
  
  /**
   * set the mode, it can be called with :
   * <ul>
   * <li>MODE_EDIT</li>
   * <li>MODE_VIEW</li>
   * <li>MODE_LIMITED</li>
   * <li>MODE_DRM_READ_ONLY</li>
   * </ul>
   * @param mode
   */
  public void setMode(int mode) {
    // Calls with the current mode do nothing, so reloadUI and zoom changes run only on a real
    // switch. Each case stores the mode before touching the UI, so methods here that read it see
    // the new value; updateToolbarState in particular returns early unless isEditMode is already
    // true. View, limited and DRM modes clear the active shape with id -1 and hide the drawing
    // tracker, while edit mode alone shows it.
    if (this.mode != mode) {
      final ShowEditorActivity activity = this.activity;
      switch (mode) {
        case MODE_VIEW:
          this.mode = mode;
          // The active shape is cleared before reloadUI, so the reload happens with no selection;
          // zoomToFit then resets the view scale.
          activity.getCore().setActiveShapeId(-1, true);

          activity.hideDrawingTracker();
          activity.hideEditBar();
          activity.reloadUI();
          activity.getViewHandler().zoomToFit();
          break;
        case MODE_EDIT:
          this.mode = mode;
          activity.reloadUI();
          activity.showEditBar();
          activity.showDrawingTracker();
          // Save state is refreshed first, then the shape and text actions for whatever shape is
          // still active.
          updateToolbarSaveButtonState();
          updateToolbarState();
          break;
        case MODE_LIMITED:
          this.mode = mode;
          activity.getCore().setActiveShapeId(-1, true);
          activity.hideDrawingTracker();
          activity.reloadUI();
          activity.getViewHandler().zoomToFit();
          // Limited mode hides the editing actions, switches both slide adapters to limited mode
          // and hides the keyboard control, because updateSoftInputToolbarState hides it whenever
          // the mode is MODE_LIMITED.
          updateToolbarStateForLimitedMode();
          updateDrawableAdapterForLimitedMode();
          updateSoftInputToolbarState(false);
          break;
        // DRM read-only assigns this.mode like the other cases. It still shows the edit bar,
        // then disables the write actions.
        case MODE_DRM_READ_ONLY:
          this.mode = mode;
          activity.getCore().setActiveShapeId(-1, true);
          activity.hideDrawingTracker();
          activity.showEditBar();
          activity.reloadUI();
          activity.getViewHandler().zoomToFit();
          // Runs last, after the edit bar is shown and the UI reloaded, so its disabled states are
          // the final ones this switch sets.
          updateUIForDRMReadOnly();
          break;
      }
    }
  }

  /**
   * Unlike getEditShape, this reads the shape from the live editor's document, so it returns null
   * once the overlay is torn down.
   */
  public IShape getEditingShape() {
    IShape selectedShape = null;
    EditorRootView rootView = getRootView();
    if (rootView != null) {
      selectedShape = rootView.getDocument().getShapeObject();
    }
    return selectedShape;
  }

  /**
   * Leaves inline text editing with no document, cell or menu point; does nothing when editing is
   * already off.
   */
  public void resetEditMode() {
    setTextEditMode(false, null, null, null);
  }
  
  public void setTextEditMode(boolean isTextEditMode, DefaultStyledDocument doc,
      Point contextMenuPoint) {
    // Passes no cell info, so when the document belongs to a table no editor view is built; table
    // cell editing needs the four-argument form.
    setTextEditMode(isTextEditMode, doc, null, contextMenuPoint);
  }
  
  /**
   * set the inline text edit mode.
   */
  public void setTextEditMode(boolean isTextEditMode, DefaultStyledDocument doc,
      CellInfo info, Point contextMenuPoint) {
    // Acts only when the requested state differs from the current one. Entering requires an active
    // shape whose container is a Slide. It resolves a document, closes any previous editor view
    // and adds a full-size LinearLayout over show_ui_screen that holds a new EditorRootView, sized
    // to the text area and offset by the margins. Leaving hides the soft keyboard and removes both
    // views. When the slide view cannot be found on entry, the flag stays off and no view is
    // built.
    if (this.textEditMode != isTextEditMode) {
      if (isTextEditMode) {
        // editShape is captured here even if the slide view turns out to be missing.
        editShape = activity.getActiveShape();
        Show core = activity.getCore();
        Slide slide = (Slide)editShape.getContainer();
        int slideIndex = core.getDocumentController().asyncShowDoc.doc.getSlide(slide);
        SlideView activeSlideView = activity.getSlideView(slideIndex, true);

        if (activeSlideView != null) {
          // The flag is set before the document is resolved, so it stays on even when no document
          // is found or created and no editor view is built.
          this.textEditMode = isTextEditMode;

          // Document order: the caller's document, then the current one from
          // getCurrentTextDocument, then a new blank one for shapes that can hold text, which
          // alters the shape itself.
          DefaultStyledDocument styledDoc = doc;
          if (styledDoc == null) {
            styledDoc = getCurrentTextDocument(activity);
            if (styledDoc == null && ShapeTypeUtils.canHaveText(activity.getActiveShape())) {
              styledDoc = addBlankTextDocToActiveShape(activity);
            }
          }

          if (styledDoc != null) {
            final EditTextInline inlineEditor = getEditTextInline();
            // A previous editor view is closed before the field is overwritten by the new one.
            if (inlineEditor.mRootView != null) {
              inlineEditor.mRootView.close();
            }
            
            // The branch follows the document's linked shape, not the activity's active shape.
            IShape curShape = styledDoc.getShapeObject();
            if(curShape instanceof ShowTableShape){
              ShowTableShape tableShape = (ShowTableShape) curShape;
              // Without cell info or cell bounds no editor view is built for a table, though the
              // slide cache and toolbars are still refreshed below.
              if(info != null && info.getCellBounds() != null){
                Rectangle2D cellBounds = info.getCellBounds();
                
                // The overlay LinearLayout fills show_ui_screen; the editor view is later placed
                // inside it with left and top margins, so its position is measured from the
                // frame's origin.
                FrameLayout fl = (FrameLayout) inlineEditor.activity.findViewById(R.id.show_ui_screen);
                inlineEditor.ll = new LinearLayout(inlineEditor.activity);
                inlineEditor.ll.setBackgroundColor(3);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                fl.addView(inlineEditor.ll, linearLayoutParams);
                
                // Falls back to an empty rectangle when the bounds are not RectConvertible; the
                // text box bounds are then computed from that empty rectangle.
                java.awt.Rectangle viewRecToRender = new java.awt.Rectangle();
                IClientBounds temp = tableShape.getBounds();
                if (temp instanceof RectConvertible) {
                  viewRecToRender = ((RectConvertible) temp).toRectangle(tableShape);
                }
                
                // A new Rectangle copy is passed, so any change getTextBoxBounds makes to its
                // argument stays on the copy and leaves viewRecToRender as it was.
                Rectangle textboxRect = tableShape.getTextboxRect().getTextBoxBounds(
                    tableShape, new java.awt.Rectangle(viewRecToRender.x, viewRecToRender.y, viewRecToRender.width, viewRecToRender.height));
                
                TableCellProperties cellProp = info.getSelectedCell().getTableCellProperties();
                STCoordinate leftMargin = cellProp.getLeftMargin();
                STCoordinate rightMargin = cellProp.getRightMargin();
                STCoordinate topMargin = cellProp.getTopMargin();
                STCoordinate bottomMargin =  cellProp.getBottomMargin();

                Long left, top, right, bottom;

                // Cell margins are used only when all four are defined; if any one is missing, all
                // four come from the table shape's text format insets, so cell and shape margins
                // are never mixed.
                if (leftMargin != null && rightMargin != null && topMargin != null && bottomMargin != null) {
                  left = leftMargin.getValue();
                  top = topMargin.getValue();
                  right = rightMargin.getValue();
                  bottom = bottomMargin.getValue();
                } else {
                  Insets margin = tableShape.getTextFormat().getMargin();
                  left = (long) margin.left;
                  top = (long) margin.top;
                  right = (long) margin.right;
                  bottom = (long) margin.bottom;
                }
                
                // These hold sums of both sides, left plus right for the width and top plus bottom
                // for the height, in twips.
                float leftMaringTwip = left + right;
                float topMarginTwip = top + bottom;
                

                // Zoom is read once and used for both the editor view and its offsets, so both
                // match the zoom at entry.
                float zoom = inlineEditor.activity.getViewHandler().getZoom();
              
                // The height starts from the text box in twips, while the width starts from the
                // cell bounds, which are already in pixels, so only the margin sum is converted
                // there. Example: a cell 200 px wide with margins converting to 10 px gives an
                // editor 190 px wide.
                float viewHeight = ShowUtils.twipToPixel(textboxRect.height - topMarginTwip);
                float marginInPixel = ShowUtils.twipToPixel(leftMaringTwip);// width margin for both side
                
                // The editor gets unzoomed sizes and the zoom factor as separate arguments.
                inlineEditor.mRootView = new EditorRootView(inlineEditor.activity, styledDoc, (float)cellBounds.getWidth() - marginInPixel , viewHeight, zoom, inlineEditor);
                inlineEditor.mRootView.setBackgroundColor(3);
                inlineEditor.mRootView.loadChildren();
                
                // The left and top margins in pixels are added to the cell origin and the sum is
                // scaled by zoom, then the zoom-scaled padding is taken off y. With cell x 100, a
                // left margin converting to 5 px and zoom 2, x is (5 + 100) * 2 = 210.
                float leftDp = ShowUtils.twipToPixel(left.longValue());
                float topDp = ShowUtils.twipToPixel(top.longValue());
                float x =  (leftDp + (float)cellBounds.getX ()) * zoom;
                float y =  (topDp + (float)cellBounds.getY()) * zoom; 
                float padding = inlineEditor.activity.getResources().getDimension(R.dimen.show_edit_text_inline_padding) * zoom;
                y -= padding;
                
                LinearLayout.LayoutParams rootViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rootViewParams.setMargins( Math.round(x), Math.round(y), 0, 0);
                inlineEditor.mRootView.setLayoutParams(rootViewParams);
                inlineEditor.ll.addView(inlineEditor.mRootView);
                
                // Receives the menu point together with the same zoomed offsets used for the
                // layout margins.
                inlineEditor.startCaretAtRootView(contextMenuPoint, x, y);
                
                // Focus is requested after a delay instead of at once, presumably so the view has
                // been laid out and attached first. The runnable uses the view captured here, so
                // it does not depend on the field when it runs.
                final EditorRootView rootView = inlineEditor.mRootView;
                inlineEditor.activity.getHandler().postDelayed(new Runnable (){
                  @Override
                  public void run() {
                    rootView.getRootView().requestFocus();
                  }
                }, 500L);
                
                inlineEditor.showAndHidePopup(inlineEditor.mRootView);
              }
            }
            else{
              // Non-table shapes take the same overlay steps, but size the editor from the text
              // box and the shape's own insets and place it at the text anchor point.
              FrameLayout fl = (FrameLayout) inlineEditor.activity.findViewById(R.id.show_ui_screen);
  
              inlineEditor.ll = new LinearLayout(inlineEditor.activity);
              inlineEditor.ll.setBackgroundColor(3);
              LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
              fl.addView(inlineEditor.ll, linearLayoutParams);
  
              java.awt.Rectangle viewRecToRender = new java.awt.Rectangle();
              IClientBounds temp = curShape.getBounds();
              if (temp instanceof RectConvertible) {
                  viewRecToRender = ((RectConvertible) temp).toRectangle(curShape);
              }
              
              java.awt.Rectangle textboxRect = curShape.getTextboxRect().getTextBoxBounds(
                  curShape, new java.awt.Rectangle(viewRecToRender.x, viewRecToRender.y, viewRecToRender.width, viewRecToRender.height));
              
              // Insets are in twips; width and height subtract both side margins before
              // conversion. Example: a text box 2000 twips wide with 100 left and 100 right gives
              // twipToPixel(1800).
              TextFormat textFormat = curShape.getTextFormat();
              Insets inset = textFormat.getMargin();
              float leftMaringTwip = inset.left + inset.right;
              float topMarginTwip = inset.top + inset.bottom;
             
              float zoom = inlineEditor.activity.getViewHandler().getZoom(); 
              
              float widthDp = ShowUtils.twipToPixel(textboxRect.width - leftMaringTwip);
              float heightDp = ShowUtils.twipToPixel(textboxRect.height - topMarginTwip);
              
              inlineEditor.mRootView = new EditorRootView(inlineEditor.activity, styledDoc, widthDp, heightDp, zoom, inlineEditor);
              inlineEditor.mRootView.loadChildren();
  
                  
              // The anchor point is an offset inside the text area that ShowTextUtils derives from
              // the editor view, the text format and the text area size; it is added to the text
              // box origin before zooming.
              float[] position = ShowTextUtils.getTextAnchorPoint(inlineEditor.mRootView, textFormat, widthDp, heightDp);
              
              // Unzoomed pixels are summed first and then scaled, so zoom applies to both the text
              // box origin and the anchor offset.
              float x = (ShowUtils.twipToPixel(textboxRect.x) + position[0]) * zoom;
              float y = (ShowUtils.twipToPixel(textboxRect.y) + position[1]) * zoom;
              
              float padding = inlineEditor.activity.getResources().getDimension(R.dimen.show_edit_text_inline_padding) * zoom;
              y -= padding;
              
              LinearLayout.LayoutParams rootViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              rootViewParams.setMargins( Math.round(x) , Math.round(y), 0, 0);
              inlineEditor.ll.addView(inlineEditor.mRootView, rootViewParams);
  
              // The view is captured in a final local so the delayed focus request uses this view
              // and not whatever the field holds later.
              final EditorRootView rootView = inlineEditor.mRootView;
              inlineEditor.startCaretAtRootView(contextMenuPoint, x, y);
  
              inlineEditor.activity.getHandler().postDelayed(new Runnable (){
                @Override
                public void run() {
                  rootView.getRootView().requestFocus();
                }
              }, 500L);
              inlineEditor.showAndHidePopup(inlineEditor.mRootView);
            } 
            // Runs for any resolved document, including a table without cell info where no editor
            // view was built.
            activeSlideView.invalidateCache();
            updateSoftInputToolbarState(true);
            updateToolbarState();
          }
          // Runs whenever the slide view was found, even when no document was resolved.
          activity.invalidateActiveSlide();
        }
      } else {
        // The flag is cleared before any tear-down, so it is off even when the slide view or the
        // editor view is missing below.
        this.textEditMode = isTextEditMode;
        
        Show core = activity.getCore();
        // The slide comes from editShape, recorded on entry, not from the current active shape,
        // which may have changed since.
        Slide slide = (Slide)editShape.getContainer();
        int slideIndex = core.getDocumentController().asyncShowDoc.doc.getSlide(slide);
        SlideView activeSlideView = activity.getSlideView(slideIndex, true);
        
        if (activeSlideView != null) {
          activeSlideView.invalidateCache();  
          
          final EditTextInline tempInline = getEditTextInline();
          // Tear-down runs only when both the editor view and its container exist. Both fields are
          // set to null, so getRootView then returns null and a later entry builds a fresh
          // overlay.
          if (tempInline.mRootView != null && tempInline.ll != null) {
            InputMethodManager ime_mgr = (InputMethodManager) tempInline.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
            // Hiding the soft keyboard needs the editor's window token, so it comes before the
            // view is closed and removed.
            ime_mgr.hideSoftInputFromWindow(tempInline.mRootView.getWindowToken(), 0);
            tempInline.showAndHidePopup(tempInline.mRootView);
            tempInline.mRootView.close();
            tempInline.mRootView.setVisibility(View.GONE);
            tempInline.ll.removeView(tempInline.mRootView);
            tempInline.mRootView = null;
            
              FrameLayout fl = (FrameLayout) tempInline.activity.findViewById(R.id.show_ui_screen);
              tempInline.ll.setVisibility(View.GONE);
              fl.removeView(tempInline.ll);
              tempInline.ll = null;
              FrameLayout flScroller = (FrameLayout) tempInline.activity.findViewById(R.id.show_ui_screen_scroller);
              
              // Scroll the slide back to the top when fit to zoom
              if(tempInline.activity.getViewHandler().isFitZoom() && flScroller.getScrollY() != 0){
                flScroller.scrollTo(0, 0);
              }
          }
          
          // The keyboard control is disabled and the toolbars recomputed now that isTextEditMode
          // returns false.
          updateSoftInputToolbarState(false);
          updateToolbarState();
          
          // refreshing the slide when document has been modified.
          if (activity.isDocumentModified()) {
            // The range covers just the edited slide, passing the same index as first and last.
            activity.updateSlidesView(slideIndex, slideIndex);
          }
          ContextMenuHandler contextMenuHandler = activity.getContextMenuHandler();
          if (contextMenuHandler != null) {
            // Closes any open context menu once the editor view is gone.
            contextMenuHandler.dismissCurrentContextMenu();
          }
        }
      }
    }
  }

  /**
   * Each document change refreshes the save button and the undo/redo buttons, invalidating the
   * action bar for the latter.
   */
  @Override
  public void documentChanged(DocumentChangeEvent event) {
    updateToolbarSaveButtonState();
    updateUndoSupportState(activity.getActionbarManager(), true);
  }
  
  /**
   * A new file with a loaded document always allows saving. Otherwise saving needs a completed
   * document load, its modified flag and a true result from getDrmRestriction for write
   * permission.
   */
  public void updateToolbarSaveButtonState() {
    ShowEditorActivity activity = this.activity;
    final IActionbarManager mgr = activity.getActionbarManager();
    if (mgr != null) {
      //If document is new then enable save button
      if (activity.getCore() != null && activity.getCore().getDocumentController().asyncShowDoc != null
          && activity.getCore().getDocumentController().asyncShowDoc.doc != null && activity.getDocumentContext().isNewFile()) {
        mgr.setEnabled(R.id.show_action_save, true);
      } else {
      // Enable/disable save button based on document modification.
      boolean isModified = false;
      
      if (activity.getCore() != null) {
        AsyncShowDoc doc = activity.getCore().getDocumentController().asyncShowDoc;
        // isComplete must hold as well as modified, so saving stays disabled while the document is
        // still loading.
        isModified = (doc != null && doc.isComplete() && doc.modified);
      }
      
      // The && short-circuits: getDrmRestriction is called only when isModified is true, which
      // already required a non-null document.
      mgr.setEnabled(R.id.show_action_save,
          isModified && activity.getCore().getDocumentController().asyncShowDoc.getDrmRestriction("drm_write_permission", true));
      }
    }
  }
  
  /**
   * The public form also invalidates the action bar so the new states are drawn; the private form
   * only sets them.
   */
  public void updateToolbarState() {
    updateToolbarState(activity.getActiveShape());
    if (activity.getActionbarManager() != null) {
      activity.getActionbarManager().invalidate();    
    }
  }
  
  private void updateToolbarState(IShape activeShape) {
   
    // All toolbar state here applies only in edit mode; in other modes the call returns at once
    // and the items keep the states setMode gave them.
    if (!isEditMode() || activity == null) {
      return;
    }
    ShowEditorActivity activity = this.activity;
    IActionbarManager actionbarManager = activity.getActionbarManager();
    if (actionbarManager == null) {
      return;
    }

    Show core = activity.getCore();
    boolean opened;
    AsyncShowDoc showDoc = null;
    if (core != null) {
      showDoc = core.getDocumentController().asyncShowDoc;
    }
    // hasContainer depends only on whether the activity has an active slide, not on the document
    // state.
    Slide activeSlide = activity.getActiveSlide();

    // opened means the document finished loading; canEditShape adds text support to
    // hasActiveShape; canFormatShape excludes drawing containers and tables; isClearable ends up
    // equal to isShape.
    opened = showDoc != null && showDoc.isComplete();
    boolean hasContainer = activeSlide != null;
    boolean hasActiveShape = opened && activeShape != null;
    boolean isTableShape = activeShape instanceof ShowTableShape;
    boolean isShape = activeShape != null;
    boolean canEditSlide = opened && hasContainer;
    boolean canEditShape = hasActiveShape && ShapeTypeUtils.canHaveText(activeShape);
    boolean canFormatShape = isShape && !(activeShape instanceof IDrawingContainer) && !isTableShape;
    boolean isClearable = false;
    if (isShape) {
      isClearable = true;
    }
    // Undo/redo and clipboard states are set first without invalidation, since the public
    // updateToolbarState invalidates once at the end.
    updateUndoSupportState(actionbarManager, false);
    updateEditTextActionState(actionbarManager, false);
      
    // A selected table always enables the edit-text action; other shapes need a loaded document
    // and canFormatShape.
    actionbarManager.setEnabled(R.id.show_action_edit_text, (isShape && isTableShape) || (opened && canFormatShape));

    boolean isCellSelected = false;
    
    // isCellSelected stays false for non-table shapes; for tables it reads the tracker in the same
    // way as getCurrentTextDocument.
    if(isTableShape){
      ShapeBoundsTracker tracker = (ShapeBoundsTracker) activity.getActiveSlideView().getTracker();

      TableCellTracker cTracker = (TableCellTracker) tracker.getExtraData();
      CellInfo cellInfo = cTracker.getSelectedCellInfo();
      
      isCellSelected = cellInfo != null;
    }
    // During text editing, shape insertion and the matching format action are disabled;
    // delete-shape and the format menus' visibility are left as they were.
    if (isTextEditMode()) {
      actionbarManager.setEnabled(R.id.show_action_insert_shape, false);
      if (isShape && isTableShape) {
        actionbarManager.setEnabled(R.id.show_action_format_shape_table, false);  
      } else {
        actionbarManager.setEnabled(R.id.show_action_format_shape, false);
      }      
    } else {
      actionbarManager.setEnabled(R.id.show_action_insert_shape, canEditSlide && !isCellSelected);
      // Delete-shape is updated only when there is an active slide; otherwise it keeps its
      // previous state.
      if (canEditSlide) {
        actionbarManager.setEnabled(R.id.show_action_delete_shape, opened && isClearable);  
      }
      
      // One of the two format menus is visible: the table one for tables, the shape one otherwise.
      // A selected cell disables table formatting and shape insertion.
      if (isShape && isTableShape) {
        actionbarManager.setItemVisibility(R.id.show_action_format_shape, View.INVISIBLE);
        actionbarManager.setItemVisibility(R.id.show_action_format_shape_table, View.VISIBLE);
        actionbarManager.setEnabled(R.id.show_action_format_shape_table, canEditSlide && !isCellSelected);  
      } else {
        actionbarManager.setItemVisibility(R.id.show_action_format_shape, View.VISIBLE);
        actionbarManager.setItemVisibility(R.id.show_action_format_shape_table, View.INVISIBLE);
        actionbarManager.setEnabled(R.id.show_action_format_shape, opened && isShape);
        
        if (opened && isShape) {
          // isShape is already true here, so canFill and canStroke come down to the ShapeTypeUtils
          // checks; updateShapeActionState at the end sets these items again.
          boolean canFill = isShape && ShapeTypeUtils.canHaveFill(activeShape);
          boolean canStroke = isShape && ShapeTypeUtils.canHaveStroke(activeShape);
          actionbarManager.setEnabled(R.id.show_action_format_shape_fill_color, canFill);
          actionbarManager.setEnabled(R.id.show_action_format_shape_line_color, canStroke);
          actionbarManager.setEnabled(R.id.show_action_format_shape_line_width, canStroke);
          actionbarManager.setEnabled(R.id.show_action_format_shape_line_dash, canStroke);
        }
      }
    }
    
    // Slide actions need only a loaded document; those acting on a slide also need an active
    // slide. Slideshow is touched only when the activity has that action.
    actionbarManager.setEnabled(R.id.show_action_format_slide, opened);
    actionbarManager.setEnabled(R.id.show_action_insert_slide, opened);  
    actionbarManager.setEnabled(R.id.show_action_delete_slide, opened && hasContainer);
    actionbarManager.setEnabled(R.id.show_action_format_slide_layout, opened && hasContainer);
    actionbarManager.setEnabled(R.id.show_action_format_slide_background, opened && hasContainer);
    if (activity.getAction(R.id.show_action_slideshow) != null) {
      actionbarManager.setEnabled(R.id.show_action_slideshow, hasContainer);
    }

    //set the edit_text_action state.. 
    boolean enable = canEditShape;
    
    //get the styled document from the shape...
    DefaultStyledDocument styleDoc = ShowTextUtils.getDocument(activeShape);
    
    // Format-text ends enabled only when the shape can hold text in a loaded document, has a
    // document, and, for a table, has a selected cell.
    if(isTableShape && !isCellSelected){
      enable = false;
    }
    else if(styleDoc == null){
      enable = false;
    }    
    
    // A non-empty document shows the edit label; no document or an empty one shows the add label.
    // Tables skip this because canFormatShape is false for them.
    if (canFormatShape) {
      if (styleDoc != null && (styleDoc == null || styleDoc.getLength() > 0)) {
        actionbarManager.setTitle(R.id.show_action_edit_text, activity.getResources().getString(R.string.show_label_edit_text));
      } else {
        actionbarManager.setTitle(R.id.show_action_edit_text, activity.getResources().getString(R.string.show_label_add_text));
      }
   }
    // When enable is false only the parent item is disabled and the individual text items keep
    // their states; when true every text item is enabled and then set from the text under the
    // caret or selection.
    actionbarManager.setEnabled(R.id.show_action_format_text, enable);
    if (enable) {
      actionbarManager.setEnabled(R.id.show_action_format_text_font_size, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_font_color, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_align_left, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_align_right, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_align_center, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_align_justify, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_font_bigger, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_font_smaller, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_font_bold, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_font_italic, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_font_sub, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_font_super, enable);
      actionbarManager.setEnabled(R.id.show_action_format_text_font_bullet, enable);
      updateTextToolbarState(actionbarManager, false);
    }
    
    updateShapeActionState(actionbarManager, activeShape, isShape);

    // The background colour stays 0 unless the slide background defines a fill and is filled;
    // TypeConverter combines colour and opacity into the selected value.
    Integer color = 0;
    if (hasContainer) {
      IShape background = activeSlide.getBackground();
      if (background.isDefined(IShape.FILL_FORMAT) && background.getFillFormat().isFilled()) {
        FillFormat fill = background.getFillFormat();
        color = TypeConverter.convert(fill.getColor(), fill.getOpacity(), background);
      }
    }
    
    actionbarManager.setSelected(R.id.show_action_format_slide_background, color);
  }

  /**
   * Applies one action's reported change: the edit-mode switch takes a String, colour actions take
   * an Integer, alignment actions end selected, copy needs no state, and any other action is
   * toggled if the manager tracks a selection for it. Returns false only for actions with no
   * selection state. Undo and redo are refreshed after every event.
   */
  @Override
  public boolean updateActionState(IActionbarManager actionbarManager, ActionStateEvent event) {
    int actionId = event.actionID;
    Object newValue = event.newValue;
    boolean handled;
    if (actionId == R.id.show_action_switch_edit_mode) {
      actionbarManager.setSelected(actionId, (String) newValue);
      handled = true;
    } else if (actionId == R.id.show_action_format_shape_fill_color
        || actionId == R.id.show_action_format_text_font_color
        || actionId == R.id.show_action_format_slide_background) {
      actionbarManager.setSelected(actionId, (Integer) newValue);
      handled = true;
    } else if (actionId == R.id.show_action_format_text_align_center
        || actionId == R.id.show_action_format_text_align_justify
        || actionId == R.id.show_action_format_text_align_left
        || actionId == R.id.show_action_format_text_align_right) {
      // An already selected alignment item is cleared and then set again, so it ends selected
      // either way; the other alignment items are not cleared here.
      Boolean selected = actionbarManager.isSelected(actionId);
      if (selected != null && selected) {
        actionbarManager.setSelected(actionId, false);
      }
      actionbarManager.setSelected(actionId, true);
      handled = true;
    } else if (actionId == R.id.show_action_edit_text_copy) {
      handled = true;
    } else {
      // toggle the selection state of the action
      Boolean selected = actionbarManager.isSelected(actionId);
      // A null from isSelected means the item has no selection state, so the event is left
      // unhandled.
      if (selected == null) {
        handled = false;
      } else {
        actionbarManager.setSelected(actionId, !selected);
        handled = true;
      }
    }
    updateUndoSupportState(actionbarManager, false);
    return handled;
  }

  /**
   * Handles events for a whole action type: font size and shape style report handled, while
   * slide-show navigation and font style update their controls but still return false.
   */
  @Override
  public boolean updateActionTypeState(IActionbarManager actionbarManager, ActionStateEvent event) {
    String actionType = event.actionType;
    Object newValue = event.newValue;
    boolean handled;
    switch (ShowAction.ShowActionType.toString(actionType)) {
      case FONT_SIZE:
        updateFontSizeActionState(actionbarManager, (String) newValue);
        handled = true;
        break;
      case SHAPE_STYLE:
        updateShapeActionState(actionbarManager, activity.getActiveShape(), true);
        handled = true;
        break;
      case SLIDE_SHOW_NAVIGATION: {
        SlideShowControls slideShowControls = activity.getSlideShowControls();
        Show core = activity.getCore();
        // Previous is enabled unless the first visible slide is shown, next unless the last one
        // is, and the note button only when notes exist.
        slideShowControls.setButtonEnabled(slideShowControls.getPrevButton(), !core.isFirstVisibleSlide());
        slideShowControls.setButtonEnabled(slideShowControls.getNextButton(), !core.isLastVisibleSlide());
        slideShowControls.setButtonEnabled(slideShowControls.getNoteButton(), core.isNoteExist());
        handled = false;
        break;
      }
      case FONT_STYLE:
        updateTextStyleActionState(actionbarManager, true);
        handled = false;
        break;
      default:
        handled = false;
        break;
    }
    updateUndoSupportState(actionbarManager, false);
    return handled;
  }
  
  /**
   * Update the editTextAction enable/disable state
   * @param actionbarManager
   * @param invalidate
   */
  public void updateEditTextActionState(IActionbarManager actionbarManager, boolean invalidate){
    
    // Clipboard and bullet items follow the text edit flag. Indent buttons are disabled for title
    // placeholders and outside text editing; otherwise their states come from the paragraph levels
    // in the selection. When text editing is on but there is no editor view or document, the
    // method returns before setting the indent buttons and before invalidating.
    boolean textEditMode = isTextEditMode();

    //Enable clipboard and bullet buttons if textEditMode is on
    actionbarManager.setEnabled(R.id.show_action_edit_text_clipboard, textEditMode);
    actionbarManager.setEnabled(R.id.show_action_edit_text_paragraph_bullet, textEditMode);

    boolean canChangeOutline = PlaceholderUtil.isTitlePlaceholder(activity.getCore().getActiveShape());
    boolean canDecreaseIndent = !canChangeOutline && textEditMode;
    boolean canIncreaseIndent = canDecreaseIndent;
    
    if(textEditMode){
      EditorRootView rootView = getRootView();
      if(rootView == null){
        return;
      }
      Range range = rootView.getSelection().current();
      // Looked up through getCurrentTextDocument, so for a table it is the selected cell's
      // document.
      DefaultStyledDocument doc = getCurrentTextDocument(activity);
      if(doc == null){
        return;
      }
      // Font state is read over the selection's start and end offsets.
      ShowFontState showFontState = new ShowFontState(doc, range.getStartOffset(), range.getEndOffset());
      actionbarManager.setSelected(R.id.show_action_edit_text_paragraph_bullet, showFontState.isBullet());
      
      if(!canChangeOutline){
        canIncreaseIndent = showFontState.increaseLevelable();
        canDecreaseIndent = showFontState.decreaseLevelable();
      }
      
      //enable copy and cut if selection is true
      boolean selectionBoolean = range.isSelection();
      // Copy and cut need a real selection; a bare caret disables both.
      actionbarManager.setEnabled(R.id.show_action_edit_text_copy, selectionBoolean); 
      actionbarManager.setEnabled(R.id.show_action_edit_text_cut, selectionBoolean);
      
      //enable the paste only if the text is available on clipboard. 
      ClipboardManager clippBoardManager = (ClipboardManager) rootView.getContext().getSystemService(
          Context.CLIPBOARD_SERVICE);
      // Paste is enabled whenever the clipboard manager reports text.
      boolean pasteable = clippBoardManager.hasText();
      actionbarManager.setEnabled(R.id.show_action_edit_text_paste, pasteable);
    }
   
    //enable the indent buttons based on whether range increase level or decrease level
    actionbarManager.setEnabled(R.id.show_action_edit_text_paragraph_increase_indent, canIncreaseIndent);
    actionbarManager.setEnabled(R.id.show_action_edit_text_paragraph_decrease_indent, canDecreaseIndent);
  
    if (invalidate) {
      actionbarManager.invalidate();
    }
  } 

 
  /**
   * Updates the selected font size and enables the bigger/smaller buttons
   * according to the size limits.
   * @param actionbarManager
   * @param fontSize
   */
  public void updateFontSizeActionState(IActionbarManager actionbarManager, String fontSize) {
    
    // Does nothing unless the font size item is enabled; a null answer counts as disabled.
    Boolean checkEnabled =  actionbarManager.isEnabled(R.id.show_action_format_text_font_size);
    if(checkEnabled == null || !checkEnabled){
      return;
    }
    actionbarManager.setSelected(R.id.show_action_format_text_font_size, fontSize);
    
    Boolean enableFD = true;
    Boolean enableFI = true;
    
    // fontSize must be "-" or a decimal integer, since Integer.valueOf throws otherwise. "-"
    // enables both buttons; 320 or more disables bigger; 1 or less disables smaller. Examples:
    // "12" enables both, "320" leaves only smaller, "1" leaves only bigger.
    if(!fontSize.equals("-")){
      if(Integer.valueOf(fontSize) >= 320){
        enableFD = true;
        enableFI = false;
      }else if(Integer.valueOf(fontSize) <= 1){
        enableFD = false;
        enableFI = true;
      }else{
        enableFD = true;
        enableFI = true;
      }
    }

    actionbarManager.setEnabled(R.id.show_action_format_text_font_bigger, enableFI);
    actionbarManager.setEnabled(R.id.show_action_format_text_font_smaller, enableFD);
  }
  
  
  /**
   * Sets bold, italic, subscript and superscript from the core's active shape document. Outside
   * text editing the whole document is read, in text editing the selection. A caret with no
   * selection takes the editor's input attributes through InputContextResolver instead. With no
   * document all four stay false.
   */
  private void updateTextStyleActionState(IActionbarManager actionbarManager, boolean isInvalidate){
    DefaultStyledDocument doc = ShowTextUtils.getDocument(activity.getCore().getActiveShape());
    boolean bold = false;
    boolean subscript = false;
    boolean superscript = false;
    boolean italic = false;

    final EditorRootView rootView = getRootView();
    if (doc != null) {
      int startOffset = 0;
      int endOffset = doc.getLength();
      
      if (isTextEditMode()) {
        startOffset = rootView.getSelectionStart();
        endOffset = rootView.getSelectionEnd();
      }
      
      // Input attributes are used only with a live editor view and a caret that has no selection.
      boolean useInputAttributes = (rootView != null && !rootView.getSelection().current().isSelection());      

      if (!useInputAttributes) {
        ShowFontState showFontState = new ShowFontState(doc, startOffset, endOffset);
        bold = showFontState.isBold();
        italic = showFontState.isItalic();
        subscript = showFontState.isSubscript();
        superscript = showFontState.isSuperscript();                
      } else {
        bold = InputContextResolver.isBold(rootView);
        italic = InputContextResolver.isItalic(rootView);
        subscript = InputContextResolver.isSubscript(rootView);
        superscript = InputContextResolver.isSuperscript(rootView);
      }
    }

    actionbarManager.setSelected(R.id.show_action_format_text_font_bold, bold);
    actionbarManager.setSelected(R.id.show_action_format_text_font_italic, italic);
    actionbarManager.setSelected(R.id.show_action_format_text_font_sub, subscript);
    actionbarManager.setSelected(R.id.show_action_format_text_font_super, superscript);      
    if (isInvalidate) {
      actionbarManager.invalidate();
    }
  }

  /**
   * Fills in every text formatting item for the active shape or the selected table cell. Returns
   * early with no action bar, an unfinished document or a table without a selected cell. Shapes
   * that cannot hold text get neutral values: no alignment, size "-", black, and nothing selected.
   */
  public void updateTextToolbarState(IActionbarManager actionbarManager, boolean isInvalidate) {
    if (actionbarManager == null) {
      return;
    }
    AsyncShowDoc showDoc = activity.getCore().getDocumentController().asyncShowDoc;
    IShape activeShape = activity.getCore().getActiveShape();
    if (!(showDoc != null && showDoc.isComplete())) {
      return;
    }

    DefaultStyledDocument doc;
    if (activeShape instanceof ShowTableShape) {
      ShapeBoundsTracker tracker = (ShapeBoundsTracker) activity.getActiveSlideView().getTracker();
      CellInfo cellInfo = ((TableCellTracker) tracker.getExtraData()).getSelectedCellInfo();
      if (cellInfo == null) {
        return;
      }
      doc = cellInfo.getSelectedCell().getTextBody().getDefaultStyledDocument();
    } else {
      doc = ShowTextUtils.getDocument(activeShape);
    }
    // canHaveText is taken before any blank document is created; it, together with a non-null
    // document, chooses the branch that reads real values.
    boolean canHaveText = activeShape != null && ShapeTypeUtils.canHaveText(activeShape);
    if (doc == null) {
      doc = getCurrentTextDocument(activity);
    }
    // This last fallback alters the shape by attaching a new blank text box with an undo listener,
    // so refreshing the toolbar can change the document.
    if (doc == null && ShapeTypeUtils.canHaveText(activity.getActiveShape())) {
      doc = addBlankTextDocToActiveShape(activity);
    }

    final EditorRootView rootView = getRootView();
    int textAlign;
    String fontSize;
    int fontColor;
    boolean bold = false;
    boolean subscript;
    boolean superscript;
    boolean italic;
    boolean bullet;

    if (canHaveText && doc != null) {
      int startOffset = 0;
      int endOffset = doc.getLength();
      boolean useInputAttributes = false;

      // In text editing the range is the selection; outside it the whole document is used.
      if (isTextEditMode()) {
        Range range = rootView.getSelection().current();
        int selectionStart = range.getStartOffset();
        int selectionEnd = range.getEndOffset();
        // Example: a caret inside a word widens the range to that word; when findWordStart and
        // findWordEnd give the same offset, the caret range and the input attributes are used
        // instead.
        if (rootView != null && !rootView.getSelection().current().isSelection()) {
          // a caret without selection uses the word around it
          startOffset = TextUtilities.findWordStart(doc, selectionStart);
          endOffset = TextUtilities.findWordEnd(doc, selectionEnd);
          if (startOffset == endOffset) {
            startOffset = selectionStart;
            endOffset = selectionEnd;
            useInputAttributes = true;
          }
        } else {
          startOffset = selectionStart;
          endOffset = selectionEnd;
        }
      }

      if (useInputAttributes) {
        // With input attributes, the colour comes from the pending typing attributes when defined
        // there, otherwise from the content at the caret; bullet and alignment come from the
        // content at the caret.
        fontSize = String.valueOf(InputContextResolver.getFontSize(rootView));

        AttributeSet inputKeypressAttributes = rootView.getInputAttributes();
        if (inputKeypressAttributes.isDefined(ShowStyleConstants.FontColorIndex)) {
          MSOColor msoColor = (MSOColor) inputKeypressAttributes.getAttribute(ShowStyleConstants.FontColorIndex);
          fontColor = msoColor.toRGBColor(activeShape).getRGB();
        } else {
          AttributeSet attributes = InputContextResolver.getInputContextContent(rootView).getAttributes();
          fontColor = TextDocumentUtilities.getTextColor(attributes, activeShape).getRGB();
        }
        bold = InputContextResolver.isBold(rootView);
        italic = InputContextResolver.isItalic(rootView);
        subscript = InputContextResolver.isSubscript(rootView);
        superscript = InputContextResolver.isSuperscript(rootView);

        AttributeSet paraAttr = InputContextResolver.getInputContextContent(rootView).getAttributes();
        bullet = ShowStyleConstants.isBulletOn(paraAttr);
        textAlign = ShowStyleConstants.getAlignment(paraAttr);
      } else {
        ShowFontState showFontState = new ShowFontState(doc, startOffset, endOffset);
        fontSize = showFontState.getFontSize();
        fontColor = showFontState.getFontColor();
        bold = showFontState.isBold();
        italic = showFontState.isItalic();
        subscript = showFontState.isSubscript();
        superscript = showFontState.isSuperscript();
        bullet = showFontState.isBullet();
        textAlign = showFontState.align;
      }

      // The alignment code is replaced by the matching item id so it can be passed straight to
      // setSelected below.
      switch (textAlign) {
        case 0:
          textAlign = R.id.show_action_format_text_align_left;
          break;
        case 1:
          textAlign = R.id.show_action_format_text_align_center;
          break;
        case 2:
          textAlign = R.id.show_action_format_text_align_right;
          break;
        case 3:
          textAlign = R.id.show_action_format_text_align_justify;
          break;
        default:
          break;
      }
    } else {
      // -1 marks no alignment so no alignment item gets selected; 0xff000000 is opaque black in
      // ARGB; bold keeps its initial false.
      textAlign = -1;
      bullet = false;
      superscript = false;
      fontSize = "-";
      subscript = false;
      italic = false;
      fontColor = 0xff000000;
    }

    //update the fontsize
    updateFontSizeActionState(actionbarManager, fontSize);
    actionbarManager.setSelected(R.id.show_action_format_text_font_color, Integer.valueOf(fontColor));
    actionbarManager.setSelected(R.id.show_action_format_text_font_bold, bold);
    actionbarManager.setSelected(R.id.show_action_format_text_font_italic, italic);
    actionbarManager.setSelected(R.id.show_action_format_text_font_sub, subscript);
    actionbarManager.setSelected(R.id.show_action_format_text_font_super, superscript);
    actionbarManager.setSelected(R.id.show_action_format_text_font_bullet, bullet);

    //clear other text align.
    actionbarManager.setSelected(R.id.show_action_format_text_align_left, false);
    actionbarManager.setSelected(R.id.show_action_format_text_align_right, false);
    actionbarManager.setSelected(R.id.show_action_format_text_align_center, false);
    actionbarManager.setSelected(R.id.show_action_format_text_align_justify, false);
    if (textAlign != -1) {
      actionbarManager.setSelected(textAlign, true);
    }
    if (isInvalidate) {
      actionbarManager.invalidate();
    }
  }

  /**
   * Redo needs the undo manager to allow it and no open text compound edit; while the undo
   * support's own static text mode is on, it also needs a non-zero text-mode redo count. Undo is
   * allowed when the manager can undo under the same count rule, or whenever a text compound edit
   * is open.
   */
  public void updateUndoSupportState(IActionbarManager actionbarManager, boolean invalidate) {
    ShowUndoSupport undoSupport = activity.getUndoSupport();
    boolean canRedo = undoSupport.undoManager.canRedo();
    if (canRedo && ShowUndoSupport.isTextEditMode() && undoSupport.textEditModeRedoCount == 0) {
      canRedo = false;
    }
    actionbarManager.setEnabled(R.id.show_action_redo, canRedo && undoSupport.textCompoundEdit == null);

    boolean canUndo = undoSupport.undoManager.canUndo();
    if (canUndo && ShowUndoSupport.isTextEditMode() && undoSupport.textEditModeUndoCount == 0) {
      canUndo = false;
    }
    actionbarManager.setEnabled(R.id.show_action_undo, canUndo || undoSupport.textCompoundEdit != null);
    if (invalidate) {
      actionbarManager.invalidate();
    }
  }
  
  /**
   * Clears every dash and arrow item, then selects the ones matching the line format; dash styles
   * or arrow pairs with no mapping leave none selected.
   */
  private void updateLineStyleState(IActionbarManager actionbarManager, LineFormat fLineInfos) {
    
    actionbarManager.setSelected(R.id.show_action_format_shape_line_dash_solid, false);

    actionbarManager.setSelected(R.id.show_action_format_shape_line_dash_round_dot, false); 
    actionbarManager.setSelected(R.id.show_action_format_shape_line_dash_square_dot, false);
    
    actionbarManager.setSelected(R.id.show_action_format_shape_line_dash_dash, false);
    
    actionbarManager.setSelected(R.id.show_action_format_shape_line_dash_dash_dot, false);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_dash_long_dash, false);      
    actionbarManager.setSelected(R.id.show_action_format_shape_line_dash_long_dash_dot, false);      
    actionbarManager.setSelected(R.id.show_action_format_shape_line_dash_long_dash_dot_dot, false);
        
    int selectedDash = 0;
    switch(fLineInfos.getDashStyle()){
      case 0: selectedDash = R.id.show_action_format_shape_line_dash_solid; break;
      // Dash style 2 maps to two items: end cap style 0 picks round dot, any other value picks
      // square dot.
      case 2: {
        // distinguish between round and square dot by the end cap style
        if (fLineInfos.getEndCapStyle() == 0) {
          selectedDash = R.id.show_action_format_shape_line_dash_round_dot;
        } else {
          selectedDash = R.id.show_action_format_shape_line_dash_square_dot;
        }        
      } break;
      case 6: selectedDash = R.id.show_action_format_shape_line_dash_dash; break;
      case 7: selectedDash = R.id.show_action_format_shape_line_dash_long_dash; break;
      case 8: selectedDash = R.id.show_action_format_shape_line_dash_dash_dot; break;
      case 9: selectedDash = R.id.show_action_format_shape_line_dash_long_dash_dot; break;
      case 10: selectedDash = R.id.show_action_format_shape_line_dash_long_dash_dot_dot; break;
    }
              
    if (selectedDash != 0) {
      actionbarManager.setSelected(selectedDash, true);
    }
        
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_01, false);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_02, false);      
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_03, false);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_04, false);  
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_05, false);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_06, false);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_07, false);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_08, false);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_09, false);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_10, false);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_end_style_11, false);
    
    // Arrow items are chosen by the start and end arrowhead pair; for example start 0 with end 5
    // selects style 02, start 5 with end 0 selects style 03, and start 3 with end 4 matches
    // nothing.
    int selectedArrowStyle = 0;
    int start = fLineInfos.getStartArrowHead();
    int end = fLineInfos.getEndArrowHead();
    
    switch(start)
    {
      case 0:
          switch(end)
          {
              case 0:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_01;
              break;
              case 1:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_05;
              break;
              case 5:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_02;
              break;
          }
      break;
      case 1:
          switch(end)
          {
              case 1:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_07;
              break;
              case 0:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_06;
              break;
          }
      break;
      case 3:
          switch(end)
          {
              case 1:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_08;
              break;
              case 3:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_10;
              break;
          }
      break;
      case 4:
          switch(end)
          {
              case 1:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_09;
              break;
              case 4:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_11;
              break;
          }
      break;
      case 5:
          switch(end)
          {
              case 0:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_03;
              break;
              case 5:
                  selectedArrowStyle = R.id.show_action_format_shape_line_end_style_04;
          }
    }
  
    
    if (selectedArrowStyle != 0) {
      actionbarManager.setSelected(selectedArrowStyle, true);
    }
    
  }

  /**
   * From API level GINGERBREAD_MR1 on, the on-screen keyboard ImageButton is used; on earlier
   * levels the show-soft-input action bar item is. In limited mode the control is hidden and
   * enable is ignored; otherwise only its enabled state is set, so this method never makes it
   * visible again.
   */
  public void updateSoftInputToolbarState(boolean enable) {
    //update the keyboard state
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
      ImageButton button = (ImageButton) activity.findViewById(R.id.show_ui_keyboard);
      if(button != null) {
        if(mode == MODE_LIMITED) {
          button.setVisibility(View.INVISIBLE);
        } else {
          button.setEnabled(enable);
        }
      }
    } else {
      IActionbarManager actionbarManager = activity.getActionbarManager();
      if(actionbarManager != null) {
        if (mode == MODE_LIMITED) {
          actionbarManager.setItemVisibility(R.id.show_action_edit_text_show_soft_input, View.INVISIBLE);          
        } else {
          actionbarManager.setEnabled(R.id.show_action_edit_text_show_soft_input, enable);                  
        }
      }     
    }
  }
  
 /**
  * canEditSlide gates every ShapeTypeUtils call, so a null shape is accepted when it is false,
  * which is how updateToolbarState calls it with isShape. The fill colour is 0 when the fill is
  * not OK or not filled.
  */
 public void updateShapeActionState(IActionbarManager actionbarManager, IShape shape, boolean canEditSlide) {
  //This method sets up icons on toolbar for tools and also
  //enables/disables those icons when user selects shape.
  boolean canFill = false;
  boolean canStroke = false;
  if (canEditSlide) {
    canFill = ShapeTypeUtils.canHaveFill(shape);
    canStroke = ShapeTypeUtils.canHaveStroke(shape);
  }
  if (canFill) {
    FillFormat fillInfos = shape.getFillFormat();
    int fillColor = (shape.isFillOK() && fillInfos.isFilled())
    ? TypeConverter.convert(fillInfos.getColor(), fillInfos.getOpacity(), shape)
        : 0;
      
    actionbarManager.setSelected(R.id.show_action_format_shape_fill_color, Integer.valueOf(fillColor));
  }
  actionbarManager.setEnabled(R.id.show_action_format_shape_fill_color, canFill);

  
  // A line colour that converts to exactly 0 is treated as transparent and disables the dash,
  // width and step items and the line end. Width steps are bounded: thicker while the width is
  // below 32, thinner while above 0, so a width of 32 leaves only thinner.
  if (canStroke) {
    LineFormat fLineInfos = shape.getLineFormat();
    // The float width serves both the selected width label, through Float.toString, and the step
    // limits below.
    float lineWidth = (float) fLineInfos.getWidth();
    boolean canArrow = canEditSlide && ShapeTypeUtils.canHaveArrow(shape);
    Integer lineColor = (fLineInfos.isStroked())
    ? TypeConverter.convert(fLineInfos.getColor(), fLineInfos.getOpacity(), shape)
      : 0;
  
    boolean transparentColorSelected = (lineColor.intValue() == 0) ? true : false;
      
    actionbarManager.setSelected(R.id.show_action_format_shape_line_color, lineColor);
    actionbarManager.setSelected(R.id.show_action_format_shape_line_width, Float.toString(lineWidth));
    
    if(fLineInfos != null){
      updateLineStyleState(actionbarManager,fLineInfos);
    }
    
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_end, canArrow && !transparentColorSelected);
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_dash, transparentColorSelected ? false : true);
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_width, transparentColorSelected ? false : true);
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_width_thicker, !transparentColorSelected && lineWidth < 32.0f);
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_width_thinner, !transparentColorSelected && lineWidth > 0.0f);
  } else {
    // Without stroke support every line item takes canStroke, which is false in this branch.
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_end, canStroke);
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_dash, canStroke);
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_width, canStroke);
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_width_thicker, canStroke);
    actionbarManager.setEnabled(R.id.show_action_format_shape_line_width_thinner, canStroke);
  }
  actionbarManager.setEnabled(R.id.show_action_format_shape_line_color, canStroke);
  
  updateTableStyleOptionState(actionbarManager, shape);
}

  /**
   * Only tables are handled; a null Boolean from the table properties leaves that item's selection
   * as it was.
   */
  public void updateTableStyleOptionState(IActionbarManager actionbarManager, IShape shape) {
    if(shape instanceof ShowTableShape) {

    ShowTableShape tableShape = (ShowTableShape)shape;
    TableProperties tableProp = tableShape.getTableProperties();
    
    Boolean firstRow = tableProp.isFirstRow();
    Boolean firstCol = tableProp.isFirstColumn();
    Boolean bandCol = tableProp.isBandedColumns();
    Boolean bandRow =  tableProp.isBandedRows();
    Boolean lastCol = tableProp.isLastColumn();
    Boolean lastRow =  tableProp.isLastRow();
    
    if(firstRow != null) {
      actionbarManager.setSelected(R.id.show_action_format_shape_table_firstrow, firstRow);
    }
    if(firstCol != null) {
      actionbarManager.setSelected(R.id.show_action_format_shape_table_firstcol, firstCol);
    }
    if(bandCol != null) {
      actionbarManager.setSelected(R.id.show_action_format_shape_table_bandcol, bandCol);
    }
    if(bandRow != null) {
      actionbarManager.setSelected(R.id.show_action_format_shape_table_bandrow, bandRow);
    }
    if(lastCol != null) { 
      actionbarManager.setSelected(R.id.show_action_format_shape_table_lastcol, lastCol);
    }
    if(lastRow != null) {
      actionbarManager.setSelected(R.id.show_action_format_shape_table_lastrow, lastRow);
    }
    }
  }

  /**
   * Both the slide list and the single slide view get their adapters switched to limited mode.
   */
  private void updateDrawableAdapterForLimitedMode() {
    
    ShowEditorActivity activity = this.activity;
    DrawableSlidesView slidesView = (DrawableSlidesView) activity.findViewById(R.id.show_ui_slidesview);
    // The slide list view is cast and used without a null check, so it must be in the layout; its
    // adapter and the single slide view may be missing.
    ShowDrawableAdapter drawableAdapter = slidesView.getAdapter();
    if(drawableAdapter != null) {
      drawableAdapter.setLimitedMode();
    }
    
    DrawableSlideView slideView = (DrawableSlideView) activity.findViewById(R.id.show_drawable_slide_view);
    if(slideView != null) {
      drawableAdapter = slideView.getAdapter();
      if(drawableAdapter != null) {
        drawableAdapter.setLimitedMode();
      }
    }
  }
  
  /**
   * Hides rather than disables the editing items, then invalidates so the bar redraws.
   */
  private void updateToolbarStateForLimitedMode() {
    IActionbarManager actionbarManager = activity.getActionbarManager();
    if(actionbarManager != null) {
      actionbarManager.setItemVisibility(R.id.show_action_save, View.INVISIBLE);
      actionbarManager.setItemVisibility(R.id.show_action_undo, View.INVISIBLE);
      actionbarManager.setItemVisibility(R.id.show_action_redo, View.INVISIBLE);
      actionbarManager.setItemVisibility(R.id.show_action_format_text, View.INVISIBLE);
      actionbarManager.setItemVisibility(R.id.show_action_insert_shape, View.INVISIBLE);
      actionbarManager.setItemVisibility(R.id.show_action_format_shape, View.INVISIBLE);
      actionbarManager.setItemVisibility(R.id.show_action_format_shape_table, View.INVISIBLE);
      actionbarManager.setItemVisibility(R.id.show_action_slideshow, View.INVISIBLE);
      actionbarManager.invalidate();
    }
  }
  
  
  /**
   * Updates the UI for DRM Read Only mode 
   */
  private void updateUIForDRMReadOnly() {    
    // Disables the write actions and the insert-slide button, enables slideshow, and makes the
    // shape format item visible but disabled while hiding the table format item, replacing any
    // visibility updateToolbarState set earlier.
    ShowEditorActivity activity = this.activity;
    IActionbarManager actionBarManager = activity.getActionbarManager();
    View insertSlideButton = activity.findViewById(R.id.show_insert_slide_button);
    if (insertSlideButton != null) {
      insertSlideButton.setEnabled(false);
    }
    if (actionBarManager != null) {
      actionBarManager.setEnabled(R.id.show_action_save, false);
      actionBarManager.setEnabled(R.id.show_action_undo, false);
      actionBarManager.setEnabled(R.id.show_action_redo, false);
      actionBarManager.setEnabled(R.id.show_action_format_text, false);
      actionBarManager.setEnabled(R.id.show_action_insert_shape, false);
      actionBarManager.setItemVisibility(R.id.show_action_format_shape, View.VISIBLE);
      actionBarManager.setItemVisibility(R.id.show_action_format_shape_table, View.INVISIBLE);
      actionBarManager.setEnabled(R.id.show_action_format_shape, false);
      actionBarManager.setEnabled(R.id.show_action_slideshow, true);
      actionBarManager.invalidate();
    }
  }
}
