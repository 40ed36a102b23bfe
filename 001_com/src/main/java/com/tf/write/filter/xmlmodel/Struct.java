package com.tf.write.filter.xmlmodel;

public class Struct {
    /** start index */
    private int    __start = 0;

    /** binary data */
    public byte[] __bytes = null;

    public Struct() {
    }

    /**
     * bytes를 __bytes에 할당한다.
     *
     * @param bytes
     */
    public Struct(byte[] bytes) {
        this.__bytes = bytes;
    }

    /**
     * __bytes에서 offset 위치의 byte를 부호 없는 int로 읽는다.
     *
     * @param offset
     *
     * @return 0 ~ 255
     */
    public final int getUINT8At(int offset) {
        // All reads are relative to __start, which is 0 here, so offset is an index into __bytes.
        return (__bytes[__start + offset] & 0xff);
    }

    /**
     * offset의 byte와 다음 byte를 little endian 부호 없는 2byte 값으로 읽는다.
     * 다음 byte를 8만큼 왼쪽으로 쉬프트하여 offset의 byte와 "|"한다.
     *
     * @param offset byte의 위치
     *
     * @return int prev byte. next byte.
     */
    public final int getUINT16At(int offset) {
        int c1 = __bytes[__start + offset] & 0xff;
        int c2 = (__bytes[__start + offset + 1] & 0xff);

        // Little endian: bytes 0x34, 0x12 give 0x1234.
        return c1 | (c2 << 8);
    }

    /**
     * __bytes의 offset, offset+1, offset+2, offset+3의 byte를 4byte long으로 변환한다.
     *
     * @param offset byte의 위치
     *
     * @return byte[offset] | byte[offset+1] | byte[offset+2] | byte[offset+3]
     */
    public final long getUINT32At(int offset) {
        long c1 = __bytes[__start + offset] & 0xFF;
        long c2 = __bytes[__start + offset + 1] & 0xFF;
        long c3 = __bytes[__start + offset + 2] & 0xFF;
        long c4 = __bytes[__start + offset + 3] & 0xFF;

        // Done in long so that a high byte of 0x80 or more stays positive; bytes 0,0,0,0x80 give
        // 2147483648.
        return (c1 | (c2 << 8) | (c3 << 16) | (c4 << 24));
    }

    /**
     * byte를 int로 읽는다.
     *
     * @param offset
     *
     * @return byte to int
     */
    public final int getINT8At(int offset) {
        return (int) __bytes[__start + offset];
    }

    /**
     * byte를 2byte short로 변환한다.
     *
     * @param offset byte의 위치
     *
     * @return short(__bytes, offset)
     */
    public final int getINT16At(int offset) {
        // Casting to short makes 0xFFFF read as -1.
        return (short) getUINT16At(offset);
    }

    /**
     * byte를 4byte로 변환한 값을 int로 변환한다.
     *
     * @param offset byte의 위치
     *
     * @return int(getUINT32At(offset))
     */
    public final long getINT32At(int offset) {
        // Casting to int makes 0xFFFFFFFF read as -1 before it widens back to long.
        return (int) getUINT32At(offset);
    }

    /**
     * byte의 배열을 가져온다.
     *
     * @param offset
     * @param length
     *
     * @return copy Array
     */
    public final byte[] getBytesAt(int offset, int length) {
        byte[] bytes = new byte[length];
        // Returns a new copy, so later changes to __bytes do not reach it.
        System.arraycopy(this.__bytes, __start + offset, bytes, 0, length);

        return bytes;
    }

    /**
     * start index를 뺀 byte 의 length를 구한다.
     *
     * @return the length of property byte
     */
    public final int getSize() {
        return (__bytes.length - __start);
    }
}
