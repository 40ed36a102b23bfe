/*
 * Runs the page-loading worker: it waits on render.pageLoadInfo for a request, copies the request
 * under that object's lock, and then works outside the lock. For each request it builds an ordered
 * list of pages around the requested page and trims the page cache to the new range. It then loads
 * each page's objects, preview image, blocks and links into render.pageCache, and starts
 * interleaving thumbnail rendering once the first pages are done. Progress goes to the listener
 * through render.pdfUpdate. A new request sets bNewCommand, which the inner loop checks before
 * each step, so stale work stops and the outer loop picks up the new request.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;

import com.tf.thinkdroid.pdf.render.EncodedImage;
import com.tf.thinkdroid.pdf.render.RenderObj;

import java.util.Vector;

final class PageLoadThread extends Thread{
    
    final CpdfRender render;
    
    PageLoadThread(CpdfRender render) {
        this.render = render;
    }

    public final void run() {
        
        try {
        int     pageNum;
        int     hUserDPI, vUserDPI, hDevDPI;
        boolean bTextOnly, bBlockPage;
        // Page of the previous request, used to guess the paging direction; it is 0 before the
        // first request, so the first request counts as forward.
        int     lastPageNum = 0;
        
        while (true) {
            synchronized (render.pageLoadInfo) {
                while (!render.pageLoadInfo.bNewCommand) {
                    render.pageLoadInfo.wait();
                }
                render.pageLoadInfo.bNewCommand = false;
                // Command 1 stops the thread
                if (render.pageLoadInfo.command == 1) break;
                // Command 3 clears the preview images in the current cache range and the thumbnail
                // and glyph caches, and then carries on to load the requested page like any other
                // command.
                if (render.pageLoadInfo.command == 3) {
                    // Drop the preview images of the cached pages
                    CpdfRender.PageCache pageCache = render.pageCache;
                    int min = pageCache.minPageNum;
                    int max = pageCache.maxPageNum;
                    for (int i = min; i <= max; i++) {
                        if (pageCache.getPageCacheInfo(i) != null) {
                            pageCache.clearPreviewImage(i);
                        }
                    }
                    render.clearThumbnailCache();
                    
                    render.clearGlyphCaches();
                }
                pageNum = render.pageLoadInfo.pageNum;
                hUserDPI = render.pageLoadInfo.hUserDPI;
                vUserDPI = render.pageLoadInfo.vUserDPI;
                hDevDPI = render.pageLoadInfo.hDevDPI;
                bTextOnly = render.pageLoadInfo.bTextOnly;
                bBlockPage = render.pageLoadInfo.bBlockPage;
                // Kept on render rather than in locals because the screen-size check near the
                // loadPage call compares cached pages against these fields.
                render.loadingScreenWidth = render.pageLoadInfo.screenWidth;
                render.loadingScreenHeight = render.pageLoadInfo.screenHeight;
            }
            
            try {
                int     curPageNum;
                int     minIndex, maxIndex;
                // Cleared so the preview step below only encodes reusedPageBitmapObj after it has
                // been marked finished again for this page.
                if (pageNum == render.focusPageNum) {
                    render.reusedPageBitmapObj.finished = false;
                }
                
                // Build a list of pages to load, with the requested page first, followed by the pages following
                // and before it.  This will determine the order in which the pages get cached.
                int[] pagesToLoad;
                int numCacheablePages;
                // With no page cache only the requested page is loaded; otherwise the list holds
                // up to maxPagesToCache pages, capped at the document's page count.
                if (render.pageCacheSize > 0) {
                    numCacheablePages = Math.min(render.maxPagesToCache, render.numPages);
                    pagesToLoad = new int[numCacheablePages];
                } else {
                    pagesToLoad = new int[1];
                }
                pagesToLoad[0] = pageNum;
                
                boolean pagingForward = pageNum >= lastPageNum;
                lastPageNum = pageNum;
                int numForward = 0, numBackward = 0;
                int minCachedPageNum = pageNum, maxCachedPageNum = pageNum;
                int nextPage = pageNum + 1;
                int prevPage = pageNum - 1;
                
                // When paging forward, slot 2 is always a previous page, and forward picks
                // otherwise continue until numForward reaches 2*numBackward+2. For page 5 of 10
                // with 5 slots this gives 5, 6, 4, 7, 8. When paging backward the picks alternate,
                // starting with the previous page, giving 5, 4, 6, 3, 7.
                for (int i = 1; i < pagesToLoad.length; i++) {
                    boolean testForward;
                    
                    if (pagingForward) {
                        if (i == 2 || numForward >= (numBackward*2 + 2)) {
                            testForward = false;
                        } else {
                            testForward = true;
                        }
                    } else {
                        testForward = false;    // Test previous pages first
                        if (numBackward > numForward) {
                            testForward = true;
                        }
                    }
                    
                    // When one direction runs past the first or last page the slot takes the other
                    // direction instead, so every slot gets a real page as long as the list is no
                    // longer than numPages.
                    if (testForward) {
                        numForward++;
                        if (nextPage > render.numPages) {
                            pagesToLoad[i] = prevPage--;
                        } else {
                            pagesToLoad[i] = nextPage++;
                        }
                    } else {
                        numBackward++;
                        if (prevPage > 0) {
                            pagesToLoad[i] = prevPage--;
                        } else {
                            pagesToLoad[i] = nextPage++;
                        }
                    }
                    // The lowest and highest pages in the list become the new cache range.
                    minCachedPageNum = pagesToLoad[i] < minCachedPageNum ? pagesToLoad[i] : minCachedPageNum;
                    maxCachedPageNum = pagesToLoad[i] > maxCachedPageNum ? pagesToLoad[i] : maxCachedPageNum;
                }

                // Walks the old cache range: pages still inside the new range keep their objects
                // but lose their blockers, pages outside are cleared, and fixed-size pages are
                // left alone either way.
                CpdfRender.PageCache pageCache = render.pageCache;
                int focusPageNum = render.focusPageNum;
                minIndex = pageCache.minPageNum;
                maxIndex = pageCache.maxPageNum;
                for (curPageNum = minIndex; curPageNum <= maxIndex; curPageNum++) {
                    if (pageCache.pdfRender.pageIsFixedSize(curPageNum)) {
                    	// Don't remove fixed size pages
                    } else if (curPageNum >= minCachedPageNum && curPageNum <= maxCachedPageNum) {
                        // Clear all the blockers except for the focused page
                        if (curPageNum != focusPageNum) {
                            pageCache.clearBlocker(curPageNum);
                        }
                    } else if (pageCache.getPageCacheInfo(curPageNum) != null) {
                        // Clear the pages outside the new cache range
                        pageCache.clearPage(curPageNum);
                    }
                }
                // Set only after the walk, because the walk reads the old range from these same
                // fields.
                pageCache.minPageNum = minCachedPageNum;
                pageCache.maxPageNum = maxCachedPageNum;
                
                int thumbNum = 0;

                // Continues while pages remain or a thumbnail is pending; i advances only after a
                // page step, while a thumbnail step loops back through continue without touching
                // i.
                for (int i = 0; i < pagesToLoad.length || thumbNum > 0; ) {
                    // A newer request abandons the rest of this one, and the outer loop then reads
                    // it.
                    if (render.pageLoadInfo.bNewCommand) {
                        break;
                    }
                    
                    // A pending thumbnail goes ahead of the next page. Thumbnails are skipped in
                    // text-only mode, and when optimizeCache returns false the pass falls through
                    // to the next page.
                    if (thumbNum > 0 && !bTextOnly) {
                        // Work on the focus page runs at normal priority and all other work at
                        // minimum priority.
                        setPriority(thumbNum == render.focusPageNum ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
                        render.bLoadPageCancelled = false;
                        render.loadingPageNum = thumbNum;
                        
                        // Make sure there's enough room for the PageBitmapObjs + their associated graphics objects,
                        // otherwise go on with the pages.
                        if (render.pageCache.optimizeCache(render.focusPageNum, render.pageCacheSize - 200000)) {
                            Vector<RenderObj> objs = render.pageCache.getObjs(thumbNum, false);
                            int pageWidth, pageHeight;
                            // A thumbnail page with no cached objects outside the new cache range
                            // is rendered straight into render.renderOut under its lock, so no
                            // cache entry is added outside the range.
                            if (objs == null && (thumbNum < minCachedPageNum || thumbNum > maxCachedPageNum)) {
                                // Skip the pageCache and just load the objs directly
                                synchronized (render.renderOut) {
                                    render.doc.displayPage(render.renderOut, thumbNum, hUserDPI, vUserDPI, 0, false,
                                            true, false);
                                    objs = render.renderOut.getObjs();
                                    pageWidth = render.renderOut.getPageWidth();
                                    pageHeight = render.renderOut.getPageHeight();
                                }
                            } else {
                                if (objs == null) {
                                    // Load the objs into the page cache
                                    render.loadPage(thumbNum, hUserDPI, vUserDPI, false);
                                    objs = render.pageCache.getObjs(thumbNum, false);
                                }
                                pageWidth = render.pageCache.getPageWidth(thumbNum);
                                pageHeight = render.pageCache.getPageHeight(thumbNum);
                            }
                            
                            if (!render.bLoadPageCancelled) {
                                render.reusedThumbnailBitmapObj.adjustBitmapSize(thumbNum, render.thumbnailBitmapSize,
                                		pageWidth, pageHeight, render.colorMode);
                                render.reusedThumbnailBitmapObj.render(objs);
                                // The bitmap is copied because reusedThumbnailBitmapObj is
                                // rendered again for the next thumbnail.
                                Bitmap userArgThumbnail = render.reusedThumbnailBitmapObj.getPageBitmap().copy(Bitmap.Config.ARGB_8888, false);
                                render.addThumbnailToCache(thumbNum, userArgThumbnail);
                                render.pdfUpdate(19, thumbNum);
                            }
                            
                            // Taking the next thumbnail and continuing keeps thumbnail work
                            // running back to back until getNextThumbnail returns 0 or less, or a
                            // new request arrives.
                            thumbNum = render.getNextThumbnail();
                            continue;
                        }
                    }
                    
                    if (i >= pagesToLoad.length) {
                        break;
                    }
                    
                    pageNum = pagesToLoad[i];
                    setPriority(pageNum == render.focusPageNum ? Thread.NORM_PRIORITY : Thread.MIN_PRIORITY);
                    render.loadingPageNum = pageNum;

                    // If pageNum is an error page, don't bother fetching it.
                    if (render.pageCache.getPageError(pageNum) == false) {
                        
                        render.bLoadPageCancelled = false;
                        // Free space in the page cache, used only to decide whether to load pages
                        // other than the focus page.
                        int cacheSpaceLeft = render.pageCacheSize - render.pageCache.getTotalSize();
    
                        boolean bShouldLoad;
                        // The focus page is always loaded; other pages load freely only while more
                        // than 500000 of cache space is left.
                        if (pageNum == render.focusPageNum) {
                            bShouldLoad = true;
                        } else {
                            if (cacheSpaceLeft > 500000) {
                                bShouldLoad = true; // Load the page
                            } else {
                                // Low on space: load an uncached page only if enough pages already have objs
                                if (render.pageCache.getObjs(pageNum, bTextOnly) == null) {
                                    CpdfRender.PageCache cache = render.pageCache;
                                    int min = cache.minPageNum;
                                    int max = cache.maxPageNum;
                                    int numPagesCached = 0;

                                    for (int curPageIdx = min; curPageIdx <= max; curPageIdx++) {
                                        CpdfRender.PageCacheInfo pageInfo = cache.getPageCacheInfo(curPageIdx);
                                        if (pageInfo != null && pageInfo.objsSize != 0) {
                                            numPagesCached++;
                                        }
                                    }
                                    
                                    // When space is low, a page at list position i loads only if
                                    // at least i+1 pages in the range already hold objects; for i
                                    // = 3 that needs 4 such pages.
                                    if (numPagesCached >= i + 1) {
                                        bShouldLoad = true;
                                    } else {
                                        bShouldLoad = false;
                                    }
                                } else {
                                    bShouldLoad = false;
                                }
                            }
                        }
    
                        // Even when optimizeCache cannot make room, the focus page still loads;
                        // other pages are skipped for this request.
                        if (bShouldLoad) {
                            // Make sure there's enough room for the PageBitmapObjs + its associated graphics objects.
                            if (render.pageCache.optimizeCache(render.focusPageNum, render.pageCacheSize - 200000) == false
                            		&& pageNum != render.focusPageNum) {
                                // Not enough room to load the objs of this page now
                            } else {
                                // Load page objs
                                if (render.pageCache.getObjs(pageNum, bTextOnly) == null) {
                                    // Pages with no objects are loaded in full; the else branch
                                    // reloads only the images, and only when the stored screen
                                    // size differs from the current one.
                                    render.loadPage(pageNum, hUserDPI, vUserDPI, bTextOnly);
                                } else if (render.pageCache.getPageCacheInfo(pageNum).screenWidth != render.loadingScreenWidth
                                		|| render.pageCache.getPageCacheInfo(pageNum).screenHeight != render.loadingScreenHeight) {
                                    // The pageObj with the correct screen resolution is not yet loaded.
                                    render.loadPageImages(pageNum, hUserDPI, hDevDPI, render.loadingScreenWidth, render.loadingScreenHeight);
                                }
                                // Recording the size lets a later request skip the image reload
                                // for this page while the screen size stays the same.
                                render.pageCache.getPageCacheInfo(pageNum).screenWidth = render.loadingScreenWidth;
                                render.pageCache.getPageCacheInfo(pageNum).screenHeight = render.loadingScreenHeight;
    
                                // Code 7 is sent as soon as the objects are in place, ahead of the
                                // block, link and preview steps.
                                render.pdfUpdate(7, pageNum);
    
                                if (!render.bLoadPageCancelled) {
                                    // Load the blockers right away for the focus page
                                    if (pageNum == render.focusPageNum && bBlockPage) {
                                        // Blocks are loaded here only for the focus page and only
                                        // when the request set bBlockPage; link spans are loaded
                                        // for the focus page either way.
                                        if (render.loadPageBlocks(pageNum, bTextOnly) == true) {
                                            render.pdfUpdate(10, pageNum);
                                        }
                                    }
                                    if (pageNum == render.focusPageNum) {
                                        render.loadLinkSpans(pageNum);
                                    }
                                }
                            }
    
                            // load and cache the preview image at the same time if possible
                            if (!render.bLoadPageCancelled && pageNum == render.focusPageNum) {
                                render.pdfUpdate(15, pageNum);
                                // If we're using a bitmap cache, use it for the preview image
                                if (!bTextOnly && render.bitmapCacheEnabled) {
                                    if ((!render.getDrawWithBitmap(pageNum)) && (!render.bitmapCacheEnabled)){
                                        render.reusedPageBitmapObj.adjustBitmapSize(pageNum, 
                                                render.previewBitmapSize, 
                                                render.pageCache.getPageWidth(pageNum), 
                                                render.pageCache.getPageHeight(pageNum),
                                                render.colorMode);
                                        render.reusedPageBitmapObj.render(render.pageCache.getObjs(pageNum, false));
                                        render.reusedPageBitmapObj.finished = true;
                                    }
    
                                    // Encodes the reused page bitmap as a JPEG at quality 80 when
                                    // it was finished for this very page, and only if the cache
                                    // has no preview yet or the stored one was made in another
                                    // color mode.
                                    if (render.reusedPageBitmapObj.finished && pageNum == render.reusedPageBitmapObj.pageNum && render.pageCacheSize > 0) {
                                        EncodedImage previewImage = render.pageCache.getPreviewImage(pageNum);
                                        if ((previewImage == null) || (!previewImage.colorMode.equals(render.colorMode))) {
                                            EncodedImage encodedImage = new EncodedImage(render.reusedPageBitmapObj.getPageBitmap(), Bitmap.CompressFormat.JPEG, 80, 
                                            		render.reusedPageBitmapObj.width, render.reusedPageBitmapObj.height, 1, 1, false);
                                            render.pageCache.setPreviewImage(encodedImage, render.reusedPageBitmapObj.colorMode, pageNum);
                                        }
                                    }
                                }
                            }

                            // Any loaded page, not just the focus page, gets a preview rendered
                            // into reusedPageBitmapObj when the cache has none for the current
                            // color mode; code 16 is sent only for pages other than the focus
                            // page.
                            if (!render.bLoadPageCancelled && !bTextOnly && render.bitmapCacheEnabled && render.pageCacheSize > 0) {
                                EncodedImage previewImage = render.pageCache.getPreviewImage(pageNum);
                                if ((previewImage == null) || (!previewImage.colorMode.equals(render.colorMode))) {
                                    render.reusedPageBitmapObj.adjustBitmapSize(pageNum, render.previewBitmapSize, 
                                    		render.pageCache.getPageWidth(pageNum), render.pageCache.getPageHeight(pageNum), render.colorMode);
                                    render.reusedPageBitmapObj.render(render.pageCache.getObjs(pageNum, false));
                                    EncodedImage encodedImage = new EncodedImage(render.reusedPageBitmapObj.getPageBitmap(), Bitmap.CompressFormat.JPEG, 80, 
                                    		render.reusedPageBitmapObj.width, render.reusedPageBitmapObj.height, 1, 1, false);
                                    render.pageCache.setPreviewImage(encodedImage, render.reusedPageBitmapObj.colorMode, pageNum);
                                    if (pageNum != render.focusPageNum) {
                                        render.pdfUpdate(16, pageNum);
                                    }
                                }
                            }

                            // Check whether the focus page is blank
                            if (!render.bLoadPageCancelled && !bTextOnly && (pageNum == render.focusPageNum)) {
                                render.checkIfPageIsBlank(pageNum);
                            }
                        }
                    } else if (pageNum == render.focusPageNum) {
                        // The focus page has an error; notify the listener
                        render.pdfUpdate(5, 0);
                    }
    
                    // Reset after each page step; thumbnail steps set it to the thumbnail page.
                    render.loadingPageNum = 0;
                    i++;
                    
                    // Start loading thumbnails once the first pages are loaded
                    if (i > 1 || i == pagesToLoad.length) {
                        // Thumbnails start after the first two pages, or after the only page for a
                        // one-page list, and thumbNum is refreshed after every later page.
                        thumbNum = render.getNextThumbnail();
                    }
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                // On failure the current pageNum is marked as an error, so the getPageError check
                // skips it on later requests, and the listener gets code 14 for out-of-memory or 5
                // otherwise; the rest of the request is dropped.
                render.pdfUpdate(14, 0);
                render.pageCache.setPageError(pageNum);
                render.loadingPageNum = 0;
            } catch (Exception exception) {
                render.pdfUpdate(5, 0);
                render.pageCache.setPageError(pageNum);
                render.loadingPageNum = 0;
            } catch (Error error) {
                render.pdfUpdate(5, 0);
                render.pageCache.setPageError(pageNum);
                render.loadingPageNum = 0;
            }
        }
    } catch (Exception e) {
        // Keeps the thread from crashing the app if it gets interrupted while waiting.
    }
    }

}
