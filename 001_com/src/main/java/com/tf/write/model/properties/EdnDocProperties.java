package com.tf.write.model.properties;

import com.tf.write.constant.INoteValue;
import com.tf.write.model.struct.Note;

import java.util.ArrayList;

/**
 * Holds the document's endnotes in a list stored under ENDNOTE.
 */
public class EdnDocProperties extends EndNoteProperties implements INoteValue {

  /** the end note */
  public static final Key<ArrayList<Note>> ENDNOTE = new Key<ArrayList<Note>>("endnote",
      new ArrayList<Note>());

  /**
   * Reads without resolving, so only a list put on this object is seen.
   */
  private ArrayList<Note> getEndNotes(boolean doUserResolve) {
    return get(ENDNOTE, false);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           adds a {@link Note}object to root as endnote.
   * 
   * @param end
   *          note to be added
   */
  public final void addEndNote(Note end) {
    // Creates and stores the list on first use so that the following add has a target.
    if (getEndNotes(false) == null) {
      put(ENDNOTE, new ArrayList<Note>());
    }
    getEndNotes(false).add(end);
  }
}
