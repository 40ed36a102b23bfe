package com.tf.write.filter.doc;

// SKELETON
public class DocEncryptedFileMgr {
}
