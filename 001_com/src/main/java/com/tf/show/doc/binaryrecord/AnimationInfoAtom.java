package com.tf.show.doc.binaryrecord;

// SKELETON
public class AnimationInfoAtom {
}
