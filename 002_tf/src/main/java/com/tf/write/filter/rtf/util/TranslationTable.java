package com.tf.write.filter.rtf.util;

// SKELETON
public class TranslationTable {
}
