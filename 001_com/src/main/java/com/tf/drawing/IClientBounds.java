package com.tf.drawing;

/**
 * In MS Office, ClientBounds properties are used to store the shape bounds.
 * 
 */
public interface IClientBounds extends DeepCloneable {
}
