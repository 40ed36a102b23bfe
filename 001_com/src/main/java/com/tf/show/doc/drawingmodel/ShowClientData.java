package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientData;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;

/**
 * Holds the per-shape client records: animation info, placeholder property, object reference,
 * interactive info, bullet info and hyperlink IDs. Every field may be null except the
 * action-button flag.
 */
public class ShowClientData implements IClientData
{
    private AnimationInfoAtom _animation = null;
    private PlaceholderProperty phProp = null;    
    private ExObjRefAtom _oleRef = null;
    private InteractiveInfoAtom _interactiveInfo = null;
    private ExBulletInfoAtom _exBullet = null;
    private boolean _bInteractiveInfo = false;
    private Integer hlinkClickID, hlinkHoverID;

    public ShowClientData() {    
    }
    
    public ShowClientData(PlaceholderProperty phProp) {        
        this.phProp = phProp;
    }
    /**
     * Get AnimationInfoAtom record in ClientData
     * 
     * @return AnimationInfoAtom's object
     */
    public final AnimationInfoAtom getAnimationInfo() {        
        return _animation;
    }

    /**
     * Set AnimationInfoAtom record in ClientData
     * 
     * @param animationInfo
     *            contains the AnimationInfoAtom's information
     */
    public final void setAnimationInfo(AnimationInfoAtom animationInfo) {        
        this._animation = animationInfo;
    }

    /**
     * Get PlaceholderProperty in ClientData
     * 
     * @return PlaceholderProperty's object
     */
    public final PlaceholderProperty getPlaceholderProperty() {  
        return phProp;
    }

    /**
     * Set PlaceholderProperty in ClientData
     * 
     * @param ph
     *            contains the PlaceholderProperty's information
     */
    public final void setPlaceholderProperty(PlaceholderProperty ph) {  
        this.phProp = ph;
    }
    
    /**
     * Get PlaceholderType in ClientData
     * 
     * @return the placeholder type, or 0 if there is no placeholder property
     */
    public final int getPlaceholderType() {        
        return this.phProp!=null ? this.phProp.type : 0;
    }
    
    /**
     * If no placeholder property exists yet, one is created with the given index; an existing
     * property keeps its other values and only the index changes.
     */
    public final void setPlaceholderIndex(int idx) {
        if(phProp==null)
            phProp = new PlaceholderProperty(0,0,-2);
        phProp.idx = idx;
    }
    /**
     * Get ExBullet Info 
     * 
     * @return ExBullet's object
     */
    public final ExBulletInfoAtom getExBullet() {
        return _exBullet;
    }
    /**
     * Set ExBullet Info from the PPT9 program binary tag
     * 
     * @param bin
     *            the container holding the program tags
     */
    public final void setExBulletInfoAtom(MContainer bin) {
        ProgBinaryTag pb = null;
        MRecord child = null;
        // Only the first child of record type 5000 is searched. Without it the bullet info is left
        // unchanged.
        MContainer mc = (MContainer) bin.searchRecord(5000);
        
        if(mc!= null) {
            MRecord[] children = mc.getChildren();
            for(int i = 0 ; i < mc.getChildCount() ; i++) {
                child = children[i];
                
                // Only program tags of record type 5002 are examined; other children are skipped.
                if (child.getRecordType() != 5002) {
                    continue;
                }                     
                pb = (ProgBinaryTag)child;
                // The name string (record 4026) decides the tag's version. Only a name ending in
                // "PPT9" is used. "PPT10" sets ver to 10, which never matches below, so those tags
                // are skipped.
                CString cstring = (CString)pb.searchRecord(4026); 
                String ext = cstring.text;
                int ver = 0;
                if(ext != null) {
                    if(ext.endsWith("PPT9")) {
                        ver = 9;
                    }
                    else if(ext.endsWith("PPT10")) {
                        ver = 10;
                    }
                                
                    if(ver ==9 ) {
                        BinaryTagData btd = pb.getBinaryTagData();
                        // A PPT9 tag without binary data is skipped and the next tag is tried.
                        if(btd == null) {
                            continue;    
                        }
                        // The first PPT9 tag that has binary data is final. Its record 4012 is
                        // stored even if null, and no later tag is looked at.
                        this._exBullet = (ExBulletInfoAtom)btd.searchRecord(4012);
                        return;
                    }
                }
            }
        }
    }
    /**
     * Get ExObjRefAtom record in ClientData
     * 
     * @return ExObjRefAtom's object
     */
    public final ExObjRefAtom getOleReference() {
        return _oleRef;
    }
    /**
     * Set ExObjRefAtom record in ClientData
     * 
     * @param oleRef
     *            contains the ExObjRefAtom's information
     */
    public final void setOleReference(ExObjRefAtom oleRef) {
        this._oleRef = oleRef;
    }
    
    /**
     * Check whether ExObjRefAtom is exist
     * 
     * @return true if this has ExObjRefAtom
     */
    public final boolean hasOleReference() {
        return _oleRef != null;
    }
    
    public final void setInteractiveInfoAtom(InteractiveInfoAtom iia) {
        this._interactiveInfo = iia;
    }

    /**
     * Clone ShowClientData by itself
     */
    @Override
    public Object clone() {
        // Each non-null record is cloned so the copy shares no mutable record with this one; null
        // fields stay null in the copy.
        ShowClientData cloneData = new ShowClientData();
        if(_animation != null) {
            cloneData._animation = (AnimationInfoAtom) _animation.clone();
        }
        if(phProp != null) {
            cloneData.phProp = (PlaceholderProperty) phProp.clone();
        }
        if(_oleRef != null) {
            cloneData._oleRef = (ExObjRefAtom) _oleRef.clone();
        }
        if(_interactiveInfo != null) {
            cloneData._interactiveInfo = (InteractiveInfoAtom) _interactiveInfo.clone();
        }
        if(_exBullet != null) {
            cloneData._exBullet = (ExBulletInfoAtom) _exBullet.clone();
        }
        cloneData._bInteractiveInfo = new Boolean(_bInteractiveInfo).booleanValue();
        if(hlinkClickID != null) {
            cloneData.hlinkClickID = new Integer(hlinkClickID.intValue());
        }
        if(hlinkHoverID != null) {
            cloneData.hlinkHoverID = new Integer(hlinkHoverID.intValue());
        }
        return cloneData;
    }

    /**
     * @return whether this has interactive info (action button)
     */
    public final boolean isActionButton() {
        return _bInteractiveInfo;
    }

    /**
     * Marks this as an action button; the argument is not used.
     */
    public final void setActionButton(boolean isActionButton) {
        this._bInteractiveInfo = true;
    }

    /**
     * @return the hlinkClickID
     */
    public final Integer getHyperlinkClickID() {
        return hlinkClickID;
    }

    /**
     * @param hlinkClickID the hlinkClickID to set
     */
    public final void setHyperlinkClickID(Integer hlinkClickID) {
        // Setting either hyperlink ID also marks this as an action button, even when the ID is
        // null.
        this.hlinkClickID = hlinkClickID;
        _bInteractiveInfo = true;
    }

    /**
     * @return the hlinkHoverID
     */
    public final Integer getHyperlinkHoverID() {
        return hlinkHoverID;
    }

    /**
     * @param hlinkHoverID the hlinkHoverID to set
     */
    public final void setHyperlinkHoverID(Integer hlinkHoverID) {
        this.hlinkHoverID = hlinkHoverID;
        _bInteractiveInfo = true;
    }
}
