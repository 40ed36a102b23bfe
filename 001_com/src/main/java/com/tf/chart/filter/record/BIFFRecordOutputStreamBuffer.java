package com.tf.chart.filter.record;

import com.tf.base.TFLog;
import com.tf.io.LittleEndian;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream 에 write한다.<br>
 * byte[] flush 된 데이터를 반환한다.
 */
public final class BIFFRecordOutputStreamBuffer extends OutputStream {
    
    /** byte 배열 임시 버퍼 */
    private ByteArrayOutputStream baos;

    /** ByteArrayOutputStream 를 감싸는 버퍼 */
    private BufferedOutputStream bos;
    
    /** BIFF 헤더(레코드 타입, 레코드 길이) 버퍼 */
    final byte[] headerBuffer = new byte[4];
    
    /**
     * Running total of header and data bytes written by writeBIFFRecordTo.
     */
    private int biffRecordedsize = 0;
    
    /**
     * 생성자 with initial buffer size
     */
    private BIFFRecordOutputStreamBuffer(int initialSize) {
        reset(initialSize);
    }
    
    
    /**
     * 생성자 
     */
    public BIFFRecordOutputStreamBuffer() {
        // Zero selects the ByteArrayOutputStream default capacity in reset.
        this(0);
    }
    
    
    /**
     * 버퍼에 기록된 결과에 BIFF 헤더를 추가한 BIFF 레코드를 주어진 {@link OutputStream}에 기록한다. <br>
     * 레코드 길이는 바이트 배열 길이로한다.
     */
    public final void writeBIFFRecordTo(OutputStream biffFileOut,
                                        short recordType) {
        // Pushes bytes still held in the BufferedOutputStream into baos; without it the record
        // would be missing its tail.
        flush();
        // baos is not reset afterwards, so a second call without reset() writes earlier data
        // again.
        byte[] recordDataBytes = baos.toByteArray();
        LittleEndian.putShort(headerBuffer, 0, recordType);             // record type    
        // The length is cast to short, so data over 32767 bytes comes out negative, and nothing
        // here caps it at a BIFF record limit.
        LittleEndian.putShort(headerBuffer, 2, (short)recordDataBytes.length); // record length
        
        try {
            biffFileOut.write(headerBuffer);
            biffFileOut.write(recordDataBytes);
            
            biffRecordedsize += headerBuffer.length;
            biffRecordedsize += recordDataBytes.length;
            
        } catch (IOException e) {
            // 기록 에러. 예외위임
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            
            // IOException is rethrown unchecked so callers need not declare it.
            throw new RuntimeException(e);
        }
    }
    

    /**
     * @see java.io.OutputStream#write(int)
     */
    @Override
    public final void write(int bvalue) {
        try {
            bos.write(bvalue);
            
        } catch (IOException e) {
            // wrap with runtime e
            throw new RuntimeException(e);
        }
    }
    
    
    /**
     * @see java.io.OutputStream#write(byte[])
     */
    @Override
    public final void write(byte[] bb) {
        try {
            bos.write(bb);
            
        } catch (IOException e) {
            // wrap with runtime e
            throw new RuntimeException(e);
        }
    }
    
    /**
     * @see java.io.OutputStream#flush()
     */
    @Override
    public final void flush() {
        try {
            bos.flush();
            
        } catch (IOException e) {
            // wrap with runtime e
            throw new RuntimeException(e);
        }
    }
    
    
    /**
     * @see java.io.OutputStream#close()
     */
    @Override
    public final void close() {
        try {
            bos.close();
            
        } catch (IOException e) {
            // wrap with runtime e
            throw new RuntimeException(e);
        }
    }
    
    
    /**
     * 버퍼를 닫고 새 버퍼를 만든다.
     */
    public final void reset() {
        reset(0);
    }
    
    
    /**
     * reset method
     * @param preLength 초기 버퍼 크기 (0 이면 기본 크기)
     */
    private void reset(int preLength) {
        if (bos != null) {
            // Closing flushes and closes the old stream before it is replaced.
            close();
        }

        if (preLength != 0) {
            baos = new ByteArrayOutputStream(preLength);
        } else {
            baos = new ByteArrayOutputStream();
        }
        bos = new BufferedOutputStream(baos);
    }
}
