/*
 * Passes only the handler and "presentation" to PptxTagAction, adding no start or end handling.
 */
package com.tf.show.filter.xml.im;

/*package*/final class PhotoAlbumAction extends PptxTagAction {
    PhotoAlbumAction(final PresentationMLHandler phandler) {
        super(phandler, new String[] { "presentation" // NOI18N
        });
    }

}
