/*
 * Inserts a new slide at a requested or default index, picks its layout, and records the insertion
 * as an undoable edit. perform reads optional "index" and "layout" values from the Extras, falling
 * back to the slot after the active slide. It creates the slide inside an undo update, then fires
 * a document change event and moves to the new slide. insertIndex doubles as the success flag: -1
 * means nothing was inserted.
 */
package com.tf.thinkdroid.show.action;

import android.util.Log;

import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.filter.DefaultDocumentCreator;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.SlideFactory;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.undo.edit.InsertSlideEdit;

/**
 * 새 슬라이드를 삽입하는 Action입니다.
 */
public final class InsertSlideAction extends ShowAction {

    public InsertSlideAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_insert_slide);
    }
    
    /**
     * Returns false in every case, whether or not a slide was inserted.
     */
    @Override
    protected final boolean perform(Extras param) {
        // insert할 슬라이드의 인덱스를 구합니다.
        int insertIndex = -1;
        if (param != null) {
            Object obj = param.get("index");
            if (obj instanceof Integer) {
                insertIndex = (Integer) obj;
            }
        }
        
        // insert할 슬라이드의 레이아웃을 구합니다.
        SlideLayoutType slideLayoutType =null;
        if (param != null) {
            Object obj = param.get("layout");
            if (obj instanceof SlideLayoutType) {
                slideLayoutType = (SlideLayoutType) obj;
            }
        }
        
        // Slide 삽입
        ShowEditorActivity editActivity = (ShowEditorActivity) getActivity();
        Show show = editActivity.getCore();
        AsyncShowDoc doc = show.getDocumentController().getAsyncShowDoc();
        ShowDoc showDoc = doc.doc;
        int totalSlideCount = doc.getTotalSlideCount();
        int currentSlideIndex = show.activeSlideIndex;
        // A missing or out-of-range index becomes the slot after the active slide. An index equal
        // to the slide count appends the slide. Example: with five slides, active index 2 and no
        // "index" extra, insertIndex becomes 3.
        if (insertIndex < 0 || insertIndex > totalSlideCount) {
            insertIndex = currentSlideIndex + 1;
        }

        // Slide를 생성합니다.
        Slide slide = null;
        // Checked a second time because the fallback can itself be out of range when the active
        // index lies past the last slide.
        if (insertIndex < 0 || insertIndex > totalSlideCount) { // 삽입할 인덱스가 유효성을 검사합니다.
            Log.d("SeltaTec Show", "Failed to insert slide: Invalid index: " + insertIndex); //$NON-NLS-1$

            // 삽입을 실패 유무를 판단하는 용도로 사용되므로, 값 전달에 특별한 의미를 가지고 있지 않음.
            insertIndex = -1;
        } else {
            // 삽입할 Slide의 Layout을 얻습니다.
            
            ShowUndoSupport usupport= editActivity.getUndoSupport();
            // beginUpdate and endUpdate enclose slide creation, listener setup and the posted
            // InsertSlideEdit as one undo unit.
            usupport.beginUpdate();
            
            
            Layout layout = null;
            if(slideLayoutType != null) {
                Slide currentSlide = showDoc.getSlide(currentSlideIndex);
                Master master = null;
                if(currentSlide != null) {
                    master = ShowDocUtil.getMaster(showDoc, currentSlide);
                }else{
                    master = showDoc.getDefaultMaster();
                    // A default master with no layouts first gets a title layout, so the lookup
                    // below has something to find.
                    if(showDoc.getLayoutIdList(master).size() == 0){
                        showDoc.insertSlide(DefaultDocumentCreator.createLayout(SlideLayoutType.TITLE, master), 0);
                    }
                }
                // Keeps the first layout of this master whose type matches the requested one. If
                // none matches, or the list is empty, layout stays null and the master's default
                // layout is used.
                for(int layoutID : showDoc.getLayoutIdList(master)) {
                    layout = showDoc.findLayout(layoutID);
                    if(slideLayoutType.equals(layout.layoutType)) {
                        break;
                    } else{
                        layout = null;
                    }
                }
                if(layout == null) {
                    layout = showDoc.getDefaultLayout(master);
                }
            } else{
                // Slide가 없는 빈 프리젠테이션인 경우, default title slide를 사용합니다.
                Slide currentSlide = show.getActiveSlide();
                if (currentSlide == null) {
                    Master master = showDoc.getDefaultMaster();
                    layout = showDoc.getTitleLayout(master);
                } else {
                    layout = showDoc.getLayout(currentSlide);
                    // A slide added after a title slide takes the default layout instead of
                    // repeating the title layout.
                    if (layout == showDoc.getTitleLayout(showDoc.getMaster(layout))) {
                        layout = showDoc.getDefaultLayout();
                    }
                }
            }
            slide = SlideFactory.createSlide(showDoc, layout);
            // Slide의 TextDocument에 UndoListener를 설정합니다.
            editActivity.getUndoSupport().addTextUndoableListener(slide);
            showDoc.insertSlide(slide, insertIndex);
            // Undo를 지원합니다.
            InsertSlideEdit insertSlideEdit = new InsertSlideEdit(editActivity, slide, insertIndex);
            usupport.postEdit(insertSlideEdit);
            
            usupport.endUpdate();
        }

        // Slide가 정상적으로 삽입된 경우, 필요한 작업을 수행합니다.
        if (insertIndex >= 0) {
            editActivity = (ShowEditorActivity)getActivity();
            show = editActivity.getCore();
            doc = show.getDocumentController().getAsyncShowDoc();
            // The slide is read back from the document at insertIndex and passed to the change
            // event.
            slide = doc.getSlide(insertIndex);
            show.getDocumentController().fireDocumentChangeEvent(this, 1, insertIndex, slide);
            
            // 현재 슬라이드 index와 insertIndex가 같지 않으면, 새롭게 insertIndex로 gotoSlide합니다.
            int slideIndex = show.activeSlideIndex;
            if (insertIndex != slideIndex) {
                show.gotoSlide(insertIndex,false);
            }
        }
        
        return false;
    }
}
