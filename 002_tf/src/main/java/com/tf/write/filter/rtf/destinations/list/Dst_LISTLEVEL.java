/*
 * Parses one list level into a W_lvl. Each control word goes first to a paragraph-property parser,
 * then to a character-property parser. Only words neither of them claims reach the level's own
 * switch, so a key taken earlier never reaches later handlers. Level-number and level-text groups
 * go to nested destinations that call back set_levelnumbers and set_levelTextString. On close, the
 * paragraph and character properties, any legacy settings and the level text with "%n"
 * placeholders are stored on the W_lvl, which the creating destination has already attached to its
 * list definition or override.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.CHP;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.PAP;
import com.tf.write.filter.xmlmodel.w.HFontsElt;
import com.tf.write.filter.xmlmodel.w.HTabVector;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rFonts;
import com.tf.write.filter.xmlmodel.w.W_rPr;

public class Dst_LISTLEVEL extends Destination
{
    private W_lvl level = null;
    /**
     * Created lazily by key 613; the indent and space words only take effect once it exists.
     */
    private W_legacy legacy = null;
    /**
     * Stays empty until the nested level-text destination closes; close then turns it into the
     * stored level text.
     */
    private String levelTextString = "";
    /**
     * Null unless a level-numbers group was read. It holds 1-based positions of placeholder
     * characters, padded with zeros.
     */
    private int[] levelnumbers;
    
    private PAP pap = null;
    private CHP chp = null;
    
    public Dst_LISTLEVEL(RTFReader reader){
        super(reader);
        level = new W_lvl();
        pap = new PAP(getReader());
        chp = new CHP(getReader());
        // The PAP and CHP start with empty property sets that the control words below fill in.
        pap.set_pPr(new W_pPr());
        chp.set_rPr(new W_rPr());
    }
    


    public boolean handleControlWord(ControlWord controlword)
    {
        boolean flag = false;
        if (pap.handleControlWord(controlword)) {
            flag = true;
        }else if (chp.handleControlWord(controlword)) {
            flag = true;
        }else
        {
            switch (controlword.getKey())
            {
                
                case 612: {
                    flag = true;
                    getReader().changeDestination(new Dst_LEVELNUMBERS(getReader(), this));
                    break;
                }
                case 620: {
                    flag = true;
                    getReader().changeDestination(new Dst_LEVELTEXT(getReader(), this));
                    break;
                }
                
                default:
                    flag = false;
                    break;
            }
        }
        
        return flag;
    }
    
    public boolean handleControlWord(ControlWord controlword, int param)
    {
        boolean flag = false;
        if (pap.handleControlWord(controlword, param)) {
            flag = true;
        }else if (chp.handleControlWord(controlword, param)) {
            flag = true;
        }else
        {
            switch (controlword.getKey())
            {
                case 605: {
                    flag = true;
                    // Key 605, and likewise key 617, is ignored if it comes before key 613, since
                    // legacy is still null.
                    if(legacy != null)
                        legacy.legacyIndent = param;
                    break;
                }
                case 617: {
                    flag = true;
                    if(legacy != null)
                        legacy.legacySpace = param;
                    break;
                }
                case 613: {
                    flag = true;
                    // Params other than 0 and 1 are reported as handled but create no legacy
                    // object.
                    if(param == 0){
                        make_legacy().legacy = false;
                    }else if(param == 1){
                        make_legacy().legacy = true;
                    }
                    break;
                }
                
                case 604: {
                    flag = true;
                    // Example: param 3 falls through to the last branch and gives "DontCompress".
                    if (param == 0) {
                        level.set_suff("Tab");
                    }else if (param == 1) {
                        level.set_suff("Space");
                    }else if (param == 2) {
                        level.set_suff("Nothing");
                    }else {
                        level.set_suff("DontCompress");
                    }
                    break;
                }
                
                // Keys 609 and 610 both set the number format from the param, so whichever comes
                // last wins.
                case 609: {
                    flag = true;
                    level.set_nfc(param);
                    break;
                }
                case 610: {
                    flag = true;
                    level.set_nfc(param);
                    break;
                }
                
                case 618: {
                    flag = true;
                    level.set_start(param);
                    break;
                }
                
                case 608: {
                    flag = true;
                    // Only param 1 sets the flag; any other value leaves the level unchanged.
                    if (param == 1) {
                        level.set_isLgl(true);
                    }
                    break;
                }
                case 606: {
                    flag = true;
                    // Params 1 and 2 are kept; any other value, such as 5, becomes 0. Key 607
                    // below maps the same way.
                    if(param == 1){
                        level.set_lvlJc(1);
                    }else if(param == 2){
                        level.set_lvlJc(2);
                    }else{
                        level.set_lvlJc(0);
                    }
                    break;
                }
                case 607: {
                    flag = true;
                    if(param == 1){
                        level.set_lvlJc(1);
                    }else if(param == 2){
                        level.set_lvlJc(2);
                    }else{
                        level.set_lvlJc(0);
                    }
                    break;
                }
                case 1010: {
                    flag = true;
                    // An unknown style index leaves pStyle unset.
                    if(getReader().getStyleID(param) != null){
                        level.set_pStyle(getReader().getStyleID(param));
                    }
                    break;
                }
                case 428: {
                    flag = true;
                    // A fonts object is created on first use so the hint can be set; the casts
                    // below need the stored object to be an HFontsElt.
                    if(chp.get_rPr().get_rFonts() == null){
                        chp.get_rPr().set_rFonts(new W_rFonts());
                    }
                    // Params of 0 or below give "default", 1 gives "fareast", and 2 or more give
                    // "cs".
                    if (param <= 0) {
                        ((HFontsElt)chp.get_rPr().get_rFonts()).hint = "default";
                    }else if (param == 1) {
                        ((HFontsElt)chp.get_rPr().get_rFonts()).hint = "fareast";
                    }else {
                        ((HFontsElt)chp.get_rPr().get_rFonts()).hint = "cs";
                    }
                    break;
                }
                
                default:
                    flag = false;
                    break;
            }
        }
        
        return flag;
    }
    
    public W_lvl get_level(){
        return level;
    }
    
    public void set_ilvl(int ilvl){
        level.set_ilvl(ilvl);
    }
    
    public void set_levelTextString(String levelTextString){
        this.levelTextString = levelTextString;
    }
    
    public void set_levelnumbers(int[] levelnumbers){
        this.levelnumbers = levelnumbers;
    }
    
    private W_legacy make_legacy(){
        if(legacy == null)
            legacy = new W_legacy();
        return legacy;
    }
    
    public void close(){
        
        // Legacy settings are stored only when key 613 created them.
        if(legacy != null)
            level.set_legacy(legacy);

        level.set_pPr(pap.makeCompleteProperties());
        level.set_rPr(chp.makeCompleteProperties());
        
        
        
        // This reads the pPr just stored by makeCompleteProperties.
        HTabVector tabs = level.get_pPr().get_tabs();
        
        if(tabs != null){
        	// Every tab stop on the level gets its value overwritten with 5, whatever the RTF
        	// gave.
        	for (int i = 0; i < tabs.size(); i++) {
        		tabs.elementAt(i).set_val(5);
        	}
        }
        
        StringBuffer stringbuffer = new StringBuffer();
        if(levelnumbers != null && levelnumbers.length > 0){
            int sk = 0;
            // Example: text "0." with levelnumbers {1,0,...}. At i1 0, position 1 matches, so '0'
            // becomes "%1" and sk moves to 1. At i1 1, position 2 does not match 0, so '.' is
            // kept, giving "%1.".
            for(int i1 = 0; i1 < levelTextString.length(); i1++)
            {//{%0};{%0..2}
                
                // levelnumbers holds 1-based positions, so text index i1 is compared as i1 + 1,
                // and only the current entry sk is checked.
                if(i1 + 1 != levelnumbers[sk]) {
                	char tc = levelTextString.charAt(i1);
                	// Control characters (Character.getType 15, CONTROL) are dropped, except char
                	// 145, which is kept.
                	if(Character.getType(tc) != 15 || tc == 145)
                		stringbuffer.append(tc);
                	
                } else {
                    // level placeholder: replaced by a 1-based "%n" reference
                    stringbuffer.append("%" + (Character.getNumericValue(levelTextString.charAt(i1)) + 1));
                    
                    // sk stops at the last slot, so after all positions are used it keeps
                    // comparing against the ninth entry.
                    if(sk < levelnumbers.length -1)
                        sk++;
                }
            }
        } else {
        	// Without level numbers no placeholders are made, and all control characters are
        	// dropped, including char 145.
        	for(int i1 = 0; i1 < levelTextString.length(); i1++) {                
                char tc = levelTextString.charAt(i1);
                if(Character.getType(tc) != 15)
                    stringbuffer.append(tc);
            }
        }
        
        level.set_lvlText(stringbuffer.toString());

    }
}
