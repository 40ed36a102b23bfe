package com.tf.show.filter.xml.im;

import com.seltatec.io.IoUtil;
import com.tf.base.TFLog;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.show.doc.anim.CTEmbeddedWAVAudioFile;
import com.tf.show.doc.anim.STRelationshipId;
import com.tf.show.doc.media.Sound;
import com.tf.show.doc.media.SoundIDs;
import com.tf.show.doc.media.Sounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A reader for the element {@code <wavAudioFile>}.
 */
public final class SoundElementReader {

	/**
	 * A default private constructor.
	 */
	private SoundElementReader() {
		// Nothing
	}
	
	/**
	 * Reads the SOUND element.
	 * 
	 * @param pHandler A PresentationMLHandler.
	 * @param soundElement An element.
	 * @return a soundID for the element.
	 */
	public static Integer readSoundElement(PresentationMLHandler pHandler, CTEmbeddedWAVAudioFile soundElement) {
		
		// Stays null when no data is read or the collection refuses the sound.
		Integer soundPTR = null;
		byte[] soundData = readSoundData(pHandler, soundElement);
		if (soundData != null) {
			Sound sound = new Sound();
			sound.name = soundElement.getSoundName();
			try {
				sound.setSoundData(DocumentContext.getDocumentSessionFrom(pHandler.getShowDocument()), soundData);
			} catch (IOException e) {
				// A failed data store is only logged; the sound is still registered.
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
			Boolean isRecognizedBuiltIn = soundElement.getRecognizedBuiltInSound();
			if (isRecognizedBuiltIn != null && isRecognizedBuiltIn.booleanValue()) {
				sound.builtInSound = SoundIDs.getBuiltInID(soundElement.getSoundName());
			}
			// Marked for import when the name is not a known sound or a built-in id was found.
			if (Sounds.indexOf(sound.name) == null || sound.builtInSound != null) {
				sound.isImportFile = true;
			}
			
			soundPTR = pHandler.getShowDocument().getSoundCollection().put(sound);
			if (soundPTR != null) {
				sound.refID = soundPTR;
			} else {
				TFLog.warn(TFLog.Category.SHOW, "Cannot register a sound object('" + sound.name + "').");
			}
		}
		
		return soundPTR;
	}
	
	/**
	 * It reads raw data of a sound.
	 * 
	 * @param pHandler A PresentationMLHandler.
	 * @param soundEmbeddedWAVAudioFile A sound.
	 * @return the sound data or null.
	 */
	private static byte[] readSoundData(PresentationMLHandler pHandler, CTEmbeddedWAVAudioFile soundEmbeddedWAVAudioFile) {
		byte[] soundData = null;
		
		STRelationshipId soundRelationshipID = soundEmbeddedWAVAudioFile.getTargetAudioRelationshipID();
		PptxHandler pptxHandler = pHandler.getPptxHandler();
		CT_Relationships relationships = pptxHandler.getCurrentStreamRelationships();
		InputStream soundImage = null;
		
		try {
			soundImage = pptxHandler.getPackageReader().getPartStreamByID(relationships, soundRelationshipID.getValue(), PptxConstants.TYPE_AUDIO, null);
			// The part is read until the end of the stream.
			ByteArrayOutputStream soundBuffer = new ByteArrayOutputStream();
			IoUtil.copy(soundImage, soundBuffer);
			soundData = soundBuffer.toByteArray();
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			soundData = null;
		} finally {
			if (soundImage != null) {
				try {
					soundImage.close();
				} catch (IOException e) {
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				}
			}
		}
		
		return soundData;
	}
}
