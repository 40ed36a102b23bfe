package com.tf.write.model;

/**
 * A header or footer story; the root tag (w_hdr or w_ftr) tells which one.
 */
public final class HdrFtrStory extends Story {

    /**
     * The pages it is used on: 1 odd (the default), 2 even, 4 first page.
     */
    public int type;

    /**
     * Only code in this package creates it. xml gives the root tag that tells header from footer.
     */
    HdrFtrStory(XML xml, Document doc, int basicID) {
        super(xml, doc, basicID);
    }
}
