/*
 * Converts a picture's FillFormat and BlipFormat into the DrawingML blip model for export.
 * getCTBlipSequenceChoices turns opacity, grayscale or bi-level, duotone, and brightness or
 * contrast into an ordered list of effect entries. It reads both formats through private getters
 * that create empty defaults when none was assigned. getEmbed resolves the image relationship ID
 * through the context's blip manager and caches it in relId. getExtLst, getCstate and getLink
 * always return null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;
import com.tf.drawing.util.PictureUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This represents the implementation of DrawingMLCTBlip, for PPTX export.
 * 
 * 
 */
public final class DrawingMLExportCTBlip extends DrawingMLCTBlip {

    // blip format and fill format which contain the a:blip's opacity value.
    public FillFormat fillFormat = null;
    /**
     * Either format may be left null by the caller; the private getters below replace a null with
     * a new default instance and store it back into the field.
     */
    public BlipFormat blipFormat = null;

    // This is used to retrieve the duotone option's second color.
    IShape shape = null;
    
    // this is the relation ID of the image
    public String relId = null;

    // common Export context
    protected DrawingMLExportContext context = null;

    /**
     * Constructor
     * 
     * @param context
     */
    public DrawingMLExportCTBlip(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * This makes sure to return non-null BlipFormat.
     * 
     * @return
     */
    private BlipFormat getBlipFormat() {
        // The default is created lazily and kept, so later calls share the same instance and the
        // isDefined checks in getCTBlipSequenceChoices never hit a null.
        if (this.blipFormat == null) {
            this.blipFormat = new BlipFormat();
        }

        return blipFormat;
    }

    /**
     * This makes sure to return non-null FillFormat.
     * 
     * @return
     */
    private FillFormat getFillFormat() {
        if (this.fillFormat == null) {
            this.fillFormat = new FillFormat();
        }

        return fillFormat;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Iterator<DrawingMLCTBlipSequenceChoice> getCTBlipSequenceChoices() {
        // builds the blip's opacity and the effects of grayscale, biLevel, duotone and luminance.

        List<DrawingMLCTBlipSequenceChoice> sequenceChoiceList = new ArrayList<DrawingMLCTBlipSequenceChoice>();

        // An opacity of exactly 1.0 means fully opaque and produces no entry; any other value,
        // even one differing only slightly, adds an alpha-modulate-fixed entry, because the
        // comparison is an exact float test.
        final float NORMAL_VALUE = 1.0f;
        // 1. Blip's Opacity
        if (this.getFillFormat().getOpacity() != NORMAL_VALUE) {
            DrawingMLCTBlipSequenceChoice sequenceChoice = new DrawingMLCTBlipSequenceChoice();
            DrawingMLCTAlphaModulateFixedEffect modulateFixedEffect = new DrawingMLCTAlphaModulateFixedEffect();

            DrawingMLSTPositivePercentage percentage = new DrawingMLSTPositivePercentage();
            DrawingMLSTPercentage stPercentage = new DrawingMLSTPercentage();
            // The field is read directly here because the getFillFormat call in the condition
            // above has already ensured it is non-null.
            stPercentage.setFloatValue((float) this.fillFormat.getOpacity());

            // set st_percentage OOXML model to the modulateFixedEffect
            percentage.value = stPercentage;
            modulateFixedEffect.amt = percentage;

            sequenceChoice.object = modulateFixedEffect;

            sequenceChoiceList.add(sequenceChoice);
        }

        // 2, GrayScale, BiLevel
        if (this.getBlipFormat().isDefined(BlipFormat.GRAYSCALE) && this.getBlipFormat().isGrayscale()) {
            DrawingMLCTBlipSequenceChoice sequenceChoice = new DrawingMLCTBlipSequenceChoice();

            // if extended propery (biLevel) is set, then bi-level effect is applied, 
            // otherwise, grayscale effect is applied. 
            if (this.getBlipFormat().isBiLevel()) {
                DrawingMLCTBiLevelEffect biLevelEffect = new DrawingMLCTBiLevelEffect();
                DrawingMLSTPositiveFixedPercentage fixedPercentage = new DrawingMLSTPositiveFixedPercentage();
                DrawingMLSTPercentage stPercentage = new DrawingMLSTPercentage();
                // A fixed threshold of 50000 raw units, which is half of the 100000 that DrawingML
                // uses for 100%. Unlike opacity, this value is not taken from the format.
                stPercentage.setValue(50000);
                fixedPercentage.value = stPercentage;
                biLevelEffect.thresh = fixedPercentage;

                sequenceChoice.object = biLevelEffect;
            } else {
                // The grayscale effect carries no parameters, so an empty effect object is enough.
                DrawingMLCTGrayscaleEffect grayscaleEffect = new DrawingMLCTGrayscaleEffect();

                sequenceChoice.object = grayscaleEffect;
            }
            sequenceChoiceList.add(sequenceChoice);

        } else {
            // 3. Duotone
            if (this.getBlipFormat().isDefined(BlipFormat.DUOTONE_COLORS)) {
                // Duotone is only checked when grayscale is off. Grayscale or bi-level and duotone
                // therefore never appear together, and grayscale wins if both are defined.
                DrawingMLCTBlipSequenceChoice sequenceChoice = new DrawingMLCTBlipSequenceChoice();

                DrawingMLExportCTDuotoneEffect duotoneEffect = new DrawingMLExportCTDuotoneEffect(context);
                // The array must hold at least two colors, with index 0 as the dark color and
                // index 1 as the light color; a shorter array throws
                // ArrayIndexOutOfBoundsException.
                MSOColor[] colors = this.getBlipFormat().getDuotoneColors();
                MSOColor msoDarkColor = colors[0];
                MSOColor msoLightColor = colors[1];

                // dark color, light color
                duotoneEffect.foreColor = msoDarkColor;
                // DrawingMLExportCTDuotoneEffect emits secondColor before foreColor, so swapping
                // these two assignments would reverse the exported colors.
                duotoneEffect.secondColor = msoLightColor;
                duotoneEffect.shape = this.shape;

                sequenceChoice.object = duotoneEffect;

                sequenceChoiceList.add(sequenceChoice);
            }
        }

        // 4. Luminance Effect
        if (this.getBlipFormat().isDefined(BlipFormat.BRIGHTNESS)
                || this.getBlipFormat().isDefined(BlipFormat.CONTRAST)) {
            // A single luminance entry holds both brightness and contrast. Whichever of the two is
            // not defined stays unset on the effect.
            DrawingMLCTBlipSequenceChoice sequenceChoice = new DrawingMLCTBlipSequenceChoice();
            DrawingMLCTLuminanceEffect luminanceEffect = new DrawingMLCTLuminanceEffect();
            // Converting TF model's brightness and contrast to OOXML model of drawingML.
            // brightness: [0,1] -> [-1, 1]
            if (this.getBlipFormat().isDefined(BlipFormat.BRIGHTNESS)) {
                // The model value becomes a 0 to 100 percentage, which is mapped onto -1 to 1. For
                // example, 75 gives 75 / 100 * 2 = 1.5, and subtracting 1 gives 0.5; a value of 50
                // maps to 0, meaning no change.
                float doubleBrightnessPercentage = PictureUtil.convertBrightnessModelToPercentage(this.getBlipFormat().getBrightness()) / 100f * 2f;
                float singleBrightnessPercentage = doubleBrightnessPercentage - 1f;
                DrawingMLSTFixedPercentage fixedBrightness = new DrawingMLSTFixedPercentage();
                DrawingMLSTPercentage percentage = new DrawingMLSTPercentage();
                percentage.setFloatValue(singleBrightnessPercentage);
                fixedBrightness.value = percentage;
                luminanceEffect.bright = fixedBrightness;
            }
            if (this.getBlipFormat().isDefined(BlipFormat.CONTRAST)) {
                // Contrast uses the same mapping as brightness. For example, 25 gives 0.5 - 1 =
                // -0.5.
                float doubleContrastPercentage = PictureUtil.convertContrastModelToPercentage(this.getBlipFormat().getContrast()) / 100f * 2f;
                float singleContrastPercentage = doubleContrastPercentage - 1f;
                DrawingMLSTFixedPercentage fixedContrast = new DrawingMLSTFixedPercentage();
                DrawingMLSTPercentage percentage = new DrawingMLSTPercentage();
                percentage.setFloatValue(singleContrastPercentage);
                fixedContrast.value = percentage;
                luminanceEffect.contrast = fixedContrast;
            }
            sequenceChoice.object = luminanceEffect;

            sequenceChoiceList.add(sequenceChoice);
        }

        // Entries are returned in a fixed order: alpha, then grayscale, bi-level or duotone, then
        // luminance. The iterator is empty when opacity is 1.0 and no effect is defined.
        return sequenceChoiceList.iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLCTOfficeArtExtensionList getExtLst() {
        // No extension list is produced for the exported blip.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getCstate() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getEmbed() {
        // the image's relation ID is obtained by image storage.
        if (this.relId == null) {
            // The blip format's image index is used first; a value of zero or less falls back to
            // the fill format's index.
            int imageIdx = this.getBlipFormat().getImageIndex();
            if (imageIdx <= 0) {
                imageIdx = this.getFillFormat().getImageIndex();
            }

            // A successful lookup is cached in relId so later calls skip the manager. A null
            // result is not cached, so the next call looks it up again.
            this.relId = context.blipManager.getRelationIdFromImageIndex(imageIdx);
            if (this.relId == null) {
                return null;
            }
        }
        return relId;
    }

    /**
     * rId which is linked to internet.
     * 
     * {@inheritDoc}
     */
    @Override
    public final String getLink() {
        return null;
    }

}
