package com.tf.show.doc;

import java.util.ArrayList;

/**
 * Ordered list of the slides of one kind (masters, layouts or slides) of a {@link ShowDoc}.
 */
final class SlideList<T extends Slide> {

    final ArrayList<T> slideList = new ArrayList<T>();

    /**
     * Returns the slide at the index, or null when the index is outside the list.
     */
    final T getSlide(int index) {
        return (index >= 0 && index < slideList.size()) ? slideList.get(index) : null;
    }

    /**
     * Returns the index of the slide, or -1 when it is not in the list.
     */
    final int getSlide(Slide slide) {
        return slideList.indexOf(slide);
    }

    /**
     * Returns the first slide with the given slide ID, or null.
     */
    final T getSlideByID(int slideId) {
        for (T slide : slideList) {
            if (slide.getSlideId() == slideId) {
                return slide;
            }
        }
        return null;
    }

    final void addSlide(T slide) {
        // The ID is settled before the slide joins the list.
        assignSlideId(slide);
        slideList.add(slide);
    }

    /**
     * Gives the slide a new ID, one more than the highest ID in the list, when its ID is 0 or -1
     * (not assigned yet, as for a layout made from the defaults or a duplicated slide) or is
     * already used by another slide of the list.
     */
    private void assignSlideId(T slide) {
        int id = slide.getSlideId();
        boolean used = false;
        for (T other : slideList) {
            // The identity check lets a slide already in the list keep its own ID.
            if (other != slide && other.getSlideId() == id) {
                used = true;
                break;
            }
        }
        if (id != 0 && id != -1 && !used) {
            return;
        }
        // Starting from 0, the first slide of an empty list gets ID 1. With IDs 3 and 7, the next
        // is 8; gaps are not reused.
        int max = 0;
        for (T other : slideList) {
            max = Math.max(max, other.getSlideId());
        }
        slide.setSlideId(max + 1);
    }

    /**
     * Inserts the slide before the given index; an index past the end appends it.
     */
    final void insertSlide(T slide, int before) {
        assignSlideId(slide);
        // A negative index also appends.
        if (before < 0 || before >= slideList.size()) {
            slideList.add(slide);
        } else {
            slideList.add(before, slide);
        }
    }

    final void removeSlide(T slide) {
        slideList.remove(slide);
    }

    /**
     * Moves the slide in front of the slide now at the given index. The index counts the list
     * before the slide is taken out, so moving a slide from 1 to 3 passes 4.
     */
    final void moveSlide(T slide, int before) {
        int current = slideList.indexOf(slide);
        if (current < 0) {
            return;
        }
        // An out-of-range index is clamped, so a large one moves the slide to the end.
        int target = Math.max(0, Math.min(before, slideList.size()));
        slideList.add(target, slide);
        // After the insert, the old entry sits one further on when it was at or past the target.
        // Moving B in [A,B,C,D,E] before 4 gives [A,B,C,D,B,E], then [A,C,D,B,E].
        slideList.remove(current >= target ? current + 1 : current);
    }

    /**
     * Disposes every slide and empties the list.
     */
    final void dispose() {
        for (T slide : slideList) {
            // Each slide releases its drawing IDs before the list is emptied.
            slide.dispose();
        }
        slideList.clear();
    }
}
