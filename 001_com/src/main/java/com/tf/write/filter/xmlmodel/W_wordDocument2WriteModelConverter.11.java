package com.tf.write.filter.xmlmodel;

import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.Legacy;
import com.tf.write.util.ElementIterator;

public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter{

    /**
     * Builds a model level from a parsed level, copying only the attributes that are present so
     * absent ones keep the Lvl defaults.
     */
    private Lvl createLvl(W_lvl w_lvl, W_wordDocument w_wordDocument, Document _doc, boolean defaultSettings){
        Lvl lvl = new Lvl();

        
        Integer ilvl = w_lvl.get_ilvl();
        if (ilvl!=null) lvl.setIlvl(ilvl);

        
        String suff = w_lvl.get_suff();
        if (suff!=null) lvl.setSuff(suff);

        
        Integer tplc = w_lvl.get_tplc();
        if (tplc!=null) lvl.setTplc(W_lvl.toTPLC(tplc));

        
        Integer start = w_lvl.get_start();
        if (start!=null) lvl.setStart(start);

        
        Integer lvlRestart = w_lvl.get_lvlRestart();
        if (lvlRestart!=null) lvl.setLvlReStart(lvlRestart);

        
        Integer nfc = w_lvl.get_nfc();
        if (nfc!=null) lvl.setNfc(nfc);

        
        Integer lvlJc = w_lvl.get_lvlJc();
        if (lvlJc!=null) lvl.setLvlIJc(lvlJc);

        // the paragraph style is only applied when it maps to an existing style of type 0
        if (w_lvl.get_pStyle() != null) {
            int pStyle = changeW_styleIdToWriteModelStyleId(w_lvl.get_pStyle()
                    , 1, _doc);
            // A mapped id of -1 means the style name has no match in the document, so no paragraph
            // style is set.
            if (pStyle!=-1) {
                Style currentStyle = _doc.getPropertiesPool().getStyle(pStyle);
                if (currentStyle != null
                        && currentStyle.getType() == 0) {
                    lvl.setPStyle(pStyle);
                }
            }
        }

        String lvlText = w_lvl.get_lvlText();
        if (lvlText!=null){
            // A level text made of the single NUL character is treated as absent and leaves the
            // level text unset.
            if (!lvlText.equals(Character.toString('\0'))){
                lvl.setLvlText(lvlText);
            }
        }

        
        if (w_lvl.get_lvlPicBulletId()!=null){
            Integer lvlPicBulletId = changeW_styleIdToWriteModelStyleId(String.valueOf(w_lvl.get_lvlPicBulletId())
                                                                , 3, _doc);
            // A picture bullet id that maps to -1 is skipped so the level keeps no picture bullet.
            if (lvlPicBulletId.intValue()!=-1){
                lvl.setLvlPicBulletId(lvlPicBulletId);
            }
        }

        W_legacy w_legacy = w_lvl.get_legacy();
        if (w_legacy!=null){
            Legacy legacy = new Legacy();
            // Legacy spacing and indent are copied only when the legacy flag is set; otherwise an
            // empty Legacy is still attached to the level.
            if (w_legacy.legacy){
                legacy.legacy = w_legacy.legacy;
                legacy.legacySpace = w_legacy.legacySpace;
                legacy.legacyIndent = w_legacy.legacyIndent;
            }
            lvl.setLegacy(legacy);
        }
        if (w_lvl.get_pPr()!=null) {
            ParagraphProperties pPr = this.createParaPr(w_wordDocument,_doc,w_lvl.get_pPr(),null,null, defaultSettings);
            // Properties are registered in the document's pool and the level stores the pooled
            // result rather than the built object.
            lvl.setParagraphProperties(_doc.getPropertiesPool().addParagraphProperties(pPr));
        }

        if (w_lvl.get_rPr()!=null) {
            RunProperties rPr = this.createRunPr(w_wordDocument,_doc,w_lvl.get_rPr(),null, defaultSettings);
            lvl.setRunProperties(_doc.getPropertiesPool().addRunProperties(rPr));
        }

        w_lvl.get_tentative();
        return lvl;
    }

	/**
	 * 
	 * element의 position을 재설정한다.
	 */
    private static void updateElementPosition(Story story){
        ElementIterator iter = new ElementIterator(story.rootElement);
        while(true){
            Story.Element elem = iter.next();
            if(elem == null) break;
            
            if(elem instanceof Story.LeafElement){
                ((Story.LeafElement)elem).updatePosition();
            } else{
                // Stops the walk with an OutOfMemoryError instead of continuing when the memory
                // manager reports too little memory.
                if(!WriteMemoryManager.getInstance().isEnoughMemory()) 
                    throw new OutOfMemoryError("Out of memory on updateElementPostion - PlainTextReader");
            }
        }
    }

    /**
     * 	add FastLoadingListener
     * @see com.tf.write.filter.IFastLoadingImporter
     * @param listener IFastDocumentLoadListener
     */
    @Override
    public final void addIFastLoadingListener( IFastDocumentLoadListener listener ){
        // Only one listener is kept; a later call replaces the earlier one.
        this.iFastLoadingListener = listener;
    }

    private IFastDocumentLoadListener iFastLoadingListener;

}
