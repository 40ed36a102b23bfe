package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * DrawingML의 ST_TextVerticalType 심플 타입 구현체 enum 클래스.
 */ 
public enum DrawingMLSTTextVerticalType {
    horz("horz", 0),	/* 텍스트가 가로 방향으로 출력됩니다. */
    eaVert("eaVert", 1),	/* 텍스트가 HTML와 유사하게 세로쓰기 방향으로 출력됩니다. */
    vert("vert", 6),	/* 텍스트가 세로 방향으로 출력됩니다. 문장의 방향은 오른쪽에서 왼쪽이 더 자연스럽습니다. */
    vert270("vert270", 7),	/* 텍스트가 세로 방향으로 출력됩니다. 문장의 방향은 왼쪽에서 오른쪽이 더 자연스럽습니다. */
    /**
     * The numbers are the PPT2003 codes used by from2003Value, so they must stay unique; 2 to 5
     * have no constant, and looking them up throws.
     */
    wordArtVertRtl("wordArtVertRtl", 8),	/* 텍스트가 세로 방향으로 출력됩니다. */
    /* desktop publishing (Mongolian)과 유사합니다.
     * Mongolian 텍시트가 시계방향으로 90도 회전하여 일본어처럼 앞뒤로 쌓이며 글자에 맞게 선이 시작합니다. */
    mongolianVert("mongolianVert", 9),
    /* 글자가 세로 방향으로 출력됩니다. */
    wordArtVert("wordArtVert", 10);	
    
    /**
     * 이름.
     */
    private String name = null;

    /**
     * 값.
     */
    private Integer value;

    /**
     * 생성자.
     * @param name 입력
     * @param value 값
     */
    DrawingMLSTTextVerticalType(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    
    /**
     * 문자열로부터 이 심플 타입 객체를 반환한다.
     * @param stringValue 입력
     * @return 심플 타입 객체
     */
    public static DrawingMLSTTextVerticalType fromString(String stringValue) {
     	for(DrawingMLSTTextVerticalType type: values()){
     		// Matching is exact and case-sensitive against the PPTX string, and null input throws
     		// an IllegalArgumentException carrying "null".
     		if(type.name.equals(stringValue)){
     			return type;
     		}
     	}
     	// Unknown strings are rejected, not mapped to a default, so callers must catch this for
     	// unrecognised input.
     	throw new IllegalArgumentException(stringValue);
	}

    /**
     * PPT2003 값으로부터 이 심플 타입 객체를 반환한다.
     * @param ppt2003Value 입력
     * @return 심플 타입 객체
     */
    public static DrawingMLSTTextVerticalType from2003Value(int ppt2003Value) {
    	for(DrawingMLSTTextVerticalType type: values()){
    		// Integer.equals with an auto-boxed int compares by value, so this avoids the identity
    		// trap of == on Integer.
    		if(type.value.equals(ppt2003Value)){
    			return type;
    		}
    	}
    	throw new IllegalArgumentException(String.valueOf(ppt2003Value));
	}

	/**
	 * PPT 2003값 변환
	 * @return 값
	 */
	public final Integer getPPT2003Value() {		
		return value;
	}
	
	/**
	 * PPTX 값 변환
	 * @return 값
	 */
	public final String getPPTXString(){
		return name;
	}
}
