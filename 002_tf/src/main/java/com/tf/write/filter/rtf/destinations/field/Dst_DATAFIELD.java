/*
 * Turns hex-digit text into bytes and, on close, stores them Base64-encoded as the fldData of the
 * begin run's W_fldChar. The digits may arrive split across several handleText calls, so an odd
 * trailing digit is held in buffer until the digit that completes its pair arrives.
 */
package com.tf.write.filter.rtf.destinations.field;

import com.tf.common.util.algo.Base64;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_r;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Dst_DATAFIELD  extends Destination {
	private W_r begin = null;
	private StringBuffer buffer   = new StringBuffer();
	/**
	 * Collects the decoded bytes across all handleText calls; it is read only in close.
	 */
	private ByteArrayOutputStream ostream  = new ByteArrayOutputStream();
	
	public Dst_DATAFIELD(RTFReader reader, W_r begin) {
		super(reader);
		this.begin = begin;
	}
	
	@Override
	public void handleText(String text) {
		buffer.append(text);
		for (int i = 0; i < buffer.length(); i += 2) {
			if (i + 1 < buffer.length()) {
				// Example: "4a5" writes 0x4a here and leaves "5" in the buffer; a next call with
				// "b" then writes 0x5b.
				ostream.write(Integer.parseInt(buffer.substring(i, i + 2), 16));
			}
		}
		//16진수 문자로 넘어온 값이므로 두 글자 단위로 끊어서 바이트 값으로 변환한다.
		// 그렇기 때문에 텍스트 값(buffer)이 2의 배수가 아닐 때(홀수) 마지막 값은 buffer에 남겨두고 나머지 값을 parsing 한다.
		if (buffer.length() % 2 != 0) {
			buffer =  new StringBuffer ( buffer.substring (buffer.length() -1) );
		} else {
			buffer.delete(0, buffer.length());	
		}
	}
	
	public void close() {
		if (buffer.length() > 0) {
			Debug.ASSERT(!Debug.DEBUG, "field data가 홀수개이면 안된다!", true);
		}
		
		if (ostream.size() > 0) {
			try {
				// A zero byte is appended after the data before encoding; nothing is stored when
				// no bytes were decoded.
				ostream.write(0x00);
				// Throws ClassCastException, caught below, if begin does not hold a W_fldChar, and
				// fldData is then left unset.
				W_fldChar begin_fldchar = (W_fldChar) begin.getContent ();
				begin_fldchar.set_fldData( Base64.byteArrayToBase64 ( ostream.toByteArray() ));
				ostream.close();
			} catch (ClassCastException  cce) {
				Debug.ASSERT(Debug.DEBUG, "fldChar 가 아닙니다......");
			} catch (IOException ioe) {
				;
			}
		}
	}
}
