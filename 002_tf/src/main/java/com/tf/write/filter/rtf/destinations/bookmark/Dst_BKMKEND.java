/*
 * Collects the text of an RTF bookmark-end group. On close, it looks up the start annotation
 * stored under that trimmed text and copies that annotation's id and any set column range into the
 * end bookmark.
 */
package com.tf.write.filter.rtf.destinations.bookmark;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunEndBookmark;

/**
 * RTF \bkmkend { . . . } <br>
 * 
 * HRunEndBookmark 를 만드는데 사용됨. 대응하는 start bookmark 의 id 와 colFirst, colLast 를 가져온다.
 */
public class Dst_BKMKEND extends Destination {
	private HRunEndBookmark	bkmkEnd	= new HRunEndBookmark();

	public Dst_BKMKEND(RTFReader reader) {
		super(reader);
	}

	@Override
	public void handleText(String text) {
		appendText(text);
	}

	public HRunEndBookmark get_bkmkEnd() {
		return bkmkEnd;
	}
	
	@Override
	public void close() {
		// The text is trimmed so that spaces around the name do not make the lookup miss the
		// matching start annotation.
		AML_annotation _start_ann = getReader().getAnnotation(getText().trim());
		
		if (_start_ann == null) {
			Debug.ASSERT(!Debug.DEBUG, "대응하는 start bookmark annotation 이 없다.", true);
		}
		else {
			bkmkEnd._id = _start_ann._id;
			// Negative column values on the start annotation mean unset. Only values of 0 or more
			// are copied, and otherwise bkmkEnd keeps the column values it was created with.
			if (_start_ann.colFirst>=0) {
				bkmkEnd.colFirst = _start_ann.colFirst;
			}
			if (_start_ann.colLast>=0) {
				bkmkEnd.colLast = _start_ann.colLast;
			}
		}
	}
} // end of Dst_BKMKEND
