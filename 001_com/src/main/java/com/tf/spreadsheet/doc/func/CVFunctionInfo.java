package com.tf.spreadsheet.doc.func;

/**
 * 수식 함수 정보를 가진다.
 *
 */
public class CVFunctionInfo
{
	/**
	 * 기본(Basic) 함수
	 */
	public static final byte TYPE_BASIC = 0;
	
	/**
	 * 표준(Standard) 함수
	 */
	public static final byte TYPE_STANDARD = 1;
	
	/**
	 * 확장(Extended) 함수
	 */
	public static final byte TYPE_EXTENDED = 2;
	
	private byte type;
	
	/** 함수의 카테고리를 나타낸다(인덱스). #MATH, #STATISTICAL 
	 * 		&카테고리 타입이 없는 경우는 -1로 나타낸다. */
	private byte category;

	private String order;
	private String name;
	private byte min;
	private short max;
	private boolean support;
	
	/** 수식 함수 선택 다이얼로그에 나타나는지의 여부를 결정한다. */
	private boolean visible;

	private String localedName;
	private int blockStart;
	private int blockCount;
	private Function function;
	
	public CVFunctionInfo(byte type, byte category, String order, String name, byte min, short max, boolean support, boolean visible,
			int blockStart, int blockCount)
	{
		this.type = type;
		this.category = category;
		this.order = order;
		this.name = name;
		this.min = min;
		this.max = max;
		this.support = support;
		this.visible = visible;
		this.blockStart = blockStart;
		this.blockCount = blockCount;
	}

	public String getName()
	{
		// The localized name wins once set; lookups by default name go through getDefaultName.
		return localedName != null ? localedName : name;
	}

	public void setLocaledName(String localedName)
	{		
		this.localedName = localedName;
	}

	public byte getType()
	{
		return type;
	}

	/**
	 * Returns the index of function's category. The category of basic function is denotated #MATH, #STATISTICAL etc.
	 * The user defined function has no category, so category indicates -1.
	 * 
	 * @return The index of function's category
	 */
	public byte getCategory()
	{
		return category;
	}

	public String getOrder()
	{
		return this.order;
	}

	public String getDefaultName()
	{
		return name;
	}

	public byte getMin()
	{
		return min;
	}

	public short getMax()
	{
		return max;
	}

	public boolean isSupport()
	{
		return support;
	}
	
	public void setSupport(boolean support) {
		this.support = support;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public int getBlockStart()
	{
		return blockStart;
	}

	public int getBlockCount()
	{
		return blockCount;
	}

	/**
	 * @return the function
	 */
	public Function getFunction()
	{
		return function;
	}

	/**
	 * @param function
	 *            the function to set
	 */
	public void setFunction(Function function)
	{
		this.function = function;
	}
	
	/** 각 함수들의 카테고리를 구분하기 위한 텍스트. 패키지 명으로 쓰인다. */
	private static final String[] CATEGORIES = {
		"date",
		"database",
		"eng",				// Engineering
		"financial",
		"info",
		"logical",
		"lookup",
		"math",
		"statistical",
		"text",
		"cube",
		"addin",
	};
	
	/** 각 함수들의 타입을 구분하기 위한 텍스트. 패키지 명으로 쓰인다. */
	private static final String[] TYPES = {
		"basic", "standard", "extended", 
		"auto", 
		};
	
	public String getPackage()
	{
		// Order "13" always maps to the class name CURRENCY, whatever default or localized name it
		// carries; every other entry uses its default name, never the localized one.
		String name = getOrder().equals("13") ? "CURRENCY" : getDefaultName();
		
		// Only the first '.' is removed, so a default name like "A.B" maps to class "AB"; a second
		// dot would stay in the class name.
		int index = name.indexOf('.');
		if (index >= 0)
		{
			name = name.substring(0, index) + name.substring(index + 1);
		}
		StringBuilder spackage = new StringBuilder();
		// The type byte indexes TYPES directly, so it must be 0..3 from the function list file;
		// any other value throws ArrayIndexOutOfBoundsException.
		spackage.append(TYPES[getType()]);
		spackage.append('.');
		// A negative category adds no category segment, giving a path like "basic.NAME"; otherwise
		// the category must index CATEGORIES (0..11).
		if (getCategory() >= 0)
		{
			spackage.append(CATEGORIES[getCategory()]);
			spackage.append('.');
		}
		spackage.append(name);
		return spackage.toString();
	}

}
