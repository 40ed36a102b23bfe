/*
 * Shows every ShapeType as tappable pages and inserts the chosen auto shape on the active slide.
 * perform splits the types into pages of 16, each a ShapeGridView added to the action bar's sub
 * container. executeAction turns a tapped view's id into a shapeType intent extra marked RESULT_OK
 * and runs action. insertShape reads that extra back to build the shape.
 */
package com.tf.thinkdroid.show.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.drawing.edit.InsertionUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.util.ArrayList;

public final class InsertAutoShapeAction extends InsertShapeAction {

    public InsertAutoShapeAction(ShowEditorActivity activity, int actionId) {
        super(activity, R.id.show_action_insert_shape);
    }
    
    final void executeAction(View view) {
        Extras extras = new Extras();
        Intent intent = new Intent();
        intent.putExtra("shapeType", view.getId());
        try {
            // A failure while resetting the sub container's depth is printed and ignored, so the
            // insertion still goes ahead.
            getActionbarManager().getSubContainer().initDepth();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        TFAction.setExtraIntent(extras, intent);
        TFAction.setExtraResultCode(extras, Activity.RESULT_OK);
        TFAction.setExtraClosePopup(extras, true);
        
        action(extras);
    }

    @Override
    protected final void setPopupCloseExtra(Extras extra) {
        extra.put("thinkdroid.action.closepopup", false);
    }

    @Override
    protected final IShape insertShape(Intent data) {
        int shapeType = -1;
        Slide slide = ((ShowEditorActivity) getActivity()).getCore().getActiveSlide();
        // A missing extra yields -1, which is passed on to InsertionUtils unchanged.
        shapeType = data.getIntExtra("shapeType", -1);
        return InsertionUtils.insertAutoShape(slide, shapeType);
    }
    
    @Override
    protected final boolean perform(Extras extras) {
        final ShapeType[] types = ShapeType.values();
        final int tpr = 16; // types per grid

        ArrayList<ShapeGridView> contents = new ArrayList<ShapeGridView>();
        ArrayList<ShapeType> list = null;
        // The count is the full pages plus one more for any remainder; for example, 37 types give
        // 37 / 16 = 2 full pages and a third page holding 5.
        int list_size = types.length / tpr;
        int addRowBySmallPart = (types.length % tpr) > 0 ? 1 : 0;
        int typesIndex = 0;

        for ( int r = 0; r < list_size + addRowBySmallPart; r++) {
            list = new ArrayList<ShapeType>();

            for( int l = 0; l < tpr;l++) {
                list.add( types[typesIndex++]);
                // Stops filling once all types are used, so the last page may hold fewer than 16.
                if ( typesIndex >= types.length)
                    break;
            }

            ShapeGridView shapes = new ShapeGridView(this, getActivity(), list);
            shapes.setTag(INSERT_SHAPE_TAB_TAG, getActivity().getResources().getString(R.string.insert_shape));
            contents.add(shapes);
        }

        getActionbarManager().getSubContainer().addContents(contents);
        return false;
    }

    static final int INSERT_SHAPE_TAB_TAG = 222222222;
}
