package com.tf.drawing;

/**
 * ColorScheme에 사용하는 키값에 대한 Enum Class.<br>
 * 각 키는 색상의 index와 명칭을 가진다.<br>
 * ColorSchemeKey(index, name);
 * 
 * @see ColorScheme
 * 
 */
public enum ColorSchemeKey {
	/*
	 * Text/Background Color
	 */
	/** index(0)에 해당하는 Background 색상. */
	bg1(0, "bg1"),
	
	/** index(1)에 해당하는 Text 색상. */
	tx1(1, "tx1"),
	
	/** index(2)에 해당하는 Background 색상. */
	bg2(2, "bg2"),
	
	/** index(3)에 해당하는 Text 색상. */
	tx2(3, "tx2"),
	
	/*
	 * Accent Color
	 */
	/** index(4)에 해당하는 Accent 색상. */
	accent1(4, "accent1"),
	
	/** index(5)에 해당하는 Accent 색상. */
	accent2(5, "accent2"),
	
	/*
	 * Hyper/Follow Hyper link
	 */
	/** index(6)에 해당하는 HyperLink 색상. */
	hlink(6, "hlink"),
	
	/** index(7)에 해당하는 FollowHyperLink 색상. */
	folHlink(7, "folHlink"),
	
	/** index(8)에 해당하는 Accent 색상. */
	accent3(8, "accent3"),
	
	/** index(9)에 해당하는 Accent 색상. */
	accent4(9, "accent4"),
	
	/**  index(10)에 해당하는 Accent 색상. */
	accent5(10, "accent5"),
	
	/**  index(11)에 해당하는 Accent 색상. */
	accent6(11, "accent6"),
	
	/** index(12)에 해당하는 Text 색상. */
	dk1(12, "dk1"),
	
	/** index(13)에 해당하는 Background 색상. */
	lt1(13, "lt1"),
	
	/** index(14)에 해당하는 Text 색상. */
	dk2(14, "dk2"),
	
	/** index(15)에 해당하는 Background 색상. */
	lt2(15, "lt2");
	
	/** 색상의 index(0 ~ 15) */
	private int index;
	/** 스킴 색상의 명칭(bg1 ~ lt2) */
	private String name;
	
	/**
	 * Creates enum.
	 * 
	 * @param index 해당 색상을 의미하는 인덱스값
	 * @param name 해당 색상을 의미하는 명칭
	 */
	private ColorSchemeKey(int index, String name){
		this.index = index;
		this.name = name;
	}
	
	public final int getIndex(){
		return index;
	}
	
	public final String getName(){
		return name;
	}
	
	/**
	 * An index outside 0 to 15 falls back to tx1 rather than failing.
	 */
	public static ColorSchemeKey getKey(int index) {
		ColorSchemeKey ret;
		for(ColorSchemeKey key : ColorSchemeKey.values()) {
			if (key.index == index) {
				ret = key;
				return ret;
			}
		}
		ret = tx1;
		return ret;
	}
	
	/**
	 * An unknown name or null falls back to tx1; matching is case-sensitive.
	 */
	public static ColorSchemeKey getKey(String name) {
		ColorSchemeKey ret;
		for(ColorSchemeKey key : ColorSchemeKey.values()) {
			if (key.name.equals(name)) {
				ret = key;
				return ret;
			}
		}
		ret = tx1;
		return ret;
	}
}
