/*
 * Handles confirmation of the size dialog for a bitmap insertion. The image bytes held since
 * construction are inserted as a shape on the current sheet, at the owning action's insertion
 * location, with the width and height chosen in the dialog. The new shape is selected and focus
 * returns to the book view.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.content.DialogInterface;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.widget.SizeDialogFactory;
import com.seltatec.io.RoBinary;

import java.awt.Point;

final class ShowSizeDialogOnPositiveListener implements SizeDialogFactory.OnPositiveListener {

    /** AbstractInsertBitmap has this listener. */
    private final AbstractInsertBitmap abstractInsertBitmap;

    private final RoBinary imageBinary;


    ShowSizeDialogOnPositiveListener(AbstractInsertBitmap abstractInsertBitmap, RoBinary imageBinary) {
        this.abstractInsertBitmap = abstractInsertBitmap;
        this.imageBinary = imageBinary;
    }

    /** @see SizeDialogFactory.OnPositiveListener#onPositive(DialogInterface,int,int) */
    @Override
    public final void onPositive(DialogInterface dialog, int w, int h) {
        EditorBookView editorBookView = abstractInsertBitmap.getActivity().getEditorBookView();
        // insertionLocation is read when the user confirms, not when the listener is created.
        Point loc = abstractInsertBitmap.insertionLocation;
        IShape shape = abstractInsertBitmap.insertShape(imageBinary, loc.x, loc.y, w, h, editorBookView.getCurrentSheet());

        // insertShape may return null; then nothing is selected, but focus still returns to the
        // book view.
        if (shape != null) {
            shape.setSelected(true);
        }
        editorBookView.requestFocus();
    }

}
