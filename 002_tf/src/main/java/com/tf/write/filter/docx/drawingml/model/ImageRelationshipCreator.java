package com.tf.write.filter.docx.drawingml.model;

/**
 * Create a image relationship's id
 * 
 * 
 */
public interface ImageRelationshipCreator {

    /**
     * 
     * @param imageIndex
     * @return relationship id
     */
    String makeImageRelationship(int imageIndex);

}
