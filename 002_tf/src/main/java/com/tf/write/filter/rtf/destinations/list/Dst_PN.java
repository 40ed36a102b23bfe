/*
 * Builds a one-level list definition from a paragraph-numbering group and attaches it to the
 * paragraph list properties passed in. The constructor creates level 0 with the text "%1" and
 * links its paragraph, run and legacy properties to it, so control words only set fields on that
 * one level. Two nested destinations, reached through control words, add literal text before or
 * after the number placeholder. On close, either explicitly given list and level values are copied
 * to the paragraph, or the new definition and list are registered with the reader.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;

public class Dst_PN extends Destination {

    /**
     * The single level that every formatting control word edits; the constructor adds it to
     * listDef.
     */
    private W_lvl curLvl;
    private W_listDef listDef;
    private W_list list;
    private W_pPr curLvl_pPr;
    private W_rPr curLvl_rPr;
    private W_legacy curLvl_legacy;

    /**
     * Paragraph list properties owned by the caller; close writes ilfo, and possibly ilvl, into
     * them.
     */
    private W_listPr para_listPr;

    private boolean useHangingInd = false;
    /**
     * -1 means not given; a value here or in ilvl makes close reuse an existing list instead of
     * building a new one.
     */
    private int ls = -1;
    private int ilvl = -1;

    public Dst_PN(RTFReader reader, W_listPr para_listPr) {
        super(reader);

        this.para_listPr = para_listPr;

        this.listDef = new W_listDef();
        this.list = new W_list();

        this.curLvl = new W_lvl();
        this.curLvl_pPr = new W_pPr();
        this.curLvl_rPr = new W_rPr();
        this.curLvl_legacy = new W_legacy();

        this.curLvl.set_ilvl(0);
        // The level text starts as the number placeholder alone; the nested text destinations put
        // literal text around it.
        this.curLvl.set_lvlText("%1");

        this.curLvl.set_pPr(curLvl_pPr);
        this.curLvl.set_rPr(curLvl_rPr);

        this.curLvl.set_legacy(curLvl_legacy);

        this.listDef.addLVL(curLvl);
    }

    @Override
    public boolean handleControlWord(ControlWord word) {
        // keys are the reader's control-word ids
        switch (word.getKey()) {
            // Cases ending in return true report the word as handled; cases ending in break still
            // change the level but fall through to return false, as does any key not listed.
            case 845 :
                curLvl.set_nfc(12);
                return true;
            case 846 :
                curLvl.set_nfc(20);
                return true;
            case 847 :
                curLvl.set_nfc(12);
                return true;
            case 853 :
                curLvl.set_nfc(6);
                break;
            case 855 :
                curLvl.set_nfc(25);
                return true;
            case 856 :
                curLvl.set_nfc(18);
                return true;
            case 862 :
                curLvl.set_nfc(0);
                break;
            case 863 :
                curLvl.set_nfc(19);
                return true;
            case 866 :
                curLvl.set_nfc(24);
                return true;
            case 848 :
                curLvl.set_nfc(20);
                return true;
            case 868 :
                curLvl.set_nfc(26);
                return true;
            case 869 :
                curLvl.set_nfc(27);
                return true;
            case 870 :
                curLvl.set_nfc(28);
                return true;
            case 871 :
                curLvl.set_nfc(29);
                return true;
            case 872 :
                useHangingInd = true;
                break;
            case 875 :
                curLvl.set_nfc(13);
                return true;
            case 876 :
                curLvl.set_nfc(21);
                return true;
            case 877 :
                curLvl.set_nfc(4);
                break;
            case 878 :
                curLvl.set_nfc(2);
                break;
            case 884 :
                curLvl.set_nfc(5);
                break;
            case 885 :
                curLvl.set_nfc(7);
                break;
            case 887 :
                curLvl.set_lvlJc(1);
                return true;
            case 888 :
                curLvl.set_lvlJc(0);
                return true;
            case 889 :
                curLvl.set_lvlJc(2);
                return true;
            case 906 :
                // The nested destination gets curLvl, so the text read inside that group changes
                // this same level's text.
                getReader().changeDestination(new Dst_PNTXTA(getReader(), curLvl));
                return true;
            case 907 :
                getReader().changeDestination(new Dst_PNTXTB(getReader(), curLvl));
                return true;
            case 922 :
                curLvl.set_nfc(31);
                return true;
            case 921 :
                curLvl.set_nfc(30);
                return true;
            case 908 :
                curLvl.set_nfc(3);
                break;
            case 909 :
                curLvl.set_nfc(1);
                break;
            case 923 :
                curLvl.set_nfc(32);
                return true;
            case 881 :
                listDef.set_plt("SingleLevel");
                break;
        }

        return false;
    }

    @Override
    public boolean handleControlWord(ControlWord word, int parameter) {
        // Starts true, so only the default branch reports the word as unhandled.
        boolean returnValue = true;
        switch (word.getKey()) {
            case 660 :
                this.ls = parameter;
                break;
            case 574 :
                this.ilvl = parameter;
                break;
            case 864 :
                // The parameter is looked up as a font index; if the reader has no such font, the
                // run properties stay unchanged.
                if (getReader().getFont(parameter) != null) {
                    String fontName = getReader().getFont(parameter).get_name();

                    curLvl_rPr.set_rFonts_ascii(fontName);
                    curLvl_rPr.set_rFonts_h_ansi(fontName);
                    curLvl_rPr.set_rFonts_fareast(fontName);
                    curLvl_rPr.set_rFonts_cs(fontName);
                }
                break;
            case 865 :
                // The integer division happens before the float conversion, so a parameter of 24
                // gives 12.0 and 25 also gives 12.0.
                float size = parameter / 2;

                curLvl_rPr.set_sz(size);
                curLvl_rPr.set_sz_cs(size);
                break;
            case 903 :
                curLvl.set_start(parameter);
                break;
            case 873 :
                // Zero turns italic off and any other value turns it on; bold below follows the
                // same rule.
                if (parameter == 0) {
                    curLvl_rPr.set_i(false);
                } else {
                    curLvl_rPr.set_i(true);
                }
                break;
            case 879 :
                // The parameter counts from one and the level index from zero: 1 gives level 0,
                // and 3 gives level 2.
                curLvl.set_ilvl(parameter - 1);
                break;
            case 849 :
                if (parameter == 0) {
                    curLvl_rPr.set_b(false);
                } else {
                    curLvl_rPr.set_b(true);
                }
                break;
            case 874 :
                // Stored as given, without unit conversion.
                curLvl_legacy.legacyIndent = parameter;
                break;
            default :
                returnValue = false;
                break;
        }

        return returnValue;
    }

    @Override
    public void close() {
        /*
         * Don't add listDef when its ls or ilvl is set.
         */
        if (ls != -1 || ilvl != -1) {
            // ls becomes the paragraph's list reference (ilfo) and ilvl its level; only the values
            // actually given are written.
            if (ls != -1) {
                para_listPr.set_ilfo(ls);
            }
            if (ilvl != -1) {
                para_listPr.set_ilvl(ilvl);
            }
            return;
        }

        // The definition is registered first because the list refers to it by the index it gets;
        // the list's own index then becomes the paragraph's ilfo.
        list.set_ilst(getReader().addListDef(listDef)); // Make listDef's to list

        para_listPr.set_ilfo(getReader().addList(list));
    }

    /**
     * Collects text that goes after the number by appending each chunk to the level text, so the
     * initial "%1" plus ")" gives "%1)".
     */
    class Dst_PNTXTA extends Destination {
        W_lvl l;

        public Dst_PNTXTA(RTFReader _reader, W_lvl l) {
            super(_reader);
            this.l = l;
        }

        
        @Override
        public void handleText(String str) {
            l.set_lvlText(l.get_lvlText() + str);
        }
    }

    /**
     * Collects text that goes before the number by putting each chunk in front: "(" here and ")"
     * in the other destination give "(%1)", while chunks "a" then "b" give "ba%1".
     */
    class Dst_PNTXTB extends Destination {
        W_lvl l;

        public Dst_PNTXTB(RTFReader _reader, W_lvl l) {
            super(_reader);
            this.l = l;
        }

        
        @Override
        public void handleText(String str) {
            l.set_lvlText(str + l.get_lvlText());
        }
    }
}
