package com.tf.calc.doc.formula;

import com.tf.spreadsheet.doc.formula.PtgTokens;

/**
 * FormulaInfoExtractor. 수식의 정보를 추출하기 위한 static 메소드들의 집합
 * 
 */
public final class FormulaInfoExtractor implements PtgTokens {

    /**
     * Needs more than three bytes, not just three; null or short arrays give false.
     */
    public static final boolean isArrayFormula(byte[] tokens) {
        // 세번째 토큰이 1 이면 배열 수식이다.
        return tokens != null && tokens.length > 3 && tokens[2] == 1;
    }
}
