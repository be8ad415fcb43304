/*
 * Builds the two halves of a cube-flip transition as Android animation sets, one for the view
 * leaving and one for the view arriving. The outgoing set rotates the view from 0 to 90 degrees on
 * CubeAnimation's X axis while narrowing it and sliding it down. The incoming set rotates from -90
 * to 0 while narrowing from 110% width and rising from below. Callers reach the methods through
 * one lazily created shared instance, and each call returns a fresh set.
 */
package com.jalveto.cblite.Animations;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class    AnimationProvider {

    // instance create here
    private static AnimationProvider instance;

    public boolean isInit;

    // method create a public static AnimationProvider instance
    public static AnimationProvider getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (instance == null) {
            instance = new AnimationProvider();
        }
        return instance;
    }


    public  Animation getCubeOutAnimation(float centreEdge , long duration){
        final ScaleAnimation scale_down_out;
        final TranslateAnimation translate_out;
        // centreEdge is handed to CubeAnimation, which shifts the rotation pivot by that offset
        // before rotating and shifts it back afterwards.
        final CubeAnimation rotate_out = new CubeAnimation(0, 90, CubeAnimation.AXIS_X,centreEdge);
        // Only the X scale changes, from 100% to 90%. The pivot is the view's own centre, so both
        // sides shrink evenly.
        scale_down_out = new ScaleAnimation(1.0f,.90f, 1.0f, 1.0f,Animation.RELATIVE_TO_SELF, .5f,  Animation.RELATIVE_TO_SELF,  .5f);
        // Moves the view down by 5.5% of its own height. The X deltas are zero.
        translate_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.055f);

        rotate_out.setDuration(duration);
        scale_down_out.setDuration(duration);
        // The slide covers only the second half. For example, with a duration of 600 ms it starts
        // at 300 ms and lasts 300 ms.
        translate_out.setDuration(duration / 2);
        translate_out.setStartOffset(duration / 2);

        // Passing true makes the set's interpolator apply to every child, so all three share the
        // accelerate-decelerate curve.
        AnimationSet cube_out = new AnimationSet(true);
        cube_out.setInterpolator(new AccelerateDecelerateInterpolator());
        cube_out.addAnimation(rotate_out);
        cube_out.addAnimation(scale_down_out);
        cube_out.addAnimation(translate_out);
        // fillAfter keeps the final rotated state, so the view does not snap back when the
        // animation ends.
        cube_out.setFillAfter(true);

        return cube_out;
    }

    public  Animation getCubeInAnimation(float centre,long duration){

        final CubeAnimation rotate_in;
        final ScaleAnimation scale_down_in;
        final TranslateAnimation translate_in;

        rotate_in = new CubeAnimation(-90, 0, CubeAnimation.AXIS_X,centre);
        scale_down_in = new ScaleAnimation(1.10f, 1.00f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,  Animation.RELATIVE_TO_SELF,  .5f);
        // Starts 120% of the view's height below its place and slides up to 0 over the full
        // duration, unlike the half-length slide in the outgoing set.
        translate_in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.2f, Animation.RELATIVE_TO_SELF, 0);

        rotate_in.setDuration(duration);
        translate_in.setDuration(duration);
        scale_down_in.setDuration(duration);

        AnimationSet cube_in = new AnimationSet(true);
        cube_in.setInterpolator(new AccelerateDecelerateInterpolator());
        cube_in.addAnimation(rotate_in);
        cube_in.addAnimation(scale_down_in);
        cube_in.addAnimation(translate_in);
        cube_in.setFillAfter(true);

        return cube_in;
    }
}
