package com.tf.write.filter.rtf.destinations.revision;

// SKELETON
public class RevisionInfo {
}
