package com.tf.thinkdroid.calc.view.data;

/**
 * The rows or columns shown on a pane, reused from one layout to the next: the first count
 * entries of infos are valid, and offset is the pixels scrolled into the first one.
 */
public abstract class ViewInfos {

    public ViewInfo[] infos = new ViewInfo[0];

    public int count;

    public int offset;

    protected abstract ViewInfo createInfo();

    /** Returns the entry at i, made (and the array grown) when it does not exist yet. */
    public final ViewInfo initInfo(int i) {
        if (i >= infos.length) {
            ViewInfo[] grown = new ViewInfo[Math.max(i + 1, infos.length * 2)];
            System.arraycopy(infos, 0, grown, 0, infos.length);
            infos = grown;
        }
        if (infos[i] == null) {
            infos[i] = createInfo();
        }
        return infos[i];
    }

    /** Returns the last valid entry, or the first one when none is valid. */
    public final ViewInfo getLastInfo() {
        return initInfo(count > 0 ? count - 1 : 0);
    }
}
