package com.tf.show.doc;

// SKELETON
public class SlideTransition {
}
