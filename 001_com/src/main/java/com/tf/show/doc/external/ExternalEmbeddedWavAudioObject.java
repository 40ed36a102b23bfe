/*
 * Holds the ID and length of an embedded WAV sound as an external object.
 */
package com.tf.show.doc.external;

public final class ExternalEmbeddedWavAudioObject extends ExternalObject {
    public Integer soundID;
    public Integer soundLength;
    

    public ExternalEmbeddedWavAudioObject(Integer soundID, Integer soundLength) {
        this.soundID = soundID;
        this.soundLength = soundLength;
    }
    
    @Override
    public final boolean equals(Object obj) {
        boolean equals = false;
        
        if (obj instanceof ExternalEmbeddedWavAudioObject) {
            ExternalEmbeddedWavAudioObject ExtWavAudio = (ExternalEmbeddedWavAudioObject)obj;
            // Equality depends on soundID alone, so two entries with the same ID but different
            // lengths count as equal.
            equals = this.soundID.equals(ExtWavAudio.soundID);
        }    
        
        return equals;
    }
}
