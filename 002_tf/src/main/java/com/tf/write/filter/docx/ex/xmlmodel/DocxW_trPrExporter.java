package com.tf.write.filter.docx.ex.xmlmodel;

// SKELETON
public class DocxW_trPrExporter {
}
