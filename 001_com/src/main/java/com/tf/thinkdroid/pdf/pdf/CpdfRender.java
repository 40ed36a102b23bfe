/*
 * Renders and caches the pages of an opened PDF document for a viewer, and runs a loader, a
 * refiner and a blocker thread in the background. Callers post numbered commands through
 * setNewLoaderCmd, setNewRefinerCmd and setNewBlockerCmd. Each of these stores the command in an
 * info object shared with its worker, sets that worker's cancel flag when the new command
 * supersedes the running one, and notifies it. The refiner re-decodes page images to match the
 * view. The blocker groups cached page objects into text and image blocks. All three read and
 * write one PageCache, which tracks an estimated memory size and evicts pages far from the focus
 * page. Because this object is the observer of both the document and the render device,
 * pdfCancelled and pdfUpdate choose a cancel flag or a target observer according to the calling
 * thread.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.tf.thinkdroid.pdf.blocker.BlockObj;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.ObjRange;
import com.tf.thinkdroid.pdf.blocker.PageRect;
import com.tf.thinkdroid.pdf.blocker.ReflowBlockObj;
import com.tf.thinkdroid.pdf.cpdf.PdfAnnotList;
import com.tf.thinkdroid.pdf.cpdf.PdfForm;
import com.tf.thinkdroid.pdf.fofi.FoFiBase;
import com.tf.thinkdroid.pdf.render.ColorMode;
import com.tf.thinkdroid.pdf.render.EncodedImage;
import com.tf.thinkdroid.pdf.render.FontObj;
import com.tf.thinkdroid.pdf.render.GroupObj;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.PageBitmapObj;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.TextObj;
import com.tf.thinkdroid.pdf.render.XYDimension;
import com.tf.thinkdroid.pdf.render.XYPoint;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Implements PDFObserver so that parsing, rendering and block making all report back here, and
 * this class then routes each callback by thread.
 */
public final class CpdfRender extends CpdfInfo implements PDFObserver {

	/**
	 * Created by loadFile once the page count is known, so it is null before a file loads, after a
	 * cancelled load and after close.
	 */
	public PageCache pageCache;
	public PdfAnnotList annotList;
	/**
	 * Command mailbox shared with the loader thread, created by the first setNewLoaderCmd that is
	 * not command 1; setColorMode and isLoadingTextOnly need it to exist already.
	 */
	PageLoadInfo pageLoadInfo;

	public int numPages;
	/**
	 * Page named by the last loader command; pdfUpdate forwards most updates only while it equals
	 * loadingPageNum, and PageCache.optimizeCache evicts pages by their distance from it.
	 */
	int focusPageNum;
	PdfForm pdfForm;

	/**
	 * Cancel flag of the blocker thread, read through pdfCancelled; set when a command names a
	 * different page or stops the thread, cleared when the worker starts a page.
	 */
	public boolean bBlockPageCancelled;
	PageBlockInfo pageBlockInfo;
	Thread blockerThread;
	int blockingPageNum;

	/**
	 * Cancel flag of the refiner thread; besides page changes it is also set by every text-only
	 * refiner command.
	 */
	public boolean bRefinePageCancelled;
	PageRefineInfo pageRefineInfo;
	Thread refinerThread;
	int refiningPageNum;

	/**
	 * Visible thumbnail pages in ascending order, rebuilt only by setThumbnailArray; the ascending
	 * order is what lets setLoadPageCancelled use a binary search on it.
	 */
	private int[] thumbnailArray = new int[0];
	/**
	 * Scaled thumbnail bitmaps keyed by page number; code here recycles each bitmap before it
	 * removes the entry.
	 */
	private Hashtable<Integer, Bitmap> thumbnailCache = new Hashtable<Integer, Bitmap>();
	/**
	 * Pages that getNextThumbnail must skip, either because their thumbnail could not be made or
	 * because their load was cancelled, so that the thumbnail loop does not ask for them again.
	 */
	private Vector<Integer> thumbnailIgnoreList = new Vector<Integer>();

	/**
	 * Budget in the same units as PageCache's size estimate; optimizeCache(int) subtracts a
	 * caller's reserve and a further 500000 from it.
	 */
	int pageCacheSize;
	int maxPagesToCache;
	int previewBitmapSize;
	int pageBitmapSize;
	public int thumbnailBitmapSize;
	public boolean bitmapCacheEnabled;
	public ColorMode colorMode;
	/**
	 * Font objects keyed by reference number, held through weak references so a font can be
	 * collected when no page uses it; close clears it and sets it to null.
	 */
	public Hashtable<Integer, WeakReference<FontObj>> fontObjCache;

	public RenderOutputDev renderOut;

	/**
	 * Cancel flag of the loader thread; loadPage and loadPageBlocks also test it to drop a result
	 * that finished after its command was superseded.
	 */
	public boolean bLoadPageCancelled;
	/**
	 * Page the loader is working on; addToCache and getObjs use it to tie render-device callbacks
	 * and partial output to that page.
	 */
	int loadingPageNum;

	int loadingScreenWidth;
	int loadingScreenHeight;

	Thread loaderThread;

	public PDFObserver parentPdfObserver;
	public boolean thumbnailsVisible;

	/**
	 * Set only while loadPageText holds the render device, so that callbacks arriving on that
	 * thread go to the observer passed to loadPageText.
	 */
	private Thread loadPageTextThread;
	private PDFObserver loadPageTextPdfObserver;

	/**
	 * Bitmap holder reused for every page; loadPage wraps its pixels as a JPEG when a page is
	 * drawn as a bitmap, and getPageBitmap hands it out only for the focus page in the current
	 * color mode.
	 */
	PageBitmapObj reusedPageBitmapObj;
	PageBitmapObj reusedThumbnailBitmapObj;

	/**
	 * Snapshot made by pauseLoading and replayed by resumeLoading; while it is set,
	 * PageCache.optimizeCache never evicts its page.
	 */
	PageLoadInfo savedPageLoadInfo;
	private PageBlockInfo savedPageBlockInfo;
	private PageRefineInfo savedPageRefineInfo;
	private PDFObserver savedPdfObserver;

	/**
	 * Everything cached for a single page. Callers divide width and height by 100 to get
	 * user-space size, which matches the scaled-user coordinates that cvtDevToScaledUser produces
	 * by multiplying by 100.
	 */
	public static final class PageCacheInfo {
		PageCacheInfo() {
			// The matrix stays all zeros until a load stores one, and hasCTM treats all zeros as
			// not loaded yet.
			defCTM = new float[6];
			imageObjs = new Vector<ImageObj>();
		}

		public Vector<RenderObj> objs;
		Vector<ImageObj> imageObjs;
		public Blocker blocker;
		/**
		 * True when the blocker was built from text objects alone; getBlocker hides such a blocker
		 * from callers that ask for full blocks.
		 */
		boolean bBlockerTextOnly;
		EncodedImage previewImage;
		public int width;
		public int height;
		boolean bPageBlank;
		boolean bDrawWithBitmap;
		float[] defCTM;
		int screenWidth;
		int screenHeight;
		/**
		 * True when objs came from a text-only render; getObjs returns null to callers that want
		 * full objects, which makes the loader render the page again.
		 */
		boolean bTextOnly;
		/**
		 * Estimated size of objs, already added to PageCache's total; a non-zero value is what
		 * lets optimizeCache evict the page.
		 */
		public int objsSize;
		boolean bPageError;
	}

	/**
	 * Recycles each cached thumbnail bitmap and then empties the table, holding the same lock that
	 * getThumbnailBitmap and setThumbnailArray take, so no lookup can run halfway through the
	 * clearing.
	 */
	public void clearThumbnailCache() {
		synchronized (thumbnailCache) {
			Enumeration<Bitmap> e = thumbnailCache.elements();
			while (e.hasMoreElements()) {
				Bitmap map = e.nextElement();
				if (map != null)
					map.recycle();
			}
			thumbnailCache.clear();
		}
	}

	/**
	 * Per-page cache plus a running size estimate. The array has numPages + 1 slots so a page
	 * number indexes it directly, and page 0 serves as "no page" in optimizeCache. minPageNum and
	 * maxPageNum bound the pages that have been given objects, so scans stay short.
	 */
	public static final class PageCache {
		int minPageNum;
		int maxPageNum;
		private int totalSize;
		public PageCacheInfo[] pageCacheInfoArray;
		CpdfRender pdfRender;

		PageCache(CpdfRender pdfRender) {
			this.pdfRender = pdfRender;
			pageCacheInfoArray = new PageCacheInfo[pdfRender.numPages + 1];
			// The estimate starts with fixed per-document and per-page overheads, so even an empty
			// cache has a non-zero size.
			totalSize = 0;
			// add rough estimate of the size of the xref array
			totalSize += pdfRender.doc.xref.xrefEntryTable.size * 7;
			// numpages * (size of object and blocker) (both approximations)
			totalSize += pdfRender.numPages * 1200;
			// The bounds start inverted so the first setObjs sets both of them; until then any
			// loop from minPageNum to maxPageNum runs zero times.
			minPageNum = pdfRender.numPages;
			maxPageNum = 0;
		}

		/**
		 * Hands the objects back to the render device for reuse and takes their size off the
		 * total. The image list is emptied too, but the blocker and the preview image stay.
		 */
		private void clearObjs(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pdfRender.renderOut.recycleObjs(pageCacheInfo.objs);
			totalSize -= pageCacheInfo.objsSize;
			pageCacheInfo.objs = null;
			pageCacheInfo.objsSize = 0;
			pageCacheInfo.imageObjs.removeAllElements();
		}

		/**
		 * Computes the size figure that eviction compares against the budget. It adds 10 KB for
		 * each live GfxFont in the document's object cache and the file length of each live
		 * FoFiBase to the running total. Entries whose weak reference has been cleared add
		 * nothing, so the figure can shrink between calls without any eviction.
		 */
		final int getTotalSize() {
			int xrefSize = totalSize;
			Enumeration<WeakReference<Object>> e = pdfRender.doc.xref.objCache.elements();
			while (e.hasMoreElements()) {
				Object obj = e.nextElement().get();
				if (obj != null) {
					if (obj instanceof GfxFont) {
						xrefSize += 10 * 1024;
					} else if (obj instanceof FoFiBase) {
						FoFiBase fofi = (FoFiBase) obj;
						if (fofi.file != null)
							xrefSize += fofi.file.length;
					}
				}
			}

			return xrefSize;
		}

		/**
		 * Records an image found while rendering the loading page and, if it has not been decoded
		 * yet, decodes a first version. The scale factor is how many source pixels collapse into
		 * one decoded pixel. It is clamped to 1..8, then raised if needed to keep the decoded
		 * image near 2.5 million pixels at most.
		 */
		final void addToCache(ImageObj imageObj, int pageNum, PDFObserver pdfObserver) {

			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pageCacheInfo.imageObjs.addElement(imageObj);

			EncImageObj encImgObj = imageObj.encImgObj;

			if (encImgObj == null)
				return;

			if (encImgObj.encImg == null) {
				int scaleFactor;
				// Read mode compares the long side with the long side and the short side with the
				// short side. For a 1080x1920 screen and a 4000x3000 image, 4000/1920 = 2 and
				// 3000/1080 = 2, giving a factor of 2.
				if (pdfRender.pageLoadInfo.bReadMode) {
					int dim1 = Math.max(pdfRender.loadingScreenWidth, pdfRender.loadingScreenHeight);
					int dim2 = Math.min(pdfRender.loadingScreenWidth, pdfRender.loadingScreenHeight);

					int imgDim1 = Math.max(encImgObj.width, encImgObj.height);
					int imgDim2 = Math.min(encImgObj.width, encImgObj.height);

					int scaleFactor1 = imgDim1 / dim1;
					int scaleFactor2 = imgDim2 / dim2;
					scaleFactor = Math.min(scaleFactor1, scaleFactor2);
				} else {
					// Otherwise the image's on-screen width is estimated from its share of the
					// page. For a page 612 wide, a screen 1224 wide and an image box 300 wide, the
					// screen width is 600, so a 2400-pixel-wide image gets 2400/600 = 4.
					int pageWidth = Math.max(pdfRender.renderOut.getPageWidth() / 100, 100);
					int pageScreenWidth = (int) ((float) pdfRender.loadingScreenWidth / pageWidth * imageObj.userBBox.width);
					pageScreenWidth = Math.max(pageScreenWidth, 1);
					scaleFactor = encImgObj.width / pageScreenWidth;
				}

				if (scaleFactor > 8) {
					scaleFactor = 8;
				} else if (scaleFactor <= 0) {
					scaleFactor = 1;
				}

				// The minimum factor is the square root of pixels over 2.5 million, rounded up. A
				// 4000x3000 image gives ratio 4.8 and a minimum of 3, which decodes to about
				// 1333x1000.
				float ratio = 1f / (2500000f / (encImgObj.width * encImgObj.height));
				int minScaleFactor = (int) Math.ceil(Math.sqrt(ratio));
				if (scaleFactor < minScaleFactor)
					scaleFactor = minScaleFactor;

				try {
					EncodedImage encodedImage = encImgObj.makeEncodedImage(pdfObserver, imageObj.userBBox.width, imageObj.userBBox.height, minScaleFactor, scaleFactor, 0, 0);
					// When decoding returns nothing and the observer reports no cancel, bit 1 of
					// flags is set; a cancelled decode leaves flags unchanged.
					if (encodedImage != null) {
						imageObj.encImgObj.setEncodedImage(encodedImage);
					} else if (!pdfObserver.pdfCancelled()) {
						imageObj.flags |= 1;
					}

				} catch (Exception e) {
					// the image stays unloaded
				}
			}

		}

		/**
		 * Releases every cached resource of a page: image bitmaps, render objects, the blocker and
		 * the preview. The PageCacheInfo itself stays, so flags such as bPageError and
		 * bDrawWithBitmap survive eviction.
		 */
		final void clearPage(int pageNum) {
			if (getPageCacheInfo(pageNum) != null) {
				Vector<ImageObj> imageObjs = getImageObjs(pageNum);

				Enumeration<ImageObj> e = imageObjs.elements();
				while (e.hasMoreElements()) {
					ImageObj imageObj = e.nextElement();
					imageObj.clearBitmaps();
				}

				// The bitmaps must be cleared before this call, because clearObjs empties the same
				// image vector that the loop above walks.
				clearObjs(pageNum);
				imageObjs.removeAllElements();
				clearBlocker(pageNum);
				clearPreviewImage(pageNum);
			}
		}

		/**
		 * Evicts one page per pass until the estimate fits cacheSize or nothing more can go, and
		 * returns whether it fits. The focus page has an offset of 0 and is never chosen, and the
		 * page saved by pauseLoading is skipped.
		 */
		final boolean optimizeCache(int focusPage, int cacheSize) {
			int xrefSize = getTotalSize();
			boolean bCannotClear = false;

			while (xrefSize > cacheSize && !bCannotClear) {

				// pages after the focus page are cheaper to drop than pages before it
				int pageToClear = 0;
				int currentOffset = 0;
				int newMinPage = focusPage;
				int newMaxPage = focusPage;

				// The page with the largest weight is evicted. Pages after the focus weigh their
				// distance, the page just before it weighs 1, and earlier pages weigh three times
				// their distance. With focus 10 and pages 8, 9, 12 and 14 loaded, the weights are
				// 6, 1, 2 and 4, so page 8 goes first.
				for (int i = minPageNum; i <= maxPageNum; i++) {
					if (pdfRender.isSavedLoadPage(i))
						continue;

					if (pageCacheInfoArray[i] != null && pageCacheInfoArray[i].objsSize > 0) {
						int offset = i - focusPage;
						if (offset < 0) {
							if (focusPage - i == 1) {
								offset = 1;
							} else {
								offset = (focusPage - i) * 3;
							}
						}
						if (offset > currentOffset) {
							currentOffset = offset;
							pageToClear = i;
						}
						if (i < newMinPage)
							newMinPage = i;
						newMaxPage = i;
					}
				}

				// The bounds shrink to the pages that still hold objects, widened to include the
				// focus page, so later scans cover fewer pages.
				minPageNum = newMinPage;
				maxPageNum = newMaxPage;

				// A value of 0 means no page apart from the focus and the saved page held objects;
				// the loop then stops and the method returns false if the cache is still over
				// budget.
				if (pageToClear != 0) {
					clearPage(pageToClear);
					xrefSize = getTotalSize();
				} else {
					bCannotClear = true;
				}
			}

			if (xrefSize <= cacheSize) {
				return true;
			} else {
				return false;
			}
		}

		final int getPageWidth(int pageNum) {
			return getPageCacheInfo(pageNum).width;
		}

		/**
		 * Callers asking for full blocks get null when only a text blocker exists, which makes
		 * loadPageBlocks build a full one; text-only callers accept either kind.
		 */
		public final Blocker getBlocker(int pageNum, boolean bTextOnly) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			if (!bTextOnly && pageCacheInfo.bBlockerTextOnly) {
				return null;
			} else {
				return pageCacheInfo.blocker;
			}
		}

		public final Vector<ImageObj> getImageObjs(int pageNum) {
			return getPageCacheInfo(pageNum).imageObjs;
		}

		/**
		 * Same rule as getBlocker: a text-only render is hidden from callers that need full
		 * objects, so the page gets rendered again in full.
		 */
		public final Vector<RenderObj> getObjs(int pageNum, boolean bTextOnly) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			if (!bTextOnly && pageCacheInfo.bTextOnly) {
				return null;
			} else {
				return pageCacheInfo.objs;
			}
		}

		final int getPageHeight(int pageNum) {
			return getPageCacheInfo(pageNum).height;
		}

		final void clearBlocker(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			if (pageCacheInfo.blocker != null) {
				pageCacheInfo.blocker.recycleObjs();
				pageCacheInfo.blocker = null;
			}
		}

		public final float[] getDefCTM(int pageNum) {
			return getPageCacheInfo(pageNum).defCTM;
		}

		/**
		 * Copies the six values into the page's own array instead of keeping a reference to the
		 * caller's array.
		 */
		final void setDefCTM(float[] defCTM, int pageNum) {
			float[] pageCacheDefCTM = getPageCacheInfo(pageNum).defCTM;

			for (int i = 0; i < 6; i++) {
				pageCacheDefCTM[i] = defCTM[i];
			}
		}

		public final EncodedImage getPreviewImage(int pageNum) {
			return getPageCacheInfo(pageNum).previewImage;
		}

		/**
		 * Frees the old preview's bitmap and tags the new image with the color mode it was made
		 * in, so getPageBitmap can reject a preview from another mode.
		 */
		public final void setPreviewImage(EncodedImage previewImage, ColorMode colorMode, int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);

			if (pageCacheInfo.previewImage != null) {
				pageCacheInfo.previewImage.clearBitmap();
			}

			pageCacheInfo.previewImage = previewImage;
			if (previewImage != null) {
				previewImage.colorMode = colorMode;
				totalSize += previewImage.getSize();
			}
		}

		/**
		 * The size comes off the total before the slot is cleared, so the total only counts live
		 * previews.
		 */
		public final void clearPreviewImage(int pageNum) {
			EncodedImage previewImage = getPreviewImage(pageNum);
			if (previewImage != null) {
				totalSize -= previewImage.getSize();
				previewImage.clearBitmap();
			}
			setPreviewImage(null, null, pageNum);
		}

		final boolean getDrawWithBitmap(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return pageCacheInfo.bDrawWithBitmap;
		}

		final boolean getPageError(int pageNum) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			return pageCacheInfo.bPageError;
		}

		/**
		 * Drops the page's objects; getNextThumbnail then skips the page for good.
		 */
		final void setPageError(int pageNum) {
			clearObjs(pageNum);
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pageCacheInfo.bPageError = true;
		}

		/**
		 * Creates entries lazily, so for any page number in 0..numPages this never returns null; a
		 * number outside that range throws.
		 */
		PageCacheInfo getPageCacheInfo(int pageNum) {
			if (pageCacheInfoArray[pageNum] == null) {
				pageCacheInfoArray[pageNum] = new PageCacheInfo();
			}
			return pageCacheInfoArray[pageNum];
		}

		/**
		 * A full render that produced a list with zero estimated size marks the page blank. The
		 * page bounds widen to include pageNum so eviction scans reach it.
		 */
		final void setObjs(Vector<RenderObj> objs, int objsSize, int width, int height, int pageNum, boolean bTextOnly) {
			PageCacheInfo pageCacheInfo = getPageCacheInfo(pageNum);
			pageCacheInfo.objs = objs;
			pageCacheInfo.objsSize = objsSize;
			if (!bTextOnly && objs != null && objsSize == 0)
				pageCacheInfo.bPageBlank = true;
			pageCacheInfo.width = width;
			pageCacheInfo.height = height;
			pageCacheInfo.bTextOnly = bTextOnly;
			totalSize += objsSize;
			if (pageNum < minPageNum)
				minPageNum = pageNum;
			if (pageNum > maxPageNum)
				maxPageNum = pageNum;
		}

		/**
		 * Re-decodes an image more sharply when the view needs more detail, and returns true when
		 * the image changed. Scale factors are the source width divided by the decoded width. A
		 * value of 100 stands for "nothing decoded", so any needed factor counts as an
		 * improvement.
		 */
		boolean loadImage(ImageObj imageObj, PDFObserver pdfObserver, int pageWidth, int viewWidth, int screenWidth,
				int screenHeight, int progressStart, int progressEnd) {
			EncImageObj encImgObj = imageObj.encImgObj;

			if (encImgObj == null)
				return false;

			int fullSize = encImgObj.width;

			int bitmapWidth = encImgObj.getBitmapWidth();

			int currentScaleFactor;
			if (bitmapWidth > 0) {
				currentScaleFactor = Math.round((float) fullSize / bitmapWidth);
			} else {
				currentScaleFactor = 100;
			}

			// The scale is screen pixels per page unit. With a page 612 wide shown 1224 wide, the
			// scale is 2; an image box 300 wide then spans 600 pixels, and a 2400-pixel source
			// needs a factor of 4.
			float scale = (float) viewWidth / pageWidth;
			int newScaleFactor;

			if (pdfRender.pageRefineInfo.bReadMode) {
				int dim1 = Math.max(screenWidth, screenHeight);
				int dim2 = Math.min(screenWidth, screenHeight);

				int imgDim1 = Math.max(encImgObj.width, encImgObj.height);
				int imgDim2 = Math.min(encImgObj.width, encImgObj.height);

				int scaleFactor1 = imgDim1 / dim1;
				int scaleFactor2 = imgDim2 / dim2;
				newScaleFactor = Math.min(scaleFactor1, scaleFactor2);

			} else {
				newScaleFactor = (int) Math.floor(fullSize / Math.max(scale * imageObj.userBBox.width, 1.0f));
			}

			if (newScaleFactor > 8) {
				newScaleFactor = 8;
			} else if (newScaleFactor <= 0) {
				newScaleFactor = 1;
			}

			float ratio = 1f / (2500000f / (encImgObj.width * encImgObj.height));
			int minScaleFactor = (int) Math.ceil(Math.sqrt(ratio));
			newScaleFactor = Math.max(minScaleFactor, newScaleFactor);

			// Only a decoded image that is coarser than needed is touched; a finer one is kept as
			// it is.
			if (currentScaleFactor > newScaleFactor) {

				EncodedImage image = null;

				int oldImgSize = encImgObj.getSize();
				int cmpImageWidth = 0;
				if (encImgObj.encImg == null) {
					cmpImageWidth = 0;
				} else {
					cmpImageWidth = encImgObj.encImg.cmpImageWidth;
				}

				// This factor describes the stored compressed copy, which can be sharper than the
				// current bitmap.
				int currentCmpScaleFactor = 0;
				if (cmpImageWidth > 0) {
					currentCmpScaleFactor = Math.round((float) fullSize / cmpImageWidth);
				} else {
					currentCmpScaleFactor = 100;
				}

				// If the compressed copy is too coarse and still above its lowest allowed factor,
				// the image is decoded again from its stream. Otherwise, if the bitmap is coarser
				// than the compressed copy, the bitmap is rebuilt from that copy. For example,
				// with a bitmap factor of 8, a copy factor of 2 and a needed factor of 4, the
				// rebuild uses 4/2 = 2.
				if (currentCmpScaleFactor > newScaleFactor && currentCmpScaleFactor > encImgObj.minCmpImageScaleFactor) {
					try {
						if (encImgObj.str != null) {
							image = encImgObj.makeEncodedImage(pdfObserver, imageObj.userBBox.width, imageObj.userBBox.height,
									minScaleFactor, newScaleFactor, progressStart, progressEnd);
							if (image != null) {
								imageObj.encImgObj.setEncodedImage(image);
								int imgSize = image.getSize();
								// The total changes by the difference between the new and old
								// image sizes, not by the full new size.
								totalSize = totalSize + imgSize - oldImgSize;
								return true;
							} else if (!pdfObserver.pdfCancelled()) {
								imageObj.flags |= 1;
							}
						}

					} catch (Exception e) {
						// the image keeps its current resolution
					}
				} else if (currentScaleFactor > currentCmpScaleFactor) {
					int purgableScale = newScaleFactor / currentCmpScaleFactor;
					encImgObj.encImg.makePurgeableBitmap(purgableScale, purgableScale);
					return true;
				}
			}

			return false;
		}
	}

	// Constructor
	public CpdfRender(int pageCacheSize, int maxPagesToCache, int previewSize, int pageSize, boolean bitmapCacheEnabled,
			ColorMode colorMode) {

		// Stores the sizes and builds the render device, which reports back to this object as its
		// observer.
		super(null);
		this.pageCacheSize = pageCacheSize;
		// Values outside 1..15, for example 0 or 20, become 15.
		if (maxPagesToCache > 0 && maxPagesToCache <= 15)
			this.maxPagesToCache = maxPagesToCache;
		else
			this.maxPagesToCache = 15;

		this.previewBitmapSize = 500000;
		// A non-positive page bitmap size falls back to 2000000.
		if (pageSize > 0)
			this.pageBitmapSize = pageSize;
		else
			this.pageBitmapSize = 2000000;
		this.thumbnailBitmapSize = 2500;
		this.bitmapCacheEnabled = bitmapCacheEnabled;
		this.colorMode = colorMode;

		fontObjCache = new Hashtable<Integer, WeakReference<FontObj>>();
		reusedPageBitmapObj = new PageBitmapObj();
		reusedThumbnailBitmapObj = new PageBitmapObj();

		renderOut = new RenderOutputDev(this);
		renderOut.pdfObserver = this;

		focusPageNum = 0;
	}

	// Methods
	public final void loadFile(String fileName, String userPassword, PDFObserver pdfObserver) throws OpenFileException,
			DamagedException, EncryptedException, BadCatalogException {
		// The caller's observer is stored before the document is parsed, so cancel checks made on
		// the caller's thread during parsing reach it. When parsing is cancelled, the page cache,
		// annotation list and form stay unset.
		parentPdfObserver = pdfObserver;
		doc = null;
		doc = new PDFDoc(fileName, userPassword, userPassword, this);
		if (!pdfCancelled()) {
			this.numPages = doc.getNumPages();
			this.pageCache = new PageCache(this);
			this.annotList = new PdfAnnotList(this);
			this.pdfForm = PdfForm.createInstance(doc.catalog.acroForm);

			pdfUpdate(3, 0);
		}
	}

	/**
	 * Points an open document at another file but keeps its parsed cross-reference data. Cached
	 * stream objects are evicted because they read through the old stream. The new file is opened
	 * before the old one is closed, so if that open fails the old file stays in use and the error
	 * is ignored.
	 */
	public final void reopenAs(String fileName) {
		PDFDoc pdfDoc = this.doc;

		try {
			RandomAccessFile newFile = new RandomAccessFile(fileName, "r");
			pdfDoc.file.close();
			pdfDoc.file = newFile;
			pdfDoc.fileName = fileName;
			pdfDoc.str = new FileStream(pdfDoc.file, 0, false, (int) pdfDoc.file.length(), null);
			pdfDoc.xref.str = pdfDoc.str;
			Iterator<Map.Entry<Integer, WeakReference<Object>>> iterator = pdfDoc.xref.objCache.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, WeakReference<Object>> entry = iterator.next();
				Object obj = entry.getValue().get();
				if (obj != null && obj instanceof PDFStream) {
					iterator.remove();
				}
			}
		} catch (Exception e) {
			// ignore
		}

	}

	public final void loadFile(RandomAccessFile fileChannel, String userPassword, PDFObserver pdfObserver)
			throws OpenFileException, DamagedException, EncryptedException, BadCatalogException {
		// Unlike the loader that takes a file name, this one sets no parent observer, so cancel
		// checks on the caller's thread always report false.
		parentPdfObserver = null;
		doc = null;
		doc = new PDFDoc(fileChannel, userPassword, userPassword, this);
		if (!pdfCancelled()) {
			this.numPages = doc.getNumPages();
			this.pageCache = new PageCache(this);
			this.annotList = new PdfAnnotList(this);
			this.pdfForm = PdfForm.createInstance(doc.catalog.acroForm);
			pdfUpdate(3, 0);
		}
	}

	/**
	 * Renders the page into the page cache. When the page is drawn with a
	 * bitmap, the rendered bitmap is cached as a single image object.
	 */
	void loadPage(int pageNum, int hDPI, int vDPI, boolean bTextOnly) {
		// Holds the render device's lock because loadPageText renders on the same device from
		// other threads.
		synchronized (renderOut) {
			doc.displayPage(renderOut, pageNum, hDPI, vDPI, 0, false, true, false);
			if (!bLoadPageCancelled) {
				// In bitmap mode the whole page becomes one image object. Its matrix maps the unit
				// square onto the page with y flipped, and it is counted with a fixed size of 100.
				if (!pageCache.getDrawWithBitmap(pageNum)) {
					pageCache.setObjs(renderOut.getObjs(), renderOut.getObjsSize(), renderOut.getPageWidth(),
							renderOut.getPageHeight(), pageNum, bTextOnly);
				} else {
					EncodedImage encodedImage = new EncodedImage(reusedPageBitmapObj.getPageBitmap(), Bitmap.CompressFormat.JPEG, 80,
							reusedPageBitmapObj.width, reusedPageBitmapObj.height, 1, 1, false);
					GfxDeviceRGBColorSpace colorSpace = new GfxDeviceRGBColorSpace();
					try {
						GfxImageColorMap colorMap = new GfxImageColorMap(8, null, colorSpace);
						EncImageObj encImgObj = new EncImageObj(null, reusedPageBitmapObj.width, reusedPageBitmapObj.height, colorMap,
								null, false, false, 0, null, 0, 0);
						encImgObj.setEncodedImage(encodedImage);
						int[] matrix = new int[6];
						matrix[0] = renderOut.getPageWidth();
						matrix[3] = -renderOut.getPageHeight();
						matrix[5] = renderOut.getPageHeight();
						XYRect userBBox = new XYRect(0, 0, renderOut.getPageWidth() / 100, renderOut.getPageHeight() / 100);
						ImageObj imageObj = new ImageObj(userBBox, 0.0f, 0.0f, encImgObj, matrix, null, null, null);
						Vector<RenderObj> objs = new Vector<RenderObj>();
						objs.add(imageObj);
						pageCache.addToCache(imageObj, pageNum, null);
						pageCache.setObjs(objs, 100, renderOut.getPageWidth(), renderOut.getPageHeight(), pageNum, bTextOnly);
					} catch (SyntaxException e) {
						e.printStackTrace();
					}
				}
				// The matrix and annotations are stored only for an uncancelled render; a
				// cancelled one drops the device's partial objects and annotation objects instead.
				pageCache.setDefCTM(renderOut.getDefCTM(), pageNum);
				annotList.addPageAnnotObjs(pageNum, pdfForm);
				renderOut.setObjs(null);
			} else {
				renderOut.setObjs(null);
				renderOut.setAnnotRenderObjs(null);
			}
		}
	}

	/**
	 * Works only from a full blocker, because links are found on the page's blocks; update 17
	 * tells the view when the spans are ready.
	 */
	void loadLinkSpans(int pageNum) {
		try {
			Blocker blocker = pageCache.getBlocker(pageNum, false);
			if (blocker != null) {
				blocker.getLinkSpans(pageNum, this);
				pdfUpdate(17, pageNum);
			}
		} catch (Throwable e) {
			// links are optional
		}
	}

	/**
	 * Used by eviction to spare the page whose loader command pauseLoading saved.
	 */
	private boolean isSavedLoadPage(int pageNum) {
		return savedPageLoadInfo != null && savedPageLoadInfo.pageNum == pageNum;
	}

	/**
	 * Loads the images of the page at a resolution matching the view.
	 * 
	 * @return true if at least one image was refined
	 */
	final boolean loadPageImages(int pageNum, int pageWidth, int viewWidth, int screenWidth, int screenHeight) {
		// Refines each image of the page in turn and reports progress after each one. With 4
		// images, progress ends at 25, 50, 75 and 100. On cancel it stops after the current image
		// and returns whether any image was refined so far.
		Vector<ImageObj> imageObjs = pageCache.getImageObjs(pageNum);
		int imageSize = imageObjs.size();
		boolean bRefined = false;

		if (imageSize > 0) {
			Enumeration<ImageObj> e = imageObjs.elements();
			int i = 0;
			int progressStart = 0;
			int progressEnd = 0;
			while (e.hasMoreElements()) {
				ImageObj imageObj = e.nextElement();

				progressEnd = (i + 1) * 100 / imageSize;
				if (pageCache.loadImage(imageObj, this, pageWidth, viewWidth, screenWidth, screenHeight, progressStart, progressEnd))
					bRefined = true;

				pdfUpdate(8, progressEnd);

				if (pdfCancelled())
					return bRefined;

				progressStart = progressEnd;
				i++;
			}
		}

		return bRefined;
	}

	/**
	 * Returns the text of a cached text blocker when one exists. Otherwise it renders the page at
	 * 300 DPI on the caller's thread and builds a text-only blocker from the result, without
	 * storing it in the page cache.
	 */
	public final String loadPageText(int pageNum, PDFObserver pdfObserver) {
		String pageText;
		Vector<RenderObj> renderObj = null;
		int pageTextWidth, pageTextHeight;

		pageText = getPageText(pageNum);

		if (pageText != null)
			return pageText;

		synchronized (renderOut) {
			// These fields are set while the device lock is held, so pdfCancelled and pdfUpdate
			// send this thread's callbacks to the given observer, and they are cleared before the
			// lock is released.
			loadPageTextThread = Thread.currentThread();
			loadPageTextPdfObserver = pdfObserver;
			doc.displayPage(renderOut, pageNum, 300, 300, 0, false, true, false);
			renderObj = renderOut.getObjs();

			loadPageTextThread = null;
			loadPageTextPdfObserver = null;

		}

		if (renderObj != null) {
			pageTextWidth = renderOut.getPageWidth();
			pageTextHeight = renderOut.getPageHeight();
			Blocker blocker = makeBlocks(renderObj, pageTextWidth / 100, pageTextHeight / 100, true);
			pageText = (blocker != null) ? blocker.makeCharValArray() : null;
		}
		return pageText;
	}

	/**
	 * Feeds page objects to a new Blocker and lets it form blocks, returning null if any exception
	 * occurs. Text-only mode takes text objects, including those one level inside groups. Full
	 * mode also takes paths and images, but from groups it still takes only text.
	 */
	private Blocker makeBlocks(Vector<RenderObj> renderObj, int pageTextWidth, int pageTextHeight, boolean bTextBlocksOnly) {
		Blocker blocker = new Blocker(this, pageTextWidth, pageTextHeight);
		try {
			if (bTextBlocksOnly) {
				Enumeration<RenderObj> e1 = renderObj.elements();
				while (e1.hasMoreElements()) {
					RenderObj obj = e1.nextElement();
					if (obj instanceof TextObj)
						blocker.addTextObj((TextObj) obj);
					else if (obj instanceof GroupObj) {
						GroupObj groupObj = (GroupObj) obj;
						Enumeration<RenderObj> e2 = groupObj.objs.elements();
						while (e2.hasMoreElements()) {
							obj = e2.nextElement();
							if (obj instanceof TextObj)
								blocker.addTextObj((TextObj) obj);
						}
					}
				}

				blocker.makeBlocks(this);
			} else {
				Enumeration<RenderObj> e1 = renderObj.elements();
				int count = 0;
				while (e1.hasMoreElements()) {
					RenderObj obj = e1.nextElement();
					if (obj instanceof TextObj) {
						blocker.addTextObj((TextObj) obj);
					} else if (obj instanceof PathObj && (count < 500 || blocker.pathColls.size() < 500)) {
						blocker.addPath((PathObj) obj);
						count++;
					} else if (obj instanceof ImageObj) {
						blocker.addImage((ImageObj) obj);
					} else if (obj instanceof GroupObj) {
						GroupObj groupObj = (GroupObj) obj;
						Enumeration<RenderObj> e2 = groupObj.objs.elements();
						while (e2.hasMoreElements()) {
							obj = e2.nextElement();
							if (obj instanceof TextObj)
								blocker.addTextObj((TextObj) obj);
						}
					}
				}

				blocker.makeBlocks(this);
			}
		} catch (Exception e) {
			blocker = null;
		}
		return blocker;
	}

	/**
	 * The loader this class first had: the asked page with its blocks and link spans, and the thumbnails
	 * from preview images. PageLoadThread does that and more (the neighbours, their preview images, commands
	 * 1 and 3); setNewLoaderCmd starts it.
	 */
	private Thread newPageLoader() {
		return new Thread() {
			@Override
			public void run() {

				int command = 0;
				int pageNum = 0;
				int hUserDPI = 0;
				int vUserDPI = 0;
				int screenWidth = 0;
				int screenHeight = 0;
				boolean bTextOnly = false;
				boolean bBlockPage = false;
				boolean bPageLoaded = false;

				while (true) {
					if (bPageLoaded) {
						// wait for the next command once the current one is done
						try {
							synchronized (pageLoadInfo) {
								if (!pageLoadInfo.bNewCommand)
									pageLoadInfo.wait();
							}
						} catch (InterruptedException e1) {
						}
						bPageLoaded = false;
						continue;
					}

					synchronized (pageLoadInfo) {
						if (pageLoadInfo.bNewCommand) {
							command = pageLoadInfo.command;
							pageNum = pageLoadInfo.pageNum;
							hUserDPI = pageLoadInfo.hUserDPI;
							vUserDPI = pageLoadInfo.vUserDPI;
							screenWidth = pageLoadInfo.screenWidth;
							screenHeight = pageLoadInfo.screenHeight;
							bTextOnly = pageLoadInfo.bTextOnly;
							bBlockPage = pageLoadInfo.bBlockPage;
							pageLoadInfo.bNewCommand = false;
						}
					}

					if (command == 1) {
						return;
					}

					switch (command) {
					case 2:
						loadingPageNum = pageNum;
						loadingScreenWidth = screenWidth;
						loadingScreenHeight = screenHeight;
						bLoadPageCancelled = false;
						if (pageCache.getObjs(pageNum, bTextOnly) == null) {
							loadPage(pageNum, hUserDPI, vUserDPI, bTextOnly);
						}
						if (!pdfCancelled()) {
							if (bBlockPage && loadPageBlocks(pageNum, bTextOnly))
								pdfUpdate(10, pageNum);
							loadLinkSpans(pageNum);
						}
						if (!bLoadPageCancelled && pageNum == focusPageNum)
							pdfUpdate(15, pageNum);
						break;
					case 4:
						int thumbnailNum = getNextThumbnail();
						while (thumbnailNum > 0 && !pageLoadInfo.bNewCommand) {
							if (getThumbnailBitmap(thumbnailNum) == null)
								thumbnailIgnoreList.add(Integer.valueOf(thumbnailNum));
							thumbnailNum = getNextThumbnail();
						}
						break;
					}
					bPageLoaded = true;
				}
			}
		};
	}

	/**
	 * Synchronized so two callers cannot start two loader threads. A change of text-only mode
	 * cancels the running load. A new page cancels it when that page lacks objects, or lacks a
	 * needed blocker, or when the page being loaded is drawn as a bitmap. A command for the
	 * loading page itself lets it finish. Commands 1 and 3 always cancel.
	 */
	private synchronized void setNewLoaderCmd(final int command, final int pageNum, final int hUserDPI, final int vUserDPI, final int hDevDPI,
			final int vDevDPI, final int screenWidth, final int screenHalfHeight, final boolean bTextOnly, final boolean bReadMode, final boolean bBlockPage) {
		if (loaderThread == null && command != 1) {
			pageLoadInfo = new PageLoadInfo();
			loaderThread = new PageLoadThread(this);
			loaderThread.setPriority(Thread.NORM_PRIORITY);
			loaderThread.start();
		}

		if (command == 2) {
			if (bTextOnly != pageLoadInfo.bTextOnly) {
				bLoadPageCancelled = true;
			} else if (pageNum != loadingPageNum) {
				if (pageCache.getObjs(pageNum, bTextOnly) == null)
					bLoadPageCancelled = true;
				else if (pageCache.getBlocker(pageNum, bTextOnly) == null && bBlockPage)
					bLoadPageCancelled = true;
				else if (pageCache.getDrawWithBitmap(loadingPageNum)) {
					bLoadPageCancelled = true;
				}
			}
		} else if (command == 1) {
			bLoadPageCancelled = true;
		} else if (command == 3) {
			bLoadPageCancelled = true;
		}

		// The focus moves even for a stop command, which changes which updates pdfUpdate forwards.
		focusPageNum = pageNum;

		// The fields are written and the worker notified under one lock. bNewCommand covers a
		// notify that arrives before the worker waits, and a later command overwrites one the
		// worker has not picked up.
		synchronized (pageLoadInfo) {
			pageLoadInfo.bNewCommand = true;
			pageLoadInfo.command = command;
			pageLoadInfo.pageNum = pageNum;
			pageLoadInfo.hUserDPI = hUserDPI;
			pageLoadInfo.vUserDPI = vUserDPI;
			pageLoadInfo.hDevDPI = hDevDPI;
			pageLoadInfo.vDevDPI = vDevDPI;
			pageLoadInfo.screenWidth = screenWidth;
			pageLoadInfo.screenHeight = screenHalfHeight;
			pageLoadInfo.bTextOnly = bTextOnly;
			pageLoadInfo.bReadMode = bReadMode;
			pageLoadInfo.bBlockPage = bBlockPage;
			pageLoadInfo.notify();
		}
	}

	/**
	 * Saves a copy of each worker's last command so resumeLoading can post them again, and swaps
	 * in a temporary parent observer. Work that is already running is not cancelled here.
	 */
	public final void pauseLoading(PDFObserver pdfObserver) {
		if (pageBlockInfo != null) {
			savedPageBlockInfo = new PageBlockInfo();
			savedPageBlockInfo.command = pageBlockInfo.command;
			savedPageBlockInfo.pageNum = pageBlockInfo.pageNum;
			savedPageBlockInfo.bTextOnly = pageBlockInfo.bTextOnly;
			savedPageBlockInfo.bReadMode = pageBlockInfo.bReadMode;
		}

		if (pageRefineInfo != null) {
			savedPageRefineInfo = new PageRefineInfo();
			savedPageRefineInfo.command = pageRefineInfo.command;
			savedPageRefineInfo.pageNum = pageRefineInfo.pageNum;
			savedPageRefineInfo.hUserDPI = pageRefineInfo.hUserDPI;
			savedPageRefineInfo.vUserDPI = pageRefineInfo.vUserDPI;
			savedPageRefineInfo.hDevDPI = pageRefineInfo.hDevDPI;
			savedPageRefineInfo.vDevDPI = pageRefineInfo.vDevDPI;
			savedPageRefineInfo.screenWidth = pageRefineInfo.screenWidth;
			savedPageRefineInfo.screenHeight = pageRefineInfo.screenHeight;
			savedPageRefineInfo.bTextOnly = pageRefineInfo.bTextOnly;
			savedPageRefineInfo.bReadMode = pageRefineInfo.bReadMode;
		}

		if (pageLoadInfo != null) {
			savedPageLoadInfo = new PageLoadInfo();
			savedPageLoadInfo.command = pageLoadInfo.command;
			savedPageLoadInfo.pageNum = pageLoadInfo.pageNum;
			savedPageLoadInfo.hUserDPI = pageLoadInfo.hUserDPI;
			savedPageLoadInfo.vUserDPI = pageLoadInfo.vUserDPI;
			savedPageLoadInfo.hDevDPI = pageLoadInfo.hDevDPI;
			savedPageLoadInfo.vDevDPI = pageLoadInfo.vDevDPI;
			savedPageLoadInfo.screenWidth = pageLoadInfo.screenWidth;
			savedPageLoadInfo.screenHeight = pageLoadInfo.screenHeight;
			savedPageLoadInfo.bTextOnly = pageLoadInfo.bTextOnly;
			savedPageLoadInfo.bReadMode = pageLoadInfo.bReadMode;
			savedPageLoadInfo.bBlockPage = pageLoadInfo.bBlockPage;
		}

		savedPdfObserver = parentPdfObserver;
		parentPdfObserver = pdfObserver;
	}

	/**
	 * Restores the parent observer and posts the saved loader, refiner and blocker commands in
	 * that order. Clearing the saved loader command lets eviction drop its page again.
	 */
	public final void resumeLoading() {
		parentPdfObserver = savedPdfObserver;

		if (savedPageLoadInfo != null) {
			setNewLoaderCmd(savedPageLoadInfo.command, savedPageLoadInfo.pageNum, savedPageLoadInfo.hUserDPI, savedPageLoadInfo.vUserDPI, savedPageLoadInfo.hDevDPI, savedPageLoadInfo.vDevDPI,
					savedPageLoadInfo.screenWidth, savedPageLoadInfo.screenHeight, savedPageLoadInfo.bTextOnly, savedPageLoadInfo.bReadMode, savedPageLoadInfo.bBlockPage);

			savedPageLoadInfo = null;
		}

		if (savedPageRefineInfo != null) {
			setNewRefinerCmd(savedPageRefineInfo.command, savedPageRefineInfo.pageNum, savedPageRefineInfo.hUserDPI, savedPageRefineInfo.vUserDPI, savedPageRefineInfo.hDevDPI,
					savedPageRefineInfo.vDevDPI, savedPageRefineInfo.screenWidth, savedPageRefineInfo.screenHeight, savedPageRefineInfo.bTextOnly,
					savedPageRefineInfo.bReadMode);

			savedPageRefineInfo = null;
		}

		if (savedPageBlockInfo != null) {
			setNewBlockerCmd(savedPageBlockInfo.command, savedPageBlockInfo.pageNum, savedPageBlockInfo.bTextOnly, savedPageBlockInfo.bReadMode);

			savedPageBlockInfo = null;
		}
	}

	/**
	 * Posts the last loader command again as command 3, which always cancels the current load so
	 * the page can be redrawn in the new mode.
	 */
	public final void setColorMode(ColorMode colorMode) {
		this.colorMode = colorMode;
		setNewLoaderCmd(3, pageLoadInfo.pageNum, pageLoadInfo.hUserDPI, pageLoadInfo.vUserDPI, pageLoadInfo.hDevDPI, pageLoadInfo.vDevDPI,
				pageLoadInfo.screenWidth, pageLoadInfo.screenHeight, pageLoadInfo.bTextOnly, pageLoadInfo.bReadMode, pageLoadInfo.bBlockPage);
	}

	/**
	 * bNewCommand is true from the moment a command is posted until the worker copies it.
	 */
	final class PageLoadInfo {
		boolean bNewCommand = false;
		int command;
		int pageNum;
		int hUserDPI;
		int vUserDPI;
		int hDevDPI;
		int vDevDPI;
		int screenWidth;
		int screenHeight;
		boolean bTextOnly;
		boolean bReadMode;
		boolean bBlockPage;
	}

	final class PageBlockInfo {
		boolean bNewCommand = false;
		int command;
		int pageNum;
		boolean bTextOnly;
		boolean bReadMode;
	}

	final class PageRefineInfo {
		boolean bNewCommand = false;
		int command;
		int pageNum;
		int hUserDPI;
		int vUserDPI;
		int hDevDPI;
		int vDevDPI;
		int screenWidth;
		int screenHeight;
		boolean bTextOnly;
		boolean bReadMode;
	}

	/**
	 * Starts the blocker thread on the first command other than 1, then posts the command. The
	 * worker handles commands 2 and 3 in the same way and ends its loop on 1.
	 */
	public synchronized void setNewBlockerCmd(final int command, final int pageNum, final boolean bTextBlocksOnly, final boolean bReadMode) {

		if (blockerThread == null && command != 1) {
			pageBlockInfo = new PageBlockInfo();
			blockerThread = new Thread() {
				@Override
				public void run() {

					int command = 0;
					int pageNum = 0;
					boolean bTextBlocksOnly = false;
					boolean bPageTextBlocksLoaded = false;

					while (true) {
						// A command posted while the last one was running leaves bNewCommand set,
						// so the wait is skipped; a wake with no new command runs the previous
						// command again.
						if (bPageTextBlocksLoaded) {
							// wait for the next command once the current one is done
							try {
								synchronized (pageBlockInfo) {
									if (!pageBlockInfo.bNewCommand)
										pageBlockInfo.wait();
								}
							} catch (InterruptedException e1) {
							}
							bPageTextBlocksLoaded = false;
							continue;
						}

						synchronized (pageBlockInfo) {
							if (pageBlockInfo.bNewCommand) {
								command = pageBlockInfo.command;
								pageNum = pageBlockInfo.pageNum;
								bTextBlocksOnly = pageBlockInfo.bTextOnly;
								pageBlockInfo.bNewCommand = false;
							}
						}

						if (command == 1) {
							return;
						}

						switch (command) {
						case 2:
						case 3:
							blockingPageNum = pageNum;
							bBlockPageCancelled = false;
							// A page blocked before (one gone back to) keeps its blocks: the
							// view is told of them as of new ones.
							loadPageBlocks(pageNum, bTextBlocksOnly);
							if (pageCache.getBlocker(pageNum, bTextBlocksOnly) != null)
								pdfUpdate(10, pageNum);
							// the page's links lie on its blocks
							loadLinkSpans(pageNum);
							break;
						}
						bPageTextBlocksLoaded = true;
					}
				}
			};
			blockerThread.setPriority(Thread.NORM_PRIORITY);
			blockerThread.start();
		}

		// Only a different page cancels blocking work already in progress; repeating the page
		// being blocked lets it finish.
		if (command == 1) {
			bBlockPageCancelled = true;
		} else if (command == 2) {
			if (pageNum != blockingPageNum) {
				bBlockPageCancelled = true;
			}
		} else if (command == 3) {
			if (pageNum != blockingPageNum) {
				bBlockPageCancelled = true;
			}
		}

		synchronized (pageBlockInfo) {
			pageBlockInfo.bNewCommand = true;
			pageBlockInfo.command = command;
			pageBlockInfo.pageNum = pageNum;
			pageBlockInfo.bTextOnly = bTextBlocksOnly;
			pageBlockInfo.bReadMode = bReadMode;
			pageBlockInfo.notify();
		}
	}

	/**
	 * Builds a blocker only from objects already in the cache and never renders. Returns true only
	 * when a new blocker was stored. An existing blocker of a suitable kind, missing objects, or a
	 * set loader cancel flag all give false.
	 */
	public final boolean loadPageBlocks(final int pageNum, final boolean bTextBlocksOnly) {
		Vector<RenderObj> objs = pageCache.getObjs(pageNum, bTextBlocksOnly);

		if (objs != null) {
			Blocker blocker;
			// Cached sizes are in hundredths, and the Blocker takes whole user units.
			int pageTextWidth = pageCache.getPageWidth(pageNum) / 100;
			int pageTextHeight = pageCache.getPageHeight(pageNum) / 100;

			if (pageCache.getBlocker(pageNum, bTextBlocksOnly) == null) {
				blocker = makeBlocks(objs, pageTextWidth, pageTextHeight, bTextBlocksOnly);
			} else {
				return false;
			}

			if (!bLoadPageCancelled) {
				pageCache.getPageCacheInfo(pageNum).blocker = blocker;
				pageCache.getPageCacheInfo(pageNum).bBlockerTextOnly = bTextBlocksOnly;
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Returns the first page in the visible range that has no cached thumbnail, no page error and
	 * no entry in the ignore list. It returns 0 when thumbnails are hidden or no page qualifies.
	 */
	int getNextThumbnail() {
		if (thumbnailsVisible) {
			int thumbnailNum = 0;
			synchronized (thumbnailArray) {
				for (int i = 0; i < thumbnailArray.length; i++) {
					thumbnailNum = thumbnailArray[i];
					if (!thumbnailCache.containsKey(thumbnailNum) && !pageCache.getPageError(thumbnailNum) && !thumbnailIgnoreList.contains(thumbnailNum)) {
						break;
					} else {
						thumbnailNum = 0;
						continue;
					}
				}
			}
			return thumbnailNum;
		}
		return 0;
	}

	/**
	 * Mirrors setNewBlockerCmd for the refiner thread, whose commands 2 and 3 both reload the
	 * page's images for the given screen size.
	 */
	private synchronized void setNewRefinerCmd(final int command, final int pageNum, final int hUserDPI, final int vUserDPI, final int hDevDPI,
			final int vDevDPI, final int screenWidth, final int screenHalfHeight, final boolean bTextOnly, final boolean bReadMode) {
		if (refinerThread == null && command != 1) {
			pageRefineInfo = new PageRefineInfo();
			refinerThread = new Thread() {
				@Override
				public void run() {

					int command = 0;
					int pageNum = 0;
					int screenWidth = 0;
					int screenHeight = 0;
					boolean bTextOnly = false;
					boolean bPageRefined = false;

					while (true) {
						if (bPageRefined) {
							// wait for the next command once the current one is done
							try {
								synchronized (pageRefineInfo) {
									if (!pageRefineInfo.bNewCommand)
										pageRefineInfo.wait();
								}
							} catch (InterruptedException e1) {
							}
							bPageRefined = false;
							continue;
						}

						synchronized (pageRefineInfo) {
							if (pageRefineInfo.bNewCommand) {
								command = pageRefineInfo.command;
								pageNum = pageRefineInfo.pageNum;
								screenWidth = pageRefineInfo.screenWidth;
								screenHeight = pageRefineInfo.screenHeight;
								bTextOnly = pageRefineInfo.bTextOnly;
								pageRefineInfo.bNewCommand = false;
							}
						}

						if (command == 1) {
							return;
						}

						switch (command) {
						case 2:
						case 3:
							refiningPageNum = pageNum;
							bRefinePageCancelled = false;
							// Text-only pages are not refined, which is also why every text-only
							// command sets the refiner's cancel flag.
							if (!bTextOnly) {
								loadPageImages(pageNum, pageCache.getPageWidth(pageNum) / 100, screenWidth, screenWidth, screenHeight);
							}
							break;
						}
						bPageRefined = true;
					}
				}
			};
			refinerThread.setPriority(Thread.NORM_PRIORITY);
			refinerThread.start();
		}

		if (command == 1) {
			bRefinePageCancelled = true;
		} else if (command == 2) {
			if (pageNum != refiningPageNum) {
				bRefinePageCancelled = true;
			}
		} else if (command == 3) {
			if (pageNum != refiningPageNum)
				bRefinePageCancelled = true;
		}

		if (bTextOnly)
			bRefinePageCancelled = true;

		synchronized (pageRefineInfo) {
			pageRefineInfo.bNewCommand = true;
			pageRefineInfo.command = command;
			pageRefineInfo.pageNum = pageNum;
			pageRefineInfo.hUserDPI = hUserDPI;
			pageRefineInfo.vUserDPI = vUserDPI;
			pageRefineInfo.hDevDPI = hDevDPI;
			pageRefineInfo.vDevDPI = vDevDPI;
			pageRefineInfo.screenWidth = screenWidth;
			pageRefineInfo.screenHeight = screenHalfHeight;
			pageRefineInfo.bTextOnly = bTextOnly;
			pageRefineInfo.bReadMode = bReadMode;
			pageRefineInfo.notify();
		}
	}

	/**
	 * Stores under the thumbnail lock so it matches the readers of the table.
	 */
	void addThumbnailToCache(int pageNum, Bitmap bitmap) {
		synchronized (thumbnailCache) {
			thumbnailCache.put(pageNum, bitmap);
		}
	}

	/**
	 * Inverts the affine matrix [a b c d e f] using the determinant ad - bc. With a default matrix
	 * of (2, 0, 0, -2, 0, 1584), the inverse is (0.5, 0, 0, -0.5, 0, 792), so device point (0, 0)
	 * maps to user point (0, 792).
	 */
	public float[] getInverseCTM(int pageNum) {
		float[] defCTM = pageCache.getDefCTM(pageNum);

		float det = 1.0f / (defCTM[0] * defCTM[3] - defCTM[1] * defCTM[2]);
		float[] inverseCTM = new float[6];
		inverseCTM[0] = defCTM[3] * det;
		inverseCTM[1] = -defCTM[1] * det;
		inverseCTM[2] = -defCTM[2] * det;
		inverseCTM[3] = defCTM[0] * det;
		inverseCTM[4] = (defCTM[2] * defCTM[5] - defCTM[3] * defCTM[4]) * det;
		inverseCTM[5] = (defCTM[1] * defCTM[4] - defCTM[0] * defCTM[5]) * det;

		return inverseCTM;
	}

	/**
	 * While the focus page itself is loading, the budget is 0, so every evictable page except the
	 * focus and saved pages goes and the result is always true. Otherwise the target is the budget
	 * minus the reserve minus 500000, for example 20000000 - 4000000 - 500000 = 15500000, and
	 * false means the cache still exceeds it.
	 */
	final boolean optimizeCache(int reservedSize) {
		if (loadingPageNum == focusPageNum) {
			pageCache.optimizeCache(focusPageNum, 0);
		} else {
			pageCache.optimizeCache(focusPageNum, pageCacheSize - reservedSize - 500000);
			if (pageCache.getTotalSize() > pageCacheSize - reservedSize - 500000) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rebuilds the range only when its length or its first page differs, and recycles cached
	 * thumbnails that fall outside the new range. For pages 5 to 9 the array becomes 5, 6, 7, 8,
	 * 9. Any change then posts command 4 to the loader.
	 */
	public final void setThumbnailArray(int firstPage, int lastPage) {
		boolean bArrayChanged = false;
		synchronized (thumbnailArray) {
			int length = lastPage - firstPage + 1;
			if (thumbnailArray.length != length) {
				bArrayChanged = true;
			} else if (thumbnailArray.length > 0 && thumbnailArray[0] != firstPage) {
				bArrayChanged = true;
			}

			if (bArrayChanged) {
				int i;
				synchronized (thumbnailCache) {
					Enumeration<Integer> keys = thumbnailCache.keys();
					while (keys.hasMoreElements()) {
						i = keys.nextElement().intValue();
						if (i < firstPage || i > lastPage) {
							Bitmap img = thumbnailCache.get(i);
							if (img != null)
								img.recycle();
							thumbnailCache.remove(i);
						}
					}
				}
				thumbnailArray = new int[lastPage - firstPage + 1];

				for (i = 0; i < lastPage - firstPage + 1; i++) {
					thumbnailArray[i] = firstPage + i;
				}
			}
		}

		if (bArrayChanged) {
			thumbnailStateChanged();
		}
	}

	/**
	 * Posts command 4 with the parameters of the last loader command; since 4 is not 1, 2 or 3, it
	 * sets no cancel flag. Nothing is posted before the first loader command exists.
	 */
	public void thumbnailStateChanged() {
		if (pageLoadInfo != null) {
			setNewLoaderCmd(4, pageLoadInfo.pageNum, pageLoadInfo.hUserDPI, pageLoadInfo.vUserDPI, pageLoadInfo.hDevDPI, pageLoadInfo.vDevDPI,
					pageLoadInfo.screenWidth, pageLoadInfo.screenHeight, pageLoadInfo.bTextOnly, pageLoadInfo.bReadMode, pageLoadInfo.bBlockPage);
		}
	}

	/**
	 * Sends command 2 for the same page to the loader, refiner and blocker, in that order.
	 */
	public final void loadPdfPage(int pageNum, int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI, int screenWidth,
			int screenHalfHeight, boolean bTextOnly, boolean bReadMode, boolean bBlockPage) {
		setNewLoaderCmd(2, pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI, screenWidth, screenHalfHeight, bTextOnly,
				bReadMode, bBlockPage);
		setNewRefinerCmd(2, pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI, screenWidth, screenHalfHeight, bTextOnly,
				bReadMode);
		setNewBlockerCmd(2, pageNum, bTextOnly, bReadMode);
	}

	public final void setPdfPageZoom(int pageNum, int hUserDPI, int vUserDPI, int hDevDPI, int vDevDPI, int screenWidth,
			int screenHalfHeight, boolean bTextOnly, boolean bReadMode) {
		// Only the refiner is told; the loader and blocker keep their current commands.
		setNewRefinerCmd(3, pageNum, hUserDPI, vUserDPI, hDevDPI, vDevDPI, screenWidth, screenHalfHeight,
				bTextOnly, bReadMode);
	}

	/*
	 * The following method sets the priority level of all the loader threads
	 * and returned the previous loaderThread priority.
	 */
	public final int setPriority(int priority) {
		// When the loader has not been started, the value returned is NORM_PRIORITY.
		int loaderPreviousPriority = Thread.NORM_PRIORITY;

		if (loaderThread != null) {
			loaderPreviousPriority = loaderThread.getPriority();
			loaderThread.setPriority(priority);
		}
		if (blockerThread != null) {
			blockerThread.setPriority(priority);
		}
		if (refinerThread != null) {
			refinerThread.setPriority(priority);
		}

		return loaderPreviousPriority;
	}

	public final void makeReflowAnnotationBlocks(int pageNumber, int pageWidth, int pageHeight) {
		Blocker blocker = pageCache.getBlocker(pageNumber, false);
		if (blocker != null)
			blocker.makeReflowAnnotationBlocks(pageNumber, pageWidth, pageHeight);
	}

	/**
	 * A positive page number inside the visible thumbnail range is put on the ignore list so the
	 * thumbnail loop skips it. The loader's cancel flag is set in every case.
	 */
	public final void setLoadPageCancelled(int thumbnailNum) {

		if (thumbnailNum > 0) {
			if (Arrays.binarySearch(thumbnailArray, thumbnailNum) >= 0) {
				if (!thumbnailIgnoreList.contains(thumbnailNum)) {
					thumbnailIgnoreList.add(Integer.valueOf(thumbnailNum));
				}
			}
		}

		bLoadPageCancelled = true;
	}

	public final int getLoadingPageNum() {
		return loadingPageNum;
	}

	public final Vector<ReflowBlockObj> getReflowBlocks(int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, false);
		if (blocker != null)
			return blocker.getReflowBlocks();
		else
			return null;
	}

	/**
	 * Prefers a preview bitmap made in the current color mode. Failing that, it uses the shared
	 * page bitmap, but only when it holds this page, this is the focus page and the color modes
	 * match; otherwise it returns null.
	 */
	public final Bitmap getPageBitmap(int pageNum) {
		if (pageCache != null) {
			EncodedImage previewImg = pageCache.getPreviewImage(pageNum);
			PageBitmapObj reusedPageBitmapObj = null;
			if (previewImg != null && !colorMode.equals(previewImg.colorMode))
				previewImg = null;
			if (previewImg != null && previewImg.bitmap != null) {
				return previewImg.bitmap;
			} else if (focusPageNum == pageNum && this.reusedPageBitmapObj.pageNum == pageNum && colorMode.equals(this.reusedPageBitmapObj.colorMode)) {
				reusedPageBitmapObj = this.reusedPageBitmapObj;
			}

			if (reusedPageBitmapObj != null) {
				return reusedPageBitmapObj.getPageBitmap();
			}
		}
		return null;
	}

	/**
	 * Builds a thumbnail on demand by scaling the page's preview bitmap to the size that
	 * calculateScaling gives for thumbnailBitmapSize, and caches it. The preview bitmap is locked
	 * while it is checked for recycling and scaled. Without a usable preview, the result is null.
	 */
	public final Bitmap getThumbnailBitmap(int pageNum) {
		Bitmap bitmap = null;
		synchronized (thumbnailCache) {
			bitmap = thumbnailCache.get(pageNum);
			if (bitmap == null) {
				EncodedImage encodedImage = pageCache.getPreviewImage(pageNum);
				if (encodedImage != null) {
					Bitmap img = encodedImage.bitmap;
					if (img != null) {
						synchronized (img) {
							if (!img.isRecycled()) {

								int width = pageCache.getPageWidth(pageNum);
								int height = pageCache.getPageHeight(pageNum);

								int[] size = PageBitmapObj.calculateScaling(width, height, thumbnailBitmapSize);

								bitmap = Bitmap.createScaledBitmap(img, size[1], size[2], true);
								addThumbnailToCache(pageNum, bitmap);
							}
						}
					}
				}
			}
		}

		return bitmap;
	}

	@Override
	public final void close() {
		// Posts command 1 to each worker and joins it before freeing anything. Command 1 sets that
		// worker's cancel flag, so long work returns early before the loop exits. The caches are
		// released only afterwards, and pageCache is null after close.
		if (loaderThread != null) {
			setNewLoaderCmd(1, 0, 0, 0, 0, 0, 0, 0, false, false, false);
			try {
				loaderThread.join();
			} catch (InterruptedException e) {
			}
			loaderThread = null;
		}

		if (refinerThread != null) {
			setNewRefinerCmd(1, 0, 0, 0, 0, 0, 0, 0, false, false);
			try {
				refinerThread.join();
			} catch (InterruptedException e) {
			}
			refinerThread = null;
		}

		if (blockerThread != null) {
			setNewBlockerCmd(1, 0, false, false);
			try {
				blockerThread.join();
			} catch (InterruptedException e) {
			}
			blockerThread = null;
		}
		super.close();

		if (fontObjCache != null) {
			clearGlyphCaches();
			fontObjCache.clear();
			fontObjCache = null;
		}

		if (pageCache != null) {
			// Only pages inside the recorded bounds can hold objects, so the loop covers every
			// page that was loaded.
			for (int pageNum = pageCache.minPageNum; pageNum <= pageCache.maxPageNum; pageNum++) {
				if (pageCache.getPageCacheInfo(pageNum) != null) {
					pageCache.clearPage(pageNum);
				}
			}
		}
		if (annotList != null) {
			annotList.clear();
		}

		if (renderOut != null) {
			renderOut.close();
			renderOut = null;
		}
		annotList = null;
		colorMode = null;
		pageCache = null;
		pageLoadInfo = null;
		pageBlockInfo = null;
		pageRefineInfo = null;
		reusedPageBitmapObj = null;
	}

	/**
	 * Asks each font that is still alive to drop its glyph cache.
	 */
	void clearGlyphCaches() {
		if (fontObjCache != null) {
			Enumeration<WeakReference<FontObj>> e = fontObjCache.elements();
			while (e.hasMoreElements()) {
				FontObj fontObj = e.nextElement().get();
				if (fontObj != null)
					fontObj.clearGlyphCache();
			}
		}
	}

	public final boolean getUseBitmapForProgress() {
		return bitmapCacheEnabled;
	}

	public final boolean isBitmapCacheEnabled() {
		return bitmapCacheEnabled;
	}

	public final boolean getDrawWithBitmap(int pageNum) {
		return pageCache.getDrawWithBitmap(pageNum);
	}

	public final boolean isFocusPage(int pageNum) {
		if (pageNum == focusPageNum)
			return true;
		else
			return false;

	}

	// Functions for annotations
	/**
	 * Allows the addition, deletion, update and form filling of annotations if
	 * permissions allow.
	 * 
	 * @return true if annotations are allowed for this document
	 */
	public final boolean allowAnnotationEdits() {
		// Throws when no document is loaded. Edits need annotations to be enabled and either the
		// owner password or permission bit 0x20, the PDF flag for adding and changing annotations
		// and filling forms.
		if (doc == null) {
			throw new NullPointerException();
		}
		if (!PdfAnnotList.isEnabled()) {
			return false;
		}
		XRef xref = doc.xref;
		return xref.ownerPasswordOk || (xref.permFlags & 0x020) != 0;
	}

	/**
	 * Returns the Info Dictionary value specified by the key. The key should
	 * <b>not</b> start with a slash (/). This method returns a String for
	 * string values, a <code>PDFRef</code> for references and
	 * <code>null</code> otherwise.
	 * 
	 * @param key
	 *            is the String key for which to get the value
	 * @return String or <code>PDFRef</code> or <code>null</code> for the key
	 */
	public final Object getInfoStringNF(String key) {
		// Throws when no document is loaded. A string starting with the bytes FE FF is read as
		// UTF-16BE pairs, and an odd final byte is dropped; other strings map each byte through
		// the PDFDocEncoding table. For example, FE FF 00 41 gives "A". A reference is returned
		// without looking it up.
		if (doc == null) {
			throw new NullPointerException();
		}
		Object obj = null;

		Object infoDict = doc.getDocInfo();
		if (!(infoDict instanceof PDFDict)) {
			return null;
		}
		PDFDict dict = (PDFDict) infoDict;
		obj = dict.lookupNF("/" + key);

		if (obj instanceof PDFString) {
			String str = ((PDFString) obj).str;
			StringBuffer buf = new StringBuffer();
			if (str.startsWith("\u00fe\u00ff")) { // Unicode Big Endian
				for (int i = 2; i < str.length() - 1; i += 2) {
					char card1 = (char) (str.charAt(i) & 0xff);
					char card2 = (char) (str.charAt(i + 1) & 0xff);
					buf.append((char) ((card1 << 8) | card2));
				}
			} else { // PDFDocEncoding
				for (int i = 0; i < str.length(); i++) {
					buf.append((char) PDFDocEncoding.enc[str.charAt(i) & 0x0ff]);
				}
			}
			obj = buf.toString();
		} else if (obj instanceof PDFRef) {
			obj = (PDFRef) obj;
		} else {
			obj = null;
		}

		return obj;
	}

	/**
	 * @return Links object
	 */
	public final Links getLinks() {

		// Builds the link list from the annotations of the focus page.
		return new Links(doc.catalog.getPage(focusPageNum).getAnnots(), doc.catalog.baseURI);
	}

	@Override
	public final boolean pdfCancelled() {
		// Picks the cancel flag by calling thread: each worker gets its own flag, and the
		// loadPageText thread asks its own observer. Any other thread asks the parent observer,
		// and with no parent the answer is false.
		boolean cancelled = false;

		Thread thisThread = Thread.currentThread();
		if (thisThread == loaderThread) {
			cancelled = bLoadPageCancelled;
		} else if (thisThread == refinerThread) {
			cancelled = bRefinePageCancelled;
		} else if (thisThread == blockerThread) {
			cancelled = bBlockPageCancelled;
		} else if (thisThread == loadPageTextThread) {
			if (loadPageTextPdfObserver != null)
				cancelled = loadPageTextPdfObserver.pdfCancelled();
		} else {
			if (parentPdfObserver != null)
				cancelled = parentPdfObserver.pdfCancelled();
		}

		return cancelled;
	}

	@Override
	public final void pdfUpdate(int updateType, int updateData) {
		// Callbacks on the loadPageText thread go to its observer. Otherwise the parent gets every
		// update while the focus page is loading, and only update types 9, 10, 15, 16, 17 and 19
		// while another page is loading.
		Thread thisThread = Thread.currentThread();
		if (thisThread == loadPageTextThread) {
			if (loadPageTextPdfObserver != null)
				loadPageTextPdfObserver.pdfUpdate(updateType, updateData);
		} else if (parentPdfObserver != null
				&& (loadingPageNum == focusPageNum || updateType == 16 || updateType == 9
						|| updateType == 15 || updateType == 10
						|| updateType == 17 || updateType == 19))
			parentPdfObserver.pdfUpdate(updateType, updateData);
	}

	/**
	 * Marks a loaded page blank when none of its objects draws anything in the page area.
	 */
	final void checkIfPageIsBlank(int pageNum) {
		// The page rectangle is in user units, and an object counts only if it has a positive area
		// that intersects it. Text-only renders are skipped because they hold no non-text objects.
		PageCacheInfo info = pageCache.getPageCacheInfo(pageNum);
		if (info == null || info.objs == null || info.bTextOnly) {
			return;
		}
		XYRect page = new XYRect(0, 0, info.width / 100, info.height / 100);
		for (int i = 0; i < info.objs.size(); i++) {
			RenderObj obj = info.objs.elementAt(i);
			if (obj.userBBox != null && obj.userBBox.width > 0 && obj.userBBox.height > 0 && XYRect.intersects(obj.userBBox, page)) {
				return;
			}
		}
		info.bPageBlank = true;
	}

	/**
	 * A page kept as one bitmap image has a fixed size in the cache and is not evicted.
	 */
	final boolean pageIsFixedSize(int pageNum) {
		PageCacheInfo info = pageCache.getPageCacheInfo(pageNum);
		return info != null && info.bDrawWithBitmap;
	}

	/**
	 * Annotations make a page count as non-blank even when it has no content.
	 */
	public final boolean isPageBlank(int pageNum) {
		return pageCache.getPageCacheInfo(pageNum).bPageBlank && !annotList.hasAnnotObjs(pageNum);
	}

	/**
	 * The loadPageText thread always renders text only; any other thread follows the last loader
	 * command.
	 */
	public final boolean isLoadingTextOnly() {
		if (loadPageTextThread != null && loadPageTextThread == Thread.currentThread()) {
			return true;
		}
		return pageLoadInfo.bTextOnly;
	}

	public final boolean isPageError(int pageNum) {
		return pageCache.getPageError(pageNum);
	}

	/**
	 * Reports how the page's blocker was built, not how its objects were rendered.
	 */
	public final boolean isTextOnly(int pageNum) {
		return pageCache.getPageCacheInfo(pageNum).bBlockerTextOnly;
	}

	public final int getCachedNumPages() {
		
		return numPages;
	}

	/**
	 * A matrix of all zeros is the initial value and means the page has not been loaded.
	 */
	public final boolean hasCTM(int cpdfPageNum) {
		float[] defCTM = pageCache.getDefCTM(cpdfPageNum);
		if (defCTM[0] == 0 && defCTM[1] == 0 && defCTM[2] == 0 && defCTM[3] == 0 && defCTM[4] == 0 && defCTM[5] == 0) {
			return false;
		}
		return true;

	}

	public final ColorMode getColorMode() {
		return colorMode;
	}

	public final Vector<OutlineItem> getOutline() {

		return doc.outline.items;
	}

	public final Page getPage(int pageNum) {

		return doc.catalog.getPage(pageNum);
	}

	public final int findPage(PDFRef docRef) {

		return doc.catalog.findPage(docRef);
	}

	public final LinkDest findDest(String name) {
		return doc.catalog.findDest(name);
	}

	/**
	 * Drops cached streams, color spaces and the color map cache from the document's object cache,
	 * while other cached objects such as fonts stay.
	 */
	public final void cleanObjCache() {
		Iterator<Map.Entry<Integer, WeakReference<Object>>> iterator = doc.xref.objCache.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, WeakReference<Object>> entry = iterator.next();
			Object obj = entry.getValue().get();
			if (obj != null) {
				if (obj instanceof PDFStream || obj instanceof GfxColorSpace) {
					iterator.remove();
				}
			}
		}
		if (doc.xref.colorMapCache != null)
			doc.xref.colorMapCache.clear();
	}

	public final FontObj fontObjCacheGet(int ref) {
		WeakReference<FontObj> fontObjRef = fontObjCache.get(ref);
		return fontObjRef != null ? fontObjRef.get() : null;
	}

	/**
	 * Scans every cached font by resource name and skips entries that have been collected.
	 */
	public final FontObj fontObjCacheGet(String rsrcName) {
		for (WeakReference<FontObj> fontObjRef : fontObjCache.values()) {
			FontObj fontObj = fontObjRef.get();
			if (fontObj != null && fontObj.gfxFont != null && fontObj.gfxFont.rsrcName.equals(rsrcName)) {
				return fontObj;
			}
		}
		return null;
	}

	public final void fontObjCachePut(int ref, FontObj fontObj) {
		WeakReference<FontObj> fontObjRef = new WeakReference<FontObj>(fontObj);
		fontObjCache.put(ref, fontObjRef);
	}

	public final String getPageText(int pageNum) {
		Blocker blocker = pageCache.getBlocker(pageNum, true);
		return blocker != null ? blocker.makeCharValArray() : null;
	}

	/**
	 * Page sizes are in hundredths of a point, so a width of 61200 at 150 DPI gives 61200 * 150 /
	 * 72 / 100 = 1275 pixels. The long cast keeps the product from overflowing an int. Rotations
	 * of 90 and 270 swap the sides, and a bad page number keeps the default size.
	 */
	public final XYDimension getPageDimensions(int cpdfPageNumber, int hDPI, int vDPI) {
		XYDimension pageSize = new XYDimension(2550, 3300);
		try {
			pageSize.width = (int) (getPageWidth(cpdfPageNumber) * ((long) hDPI) / 72 / 100);
			pageSize.height = (int) (getPageHeight(cpdfPageNumber) * ((long) vDPI) / 72 / 100);

			int pageRotation = getPageRotation(cpdfPageNumber);
			// switch width and height
			if (pageRotation == 90 || pageRotation == 270) {
				int temp = pageSize.width;
				pageSize.width = pageSize.height;
				pageSize.height = temp;
			}
		} catch (BadPageNumException e) {
			System.err.println("BadPageNumException");
		} catch (NullPointerException e) {
			System.err.println("NullPointerException");
		}
		return pageSize;
	}

	public final void cleanImageCache(int cpdfPageNum) {
		pageCache.getImageObjs(cpdfPageNum).removeAllElements();
	}

	/**
	 * Render-device callback for images on the loading page; in bitmap mode loadPage adds its
	 * single page image itself, so these images are not recorded.
	 */
	public final void addToCache(ImageObj imageObj, PDFObserver pdfObserver) {
		if (!pageCache.getDrawWithBitmap(loadingPageNum)) {
			pageCache.addToCache(imageObj, loadingPageNum, pdfObserver);
		}
	}

	public final BlockObj getImageBlockObjFromPoint(Point curPoint, boolean bMustContainGroup, int cpdfPageNum) {
		Blocker blocker = pageCache.getBlocker(cpdfPageNum, false);
		return (blocker != null) ? blocker.getImageBlockObjFromPoint(curPoint, bMustContainGroup) : null;
	}

	/**
	 * Falls back to the render device's partial list for the page being loaded, so a caller can
	 * see objects before the load finishes.
	 */
	public final Vector<RenderObj> getObjs(int cpdfPageNum, boolean textOnly) {
		Vector<RenderObj> objs = pageCache.getObjs(cpdfPageNum, textOnly);
		objs = (objs != null) ? objs : (cpdfPageNum == loadingPageNum) ? renderOut.getObjs() : null;
		return objs;
	}

	/**
	 * Maps a device point through the inverse matrix and returns user coordinates times 100,
	 * truncated. With the inverse above, device (100, 200) becomes (5000, 69200).
	 */
	public final XYPoint cvtDevToScaledUser(int devX, int devY, int cpdfPageNum) {
		float[] inverseCTM = getInverseCTM(cpdfPageNum);
		float x = devX * inverseCTM[0] + devY * inverseCTM[2] + inverseCTM[4];
		float y = devX * inverseCTM[1] + devY * inverseCTM[3] + inverseCTM[5];
		return new XYPoint((int) (x * 100), (int) (y * 100));
	}

	public final XYPoint cvtUserToDev(float userX, float userY, int cpdfPageNum) {
		float[] defCTM = pageCache.getDefCTM(cpdfPageNum);
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel.
		int devX = (int) (userX * defCTM[0] + userY * defCTM[2] + defCTM[4] + 0.5);
		int devY = (int) (userX * defCTM[1] + userY * defCTM[3] + defCTM[5] + 0.5);
		return new XYPoint(devX, devY);
	}

	/**
	 * Takes the coordinates in hundredths that cvtDevToScaledUser returns and divides them by 100
	 * before applying the matrix.
	 */
	public final XYPoint cvtScaledUserToDev(int scaledUserX, int scaledUserY, int cpdfPageNum) {
		float[] defCTM = pageCache.getDefCTM(cpdfPageNum);
		float x = scaledUserX / 100f;
		float y = scaledUserY / 100f;
		int devX = (int) (x * defCTM[0] + y * defCTM[2] + defCTM[4] + 0.5f);
		int devY = (int) (x * defCTM[1] + y * defCTM[3] + defCTM[5] + 0.5f);
		return new XYPoint(devX, devY);
	}

	public final PageRect getPageRectFromObjRange(ObjRange objRange, boolean bLastChar, boolean bGetHighlightRect, int cpdfPageNum) {

		Blocker blocker = pageCache.getBlocker(cpdfPageNum, false);
		return (blocker != null) ? blocker.getPageRectFromObjRange(objRange, bLastChar, bGetHighlightRect) : null;
	}

	public final ObjRange getObjRangeFromPoints(Point firstPoint, Point lastPoint, boolean bPointAtTopOfChar, boolean bGetNearestChar,
			boolean bGetBestWord, boolean bIgnoreSpaces, int cpdfPageNum) {
		Blocker blocker = pageCache.getBlocker(cpdfPageNum, false);
		return (blocker != null) ? blocker.getObjRangeFromPoints(firstPoint, lastPoint, bPointAtTopOfChar, bGetNearestChar, bGetBestWord, bIgnoreSpaces)
				: null;
	}

	public final PageBitmapObj getPageBitmapObj() {
		return reusedPageBitmapObj;
	}
}
