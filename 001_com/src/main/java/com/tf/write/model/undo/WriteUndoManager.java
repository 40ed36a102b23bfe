package com.tf.write.model.undo;

import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.event.DocumentEvent;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * UndoManager for word document.
 * Controls drawings and texts.
 */
public class WriteUndoManager extends UndoManager {
    private static final long serialVersionUID = 1L;
    /**
     * The UndoManager for drawings.
     */
    private WriteDrawingUndoManager drawingUndoManager;
    
    /**
     * Constructs <code>WriteUndoManager</code>.
     * 
     * @param doc the doc should not be null
     */
    public WriteUndoManager(Document doc) {
        super(doc);
    }
    
    /**
     * Constructs <code>WriteUndoManager</code> with a limit of 30 edits
     * 
     * @param doc the doc should not be null
     * @param limit not used
     */
    public WriteUndoManager(Document doc, int limit) {
        super(doc, 30);
    }
    
    /**
     * Gets drawingUndoManager
     * 
     * @return drawingUndoManager
     */
    public final WriteDrawingUndoManager getDrawingUndoManager() {
        // Created on first request so the subclass's createDrawingUndoManager picks the type. undo
        // and redo test the field for null instead of calling this getter, so they never create
        // it.
        if (drawingUndoManager == null) {
            drawingUndoManager = createDrawingUndoManager();
        }
        return drawingUndoManager;
    }
    
    protected WriteDrawingUndoManager createDrawingUndoManager() {
        return new WriteDrawingUndoManager(doc);
    }

    /**
     * Perform undo.
     */
    public final synchronized void undo() throws CannotUndoException {        
        // Proceeds when either text or drawing edits can be undone. super.undo() itself only walks
        // this manager's text edits.
        if(canUndo() || (drawingUndoManager != null && drawingUndoManager.canUndo())) {
            // Undo Start Event
            DefaultDocumentEvent documentEvent = new DefaultDocumentEvent(new Range(0, 0, Position.Bias.Forward, 0, Position.Bias.Forward), DocumentEvent.EventType.GROUPSTART, doc);
            // GROUPSTART and GROUPEND bracket the undo, so listeners see every change it makes as
            // one group.
            doc.fireChangedUpdate(documentEvent);
            
            super.undo();
            
            // Undo End Event
            documentEvent = new DefaultDocumentEvent(new Range(0, 0, Position.Bias.Forward, 0, Position.Bias.Forward), DocumentEvent.EventType.GROUPEND, doc);
            doc.fireChangedUpdate(documentEvent);
        }
    }
    
    /**
     * Perform redo.
     */
    public final synchronized void redo() throws CannotRedoException {        
        // Same rule as undo: either manager being able to redo is enough to fire the bracketing
        // events.
        if(canRedo() || (drawingUndoManager != null && drawingUndoManager.canRedo())) {
            // Redo Start Event
            DefaultDocumentEvent documentEvent = new DefaultDocumentEvent(new Range(0, 0, Position.Bias.Forward, 0, Position.Bias.Forward), DocumentEvent.EventType.GROUPSTART, doc);
            doc.fireChangedUpdate(documentEvent);
            
            super.redo();
            
            // Redo End Event
            documentEvent = new DefaultDocumentEvent(new Range(0, 0, Position.Bias.Forward, 0, Position.Bias.Forward), DocumentEvent.EventType.GROUPEND, doc);
            doc.fireChangedUpdate(documentEvent);
        }
    }
}
