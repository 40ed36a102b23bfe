package com.tf.spreadsheet.doc.format;

/**
 * 셀의 포맷 속성에대한 정보를 가지는 클래스의 기본 클래스이다. <br>
 * <br>
 * 각 속성들의 자세한 내용은 하위 클래스를 참조한다.
 * @see CellFormatStringProperty
 * @see CellFormatShortProperty
 * @see CellFormatIntProperty
 * @see CellFormatGradientStopProperty
 */
public abstract class CellFormatProperty implements Comparable {

    /**
     * type
     */
    byte type;

    /**
     * 객체와의 크기비교
     * custom-defined byte type에 의한 것
     */
    public int compareTo(Object obj) {
        // Ordering uses only the type byte, so a TreeSet of properties holds at most one property
        // per type and treats same-type values as duplicates.
        byte otherType = ((CellFormatProperty) obj).type;
        int retVal;

        // Bytes are signed, so a type above 127 sorts before the small positive types.
        if (otherType < this.type)
            retVal = 1;
        else if (otherType > this.type)
            retVal = -1;
        else
            retVal = 0;

        return retVal;
    }

    /** 
     * 속성타입으로 set된다.
     * 
     * @param type 속성타입 
     */
    public CellFormatProperty(byte type) {
        this.type = type;
    }

    /**
     * 이 객체를 복사한다.
     * 
     * @return 복사된 객체
     */
    public abstract CellFormatProperty clone();

    /**
     * 이 객체와 입력된 객체가 같은지 여부를 반환한다.
     * 
     * @param obj 다른객체
     * @return 같으면 true, 아니면 false
     */
    public boolean equals(Object obj) {
        boolean retVal = false;

        // Only the type is compared here; subclasses add their value check on top.
        if (obj instanceof CellFormatProperty) {
            if (((CellFormatProperty) obj).type == this.type) {
                retVal = true;
            }
        }
        return retVal;
    }

    /**
     * 속성타입을 반환한다.
     * 
     * @return byte 속성타입
     */
    public final byte getType() {
        return this.type;
    }
}
