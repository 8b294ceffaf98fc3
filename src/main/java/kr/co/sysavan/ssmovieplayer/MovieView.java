/*
 * Lays out a video surface with an image view stacked above it, giving both the same rectangle.
 * The rectangle is computed from the video size, the view size and a packed view mode. The mode's
 * low byte picks a scaling rule, bits 8-11 pick horizontal alignment and bits 12-15 pick vertical
 * alignment, so callers combine one constant of each kind with bitwise OR. setVideoSize and
 * setViewMode only store values and request layout; onLayout recomputes the rectangle.
 */
package kr.co.sysavan.ssmovieplayer;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class MovieView extends ViewGroup {

	static final String TAG = "SSMoviePlayerVideoView";

	/**
	 * Marks a rectangle set directly by setDisplayRect; computeDisplayRect leaves it untouched
	 * while this mode is active.
	 */
	public static final int MODE_CUSTOM = 0xffff;

	public static final int SCALE_NONE = 0;
	public static final int SCALE_ORIGINAL = 1;
	public static final int SCALE_FIT_WIDTH = 2;
	public static final int SCALE_FIT_HEIGHT = 3;
	public static final int SCALE_FIT_INSIDE = 4;
	public static final int SCALE_CENTER_CROP = 5;

	/**
	 * Centre is 0 on both axes, so ALIGN_DEFAULT, or any mode with no alignment bits, centres the
	 * picture both ways.
	 */
	public static final int ALIGN_H_CENTER = 0x0 << 8;
	public static final int ALIGN_V_CENTER = 0x0 << 12;
	public static final int ALIGN_LEFT = 0x1 << 8;
	public static final int ALIGN_RIGHT = 0x2 << 8;
	public static final int ALIGN_DEFAULT = 0x0;
	public static final int ALIGN_TOP = 0x1 << 12;
	public static final int ALIGN_BOTTOM = 0x2 << 12;

	SurfaceHolder surfaceHolder;
	SurfaceView surfaceView;
	ImageView imageView;

	/**
	 * viewMode 0 means SCALE_NONE, centred, so the picture fills the view. The video size starts
	 * at 1x1 so the scale divisions have a nonzero divisor before a real size arrives; a later
	 * zero size makes the float division give Infinity or NaN.
	 */
	Rect displayRect = new Rect();
	int viewMode = 0;
	int videoWidth = 1;
	int videoHeight = 1;

	// Constructors
	public MovieView(Context context) {
		// Child order matters: onLayout treats child 0 as the surface and child 1 as the image, so
		// the image draws on top. FIT_XY stretches the picture to the shared rectangle.
		super(context);
		surfaceView = new SurfaceView(context);
		addView(surfaceView);

		imageView = new ImageView(context);
		addView(imageView);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * Switches to MODE_CUSTOM, so later layouts keep this rectangle until setViewMode sets another
	 * mode.
	 */
	private void setDisplayRect(int left, int top, int width, int height) {
		viewMode = MODE_CUSTOM;
		displayRect.set(left, top, left + width, top + height);
		this.requestLayout();
	}

	/**
	 * Writes the result into displayRect instead of returning it; scaled sizes are truncated to
	 * int.
	 */
	private void computeDisplayRect(int dstWidth, int dstHeight) {
		if (viewMode == MODE_CUSTOM) {
			return;
		}
		// Example: a 640x360 video in a 1280x1000 view with SCALE_FIT_INSIDE and ALIGN_BOTTOM.
		// Scale is min(2.0, 2.78) = 2.0, giving 1280x720, then left 0 and top 280.
		int scaleMode = (viewMode & 0xff);
		// An unknown scale type logs an error and keeps a 0x0 size, so both children get an empty
		// rectangle at the aligned spot.
		int newWidth = 0, newHeight = 0;

		if (scaleMode == SCALE_ORIGINAL) {
			newWidth = videoWidth;
			newHeight = videoHeight;

		} else if (scaleMode == SCALE_FIT_INSIDE) {
			float scale = Math.min((float) dstWidth / (float) videoWidth, (float) dstHeight / (float) videoHeight);
			newWidth = (int) ((float) videoWidth * scale);
			newHeight = (int) ((float) videoHeight * scale);

		} else if (scaleMode == SCALE_CENTER_CROP) {
			// The larger ratio makes the video cover the view and overflow on one axis. For
			// example, a 400x300 video in an 800x400 view scales by max(2.0, 1.33) = 2.0 to
			// 800x600, and ALIGN_BOTTOM gives top = 400 - 600 = -200.
			float scale = Math.max((float) dstWidth / (float) videoWidth, (float) dstHeight / (float) videoHeight);
			newWidth = (int) ((float) videoWidth * scale);
			newHeight = (int) ((float) videoHeight * scale);

		} else if (scaleMode == SCALE_NONE) {
			// Fills the view exactly and ignores the video's aspect ratio.
			newWidth = dstWidth;
			newHeight = dstHeight;

		} else if (scaleMode == SCALE_FIT_WIDTH) {
			// The width matches the view, and the height follows the aspect ratio, so it may
			// overflow or fall short.
			float scale = (float) dstWidth / (float) videoWidth;
			newWidth = (int) ((float) videoWidth * scale);
			newHeight = (int) ((float) videoHeight * scale);

		} else if (scaleMode == SCALE_FIT_HEIGHT) {
			float scale = (float) dstHeight / (float) videoHeight;
			newWidth = (int) ((float) videoWidth * scale);
			newHeight = (int) ((float) videoHeight * scale);

		} else {
			Log.e(TAG, String.format("Invalid ScaleType %d", scaleMode));
		}

		int left = 0;
		int top = 0;
		// A negative offset appears when the scaled picture is larger than the view on that axis.
		// A value such as 0x300 matches no branch and leaves the offset at 0.
		int alignMode = (viewMode & 0xf00);
		if (alignMode == ALIGN_LEFT) {
			left = 0;
		} else if (alignMode == ALIGN_RIGHT) {
			left = dstWidth - newWidth;
		} else if (alignMode == ALIGN_H_CENTER) {
			left = (dstWidth - newWidth) / 2;
		}
		alignMode = (viewMode & 0xf000);
		if (alignMode == ALIGN_TOP) {
			top = 0;
		} else if (alignMode == ALIGN_BOTTOM) {
			top = dstHeight - newHeight;
		} else if (alignMode == ALIGN_V_CENTER) {
			top = (dstHeight - newHeight) / 2;
		}

		this.displayRect.set(left, top, left + newWidth, top + newHeight);
	}

	/**
	 * Only stores the size; the rectangle changes on the layout pass this requests.
	 */
	public final void setVideoSize(int width, int height) {
		this.videoWidth = width;
		this.videoHeight = height;
		this.requestLayout();
	}

	public final ImageView getImageView() {
		return imageView;
	}

	public final SurfaceView getSurfaceView() {
		return surfaceView;
	}

	/**
	 * Lays out only when both children exist; the rectangle may reach past the view's edges.
	 */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() > 1) {
			int w = r - l;
			int h = b - t;
			computeDisplayRect(w, h);

			View sv = getChildAt(0);
			View iv = getChildAt(1);

			sv.layout(displayRect.left, displayRect.top, displayRect.right, displayRect.bottom);
			iv.layout(displayRect.left, displayRect.top, displayRect.right, displayRect.bottom);
		}

	}

	/**
	 * Takes the size from the parent's measure spec, falling back to the suggested minimum.
	 * Children are not measured here; layout alone sizes them.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));

	}

	/**
	 * Any value other than MODE_CUSTOM also discards a rectangle set through setDisplayRect,
	 * because computeDisplayRect recomputes it.
	 */
	public final void setViewMode(int viewMode) {
		this.viewMode = viewMode;
		this.requestLayout();
	}

}
