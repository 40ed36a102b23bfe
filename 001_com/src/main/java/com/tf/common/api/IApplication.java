package com.tf.common.api;

/**
 * The interface represents the application that includes any applications of TF product
 * line.
 */
public interface IApplication {

}
