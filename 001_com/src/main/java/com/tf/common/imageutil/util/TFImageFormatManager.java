package com.tf.common.imageutil.util;

import com.tf.base.Debug;
import com.tf.common.imageutil.IImageFormat;
import com.tf.common.imageutil.TFImageUtils;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.TFCommonUtil;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Help class for operation of image format type.
 * some common static functions are gather in this class.
 */
public final class TFImageFormatManager implements IImageFormat{

	/**
	 * @return the image format type.
	 */
	public static int getImageFormatType(RoBinary binary){
		// The order matters where signatures could overlap; the first test that matches wins, and
		// -1 means the format is unknown.
		int type;
		if (TFImageUtils.isJPEG(binary)) {
			type = 1; // JPEG
		} else if (TFImageUtils.isGIF(binary)) {
			type = 0; // GIF
		} else if (TFImageUtils.isBMP(binary)) {
			type = 3; // BMP
		} else if (TFImageUtils.isPNG(binary)) {
			type = 4; // PNG
		} else if (TFImageUtils.isWMF(binary)) {
			type = 2; // WMF
		} else if (TFImageUtils.isEMF(binary)) {
			type = 7; // EMF
		} else if (TFImageUtils.isTIFF(binary)) {
			type = 9; // TIFF
		} else if (TFImageUtils.isPICT(binary)) {
			type = 8; // PICT
		} else {
			// Compressed data is identified by its inflated header, giving EMZ or WMZ.
			if (TFCommonUtil.isGZIP(binary)) {
				try {
					InputStream inputStream = binary.createInputStream();
					GZIPInputStream gzipIn = new GZIPInputStream(inputStream);
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					// A single read may return fewer than 50 bytes; the rest of the buffer is then
					// zeros.
					gzipIn.read(buffer);
					// The first 50 bytes are enough for the EMF and WMF header checks.
					outputStream.write(buffer, 0, 50);
					gzipIn.close();
					outputStream.close();
					ByteArrayRoBinary emfBinary = RoBinary.createByteArrayBinary(outputStream.toByteArray());
					if (TFImageUtils.isEMF(emfBinary)) {
						type = 12; // EMZ
					} else if (TFImageUtils.isWMF(emfBinary)) {
						type = 11; // WMZ
					} else {
						type = -1;
					}
				} catch (IOException e) {
					if (Debug.isDebug())
						e.printStackTrace();
					type = -1;
				}
			} else {
				type = -1;
			}
		}
		return type;
	}

	public static final byte[] GIF_89A = { 70, 56, 57, 97 };
	
	/**
	 * @return true if animated image.
	 */
	public static boolean isAnimatedGIF(TFPicture picture) {
		// The offsets assume a fixed layout, with the application extension starting at byte 208.
		final int GIF_FILE_SIGNATURE_SIZE = 4;
		final int NETSCAPE_STRING_TEST_LENGTH = 11;
		final int MAX_COUNT_FOR_FIND_NETSCAPE = 220;
		final int NETSCAPE_STRING_START_POSITION = 208;
		
		RoBinary binary = picture.binary;
		// check the animated GIF file.
		// gif보다 크기가 작은 것은 처리를 하지 않는다.
		if(binary.getSize() >= MAX_COUNT_FOR_FIND_NETSCAPE) {
			// checks if it is GIF version 89a.
			for( int i = 0; i < GIF_FILE_SIGNATURE_SIZE; i++ ) {
				try {
					// Bytes 2..5 of a GIF89a file hold "F89a", which is compared with GIF_89A.
					if ( binary.get(i + 2) != GIF_89A[i] ) {
						return false;
					}
				} catch (Throwable e) {
					e.printStackTrace();
					return false;
				}
			}
			
			byte[] netscape = binary.copyToBytes(NETSCAPE_STRING_START_POSITION, NETSCAPE_STRING_TEST_LENGTH);
			// The type check also makes a GIF89a file stored under another type return false.
			return (picture.type == 0) && new String(netscape).equals("NETSCAPE2.0");
		}
		
		return false;
	}
}
