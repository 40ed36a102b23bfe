/*
 * Holds the parameters of a single-component CalGray color space read from a PDF dictionary. parse
 * fills the white point, black point and gamma over their defaults, clone copies them, and getRGB
 * turns the one gray component into equal red, green and blue values.
 */
package com.tf.thinkdroid.pdf.pdf;

class GfxCalGrayColorSpace extends GfxColorSpace {
   /**
    * Defaults are white point 1, 1, 1, black point 0, 0, 0 and gamma 1, kept for any entry parse
    * cannot read.
    */
   private double whiteZ = 1.0D;
   private double whiteY = 1.0D;
   private double whiteX = 1.0D;
   private double blackZ = 0.0D;
   private double blackY = 0.0D;
   private double blackX = 0.0D;
   private double gamma = 1.0D;

   /**
    * Expects a dictionary at index 1 of the color space array; anything else is reported and
    * yields null. WhitePoint and BlackPoint are read only with exactly three entries, and each
    * non-numeric component keeps its default.
    */
   static GfxColorSpace parse(PDFArray array) {
      Object dictObj = array.get(1);
      if (!(dictObj instanceof PDFDict)) {
         PDFError.error(-1, "Bad CalGray color space");
         return null;
      } else {
         GfxCalGrayColorSpace space = new GfxCalGrayColorSpace();
         Object obj = ((PDFDict)dictObj).lookup("/WhitePoint");
         if (obj instanceof PDFArray && ((PDFArray)obj).v.size() == 3) {
            PDFArray whitePoint = (PDFArray)obj;
            Object value = whitePoint.get(0);
            if (value instanceof Number) {
               space.whiteX = ((Number)value).doubleValue();
            }

            value = whitePoint.get(1);
            if (value instanceof Number) {
               space.whiteY = ((Number)value).doubleValue();
            }

            value = whitePoint.get(2);
            if (value instanceof Number) {
               space.whiteZ = ((Number)value).doubleValue();
            }
         }

         obj = ((PDFDict)dictObj).lookup("/BlackPoint");
         if (obj instanceof PDFArray && ((PDFArray)obj).v.size() == 3) {
            PDFArray blackPoint = (PDFArray)obj;
            Object value = blackPoint.get(0);
            if (value instanceof Number) {
               space.blackX = ((Number)value).doubleValue();
            }

            value = blackPoint.get(1);
            if (value instanceof Number) {
               space.blackY = ((Number)value).doubleValue();
            }

            value = blackPoint.get(2);
            if (value instanceof Number) {
               space.blackZ = ((Number)value).doubleValue();
            }
         }

         obj = ((PDFDict)dictObj).lookup("/Gamma");
         if (obj instanceof Number) {
            space.gamma = ((Number)obj).doubleValue();
         }

         return space;
      }
   }

   @Override
   public Object clone() {
      // Copies each parameter field, so the copy holds no state shared with this space.
      GfxCalGrayColorSpace space = new GfxCalGrayColorSpace();
      space.whiteX = this.whiteX;
      space.whiteY = this.whiteY;
      space.whiteZ = this.whiteZ;
      space.blackX = this.blackX;
      space.blackY = this.blackY;
      space.blackZ = this.blackZ;
      space.gamma = this.gamma;
      return space;
   }

   @Override
   final GfxColor getDefaultColor() {
      return new GfxColor();
   }

   @Override
   final int getMode() {
      return 1;
   }

   @Override
   final int getNComps() {
      return 1;
   }

   @Override
   final GfxRGB getRGB(GfxColor color) {
      // The single component goes through clip01 and is used for all three channels, so every gray
      // value maps to a neutral RGB.
      int gray = clip01(color.c[0]);
      return new GfxRGB(gray, gray, gray);
   }
}
