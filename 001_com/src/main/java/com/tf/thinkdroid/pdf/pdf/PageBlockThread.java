/*
 * Runs a worker loop that waits on render.pageBlockInfo for a command, copies the command, page
 * number and text-only flag under that object's lock, and then loads the page's blocks outside the
 * lock. Command 1 ends the loop. Only command 3 does any work, and it is skipped when the page
 * cache does not yet hold the page's objects.
 */
package com.tf.thinkdroid.pdf.pdf;

final class PageBlockThread extends Thread{

    final CpdfRender render;

    PageBlockThread(CpdfRender render) {
        this.render = render;
    }

    public final void run() {
        try {
        int     pageNum, command;
        boolean bTextOnly;
        while (true) {
            synchronized (render.pageBlockInfo) {
                while (!render.pageBlockInfo.bNewCommand) {
                    render.pageBlockInfo.wait();
                }
                render.pageBlockInfo.bNewCommand = false;
                // Command 1 stops the thread
                if (render.pageBlockInfo.command == 1) break;
                // The request is copied into locals while the lock is held, so a request that
                // arrives during the load cannot change these values mid-work.
                command = render.pageBlockInfo.command;
                pageNum = render.pageBlockInfo.pageNum;
                bTextOnly = render.pageBlockInfo.bTextOnly;
            }
            
            try {
                // Set before the check so the current page is visible on render; the error
                // handlers reset it to 0.
                render.blockingPageNum = pageNum;
                // Load the page blocks only if the page objs are loaded
                if (command == 3 && render.pageCache.getObjs(render.blockingPageNum, bTextOnly) != null) {

                    // Cleared before each load and read again afterwards, so a cancelled load
                    // skips the blank-page check.
                    render.bBlockPageCancelled = false;
                
                    if (render.loadPageBlocks(pageNum, bTextOnly) == true) {
                        render.pdfUpdate(10, pageNum);
                    }
                    // Only check if the page is blank after loading the blocks
                    if (!render.bBlockPageCancelled && !bTextOnly && pageNum == render.focusPageNum) {
                        render.checkIfPageIsBlank(pageNum);
                    }
                }

            } catch (OutOfMemoryError outOfMemoryError) {
                // Any failure marks the page as an error in the cache and reports to the listener,
                // with code 14 for out-of-memory and 5 for anything else.
                render.pdfUpdate(14, 0);
                render.pageCache.setPageError(pageNum);
                render.blockingPageNum = 0;
            } catch (Exception exception) {
                render.pdfUpdate(5, 0);
                render.pageCache.setPageError(pageNum);
                render.blockingPageNum = 0;
            } catch (Error error) {
                render.pdfUpdate(5, 0);
                render.pageCache.setPageError(pageNum);
                render.blockingPageNum = 0;
            }
        }
    } catch (Exception e) {
        // Keeps the thread from crashing the app if it gets interrupted while waiting.
    }
    }

}
