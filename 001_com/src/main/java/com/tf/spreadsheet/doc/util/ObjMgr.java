/*
 * Keeps a growable table of objects addressed by short indexes, with a parallel reference-count
 * array whose entries are set to 1 when a slot is filled. add appends, and findIndex returns the
 * index of an equal entry or else fills the first empty slot above the static range before
 * appending. The four-argument setValue sizes the table and marks slots up to a given index as
 * static, so findIndex never reuses their empty slots.
 */
package com.tf.spreadsheet.doc.util;

/**
 * ObjectTable by using dynamic array
 * client가 setCount하고 add한다.
 */
public class ObjMgr {
    protected Object[] m_ayObjs       = null;
    protected int[]    m_nayRefCounts = null;
    protected int      m_nObjCount    = 0;
    
    /**
     * -1 means no static slots, so any empty slot can be reused.
     */
    protected int      m_nMaxStaticRef = -1;
    
    public ObjMgr() {
        setValue(new Object[0], new int[0], 0);
    }
    
    public final short add(Object obj)
    {
        // A full table grows before the append: count 8 with length 8 becomes length 16.
        if (m_nObjCount == m_ayObjs.length)
        {        
           changeObjSpace(8);
        }
        addAt(m_nObjCount, obj);
        m_nObjCount++;
        return (short)(m_nObjCount - 1);
    }    
    
    public void addAt(int index, Object obj) {
        m_ayObjs[index] = obj;    
        m_nayRefCounts[index] = 1;        
    }

    protected void changeObjSpace(int count) {
        // the table always grows by 8 slots
        Object[] newTblObj      = new Object[m_nObjCount + 8];
        int[]    newArrRefCInx  = new int[m_nObjCount + 8];

        System.arraycopy(m_ayObjs,       0, newTblObj,     0, m_nObjCount);
        System.arraycopy(m_nayRefCounts, 0, newArrRefCInx, 0, m_nObjCount);

        m_ayObjs       = newTblObj;
        m_nayRefCounts = newArrRefCInx;
    }
    
    /**
     * Copies from slot 0 into the current table, which must already be at least as long as
     * indexObj.
     */
    protected final void copyInitObjs(Object[] indexObj) {
        System.arraycopy(indexObj,    0, m_ayObjs,    0, indexObj.length);
    }
    
    /**
     * 찾아서 없으면 insert한다.
     */
    public final short findIndex(Object obj)
    {
        Object pObj = null;
        int result = -1;
        short i = 0;
        for (i = 0; i < m_nObjCount; i++)
        {
            pObj = m_ayObjs[i];
      
            /* 주어진 index 보다 큰 값들은 먼저 쓰기로 한다 */
            if ((pObj == null) && (i > m_nMaxStaticRef)) 
            {
               if (result == -1)
               {
                  result = i;
               }
               continue;
            }
      
            if (obj.equals(pObj))
            {
               return i;
            }
        }
    
        // Example: with static slots 0 to 4, eight in use and slot 6 empty, an unmatched object
        // goes into slot 6 and the count stays 8.
        if (result == -1)
        {
            result = add(obj);
        }
        else
        {
            addAt(result, obj);
        }
      
        return (short)result;
    }
            
    public final Object get(int index) {
        return m_ayObjs[index];
    }
    
    public final short getCount() {
       return (short)m_nObjCount;
    }
    
    public final Object[] getObjs() {
        return m_ayObjs;
    }
    
    /**
     * Replaces the table with count empty slots that all count as in use; clients then fill them
     * with set or addAt.
     */
    public void setCount(int count) {
        m_ayObjs     = new Object[count];
        m_nayRefCounts      = new int[count];
        m_nObjCount  = count;
    }
    
    public void set(int index, Object obj) {
        m_ayObjs[index]        = obj;
        m_nayRefCounts[index]  = 1;
    }
    
    public void setValue(Object[] ayObjs, int[] nayRefCounts, int objCount) {
        this.m_ayObjs       = ayObjs;
        this.m_nayRefCounts = nayRefCounts;
        this.m_nObjCount    = objCount;
    }
    
    // table of max_static_index + 1 slots, init_count in use, slots up to max_static_index are static
    protected final void setValue(Object[] indexObj, int[] ayRefCIndex, int init_count, int max_static_index)
    {
        // Example: three objects with max_static_index 9 give ten-slot arrays with the three
        // copied, count init_count and slots 0 to 9 static.
        int init_static_count = init_count;
        int table_size = max_static_index + 1;
        
        Object[] mIndexObj = indexObj;
        if( indexObj.length != table_size)
        {
            mIndexObj = new Object[table_size];
            System.arraycopy(indexObj, 0, mIndexObj, 0, indexObj.length);
        }

        int[] mRefCIndex = ayRefCIndex;
        if( ayRefCIndex.length != table_size)
        {
            mRefCIndex = new int[table_size];
            System.arraycopy(ayRefCIndex, 0, mRefCIndex, 0, ayRefCIndex.length);
        }

        this.setValue(mIndexObj, mRefCIndex, init_static_count);
        m_nMaxStaticRef = table_size - 1;
    }
}
