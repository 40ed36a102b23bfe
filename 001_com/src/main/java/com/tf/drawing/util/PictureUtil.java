package com.tf.drawing.util;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;

import java.text.DecimalFormat;

/**
 * This class is the utility for converting the image model to percentage.
 */
public final class PictureUtil
{
    /**
     * Creates the percentage of the Contrast.
     * 
     * @param contrast a.k.a. The Contrast from 0.0 to more than 0.0  
     * @return percentage of the Contrast from 0 to 100
     */
    public static int convertContrastModelToPercentage(double contrast)     
    {
        // Values up to 1.0 map linearly onto 0..50 and larger values approach 100 without reaching
        // it; for example 0.5 gives 25, 2.0 gives 75 and 4.0 gives 87.5. A negative contrast gives
        // a negative percentage, which the clamp turns into 0.
        double percentage = 0.0;
        if (contrast <= 1.0) {
            percentage = 50.0 * contrast;
        } else {
            percentage = 100.0 - 50.0 / contrast;
        }
        
        // DecimalFormat("#") rounds to a whole number using half-even rounding, so 87.5 becomes 88
        // and 12.5 becomes 12. A NaN result, or one beyond int range, makes parseInt throw before
        // the value is clamped.
        return setValidPercentage(Integer.parseInt(new DecimalFormat("#").format(percentage)));
    }
    
    /**
     * Convert the percentage to the Contrast.
     * 
     * @param percentage percentage of the Contrast from 0 to 100
     * @return a.k.a. Contrast from 0.0 to more than 0.0
     */
    public static double convertContrastPercentageToModel(int percentage)
    {
        int value = setValidPercentage(percentage);
        double contrast = 0.0;
        // 100 is handled apart because 50 / (100 - value) would divide by zero. The model value
        // 100.0 maps forward to 99.5, which rounds back to 100.
        if (value == 100) {
            contrast = 100.0;
        }  else if (value <= 50) {
            // This is the inverse of the linear branch: 25 gives 0.5.
            contrast = 0.02 * value;
        } else if (value > 50) {
            // This is the inverse of 100 - 50 / contrast: 75 gives 2.0 and 99 gives 50.0.
            contrast = 50.0 / (100 - value);
        }
        
        return contrast;
    }
    
    /**
     * Creates the percentage of the Brightness.
     * 
     * @param brightness amount of Brightness.
     * @return percentage of the Brightness from 0 to 100
     */
    public static int convertBrightnessModelToPercentage(double brightness)     
    {
        // A brightness of -0.5..0.5 covers 0..100, so 0.25 gives 75 and 0.0 gives 50. Anything
        // outside that range is clamped, and the same parseInt limits apply.
        return setValidPercentage(Integer.parseInt(new DecimalFormat("#").format(50.0 + brightness * 100.0)));
    }
    
    /**
     * Convert the percentage to Brightness.
     * 
     * @param percentage percentage of the Brightness from 0 to 100
     * @return amount of Brightness
     */
    public static double convertBrightnessPercentageToModel(int percentage)
    {
        int value = setValidPercentage(percentage);
        // 75 gives 0.25 and 0 gives -0.5.
        return (value - 50) * 0.01;
    }
    
    /**
     * Set the percentage for the valid rage.
     * 
     * @param percentage percentage to be checked
     * @return percentage of valid range
     */
    private static int setValidPercentage(int percentage)
    {
        // The starting value covers every input above 100, so the result is always within 0..100.
        int validPercentage = 100;
        if (percentage < 0) {
            validPercentage = 0;
        } else if (percentage <= 100) {
            validPercentage = percentage;
        }
        
        return validPercentage;
    }
    
    /**
     * Makes a TFImageProperties from a IShape.
     * 
     * @param shape IShape
     * @return TFImageProperties
     */
    public static TFImageProperties getImageProperties(IShape shape)
    {
        TFImageProperties imageProperties = new TFImageProperties();
        
        if (shape.getBlipFormat().isDefined(BlipFormat.CROP_BOUNDS)) {
            RatioBounds bounds = shape.getBlipFormat().getCropBounds();
            imageProperties.setCropRect(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
        }
        
        if (shape.getBlipFormat().isDefined(BlipFormat.TRANSPARENT_COLOR)) {
            // The replace-colour effect is set only when the stored colour differs from the key's
            // default value.
            if (!BlipFormat.TRANSPARENT_COLOR.getDefaultValue().equals(shape.getBlipFormat().get(BlipFormat.TRANSPARENT_COLOR))) {
                imageProperties.setReplaceColorEffect(shape.getBlipFormat().getTransparentColor());    
            }
        }
        
        if (shape.getBlipFormat().isDefined(BlipFormat.BRIGHTNESS)) {        
            imageProperties.setBrightnessEffect(convertBrightnessModelToPercentage(shape.getBlipFormat().getBrightness()));
        }
        
        if (shape.getBlipFormat().isDefined(BlipFormat.CONTRAST)) {        
            imageProperties.setContrastEffect(convertContrastModelToPercentage(shape.getBlipFormat().getContrast()));
        }
        
        // Grayscale together with bi-level means black and white, and grayscale alone means a
        // grayscale effect, so at most one of the two is set. Bi-level without grayscale sets
        // neither.
        if (shape.getBlipFormat().isGrayscale() && shape.getBlipFormat().isBiLevel()) {
            imageProperties.setBlackAndWhite(true);
        }

        if (shape.getBlipFormat().isGrayscale() && !shape.getBlipFormat().isBiLevel()) {
            imageProperties.setGrayscaleEffect(true);
        }        
        
        if (shape.getBlipFormat().isDefined(BlipFormat.DUOTONE_COLORS)) {        
            MSOColor[] duotones = shape.getBlipFormat().getDuotoneColors();
            // This needs at least two duotone colours. A shorter array throws
            // ArrayIndexOutOfBoundsException.
            imageProperties.setDuotoneEffect(duotones[0].toRGBColor(shape), duotones[1].toRGBColor(shape));
        }
            
        return imageProperties;
    }
    
    /**
     * Makes String from byte array.
     * 
     * @param raw Raw byte array.
     * @return hex String representation of the byte array
     */
    public static String createHexString(byte raw[])
    {
        // Each byte gives exactly two lowercase hex digits, so 0x3A becomes "3a". An empty array
        // gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length; i++) {
            // Masking with 0xff stops sign extension, so b >> 4 stays within 0..15.
            int b = raw[i] & 0xff;
            sb.append(Character.forDigit(b >> 4, 16));
            
            b = raw[i] & 0x0F;
            sb.append(Character.forDigit(b, 16));
        }
        return sb.toString();
    }
}
