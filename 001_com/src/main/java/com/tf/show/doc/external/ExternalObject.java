package com.tf.show.doc.external;

/**
 * Basically external objects (sound, movie, ole, etc) can be registered by using id or instance.<br>
 * However there are a lot of duplicated objects, so we must assure an unique identifier for them.<br>
 * Like hyperlink, one of the simplest method is to cache them and to use index(id) of those caches.<br>
 * All objects specified non-simple management, are included in subclasses of this class.
 * 
 */

public abstract class ExternalObject {
}
