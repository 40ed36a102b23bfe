package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.PICF;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.Style;
import com.seltatec.io.DocumentSession;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class WordDoc implements Fragile, IFastLoadingImporter, IWriteImporter {

    public PAP m_Pap = new PAP(null);
    public CHP m_Chp = new CHP();
    public PICF m_Pic = new PICF();
    public SEP m_Sep = new SEP();
    public TAP m_Tap = new TAP();
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>(); 
    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    private HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();
    private ArrayList<Story.LeafElement> extraAmlRunList = new ArrayList<Story.LeafElement>();
    private HashMap<Style, String> postProcessingStyles;
    private Stack<String> changedStyleIdStack;
    /**
     * These per-kind maps and duplecatedStyles are never assigned in this class, so the
     * style-mapping methods throw NullPointerException until they are set.
     */
    private HashMap<String, Integer> paraStylesIDMap;
    private HashMap<String, Integer> tableStyleIDMap;
    private HashMap<String, Integer> charStylesIDMap;
    private HashMap<String, Integer> listStylesIDMap;
    private DocumentSession documentSession;
    private IFastDocumentLoadListener iFastLoadingListener;
    
    public final DocumentSession getDocumentSession() {
        return documentSession;
    }

    /**
     * FileNotFoundException is rethrown carrying only the path; any other IOException is
     * swallowed, which may leave the stream open and the file partly written.
     */
    private void saveFile(String path, byte[] buff) throws FileNotFoundException {
        try {
            XFile f = new XFile(path);
            OutputStream os = XFUtil.getOutputStream(f);
            os.write(buff);
            os.close();
        } catch (FileNotFoundException e) { 
            String msg = path;
            throw new FileNotFoundException(msg);
        } catch (IOException e) {

        }
    }

    /**
     * Paste mode is not supported here; the flag is ignored and isPasteMode always returns false.
     */
    public void setPasteMode(boolean isPasteMode) {

    }

    public boolean isPasteMode() {
        return false;
    }

    public void closeImporter() {
        gc();
    }

    /**
     * Only the paragraph properties are replaced; the other property holders and maps keep their
     * state after closeImporter.
     */
    private void gc() {
        this.m_Pap = new PAP(null);
    }

    private HashMap<String, Integer> duplecatedStyles;

  
    
    public CHP getCHP() {
        return m_Chp;
    }

    
    public void setCHP(CHP chp) {
        this.m_Chp = chp;
    }

    public PAP getPAP() {
        return m_Pap;
    }

    
    public void setPAP(PAP pap) {
        this.m_Pap = pap;
    }

    
    public PICF getPICF() {
        return m_Pic;
    }

    
    public void setPICF(PICF pic) {
        this.m_Pic = pic;
    }

    
    public SEP getSEP() {
        return m_Sep;
    }

    
    public void setSEP(SEP sep) {
        this.m_Sep = sep;
    }

    public TAP getTAP() {
        return m_Tap;
    }

    
    public void setTAP(TAP tap) {
        this.m_Tap = tap;
    }

    public int changeSTDIdToWriteModelStyleId(STD std, int kind, Document doc){
        int styleID = -1;
        
        PropertiesPool pool = doc.getPropertiesPool();
        styleID = pool.getStyleID(std._name, kind);
        
        // No pool style has this name, so a new id is taken through the per-kind map; recording it
        // in duplecatedStyles lets the String overload resolve later references to the same
        // styleId.
        if(styleID == -1){
            styleID = getStyleMappingID(std._styleId, std.get_sgc(), true, doc);
            duplecatedStyles.put(std._styleId, styleID);
        }else{
            // If the pool already binds this styleId to a different id than the one found by name,
            // the imported id collides with a Write default style, so it is renamed with a "_tfo_"
            // suffix and pushed for later handling.
            int ppID = pool.getPPIdFromStyleId(std._styleId);
            String originStyleID = std._styleId;
            if(ppID != -1 && ppID != styleID){
                TFLog.warn(TFLog.Category.WRITE, "Write default-style과에 styleId가 겹치는 style이 발견되었습니다");
                // 겹치는 styleId 에는 "_tfo_" 를 붙여 변환한다.
                originStyleID = originStyleID + "_tfo_";
                TFLog.warn(TFLog.Category.WRITE, "styleId 변환 : "+std._styleId + " -> " + originStyleID);
                changedStyleIdStack.push(originStyleID);
            }
            Style s = pool.getStyle(styleID);
            // A name match of another kind (for example, a paragraph style sharing a character
            // style's name) cannot be reused, so a separate mapping id is allocated for this kind.
            if(s.getType() != kind)
                styleID = getStyleMappingID(std._styleId, std.get_sgc(), true, doc);
            duplecatedStyles.put(std._styleId, styleID);
        }
        
        return styleID;
        
    }
    
    public int changeSTDIdToWriteModelStyleId(String styleId, int kind, Document doc){
        int styleID = -1;
        
        PropertiesPool pool = doc.getPropertiesPool();
        // Only styles already passed through the STD overload are in duplecatedStyles; any other
        // styleId falls back to the pool's default-style lookup, and then to an existing per-kind
        // mapping.
        if(duplecatedStyles.containsKey(styleId)){
            styleID = duplecatedStyles.get(styleId);
        }else{
            TFLog.warn(TFLog.Category.WRITE, "문서에 존재하지 않는 style(styleId=\""+styleId+"\")을 참조하는 서식이 나타났습니다. Write default-style을 지정합니다");
            styleID = pool.getPPIdFromStyleId(styleId);
            if(styleID == -1)
                styleID = getStyleMappingID(styleId, kind, false, doc);
        }
        
        return styleID;
        
    }
    
    /**
     * Kind selects the map: 1 paragraph, 2 character, 3 table, 4 list; any other kind returns -1.
     * With isStyle true, a missing styleId gets a fresh pool id that is stored, so repeated calls
     * for the same styleId and kind return the same id.
     */
    private int getStyleMappingID(String styleId, int kind, boolean isStyle, Document document){
        int mappingID = -1;
        
        HashMap<String, Integer> map = null;
        switch(kind){
        case 1:
            map = paraStylesIDMap;
            break;
        case 2:
            map = charStylesIDMap;
            break;
        case 3:
            map = tableStyleIDMap;
            break;
        case 4:
            map = listStylesIDMap;
            break;
        }
        
        if(map == null)
            return mappingID;
        
        if(map.containsKey(styleId)){
            mappingID = map.get(styleId);
        }else{
            if(isStyle){
                mappingID = document.getPropertiesPool().newStyleID();            
                map.put(styleId, mappingID);
            }
        }
        return mappingID;
    }

  
    public ArrayList<Story.LeafElement> getExtraAmlRunList() {
        return extraAmlRunList;
    }

   
    public Stack<String> getChangedStyleIdStack() {
        return changedStyleIdStack;
    }

   
    public HashMap<String, Integer> getDuplecatedStyles() {
        return duplecatedStyles;
    }

    
    public HashMap<Style, String> getPostProcessingStyles() {
        return postProcessingStyles;
    }

    
    public HashMap<ListDef, String> getListStyleLinkMap() {
        return listStyleLinkMap;
    }

  
    public HashMap<Integer, Integer> getCommentMap() {
        return commentMap;
    }

  
    public HashMap<Integer, Integer> getBookMarkMap() {
        return bookMarkMap;
    }
    /**
     * Returns null when the bookmark id has no entry.
     */
    public Integer getID(Integer id){
        return bookMarkMap.get(id);
    }

   
    
    /**
     * Only one listener is kept; a later call replaces the earlier one, and passing null disables
     * notifications.
     */
    public void addIFastLoadingListener(IFastDocumentLoadListener l){
        iFastLoadingListener = l;
    }

    /**
     * 요소의 로딩이 끝났음을 listener 에 알린다.
     * 
     * @param e
     */
    public void fireLoadedElement(Story.Element e){
        if(iFastLoadingListener!=null)
            iFastLoadingListener.loadedElement(e);
        
    }
    
    public IFastDocumentLoadListener getIFastLoadingListener() {
        return iFastLoadingListener;
    }
   

}
