package com.tf.write.model.properties;

/**
 * The paragraph's list reference: ilfo and ilvl default to 0, so an unset reference reads as no
 * list at level 0.
 */
public class ListProperties extends Properties {

  /**
   * Paragraph List. List Format Override Index.
   */
  public static final Key<Integer> ILFO = new Key<Integer>("ilfo", new Integer(0));

  /**
   * Paragraph List. Indentation Level.
   */
  public static final Key<Integer> ILVL = new Key<Integer>("ilvl", new Integer(0));

  /**
   * Paragraph List.
   */
  public static final Key<String> TEXT = new Key<String>("t", null);

  /**
   * Paragraph List.
   */
  public static final Key<String> FONT = new Key<String>("font", null);

  /**
   * Annotation and cached-level keys are built with false as the third Key argument, like the
   * extra keys in FieldProperties.
   */
  public static final Key<AnnotationProperties> ANNOTATION_PROP = new Key<AnnotationProperties>(
      "annotation-prop", null, false);

  public static final Key<Lvl> LVL_CASH = new Key<Lvl>("lvl-cashed", null, false);


  /**
   * Paragraph List.
   */
  public final Integer getIlvl(boolean doUserResolve) {
    return get(ILVL, true);
  }

  /**
   * Paragraph List.
   */
  public final void setIlvl(int ilvl) {
    put(ILVL, new Integer(ilvl));
  }

  /**
   * Paragraph List.
   */
  public final Integer getIlfo(boolean doUserResolve) {
    // Unlike getIlvl, this passes the caller's doUserResolve to the lookup.
    return get(ILFO, doUserResolve);
  }

  /**
   * Paragraph List.
   */
  public final void setIlfo(int ilfo) {
    put(ILFO, new Integer(ilfo));
  }

  /**
   * Paragraph List.
   */
  public final String getText(boolean doUserResolve) {
    return get(TEXT, true);
  }

  /**
   * Paragraph List.
   */
  public final void setText(String text) {
    put(TEXT, text);
  }

  /**
   * Paragraph List.
   */
  public final void setFont(String font) {
    put(FONT, font);
  }

  /**
   * Paragraph List.
   */
  public final AnnotationProperties getAnnotationProperties(boolean doUserResolve) {
    return get(ANNOTATION_PROP, true);
  }

  /**
   * Sets the annotation properties of the list.
   */
  public final void setAnnotationProperties(AnnotationProperties props) {
    put(ANNOTATION_PROP, props);
  }

}
