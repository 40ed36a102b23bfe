package com.tf.show.doc.anim;

// SKELETON
public enum STTransitionSpeed {
}
