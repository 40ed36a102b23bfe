/*
 * Maps a slide transition to the type code and option code of a slide info atom. The effect's
 * element name selects the type code. For effects with a direction, orientation, black pass or
 * spoke count, that property selects the option code through fixed tables. Speed, advance on
 * click, advance after time and the hidden flag then fill the remaining fields, each with a
 * default for null.
 */
package com.tf.show.filter.binary.ex;

import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTCornerDirectionTransition;
import com.tf.show.doc.anim.CTEightDirectionTransition;
import com.tf.show.doc.anim.CTInOutTransition;
import com.tf.show.doc.anim.CTOptionalBlackTransition;
import com.tf.show.doc.anim.CTOrientationTransition;
import com.tf.show.doc.anim.CTSideDirectionTransition;
import com.tf.show.doc.anim.CTSplitTransition;
import com.tf.show.doc.anim.CTWheelTransition;
import com.tf.show.doc.anim.DocElement;
import com.tf.show.doc.anim.STDirection;
import com.tf.show.doc.anim.STTransitionCornerDirectionType;
import com.tf.show.doc.anim.STTransitionEightDirectionType;
import com.tf.show.doc.anim.STTransitionInOutDirectionType;
import com.tf.show.doc.anim.STTransitionSideDirectionType;
import com.tf.show.doc.anim.STTransitionSpeed;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;

/**
 * Creates slide info atoms from slide transitions.
 */
public abstract class TransitionRecordCreator {

    /**
     * The private constructor means no instance is ever made; the class is used only through its
     * static method.
     */
    private TransitionRecordCreator() {};
    
    /**
     * Creates the slide info atom for a slide transition.
     * 
     * @param slideTransition the transition, may be null
     * @param show false to mark the slide as hidden
     * @return the slide info atom
     */
    public static SSlideInfoAtom create(SlideTransition slideTransition, boolean show) {
        SSlideInfoAtom slideTimeEtc = new SSlideInfoAtom();
        // With a null transition, only the hidden flag is set on the new atom; every other field
        // keeps the atom's default.
        if (slideTransition != null) {
            DocElement trans = slideTransition.getEffectElement();
            // Slot 0 holds the transition type code and slot 1 the direction or option code. Both
            // start at 0, so an unrecognized element name gives type 0 with option 0.
            int[] tranPair = new int[2];
            if (trans == null) {
                // A transition with no effect element gets type 0 with option 2.
                tranPair[0] = 0;
                tranPair[1] = 2;
            } else {
                String transName = trans.getName();
                // Names are compared case-sensitively. Each branch casts the element to the class
                // that carries its property, so the element must be of that class for its name.
                if ("blinds".equals(transName)) {
                    tranPair[0] = 2;
                    STDirection dir = ((CTOrientationTransition) trans).getDirection();
                    // For blinds, vertical gives 0 and anything else, including null, gives 1.
                    // Checker, comb and randomBar use the reverse mapping.
                    tranPair[1] = STDirection.VERTICAL.equals(dir) ? 0 : 1;
                } else if ("checker".equals(transName)) {
                    tranPair[0] = 3;
                    STDirection dir = ((CTOrientationTransition) trans).getDirection();
                    tranPair[1] = STDirection.VERTICAL.equals(dir) ? 1 : 0;
                } else if ("circle".equals(transName)) {
                    // Circle, dissolve, diamond, newsflash, plus and wedge read no property and
                    // keep option 0.
                    tranPair[0] = 27;
                } else if ("dissolve".equals(transName)) {
                    tranPair[0] = 5;
                } else if ("comb".equals(transName)) {
                    tranPair[0] = 21;
                    STDirection dir = ((CTOrientationTransition) trans).getDirection();
                    tranPair[1] = STDirection.VERTICAL.equals(dir) ? 1 : 0;
                } else if ("cover".equals(transName)) {
                    tranPair[0] = 4;
                    STTransitionEightDirectionType dir = ((CTEightDirectionTransition) trans).getDirection();
                    if (dir != null) {
                        // Eight-direction table shared with pull: UP 1, RIGHT 2, DOWN 3, LEFT_UP
                        // 4, RIGHT_UP 5, LEFT_DOWN 6, RIGHT_DOWN 7. Any other value gives 0.
                        switch (dir) {
                            case DOWN:
                                tranPair[1] = 3;
                                break;
                            case RIGHT:
                                tranPair[1] = 2;
                                break;
                            case UP:
                                tranPair[1] = 1;
                                break;
                            case LEFT_DOWN:
                                tranPair[1] = 6;
                                break;
                            case LEFT_UP:
                                tranPair[1] = 4;
                                break;
                            case RIGHT_DOWN:
                                tranPair[1] = 7;
                                break;
                            case RIGHT_UP:
                                tranPair[1] = 5;
                                break;
                            default:
                                tranPair[1] = 0;
                        }
                    } else {
                        tranPair[1] = 0;
                    }
                } else if ("cut".equals(transName)) {
                    tranPair[0] = 0;
                    Boolean throughBlack = ((CTOptionalBlackTransition) trans).getThroughBlack();
                    // A null throughBlack counts as false, so only an explicit true gives option
                    // 1.
                    tranPair[1] = throughBlack != null && throughBlack ? 1 : 0;
                } else if ("diamond".equals(transName)) {
                    tranPair[0] = 17;
                } else if ("fade".equals(transName)) {
                    Boolean throughBlack = ((CTOptionalBlackTransition) trans).getThroughBlack();
                    // For fade, the black pass picks the type code itself, 6 or 23, and the option
                    // stays 0.
                    tranPair[0] = throughBlack != null && throughBlack ? 6 : 23;
                } else if ("newsflash".equals(transName)) {
                    tranPair[0] = 22;
                } else if ("plus".equals(transName)) {
                    tranPair[0] = 18;
                } else if ("pull".equals(transName)) {
                    tranPair[0] = 7;
                    // Uses the same direction table as cover, with null giving 0.
                    STTransitionEightDirectionType dir = ((CTEightDirectionTransition) trans).getDirection();
                    if (dir != null) {
                        switch (dir) {
                            case DOWN:
                                tranPair[1] = 3;
                                break;
                            case RIGHT:
                                tranPair[1] = 2;
                                break;
                            case UP:
                                tranPair[1] = 1;
                                break;
                            case LEFT_DOWN:
                                tranPair[1] = 6;
                                break;
                            case LEFT_UP:
                                tranPair[1] = 4;
                                break;
                            case RIGHT_DOWN:
                                tranPair[1] = 7;
                                break;
                            case RIGHT_UP:
                                tranPair[1] = 5;
                                break;
                            default:
                                tranPair[1] = 0;
                        }
                    } else {
                        tranPair[1] = 0;
                    }
                } else if ("push".equals(transName)) {
                    tranPair[0] = 20;
                    STTransitionSideDirectionType dir = ((CTSideDirectionTransition) trans).getDirection();
                    if (dir != null) {
                        // Side-direction table shared with wipe: UP 1, RIGHT 2, DOWN 3. Any other
                        // value, or null, gives 0.
                        switch (dir) {
                            case DOWN:
                                tranPair[1] = 3;
                                break;
                            case RIGHT:
                                tranPair[1] = 2;
                                break;
                            case UP:
                                tranPair[1] = 1;
                                break;
                            default:
                                tranPair[1] = 0;
                        }
                    } else {
                        tranPair[1] = 0;
                    }
                } else if ("random".equals(transName)) {
                    tranPair[0] = 1;
                    tranPair[1] = 0;
                } else if ("randomBar".equals(transName)) {
                    tranPair[0] = 8;
                    STDirection dir = ((CTOrientationTransition) trans).getDirection();
                    tranPair[1] = STDirection.VERTICAL.equals(dir) ? 1 : 0;
                } else if ("split".equals(transName)) {
                    tranPair[0] = 13;
                    STDirection splitOrientation = ((CTSplitTransition) trans).getOrientation();
                    STTransitionInOutDirectionType dir = ((CTSplitTransition) trans).getDirection();
                    // There are four combinations. Vertical with IN gives 3, vertical otherwise
                    // gives 2, other orientations with IN give 1, and the rest give 0. A null
                    // orientation counts as not vertical and a null direction as not IN.
                    if (STDirection.VERTICAL.equals(splitOrientation)) {
                        if (STTransitionInOutDirectionType.IN.equals(dir)) {
                            tranPair[1] = 3;
                        } else {
                            tranPair[1] = 2;
                        }
                    } else {
                        if (STTransitionInOutDirectionType.IN.equals(dir)) {
                            tranPair[1] = 1;
                        } else {
                            tranPair[1] = 0;
                        }
                    }
                } else if ("strips".equals(transName)) {
                    tranPair[0] = 9;
                    STTransitionCornerDirectionType dir = ((CTCornerDirectionTransition) trans).getDirection();
                    if (dir != null) {
                        // Corner table: RIGHT_UP 5, LEFT_DOWN 6, RIGHT_DOWN 7. Any other value, or
                        // null, gives 4.
                        switch (dir) {
                            case LEFT_DOWN:
                                tranPair[1] = 6;
                                break;
                            case RIGHT_DOWN:
                                tranPair[1] = 7;
                                break;
                            case RIGHT_UP:
                                tranPair[1] = 5;
                                break;
                            default:
                                tranPair[1] = 4;
                        }
                    } else {
                        tranPair[1] = 4;
                    }
                } else if ("wedge".equals(transName)) {
                    tranPair[0] = 19;
                } else if ("wheel".equals(transName)) {
                    tranPair[0] = 26;
                    Long spokes = ((CTWheelTransition) trans).getSpokes();
                    if (spokes != null) {
                        // Spoke counts 1, 2, 3 and 8 are kept as they are. Any other count and
                        // null give 4; for example, 6 spokes gives 4.
                        switch (spokes.intValue()) {
                            case 1:
                                tranPair[1] = 1;
                                break;
                            case 2:
                                tranPair[1] = 2;
                                break;
                            case 3:
                                tranPair[1] = 3;
                                break;
                            case 8:
                                tranPair[1] = 8;
                                break;
                            default:
                                tranPair[1] = 4;
                        }
                    } else {
                        tranPair[1] = 4;
                    }
                } else if ("wipe".equals(transName)) {
                    tranPair[0] = 10;
                    // Uses the same side table as push, with null giving 0.
                    STTransitionSideDirectionType dir = ((CTSideDirectionTransition) trans).getDirection();
                    if (dir != null) {
                        switch (dir) {
                            case DOWN:
                                tranPair[1] = 3;
                                break;
                            case RIGHT:
                                tranPair[1] = 2;
                                break;
                            case UP:
                                tranPair[1] = 1;
                                break;
                            default:
                                tranPair[1] = 0;
                        }
                    } else {
                        tranPair[1] = 0;
                    }
                } else if ("zoom".equals(transName)) {
                    tranPair[0] = 11;
                    STTransitionInOutDirectionType dir = ((CTInOutTransition) trans).getDirection();
                    // Only IN gives 1; OUT and null give 0.
                    tranPair[1] = STTransitionInOutDirectionType.IN.equals(dir) ? 1 : 0;
                }
            }
            // The pair is applied once, after the chain, so every branch (and the unrecognized
            // case) reaches it.
            slideTimeEtc.setAnimationType(tranPair[0], tranPair[1]);

            STTransitionSpeed spd = slideTransition.getSpeed();
            int effectSpeed = 2;
            if (spd != null) {
                // SLOW maps to 0 and MEDIUM to 1. Any other speed, and a null speed, give 2.
                switch (spd) {
                    case SLOW:
                        effectSpeed = 0;
                        break;
                    case MEDIUM:
                        effectSpeed = 1;
                        break;
                    default:
                        effectSpeed = 2;
                }
            }
            slideTimeEtc.setEffectSpeed(effectSpeed);

            Boolean advanceOnClick = slideTransition.getAdvanceOnClick();
            // Only an explicit false turns click advance off; null leaves it on.
            slideTimeEtc.setMouseClick(Boolean.FALSE.equals(advanceOnClick) ? 0 : 1);

            Long adCondition = slideTransition.getAdvanceAfterTime();
            if (adCondition != null) {
                // An advance time sets the time mode to 4 and copies the time in. The long is
                // narrowed to int, so values outside the int range wrap. Without a time, both
                // fields are set to 0.
                slideTimeEtc.setTime(4);
                slideTimeEtc.setSlideTime((int) (long) adCondition);
            } else {
                slideTimeEtc.setTime(0);
                slideTimeEtc.setSlideTime(0);
            }
        }
        // Applied whether or not a transition was given.
        slideTimeEtc.setHideSlide(!show);
        return slideTimeEtc;
    }

}
