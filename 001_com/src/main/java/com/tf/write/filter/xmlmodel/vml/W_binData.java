package com.tf.write.filter.xmlmodel.vml;

/**
 * w:binData 항목의 데이터를 담는다.
 */
public final class W_binData{

    public String _name;

    /**
     * 이름 형식 (1 - wordml:// 이름, 2 - oledata.mso)
     */
    public int _nameType;
    /**
     * 데이터
     */
    String _data;
    /**
     * 참조되었나?
     */
    public boolean _referenced;
}
