/*
 * Records one document edit as a compound of child undoable edits, carrying a range, an attribute
 * value and an event type, and replays it through the owning document. Child edits arrive through
 * addEdit, which builds an element-to-change map once more than ten are held and keeps it current
 * after that. undo and redo hold the document write lock while they run the children through the
 * superclass. Groups of several edits are wrapped in GROUPSTART and GROUPEND notices. Listeners
 * are then notified by type, with insert and remove swapped on undo. getMergedOffset derives a
 * start offset for CHANGE events from their direct insert and remove children.
 */
package com.tf.write.model.event;

import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.undo.CompoundEdit;
import com.tf.write.model.undo.event.AttributeUndoableEdit;
import com.tf.write.model.undo.event.ISignificantChangeable;
import com.tf.write.model.undo.event.UndoRedoDocumentEvent;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

public final class DefaultDocumentEvent
  extends CompoundEdit
  implements DocumentEvent, ISignificantChangeable
{
  private static final long serialVersionUID = 2572491415793421746L;
  /**
   * Maps each element to its ElementChange among the child edits; stays null until addEdit first
   * sees more than ten edits, and a later change for the same element replaces the earlier entry.
   */
  private Hashtable<Story.Element, DocumentEvent.ElementChange> changeLookup;
  private boolean isSignificant = true;
  private Properties props = null;
  private Range range;
  /**
   * Attribute value reported by getAttributes and toString; the three-argument constructor leaves
   * it at the int default of 0.
   */
  public int attr;
  private DocumentEvent.EventType type;
  private Document doc;
  
  public DefaultDocumentEvent(Range range, int attr, DocumentEvent.EventType type, Document doc)
  {
    this.range = range;
    this.attr = attr;
    this.type = type;
    this.doc = doc;
  }
  
  /**
   * undo uses this form for both group markers and redo for its GROUPSTART marker, so their attr
   * stays 0.
   */
  public DefaultDocumentEvent(Range range, DocumentEvent.EventType type, Document doc)
  {
    this.range = range;
    this.type = type;
    this.doc = doc;
  }
  
  public final boolean isSignificant()
  {
    return this.isSignificant;
  }
  
  public final void setSignificant(boolean isSignificant)
  {
    this.isSignificant = false;
  }
  
  public final int getAttributes()
  {
    return this.attr;
  }
  
  public final void setDocument(Document doc)
  {
    this.doc = doc;
  }
  
  public final Range getRange()
  {
    return this.range;
  }
  
  public final void setRange(Range range)
  {
    this.range = range;
  }
  
  public final DocumentEvent.EventType getType()
  {
    return this.type;
  }
  
  public final String toString()
  {
    return "[type : " + this.type + " , significant : " + isSignificant() + " , attr : " + this.attr + " , range : " + this.range.toString() + "]";
  }
  
  /**
   * The first call that finds more than ten edits already held fills changeLookup from every
   * ElementChange among them; from then on each incoming ElementChange is added before the edit
   * goes to the superclass. Example: edits one to eleven go in unindexed, and adding the twelfth
   * builds the map from those eleven and then indexes the twelfth.
   */
  public final boolean addEdit(UndoableEdit edit)
  {
    // Build the element lookup lazily once the edit list grows past 10 entries
    if ((this.changeLookup == null) && (this.edits.size() > 10))
    {
      this.changeLookup = new Hashtable<Story.Element, DocumentEvent.ElementChange>();
      int n = this.edits.size();
      for (int i = 0; i < n; i++)
      {
        Object o = this.edits.elementAt(i);
        if ((o instanceof DocumentEvent.ElementChange))
        {
          DocumentEvent.ElementChange ec = (DocumentEvent.ElementChange)o;
          this.changeLookup.put(ec.getElement(), ec);
        }
      }
    }
    // Also runs right after the map is built, so the incoming edit, which is not yet in edits, is
    // indexed too.
    if ((this.changeLookup != null) && ((edit instanceof DocumentEvent.ElementChange)))
    {
      DocumentEvent.ElementChange ec = (DocumentEvent.ElementChange)edit;
      this.changeLookup.put(ec.getElement(), ec);
    }
    return super.addEdit(edit);
  }
  
  public final void redo()
    throws CannotRedoException
  {
    // The write lock covers the replay and every notification, and the finally block releases it
    // even if a child redo throws.
    this.doc.writeLock();
    try
    {
      // With more than one child, listeners get a GROUPSTART changed-update before the children
      // run and a GROUPEND after, both with this event's range, so they can treat the batch as
      // one; a single edit is replayed without markers.
      if (this.edits.size() > 1)
      {
        DefaultDocumentEvent docEvent = new DefaultDocumentEvent(this.range, DocumentEvent.EventType.GROUPSTART, this.doc);
        this.doc.fireChangedUpdate(new UndoRedoDocumentEvent(docEvent, false));
        
        super.redo();
        
        docEvent = new DefaultDocumentEvent(this.range, 0, DocumentEvent.EventType.GROUPEND, this.doc);
        this.doc.fireChangedUpdate(new UndoRedoDocumentEvent(docEvent, false));
      }
      else
      {
        super.redo();
      }
      // Listeners are told by event type: INSERT as an insert, REMOVE as a remove, anything else
      // as a change; redo passes false where undo passes true.
      UndoRedoDocumentEvent e = new UndoRedoDocumentEvent(this, false);
      if (this.type == DocumentEvent.EventType.INSERT) {
        this.doc.fireInsertUpdate(e);
      } else if (this.type == DocumentEvent.EventType.REMOVE) {
        this.doc.fireRemoveUpdate(e);
      } else {
        this.doc.fireChangedUpdate(e);
      }
    }
    finally
    {
      this.doc.writeUnlock();
    }
  }
  
  public final void undo()
    throws CannotUndoException
  {
    this.doc.writeLock();
    try
    {
      if (this.edits.size() > 1)
      {
        DefaultDocumentEvent docEvent = new DefaultDocumentEvent(this.range, DocumentEvent.EventType.GROUPSTART, this.doc);
        this.doc.fireChangedUpdate(new UndoRedoDocumentEvent(docEvent, true));
        
        super.undo();
        
        docEvent = new DefaultDocumentEvent(this.range, DocumentEvent.EventType.GROUPEND, this.doc);
        this.doc.fireChangedUpdate(new UndoRedoDocumentEvent(docEvent, true));
      }
      else
      {
        super.undo();
      }
      UndoRedoDocumentEvent e = new UndoRedoDocumentEvent(this, true);
      // Notification is reversed here: undoing a REMOVE is reported as an insert and undoing an
      // INSERT as a remove, so the reported kind matches the effect of reversing the edit.
      if (this.type == DocumentEvent.EventType.REMOVE) {
        this.doc.fireInsertUpdate(e);
      } else if (this.type == DocumentEvent.EventType.INSERT) {
        this.doc.fireRemoveUpdate(e);
      } else {
        this.doc.fireChangedUpdate(e);
      }
    }
    finally
    {
      this.doc.writeUnlock();
    }
  }
  
  public final boolean isSingleEdit()
  {
    return this.edits.size() == 1;
  }
  
  public final UndoableEdit getLast()
  {
    return super.lastEdit();
  }
  
  public final int getSize()
  {
    return this.edits.size();
  }
  
  public final UndoableEdit getEdit(int i)
  {
    return this.edits.get(i);
  }
  
  /**
   * Linear scan in edit order that returns the first AttributeUndoableEdit whose element is the
   * same object as e (identity, not equals), or null if none matches; changeLookup is not
   * consulted.
   */
  public final AttributeUndoableEdit getAttributeChange(Story.Element e)
  {
    int n = this.edits.size();
    for (int i = 0; i < n; i++)
    {
      UndoableEdit ue = this.edits.elementAt(i);
      if ((ue instanceof AttributeUndoableEdit))
      {
        AttributeUndoableEdit attrEdit = (AttributeUndoableEdit)ue;
        if (attrEdit.getElement() == e) {
          return attrEdit;
        }
      }
    }
    return null;
  }
  
  /**
   * For a CHANGE event, starts from this range's start and lowers it to the end offset of any
   * direct child INSERT event or the start offset of any direct child REMOVE event; other types
   * return their range start. Example: start 50, an INSERT child ending at 42 and a REMOVE child
   * starting at 45 give min(50, 42, 45) = 42. Nested grandchildren are not examined.
   */
  public final int getMergedOffset()
  {
    int offset;
    if (this.type.equals(DocumentEvent.EventType.CHANGE))
    {
      offset = this.range.getStartOffset();
      for (Iterator<UndoableEdit> it = this.edits.iterator(); it.hasNext();)
      {
        UndoableEdit urdoableEdit = it.next();
        if ((urdoableEdit instanceof DefaultDocumentEvent))
        {
          DefaultDocumentEvent de = (DefaultDocumentEvent)urdoableEdit;
          if (de.type.equals(DocumentEvent.EventType.INSERT)) {
            offset = Math.min(offset, de.range.getEndOffset());
          } else if (de.type.equals(DocumentEvent.EventType.REMOVE)) {
            offset = Math.min(offset, de.range.getStartOffset());
          }
        }
      }
    }
    else
    {
      offset = this.range.getStartOffset();
    }
    return offset;
  }
}
