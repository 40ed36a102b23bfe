package com.tf.spreadsheet.doc.util;

/**
 * a object manager
 */
public class CcObjMgr extends CcObj
{
    //----------------------------------------------------------------------
    //  Constructors
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    /**
     * CcObjMgr オブジェクトを構築します。
     */
    public CcObjMgr() {
        // Starts with capacity 8 and no objects.
        setValue(new CcObj[8], 0);
    }
    //----------------------------------------------------------------------
    /**
     * 指定された配列を持つ CcObjMgr オブジェクトを構築します。
     *
     * @param   ccObjs          オブジェクトの配列
     * @param   nCount          配列の数
     */
    public CcObjMgr(CcObj[] ccObjs, int nCount) {
        // The array is used as given, not copied; nCount must not exceed its length.
        setValue(ccObjs, nCount);
    }
    //----------------------------------------------------------------------
    // Variables
    //----------------------------------------------------------------------
    /**  Array */
    protected CcObj[] ccObjs = null;
    /** Object count */
    protected int m_nObjCount = 0;
    //----------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    /**
     * CcObj を追加します。
     * @param ccObj 追加する CcObj。
     */    
    public final int add(CcObj ccObj) {
        // When full, the array grows by half its length, at least 8 and at most 65536 slots, e.g.
        // 8 becomes 16, then 24, then 36.
        if (m_nObjCount == ccObjs.length) {
            changeObjSpace(Math.min(Math.max(8,
                                              ccObjs.length / 2), 0x10000));
        }
        ccObjs[m_nObjCount] = ccObj;
        m_nObjCount++;
        // Returns the index the object was stored at.
        return m_nObjCount - 1;
    }
    //----------------------------------------------------------------------
    /**
     * 指定された位置の CcObj を削除します。
     * @param iObj 削除する場所。
     */    
    public final void remove(int iObj) {
        // The slot at iObj is cleared.
        ccObjs[iObj] = null;
        
        // Trailing nulls are trimmed only when the last object in range was removed.
        if (iObj == m_nObjCount - 1) {
            while ((m_nObjCount > 0)
                    && (ccObjs[m_nObjCount - 1] == null)) {
                m_nObjCount--;
            }
            if (ccObjs.length - m_nObjCount > 16) {
                // A negative argument shrinks the array to m_nObjCount + 8 once more than 16 slots
                // are unused.
                changeObjSpace(m_nObjCount + 8 - ccObjs.length);
            }
        }
    }
    //----------------------------------------------------------------------
    /**
     * CcObj の位置を取得します。
     * @param obj 探す位置。
     */    
    public final int getIndexOf(CcObj obj) {
        // The first null slot seen is remembered so a missing object can reuse it instead of
        // growing the array.
        int emptyIndex = -1;
        for (int i = 0; i < m_nObjCount; i++) {
            if (ccObjs[i] == null) {
                if (emptyIndex == -1) {
                    emptyIndex = i;
                }
            } else if (obj.equals(ccObjs[i])) {
                return i;
            }
        }
        if (emptyIndex == -1) {
            // Never returns -1: an absent object is inserted and its new index returned.
            emptyIndex = add(obj);
        } else {
            ccObjs[emptyIndex] = obj;
        }
        return emptyIndex;
    }
    
    /**
     * CcObj の位置を取得します。
     * getIndexOf(CcObj obj)と異なり、indexが見つからなかったに、-1を返す
     * @param obj 探す位置。
     */
    public final int findIndexOf(CcObj obj) {
        for (int i = 0; i < m_nObjCount; i++) {
            if ((ccObjs[i] != null) && obj.equals(ccObjs[i])) {
                return i;
            }
        }
        return -1;
    }    
    
    /**
     * 指定された CcObj を取得します。
     *
     * /param index　取得する CcObj のインデックス
     */    
    public CcObj get(int index)
    {
        return ccObjs[index];
    }        
    //----------------------------------------------------------------------
    /**
     * オブジェクト数を取得します。
     */
    public final int getCount() {
        return m_nObjCount;
    }
    //----------------------------------------------------------------------
    /**
     * オブジェクトの配列を取得します。
     */
    public final CcObj[] getObjs() {
        // Returns the internal array, whose length can exceed getCount.
        return ccObjs;
    }
    //----------------------------------------------------------------------
    /**
     * オブジェクト数を指定します。
     *
     * @param rhs               オブジェクト数
     */
    public final void setCount(int rhs) {
        // Discards all objects and sets the count to the new length, with every slot null.
        ccObjs = new CcObj[rhs];
        m_nObjCount = rhs;
    }
    //----------------------------------------------------------------------
    /**
     * CcObj を設定します。
     * /param idx インデックス
     * /param ccObj 設定する CcObj
     */
    public final void set(int idx, CcObj ccObj) {
        ccObjs[idx] = ccObj;
    }
    //----------------------------------------------------------------------
    /**
     * オブジェクトの配列と数を設定します。
     *
     * @param objs              オブジェクトの配列
     * @param nObjCount         配列数
     */    
    public final void setValue(CcObj[] objs, int nObjCount) {
        ccObjs = objs;
        m_nObjCount = nObjCount;
    }    
    //----------------------------------------------------------------------
    // Local functions
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    /**
     * 指定された位置に指定された object を追加します。
     * @param iObj 追加する場所。
     * @param obj 追加する object。
     */    
    protected final void addAt(int iObj, CcObj obj) {
        ccObjs[iObj] = obj;
    }
    //----------------------------------------------------------------------
    /**
     * CcObj[] の領域を変更します。
     * @param plusSize CcObj[] に加えるサイズ。
     */    
    private void changeObjSpace(int plusSize) {
        // Only the first m_nObjCount entries are carried over.
        CcObj[] ccObjsB = new CcObj[ccObjs.length + plusSize];
        CcObj[] temp = ccObjs;
        System.arraycopy(ccObjs, 0, ccObjsB, 0, m_nObjCount);
        ccObjs = ccObjsB;
    }
    //----------------------------------------------------------------------
    //////////////////////////////////////////////////////////////////////////
    // CcObjMgr クラスの実装
    //////////////////////////////////////////////////////////////////////////
    /**
     * CcObjMgr のクローンを作成します。
     */
    public Object clone()
    {    
        // Deep copy: each element is cloned; a null slot in range stays null.
        CcObj[] pCcObjs = new CcObj[m_nObjCount];
        for (int i = 0; i < m_nObjCount; i++)
            pCcObjs[i] = (ccObjs[i] == null) ? null : (CcObj) ccObjs[i].clone();
            
        return new CcObjMgr(pCcObjs, m_nObjCount);
    }
}
