package com.tf.write.model.properties;

import com.tf.write.constant.INoteValue;
import com.tf.write.model.struct.Note;

import java.util.ArrayList;

/**
 * Holds the document's footnotes in a list stored under FOOTNOTE.
 */
public class FntDocProperties extends FootNoteProperties implements INoteValue {

  /** the footnote */
  public static final Key<ArrayList<Note>> FOOTNOTE = new Key<ArrayList<Note>>("footnote",
      new ArrayList<Note>());

  private ArrayList<Note> getFootNotes(boolean doUserResolve) {
    // Reads without resolving, so only a list put on this object is seen.
    return get(FOOTNOTE, false);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           adds a {@link Note}object to root as footnote.
   * 
   * @param note
   *          note to be added
   */
  public final void addFootNote(Note note) {
    // Creates and stores the list on first use so that the following add has a target.
    if (getFootNotes(false) == null) {
      put(FOOTNOTE, new ArrayList<Note>());
    }
    getFootNotes(false).add(note);
  }

}
