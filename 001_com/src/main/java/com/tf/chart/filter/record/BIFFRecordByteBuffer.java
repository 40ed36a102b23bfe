package com.tf.chart.filter.record;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

/**
 * BIFF 레코드를 위한 ByteBuffer recordBuffer를 만들어 제공한다. <br>
 * recordBuffer(L) 는 Continue를 포함하여 다음과 같이 할당 되게 된다. <br>
 * <pre>
 * --------------------------------------------------------------
 * |BIFF(L)|next..........|Continue(L)|next..........|Continue(L)|
 * --------------------------------------------------------------
 * </pre>
 * <br> <br>
 * 각 BIFF 레코드타입에 따라서 1개의 레코드 전용 버퍼가 생성되고 getRecordBytes() 를 호출하면, <br>
 * 버퍼중에 생성된 모든 BIFF 결과를 반환된다.
 */
public class BIFFRecordByteBuffer {

    /** BIFF 별 전용버퍼 들을 저장할소 */
    private List<ByteBuffer> recordBuffers = new LinkedList<ByteBuffer>();
    
    /** 레코드 컨텐츠를 쓰기 위한 ByteBuffer */
    protected ByteBuffer recordBuffer;
    

    /**
     * 결과를 위한 버퍼를 생성한다.
     */
    public BIFFRecordByteBuffer() {
        // Default buffer holds a 4-byte BIFF header plus up to 8224 content bytes (4 + 8224 =
        // 8228), the largest size createRecordByteBuffer accepts.
        createRecordByteBuffer(8228);
    }

    /**
     * 결과를 위한 버퍼를 생성한다. <br>
     * 헤더 4 바이트를 포함한 주어진 크기의 버퍼를 만들고 주어진 레코드 타입을 기록한다.
     */
    public BIFFRecordByteBuffer(short recordType, int size) {
        // Makes a buffer of size bytes, the 4 header bytes included, typed recordType.
        createRecordByteBuffer(size);
        setRecordType(recordType);
    }

    /**
     * 레코드 타입을 헤더의 0 위치에 기록한다.
     */
    public final void setRecordType(short type) {
        assert recordBuffer != null: "레코드 버퍼가 준비되지 않았습니다.";
        assert recordBuffer.capacity() >= 4: "유효하지 않은 레코드 버퍼입니다. (BIFF 헤더공간 부족)";
        
        recordBuffer.putShort(0, type);
    }
    
    
    /**
     * 길이를 정해주는 것이다.<br>
     * 버퍼를 flip 한 뒤 헤더를 제외한 길이를 구한다.<br>
     * pos = 0 의 2바이트는 recordType에 해당되므로 <br>
     * 따라서 길이는 2부터 기록 되어야 한다.<br>
     */
    public final void setRecordLength() {
        assert recordBuffer != null: "레코드 버퍼가 준비되지 않았습니다.";
        
        ((Buffer) recordBuffer).flip();
        int limit = recordBuffer.limit();
        // After flip, limit is the number of bytes written, so subtracting the 4 header bytes
        // leaves the content length; e.g. limit 22 gives 18.
        int recordLenth = limit - 4;
        
        assert recordBuffer != null: "레코드 버퍼가 준비되지 않았습니다.";
        assert recordBuffer.capacity() >= 4: "유효하지 않은 레코드 버퍼입니다. (BIFF 헤더공간 부족)";
        // Lengths above 8224 would not fit one record and would wrap when cast to short.
        assert recordLenth >= 0 && recordLenth <= 8224: "유효하지 않은 레코드 길이입니다.";
        
        // Absolute put, so the flipped position and limit stay as they are for getRecordBytes.
        recordBuffer.putShort(2, (short) recordLenth);
    }
    
    
    /**
     * 레코드 컨텐츠 위치부터 주어진 바이트를 기록한다.
     */
    public final void setOptionField(byte[] bytes) {
        assert recordBuffer != null: "레코드 버퍼가 준비되지 않았습니다.";
        
        // Always writes from offset 4, overwriting any content already there rather than
        // appending.
        positionRecordContents();
        recordBuffer.put(bytes);
    }
    
    
    /**
     * 모든 BIFF 로 변환된 결과를 포함한다.
     * 결과는 생성된 BIFF 순서로 반환된다.
     */
    public final byte[] getRecordBytes() {
        assert recordBuffers != null: "레코드 버퍼 저장소가 준비되지 않았습니다.";

        int retSize = 0;
        for (ByteBuffer buffer: recordBuffers) {
            // Each buffer contributes only up to its limit, so a buffer must already be flipped by
            // setRecordLength or its limit is still its full capacity.
            retSize += buffer.limit();
        }
        byte[] retArray = new byte[retSize];

        int offset = 0;
        for (ByteBuffer buffer: recordBuffers) {
            // array() needs a heap buffer; createByteBuffer always allocates one.
            System.arraycopy(buffer.array(), 0, retArray, offset, buffer.limit());
            offset += buffer.limit();
        }
       
        return retArray;
    }


    /**
     * recordBuffer 의 위치를 컨텐츠 위치로 수정한다. <br>
     * recordType 과 recordLength 는 setRecordType() setRecordLength()
     * 를 사용하여 조작한다.
     */
    public final void positionRecordContents() {
        ((Buffer) recordBuffer).position(4);
    }

    
    /**
     * 버퍼를 생성한다. 
     */
    protected final void createRecordByteBuffer() {
        createRecordByteBuffer(8228);
    }
    
    
    /**
     * 버퍼를 생성한다. 
     */
    private void createRecordByteBuffer(int size) {
        assert size <= 8228: "레코드 버퍼의 크기는 8228 를 넘을 수 없습니다.";
        
        recordBuffer = createByteBuffer(size);
        // The new buffer becomes current and is appended, so getRecordBytes returns records in
        // creation order.
        recordBuffers.add(recordBuffer);
    }

    
    /**
     * ByteBuffer 를 생성하여 반환한다. <br>
     * Byte Order는 인텔 방식(리틀 엔디언) 이다. <br> 
     * 주어진 버퍼 크기는 해당 요청시 사용된다.
     */
    protected static ByteBuffer createByteBuffer(int size) {
        
        assert size > 0: "ByteBuffer 생성인자로 부적절한 값입니다. " + size;
        
        ByteBuffer recordBuffer = ByteBuffer.allocate(size);
        // BIFF headers and fields are little-endian; the default ByteBuffer order is big-endian.
        recordBuffer.order(ByteOrder.LITTLE_ENDIAN); // 인텔 방식. (리틀 엔디안) 
                
        return recordBuffer;
    }
}// end of class
