/*
 * Cubic ease-in curve: the output is the input cubed, so 0.5 maps to 0.125.
 */
package kr.co.sysavan.halib;

import android.view.animation.Interpolator;

public final class EaseInCubicInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float input) {
		return input * input * input;
	}
}
