package com.tf.spreadsheet.doc.format.parser;

/**
 * ByteReadWriter의 추상 클래스.
 *
 */
public abstract class AbstractByteReadWriter {
	/** 기본 버퍼 사이즈 */
	private static final int DEFAULT_SIZE = 128;

	/** 버퍼 사이즈 증가분  */
	private static final int BUFFER_SIZE = 56;
	
	/** 데이터의 스트림 */
	protected byte[] byteStream;

	/** 현재 읽은/쓰는 위치 */
	protected int offset = 0;
	
	/**
	 * 기본 버퍼 사이즈로 생성한다.
	 */
	public AbstractByteReadWriter() {
		init(DEFAULT_SIZE);
	}
	
	/**
	 * 지정 버퍼 사이즈로 생성한다.
	 * @param bufferSize
	 */
	public AbstractByteReadWriter(int bufferSize) {
		init(bufferSize);
	}
	
	/**
	 * 데이터를 지정하여 생성한다.
	 * @param	byteArray
	 */
	public AbstractByteReadWriter(byte[] byteArray) {
		setByteArray(byteArray);
	}
	
	/**
	 * 버퍼를 비운다.
	 */
	public final void clear() {
		// Keeps the contents and capacity; only the position goes back to 0.
		this.offset = 0;
	}
	 
	/**
	 * 버퍼를 초기화 한다.
	 */
	private final void init(int len){
		byteStream = null;
		offset = 0;
		byteStream = new byte[len];
	}

	/**
	 * 쓰기 mark를 더한다.
	 * @param n		더할 크기 (byte)
	 */
	public final void movePos(int n) {
	    // Only a forward step grows the buffer; a negative n moves the position back with no
	    // bounds check.
	    if (n > 0) {
	    	ensureCapacity(n);
	    }
		offset += n;
	}
	
	/**
	 * 읽고 쓰는 포인트를 지정 위치로 옮긴다.
	 * @param	newPosition
	 */
	public final void setPos(int newPosition) {
		// No bounds check; a later read or write outside the array throws
		// ArrayIndexOutOfBoundsException.
		this.offset = newPosition;
	}
	
	/**
	 * 현재 읽고 쓰는 포인트를 반환한다.
	 * @return	int	...	현재 읽거나 쓰는 위치
	 */
	public final int getPos() {
		return offset;
	}

	/**
	 * Byte 배열을 설정한다.
	 * @param	newByteArray
	 */
	public final void setByteArray(byte[] newByteArray) {
        this.byteStream = null;
        offset = 0;
		// The given array is used as is, not copied, and later writes go into it until it has to
		// grow.
		this.byteStream = newByteArray;
	}
	/**
	 * 버퍼의 크기를 반환한다.
	 * @return	int .... 배열 버퍼의 크기
	 */
	public final int getCapacity() {
		return this.byteStream.length;
	}
	
	/**
	 * Byte 배열을 반환한다.
	 * @return	byte[]
	 */
	public final byte[] getByteArray() {
		// Returns the internal array itself, which can be longer than the written data; getPos()
		// gives the written length.
		return byteStream;
	}
	
	/**
	 * Grows only when fewer than size bytes remain after offset, by at least 56 bytes, e.g. length
	 * 128, offset 120, size 10 gives 184. The whole old array is copied, so bytes past offset are
	 * kept.
	 */
	protected final void ensureCapacity(int size) {
	    if ((byteStream.length - offset) < size) {
	    	byte[] newBuf = new byte[byteStream.length + Math.max(BUFFER_SIZE, size)];
	    	System.arraycopy(byteStream, 0, newBuf, 0, byteStream.length);
	    	byteStream = newBuf;
	    }
	}
	
	public final void write(boolean value) {
	    if (value) {
	        write((byte)1);
	    } else {
	        write((byte)0);
	    }
	}

	public final void write(byte value){
        ensureCapacity(1);
		byteStream[offset++] = value;
	}

	public final void write(short value) {
	    ensureCapacity(2);
		byteStream[offset++] = (byte)(value);
		byteStream[offset++] = (byte)(value >> 8);
	}

	public final void write(char value) {
	    ensureCapacity(2);
		byteStream[offset++] = (byte)(value);
		byteStream[offset++] = (byte)(value >> 8);
	}
	
	/**
	 * Values are written low byte first, e.g. 0x01020304 becomes 04 03 02 01; the read methods
	 * expect the same order.
	 */
	public final void write(int value) {
	    ensureCapacity(4);
		byteStream[offset++] = (byte)(value);
		byteStream[offset++] = (byte)(value >> 8);
		byteStream[offset++] = (byte)(value >> 16);
		byteStream[offset++] = (byte)(value >> 24);
	}
	
	public final void write(double value){
	    ensureCapacity(8);
		long val = Double.doubleToLongBits(value);
		byteStream[offset++] = (byte)(val);
		byteStream[offset++] = (byte)(val >>> 8);
		byteStream[offset++] = (byte)(val >>> 16);
		byteStream[offset++] = (byte)(val >>> 24);
		byteStream[offset++] = (byte)(val >>> 32);
		byteStream[offset++] = (byte)(val >>> 40);
		byteStream[offset++] = (byte)(val >>> 48);
		byteStream[offset++] = (byte)(val >>> 56);
	}

	public final void write(byte[] dataArray){
        ensureCapacity(dataArray.length);
		System.arraycopy(dataArray, 0, byteStream, offset, dataArray.length);
		offset += dataArray.length;
	}

	/**
	 * 1바이트를 부호 없는 값(0~255)으로 읽는다.
	 */
	public final int readByteToInt(){
		byte signbyte = byteStream[offset++];
		// Same as signbyte & 0xff, e.g. (byte)0xFF gives 127 + 128 = 255.
		int result = (signbyte & 0x7f);
		if((signbyte & 0x80) == 0x80) result += 128;
		return result;
	}

	public final byte readByte(){
		return byteStream[offset++];
	}

	public final boolean readBool() {
	    // Only a byte of exactly 1 reads as true; any other nonzero byte reads as false.
	    return readByte() == 1 ? true : false;
	}
	
	/**
	 * The result is unsigned (0 to 65535), not sign-extended, e.g. bytes FF FF give 65535.
	 */
	public final int readShort(){
		final int result = (byteStream[offset] & 0xff) | (byteStream[offset + 1] & 0xff) << 8;
		offset += 2;
		return result;
	}

	public final char readChar(){
		final char result = (char) ((byteStream[offset] & 0xff) | (byteStream[offset + 1] & 0xff) << 8);
		offset += 2;
		return result;
	}
	
	public static final int readShort(byte[] data, int offset) {
		return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8;
	}

	public final int readInt(){
		final int result = (byteStream[offset] & 0xff) | (byteStream[offset + 1] & 0xff) << 8 | (byteStream[offset + 2] & 0xff) << 16 | (byteStream[offset + 3] & 0xff) << 24;
		offset += 4;
		return result;
	}

	public abstract double readDouble();
	
	public abstract String readString(int length);
}
