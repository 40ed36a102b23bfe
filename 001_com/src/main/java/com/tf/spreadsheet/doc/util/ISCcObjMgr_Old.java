package com.tf.spreadsheet.doc.util;

public class ISCcObjMgr_Old extends CcObj
{

    public ISCcObjMgr_Old() {
        // Starts with an empty array; isIndexInRange returns false for every index while the array
        // is empty.
        this.m_ayObjs = new CcObj[0];
    }

    private ISCcObjMgr_Old(int firstIndex, int lastIndex) {
        m_nFirstIndex = firstIndex;
        m_nLastIndex = lastIndex;
        // The array holds one slot per index, with slot 0 mapping to firstIndex.
        m_ayObjs = new CcObj[lastIndex - firstIndex + 1];
    }

    public Object clone(){
        // The copy gets the same bounds (or stays empty), and the loop below fills the copy's array.
        ISCcObjMgr_Old newSCcObjMgr = m_ayObjs.length == 0 ? new ISCcObjMgr_Old() : new ISCcObjMgr_Old(m_nFirstIndex, m_nLastIndex);
        // walk this object's indices; the copy's range may grow inside the loop
        for (int i = m_nFirstIndex; i < m_nFirstIndex + m_ayObjs.length; i++){
            CcObj obj = m_ayObjs[i - m_nFirstIndex] == null ? null : (com.tf.spreadsheet.doc.util.CcObj) m_ayObjs[i - m_nFirstIndex].clone();
            // if this object is null and it is not in the range: ignore it
            if ((obj == null) && !newSCcObjMgr.isIndexInRange(i)){
                continue;
            }
            else // if this object is null, or it is not in the range it must be added
            if ((obj == null) || !newSCcObjMgr.isIndexInRange(i)){
                if (newSCcObjMgr.m_ayObjs.length == 0)
                {
                    newSCcObjMgr.m_ayObjs = new CcObj[1];
                    newSCcObjMgr.m_nFirstIndex = i;
                    newSCcObjMgr.m_nLastIndex = i;
                }
                else if (i < newSCcObjMgr.m_nFirstIndex)
                {
                    newSCcObjMgr.copyObjList(0, newSCcObjMgr.m_nFirstIndex - i, newSCcObjMgr.getObjCount(), newSCcObjMgr.m_nLastIndex - i + 1);
                    newSCcObjMgr.m_nFirstIndex = i;
                }
                else if (i > newSCcObjMgr.m_nLastIndex)
                {
                    newSCcObjMgr.copyObjList(0, 0, newSCcObjMgr.getObjCount(), i - newSCcObjMgr.m_nFirstIndex + 1);
                    newSCcObjMgr.m_nLastIndex = i;
                }
            }
            // Slots are addressed relative to m_nFirstIndex, so the bounds must already cover i at
            // this point.
            newSCcObjMgr.m_ayObjs[i - newSCcObjMgr.m_nFirstIndex] = obj;
        }
        
        return newSCcObjMgr;
    }

    private void copyObjList(int src, int srcPosition, int dstPosition, int size){

        CcObj tempList[] = new CcObj[size];
        System.arraycopy(m_ayObjs, 0, tempList, srcPosition, dstPosition);
        m_ayObjs = tempList;
    }

    private int getObjCount()
    {
        // Inclusive count: first 3 and last 5 give 3.
        return (m_nLastIndex - m_nFirstIndex + 1);
    }

    private boolean isIndexInRange(int index)
    {
        boolean returnVal = false;
        // An empty array means no index is in range, whatever the bounds fields hold.
        if(m_ayObjs.length > 0)
            if(m_nFirstIndex <= index && m_nLastIndex >= index)
                returnVal = true;
        return returnVal;
    }

    private int m_nFirstIndex;

    private int m_nLastIndex;
    private CcObj m_ayObjs[];


}
