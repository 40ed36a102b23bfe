package com.tf.drawing.openxml.drawingml.util;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;

/**
 *  DrawingML의 Filter 관련 유틸리티 클래스.
 *  DrawingML 타입을 제너릭 타입을 변환하는 기능입니다.
 *
 */
public final class DrawingMLFilterUtil {
    /**
     * 비율 경계 객체를 반환한다.
     * @param srcRect relative rect
     * @return 비율 경계
     */
    public static RatioBounds getRatioBounds(DrawingMLCTRelativeRect srcRect) {
		// Start from the full image (0,0)-(1,1); each side given in srcRect then shrinks it.
		RatioBounds result = new RatioBounds();
		result.setRight(1.0);
		result.setBottom(1.0);

		if (srcRect.getL() != null) {
		    // Values are in thousandths of a percent, so 25000 becomes a left edge of 0.25.
		    result.setLeft(srcRect.getL().getValue().intValue() / 100000.0);
		}

		if (srcRect.getT() != null) {
		    result.setTop(srcRect.getT().getValue().intValue() / 100000.0);
		}

		if (srcRect.getR() != null) {
		    // The right and bottom insets are measured from the far edge, so r=10000 gives right =
		    // (100000-10000)/100000 = 0.9.
		    result.setRight((100000.0 - srcRect.getR().getValue().intValue()) / 100000.0);
		}

		if (srcRect.getB() != null) {
		    result.setBottom((100000.0 - srcRect.getB().getValue().intValue()) / 100000.0);
		}

		return result;
    }
}
