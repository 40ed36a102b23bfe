/*
 * Renders Show shapes for the editor. Empty picture placeholders get a drawn hint. Shape text goes
 * through EditableShowTextRenderer, so empty placeholders show hint text, and the text of the
 * shape currently in text edit mode is not drawn. drawText reads the mode handler from the
 * context, so the context must be a ShowEditorActivity or the cast fails.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowUtil;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowModeHandler;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.Rectangle;

public final class EditableShowShapeRenderer extends ShowShapeRenderer {
    /**
     * Used in place of the inherited showTextRenderer, so text drawn here follows the hint-aware
     * validity and root-view rules of EditableShowTextRenderer.
     */
    EditableShowTextRenderer editableShowTextRenderer = new EditableShowTextRenderer();
    
    public EditableShowShapeRenderer(Context context, IShape modelShape, boolean shapesOnly, boolean isLayout){
        super(context, modelShape, shapesOnly, isLayout);
    }
    
    /**
     * True only for a shape that is both a picture placeholder and an empty object placeholder;
     * any other shape gets no drawn hint.
     */
    @Override
    protected final boolean canDisplayVirtualText(IShape shape){
        boolean isPicturePlaceHolder = PlaceholderUtil.isPicturePlaceholder(shape);
        boolean isEmpty = PlaceholderUtil.isEmptyObjectPlaceholder(shape);
        return isPicturePlaceHolder && isEmpty;
    }
    
    // Draws the hint text of an empty picture placeholder.
    @Override
    protected final void drawObjectVirtualText(Canvas g, IShape shape){
        ShowDoc documentProvider = (ShowDoc)shape.getContainer().getDrawingGroupContainer();
        // The hint borrows the default master's level-0 body text style, shrunk to 80 percent; the
        // int cast truncates, so a size of 18 becomes 14 rather than 14.4.
        SimpleAttributeSet inputSet = new SimpleAttributeSet(documentProvider.getDefaultMaster().getMasterTextStyle(MasterStyleTextType.BODY, 0));
        ShowStyleConstants.setFontSize(inputSet, (int)(ShowStyleConstants.getFontSize(inputSet)*0.8f));
        
        // A separate document holds only the hint text, tied to the shape through setShapeObject;
        // the shape's own text is not touched.
        DefaultStyledDocument doc = new DefaultStyledDocument();
        doc.setShapeObject(shape);
        String virtualTxt = context.getString(R.string.show_virtualtext_picture);
        TextDocumentUtilities.insertDocumentText(doc, 0, virtualTxt);
        doc.setCharacterAttributes1(0, virtualTxt.length(), inputSet, false);
        
        Rectangle bounds = shape.getTextboxRect().getTextBoxBounds(shape, ShowUtil.getBounds(shape), true);
        TextFormat textFormat = new TextFormat();
        Insets drawingMargin = textFormat.getMargin();
        // Layout size is the text box bounds less the default TextFormat margins on both sides,
        // converted from twips to pixels for RootView.
        int width = bounds.width - (drawingMargin.left + drawingMargin.right);
        int height = bounds.height - (drawingMargin.top + drawingMargin.bottom);
        float pixelWidth = ShowUtils.twipToPixel(width);
        float pixelHeight = ShowUtils.twipToPixel(height);
        
        RootView rootView = new RootView(context, doc, pixelWidth, pixelHeight, 1.0f);
        rootView.loadChildren();
        
        
        int left = Math.round(ShowUtils.twipToPixel(drawingMargin.left + drawingMargin.right));
        int top = Math.round(ShowUtils.twipToPixel(drawingMargin.top + drawingMargin.bottom));
        
        // Saving first and restoring to the returned count undoes the translation, so later
        // drawing on the same canvas is not offset.
        int sc = g.save();
        
        g.translate(left, top);
        
        rootView.draw(g);
        
        g.restoreToCount(sc);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final void drawText(Canvas canvas,
                            IShape shape,
                            TextFormat format,
                            IClientTextbox textbox,
                            int fx,
                            int fy) {
        //***************************************************************//
        // [Empty Placeholder]
        //***************************************************************//
        if (isLayout && PlaceholderUtil.isEmptyPlaceholder(shape)) {
            // Bypass drawing empty Placeholder.
            // Empty Placeholder should be drawn as an empty line.
        } else {
            // Do not draw if the shape is being edited.
            ShowModeHandler modeHandler = ((ShowEditorActivity) context).getModeHandler();
            // Only the shape under text editing is skipped; other shapes, and every shape outside
            // text edit mode, draw through editableShowTextRenderer without the text-document null
            // check the base drawText makes.
            if (modeHandler.isTextEditMode()) {
                IShape editingShape = modeHandler.getEditingShape();
                if (editingShape != null && editingShape.equals(shape)) {
                    return;
                }
            }
            editableShowTextRenderer.drawText(context, canvas, shape, format, textbox, fx, fy);
        }
    }
}
