/*
 * Holds up to eight border descriptors, one per slot: the four outer sides, inside horizontal and
 * vertical, and the two diagonals. Each slot is a BRC object, or null when that side has no
 * border. Callers address a slot by an index from 0 to 7. setBorder and getBorder map that index
 * to a field, and setBrcSideBorder uses both to fill a slot's BRC from a Struct at an offset,
 * creating the BRC on first use. The is_ checks test presence, the Cell variants also need a
 * nonzero border type, and copy builds a new instance from clones of the present descriptors.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.Struct;

public final class Borders
{
    public BRC _topBrc;
    public BRC _leftBrc;
    public BRC _bottomBrc;
    public BRC _rightBrc;
    public BRC _insideHBrc;
    public BRC _insideVBrc;
    public BRC _tl2brBrc;
    public BRC _tr2blBrc;
    
    /**
     * Every slot starts null, so a fresh instance reports no borders from any is_ check, and
     * copying it yields another all-null instance.
     */
    public Borders()
    {
        _topBrc = null;
        _leftBrc = null;
        _bottomBrc = null;
        _rightBrc = null;
        
        _insideHBrc = null;
        _insideVBrc = null;
        
        _tl2brBrc = null;
        _tr2blBrc = null;
    }
    
    /////////////////////////////////////////////////
    static void setBorderType(BRC brc, int type)
    {
        if(brc == null) brc = new BRC();
        brc._brcType = (short) type;
    }
    
    public final void setBrcSideBorder(int side, Struct s, int offset)
    {
        BRC brc;
        // Reuses the BRC already stored for this side, so repeated calls overwrite the same
        // object. For an index outside 0..7, getBorder gives null, a new BRC is made, setBorder
        // stores nothing, and the data is read into an object that is then dropped.
        brc = getBorder(side);
        if(brc == null){
            brc = new BRC();
            // Registering the new BRC before setData means the stored object is the one that gets
            // filled, so no second store is needed afterwards.
            setBorder(side, brc);
        }
        brc.setData(s, offset);
    }
    
    // side: 0 top, 1 left, 2 bottom, 3 right, 4 inside horizontal,
    // 5 inside vertical, 6 top-left to bottom-right, 7 top-right to bottom-left
    public final void setBorder(int side, BRC brc)
    {
        switch(side){
        case 0:
            _topBrc = brc;
            break;
            
        case 1:
            _leftBrc = brc;
            break;
            
        case 2:
            _bottomBrc = brc;
            break;
            
        case 3:
            _rightBrc = brc;
            break;
            
        case 4:
            _insideHBrc = brc;
            break;
            
        case 5:		
            _insideVBrc = brc;
            break;
            
        case 6:
            _tl2brBrc = brc;
            break;
            
        case 7:
            _tr2blBrc = brc;
            break;
            
        // An index outside 0..7 changes no field; when JDebug.DEBUG is on, an assertion is raised
        // as well.
        default:
            if (JDebug.DEBUG) {
              JDebug.ASSERT(false, "Invalid Value", true);
              }
        }
    }
    
    BRC getBorder(int side)
    {
        BRC brc = null;

        switch(side){
        case 0:
            return _topBrc;
            
        case 1:
            return _leftBrc;
            
        case 2:
            return _bottomBrc;
            
        case 3:
            return _rightBrc;
            
        case 4:
            return _insideHBrc;
            
        case 5:		
            return _insideVBrc;
            
        case 6:
            return _tl2brBrc;
            
        case 7:
            return _tr2blBrc;
            
        default:
            if (JDebug.DEBUG) {
              JDebug.ASSERT(false, "Invalid Value", true);
              }
        }
        // Reached only for an index outside 0..7, where brc is still null, so callers get null
        // just as for an absent side.
        return brc;
    }
    
    /////////////////////////////////////////////////
    public final boolean is_topBrc()
    {
        return (_topBrc != null);
    }
    
    public final boolean is_leftBrc()
    {
        return (_leftBrc != null);
    }
    
    public final boolean is_bottomBrc()
    {
        return (_bottomBrc != null);
    }
    
    public final boolean is_rightBrc()
    {
        return (_rightBrc != null);
    }
    
    public final boolean is_insideHBrc()
    {
        return (_insideHBrc != null);
    }
    
    public final boolean is_insideVBrc()
    {
        return (_insideVBrc != null);
    }
    
    ////////////// if value is none, then it is false
    public final boolean is_topCellBrc()
    {
        // The presence test runs first and short-circuits, so a null slot returns false without
        // reading _brcType. Example: a top BRC with _brcType 0 exists, is_topBrc gives true,
        // isNoneBrcType gives false, and the result is false.
        return (is_topBrc() && isNoneBrcType(_topBrc));
    }
    
    public final boolean is_leftCellBrc()
    {
        return (is_leftBrc() && isNoneBrcType(_leftBrc));
    }
    
    public final boolean is_bottomCellBrc()
    {
        return (is_bottomBrc() && isNoneBrcType(_bottomBrc));
    }
    
    public final boolean is_rightCellBrc()
    {
        return (is_rightBrc() && isNoneBrcType(_rightBrc));
    }
    
    public final boolean is_insideHCellBrc()
    {
        return (is_insideHBrc() && isNoneBrcType(_insideHBrc));
    }
    
    public final boolean is_insideVCellBrc()
    {
        return (is_insideVBrc() && isNoneBrcType(_insideVBrc));
    }
    
    public final boolean is_tl2brCellBrc()
    {
        return (_tl2brBrc != null && isNoneBrcType(_tl2brBrc));
    }
    
    public final boolean is_tr2tlCellBrc()
    {
        return (_tr2blBrc != null && isNoneBrcType(_tr2blBrc));
    }
    
    // true when the border type is not "none"
    private static boolean isNoneBrcType(BRC brc)
    {
        return (brc._brcType != 0);
    }
    
    public final boolean isNoEmptyBorders()
    {
        // Only the six non-diagonal slots are consulted, and presence alone counts, so a side
        // whose BRC has type 0 still makes this true.
        return (is_topBrc() || is_leftBrc() ||is_bottomBrc()
                || is_rightBrc() ||is_insideHBrc() ||is_insideVBrc());
    }
    
    public final Borders copy()
    {
        // Slots that are null in this instance stay null in dst from its constructor; each present
        // one is set to the value returned by that BRC's clone().
        Borders dst = new Borders();
        
        if(this._topBrc != null) 
            dst._topBrc = this._topBrc.clone();
        if(this._leftBrc != null)
            dst._leftBrc = this._leftBrc.clone();
        if(this._bottomBrc != null)
            dst._bottomBrc = this._bottomBrc.clone();
        if(this._rightBrc != null)
            dst._rightBrc = this._rightBrc.clone();        
        if(this._insideHBrc != null)
            dst._insideHBrc = this._insideHBrc.clone();
        if(this._insideVBrc != null)
            dst._insideVBrc = this._insideVBrc.clone();
        if(this._tl2brBrc != null)
            dst._tl2brBrc = this._tl2brBrc.clone();
        if(this._tr2blBrc != null)
            dst._tr2blBrc = this._tr2blBrc.clone();
        return dst;
    }
}
