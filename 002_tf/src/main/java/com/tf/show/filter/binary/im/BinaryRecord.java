package com.tf.show.filter.binary.im;

import com.tf.base.Fragile;

/**
 * 바이너리 레코드
 *
 * Binary Doc Structure - Record Entity
 * BinaryRecord는 모든 레코드의 기본 클래스
 * PowerPoint 문서의 "document record"를 의미함
 * Container Record와 Atom Record로 구분
 * Container Record는 children record를 포함하고,
 * Atom Record는 레코드 데이터를 포함함
 * Attribute: record header(version, instance, type, length)
 */
public abstract class BinaryRecord implements Fragile
{
    //바이너리 레코드 헤더
    private final BinaryRecordHeader header;

    /**
     * 생성자
     * 레코드 헤더로 생성
     */
    public BinaryRecord(BinaryRecordHeader header)
    {
        this.header = header;
    }

    /* 레코드 헤더 getter */
    public BinaryRecordHeader getHeader()
    {
        return this.header;
    }

    /* 레코드 헤더의 instance getter */
    public int getInstance()
    {
        return this.header.getInstance();
    }

    /* 레코드 헤더의 version getter */
    public int getVersion()
    {
        return this.header.getVersion();
    }

    /* 레코들 헤더의 length getter */
    public long getLength()
    {
        return this.header.getLength();
    }

    /*
     * 바이너리 레코드의 길이(헤더 길이 포함) returning
     * 값은 헤더(8) + 레코드 길이
     */
    public long getLengthIncludingHeader()
    {
        // 8 equals BinaryRecordHeader.LENGTH, because the header's stored length never includes
        // the header itself.
        return this.getLength() + 8;
    }

    /*
     * 해당 기록이 컨테이너 레코드인지 체크하는 함수
     */
    public boolean isContainer()
    {
        // Decided by the Java class, not by the header's version bits. A registered container
        // class counts as a container even when its header version is not 0xf.
        return this instanceof BinaryContainer;
    }
}
