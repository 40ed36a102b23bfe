package com.tf.show.doc.anim;

// SKELETON
public @interface Information {
}
