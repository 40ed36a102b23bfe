/*
 * Inserts an empty text box on the active slide. A click marks the result as OK, asks for the
 * popup to close and runs the action. insertShape creates the text box, sizes and places it, links
 * its text document to the shape and to text undo, and resets the text-edit undo counters before
 * text editing starts.
 */
package com.tf.thinkdroid.show.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * 텍스트 박스를 삽입합니다.
 */
public final class InsertTextBoxAction extends InsertShapeAction {

    public InsertTextBoxAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_insert_textbox);
    }
    
    @Override
    protected final IShape insertShape(Intent data) {
        IShape shape = null;
        
        ShowEditorActivity activity = (ShowEditorActivity)getActivity();
        
        // With no activity, null is returned and the base performOnOK inserts nothing.
        if(activity!=null){
            Slide slide = activity.getCore().getActiveSlide();
            shape = InsertionUtils.insertTextBox(slide);
            final Dimension paperSize = slide.getDocument().getPageSet().getPaperSize();
            // The seed rectangle, half the paper wide and a tenth of it tall at the origin, only
            // gives createBounds an aspect ratio to fit. setShapeLocation then shifts the box away
            // from any shape with identical bounds.
            shape.setBounds(setShapeLocation(shape.getShapeID(), slide, paperSize,
                    createBounds(shape.getShapeType(), new RectangularBounds(new Rectangle(
                            (int) (paperSize.width * 0.5f), (int) (paperSize.height * 0.1f))))));
            
            DefaultStyledDocument d = ((ShowClientTextbox)shape.getClientTextbox()).getDoc();
            d.addUndoableEditListener(activity.getUndoSupport().textUndoListener);
            // 문서에 shape를 연결합니다.
            d.setShapeObject(shape);
            
            ShowUndoSupport usupport= activity.getUndoSupport();
            // 텍스트 편집 모드의 undo/redo 카운트를 초기화합니다.
            usupport.textEditModeUndoCount = 0;
            usupport.textEditModeRedoCount = 0;
        } 
        
        return shape;
    }
    

    @Override
    public final void onClick(final View view) {
        // Unlike the base click, this sets RESULT_OK in the Extras itself and requests popup
        // closing before running the action.
        Extras param = new Extras();
        param.put("thinkdroid.action.result_code", Activity.RESULT_OK);
        setExtraClosePopup(param, true);
        action(param);
    }
}
