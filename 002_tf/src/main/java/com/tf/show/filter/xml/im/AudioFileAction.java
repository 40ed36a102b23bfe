/*
 * Gives MediaFileAction the audio part type and the audio media type for its shared media-file
 * handling.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.media.MediaType;

import java.net.URI;

final class AudioFileAction extends MediaFileAction {

	AudioFileAction(PresentationMLHandler pHandler) {
		super(pHandler);
	}

	@Override
	final URI getMediaPartType() {
		return PptxConstants.TYPE_AUDIO;
	}

	@Override
	final MediaType getMediaType() {
		return MediaType.Audio;
	}

}
