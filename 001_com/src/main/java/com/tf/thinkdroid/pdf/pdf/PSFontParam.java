/*
 * Plain record that pairs a PDF font name and writing mode with a PostScript font name and an
 * encoding, all filled in by the constructor.
 */
package com.tf.thinkdroid.pdf.pdf;

final class PSFontParam {
	
	PSFontParam(String pdfFontName, int wMode,
                String psFontName, String encoding)
  {
    this.pdfFontName = pdfFontName;
    this.wMode = wMode;
    this.psFontName = psFontName;
    this.encoding = encoding;
  }
  String pdfFontName;
  int wMode;
  String psFontName;
  String encoding;
}
