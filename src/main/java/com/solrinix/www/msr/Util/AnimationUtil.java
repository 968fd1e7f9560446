/*
 * Each method returns a new 300 ms TranslateAnimation that slides a view one own height up or down
 * out of place, or back into place from there.
 */
package com.solrinix.www.msr.Util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Vertical slides measured in the animated view's own height.
 */
public class AnimationUtil {
    private static final long DURATION = 300;

    /**
     * Y values are multiples of the view's own height, -1 meaning up and 1 meaning down; X stays
     * 0.
     */
    private static TranslateAnimation move(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public static TranslateAnimation moveToViewTop() {
        return move(0f, -1f);
    }

    public static TranslateAnimation moveToViewBottom() {
        return move(0f, 1f);
    }

    public static TranslateAnimation moveToViewLocationFromTop() {
        return move(-1f, 0f);
    }

    public static TranslateAnimation moveToViewLocationFromBottom() {
        return move(1f, 0f);
    }
}
