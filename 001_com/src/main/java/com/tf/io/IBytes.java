package com.tf.io;

/**
 * Bytes read by index.
 */
public interface IBytes {

	public byte get(int index);

	public int getSize();

	/**
	 * The bytes of an array.
	 */
	public static final class ArrayBytes implements IBytes {

		private final byte[] bytes;

		public ArrayBytes(byte[] bytes) {
			// The array is held, not copied, so later changes to it show through get.
			this.bytes = bytes;
		}

		public byte get(int index) {
			return bytes[index];
		}

		public int getSize() {
			return bytes.length;
		}
	}
}
