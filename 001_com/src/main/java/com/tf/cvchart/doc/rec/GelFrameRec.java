package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

public class GelFrameRec extends Node {
    /** 이 레코드의 fill effect 데이터 **/
    private byte[] m_btayData = null;

    /**
     * 이 레코드의 fill effect 데이터를 반환한다.
     * 
     * @return byte[] fill effect 데이터 
     */
    public final byte[] getFillEffectData() {

        // Returns the internal array itself, so changes the caller makes to it show up in this
        // record.
        return m_btayData;
    }

    /**
     * 분할 된 이 레코드의 fill effect 데이터를 더해준다.
     * 
     * @param btayData byte[] fill effect 데이터 
     */
    public final void addContinuousData(byte[] btayData) {

        // The first chunk is kept by reference. Each later chunk is appended into a new array, so
        // a 10-byte record followed by a 4-byte continuation ends up as 14 bytes in arrival order.
        if (m_btayData == null) {

            // 변수가 초기화 되지 않았다면 데이터를 변수에 넣어준다.
            m_btayData = btayData;
        } else {

            // 변수가 초기화 되어 있다면 원본 데이터의 뒤에 더해준다.
            byte[] btayOld = m_btayData;

            // 기존 변수 + 더해줄 변수의 크기로 변수를 다시 초기화 시켜준다.
            m_btayData = new byte[m_btayData.length + btayData.length];

            // 원본 데이터를 복사해준다.
            System.arraycopy(btayOld, 0, m_btayData, 0, btayOld.length);

            // 새로운 데이터를 복사해준다.
            System.arraycopy(btayData, 0, m_btayData, btayOld.length, btayData.length);
        }
    }

    /** 
     * {@inheritDoc}
     */
    public Object clone() {

        GelFrameRec frameRec = new GelFrameRec();

        // 데이터가 없으면 빈 레코드를 그대로 반환한다.
        if (m_btayData != null) {
            // Copies the bytes so the clone and the source never share one array. A record with no
            // data clones to an empty record.
            frameRec.m_btayData = new byte[m_btayData.length];

            System.arraycopy(m_btayData, 0, frameRec.m_btayData, 0, m_btayData.length);
        }

        return frameRec;
    }
}
