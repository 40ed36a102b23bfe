/*
 * Document variant that sends selection work through a SelectionUpdater and keeps input run
 * properties in step with the caret. initListeners builds the updater, registers this document for
 * selection changes and the updater as a document listener, then stores it, so the selection
 * methods here need that call to have run first. Each selection change reruns
 * updateInputRunProperties, which copies the run properties of the leaf element at or just before
 * the caret; getInputRunProperties fills them on first use.
 */
package com.tf.write.model;

import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;
import com.tf.write.model.undo.WriteAndroidUndoManager;
import com.tf.write.model.undo.WriteUndoManager;

public final class AndroidDocument extends Document implements Selection.OnSelectionChangeListener {
 
 private SelectionUpdater selectionUpdater;
 
 
 /** 편집 입력상태 */
 private RunProperties mInputRunProperties;

 @Override
 protected final void init() {
  super.init();
 }

 /**
  * {@inheritDoc}
  */
 @Override
 protected final void initListeners() {
  SelectionUpdater documentListener = new SelectionUpdater(this);
  documentListener.getSelection().addOnSelectionChangeListener(this);
  addDocumentListener(documentListener);
  super.initListeners();
  selectionUpdater = documentListener;
 }
 
 /**
  * {@inheritDoc}
  */
 @Override
 protected final WriteUndoManager createUndoManager() {
    WriteAndroidUndoManager undoManager = new WriteAndroidUndoManager(this);
    // Registered as an undoable-edit listener so the returned manager receives the document's
    // edits.
    addUndoableEditListener(undoManager);
    
    return undoManager;
 }
 
 public final Story getCurrentStory() {
  return getStory(selectionUpdater.getSelection().current().mStory);
 }

 public final void select(Range start, Range end, boolean keepMultiSelect) {
  selectionUpdater.select(start, end, keepMultiSelect);
 }
 
 /**
  * 선택을 업데이트 한다.
  * 
  * @see Selection
  */
  public final void select(int start, int end) {
    // Selects the range from start to end.
    selectionUpdater.select(start, end);
  }
  
  public final void select(Range range) {
    selectionUpdater.select(range);
  }
  
  public final Selection getSelection() {
    return selectionUpdater.getSelection();
  }

  /**
  * 입력 속성들을 반환한다.
  */
  public final RunProperties getInputRunProperties() {
    // Computed lazily; it can still be null afterwards if the selection does not ask for input
    // attribute updates or no paragraph or leaf is found.
    if(mInputRunProperties == null){
      updateInputRunProperties();
    }

    return mInputRunProperties;
  }
  
 public final void setInputRunProperties(RunProperties runProperties) {
  mInputRunProperties = runProperties;
 }
 
 @Override
 public final void onSelectionChange(Selection source) {
  updateInputRunProperties();
 }
 
 private void updateInputRunProperties() {
  Selection selection = selectionUpdater.getSelection();
  if (selection.getUpdateInputAttributes()) {
   
   RunProperties deletingRp = selection.getDeletingRunProperties();
   // When deleting properties are present and equal the current input properties apart from
   // INPUT_CONTEXT, the current input properties are kept as they are.
   if (deletingRp != null) {
    RunProperties rp = mInputRunProperties.clone();
    rp.remove(RunProperties.INPUT_CONTEXT);
    if (rp.equals(deletingRp)) {
     return;
    }
   }
   
   Range current = selectionUpdater.getSelection().current();
   int startP0 = current.getStartOffset();
   Story story = getStory(current.mStory);
   Story.Element pE = story.getLeafElement(startP0).getParentElementByTag(XML.Tag.w_p);
   Story.LeafElement lE;
   if (pE != null) {
    // For a caret inside a paragraph, step back one so the formatting comes from the character
    // before it: a caret at 10 in a paragraph starting at 5 reads offset 9, while a caret at 5
    // reads 5.
    if (!current.isSelection() && pE.getStartOffset() != startP0)
     --startP0;
    
    lE = story.getLeafElement(startP0);
    if (lE != null) {
     mInputRunProperties = RunPropertiesResolver.getRunProperties(lE).copyForInput();
     mInputRunProperties.setInputContext(lE);
    }
   }
  }
 }
 
  @Override
  public final int getType(){
    return 2;
  }

  public final void setSelectionType(int selectionType) {
    selectionUpdater.setSelectionType(selectionType);
  }
  
  public final int getSelectionType() {
    return selectionUpdater.getSelectionType();
  }
  
  public final boolean isCaretOnHeaderFooter() {
    Range range = selectionUpdater.getSelection().getFirstRange();
    return range != null && getStory(range.mStory) instanceof HdrFtrStory;
  }
  
  public final boolean isShapeSelected() {
    switch(selectionUpdater.getSelectionType()){
      case 1:
      // Only selection types 1 and 2 count as shape selections.
      case 2: return true;
    }
    return false;
  }
}
