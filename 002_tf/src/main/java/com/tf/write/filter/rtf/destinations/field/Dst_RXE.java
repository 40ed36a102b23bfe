/*
 * Adds an XE entry's \r switch. open writes " \r ", and each text piece is looked up among the
 * reader's annotations and quoted. close hands the collected text to Dst_XE as one instruction
 * run; for example, text bm1 gives the run  \r "bm1".
 */
package com.tf.write.filter.rtf.destinations.field;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_RXE extends Destination {

	private Dst_XE dst_xe = null;	
	
	public Dst_RXE(RTFReader reader, Dst_XE dst_xe) {
		super(reader);
		this.dst_xe = dst_xe;
	}
	
	
	public void handleText(String text) {
		if (getReader().getAnnotation(text) == null) {
				Debug.ASSERT(Debug.DEBUG, text + "라는 이름의 북마크가 존재하지 않습니다..");
		}
		appendText("\"" + text + "\"");
	}
	
	
	public void open() {
		appendText(" \\r ");
	}
	
	
	public void close() {
		//쌓인 \r 옵션 text를 dst_xe에 넘긴다.
		dst_xe.add_instrText(getText());
	}
}
