package com.tf.spreadsheet.filter;

/**
 * 변환 손실 정보를 문자열로 표시하기 위한 클래스. localizer 가 있으면 지역화된 문자열을 반환한다.
 */
public final class CVLoss {
    /**
     * 원 문자열 저장
     */
    private String name;

    /**
     * Localize method
     */
    private ILocalizer localizer;

    /**
     * @param name the text shown when there is no localizer
     * @param localizer gives the localized text, or null
     */
    public CVLoss(String name, ILocalizer localizer) {
        this.name = name;
        this.localizer = localizer;
    }

    /**
     * 문자열 변환 메소드
     */
    @Override
    public final String toString() {
        // name is the fallback; when a localizer is set, its result replaces name entirely.
        String s = name;
        if (localizer != null) {
            s = localizer.localize();
        }
        return s;
    }

}
