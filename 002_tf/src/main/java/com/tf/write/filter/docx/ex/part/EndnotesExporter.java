package com.tf.write.filter.docx.ex.part;

// SKELETON
public class EndnotesExporter {
}
