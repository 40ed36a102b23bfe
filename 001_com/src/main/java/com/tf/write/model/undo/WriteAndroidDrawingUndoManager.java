/*
 * Picks the drawing container used for shape undo by the kind of story being edited.
 */
package com.tf.write.model.undo;

import com.tf.drawing.IDrawingContainer;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Document;
import com.tf.write.model.XML;

public final class WriteAndroidDrawingUndoManager extends WriteDrawingUndoManager {
    public WriteAndroidDrawingUndoManager(Document doc) {
        super(doc);
    }
    
    /**
     * Returns an active container document for undo of shapes.
     */
    public IDrawingContainer getActiveContainerDocument() {
        // Only Android documents know their current story; others use the base lookup.
        if(doc instanceof AndroidDocument) {
            // The story kind is read from the tag of the current story's content root element.
            XML activeStoryType = ((AndroidDocument)doc).getCurrentStory().getContentRootElement().tag;
            // 1: header/footer container, 0: body container
            int index = (activeStoryType == XML.Tag.w_hdr || activeStoryType == XML.Tag.w_ftr) ? 1 : 0;
            return doc.getDrawingGroupContainer().getDrawingContainer(index);
        }
        
        return super.getActiveContainerDocument();
    }
}
