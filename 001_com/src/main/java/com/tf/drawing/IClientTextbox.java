package com.tf.drawing;

/**
 * In MS Office, ClientTextbox properties are used to store the textbox pi's.
 * 
 */
public interface IClientTextbox extends DeepCloneable {
}
