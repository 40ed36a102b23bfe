package com.tf.base;

/**
 * Marks a class whose name and members are reached by name (activities, views, functions looked up
 * by class name), so they must be kept as they are.
 */
public interface Fragile {
}
