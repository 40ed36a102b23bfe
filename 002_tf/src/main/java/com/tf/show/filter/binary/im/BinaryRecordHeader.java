package com.tf.show.filter.binary.im;

/**
 * 바이너리 레코드 헤더
 *
 * Binary Doc Structure - Record Header Class
 *
 * Attribute: version, instance, type, length
 *      version: 버전 정보(4비트), instance: 인스턴스 정보(12비트),
 *      type: 타입정보(2바이트), length: 해당 레코드 길이(4바이트)
 *
 * 해당 헤더 버전은 PowerPoint Binary Document Header 기준 구현
 * 헤더 type 정보는 BinaryRecordType에 등록된 ID와 연관
 */
public class BinaryRecordHeader
{
    //해당 헤더 길이(8)
    public static final int LENGTH = 8;

    //버전
    private int version;
    //인스턴스
    private int instance;

    //타입 (클래스에서의 타입)
    private int type;
    //레코드 길이
    private long length;

    /**
     * 생성자
     */
    BinaryRecordHeader(int version, int instance, int type, long length)
    {
        this.version = version;
        this.instance = instance;
        this.type = type;
        this.length = length;
    }

    /*
     * 버전 정보 getter
     */
    public int getVersion()
    {
        return this.version;
    }

    /*
     * 인스턴스 정보 getter
     */
    public int getInstance()
    {
        return this.instance;
    }

    /*
     * 타입 정보 getter
     */
    public int getType()
    {
        return this.type;
    }

    /*
     * 레코드 길이 getter
     * 헤더 길이를 포함하지 않음
     */
    public long getLength()
    {
        return this.length;
    }

    /*
     * 해당 레코드의 길이(헤더 포함)
     */
    public long getLengthIncludingHeader()
    {
        // For example, a record length of 16 gives 24.
        return this.length + LENGTH;
    }

    /*
     * 버전 정보 setter
     */
    public void setVersion(int version)
    {
        this.version = version;
    }

    /*
     * 인스턴스 정보 setter
     */
    public void setInstance(int instance)
    {
        this.instance = instance;
    }

    /*
     * 타입 정보 setter
     */
    public void setType(int type)
    {
        this.type = type;
    }

    /* 레코드 길이 설정(헤더 길이 포함 X) */
    public void setLength(long length)
    {
        this.length = length;
    }

    /*
     * Binary Record Header용 해당 인스턴스가 컨테이너 레코드인지 확인
     * 컨테이너 레코드인 경우 version 하위 4비트 값이 0xf
     */
    public boolean isContainer()
    {
        // Only the low 4 bits are tested, so versions 0xF and 0x1F both count as a container.
        return (this.version & 0xf) == 0xf;
    }

    /**
     * Version and instance are 0, so isContainer() on this header is false even for a container
     * record class. The int length is widened to long.
     */
    public static BinaryRecordHeader createDefaultInstance(int type, int length)
    {
        return new BinaryRecordHeader(0, 0, type, length);
    }
}
