/*
 * Translates between relation ids and image indexes during export. A relation id becomes an image
 * index through the VML callback, and an image index becomes a relation id through the
 * relationship creator. Both collaborators are set only in the constructor, and either may be
 * null, in which case the matching lookup yields 0 or null.
 */
package com.tf.write.filter.docx.drawingml.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.drawing.openxml.vml.im.VMLCallback;

public final class WriteDrawingMLBlipManager implements IDrawingMLBlipManager {

    private VMLCallback vmlCallBack = null;

    private ImageRelationshipCreator imageRelationshipCreator = null;

    /**
     * 
     * @param vmlCallBack
     * @param relationshipMaker
     *            image relationship maker
     */
    public WriteDrawingMLBlipManager(VMLCallback vmlCallBack,
            ImageRelationshipCreator relationshipMaker) {
        this.vmlCallBack = vmlCallBack;
        this.imageRelationshipCreator = relationshipMaker;
    }

    /**
     * Pattern lookups are not supported here, so both directions return 0 for any input.
     */
    public int getImageIndexFromPatternIndex(int patternIndex) {
        return 0;
    }

    public int getImageIndexFromRelationId(String relationId) {

        int imageIndex = 0;

        if (vmlCallBack == null) {
            imageIndex = 0;
        } else {
            try {
                // Any error from the callback is printed and swallowed, so the index stays 0.
                imageIndex = vmlCallBack.addBlip(relationId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return imageIndex;

    }

    public int getPatternIndexFromImageIndex(int imageIndex) {
        return 0;
    }

    public String getRelationIdFromImageIndex(int imageIndex) {

        if (imageRelationshipCreator == null) {
            return null;
        } else {
            return imageRelationshipCreator.makeImageRelationship(imageIndex);

        }
    }
}
