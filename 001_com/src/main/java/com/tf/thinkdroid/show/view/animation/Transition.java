package com.tf.thinkdroid.show.view.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tf.thinkdroid.show.R;

/**
 * A {@link Transition} specifies how to render current slide to next slide.
 */
public final class Transition {
    public final Animation nextVisible;
    public final Animation nextGone;
    public final Animation prevVisible;
    public final Animation prevGone;

    /**
     * Creates a new instance with the specified {@link Animation}s.
     * 
     * @param animations The {@link Animation}s .
     */
    private Transition(Animation[] animations) {
        // The array order is fixed: next-visible, next-gone, prev-visible, prev-gone; create fills
        // it in that order.
        nextVisible = animations[0];
        nextGone = animations[1];
        prevVisible = animations[2];
        prevGone = animations[3];
    }

    /**
     * Creates a new {@link Transition} of specified type.
     * 
     * @param context The {@link Context}.
     * @param type The transition type: 1 for slide, 2 for cube.
     * @return The newly created Transition instance.
     */
    public static Transition create(Context context, int type, int w, int h) {
        Animation[] animations = new Animation[4];
        // Any type other than 1 or 2 leaves all four animations null, and the Transition then
        // holds only nulls.
        switch (type) {
            case 1:
                animations[0] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_right);
                animations[1] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_left);
                animations[2] = AnimationUtils.loadAnimation(context, R.anim.show_slide_in_left);
                animations[3] = AnimationUtils.loadAnimation(context, R.anim.show_slide_out_right);
                break;
            case 2:
                // Cube faces use the slide size, so a transition built for one width and height
                // does not fit a slide of another size.
                animations[0] = createCubeAnimation(true, true, w, h);
                animations[1] = createCubeAnimation(true, false, w, h);
                animations[2] = createCubeAnimation(false, true, w, h);
                animations[3] = createCubeAnimation(false, false, w, h);
        }
        return new Transition(animations);
    }

    /**
     * Creates a new {@link Rotate3dAnimation} animation as cube face.
     * 
     * @param next If true, the new face shows next slide. Otherwise it shows previous slide.
     * @param in If true, the new face rotates in. Otherwise it rotates out.
     * @return The newly created animation instance.
     */
    private static Animation createCubeAnimation(boolean next, boolean in, float sw, float sh) {

        boolean invert = false;

        float startDegree = 0;
        float endDegree = 0;

        float centerX = 0;
        float centerY = sh / 2;
        // Every face turns through 130 degrees: the next slide enters from 130 to 0 and the
        // current one leaves from 0 to -130; going back mirrors this with -130 to 0 and 0 to 130.
        if (next) {
            if (in) {
                invert = false;
                startDegree = 130f;
                // The pivot sits on the edge shared with the outgoing face, which is x = sw for an
                // incoming next slide and x = 0 for an outgoing one, so the two faces turn about
                // the same edge.
                centerX = sw;
            } else {
                invert = true;
                startDegree = 0;
            }
            endDegree = startDegree - 130;
        } else {
            if (in) {
                invert = false;
                startDegree = -130f;
            } else {
                invert = true;
                startDegree = 0;
                centerX = sw;
            }
            endDegree = startDegree + 130;
        }

        Rotate3dAnimation anim = new Rotate3dAnimation(startDegree, endDegree, centerX, centerY, sw, invert);

        // All four cube faces run for 500 ms, so entering and leaving faces stay in step.
        anim.setDuration(500);

        return anim;
    }
}
