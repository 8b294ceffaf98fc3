package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/**
 * Stands in for cocos2d-x's org.cocos2dx.lib.Cocos2dxGLSurfaceView (served by no registry): the GL
 * view, made translucent while a movie or camera shows through it from the placeholder behind.
 * No renderer.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView mInstance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mInstance = this;
	}

	public static void setFormatTranslucent() {
		if (mInstance != null) {
			mInstance.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
	}

	public static void setFormatOpaque() {
		if (mInstance != null) {
			mInstance.getHolder().setFormat(PixelFormat.OPAQUE);
		}
	}
}
