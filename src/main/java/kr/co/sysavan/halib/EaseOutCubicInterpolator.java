/*
 * Cubic ease-out curve, (t-1)^3+1, which starts fast, so 0.5 maps to 1 - 0.125 = 0.875.
 */
package kr.co.sysavan.halib;

import android.view.animation.Interpolator;

public final class EaseOutCubicInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float input) {
		return (input - 1) * (input - 1) * (input - 1) + 1;
	}
}
