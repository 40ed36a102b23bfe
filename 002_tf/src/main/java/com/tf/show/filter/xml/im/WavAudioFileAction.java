/*
 * Imports embedded audio for a media shape. Shapes that are not ShowMediaShape are ignored.
 * Otherwise the shape is set up for audio and the part named by the r:embed relation is read into
 * a byte array. A Sound is built from those bytes and the name attribute. The sound is stored in
 * the document's sound collection and linked to the shape through a new external object.
 */
package com.tf.show.filter.xml.im;

import com.seltatec.io.IoUtil;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.drawing.IShape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalEmbeddedWavAudioObject;
import com.tf.show.doc.media.MediaType;
import com.tf.show.doc.media.Sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class WavAudioFileAction extends PptxTagAction {
	

	WavAudioFileAction( PresentationMLHandler pHandler) {
		super(pHandler, new String[] { "nvPr" });
	}

	public final void start(String localName, Attributes attr) throws SAXException {
		IShape shape = pHandler.getCurrentShape();
		// Non-media shapes return early, so nothing is added to the document for them.
		if ( !(shape instanceof ShowMediaShape) ) {
			return;
		}

		ShowDoc showDoc = pHandler.getShowDocument();
		ShowMediaShape mediaShape = (ShowMediaShape)shape;
		mediaShape.initShape( MediaType.Audio);
		
		Sound sndObj = new Sound();
		sndObj.name = attr.getValue("name");
		
		sndObj.isImportFile = true;
			
		String relId = attr.getValue("r:embed");
		attr.getValue("name");
		
		// The result is null when reading the part failed; the failure has already been logged by
		// then.
		byte[] soundData = createSoundFileData(relId);
		
		// An IOException from setSoundData is only logged, and the sound is still added to the
		// collection below.
		try {
			sndObj.setSoundData( DocumentContext.getDocumentSessionFrom( showDoc ), soundData );
		} catch ( IOException e ) {
			TFLog.warn( Category.SHOW, e.getMessage(), e );
		}
		// The index returned by the collection becomes the sound's refID and is wrapped, with null
		// as the second argument, in the external object. The index of that object is stored on
		// the shape.
		Integer sndIndex = showDoc.getSoundCollection().put(sndObj);
		sndObj.refID = sndIndex;		
		int extObjIndex = showDoc.addExternalObject(new ExternalEmbeddedWavAudioObject(sndIndex, null));
		mediaShape.setExObjIndex(extObjIndex);
	}
	
	/**
	 * Resolves relId against the current stream's relationships as an audio part and copies the
	 * whole stream into memory.
	 */
	private byte[] createSoundFileData( String relId) {
		PptxHandler documentHandler = pHandler.getPptxHandler();
		CT_Relationships relationships = documentHandler.getCurrentStreamRelationships();	
    	final String rel_id = relId;
        InputStream is = null;
        byte[] returnByte = null;
        try{
        	is = documentHandler.getPackageReader().getPartStreamByID( relationships, rel_id, PptxConstants.TYPE_AUDIO, null);
        	// The part is read until the end of the stream, so the data is complete however
        	// the stream delivers it.
        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
        	IoUtil.copy(is, bos);
        	returnByte = bos.toByteArray();
        } catch (Exception ex) {
        	TFLog.warn( Category.SHOW, ex.getMessage(), ex );
        	returnByte = null;
        } finally {
        	// The stream is closed in finally whenever it was opened. A close failure is only
        	// logged and does not change the returned data.
        	if ( is != null ) {
        		try {
        			is.close();
        		} catch (IOException e) {
        			TFLog.warn( Category.SHOW, e.getMessage(), e );
        		}
        	}
        }
        return returnByte;
	}
}
