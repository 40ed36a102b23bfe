package com.tf.show.filter.xml.ex;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.media.Sound;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.ex.relation.URISet;
import com.tf.show.filter.xml.im.PptxConstants;

import java.io.IOException;
import java.net.URI;

/**
 * Class which takes responsibility to write 'p:snd' element
 * 
 */
public final class SoundElementWriter {

	private SoundElementWriter() {
	}

	/**
	 * Writes a 'p:snd' element
	 * 
	 * @param serializer
	 *            SimpleXmlSerializer
	 * @param slideRelPart
	 *            Part Relationships of the slide
	 * @param showDoc
	 *            the Show document
	 * @param sndElement
	 *            the element to be written
	 * @throws IllegalArgumentException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	public static void writeSoundElement(SimpleXmlSerializer serializer, PartRelationships slideRelPart,
			ShowDoc showDoc, CTEmbeddedWAVAudioFile sndElement) throws IllegalArgumentException,
			IllegalStateException, IOException {

		// The element's custom object is the key into the document's sound collection; if no sound
		// is found, nothing is written.
		Object key = sndElement.getCustomObject();
		Sound sound = showDoc.getSoundCollection().get(key);
		if (sound != null) {

			String rid = null;
			// add a relationship to the slide's relationship part
			if (slideRelPart != null) {
				// Throws IllegalArgumentException when refID is null or not positive.
				String fname = generateSoundFileName(sound.refID);
				URI uri = URISet.getMediaPartURI(URISet.PATH_PPT_Media, fname);
				rid = slideRelPart.addInternalRelationship(PptxConstants.TYPE_AUDIO, uri);
			}

			// When there is no relationship part, r:embed is still written, with an empty id.
			if (rid == null) {
				rid = "";
			}

			// 'snd' elements use the 'a' namespace.
			String namespaceURI = "snd".equals(sndElement.getName())
					? "http://schemas.openxmlformats.org/drawingml/2006/main"
					: "http://schemas.openxmlformats.org/presentationml/2006/main";

			// writes 'p:snd'
			serializer.writeStartElement(namespaceURI, sndElement.getName());

			serializer.writeAttribute("http://schemas.openxmlformats.org/officeDocument/2006/relationships",
					"embed", rid);

			if (sound.name != null)
				serializer.writeAttribute("name", sound.name);

			if (sound.builtInSound != null) {
				// Any non-negative built-in value, including 0, writes "1"; a negative value
				// writes "0".
				serializer.writeAttribute("builtIn", (sound.builtInSound >= 0) ? "1" : "0");
			}
			serializer.writeEndElement();
		}
	}

	/**
	 * generate a embedded sound file name
	 * 
	 * @param key
	 *            the embedded sound key
	 * @return embedded sound file name
	 */
	public static String generateSoundFileName(Integer key) {
		// Only positive keys are accepted; for example, key 3 gives "audio3.wav".
		if (key == null || key <= 0) {
			throw new IllegalArgumentException();
		}
		return "audio" + key + ".wav";
	}
}
