package com.tf.write.model.undo.event;

import com.tf.write.model.Story;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 속성을 바꾸는 일에 use한다.
 */
public final class AttributeUndoableEdit extends AbstractUndoableEdit {
    private static final long serialVersionUID = 1L;

    protected Story.Element element;

    protected int newAttributes;

    protected boolean isReplacing;

    protected int orgAttributes;

    /**
     * Constructs an undoable edit record for a change in an element.
     * The element to change, the change, and whether the change is
     * a replacement or an addition to current attributes is specified.
     *
     * @param element the element the change is being made to
     * @param newAttributes the new attributes being set
     * @param isReplacing true if the attributes are replacing; false
     *              if they are being added to the element
     */
    public AttributeUndoableEdit(Story.Element element, int newAttributes, boolean isReplacing) {
        super();
        this.element = element;
        this.newAttributes = newAttributes;
        this.isReplacing = isReplacing;
        // The original value is captured here, so build this edit before element.attr is changed,
        // or undo would restore the new value.
        this.orgAttributes = element.attr;
    }

    /**
     * Redoes an attribute change to the element.
     *
     * @exception CannotRedoException, if 'redo' is not allowed at this time.
     */
    public final void redo() throws CannotRedoException {
        // The base class checks the edit's state first and throws CannotRedoException if redo
        // isn't allowed, so the attribute is only written on an allowed redo.
        super.redo();

        // The whole int is written back, so redo sets the exact value passed to the constructor.
        element.attr = newAttributes;
    }

    /**
     * Undoes an attribute change to the element.
     *
     * @exception CannotUndoException, if 'undo' is not allowed at this time.
     */
    public final void undo() throws CannotUndoException {
        // The base class throws CannotUndoException first if undo isn't allowed, and the attribute
        // is then left unchanged.
        super.undo();
        
        // The element gets back the attr value it had when this edit was constructed.
        element.attr = orgAttributes;
    }

    public final Story.Element getElement() {
        return element;
    }

    public final int getNewAttributes() {
        return newAttributes;
    }

    public final int getOrgAttributes() {
        return orgAttributes;
    }
}
