package com.tf.show.doc.anim;

// SKELETON
public interface ShowAnimationNode {
}
