/*
 * Groups a list of XYRect rectangles with extra data chosen by the constructor: a link, a string,
 * or a string with lists of baselines and writing modes. The last three constructors fix the type
 * code at 3, 4 and 1 respectively, and leave the other optional fields null.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.pdf.LinkGoTo;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

public final class PageRect {
    
    // primary rectangle data
    public Vector<XYRect> rects;

    // aux rectangle data
    public Vector<Integer> baselines;
    public Vector<Integer> wModes;
    public LinkGoTo link;
    public String str;
    
    public int type;
    
    public PageRect()
    {
        // The no-argument form starts with an empty rectangle list and type 0.
        rects = new Vector<XYRect>();
        type = 0;
    }
    
    public PageRect(Vector<XYRect> rects, int type) 
    {
        // The caller's vector is stored itself rather than copied, so later changes the caller
        // makes to it show up here.
        this.rects = rects;
        this.type = type;
    }
    
    public PageRect(Vector<XYRect> subRect, LinkGoTo link, int type) 
    {
        this.rects = subRect;
        this.link = link;
        this.type = 3;
    }

    public PageRect(Vector<XYRect> subRect, String str, int type) 
    {
        this.rects = subRect;
        this.str = str;
        this.type = 4;
    }

    public PageRect(Vector<XYRect> subRect, Vector<Integer> baselines, Vector<Integer> wModes, String str, int type) 
    {
        this.rects = subRect;
        this.baselines = baselines;
        this.wModes = wModes;
        this.str = str;
        this.type = 1;
    }
}
