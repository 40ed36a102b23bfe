/*
 * Stores a paragraph's formatting as entries in the inherited Properties map, and mirrors which
 * keys are present in a long with one bit per key. The static blocks first pick the
 * locale-dependent ALIGN key, then build MASK and the KEY_TO_MASK table that gives each of the 46
 * keys its own bit. The put, remove and removeAll overrides keep that bit set in step with the
 * map, clone copies it, and equals compares the bit sets before the values. Any new key must
 * therefore also be entered in KEY_TO_MASK.
 */
package com.tf.write.model.properties;

import com.tf.common.i18n.TFLocale;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.Tabs;

import java.util.HashMap;
import java.util.Iterator;

public class ParagraphProperties extends Properties {

    /**
     * reference to the paragraph style for this paragraph
     */
    public static final Key STYLE = new Key("pStyle", Integer.valueOf(-1));
    
    public static final Key RUN_PROPERTIES = new Key("rPr", Integer.valueOf(-1));

    /**
     * Not final, so that the static block below can assign it once at class load: the Key gets 3
     * when the application locale is CJK and 0 otherwise. KEY_TO_MASK maps the instance made
     * there.
     */
    public static Key ALIGN;
    static {
        // This block comes before the mask block, and static initializers run in text order, so
        // ALIGN is already set when it is put into KEY_TO_MASK.
        if(TFLocale.isCJK(TFLocale.getApplicationLocale()) == true ) {
            ALIGN = new Key("align", 3 );
        } else {
            ALIGN = new Key("align", 0 );
        }
    }
    
    public static final Key TEXT_ALIGNMENT = new Key("text-alignment", 4);
    
    /**
     * Only this key is built with a third argument, false, and getAnnotationProperties passes its
     * own flag to get instead of a fixed true.
     */
    public static final Key ANNOTATION_PROP = new Key("annotation-prop", null, false);
      
    /*** list properties */
    public static final Key LIST_PR = new Key("listPr",null);;
    
    public final static Key FRAME_PR = new Key("framePr", null);
    
    /**
     * Boolean keys use Boolean.valueOf, the same cached instances the setters' Boolean.valueOf(b)
     * returns.
     */
    public final static Key ADJUST_RIGHT_IND = new Key("adjustRightInd", Boolean.valueOf(true));
    public final static Key KINSOKU = new Key("kinsoku", Boolean.valueOf(true));
    public final static Key OVERFLOW_PUNCT = new Key("overflowPunct", Boolean.valueOf(true));
    public final static Key TOP_LINE_PUNCT = new Key("topLinePunct", Boolean.valueOf(false));
    public final static Key BIDI = new Key("bidi", null);
    public final static Key LEFT = new Key("left", Integer.valueOf(0));
    public final static Key LEFT_CHARS = new Key("left-chars", Integer.valueOf(0));
    public final static Key RIGHT = new Key("right", Integer.valueOf(0));
    public final static Key RIGHT_CHARS = new Key("right-chars", Integer.valueOf(0));
    public final static Key FIRST_LINE = new Key("firstLine", Integer.valueOf(0));
    public final static Key FIRST_LINE_CHARS = new Key("firstLine-chars", Integer.valueOf(0));
    public final static Key SPACING_BEFORE = new Key("spacing-before", Integer.valueOf(0));
    public final static Key SPACING_BEFORE_LINES = new Key("spacing-before-lines", Integer.valueOf(0));
    public final static Key SPACING_AFTER = new Key("spacing-after", Integer.valueOf(0));
    public final static Key SPACING_AFTER_LINES = new Key("spacing-after-lines", Integer.valueOf(0));
    public final static Key SPACING_BEFORE_AUTO = new Key("spacing-beforeAuto", Boolean.valueOf(false));
    public final static Key SPACING_AFTER_AUTO = new Key("spacing-afterAuto", Boolean.valueOf(false));
    public final static Key SPACING_LINE = new Key("spaing-line", Integer.valueOf(240));
    public final static Key LINE_RULE = new Key("lineRule", Integer.valueOf(0));

    public final static Key CONTEXTUAL_SPACING = new Key("contextualSpacing", Boolean.valueOf(false));
    public final static Key WIDOW_CONTROL = new Key("widowControl", Boolean.valueOf(true));
    public final static Key AUTO_SPACE_DE = new Key("autoSpaceDE", Boolean.valueOf(false));
    public final static Key AUTO_SPACE_DN = new Key("autoSpaceDN", Boolean.valueOf(false));
    public final static Key KEEP_LINES = new Key("keepLines", Boolean.valueOf(false));
    public final static Key KEEP_NEXT = new Key("keepNext", Boolean.valueOf(false));
    public final static Key PAGE_BREAK_BEFORE = new Key("pageBreakBefore", Boolean.valueOf(false));
    public final static Key SUPRESS_AUTO_HYPENS = new Key("supressAutoHyphens", Boolean.valueOf(false));
    public final static Key SUPRESS_LINE_NUMBERS = new Key("supressLineNumbers", Boolean.valueOf(false));
    public final static Key SUPRESS_OVERLAP = new Key("suppressOverlap", Boolean.valueOf(true));
    public final static Key WORDWRAP = new Key("wordWrap", Boolean.valueOf(true));
    public final static Key SNAP_TO_GRID = new Key("SnapToGrid", Boolean.valueOf(true));
    
    public final static Key OUTLINE_LEVEL = new Key("outlineLvl", Integer.valueOf(-1));
    /**
     * The Shade, ParaBorder and Tabs objects are each built once, at class load, and handed to
     * their Key.
     */
    public final static Key PARAGRAPH_SHADE = new Key("shd", new Shade(0, null, null, null));
    public final static Key PARAGRAPH_BORDER = new Key("pBdr", new ParaBorder());
    public final static Key TABS = new Key("tabs", new Tabs());
    
    public final static Key TEXT_DIRECTION = new Key("textDirection", Integer.valueOf(-1));
    public final static Key MIRROR_INDENTS = new Key("mirrorIndents", Boolean.valueOf(false));
    
    public final static Key CNF_STYLE = new Key("cnfStyle", null);
    
    public final static Key SPELL_CHECK_END = new Key("WRITE_ONLY_spell_checked", Boolean.valueOf(false));
    
    /**
     * MASK[i] is the single bit 1L << i, for i from 0 to 45.
     */
    private static final long[] MASK;
    
    /**
     * Maps each of the 46 keys declared in this class to its MASK bit; a key missing here makes
     * put and remove throw NullPointerException when the null Long is unboxed.
     */
    private static final HashMap<Properties.Key, Long> KEY_TO_MASK; 
    
    static {
        // initialize bit mask
        final int size = 46;
        // The 46 bits must stay within the 64 bits of a long.
        MASK = new long[size];
        for (int i = 0; i < MASK.length; i ++) {
            // The long literal 1l matters: with an int 1, a shift by 45 would use 45 & 31 = 13 and
            // give 8192 instead of 2^45.
            MASK[i] = 1l << i;
        }
        // The entries below use distinct indices 0 to 45, so each key owns exactly one bit; for
        // example LEFT gets MASK[12] = 4096 and KINSOKU gets MASK[8] = 256.
        KEY_TO_MASK = new HashMap<Properties.Key, Long>(MASK.length);
        KEY_TO_MASK.put(STYLE, MASK[0]);
        KEY_TO_MASK.put(RUN_PROPERTIES, MASK[1]);
        KEY_TO_MASK.put(ALIGN, MASK[2]);
        KEY_TO_MASK.put(TEXT_ALIGNMENT, MASK[3]);
        KEY_TO_MASK.put(ANNOTATION_PROP, MASK[4]);
        KEY_TO_MASK.put(LIST_PR, MASK[5]);
        KEY_TO_MASK.put(FRAME_PR, MASK[6]);
        KEY_TO_MASK.put(ADJUST_RIGHT_IND, MASK[7]);
        KEY_TO_MASK.put(KINSOKU, MASK[8]);
        KEY_TO_MASK.put(OVERFLOW_PUNCT, MASK[9]);
        KEY_TO_MASK.put(TOP_LINE_PUNCT, MASK[10]);
        KEY_TO_MASK.put(BIDI, MASK[11]);
        KEY_TO_MASK.put(LEFT, MASK[12]);
        KEY_TO_MASK.put(LEFT_CHARS, MASK[13]);
        KEY_TO_MASK.put(RIGHT, MASK[14]);
        KEY_TO_MASK.put(RIGHT_CHARS, MASK[15]);
        KEY_TO_MASK.put(FIRST_LINE, MASK[16]);
        KEY_TO_MASK.put(FIRST_LINE_CHARS, MASK[17]);
        KEY_TO_MASK.put(SPACING_BEFORE, MASK[18]);
        KEY_TO_MASK.put(SPACING_BEFORE_LINES, MASK[19]);
        KEY_TO_MASK.put(SPACING_AFTER, MASK[20]);
        KEY_TO_MASK.put(SPACING_AFTER_LINES, MASK[21]);
        KEY_TO_MASK.put(SPACING_BEFORE_AUTO, MASK[22]);
        KEY_TO_MASK.put(SPACING_AFTER_AUTO, MASK[23]);
        KEY_TO_MASK.put(SPACING_LINE, MASK[24]);
        KEY_TO_MASK.put(LINE_RULE, MASK[25]);
        KEY_TO_MASK.put(CONTEXTUAL_SPACING, MASK[26]);
        KEY_TO_MASK.put(WIDOW_CONTROL, MASK[27]);
        KEY_TO_MASK.put(AUTO_SPACE_DE, MASK[28]);
        KEY_TO_MASK.put(AUTO_SPACE_DN, MASK[29]);
        KEY_TO_MASK.put(KEEP_LINES, MASK[30]);
        KEY_TO_MASK.put(KEEP_NEXT, MASK[31]);
        KEY_TO_MASK.put(PAGE_BREAK_BEFORE, MASK[32]);
        KEY_TO_MASK.put(SUPRESS_AUTO_HYPENS, MASK[33]);
        KEY_TO_MASK.put(SUPRESS_LINE_NUMBERS, MASK[34]);
        KEY_TO_MASK.put(SUPRESS_OVERLAP, MASK[35]);
        KEY_TO_MASK.put(WORDWRAP, MASK[36]);
        KEY_TO_MASK.put(SNAP_TO_GRID, MASK[37]);
        KEY_TO_MASK.put(OUTLINE_LEVEL, MASK[38]);
        KEY_TO_MASK.put(PARAGRAPH_SHADE, MASK[39]);
        KEY_TO_MASK.put(PARAGRAPH_BORDER, MASK[40]);
        KEY_TO_MASK.put(TABS, MASK[41]);
        KEY_TO_MASK.put(CNF_STYLE, MASK[42]);
        KEY_TO_MASK.put(SPELL_CHECK_END, MASK[43]);
        KEY_TO_MASK.put(TEXT_DIRECTION, MASK[44]);
        KEY_TO_MASK.put(MIRROR_INDENTS, MASK[45]);
    }
    
    /**
     * {@inheritDoc}
     */
    public String toString(){
        // Wraps the inherited text as "[pPr : ...]" so the output shows which kind of properties
        // it is.
        StringBuilder sb = new StringBuilder();
        sb.append("[pPr : ").append(super.toString()).append(']');
        return sb.toString();
    }
    
    /**
     * gets the reference to the paragraph style, always searching the parent style
     * 
     * @return id of the paragraph style
     */
    final public int getStyle(final boolean inherit) {
        // Calling intValue on a null result throws NullPointerException.
        return ((Integer)get(STYLE,true)).intValue();
    }

    /**
     * sets the reference to the paragraph style
     * 
     * @param style  id of the paragraph style
     */
    final public void setStyle(final int style) {
        put(STYLE, Integer.valueOf(style));
    }
    
    /**
     * gets the reference to the run properties, always searching the parent style
     * 
     * @return rPr  id of the run properties
     */
    final public int getRunProperties(boolean searchParent){
        // Like getStyle, it always passes true and unboxes, so a null result throws
        // NullPointerException.
        return ((Integer)get(RUN_PROPERTIES, true)).intValue();
    }
    
    /**
     * sets the reference to the run properties
     * 
     * @param rPr  id of the run properties
     */
    final public void setRunProperties(int rPr){
        put(RUN_PROPERTIES, Integer.valueOf(rPr));
    }     
    
    /**
     * Boxes with Integer.valueOf and goes through the overridden put, so the ALIGN bit is set as
     * well; every setter in this class reaches the bit set the same way.
     */
    final public void setAlign(int i) {
        put(ALIGN, Integer.valueOf(i));
    }

    final public void setTextAlign(int i) {
        put(TEXT_ALIGNMENT, Integer.valueOf(i));
    }
    
    public final AnnotationProperties getAnnotationProperties(boolean reversion){
        // Unlike most getters here, forwards its flag as the second argument to get.
        return (AnnotationProperties)get(ANNOTATION_PROP, reversion);
    }
    public final void setAnnotationProperties(AnnotationProperties prop){
        put(ANNOTATION_PROP, prop);
    }  
    
    /**
     * gets the list properties
     * 
     * @return listPr      the list properties
     */
    final public ListProperties getListPr(boolean searchParent){
        // Passes searchParent through to get rather than a fixed true.
        return (ListProperties)get(LIST_PR, searchParent);
    }
    
    /**
     * sets the list properties
     * 
     * @param listPr       the list properties
     */
    final public void setListPr(ListProperties listPr){
        put(LIST_PR, listPr);    
    }
    
    final public void setFrameProperties(FrameProperties props){
        put(FRAME_PR, props);
    }
    
    final public void setAdjustRightInd(boolean b){
        put(ADJUST_RIGHT_IND, Boolean.valueOf(b));
    }
    final public void setKinsoku(boolean b){
        put(KINSOKU, Boolean.valueOf(b));
    }
    final public void setOverflowPunct(boolean b){
        put(OVERFLOW_PUNCT, Boolean.valueOf(b));
    }
    final public void setTopLinePunct(boolean b){
        put(TOP_LINE_PUNCT, Boolean.valueOf(b));
    }
    final public void setBidi(boolean bidi){
        put(BIDI, Boolean.valueOf(bidi));
    }
    
    final public int getLeft(boolean reversion){
        // The reversion flag is not consulted; each indent getter calls get with true and unboxes,
        // so a null result throws NullPointerException.
        return ((Integer) get(LEFT, true)).intValue();
    }
    final public void setLeft(int left){
        put(LEFT, Integer.valueOf(left));
    }
    
    final public int getLeftChars(boolean reversion){
        return ((Integer) get(LEFT_CHARS, true)).intValue();
    }
    final public void setLeftChars(int left){
        put(LEFT_CHARS, Integer.valueOf(left));
    }
    
    final public int getRight(boolean reversion){
        return ((Integer) get(RIGHT, true)).intValue();
    }
    final public void setRight(int right){
        put(RIGHT, Integer.valueOf(right));
    }
    
    final public int getRightChars(boolean reversion){
        return ((Integer) get(RIGHT_CHARS, true)).intValue();
    }
    final public void setRightChars(int right){
        put(RIGHT_CHARS, Integer.valueOf(right));
    }
    
    final public int getFirstLine(boolean reversion){
        return ((Integer) get(FIRST_LINE, true)).intValue();
    }
    final public void setFirstLine(int firstLine){
        put(FIRST_LINE, Integer.valueOf(firstLine));
    }
    
    final public void setFirstLineChars(int firstLineChars){
        put(FIRST_LINE_CHARS, Integer.valueOf(firstLineChars));
    }
    
    /**
     * Spacing values are stored exactly as given, with no unit conversion here.
     */
    final public void setSpacingBefore(int pointInTwip){
        put(SPACING_BEFORE, Integer.valueOf(pointInTwip));
    }
    
    final public void setSpacingBeforeLines(int beforeLines){
        put(SPACING_BEFORE_LINES, Integer.valueOf(beforeLines));
    }
    
    final public void setSpacingAfter(int pointInTwip){
        put(SPACING_AFTER, Integer.valueOf(pointInTwip));
    }
    
    final public void setSpacingAfterLines(int afterLines){
        put(SPACING_AFTER_LINES, Integer.valueOf(afterLines));
    }
    
    final public void setBeforeAutoSpacing(boolean b){
        put(SPACING_BEFORE_AUTO, Boolean.valueOf(b));
    }
    
    final public void setAfterAutoSpacing(boolean b){
        put(SPACING_AFTER_AUTO, Boolean.valueOf(b));
    }
    
    final public void setSpacingLine(int pointInTwip){
        put(SPACING_LINE, Integer.valueOf(pointInTwip));
    }
    
    final public void setLineRule(int lineRule){
        put(LINE_RULE, Integer.valueOf(lineRule));
    }
    final public void setContextualSpacing(boolean b){
        put(CONTEXTUAL_SPACING,Boolean.valueOf(b));
    }

    final public void setWidowControl(boolean b){
        put(WIDOW_CONTROL,Boolean.valueOf(b));
    }

    final public void setAutoSpaceDE(boolean b){
        put(AUTO_SPACE_DE,Boolean.valueOf(b));
    }

    final public void setAutoSpaceDN(boolean b){
        put(AUTO_SPACE_DN,Boolean.valueOf(b));
    }

    final public void setKeepLines(boolean b){
        put(KEEP_LINES,Boolean.valueOf(b));
    }

    final public void setKeepNext(boolean b){
        put(KEEP_NEXT,Boolean.valueOf(b));
    }

    final public void setPageBreakBefore(boolean b){
        put(PAGE_BREAK_BEFORE,Boolean.valueOf(b));
    }

    final public void setSuppressAutoHyphens(boolean b){
        put(SUPRESS_AUTO_HYPENS,Boolean.valueOf(b));
    }

    final public void setSuppressLineNumbers(boolean b){
        put(SUPRESS_LINE_NUMBERS,Boolean.valueOf(b));
    }
    
    final public void setSuppressOverlap(boolean b){
        put(SUPRESS_OVERLAP,Boolean.valueOf(b));
    }

    final public void setWordWrap(boolean b){
        put(WORDWRAP,Boolean.valueOf(b));
    }

    final public void setSnapToGrid(boolean b){
        put(SNAP_TO_GRID, Boolean.valueOf(b));
    }
    
    final public void setOutlineLvl(int i){
        put(OUTLINE_LEVEL, Integer.valueOf(i));
    }

    final public void setShdade(Shade shade){
        put(PARAGRAPH_SHADE, shade);
    }

    final public ParaBorder getBorder(boolean reversion){
        // Casts only: the ParaBorder returned by get is handed back as it is.
        return (ParaBorder) get(PARAGRAPH_BORDER, true);
    }
    final public void setBorder(ParaBorder border){
        put(PARAGRAPH_BORDER, border);
    }
    
    final public Tabs getTabs(){
        // Uses the one-argument get, unlike the other getters here, which pass a flag.
        return (Tabs) get(TABS);
    }
    final public void setTabs(Tabs tabs){
        put(TABS, tabs);
    }
    
    final public void setCnfStyle(String b) {
        put(CNF_STYLE,b);
    }
    
    final public void setTextDirection(int direction){
        put(TEXT_DIRECTION,Integer.valueOf(direction));
    }

    final public void setMirrorIndents(boolean b){
        put(MIRROR_INDENTS,Boolean.valueOf(b));
    }
    
    /**
     * Stores through Properties, then sets the key's bit so stateBitSet tracks the map. The key
     * must be in KEY_TO_MASK, or mask is null and unboxing in the compound assignment throws
     * NullPointerException after the value is already stored.
     */
    public void put(Key key, Object value) {
        super.put(key, value);
        
        final Long mask = KEY_TO_MASK.get(key);
        stateBitSet |= mask;
    }
    
    /**
     * Copies every key of prop using its one-argument get, calling super.put directly but setting
     * the same bits; copying a set that holds LEFT and KINSOKU adds 4096 | 256 = 4352.
     */
    public void put(Properties prop) {
        for (Key key : prop.keySet()) {
            super.put(key, prop.get(key));
            final Long mask = KEY_TO_MASK.get(key);
            stateBitSet |= mask;
        }
    }
    
    @Override
    public void remove(Key key) {
        // Unboxing to a primitive long throws NullPointerException for a key not in KEY_TO_MASK.
        final long bitMask = KEY_TO_MASK.get(key);
        
        // A clear bit means the key is absent, so the map is left alone and a second remove does
        // nothing. Otherwise the entry is removed and its bit cleared: 4352 minus LEFT's 4096
        // leaves 256.
        if ((stateBitSet & bitMask) != 0) {
            super.remove(key);
            
            stateBitSet &= ~bitMask;
        }
    }
    
    public void removeAll() {
        // Empties the map and zeroes every bit so the two stay in step.
        super.removeAll();
        
        stateBitSet = 0;
    }
    
    public final ParagraphProperties clone() {
        // super.clone builds the copy, and the bit set is copied explicitly so that remove and
        // equals on the new object see the same keys as its map.
        ParagraphProperties newPpr = (ParagraphProperties)super.clone();
        newPpr.stateBitSet = stateBitSet;
        
        return newPpr;
    }

    // one bit per key currently set, indexed through KEY_TO_MASK
    private long stateBitSet = 0;
    
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        
        // The cast assumes obj is a ParagraphProperties: any other type throws ClassCastException,
        // and null passes the cast but throws NullPointerException at tPr.stateBitSet.
        final ParagraphProperties tPr = (ParagraphProperties) obj;
        
        // Different bit sets mean different key sets, so this rejects without comparing values;
        // 4352 (LEFT and KINSOKU) against 4096 (LEFT only) returns false.
        if (stateBitSet != tPr.stateBitSet) {
            return false;
        }
        
        // With equal bit sets both objects hold the same keys, so checking this object's keys
        // covers tPr's too; each value is compared by calling equals on this object's value.
        for (Key key : this.keySet()) {
            if (! this.get(key).equals(tPr.get(key))) {
                return false;
            }
        }
        
        return true;
    }
}
