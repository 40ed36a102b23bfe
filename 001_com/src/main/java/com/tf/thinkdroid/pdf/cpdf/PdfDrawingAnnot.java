package com.tf.thinkdroid.pdf.cpdf;

public class PdfDrawingAnnot extends PdfAnnot {
}
