package com.tf.show.filter;

import com.tf.base.Fragile;

/**
 * Parses round-trip data inside a PPTX spPr tag and attaches a RoundTripData object to the shape.
 */
public interface RoundTripTagHandler extends Fragile {

    /**
     * PPTX의 경우 SPPR 태그안의 roundtrip data를 처리하는 메소드이다.
     * 이 메소드를 실행 시켜주면 태그 안의 데이터를 해석하여 쉐입안에 
     * RoundTripData 객체를 만들어주게된다.
     * */
    void parseRoundTripData() throws Exception;
}
