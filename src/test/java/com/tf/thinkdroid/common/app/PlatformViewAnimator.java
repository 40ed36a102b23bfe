package com.tf.thinkdroid.common.app;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own ViewAnimator run. Robolectric's shadow of it keeps a page index of its
 * own, which removing pages does not bring back into range as the platform does, so a menu that
 * goes back to its first page on closing would show no page.
 */
@Implements(ViewAnimator.class)
public final class PlatformViewAnimator extends ShadowViewGroup {
}
