package com.tf.write.model.properties;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.Properties.Key;
import com.tf.write.model.list.ListUtils;

/**
 * Resolves paragraph indent values through the properties, list and style hierarchy
 */
public final class IndentResolver {

  /**
   * get left indent value of list
   * 
   * */
  public static int getListLeft(ListProperties listProps, PropertiesPool pool) {
    Object prop = IndentResolver.resolveListPr(listProps, ParagraphProperties.LEFT, true, pool);
    // An absent value from the list or its style counts as an indent of 0.
    return prop == null ? 0 : ((Integer) prop).intValue();
  }

  /**
   * get first line indent value of list
   * 
   * */
  public static int getListFirstLine(ListProperties listProps, PropertiesPool pool) {
    Object prop =
        IndentResolver.resolveListPr(listProps, ParagraphProperties.FIRST_LINE, true, pool);
    return prop == null ? 0 : ((Integer) prop).intValue();
  }

  /**
   * get left indent value
   * 
   * */
  public static Integer getLeft(ParagraphProperties paraProps, PropertiesPool pool) {
    // May return null when no level of the hierarchy defines the left indent.
    return (Integer) IndentResolver.resolveParaPr(paraProps, ParagraphProperties.LEFT, pool);
  }

  /**
   * get first line indent value
   * 
   * */
  public static Integer getFirstLine(ParagraphProperties paraProps, PropertiesPool pool) {
    // May return null when no level of the hierarchy defines the first line indent.
    return (Integer) IndentResolver.resolveParaPr(paraProps, ParagraphProperties.FIRST_LINE, pool);
  }

  /**
   * get right indent value
   * 
   * */
  public static Integer getRight(ParagraphProperties paraProps, PropertiesPool pool) {
    Object prop = IndentResolver.resolveParaPr(paraProps, ParagraphProperties.RIGHT, pool);
    // Unlike left and first line, a missing right indent becomes 0.
    return prop == null ? new Integer(0) : (Integer) prop;
  }

  // *****************************************************************
  // Internal Resolvers
  // *****************************************************************

  /**
   * 
   * Resolves the Paragraph Format Properties for the list level.
   * 
   **/
  private static Object resolveListPr(ListProperties listprops, final Key<?> key,
      boolean needResolveStyles, PropertiesPool styles) {
    // Looks in the list level's paragraph properties, then optionally in that level's paragraph
    // style chain.
    Object prop = null;
    if (listprops != null) {
      // An ilfo of 0 means no list, so there is nothing to resolve.
      if (listprops.getIlfo(true).intValue() == 0) {
        return prop;
      }
      // Looks up the level by ilfo and ilvl; a missing level leaves the result null.
      Lvl lvl = ListUtils.getlvl(styles, (listprops.getIlfo(true)).intValue(),
          (listprops.getIlvl(true)).intValue());
      if (lvl != null) {
        ParagraphProperties lvlParaProp =
            styles.getParagraphProperties(lvl.getParagraphProperties(true));
        // Only a key present on the level counts; defaults inside the level properties are not
        // used.
        if (lvlParaProp != null && lvlParaProp.containsKey(key)) {
          prop = lvlParaProp.get(key);
        } else if (needResolveStyles) {
          prop = resolve_style_pPr((ParagraphStyle) styles.getStyle(lvl.getPStyle(true)), key,
              styles);
        }
      }
    }
    return prop;
  }

  /**
   * 
   * Resolves the Paragraph Format Properties for the style.
   * 
   **/
  private static Object resolve_style_pPr(ParagraphStyle _style, final Key<?> key,
      PropertiesPool styles) {
    ParagraphProperties style_props = null;
    Object prop = null;
    int style_pPr = 0;
    final java.util.Set<Integer> visitedBasedOn = new java.util.HashSet<Integer>();
    // Walks the basedOn chain, taking the first style whose own properties contain the key; -1
    // marks no properties or no parent.
    while (_style != null) {
      style_pPr = _style.getParagraphProperties(true);
      if (style_pPr != -1) {
        style_props = styles.getParagraphProperties(style_pPr);
        if (style_props != null && style_props.containsKey(key)) {
          prop = style_props.get(key);
          break;
        }
      }
      style_pPr = _style.getBasedOn(true);
      if (style_pPr == -1 || !visitedBasedOn.add(style_pPr)) {
        break;
      }
      // A basedOn index with no style ends the walk with a null result, and so does a basedOn
      // id seen before (a cycle).
      _style = (ParagraphStyle) styles.getStyle(style_pPr);
      if (_style == null) {
        break;
      }
    }
    return prop;
  }

  /**
   * 
   * Resolves the Paragraph Format Properties for the object. there may be four places: <l>
   * prop(pPr) -> list -> style hierarchy -> document defaults </l>
   **/
  private static Object resolveParaPr(ParagraphProperties _pPr, final Key<?> key,
      PropertiesPool styles) {
    Object prop = null;
    // At first, if the object has the Ppr in itself, you must use it.
    if (_pPr != null && _pPr.containsKey(key)) {
      // Properties set directly on the paragraph win over lists, styles and defaults.
      prop = _pPr.get(key);
    } else {
      // If not, fetches something from lists
      prop = resolveListPr(_pPr.getListPr(true), key, false, styles);
      if (prop == null) {
        // calculates from the style hierarchy
        prop =
            resolve_style_pPr((ParagraphStyle) styles.getStyle(_pPr.getStyle(true)), key, styles);
        if (prop == null) {
          // Document defaults apply only when no list is resolved for the paragraph.
          Object listPr = ParagraphPropertiesResolver.getListPr(_pPr, styles);
          if (listPr == null) {
            // without a list, falls back to the document defaults
            if (styles.docDefaultPPr != -1) {
              prop =
                  styles.getParagraphProperties(styles.docDefaultPPr)
                      .get(key);
              if (prop != null) {
                return prop;
              }
            }
            prop = null;
          }
        }
      }
    }
    return prop;
  }
}
