package com.tf.thinkdroid.pdf.cpdf;

public class PdfTextBoxAnnot extends PdfAnnot {
}
