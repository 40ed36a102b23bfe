package com.tf.thinkdroid.pdf.cpdf;

public class PdfForm {
}
