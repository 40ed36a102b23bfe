/*
 * Resolves a GoTo link into a page number and a scroll point using the CpdfRender document. The
 * destination comes from the link itself or, failing that, from a named-destination lookup; when
 * neither gives one, isValid is false and the target falls back to page 1.
 */
package com.tf.thinkdroid.pdf.app;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.LinkDest;
import com.tf.thinkdroid.pdf.pdf.LinkGoTo;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.render.XYPoint;

final class LinkTarget
{
    private CpdfRender pdfRender;
    private int pageNum;
    private LinkDest dest;
    XYPoint scroll;

    LinkTarget(LinkGoTo linkGoTo, CpdfRender pdfRender)
    {
        this.pdfRender = pdfRender;
        pageNum = -1;
        dest = linkGoTo.dest;
        if (dest == null)
        {
            String dname = linkGoTo.namedDest;
            if (dname != null)
                dest = pdfRender.findDest(dname);
        }
    }

    final int getPageNum()
    {
        // Resolved once and cached, with -1 meaning not yet resolved; a page reference takes
        // priority over the stored page number.
        if (pageNum == -1)
            if (dest == null)
                pageNum = 1;
            else
            if (dest.pageRef != null)
            {
                PDFRef pageRef = dest.pageRef;
                pageNum = pdfRender.findPage(pageRef);
            }
            else    
                pageNum = dest.pageNum;
        return pageNum;
    }

    final XYPoint getScrollPoint()
    {
        int scrollX = 0;
        int scrollY = 0;
        if (dest == null)
        {
            try
            {
                scrollY = pdfRender.getPageHeight(getPageNum());
            }
            catch (Exception doNothing) { }
        } else
        {
            // Multiplied by 100, e.g. left 1.5 gives 150; a zero top without changeTop uses the
            // page height, and a failed height lookup leaves 0.
            scrollX = (int)(100F * dest.left);
            scrollY = (int)(100F * dest.top);
            if (scrollY == 0 && !dest.changeTop)
                try
                {
                    scrollY = pdfRender.getPageHeight(getPageNum());
                }
                catch (Exception doNothing) { }
        }
        return new XYPoint(scrollX, scrollY);
    }

    final boolean isValid()
    {
        return dest != null;
    }
}
