package com.tf.show.filter.event;

/**
 * The document level a filter event refers to.
 */
public enum ShowFilterElement {
    /**
     * stand for presentation
     */
    PRESENTATION,
    
    /**
     * stand for master slide
     */
    MASTER,
    /**
     * stand for slide
     */
    SLIDE;
}
