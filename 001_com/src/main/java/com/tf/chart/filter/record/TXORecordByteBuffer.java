/*
 * Builds the bytes of a TXO record (type 438) for a text object, followed by CONTINUE records
 * (type 60) that hold the encoded text and then its formatting runs. Each record gets its own
 * base-class buffer, so getRecordBytes returns them joined in creation order.
 */
package com.tf.chart.filter.record;

import com.tf.cvchart.filter.UnicodeStringUtils;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TXORecordByteBuffer extends BIFFRecordByteBuffer {
    
    private CVTextObject txo;

    /**
     * 생성자.
     */
    public TXORecordByteBuffer(CVTextObject txo) {
    	// 22 bytes: the 4-byte header plus 18 bytes of TXO fields.
    	super((short) 438, 22);

        this.txo = txo;
        
        String text = this.txo.getText();
        
        Strun[] struns = this.txo.getStruns();
        
        int textLength = text.length();

        // Runs are written only when there is text; null struns or empty text give zero.
        int nrun = (struns != null && textLength != 0) ? struns.length : 0;
        
        // The buffer is zero-filled on allocation, so the six skipped reserved bytes and the last
        // four bytes stay 0. The numbered field comments are absolute offsets, which are the
        // content offset plus 4.
        ByteBuffer txoBB = createByteBuffer(18);
        
        // 4
        txoBB.putShort(this.txo.getGrbit());
        // 6
        txoBB.putShort(this.txo.getRotation());
        
        // reserved, mantory to 0
        ((Buffer) txoBB).position(txoBB.position() + 6);
        
        // 14
        txoBB.putShort((short)textLength);
        // 16
        txoBB.putShort((short)(nrun * 8));
        
        // Fills bytes 4..21. setRecordLength then flips the buffer, which gives limit 22 and a
        // stored length of 18.
        setOptionField(txoBB.array());
        
        // update header.
        setRecordLength();
        
        if (textLength > 0) {
            // Continue(unicode)
            boolean isUnicode = CVBaseUtility.isMultiByteText(text);
            
            byte[] textBytes = UnicodeStringUtils.XlsBiff.getEncodedBytes(text, isUnicode);
            byte[] textOptionBytes = { (byte)(isUnicode? 1: 0) }; 
            
            int srcPos = 0;
            int restLength = textBytes.length;
            
            while (restLength > 0) {
                
                createRecordByteBuffer();
                setRecordType((short) 60);
                // Each chunk starts again with the one-byte unicode flag, which leaves 8228 - 5 =
                // 8223 bytes for text.
                setOptionField(textOptionBytes);
                
                if (recordBuffer.remaining() < restLength) {
                    recordBuffer.put(textBytes, srcPos, 8223);
                } else {
                    // Writes the remaining bytes starting at srcPos.
                    recordBuffer.put(textBytes, srcPos, restLength);
                }
                
                // This is the number of text bytes copied in this pass; for example, 10000 bytes
                // split into 8223 and then 1777.
                int increment = recordBuffer.position() - 5;
                                
                srcPos        += increment;
                restLength    -= increment;
                
                setRecordLength();
            }

            // Continue
            createRecordByteBuffer();
            // This record is emitted even with no runs, and then its length is 0.
            setRecordType((short) 60);
            positionRecordContents();
            
            // write formatting runs
            for (int i = 0; i < nrun; i++) {
                 short strunIndex = struns[i].m_sRunStart;
                 short fontIndex = struns[i].m_sFontIndex;
                 // 4 이상의 폰트 인덱스는 1 증가시켜 기록한다.
                 if (fontIndex >= 4) fontIndex++;
                
                // offset to first character of the formatting run. (format run 의 시작 문자열 인덱스를 가리킨다.)
                recordBuffer.putShort(strunIndex);
                
                // font index. (포맷 런의 글꼴 번호 (FONT 레코드의 번호))
                recordBuffer.putShort(fontIndex);
                
                // reserved.
                recordBuffer.putInt(0);
                
            }// end for
            
            setRecordLength();
            
        }// end if
        
    }// end TXORecordByteBuffer()
    
}// end of class
