package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tf.thinkdroid.calc.view.SurfaceBookView;

/**
 * The editor's surface book view (calc_main_view of calc_editor_layout): it draws an
 * EditorBookView, which the editor takes from it.
 */
public class EditorSurfaceBookView extends SurfaceBookView {

    public EditorSurfaceBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initBookView() {
        // Creates an EditorBookView in place of the base book view.
        bookView = new EditorBookView(getContext());
    }
}
