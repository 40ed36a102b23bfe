/*
 * Records a MIDI sound by its URI string as an external object, and treats two instances as equal
 * when their URI strings match.
 */
package com.tf.show.doc.external;

public final class ExternalMIDIAudioObject extends ExternalObject {
    public String uri;
    

    public ExternalMIDIAudioObject(String uri) {
        this.uri = uri;
    }
    
    @Override
    public final boolean equals(Object obj) {
        boolean equals = false;
        
        if (obj instanceof ExternalMIDIAudioObject) {
            ExternalMIDIAudioObject ExtMIDIAudio = (ExternalMIDIAudioObject)obj;
            equals = this.uri.equals(ExtMIDIAudio.uri);
        }    
        
        return equals;
    }
}
