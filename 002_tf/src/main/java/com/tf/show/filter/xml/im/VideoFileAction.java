/*
 * Supplies the video part type and the Video media type to the shared media file handling.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

final class VideoFileAction extends MediaFileAction {
	VideoFileAction( PresentationMLHandler pHandler) {
		super(pHandler);
	}

	final URI getMediaPartType() {
		return PptxConstants.TYPE_VIDEO;
	}

	final MediaType getMediaType() {
		return MediaType.Video;
	}
}
