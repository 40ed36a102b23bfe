package com.tf.thinkdroid.show;

import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.ShowStyleConstants;

// 셀렉션의 폰트 수준에 따른 여러 속성의 상태 값을 가지고 있다.
// Ex 셀렉션 속에 Bold가 아닌 글자가 있으면 bold의 값은 -1,하나로 일관적이면 0과 1이된다.
public final class ShowFontState {
	/**
	 * -2 means not yet seen, -1 means mixed across the selection, 0 or 1 means uniform.
	 */
	private int bold = -2;
	private int italic = -2;
	private int subScript = -2;
	private int superScript = -2;
	private int size = -2;
	/**
	 * Long sentinels keep "unseen" and "mixed" apart from every int RGB value.
	 */
	private long color = Long.MIN_VALUE;
	private int bullet = -2;
	public int align = -2;
	private int level = -2;

	private static int getValue(int attribute, int currentValue) {
		if (currentValue == -2) {
			return attribute;
		} else if (currentValue != attribute) {
			// Once mixed, stays -1, since -1 never equals a real attribute value.
			currentValue = -1;
		}
		return currentValue;
	}

	private static int getValue(boolean attribute, int currentValue) {
		// 새로운 상태
		int intAttribute;
		if (attribute) {
			intAttribute = 1;
		} else {
			intAttribute = 0;
		}

		if (currentValue == -2) {
			currentValue = intAttribute;
		} else if (currentValue != intAttribute) {
			currentValue = -1;
		}
		return currentValue;
	}

	public ShowFontState(DefaultStyledDocument document, int selectionStartOffset, int selectionEndOffset) {
		final int docLength = document.getLength();
		// 선택 시작부터 끝 글자 전까지 글자 속성의 상태를 바꾸어 나간다.
		// 캐럿일때는 시작 위치의 글자 하나만 검사한다.
		for (int nextTextOffset, textOffset = selectionStartOffset; textOffset <= selectionEndOffset
				&& (selectionStartOffset == selectionEndOffset || textOffset != selectionEndOffset); textOffset = nextTextOffset) {
			final Element charElement = document.getCharacterElement(textOffset);
			final AttributeSet attrs = charElement.getAttributes();
			bold = ShowFontState.getValue(ShowStyleConstants.isBold(attrs), bold);
			italic = ShowFontState.getValue(ShowStyleConstants.isItalic(attrs), italic);
			subScript = ShowFontState.getValue(ShowStyleConstants.isSubscript(attrs), subScript);
			superScript = ShowFontState.getValue(ShowStyleConstants.isSuperscript(attrs), superScript);

			final float lastFontSize = ShowStyleConstants.getFontSize(attrs);
			int lastSize = Math.round(lastFontSize);
			if (size == -2 || size == lastSize) { // 아직 한번도 비교되지 않았거나 이전값과 현재 값이 서로
													// 같다.
				size = lastSize;
			} else {
				// 이전값과 현재값이 다르다. undefined 상태로 만든다. 이후로 undefined 그대로여야 한다.
				size = -1;
			}

			int lastRGB = ShowStyleConstants.getFontColorIndex(attrs).toRGBColor(document.getShapeObject()).getRGB();
			if (color == Long.MIN_VALUE || color == lastRGB) { // 아직 한번도 비교되지 않았거나
																// 이전값과 현재 값이 서로 같다.
				color = lastRGB;
			} else {
				// 이전값과 현재값이 다르다. undefined 상태로 만든다. 이후로 undefined 그대로여야 한다.
				color = Long.MAX_VALUE;
			}

			// 현재 글자 오프셋을 증가시킨다.
			nextTextOffset = charElement.getEndOffset();
			// Stops at the document end so getCharacterElement is never asked past the last
			// element.
			if (nextTextOffset >= docLength) {
				break;
			}
		}

		// paragraph attribute들을 업데이트한다.
		for (int nextParagraphOffset, textOffset = selectionStartOffset; textOffset <= selectionEndOffset; textOffset = nextParagraphOffset) {
			final Element paragraph = document.getParagraphElement(textOffset);
			final AttributeSet paragraphAttrs = paragraph.getAttributes();

			bullet = ShowFontState.getValue(ShowStyleConstants.isBulletOn(paragraphAttrs), bullet);
			align = ShowFontState.getValue(ShowStyleConstants.getAlignment(paragraphAttrs), align);
			level = ShowFontState.getValue(ShowStyleConstants.getLevel(paragraphAttrs), level);

			// paragraph 오프셋을 증가시킨다.
			nextParagraphOffset = paragraph.getEndOffset();
			if (nextParagraphOffset >= docLength) {
				break;
			}
		}
		// Mixed colors are reported as 0.
		color = color == Long.MAX_VALUE ? 0 : color;
	}

	public final boolean isBold() {
		// Mixed (-1) and unseen (-2) both read as false.
		return (bold != -1 && bold == 1) ? true : false;
	}

	public final boolean isItalic() {
		return (italic != -1 && italic == 1) ? true : false;
	}

	public final boolean isSubscript() {
		return (subScript != -1 && subScript == 1) ? true : false;
	}

	public final boolean isSuperscript() {
		return (superScript != -1 && superScript == 1) ? true : false;
	}

	public final String getFontSize() {
		// 크기가 서로 다르면 "-"를 반환한다.
		return (size == -1) ? "-" : String.valueOf(size);
	}

	public final Integer getFontColor() {
		return (Integer) Long.valueOf(color).intValue();
	}

	public final boolean isBullet() {
		return (bullet != -1 && bullet == 1) ? true : false;
	}

	/**
	 * Levels run 0..8; a mixed or unseen level (-1 or -2) allows increase but not decrease.
	 */
	public final boolean increaseLevelable() {
		return level < 8;
	}

	public final boolean decreaseLevelable() {
		return level > 0;
	}
}
