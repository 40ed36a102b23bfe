package com.tf.show.doc.table.style;

// SKELETON
public class GradientStop {
}
