package com.tf.show.doc.text;

import com.tf.drawing.MSOColor;

/**
 * Attribute keys and static accessors for slide text styles. Each key is a distinct object
 * instance, so lookups match by identity and never by the name string. The name is used only by
 * toString.
 */
public class ShowStyleConstants {

    // keys for values in the AttributeSet objects
    public static final Object NameAttribute = new ShowStyleConstants("name");
    public static final Object ResolveAttribute = new ShowStyleConstants("resolver");
    public static final Object ComposedTextAttribute = new ShowStyleConstants("composed text");

    // character attributes
    public static final Object FontSize = new CharacterConstants("fontsize");
    public static final Object Bold = new CharacterConstants("bold");
    public static final Object Italic = new CharacterConstants("italic");
    public static final Object Emboss = new CharacterConstants("emboss");
    public static final Object Shadow = new CharacterConstants("shadow");
    public static final Object Underline = new CharacterConstants("underline");
    public static final Object Superscript = new CharacterConstants("superscript");
    public static final Object Subscript = new CharacterConstants("subscript");
    public static final Object VerticalTextNumber = new CharacterConstants("verticaltextnumber");
    public static final Object StrikeThrough = new CharacterConstants("strikethrough");
    public static final Object IconAttribute = new CharacterConstants("icon");
    public static final Object BidiLevel = new CharacterConstants("bidiLevel");
    public static final Object ScriptPercent = new CharacterConstants("ScriptPercent");
    // MSOColor
    public static final Object FontColorIndex = new CharacterConstants("fontcolorindex");
    public static final Object FontIndexLatin = new CharacterConstants("fontindexlatin");
    public static final Object FontIndexAsia = new CharacterConstants("fontindexasia");
    public static final Object FontIndexCs = new CharacterConstants("fontindexcs");
    public static final Object IsSymbol = new CharacterConstants("issymbol");
    public static final Object FontSymbol = new CharacterConstants("fontsymbol");
    public static final Object FontIndexSymbol = new CharacterConstants("fontIndexSymbol");
    public static final Object FontCharType = new CharacterConstants("fontCharType");
    public static final Object ViewBreak = new CharacterConstants("ViewBreak");
    public static final Object DummyExBulletIndex = new CharacterConstants("DummyExBulletIndex");
    public static final Object FieldData = new CharacterConstants("FieldData");
    public static final Object LanguageID = new CharacterConstants("LanguageID");
    public static final Object AltLanguageID = new CharacterConstants("AltLanguageID");
    public static final Object FontSizeLevel = new CharacterConstants("FontSizeLevel");
    public static final Object HyperlinkIndex = new CharacterConstants("HyperlinkIndex");
    public static final Object ExternalHyperlinkObject = new CharacterConstants("ExternalHyperlinkObject");
    public static final Object Strike = new CharacterConstants("Strike");

    // paragraph attributes
    public static final Object LeftIndent = new ParagraphConstants("LeftIndent");
    public static final Object Indent = new ParagraphConstants("Indent");
    public static final Object RightIndent = new ParagraphConstants("RightIndent");
    public static final Object LineSpacing = new ParagraphConstants("LineSpacing");
    public static final Object SpaceAbove = new ParagraphConstants("SpaceAbove");
    public static final Object SpaceBelow = new ParagraphConstants("SpaceBelow");
    public static final Object Alignment = new ParagraphConstants("Alignment");
    public static final Object TabSet = new ParagraphConstants("TabSet");
    public static final Object DefaultTabStop = new ParagraphConstants("DefaultTabStop");
    public static final Object Orientation = new ParagraphConstants("Orientation");
    public static final Object BulletOn = new ParagraphConstants("BulletOn");
    public static final Object BulletNumberOn = new ParagraphConstants("BulletNumberOn");
    public static final Object BulletImageOn = new ParagraphConstants("BulletImageOn");
    public static final Object BulletFontIndex = new ParagraphConstants("BulletFontIndex");
    public static final Object BulletChar = new ParagraphConstants("BulletChar");
    public static final Object BulletColorIndex = new ParagraphConstants("BulletColorIndex");
    public static final Object BulletSize = new ParagraphConstants("BulletSize");
    public static final Object BulletFontOn = new ParagraphConstants("BulletFontOn");
    public static final Object BulletColorOn = new ParagraphConstants("BulletColorOn");
    public static final Object BulletSizeOn = new ParagraphConstants("BulletSizeOn");
    public static final Object BulletImageIndex = new ParagraphConstants("BulletImageIndex");
    public static final Object BulletNumberKind = new ParagraphConstants("BulletNumberKind");
    public static final Object BulletNumberChar = new ParagraphConstants("BulletNumberChar");
    public static final Object BulletNumberStart = new ParagraphConstants("BulletNumberStart");
    public static final Object Level = new ParagraphConstants("Level");
    public static final Object AllowKoreanWordBreak = new ParagraphConstants("AllowKoreanWordBreak");
    public static final Object IsHangingPunctuation = new ParagraphConstants("HangingPunctuation");
    public static final Object IsLineBreak = new ParagraphConstants("LineBreak");
    public static final Object FontAlignment = new ParagraphConstants("fontalignment");

    // outline attributes
    public static final Object SlideIndex = new OutlineConstants("SlideIndex");
    public static final Object TextIndex = new OutlineConstants("TextIndex");
    public static final Object OutlineNewLine = new OutlineConstants("OutlineNewLine");

    private String representation;

    /**
     * Package-private, so only this class and its nested subclasses can create new keys.
     */
    ShowStyleConstants(String rep) {
        representation = rep;
    }

    public String toString() {
        return representation;
    }

    // Character: name, italic, bold....

    /**
     * Sets the field data for the element.
     *
     * @param a the attribute set
     * @param fd the field data
     */
    public static void setFieldData(MutableAttributeSet a, FieldData fd) {
        a.addAttribute(ShowStyleConstants.FieldData, fd);
    }

    /**
     * Returns the field data for the attribute set.
     *
     * @param a the attribute set
     * @return the field data, null if none is found
     */
    public static FieldData getFieldData(AttributeSet a) {
        // The attribute is cast without a type check, so a value of another type stored under
        // FieldData throws ClassCastException.
        FieldData fd = (FieldData) a.getAttribute(ShowStyleConstants.FieldData);
        return (fd != null) ? fd : null;
    }

    /**
     * True only when a FieldData object is stored in the set.
     */
    public static boolean isField(AttributeSet a) {
        return (getFieldData(a) != null);
    }

    public static void setLanguageID(MutableAttributeSet a, int languageID) {
        a.addAttribute(ShowStyleConstants.LanguageID, languageID);
    }

    // -1 if not set
    public static int getLanguageID(AttributeSet a) {
        Integer id = (Integer) a.getAttribute(ShowStyleConstants.LanguageID);
        return (id != null) ? id.intValue() : -1;
    }

    public static void setAltLanguageID(MutableAttributeSet a, int altLanguageID) {
        a.addAttribute(ShowStyleConstants.AltLanguageID, altLanguageID);
    }

    // -1 if not set
    public static int getAltLanguageID(AttributeSet a) {
        Integer id = (Integer) a.getAttribute(ShowStyleConstants.AltLanguageID);
        return (id != null) ? id.intValue() : -1;
    }

    public static void setLevel(MutableAttributeSet a, int level) {
        a.addAttribute(ShowStyleConstants.Level, new Integer(level));
    }

    // 0 if not set
    public static int getLevel(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.Level);
        return (i != null) ? i.intValue() : 0;
    }

    public static void setStrike(MutableAttributeSet a, int strike) {
        a.addAttribute(ShowStyleConstants.Strike, new Integer(strike));
    }

    public static void setEmboss(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.Emboss, b);
    }

    public static boolean isEmboss(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.Emboss);
        return (b != null) ? b.booleanValue() : false;
    }

    public static void setShadow(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.Shadow, b);
    }

    public static boolean isShadow(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.Shadow);
        return (b != null) ? b.booleanValue() : false;
    }

    public static void setSymbol(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.IsSymbol, b);
    }

    public static boolean isSymbol(AttributeSet a) {
        // The value is only read once the key is defined. The extra null check keeps unboxing from
        // throwing when the stored value is null.
        if (a.isDefined(ShowStyleConstants.IsSymbol)) {  // Prevent null-point exception
            Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.IsSymbol);
            if (b != null)  // prevent auto un-boxing exception
            {
                return b;
            }
        }
        return false;
    }

    public static void setBidiLevel(MutableAttributeSet a, int bidiLevel) {
        a.addAttribute(ShowStyleConstants.BidiLevel, new Integer(bidiLevel));
    }

    /**
     * Defaults to 0 when no BidiLevel is stored.
     */
    public static int getBidiLevel(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.BidiLevel);
        return (i != null) ? i.intValue() : 0;
    }

    public static void setFontCharType(MutableAttributeSet a, int charType) {
        a.addAttribute(FontCharType, new Integer(charType));
    }

    /**
     * Sets the font size for the element.
     *
     * @param a the attribute set
     * @param size the font size (in point)
     */
    public static void setFontSize(MutableAttributeSet a, float size) {
        a.addAttribute(ShowStyleConstants.FontSize, new Float(size));
    }

    /**
     * Gets the font size for the element.
     *
     * @param a the attribute set
     * @return the font size (in point)
     */
    public static float getFontSize(AttributeSet a) {
        // Font size stepped by the size level. FontSizeLevel is 1000 when no level is set, and
        // then the stored size is returned as is. Otherwise each unit of the level moves the size
        // by one step, up when the level is positive and down when it is negative. The step
        // depends on the current size: 1 below 10, 2 below 20, 4 below 48, 6 below 96, and 10
        // above that. For example, 18 with level +2 gives 18+2=20, then 20+4=24. 50 with level -1
        // gives 44.
        float retVal;
        Float f = (Float) a.getAttribute(ShowStyleConstants.FontSize);
        if (f != null) {
            retVal = f.floatValue();
            int level = getFontSizeLevel(a);
            // A level of 0 also leaves the size unchanged, because the loop runs zero times.
            if (level != 1000) { // 1000 = no size level set
                int absLevel = Math.abs(level);
                while (absLevel > 0) {
                    if (level > 0) {
                        // Growth stops once the size reaches 400. A single step can still pass
                        // that mark, so 398 becomes 408 and then stays there.
                        if (retVal >= 400) {
                            break;
                        } else {
                            if (retVal < 10) {
                                retVal += 1;
                            } else if (retVal < 20) {
                                retVal += 2;
                            } else if (retVal < 48) {
                                retVal += 4;
                            } else if (retVal < 96) {
                                retVal += 6;
                            } else {
                                retVal += 10;
                            }
                        }
                    } else if (level < 0) {
                        // Shrinking stops at 1 or below. A size between 1 and 10 drops by 1 per
                        // step and can end up at a value under 1, so 1.5 becomes 0.5.
                        if (retVal <= 1) {
                            break;
                        } else {
                            if (retVal < 10) {
                                retVal -= 1;
                            } else if (retVal < 20) {
                                retVal -= 2;
                            } else if (retVal < 48) {
                                retVal -= 4;
                            } else if (retVal < 96) {
                                retVal -= 6;
                            } else {
                                retVal -= 10;
                            }
                        }
                    }
                    absLevel--;
                }
            }
        } else {
            // When no FontSize is stored the result is 50, whatever the level says.
            retVal = 50; // SWINGFATAL : abnormal case
        }
        return retVal;
    }

    /**
     * Sets the bold attribute for the element.
     *
     * @param a the attribute set
     * @param b if true, the attribute is set to true, if
     * false the attribute is set to false.
     */
    public static void setBold(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.Bold, b);
    }

    /**
     * Checks if the element has the bold attribute set.
     *
     * @param a the attribute set
     * @return true if the attribute is set
     */
    public static boolean isBold(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.Bold);
        return (b != null) ? b.booleanValue() : false;
    }

    /**
     * Sets the italic attribute for the element.
     *
     * @param a the attribute set
     * @param b if true, the attribute is set to true, if
     * false the attribute is set to false.
     */
    public static void setItalic(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.Italic, b);

    }

    /**
     * Checks if the element has the italic attribute set.
     *
     * @param a the attribute set
     * @return true if the attribute is set
     */
    public static boolean isItalic(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.Italic);
        return (b != null) ? b.booleanValue() : false;
    }

    /**
     * Sets the underline attribute for the element.
     *
     * @param a the attribute set
     * @param b if true, the attribute is set to true, if
     * false the attribute is set to false.
     */
    public static void setUnderline(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.Underline, b);
    }

    /**
     * Checks if the element has the underline attribute set.
     *
     * @param a the attribute set
     * @return true if the attribute is set
     */
    public static boolean isUnderline(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.Underline);
        return (b != null) ? b.booleanValue() : false;
    }

    /**
     * Sets the superscript attribute for the element.
     *
     * @param a the attribute set
     * @param b if true, the attribute is set to true, if
     * false the attribute is set to false.
     */
    public static void setSuperscript(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.Superscript, b);

    }

    /**
     * Checks if the element has the superscript attribute set.
     *
     * @param a the attribute set
     * @return true if the attribute is set
     */
    public static boolean isSuperscript(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.Superscript);
        return (b != null) ? b.booleanValue() : false;
    }


    /**
     * Sets the subscript attribute for the element.
     *
     * @param a the attribute set
     * @param b if true, the attribute is set to true, if
     * false the attribute is set to false.
     */
    public static void setSubscript(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.Subscript, b);

    }

    /**
     * Checks if the element has the subscript attribute set.
     *
     * @param a the attribute set
     * @return true if the attribute is set
     */
    public static boolean isSubscript(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.Subscript);
        return (b != null) ? b.booleanValue() : false;
    }

    /**
     * Stores the percentage and keeps Superscript and Subscript in step with its sign. Positive
     * means superscript only, negative means subscript only, and zero clears both. Callers that
     * read isSuperscript or isSubscript rely on this, so the flags should not be set on their own
     * after this call.
     */
    public static void setScriptPercent(MutableAttributeSet a, int percent) {
        a.addAttribute(ShowStyleConstants.ScriptPercent, new Integer(percent));

        if (percent > 0) {
            setSuperscript(a, true);
            setSubscript(a, false);
        } else if (percent < 0) {
            setSuperscript(a, false);
            setSubscript(a, true);
        } else {
            setSuperscript(a, false);
            setSubscript(a, false);
        }
    }

    public static int getScriptPercent(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.ScriptPercent);
        return (i != null) ? i.intValue() : 0;
    }

    public static void setBulletOn(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.BulletOn, b);
    }

    public static boolean isBulletOn(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.BulletOn);
        return (b != null) ? b.booleanValue() : false;
    }

    public static void setBulletNumberOn(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.BulletNumberOn, b);
    }

    public static boolean isBulletNumberOn(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.BulletNumberOn);
        return (b != null) ? b.booleanValue() : false;
    }

    public static void setBulletImagetOn(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.BulletImageOn, b);
    }

    public static boolean isBulletImageOn(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.BulletImageOn);
        return (b != null) ? b.booleanValue() : false;
    }

    public static void setVerticalTextNumber(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.VerticalTextNumber, b);
    }

    public static boolean isVerticalTextNumber(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.VerticalTextNumber);
        return (b != null) ? b.booleanValue() : false;
    }

    public static void setBulletFontOn(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.BulletFontOn, b);
    }

    public static boolean isBulletFontOn(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.BulletFontOn);
        return (b != null) ? b.booleanValue() : false;
    }

    public static void setBulletColorOn(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.BulletColorOn, b);
    }

    public static boolean isBulletColorOn(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.BulletColorOn);
        return (b != null) ? b.booleanValue() : false;
    }

    public static void setBulletSizeOn(MutableAttributeSet a, boolean b) {
        a.addAttribute(ShowStyleConstants.BulletSizeOn, b);
    }

    public static boolean isBulletSizeOn(AttributeSet a) {
        Boolean b = (Boolean) a.getAttribute(ShowStyleConstants.BulletSizeOn);
        return (b != null) ? b.booleanValue() : false;
    }

    public static void setBulletImageIndex(MutableAttributeSet a, int index) {
        a.addAttribute(ShowStyleConstants.BulletImageIndex, new Integer(index));
    }

    /**
     * -1 means no bullet image index is stored.
     */
    public static int getBulletImageIndex(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.BulletImageIndex);
        return (i != null) ? i.intValue() : -1;
    }

    public static void setBulletNumberKind(MutableAttributeSet a, int num) {
        a.addAttribute(ShowStyleConstants.BulletNumberKind, new Integer(num));
    }

    /**
     * -1 means no bullet number kind is stored.
     */
    public static int getBulletNumberKind(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.BulletNumberKind);
        return (i != null) ? i.intValue() : -1;
    }

    public static int getBulletNumberStart(AttributeSet a) {
        // Numbering starts at 1 unless an Integer is stored. A value of any other type is ignored
        // rather than cast.
        int result = 1;
        Object o = a.getAttribute(ShowStyleConstants.BulletNumberStart);
        if (o != null) {
            if (o instanceof Integer) {
                result = ((Integer) o).intValue();
            }
        }
        return result;
    }

    public static void setBulletNumberStart(MutableAttributeSet a, int num) {
        a.addAttribute(ShowStyleConstants.BulletNumberStart, new Integer(num));
    }

    public static int getBulletFontIndex(AttributeSet a) {
        // Returns 0 when no Integer is stored, unlike the text font index getters, which return
        // -1.
        int result = 0;
        Object o = a.getAttribute(ShowStyleConstants.BulletFontIndex);
        if (o != null) {
            if (o instanceof Integer) {
                result = ((Integer) o).intValue();
            }
        }
        return result;
    }

    public static void setBulletFontIndex(MutableAttributeSet a, int idx) {
        a.addAttribute(ShowStyleConstants.BulletFontIndex, new Integer(idx));
    }

    public static MSOColor getBulletColorIndex(AttributeSet a) {
        // Returns null when no MSOColor is stored, so callers must check for it. getFontColorIndex
        // instead returns a new MSOColor(0).
        MSOColor result = null;
        Object o = a.getAttribute(ShowStyleConstants.BulletColorIndex);
        if (o != null) {
            if (o instanceof MSOColor) {
                result = (MSOColor) o;
            }
        }
        return result;
    }

    public static void setBulletColorIndex(MutableAttributeSet a, MSOColor idx) {
        a.addAttribute(ShowStyleConstants.BulletColorIndex, idx);
    }

    public static int getBulletSize(AttributeSet a) {
        int result = 0;
        Object o = a.getAttribute(ShowStyleConstants.BulletSize);
        if (o != null) {
            if (o instanceof Integer) {
                result = ((Integer) o).intValue();
            }
        }
        return result;
    }

    public static void setBulletSize(MutableAttributeSet a, int size) {
        // A negative size is stored as 100. Any size of zero or more is kept as given.
        int tempSize;
        if (size < 0) {
            tempSize = 100;
        } else {
            tempSize = size;
        }
        a.addAttribute(ShowStyleConstants.BulletSize, new Integer(tempSize));
    }

    public static int getBulletChar(AttributeSet a) {
        // With no BulletChar, or a non-Integer value, the result is 8226 (U+2022, the bullet
        // character).
        int result = 8226;
        Object o = a.getAttribute(ShowStyleConstants.BulletChar);
        if (o != null) {
            if (o instanceof Integer) {
                result = ((Integer) o).intValue();
            }
        }
        return result;
    }

    public static void setBulletChar(MutableAttributeSet a, int ch) {
        a.addAttribute(ShowStyleConstants.BulletChar, new Integer(ch));
    }

    public static void setLineBreak(MutableAttributeSet a, boolean isLineBreak) {
        a.addAttribute(ShowStyleConstants.IsLineBreak, isLineBreak);
    }

    /**
     * Values that are not Boolean are ignored and read as false.
     */
    public static boolean isLineBreak(AttributeSet a) {
        boolean result = false;
        Object o = a.getAttribute(ShowStyleConstants.IsLineBreak);
        if (o != null) {
            if (o instanceof Boolean) {
                result = ((Boolean) o).booleanValue();
            }
        }
        return result;
    }

    public static void setAllowKoreanWordBreak(MutableAttributeSet a, boolean allow) {
        a.addAttribute(ShowStyleConstants.AllowKoreanWordBreak, allow);
    }

    public static boolean allowKoreanWordBreak(AttributeSet a) {
        // Defaults to true when nothing is stored, or when the value is not a Boolean. Every other
        // flag getter here defaults to false.
        boolean result = true;
        Object o = a.getAttribute(ShowStyleConstants.AllowKoreanWordBreak);
        if (o != null) {
            if (o instanceof Boolean) {
                result = ((Boolean) o).booleanValue();
            }
        }
        return result;
    }

    public static void setHangingPunctuation(MutableAttributeSet a, boolean hangingPunctuation) {
        a.addAttribute(ShowStyleConstants.IsHangingPunctuation, hangingPunctuation);
    }

    /**
     * Values that are not Boolean are ignored and read as false.
     */
    public static boolean isHangingPunctuation(AttributeSet a) {
        boolean result = false;
        Object o = a.getAttribute(ShowStyleConstants.IsHangingPunctuation);
        if (o != null) {
            if (o instanceof Boolean) {
                result = ((Boolean) o).booleanValue();
            }
        }
        return result;
    }

    public static int getFontAlignment(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.FontAlignment);
        return (i != null) ? i.intValue() : 0;
    }

    public static void setFontAlignment(MutableAttributeSet a, int alignment) {
        a.addAttribute(ShowStyleConstants.FontAlignment, new Integer(alignment));
    }

    /**
     * Gets the left indent attribute from the attribute set.
     *
     * @param a the attribute set
     * @return the left-indent attribute.  If this has not
     * been set, zero is returned.
     */
    public static int getLeftIndent(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.LeftIndent);
        return (i != null) ? i.intValue() : 0;
    }

    /**
     * Sets the left indent attribute in the attribute set.
     *
     * @param a the attribute set
     * @param i the amount of indent in points
     */
    public static void setLeftIndent(MutableAttributeSet a, int i) {
        a.addAttribute(ShowStyleConstants.LeftIndent, new Integer(i));
    }

    /**
     * Gets the indent attribute from the attribute set.
     *
     * @param a the attribute set
     * @return the indent attribute.  If this has not
     * been set, zero is returned.
     */
    public static int getIndent(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.Indent);
        return (i != null) ? i.intValue() : 0;
    }

    /**
     * Sets the indent attribute in the attribute set.
     *
     * @param a the attribute set
     * @param i the amount of indent in points
     */
    public static void setIndent(MutableAttributeSet a, int i) {
        a.addAttribute(ShowStyleConstants.Indent, new Integer(i));
    }

    /**
     * Gets the line spacing attribute from the attribute set.
     *
     * @param a the attribute set
     * @return the linespacing attribute.  If this has not
     * been set, zero is returned.
     */
    public static int getLineSpacing(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.LineSpacing);
        return (i != null) ? i.intValue() : 0;
    }

    /**
     * Sets the line spacing attribute in the attribute set.
     *
     * @param a the attribute set
     * @param i the amount of linespacing in points
     */
    public static void setLineSpacing(MutableAttributeSet a, int i) {
        a.addAttribute(ShowStyleConstants.LineSpacing, new Integer(i));
    }

    /**
     * Gets the space above attribute from the attribute set.
     *
     * @param a the attribute set
     * @return the space above attribute.  If this has not
     * been set, zero is returned.
     */
    public static int getSpaceAbove(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.SpaceAbove);
        return (i != null) ? i.intValue() : 0;
    }

    /**
     * Sets the space above attribute in the attribute set.
     *
     * @param a the attribute set
     * @param i the amount of space in points
     */
    public static void setSpaceAbove(MutableAttributeSet a, int i) {
        a.addAttribute(ShowStyleConstants.SpaceAbove, new Integer(i));
    }

    /**
     * Gets the space below attribute from the attribute set.
     *
     * @param a the attribute set
     * @return the space below attribute.  If this has not
     * been set, zero is returned.
     */
    public static int getSpaceBelow(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.SpaceBelow);
        return (i != null) ? i.intValue() : 0;
    }

    /**
     * Sets the space below attribute in the attribute set.
     *
     * @param a the attribute set
     * @param i the amount of space in points
     */
    public static void setSpaceBelow(MutableAttributeSet a, int i) {
        a.addAttribute(ShowStyleConstants.SpaceBelow, new Integer(i));
    }

    /**
     * Gets the alignment attribute for the element.
     *
     * @param a the attribute set
     * @return the alignment attribute.  If this has not
     * been set, zero is returned.
     */
    public static int getAlignment(AttributeSet a) {
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.Alignment);
        return (i != null) ? i.intValue() : 0;
    }

    /**
     * Sets the alignment to apply to a paragraph.
     *
     * @param a the attribute set (paragraph)
     * @param align the alignment
     */
    public static void setAlignment(MutableAttributeSet a, int align) {
        a.addAttribute(ShowStyleConstants.Alignment, new Integer(align));
    }

    /**
     * Gets the tabset attribute for the element.  If the attribute
     * is not defined, this method will return null.
     *
     * @param a the attribute set
     * @return the set of tabs
     */
    public static TabSet getTabSet(AttributeSet a) {
        // Returns null when no TabSet is stored.
        return (TabSet) a.getAttribute(ShowStyleConstants.TabSet);
    }

    /**
     * Sets the set of tabs for a paragraph.
     *
     * @param a the attribute set
     * @param tabs the set of tabs
     */
    public static void setTabSet(MutableAttributeSet a, TabSet tabs) {
        a.addAttribute(ShowStyleConstants.TabSet, tabs);
    }

    /**
     * Gets the default tab stop attribute for the element.
     *
     * @param a the attribute set
     * @return the default tab stop attribute.  If this has not
     * been set, -1 is returned.
     */
    public static int getDefaultTabStop(AttributeSet a) {
        // -1 means no default tab stop is stored, so it can be told apart from a stop of 0.
        Integer i = (Integer) a.getAttribute(ShowStyleConstants.DefaultTabStop);
        return (i != null) ? i.intValue() : -1;
    }

    /**
     * Sets the default tab stop in an paragraph.
     *
     * @param a the attribute set
     * @param i the default tab stop
     */
    public static void setDefaultTabStop(MutableAttributeSet a, int i) {
        a.addAttribute(ShowStyleConstants.DefaultTabStop, new Integer(i));
    }

    /**
     * -1 means no font index is stored. getFontIndex passes this value on unchanged.
     */
    public static int getFontIndexLatin(AttributeSet a) {
        Integer id = (Integer) a.getAttribute(ShowStyleConstants.FontIndexLatin);
        return (id != null) ? id.intValue() : -1;
    }

    public static void setFontIndexLatin(MutableAttributeSet as, int fontIndex) {
        as.addAttribute(ShowStyleConstants.FontIndexLatin, new Integer(fontIndex));
    }

    public static int getFontIndexAsia(AttributeSet a) {
        Integer id = (Integer) a.getAttribute(ShowStyleConstants.FontIndexAsia);
        return (id != null) ? id.intValue() : -1;
    }

    public static void setFontIndexAsia(MutableAttributeSet as, int fontIndex) {
        as.addAttribute(ShowStyleConstants.FontIndexAsia, new Integer(fontIndex));
    }

    /**
     * -1 here makes getFontIndex fall back to the Asian font for complex-script text.
     */
    public static int getFontIndexCs(AttributeSet a) {
        Integer id = (Integer) a.getAttribute(ShowStyleConstants.FontIndexCs);
        return (id != null) ? id.intValue() : -1;
    }

    public static void setFontIndexCs(MutableAttributeSet as, int fontIndex) {
        as.addAttribute(ShowStyleConstants.FontIndexCs, new Integer(fontIndex));
    }

    public static int getFontIndexSymbol(AttributeSet a) {
        Integer id = (Integer) a.getAttribute(ShowStyleConstants.FontIndexSymbol);
        return (id != null) ? id.intValue() : -1;
    }

    public static void setFontIndexSymbol(MutableAttributeSet as, int fontIndex) {
        as.addAttribute(ShowStyleConstants.FontIndexSymbol, new Integer(fontIndex));
    }

    public static MSOColor getFontColorIndex(AttributeSet a) {
        MSOColor clr = (MSOColor) a.getAttribute(ShowStyleConstants.FontColorIndex);
        // With no stored color a fresh MSOColor(0) is created on each call. It is not written back
        // to the attribute set.
        return (clr != null) ? clr : new MSOColor(0);
    }

    public static void setFontColorIndex(MutableAttributeSet as, MSOColor clr) {
        as.addAttribute(ShowStyleConstants.FontColorIndex, clr);
    }

    /**
     * 1000 is the marker for "no size level". Storing 1000 through setFontSizeLevel has the same
     * effect as storing nothing.
     */
    public static int getFontSizeLevel(AttributeSet a) {
        Integer level = (Integer) a.getAttribute(ShowStyleConstants.FontSizeLevel);
        return (level != null) ? level.intValue() : 1000;    // 1000 = no size level set
    }

    public static void setFontSizeLevel(MutableAttributeSet as, int level) {
        as.addAttribute(ShowStyleConstants.FontSizeLevel, new Integer(level));
    }

    public static void setHyperlinkIndex(MutableAttributeSet as, int index) {
        as.addAttribute(ShowStyleConstants.HyperlinkIndex, new Integer(index));
    }

    /**
     * -1 means the run has no hyperlink index.
     */
    public static int getHyperlinkIndex(AttributeSet a) {
        Integer id = (Integer) a.getAttribute(ShowStyleConstants.HyperlinkIndex);
        return (id != null) ? id.intValue() : -1;
    }

    /**
     * 현재 attribute범위에 부합되는 face를 반환한다.
     */
    public static int getFontIndex(AttributeSet as) {
        // Picks the font index for the run. The symbol font wins whenever IsSymbol is true.
        // Otherwise FontCharType selects Latin (0), Asian (1) or complex script (2). A missing
        // type, or any other value, falls back to Latin. Type -1 returns -1 without reading any
        // index.
        int fi = -1;

        // isSymbol is used here rather than reading the attribute directly, because a missing or
        // null IsSymbol must count as false.
        if (isSymbol(as)) {
            fi = getFontIndexSymbol(as);
        } else {
            Integer type = (Integer) as.getAttribute(FontCharType);

            if (type != null)
            {
                switch (type.intValue()) {
                    case -1:
                        fi = -1;
                        break;

                    case 0:
                        fi = getFontIndexLatin(as);
                        break;

                    case 1:
                        fi = getFontIndexAsia(as);
                        break;

                    case 2:
                        fi = getFontIndexCs(as);
                        if(fi == -1) {
                            // no complex-script font set: fall back to the Asian font
                            fi = getFontIndexAsia(as);
                        }
                        break;

                    default:
                        fi = getFontIndexLatin(as);
                }
            } else {
                fi = getFontIndexLatin(as);
            }
        }
        return fi;
    }

    /**
     * -1 means no DummyExBulletIndex is stored.
     */
    public static int getDummyExBulletIndex(AttributeSet as) {
        Integer dummyExBulletIndex = (Integer)as.getAttribute(ShowStyleConstants.DummyExBulletIndex);
        return (dummyExBulletIndex != null)? dummyExBulletIndex.intValue():-1;
    }

    public static void setDummyExBulletIndex(MutableAttributeSet a, int dummyExBulletIndex) {
        a.addAttribute(ShowStyleConstants.DummyExBulletIndex, new Integer(dummyExBulletIndex));
    }

    // nested classes
    public static final class CharacterConstants
            extends ShowStyleConstants {

        CharacterConstants(String rep) {
            super(rep);
        }
    }

    public static final class ParagraphConstants
            extends ShowStyleConstants {

        ParagraphConstants(String rep) {
            super(rep);
        }
    }

    public static final class OutlineConstants
            extends ShowStyleConstants {

        OutlineConstants(String rep) {
            super(rep);
        }
    }
}
