/*
 * Shows a bitmap in a transparent RelativeLayout sized to fit the default display, scaled by the
 * smaller screen-to-bitmap ratio and then shrunk to 95%. Callers may then add clickable hotspots
 * given in bitmap pixels; addHotspot converts them with the same scale and factor so they line up
 * with the drawn image. The scale is fixed at construction and shared by the layout size and every
 * hotspot.
 */
package kr.co.sysavan.sspatcher.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.sysavan.sspatcher.Logger;

@SuppressLint("ViewConstructor")
public final class ImagePopupView extends RelativeLayout{
	private static final String TAG = "DefaultImagePopupView";

	/**
	 * Set once in the constructor from computeScale and reused by addHotspot, so hotspots match
	 * the image size chosen at construction.
	 */
	protected float scale;

	/**
	 * Leaves a margin around the popup; it multiplies every size and hotspot coordinate.
	 */
	private static final float SCALE_FACTOR = 0.95f;

	public ImagePopupView(Context context, Bitmap bitmap) {
		super(context);
		// Must run before the layout parameters below, which multiply by scale.
		scale = computeScale(bitmap);

		setBackgroundColor(0x00000000);

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// FIT_XY stretches the bitmap to the ImageView, and MATCH_PARENT makes the ImageView fill
		// this view, so the image takes exactly the size set next.
		this.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// Example: an 800x600 bitmap on a 1080x1920 display gives scale min(1.35, 3.2) = 1.35, so
		// the view is 800*1.35*0.95 = 1026 by 600*1.35*0.95 = 769.5, truncated to 769 pixels.
		setLayoutParams(new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * scale * SCALE_FACTOR), (int)(bitmap.getHeight() * scale * SCALE_FACTOR)));
	}

	/**
	 * Repeats the constructor's setup using the current scale; it adds another ImageView on top of
	 * any existing children instead of replacing them.
	 */
	private void applyBitmap(Bitmap bitmap) {
		setBackgroundColor(0x00000000);

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bitmap);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		this.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		setLayoutParams(new RelativeLayout.LayoutParams((int)(bitmap.getWidth() * scale * SCALE_FACTOR), (int)(bitmap.getHeight() * scale * SCALE_FACTOR)));
	}

	/**
	 * Picks the smaller of the width and height ratios, so the whole bitmap fits on the display
	 * without changing its aspect ratio.
	 */
	private float computeScale(Bitmap bitmap) {
		try {
			WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			float scaleX, scaleY;
			// Below API 13 the deprecated Display getWidth/getHeight are used, since
			// Display.getSize arrived in API 13.
			if (Build.VERSION.SDK_INT < 13) {
				scaleX = (float)display.getWidth() / bitmap.getWidth();
				scaleY = (float)display.getHeight() / bitmap.getHeight();
			} else {
				Point size = new Point();
				display.getSize(size);
				scaleX = (float)size.x / bitmap.getWidth();
				scaleY = (float)size.y / bitmap.getHeight();
			}
			return Math.min(scaleX, scaleY);
		} catch (Exception e) {
			Logger.logError(TAG, e.toString());
		}

		// Fallback when anything above throws: the bitmap is sized at its own pixels, still
		// reduced by SCALE_FACTOR.
		return 1f;
	}

	/**
	 * Adds an invisible, clickable child view over a region of the image. The rectangle is given
	 * in bitmap pixels.
	 */
	public final void addHotspot(Rect rect, OnClickListener clickListener) {
		View hotspot = new View(getContext());
		hotspot.setOnClickListener(clickListener);

		// Mutates the caller's Rect in place. The input is in bitmap pixels, multiplied by the
		// view's factor (scale * SCALE_FACTOR) and truncated.
		rect.set((int)(rect.left * scale * SCALE_FACTOR), (int)(rect.top * scale * SCALE_FACTOR), (int)(rect.right * scale * SCALE_FACTOR), (int)(rect.bottom * scale * SCALE_FACTOR));

		// Width and height come from the already scaled rect. Example with factor 1.35*0.95 =
		// 1.2825: (100,50,300,150) becomes (128,64,384,192), so the hotspot is 256 by 128.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
		// With no layout rules, RelativeLayout places children at the top-left, so these margins
		// put the hotspot at the scaled offset over the image.
		layoutParams.leftMargin = rect.left;
		layoutParams.topMargin = rect.top;

		addView(hotspot, layoutParams);
	}
}
