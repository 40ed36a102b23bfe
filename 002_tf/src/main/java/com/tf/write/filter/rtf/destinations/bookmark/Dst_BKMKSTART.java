package com.tf.write.filter.rtf.destinations.bookmark;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;

/**
 * RTF \bkmkstart { . . . }<br><br>
 * 
 * - HRunStartBookmark 를 만드는데 사용됨.<br>
 * - {@link #bkmkStart} 는 close 시 RTFReader 에 append 된다.<br>
 * 
 */
public class Dst_BKMKSTART extends Destination {
	private HRunStartBookmark	bkmkStart	= new HRunStartBookmark();

	public Dst_BKMKSTART(RTFReader reader) {
		super(reader);

		// bookmarkStart 의 id 는 생성될 때부터 generate 되어 있다.
		bkmkStart._id = reader.generateAnnotationId();
	}

	@Override
	public void handleText(String text) {
		appendText(text);
	}

	/**
	 * Table Bookmark 의 colFirst 와 colLast 를 설정한다.
	 */
	@Override
	public boolean handleControlWord(ControlWord ctrlWord, int parameter) {
		switch (ctrlWord.getKey()) {
		// Key 112 sets colFirst; a negative parameter is rejected and leaves colFirst at its
		// negative default.
		case 112: {// TR : Bookmark column first
			if (parameter >= 0)
				bkmkStart.colFirst = parameter;
			else
				Debug.ASSERT(false, "table bookmark 의 colFirst 가 음수가 될 수 없다.");
			
			return true;
		}
		// Key 113 stores colLast as an offset from colFirst, not as an absolute column: colFirst 2
		// with parameter 5 gives colLast 3.
		case 113: {// TR : Bookmark column last
			// colFirst가 결정되지 않았다면, default가 음수이므로, 여기서는 0으로 colFirst, colLast를
			// 결정해버려야 한다.
			if (bkmkStart.colFirst < 0) {
				// Without a prior colFirst, the column range collapses to the first column, and
				// the parameter is ignored.
				bkmkStart.colFirst = 0;
				bkmkStart.colLast = 0;
			}
			else if (parameter >= 0) {
				// A last column before the first would give a negative offset, so it is clamped to
				// 0.
				if (parameter >= bkmkStart.colFirst)
					bkmkStart.colLast = parameter - bkmkStart.colFirst;
				else
					bkmkStart.colLast = 0;
			}
			else
				Debug.ASSERT(false, "table bookmark 의 colFirst 가 음수가 될 수 없다.");
			
			return true;
		}
		default:
			break;
		}

		// Returning false leaves unrecognised control words for the caller to handle.
		return false;
	}

	public HRunStartBookmark get_bkmkStart() {
		return bkmkStart;
	}
	
	@Override
	public void close() {
		// set bookmark name
		bkmkStart._name = getText().trim();
		
		// The start bookmark is registered under its name only on close, so a matching end
		// bookmark must close after this one to find it.
		getReader().addAnnotation(bkmkStart);
	}
} // end of Dst_BKMKSTART
