/*
 * Marker subclass for WAV sounds that adds no fields or behaviour.
 */
package com.tf.show.doc.external;

public final class ExternalWAVAudioObject extends ExternalObject {
}
