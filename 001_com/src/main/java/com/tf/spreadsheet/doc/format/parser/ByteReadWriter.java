package com.tf.spreadsheet.doc.format.parser;

import com.tf.common.i18n.CodePage;
import com.tf.common.i18n.TFCharset;

import java.io.UnsupportedEncodingException;

/**
 * 스프레드 시트 바이너리 파서에서 사용하는 유틸 클래스 
 */
public final class ByteReadWriter extends AbstractByteReadWriter {
    
    /**
     * 기본 버퍼 사이즈로 생성한다.
     */
    public ByteReadWriter() {
        super();
    }

    /**
     * 지정 버퍼 사이즈로 생성한다.
     * @param length
     */
    public ByteReadWriter(int length) {
        super(length);
    }

    // 인코딩된 바이트 길이(1바이트)를 쓰고 이어서 문자열 바이트를 쓴다.
    public final void write(String name) {
        // A null name throws NullPointerException here, before anything is written.
        name.length();
        
        byte[] temp;
        String output = getOutputJavaEncoding();
        try {
            temp = name.getBytes(output);
        } catch (UnsupportedEncodingException e) {
            temp = name.getBytes();
        }
        // Reserves room for the prefix and the text up front, so the two writes below need no
        // further growth.
        ensureCapacity(temp.length + 2);
        // The prefix keeps only the low 8 bits of the byte count, e.g. 300 bytes are stored as 44.
        write((byte)(temp.length));
        write(temp);
    }
    
    private static String getOutputJavaEncoding() {
        String output = CodePage.toJavaCharsetName(1200);
        // Falls back to the application charset when code page 1200 has no Java charset name.
        if (output == null) {
            output = TFCharset.getApplicationJavaCharsetName();
        }
        return output;
    }

    public final double readDouble() {
        // The low int is read first (left to right) and masked so its sign bit does not spread
        // into the high half.
        long doubleLong = readInt() & 0xFFFFFFFFL | ((long)readInt()) << 32;
        return Double.longBitsToDouble(doubleLong);
    }
    
    /**
     * 길이에 맞는 스트링을 읽어서 반환한다.
     * @param   length      읽어들일 문자열의 바이트 길이 
     * @return  읽은 문자열
     */
    public final String readString(int length) {
        String result;
        // The offset moves first, so offset - length is the start; length counts bytes, not
        // characters.
        offset += length;

        String encoding = getOutputJavaEncoding();
        try {
            result = new String(byteStream, offset - length, length, encoding);
        } catch (UnsupportedEncodingException e) {
            result = new String(byteStream, offset - length, length);
        }
        
        return result;
    }
    
    /**
     * Byte의 0번째 비트가 1인지 검사한다.
     * @param val 검증할 Byte값
     * @return 0번째 비트가 1이면 true, 아니면 false
     */
    public static final boolean isBit0(byte val) {
        return 0x01 == (val & 0x01);
    }

    /**
     * Byte의 1번째 비트가 1인지 검사한다.
     * @param val 검증할 Byte값
     * @return 1번째 비트가 1이면 true, 아니면 false
     */
    public static final boolean isBit1(byte val) {
        return 0x02 == (val & 0x02);
    }

    /**
     * Byte의 2번째 비트가 1인지 검사한다.
     * @param val 검증할 Byte값
     * @return 2번째 비트가 1이면 true, 아니면 false
     */
    public static final boolean isBit2(byte val) {
        return 0x04 == (val & 0x04);
    }
}
