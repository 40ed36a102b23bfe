package com.tf.show.util;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

public final class DocumentPropertiesUpdater {

	
	/**
	 * Returns the values of some of the properties of this document. These
	 * values are:
	 * <ul>
	 * <li>0 Slides
	 * <li>1 Paragraphs
	 * <li>2 Words
	 * <li>3 Data items
	 * <li>4 Hidden Slides
	 * <li>5 Audio clips
	 * <li>6 Target presentation of the paper type
	 * </ul>
	 * 
	 * <p>
	 * The returned value is an <code>Object[]</code> and has a length of 7.
	 * </p>
	 * 
	 * @return Some of the properties of this document.
	 */
	public static Object[] getStatistics(ShowDoc showDoc) {
		ArrayList<Slide> slideList = showDoc.getSlideList();
		int slideNum = showDoc.getSlideCount();
		int parNum = 0;
		int wordNum = 0;
		int dataNum = 0;
		int hiddenNum = 0;
		int clipNum = 0;
		int type = showDoc.getPageSet().getPaperType();
		String title = "";
		if (type >= 0 && type < PageSetup.getTargetPresentationCount()) {
			title = PageSetup.getTargetPresentation(type);
		}

		for (Iterator<Slide> ite = slideList.iterator(); ite.hasNext();) {
			Slide slide = ite.next();
			if (!slide.isVisible())
				hiddenNum++;

			ShapeRange sr = slide.getList();
			if (sr != null) {
				for (Iterator shapes = sr.iterator(); shapes.hasNext();) {
					IShape shape = (IShape) shapes.next();
					IClientTextbox clientTextBox = shape
							.getClientTextbox();

					if (clientTextBox != null) {
						DefaultStyledDocument document = ((ShowClientTextbox) clientTextBox)
								.getDoc();

						if (document != null && document.getLength() != 0) {
							Element root = document.getDefaultRootElement();
							for (int i = 0; i < root.getElementCount(); i++) {
								Element ele = root.getElement(i);
								try {
									String text = document.getText(
											ele.getStartOffset(),
											ele.getEndOffset()
													- ele.getStartOffset())
											.trim();
									if (!"".equals(text)) {
										parNum++;
										StringTokenizer st = new StringTokenizer(
												text, " \u000B\t\n\r");
										wordNum += st.countTokens();
									}
								} catch (BadLocationException e) {
									// paragraphs with an invalid range are not counted
								}
							}

						}
					}
				}
			}
		}

		Object[] statistics = new Object[7];
		statistics[0] = new Integer(slideNum);
		statistics[1] = new Integer(parNum);
		statistics[2] = new Integer(wordNum);
		statistics[3] = new Integer(dataNum);
		statistics[4] = new Integer(hiddenNum); // hidden slides
		statistics[5] = new Integer(clipNum); // audio clips
		statistics[6] = title;

		return statistics;
	}
	

}
