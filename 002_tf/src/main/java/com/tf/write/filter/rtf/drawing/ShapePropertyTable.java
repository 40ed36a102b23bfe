package com.tf.write.filter.rtf.drawing;

// SKELETON
public class ShapePropertyTable {
}
