/*
 * Runs a worker loop that waits on render.pageRefineInfo for a command, copies the page number,
 * DPIs and screen size under that object's lock, and then reloads the page's images at that size
 * outside the lock. Command 1 ends the loop, and only command 3 does work, which is skipped when
 * the page's objects are not yet in the page cache. Code 9 is sent only when loadPageImages
 * returns true.
 */
package com.tf.thinkdroid.pdf.pdf;

final class PageRefineThread extends Thread{

    final CpdfRender render;

    PageRefineThread(CpdfRender render) {
        this.render = render;
    }

    public final void run() {
        try {
        int     pageNum, command;
        int     hUserDPI, hDevDPI;
        int     screenWidth, screenHeight;
        while (true) {
            synchronized (render.pageRefineInfo) {
                while (!render.pageRefineInfo.bNewCommand) {
                    render.pageRefineInfo.wait();
                }
                render.pageRefineInfo.bNewCommand = false;
                // Command 1 stops the thread
                if (render.pageRefineInfo.command == 1) break;
                // The request is copied while the lock is held, so a request that arrives during
                // the refine cannot change these values mid-work.
                command = render.pageRefineInfo.command;
                pageNum = render.pageRefineInfo.pageNum;
                hUserDPI = render.pageRefineInfo.hUserDPI;
                hDevDPI = render.pageRefineInfo.hDevDPI;
                screenWidth = render.pageRefineInfo.screenWidth;
                screenHeight = render.pageRefineInfo.screenHeight;
            }
            
            try {
                // Set before the check so the current page is visible on render; it is reset to 0
                // only on failure.
                render.refiningPageNum = pageNum;
                // Refine the page images only if the page objs are loaded
                if (command == 3 && render.pageCache.getObjs(render.refiningPageNum, false) != null) {

                    render.bRefinePageCancelled = false;
                
                    if (render.loadPageImages(pageNum, hUserDPI, hDevDPI, screenWidth, screenHeight)) {
                        render.pdfUpdate(9, pageNum);
                    }
                }

            } catch (OutOfMemoryError outOfMemoryError) {
                // Any failure marks the page as an error in the cache and reports to the listener,
                // with code 14 for out-of-memory and 5 for anything else.
                render.pdfUpdate(14, 0);
                render.pageCache.setPageError(pageNum);
                render.refiningPageNum = 0;
            } catch (Exception exception) {
                render.pdfUpdate(5, 0);
                render.pageCache.setPageError(pageNum);
                render.refiningPageNum = 0;
            } catch (Error error) {
                render.pdfUpdate(5, 0);
                render.pageCache.setPageError(pageNum);
                render.refiningPageNum = 0;
            }
        }
    } catch (Exception e) {
        // Keeps the thread from crashing the app if it gets interrupted while waiting.
    }
    }

}
