/*
 * Decides, through shared static flags, whether image data is kept in memory or in file-backed
 * storage, and creates the matching image handler. Callers first set the flags from a binary's
 * size or from a height, then call createImageDataManager, which reads the flag for its work type.
 * The flags are shared by the whole process, so the most recent setter call wins.
 */
package com.tf.show.common;

import com.tf.show.ShowSystemProperties;
import com.tf.show.common.image.DefaultImageDataManager;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.common.image.ImageDataManager;
import com.seltatec.io.RoBinary;

public final class StorageHandlerFactory {
	/**
	 * 30 MiB, which is 31457280 bytes; a binary must be strictly larger than this to turn storage
	 * on.
	 */
	private final static long MAX_STORAGE_SIZE_BLIP       = 30*1024*1024;
	private final static long MAX_STORAGE_SIZE_BLIP_IMAGE = 20*1024*1024;
	public static boolean defaultSetting = false;
	/**
	 * These flags are copied from defaultSetting once, when the class loads; changing
	 * defaultSetting later does not update them.
	 */
	public static boolean isUseStorage_BlipStore = defaultSetting;
	public static boolean isUseStorage_SlideImage = defaultSetting;
	private enum WorkType {
		BlipStore, SlideImage
	}
	
	private static boolean isOnlyMemory = false;
	
	public static void setUseStorage(RoBinary binary) {
		if (binary.getSize() > MAX_STORAGE_SIZE_BLIP) {
			isUseStorage_BlipStore = true;
		} else {
			isUseStorage_BlipStore = false;
		}
	}
	
	public static void setUseStorage(int height) {
		// A height of 100 or more turns slide-image storage on, while 99 turns it off.
		if (height >= 100L) {
			isUseStorage_SlideImage = true;
		} else {
			isUseStorage_SlideImage = false;
		}
	}
	
	public static void setUseStorageWithPictureBinary(RoBinary imageIn) {
		if (imageIn == null) {
			// With no image, the flag falls back to defaultSetting instead of being decided by
			// size.
			isUseStorage_BlipStore = defaultSetting;		
		} else if (imageIn.getSize() > MAX_STORAGE_SIZE_BLIP_IMAGE) {
			isUseStorage_BlipStore = true;
		} else {
			isUseStorage_BlipStore = false;
		}
	}
	
	public static IImageHandler createImageDataManager(String fileName) {
		
		boolean useStorage = false;
		
		// The work type is set to BlipStore here, so the switch below reads
		// isUseStorage_BlipStore.
		WorkType workType = WorkType.BlipStore;
		// Setting tfo.show.debug together with tfo.show.debug.storage forces storage, whatever the
		// flags say.
		if (ShowSystemProperties.DEBUG_STORAGE_HANDLING) {
			useStorage = true;
		} else {
			switch (workType) {
			case BlipStore:		useStorage = isUseStorage_BlipStore;	break;
			case SlideImage:	useStorage = isUseStorage_SlideImage;	break;
			default:			useStorage = defaultSetting;				break;
			}
		}
		
		// file-backed storage only when enabled and a file name is given
		if (!useStorage || fileName == null) {
			return new DefaultImageDataManager();
		} else  {
			return new ImageDataManager(fileName);
		}
	}
	
	/**
	 * Stores a process-wide flag that isOnlyMemory returns; it does not affect which handler
	 * createImageDataManager builds.
	 */
	public static void setOnlyMemory(boolean value) {
		isOnlyMemory = value;
	}
	public static boolean isOnlyMemory() {
		return isOnlyMemory;
	}
}
