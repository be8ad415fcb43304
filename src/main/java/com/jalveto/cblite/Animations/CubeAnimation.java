package com.jalveto.cblite.Animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the X or Y axis between two specified angles.
 */
public class CubeAnimation extends Animation {

    public static final int AXIS_X = 1;
    public static final int AXIS_Y = 2;

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenter;
    private final int mAxis;
    private Camera mCamera;

    /**
     * Creates a new 3D rotation. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees.
     *
     * @param fromDegrees The start angle of the 3D rotation
     * @param toDegrees   The end angle of the 3D rotation
     * @param axis        Rotation axis id ({@link #AXIS_X} or {@link #AXIS_Y}).
     * @param center      Offset used to shift the rotation pivot
     */
    public CubeAnimation(float fromDegrees, float toDegrees, int axis, float center) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mAxis = axis;
        mCenter = center;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is only created here, so applyTransformation depends on the framework calling
        // initialize first.
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        // Linear blend of the two angles. From -90 to 0 at interpolatedTime 0.5 gives -45.
        float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

        final float centerDistanceLength = mCenter;
        final int axis = mAxis;
        final Camera camera = mCamera;
        final Matrix matrix = t.getMatrix();

        // Save and restore around each frame stop rotations from piling up across frames. The
        // restore comes right after the matrix is copied out.
        camera.save();

        // An axis value other than AXIS_X or AXIS_Y leaves the matrix as received.
        if (axis == AXIS_X) {
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            // For AXIS_X the pivot shift is horizontal. With center 100, the point x=100 is moved
            // to the origin, rotated, then moved back.
            matrix.preTranslate(-centerDistanceLength, 0); //Move pivot
            matrix.postTranslate(centerDistanceLength, 0); //back
        } else if (axis == AXIS_Y) {
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(0,-centerDistanceLength); //Move pivot
            matrix.postTranslate(0,centerDistanceLength); //back
        }
    }
}
