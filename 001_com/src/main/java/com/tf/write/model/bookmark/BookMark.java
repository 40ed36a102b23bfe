/*
 * Holds one bookmark: its ID, annotation properties, the ID of its story, and its span. As in
 * PositionRange, the span is read from live Positions when they are set and from tempP0 and tempP1
 * when they are not. BookmarkManager.updatePosition fills in the positions through createPosition.
 */
package com.tf.write.model.bookmark;

import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.properties.AnnotationProperties;

/**
 * Simple data class for Bookmark
 * 
 * 
 */
public final class BookMark {

    /**
     * Visible to the package so BookmarkManager can set or clear them; while null, the span falls
     * back to tempP0 and tempP1.
     */
    transient Position startPosition;
    transient Position endPosition;

    public AnnotationProperties bookMarkAnnotProp;

    public int relevantStoryID;

    public transient int tempP0;

    public transient int tempP1;

    private int id;

    private Document document;

    public BookMark(Document doc, int id) {
        this.id = id;
        document = doc;
    }

    /**
     * getStartOffset
     * 
     * @return int
     */
    public final int getStartOffset() {
        return startPosition == null ? tempP0 : startPosition.getOffset();
    }

    /**
     * getEndOffset
     * 
     * @return int
     */
    public final int getEndOffset() {
        return endPosition == null ? tempP1 : endPosition.getOffset();
    }

    /**
     * Looks up the story by relevantStoryID at call time, so that field must be set before
     * anchoring; an offset the story content rejects throws BadLocationException.
     */
    public final synchronized Position createPosition(int offset) throws BadLocationException {
        return document.getStory(relevantStoryID).content.createPosition(offset);
    }

    /**
     * toString method
     * 
     * @return java.lang.String
     */
    @Override
    public final String toString() {
        return bookMarkAnnotProp != null ? bookMarkAnnotProp.getName(true) : "null";
    }

    /**
     * equals method
     * 
     * @param obj
     *            java.lang.Object
     * @return boolean
     */
    @Override
    public final boolean equals(Object obj) {
        // If this is the obj return true
        if (this == obj)
            return true;

        // If the obj is null or not the same class return false
        if (obj == null || getClass() != obj.getClass())
            return false;

        BookMark other = (BookMark) obj;

        // Equal only when ID, properties and current start and end offsets all match, so two
        // bookmarks can stop being equal as the text is edited.
        if (id != other.id) {
            return false;
        } else if (!bookMarkAnnotProp.equals(other.bookMarkAnnotProp)) {
            return false;
        } else if (getStartOffset() != other.getStartOffset()) {
            return false;
        } else if (getEndOffset() != other.getEndOffset()) {
            return false;
        } else {
            return true;
        }

    }
}
