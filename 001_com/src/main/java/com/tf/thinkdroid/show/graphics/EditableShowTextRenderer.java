/*
 * Adjusts text rendering so that placeholders with no text still produce a view showing hint text.
 * checkValid lets an empty placeholder through. getRootView then builds the RootView from
 * cloneDocument with a type-specific hint inserted. All other shapes lay out their own document.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.text.RootView;

public final class EditableShowTextRenderer extends ShowTextRenderer {
    
    @Override
    protected final boolean checkValid(DefaultStyledDocument shapeTextDoc) {
        // Result by case: an empty placeholder gives true, any non-empty text gives true, and an
        // empty non-placeholder gives false.
        boolean isValid = true;
        boolean canDisplay = false;
        IShape shape = shapeTextDoc.getShapeObject();
        
        // An empty placeholder is valid; it shows its hint text.
        int length = shapeTextDoc.getLength();
        canDisplay = PlaceholderUtil.isPlaceholder(shape);
        if (canDisplay && length == 0) {
            return isValid;
        }
        
        isValid = (length != 0);
        
        return isValid;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final RootView getRootView(Context context, DefaultStyledDocument shapeTextDoc, float width, float height) {
        RootView rootView = null;
        
        IShape shape = shapeTextDoc.getShapeObject();
        
        //***************************************************************//
        //  Display hint text in an empty placeholder.
        //***************************************************************//
        int length = shapeTextDoc.getLength();
        boolean canDisplay = PlaceholderUtil.isPlaceholder(shape);
        // The body hint is the default; only placeholder types 1, 7, 8 and 16 replace it in the
        // switch below.
        String virtualText = context.getString(R.string.show_virtualtext_body);
        
        if (canDisplay && length == 0) {
            // The hint goes into the result of cloneDocument rather than into shapeTextDoc, so the
            // shape's own document keeps length zero.
            DefaultStyledDocument virtualDoc = shapeTextDoc.cloneDocument();
            int pHoldType = PlaceholderUtil.getPlaceholderType(shape);
            switch (pHoldType) {
                case 1:
                case 7:
                    virtualText = context.getString(R.string.show_virtualtext_title);
                    break;
                case 8:
                    virtualText = context.getString(R.string.show_virtualtext_subtitle);
                    break;
                case 16:
                    virtualText = context.getString(R.string.show_virtualtext_picture);
                    break;
                default:
                    // keeps the body text
                    break;
            }
            
            // The hint is inserted at offset 0 and then given the attributes of shapeTextDoc's
            // first character element. Since shapeTextDoc is empty here, these are whatever that
            // element of the empty document carries.
            TextDocumentUtilities.insertDocumentText(virtualDoc, 0, virtualText);
            
            // Attribute of the first character
            SimpleAttributeSet inputSet = new SimpleAttributeSet(shapeTextDoc.getCharacterElement(0).getAttributes());
            
            // Set the attribute to virtual text
            virtualDoc.setCharacterAttributes1(0, virtualText.length(), inputSet, false);
            
            rootView = new RootView(context, virtualDoc, width, height, 1.0f);
        } else {
            rootView = new RootView(context, shapeTextDoc, width, height, 1.0f);
        }
        
        rootView.loadChildren();
        return rootView;
    }
}
