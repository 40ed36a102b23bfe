package com.tf.write.model.struct;

import com.tf.write.model.Story;

import java.util.ArrayList;

/**
 * Footnote / Endnote / Annotation
 */
public final class Note{
    /** true when to suppress this reference, false otherwise */
    public boolean suppressRef;
    /** type */
    public int type;
    /** note contents */
    private ArrayList<Story.BranchElement> paraList;

    /** Constructor */
    public Note() {
    	// Starts with an empty contents list, never null.
    	paraList = new ArrayList<Story.BranchElement>();
    }
}
