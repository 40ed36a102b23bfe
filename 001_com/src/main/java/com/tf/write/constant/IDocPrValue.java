package com.tf.write.constant;

/**
 * Names of the document settings values, indexed by the model's codes.
 */
public interface IDocPrValue {

    /** w:view */
    public static final String[] VIEW_STR = { "none", "print", "outline", "master-pages", "normal", "web" };

    /** w:zoom w:val */
    public static final String[] ZOOM_STR = { "none", "full-page", "best-fit", "text-fit" };

    /** w:proofState spelling and grammar */
    public static final String[] PROOF_STR = { "clean", "dirty" };

    /** w:documentKind */
    public static final String[] DOC_TYPE_STR = { "not-specified", "letter", "e-mail" };

    /** w:characterSpacingControl */
    public static final String[] CH_SPACING_CONTROL_STR = { "DontCompress", "CompressPunctuation",
            "CompressPunctuationAndJapaneseKana" };

    /** pixels per inch of a document that gives none */
    public static final int DEFAULT_PIXELSPERINCH = 96;
}
