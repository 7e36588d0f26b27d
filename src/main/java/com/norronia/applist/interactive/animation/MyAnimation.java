package com.norronia.applist.interactive.animation;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves the view once around a circle of radius r centred on its own centre, starting at 90
 * degrees.
 */
public class MyAnimation extends Animation {
	private View	view;
	private float	lastX;
	private float	lastY;
	private float	radius;
	private float	centerX;
	private float	centerY;

	public MyAnimation(int r, View v) {
		this.radius = r;
		this.view = v;
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		// Skipping time zero keeps lastX/lastY at the centre until the first real frame.
		if (interpolatedTime == 0) {

			return;
		}

		// spin the view around a circle
		float partialAngle = interpolatedTime * 360;
		// Starting at 90 degrees puts the first point radius pixels below the centre, since screen
		// y grows downward.
		float angle = (90 + partialAngle) % 360;
		float radians = (float) Math.toRadians(angle);
		float x = (float) (centerX + radius * Math.cos(radians));
		float y = (float) (centerY + radius * Math.sin(radians));
		// find the delta from last time
		float dx = lastX - x;
		float dy = lastY - y;
		// remember the position for next delta
		lastX = x;
		lastY = y;
		// translate the view now, instead of translating the canvas
		Matrix matrix = transformation.getMatrix();
		// Each frame's translation is just the step since the previous frame, not the offset from
		// the centre.
		matrix.setTranslate(dx, dy);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		// Integer division, so a width of 101 gives 50. Adding getLeft/getTop puts the centre in
		// parent coordinates.
		centerX = width / 2 + view.getLeft();
		centerY = height / 2 + view.getTop();
		lastX = centerX;
		lastY = centerY;
	}
}
