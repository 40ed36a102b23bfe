/*
 * Shows the document's slide layouts in a dialog list and re-applies the chosen layout to the
 * given slides. getData reports the first slide's current layout and master, and buildDialogView
 * wraps a SlideLayoutAdapter in a ListView. commit finds the layout with the chosen id across all
 * masters. For each slide it drops empty placeholders other than header and footer ones,
 * re-parents the slide to the layout and adds the layout placeholders it lacks, recording drawing
 * and layout undo edits in one update. Bitmaps stored through putCache are recycled on cancel and
 * after a successful commit.
 */
package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.undo.UndoableEditListener;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.SlideLayoutUtil;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.edit.SlideLayoutEdit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FormatSlideLayoutAction extends FormatSlideAction {

    /**
     * Fully transparent color (alpha 0), used as the list's cache color hint.
     */
    private final int BACKGROUND_COLOR = Color.parseColor("#00000000");
    /**
     * Percentage of the screen width that the list takes in landscape.
     */
    private final int DIALOG_WIDTH_RATE = 70;
    
    /**
     * Layout id of the current selection, or -1 when there is none; set each time the dialog view
     * is built.
     */
    public int selectedLayout;
    public boolean isTablet = false;
    /**
     * Master of the first slide's layout, recorded by getData.
     */
    public Master selectedMaster;
    /**
     * Only exposed through getRatio; nothing in this class changes it.
     */
    private float ratio = 2;
    public SlideLayoutAdapter slideLayoutAdapter;
    
    /**
     * Bitmap drawables stored by callers under Integer keys; clearCache recycles their bitmaps and
     * empties the map.
     */
    private Map<Integer, BitmapDrawable> caches;
    
    public FormatSlideLayoutAction(ShowEditorActivity activityContext, int id) {
        super(activityContext, R.id.show_action_format_slide_layout);
        isTablet=activityContext.isTabletMode();
        caches = new HashMap<Integer, BitmapDrawable>(11);
    }
    
    @Override
    protected final int getDialogTitleId() {
        return R.string.show_label_slide_layout;
    }

    @Override
    protected final DialogInterface.OnClickListener getDialogPositiveButtonListener() {
        return null;
    }
    
    @Override
    protected final DialogInterface.OnClickListener getDialogNegativeButtonListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel dismisses the dialog and frees every cached bitmap.
                dialog.dismiss();
                clearCache();
            }
        };
    }
    
    @Override
    protected final View buildDialogView(Context context, Object selection, AlertDialog alertDialog) {
        // The selection must be an Integer or null; null gives selectedLayout -1 below.
        Integer selectionObj = ((Integer)selection);

        // In landscape the list takes the dialog width
        ListView listView = new ListView(context){
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int height = getMeasuredHeight();

                // Height keeps the measured value; width is 70 percent of the screen in landscape
                // and the measured width in portrait.
                int width = getDialogWidth();
                int orientation = getContext().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    width = getMeasuredWidth();
                }
                
                this.setMeasuredDimension(width, height);
            }
        };
        
        listView.setCacheColorHint(BACKGROUND_COLOR);
        
        // A new adapter over the current document is created each time the view is built and kept
        // in the public field.
        slideLayoutAdapter = new SlideLayoutAdapter(this, getActivity().getCore().getDocumentController().getAsyncShowDoc().doc);
        listView.setAdapter(slideLayoutAdapter);
        
        selectedLayout = (selectionObj == null)?-1:selectionObj.intValue();
        
        return listView;
    }
    
    public final void clearCache(){
        // Bitmaps are recycled before the map is cleared, so a drawable fetched earlier must not
        // be drawn afterwards.
        if(!caches.isEmpty()){
            for(BitmapDrawable drawable: caches.values()){
                if(drawable instanceof BitmapDrawable){
                    Bitmap bitmap = drawable.getBitmap();
                    if(bitmap != null)
                        bitmap.recycle();
                }
            }
            
            caches.clear();            
        }        
    }    
    
    public final int getDialogWidth(){
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer arithmetic, e.g. a 1080-pixel-wide display gives 1080 * 70 / 100 = 756 pixels.
        return metrics.widthPixels * DIALOG_WIDTH_RATE / 100;
    }

    @Override
    protected final Object getData(List slideList) {
        Integer slideId = null;
        if(slideList != null && !slideList.isEmpty()) {
            ShowDoc doc = getActivity().getCore().getDocumentController().getAsyncShowDoc().doc;
            Slide slide = (Slide) slideList.get(0);
            Layout layout = doc.getLayout(slide);
            selectedMaster =  doc.getMaster(layout);
            int layoutId =doc.getSlide(layout);
            slideId = layoutId;
        }
        
        return slideId;
    }

    // selection : slide id
    @Override
    protected final Object selectionToData(Object selection) {
        // Passes the id through only if some layout in the document has that slide id; otherwise
        // it returns null, which makes commit do nothing. E.g. 5 stays 5 when a layout with id 5
        // exists.
        Integer layoutId = null;
        if(selection != null) {
            int slideId = ((Integer)selection).intValue();
            List<Layout> layoutList = getActivity().getCore().getDocumentController().getAsyncShowDoc().doc.getLayoutList();
            for(Layout layout : layoutList) {
                if(slideId == layout.getSlideId()) {
                    layoutId = layout.getSlideId();
                }
            }
        }
        return layoutId;
    }

    @Override
    protected final boolean commit(List slideList, Object selection, Extras extras) {
        // A null layout id, an unmatched id or an empty list leaves isAction false, so nothing
        // changes and the cache is kept.
        Integer layoutId = ((Integer)selection);
        boolean isAction = false;
        
        if(slideList != null && !slideList.isEmpty() && layoutId != null) {
            // Find target layout
            ShowDoc doc = ((Slide)slideList.get(0)).getDocument();
            Layout targetLayout = null;
            // Every master's layouts are searched; the inner break stops at the first match and
            // the outer check then ends the master loop.
            for(Master master : doc.getMasterList()) {
                for(Integer id : doc.getLayoutIdList(master)) {
                    Layout layout = doc.findLayout(id);
                    if(layout.getSlideId() == layoutId.intValue()) {
                        targetLayout = layout;
                        break;
                    }
                }
                
                if(targetLayout != null) {
                    break;
                }
            }

            // Process the change
            if(targetLayout != null) {
                ShowEditorActivity activity = (ShowEditorActivity)getActivity();
                activity.getUndoSupport().beginUpdate();
                
                for(Slide slide : (List<Slide>)slideList) {
                    SlideLayoutEdit undo = null;
                    
                    // A layout undo edit is created only when the slide's master id differs from
                    // the target layout's id; it is posted after the drawing edits.
                    if(slide.getMasterId() != targetLayout.getSlideId()) { // Check if the layout is changed
                        int oldMaster = slide.getMasterId();
                        undo = new SlideLayoutEdit(activity, slide, oldMaster, targetLayout.getSlideId());
                    }
                    
                    ShapeRange slideShapeList = (ShapeRange) slide.getShapeList();
                    
                    // The slide and shape-list edits are opened before any shape is removed and
                    // closed only after placeholders are added, so one drawing edit covers the
                    // whole change.
                    activity.getUndoSupport().drawingUndoManager.beginEdit(slide);
                    activity.getUndoSupport().drawingUndoManager.beginEdit(slideShapeList);
                    
                    // Remove placeholders in the slide who have no text. But don't remove header/footer placeholders
                    ArrayList<IShape> removeList = new ArrayList<IShape>();
                    IShapeList sl = slide.getShapeList();
                    // Matches are collected first and removed in a second loop, so removal does
                    // not shift the indexes being read.
                    for(int i = 0; i < sl.size(); i++) {
                        IShape shape = sl.get(i);
                        if(PlaceholderUtil.isEmptyPlaceholder(shape) && !PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
                            removeList.add(shape);
                        }
                    }
                    for(IShape shape : removeList) {
                        sl.remove(shape);
                    }
                    
                    // Change the layout of the slide
                    SlideLayoutUtil.setResolveParent(slide, targetLayout, true);
                    
                    // Append placeholders in the layout
                    IShapeList shapeList = targetLayout.getShapeList();
                    // Walks the layout's shapes from last to first. Each placeholder other than
                    // header and footer ones is added unless some slide shape already resolves to
                    // a placeholder with the same index. This check comes after setResolveParent,
                    // so resolve parents are read after re-parenting.
                    for(int i = shapeList.size() - 1; i >= 0 ; i--) {
                        IShape shape = shapeList.get(i);
                        if(PlaceholderUtil.isPlaceholder(shape) && 
                                !PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
                            boolean exists = false;
                            IShapeList ssl = slide.getShapeList();
                            for(int j = 0; j < ssl.size(); j++) {
                                IShape s = ssl.get(j);
                                if(PlaceholderUtil.getPlaceholderIndex(shape) == PlaceholderUtil.getPlaceholderIndex(s.getResolveParent())) {
                                    exists = true;
                                    break;
                                }
                            }

                            if(!exists) {
                                SlideLayoutUtil.addPlaceholder(slide, shape, 0);
                            }
                        }
                    }

                    // The closing calls mirror the begin calls: the shape list first, then the
                    // slide, then the drawing edit is posted.
                    activity.getUndoSupport().drawingUndoManager.endEdit(slideShapeList);
                    activity.getUndoSupport().drawingUndoManager.endEdit();
                    activity.getUndoSupport().drawingUndoManager.postEdit();
                    
                    if(undo != null) {
                        activity.getUndoSupport().postEdit(undo);
                    }

                    // Keep the undo listener in each shape's doc
                    IShapeList shapes = slide.getShapeList();

                    // A placeholder's text document gets the text undo listener only when it has
                    // none, so repeated layout changes do not add it twice.
                    for(int i =0; i < shapes.size(); i++) {
                        IShape shape = shapes.get(i);
                        
                        if(PlaceholderUtil.isPlaceholder(shape)) {
                            IClientTextbox textContent = shape.getClientTextbox();
                            
                            if(textContent != null) {
                                DefaultStyledDocument textDoc = ((ShowClientTextbox)textContent).getDoc();
                                
                                List<UndoableEditListener> listeners = textDoc.getUndoableEditListeners();
                                if(listeners == null || listeners.size() == 0) {
                                    textDoc.addUndoableEditListener(activity.getUndoSupport().textUndoListener);
                                }
                            }
                            
                        } 
                        
                    }
                }
                
                // Ends the single update begun before the slide loop, grouping all slides' edits.
                activity.getUndoSupport().endUpdate();
                isAction = true;
            }
        }
        
        if(isAction) {
            // Only after a change is the active shape id reset to -1 and the cached bitmaps
            // recycled.
            getActivity().getCore().setActiveShapeId(-1L);
            clearCache();
        }
        
        return isAction;
    }
    

    /**
     * Replaces any drawable already stored under the same key.
     */
    public final void putCache(Integer key, BitmapDrawable value){
        caches.put(key,value);
    }
    
    public final BitmapDrawable getCache(Integer key){
        // Returns null when nothing is stored under the key.
        return caches.get(key);
    }
    
    public final float getRatio(){
        return ratio;
    }


}
