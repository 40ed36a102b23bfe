package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.Debug;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.ListInfo;
import com.tf.write.filter.doc.STDsMgr;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.LFO;
import com.tf.write.filter.doc.structure.LFOLVL;
import com.tf.write.filter.doc.structure.LSTF;
import com.tf.write.filter.doc.structure.LVLF;
import com.tf.write.filter.doc.structure.ListStyleLink;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.TPLCVector;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.Legacy;
import com.tf.write.model.util.StyleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class XCLists {
    
    WordDoc wordDoc = null;        
    com.tf.write.model.Document document = null;
    
    public XCLists(WordDoc wordDoc, com.tf.write.model.Document document) {
        this.wordDoc = wordDoc;
        this.document = document;
    }
    
    /******************************************************************************************
     * Paragraph List Infomation
     *****************************************************************************************/
    public final void startLists() {
        ListInfo listInfo = wordDoc.getListDoc();
        
        if(listInfo == null)
            return;
        
        Vector pLVLFs = listInfo.m_pLVLFs; 
        LFO pLFO[] = listInfo.m_pLFO; 
        LSTF pLSTF[] = listInfo.m_pLSTF;
        Vector pLFOLVL = listInfo.m_pLFOLVL;
        if (pLSTF != null) {
            Lists lists = new Lists();
            int LVLFID = 0;
            for (int i = 0; i < pLSTF.length; i++) {
                
                if( pLSTF[i].isValid() == false ){
                    // invalid lists still occupy their LVLF slots
                    LVLFID += (Util.isONOrOFF(pLSTF[i]._fSimpleList)) ? 1 : 9;
                    continue;
                }
                
                ListDef listDef = new ListDef();                
                LSTF lstf = pLSTF[i];
                listDef.setListDefId(i);
                listDef.setLsid(W_listDef.toLSID(new Integer(lstf._lsid)));
                String plt = null;

                if (Util.isONOrOFF(lstf._fSimpleList)) {
                    plt = "SingleLevel";
                } else if ( Util.isONOrOFF(lstf._fHybridMultiLevel) ) {
                    plt = "HybridMultilevel";
                } else {
                    plt = "Multilevel";
                }

                if (plt != null) {
                    listDef.setPlt(plt);
                }
                listDef.setTmpl(W_listDef.toLSID(new Integer(lstf._tplc)));

                ListInfo listinfo = wordDoc.getListDoc();
                String styleId = null;
                if( listinfo._m_ListNames.size() > i + 2 ) {
                    styleId = (String)listinfo._m_ListNames.get( i + 2 ); 
                }
                
                ListInfo listinfo2 = wordDoc.getListDoc();
                ListStyleLink listStyleLink = null;
                if(listinfo2._m_listStyleLinks != null) {
                    listStyleLink =
                        (ListStyleLink) listinfo2._m_listStyleLinks
                        .get(new Integer(i));
                }
                
                if (listStyleLink != null) {
                    STD std = wordDoc.getStyles().get_STD(listStyleLink._istd);
                    
                    if(std != null) {
                        
                        if(Util.isONOrOFF(listStyleLink._fStyleLink)) {
                            if(std._sti != 107) {
                                
                            }
                        } else {
                            if(std._sti != 107) {
                                String listStyleById = std._styleId;
                                listDef.setListStyleLink(listStyleById);
                                wordDoc.getListStyleLinkMap()
                                    .put(listDef, listStyleById);
                            }
                        }
                    }
                }

                TPLCVector oTPLCVector = null;
                if(listInfo._m_lvl_tplcVectors != null) {
                    if(listInfo._m_lvl_tplcVectors.get(i) != null) {
                        oTPLCVector = (TPLCVector) listInfo._m_lvl_tplcVectors.get(i);
                    }
                }

                controlList(
                    listDef,
                    pLSTF[i],
                    pLVLFs,
                    oTPLCVector,
                    LVLFID,
                    Util.isONOrOFF(pLSTF[i]._fSimpleList));

                lists.addListDef(listDef);

                if( Util.isONOrOFF( pLSTF[i]._fSimpleList ) )
                    LVLFID ++;
                else
                    LVLFID += 9;
            }

            //data links
            if (pLFO != null) {
                for (int i = 0; i < pLFO.length; i++) {
                    
                    int pLSTFindexLFOsLSID = get_equal_listDefID(pLSTF, pLFO[i]._lsid);
                    if( pLSTF[pLSTFindexLFOsLSID].isValid() == false ) {
                        continue;
                    }
                        
                    List list = new List();
                    
                    int ilfo = i + 1;
                    
                    if (Debug.DEBUG) {
                        Debug.ASSERT(i > 0, true);
                    }
                    list.setIlfo(ilfo);

                    list.setIlst(pLSTFindexLFOsLSID);
                    lists.addList(list);
                    setLvlOverride(list, pLFOLVL, i);
                }
            }

            document.getPropertiesPool().lists = lists;
        }
    }

    void setLvlOverride(List list, Vector vecLFOLVL, int i) {
        if (vecLFOLVL == null || i < 0 || i >= vecLFOLVL.size()) {
            return;
        }
        LFOLVL[] pLFOLVL = (LFOLVL[]) vecLFOLVL.get(i);
        if (pLFOLVL != null) {
            for (int j = 0; j < pLFOLVL.length; ++j) {
                LvlOverride lvlOverride = new LvlOverride();

                LFOLVL lfolvl = pLFOLVL[j];
                
                //ilvl
                short ilvl = lfolvl._ilvl;
                lvlOverride.setILvl(ilvl);
                
                LVLF oLVLF = lfolvl._oLVLF;
                
                if(oLVLF != null) {
                    Lvl lvl = new Lvl();
                    lvl.setIlvl(ilvl);
                    set_lvl(lvl, null, oLVLF, 0);
                    
                    if(!lvl.isEmpty())
                        lvlOverride.setLvl(lvl);
                }
                
                //startAt
                if( Util.isONOrOFF(lfolvl._fStartAt) ) {
                    Integer startAt = lfolvl._iStartAt;
                    
                    if(startAt != null) {
                        lvlOverride.setStartOverride(startAt);
                    }
                } 
                
                list.addLvlOverride(ilvl, lvlOverride);
            }
        }
    }

    void controlList(
        ListDef listDef,
        LSTF pLSTF,
        Vector pLVLFs,
        TPLCVector oTPLCVector,
        int LVLFID,
        boolean simpleList) {
        int ia = 0;

        if (simpleList) {
            set_lvl_listDef(listDef, pLSTF, getLVLF(pLVLFs, LVLFID + ia), 0, oTPLCVector);
        } else {
            for (ia = 0; ia < 9; ia++) {
                set_lvl_listDef(listDef, pLSTF, getLVLF(pLVLFs, LVLFID + ia), ia, oTPLCVector);
            }
        }
    }

    private static LVLF getLVLF(Vector pLVLFs, int index) {
        if (pLVLFs == null || index < 0 || index >= pLVLFs.size()) {
            return null;
        }
        return (LVLF) pLVLFs.get(index);
    }

    private void set_lvl_listDef(ListDef listDef,
                                 LSTF pLSTF,
                                 LVLF pLVLF,
                                 int ia,
                                 TPLCVector oTPLCVector) {
        if (pLVLF != null) {
            Lvl lvl = new Lvl();

            lvl.setIlvl(ia);
            
            if(oTPLCVector != null && oTPLCVector._tplcs != null
                    && ia < oTPLCVector._tplcs.size()
                    && oTPLCVector._tplcs.get(ia) != null) {
                lvl.setTplc(W_lvl.toTPLC(new Integer(oTPLCVector._tplcs.get(ia).intValue())));
            }
          
            Boolean fTentative = new Boolean(Util.isONOrOFF(pLVLF._fTentative));
            
            set_lvl(lvl, pLSTF, pLVLF, ia);
           
            listDef.addLvl(lvl);
        }
    }

    private void set_lvl(
        Lvl lvl,
        LSTF lstf,
        LVLF pLVLF,
        int ia) {
            
        if( pLVLF._iStartAt != 0 ) {
            lvl.setStart(new Integer( pLVLF._iStartAt) );
        }
        
        if( pLVLF._nfc != 0 ) {
            lvl.setNfc(new Integer( pLVLF._nfc) );
        }
        
        if(lstf != null && lstf._rgistd != null && ia >= 0 && ia < lstf._rgistd.length) {
            if( lstf._rgistd[ ia ] != 4095 ) {
                STDsMgr stds = wordDoc.getStyles();
                if( stds._STDs.size() > lstf._rgistd[ ia ] && lstf._rgistd[ ia ] >= 0 ) {
                    String styleID = stds.getStyleID( lstf._rgistd[ ia ] );
                    if( styleID != null ) {
                        int styleIDIdx = wordDoc.changeSTDIdToWriteModelStyleId(styleID, 0, document);
                        if( styleIDIdx != -1 ) {
                            // set the PStyle only if it is a paragraph style
                            Style style = document.getPropertiesPool().getStyle(styleIDIdx);
                            if(style != null && style.getType() == 0) {
                                lvl.setPStyle(styleIDIdx);
                            }
                        }
                    }
                }
            }
        }
        
        if( pLVLF._ixchFollow != 0 ) {
            String value = null;
            switch (pLVLF._ixchFollow) {
                case (0) : 
                    value = "Tab";
                    break;
                case (1) : 
                    value = "Space";
                    break;
                case (2) : 
                    value = "Nothing";
                    break;
                default : 
                    if( JDebug.DEBUG ) {
                        JDebug.ASSERT(false, "ixchFollow 정의되지 않은 값입니다.  " + (int) pLVLF._ixchFollow, true);
                    }
                    value = "Tab";
                    break;
            }//switch
            
            if(value != null) {
                lvl.setSuff(value);
            }
        }
        
        if( pLVLF._lvlText != null ) {
            String lvlContent = pLVLF._lvlText;
            if(!lvlContent.equals(Character.toString('\u0000'))){
                lvl.setLvlText(lvlContent);
            }
        }
        
        if( Util.isONOrOFF( pLVLF._fWord6) ) {
            Legacy legacy = new Legacy();
            
            legacy.legacy = Util.isONOrOFF( pLVLF._fWord6);
            legacy.legacySpace = pLVLF._dxaSpace;
            legacy.legacyIndent = pLVLF._dxaIndent;
          
            lvl.setLegacy(legacy);
        }
      
        if(Integer.valueOf(pLVLF._jc) != null) {
            short sn = pLVLF._jc;
            switch(sn){
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    if(Debug.DEBUG){
                        Debug.ASSERT(false);
                    }
                    break;
            }//switch
            
            lvl.setLvlIJc(sn);
        }
        
        //paragraph properties
        byte[] byteArrPAPX = pLVLF._papx;
        PAP oPAP = new PAP(null);
        set_papx(oPAP, byteArrPAPX );
  
        if(! (oPAP.__properties.isEmpty()) ) {
            ParagraphProperties pParaWMProperty = new ParagraphProperties();
            new XCParagraph(wordDoc, document, null, 0).start_pPr(oPAP, pParaWMProperty);
            if(JDebug.DUMP) {
                JDebug.dump_println(0, "\n~~List Paragraph Property~~~~~~~~~~~~~~~~~~~~~");

                JDebug.dump_println(0, "--PAP");
            }
            int paraIdx = document.getPropertiesPool().addParagraphProperties(pParaWMProperty);
            lvl.setParagraphProperties(paraIdx);
        }

        //chpx(RunProperties)
        byte[] byteArrCHPX = pLVLF._chpx;
        CHP chp = new CHP();
        set_chpx(chp, byteArrCHPX );
        
        if(! (chp.__properties.isEmpty()) ) {
            RunProperties wmProperty = new RunProperties();
            XCRun xcRun = new XCRun(wordDoc, chp);
            xcRun.start_rPr(wmProperty, document);
         
            int runIdx = document.getPropertiesPool().addRunProperties(wmProperty);
            lvl.setRunProperties(runIdx);
        }
    }  
    
    private static void set_papx(PAP obj, byte[] byteArrPAPX) {
        Struct byteArrayInputStream = new Struct(byteArrPAPX);
        int bytes = byteArrPAPX.length;
        
        if(JDebug.DUMP) {
            System.out.println("-----------------------------");
        }      
        int start = 0;
        while(bytes > 2) {            
            int sprm = byteArrayInputStream.getUINT16At(start);  // sprm
            
            start += 2;
            
            if(JDebug.DUMP) {
                System.out.println("\t\t****************sprms(list PAP): "+Integer.toHexString(sprm));            
            }
            
            int dataSize = 0;
            int sprmSize = (sprm & 0x1c00) >> 10;
            
            if (1 == sprmSize) {
                dataSize = obj.uncompressPAPXOpCode(sprm, byteArrayInputStream, start);
            }
            
            bytes = bytes - 2;
            if(dataSize > 0){                
                bytes -= dataSize;            
                start += dataSize;                
            }            
        }
    }
    
    private static void set_chpx(CHP obj, byte[] byteArrCHPX) {
        Struct byteArrayInputStream = new Struct(byteArrCHPX);
        int bytes = byteArrCHPX.length;
        
        if(JDebug.DUMP) {
            System.out.println("");            
        }      
        int start = 0;
        while(bytes > 2) {            
            int sprm = byteArrayInputStream.getUINT16At(start);  // sprm
            
            start += 2;            
            int dataSize = 0;
            int sprmSize = (sprm & 0x1c00) >> 10;
            if (2 == sprmSize) {
                if(JDebug.DUMP) {
                    System.out.println("\t\t****************sprms(list CHP): "+Integer.toHexString(sprm));
                }
                dataSize = obj.uncompressCHPXOpCode(sprm, byteArrayInputStream, start);
            } else {
                if(JDebug.DUMP) {
                    System.out.println("\t\t****************sprms(list none): "+Integer.toHexString(sprm));
                }
                
                int spra = (sprm & 0xE000) >> 13;
                if (6 != spra) {
                    dataSize = WordDoc.getSpraOperandSize(spra);
                } else {                    
                    dataSize = byteArrayInputStream.getUINT8At(start)+1;
                    start++;
                }
            }
            
            bytes = bytes - 2;
            
            if(dataSize > 0) {
                bytes = bytes - dataSize;
                start += dataSize;
            }
        }
    }

    static int get_equal_listDefID(LSTF[] pLSTF, int lsid) {
        for (int i = 0; i < pLSTF.length; i++) {
            if (pLSTF[i]._lsid == lsid) {
                return i;
            }
        }
        return 0;
    }

    public final void fillListStyleLink() {
        PropertiesPool pp = document.getPropertiesPool();
        Iterator iterator = wordDoc.getListStyleLinkMap().keySet().iterator();

        while(iterator.hasNext()) {
            ListDef listDef = (ListDef)iterator.next();
            String styleId = wordDoc.getListStyleLinkMap().get(listDef);

            ListStyle listStyle =  (ListStyle)StyleUtils.getStyleFromStyleId(pp, styleId);
            int paraPropIndex = listStyle.getParagraphProperties(true);

            if (paraPropIndex != -1) {
                ListDef listDefByPStyle = ListUtils.getListDef(pp, pp.getParagraphProperties(paraPropIndex).getListPr(true));
                
                java.util.ArrayList lvlsForListStyle = listDefByPStyle.getLvl(true);
                int length1 = lvlsForListStyle.size();
                
                ArrayList lvls = listDef.getLvl(true);
                if(lvls == null) {
                    for(int i = 0; i < length1; ++i) {
                        listDef.addLvl((Lvl)lvlsForListStyle.get(i));
                    }
                    continue;
                }
                for (int i = 0; i < length1; ++i) {
                    if(lvls.get(i) == null) {
                        listDef.addLvl((Lvl)lvlsForListStyle.get(i));
                    }  
                }
            }
        }
    }
}
