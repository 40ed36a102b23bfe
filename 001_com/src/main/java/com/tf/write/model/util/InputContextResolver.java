/*
 * Answers which run formatting applies at the input point of an AndroidDocument: outline, shadow,
 * emboss, imprint, bold, italic, caps, small caps, strike and double strike flags, plus vertical
 * alignment and font size. Every getter follows the same three-step lookup on the document's input
 * run properties. A value stored directly under that key wins. Otherwise an input-context entry,
 * if present, is handed to RunPropertiesResolver. Otherwise the run chosen by getInputContextRun
 * is handed to RunPropertiesResolver. The getters share no state, so they can be called in any
 * order.
 */
package com.tf.write.model.util;

import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertiesResolver;

public final class InputContextResolver {
    
    /**
     * Private constructor, so the class is only used through its static methods.
     */
    private InputContextResolver() {}
    
    public static boolean isOutline(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isOutline = false;
        // The order of checks sets precedence: a key set directly on the input properties
        // overrides the input context, and the input context overrides the run found in the text.
        if (property.containsKey(RunProperties.OUTLINE)) {
            isOutline = property.isOutline(true);
        } else {
            // Reached only when no explicit outline value exists; the input-context entry is
            // preferred over reading the document text.
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isOutline = RunPropertiesResolver.isOutline(property.getInputContext());
            } else {
                // Last resort: read the flag from the run at or just before the caret.
                Story.Element eleRun = getInputContextRun(doc);
                isOutline = RunPropertiesResolver.isOutline(eleRun);
            }
        }
        return isOutline;
    }
    
    public static boolean isShadow(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isShadow = false;
        // Same three-step precedence as isOutline, applied to the shadow key.
        if (property.containsKey(RunProperties.SHADOW)) {
            isShadow = property.isShadow(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isShadow = RunPropertiesResolver.isShadow(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                isShadow = RunPropertiesResolver.isShadow(eleRun);
            }
        }
        return isShadow;
    }
    
    public static boolean isEmboss(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isEmboss = false;
        // Same three-step precedence, applied to the emboss key.
        if (property.containsKey(RunProperties.EMBOSS)) {
            isEmboss = property.isEmboss(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isEmboss = RunPropertiesResolver.isEmboss(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                isEmboss = RunPropertiesResolver.isEmboss(eleRun);
            }
        }
        return isEmboss;
    }
    
    public static boolean isImprint(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isImprint = false;
        // Same three-step precedence, applied to the imprint key.
        if (property.containsKey(RunProperties.IMPRINT)) {
            isImprint = property.isImprint(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isImprint = RunPropertiesResolver.isImprint(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                isImprint = RunPropertiesResolver.isImprint(eleRun);
            }
        }
        return isImprint;
    }
    
    public static boolean isBold(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isBold = false;
        // An explicit bold key on the input properties decides before any context or text lookup.
        if (property.containsKey(RunProperties.BOLD)) {
            isBold = property.isBold(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isBold = RunPropertiesResolver.isBold(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                isBold  = RunPropertiesResolver.isBold(eleRun);
            }
        }
        return isBold;
    }
    
    public static boolean isItalic(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isItalic = false;
        // Same precedence for italic: explicit key, then input context, then the caret run.
        if (property.containsKey(RunProperties.ITALIC)) {
            isItalic = property.isItalic(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isItalic = RunPropertiesResolver.isItalic(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                isItalic = RunPropertiesResolver.isItalic(eleRun);
            }
        }
        return isItalic;
    }
    
    public static boolean isAllCaps(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isAllCaps = false;
        // The lookup uses the CAPS key and the resolvers' isCaps; apart from those names, it
        // follows the same three steps as the other flags.
        if (property.containsKey(RunProperties.CAPS)) {
            isAllCaps = property.isCaps(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isAllCaps = RunPropertiesResolver.isCaps(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                isAllCaps = RunPropertiesResolver.isCaps(eleRun);
            }
        }
        return isAllCaps;
    }
    
    public static boolean isSmallCaps(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isSmallCaps = false;
        // Same three steps, using the SMALL_CAPS key.
        if (property.containsKey(RunProperties.SMALL_CAPS)) {
            isSmallCaps = property.isSmallCaps(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isSmallCaps = RunPropertiesResolver.isSmallCaps(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                isSmallCaps = RunPropertiesResolver.isSmallCaps(eleRun);
            }
        }
        return isSmallCaps;
    }
    
    public static boolean isStrike(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isStrike = false;
        // Same three steps for single strike; double strike is handled separately in isDStrike.
        if (property.containsKey(RunProperties.STRIKE)) {
            isStrike = property.isStrike(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isStrike = RunPropertiesResolver.isStrike(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                isStrike = RunPropertiesResolver.isStrike(eleRun);
            }
        }
        return isStrike;
    }
    
    public static boolean isDStrike(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        boolean isDStrike = false;
        // Same three steps, using the DSTRIKE key.
        if (property.containsKey(RunProperties.DSTRIKE)) {
            isDStrike = property.isDStrike(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                isDStrike = RunPropertiesResolver.isDStrike(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                isDStrike = RunPropertiesResolver.isDStrike(eleRun);
            }
        }
        return isDStrike;
    }
    
    public static int getVertAlign(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        // The 0 is only an initial value: each of the three branches below overwrites it, so the
        // result always comes from one of the lookups.
        int vertAlign = 0;
        if (property.containsKey(RunProperties.VERT_ALIGN)) {
            vertAlign = property.getVertAlign(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                vertAlign = RunPropertiesResolver.getVertAlign(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                vertAlign = RunPropertiesResolver.getVertAlign(eleRun);
            }
        }
        return vertAlign;
    }
    
    public static int getFontSize(AndroidDocument doc) {
        RunProperties property = doc.getInputRunProperties();
        
        // As in getVertAlign, the initial 0 is always replaced by one of the three branches. The
        // unit is whatever RunProperties and RunPropertiesResolver use for size.
        int size = 0;
        if (property.containsKey(RunProperties.SIZE)) {
            size = property.getSize(true);
        } else {
            if (property.containsKey(RunProperties.INPUT_CONTEXT)) {
                size = RunPropertiesResolver.getSize(property.getInputContext());
            } else {
                Story.Element eleRun = getInputContextRun(doc);
                size = RunPropertiesResolver.getSize(eleRun);
            }
        }
        return size;
    }

    public static Story.Element getInputContextRun(AndroidDocument doc) {
        // Picks the run whose formatting applies at the caret. It starts from the current
        // selection's start offset, uses the story named by the range, and finds the paragraph
        // containing that offset.
        Range range = doc.getSelection().current();
        int posStart = range.getStartOffset();

        Story story = doc.getStory(range.mStory);
        // getParentElementByTag climbs to the enclosing w_p element; its start offset tells
        // whether the caret sits at the paragraph start.
        Story.Element paraElem = story.getLeafElement(posStart).getParentElementByTag(XML.Tag.w_p);
        // 선택 영역이 없고 문단 처음이 아니면 커서 앞의 런을 기준으로 한다.
        if (!range.isSelection() && paraElem.getStartOffset() != posStart) {
            // Example: a caret at offset 10 in a paragraph starting at 4 looks up offset 9, the
            // run ending at the caret. At offset 4 this step is skipped, so the lookup does not
            // step back into the previous paragraph.
            posStart--;
        }
        return story.getLeafElement(posStart);
    }
}
