/*
 * Inserts a scribble drawing. The invoking intent comes from IntentUtils.createForInsertShape, and
 * the returned data goes with the active slide to InsertionUtils.insertScribble. The base class
 * then sizes, places and selects the new shape. The constructor ignores its id argument and uses
 * the scribble pad resource id.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

/**
 * Scribble을 삽입합니다.
 */
public final class InsertShapeFromScribblePadAction extends InsertShapeAction {

    public InsertShapeFromScribblePadAction(ShowEditorActivity activity, int id) {
        super(activity, R.id.show_action_insert_shape_from_scribble_pad);
    }
    
    @Override
    protected final Intent getInvokingIntent() {
        return IntentUtils.createForInsertShape(getActivity().getApplicationContext());
    }
    
    @Override
    protected final IShape insertShape(Intent data) {
        return InsertionUtils.insertScribble(((ShowEditorActivity)getActivity()).getCore().getActiveSlide(), data);
    }
}
