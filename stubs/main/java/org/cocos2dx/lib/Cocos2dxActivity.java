package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * Stands in for cocos2d-x's org.cocos2dx.lib.Cocos2dxActivity (the engine's Java side, served by no
 * registry): the GL view over a placeholder for native views, one "GL" thread for the game's tasks,
 * and the environment JSON for the engine. No renderer.
 */
public abstract class Cocos2dxActivity extends Activity {
	private static Handler sGLHandler;

	protected FrameLayout mSurfaceViewPlaceHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		mSurfaceViewPlaceHolder = new FrameLayout(this);
		frame.addView(mSurfaceViewPlaceHolder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frame.addView(onCreateView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(frame);
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	protected JSONObject getEnvJson() {
		return new JSONObject();
	}

	/** Runs the task on the one GL thread (started on first use, again if it has ended). */
	public void runOnGLThread(Runnable task) {
		synchronized (Cocos2dxActivity.class) {
			if (sGLHandler == null || !sGLHandler.post(task)) {
				HandlerThread gl = new HandlerThread("GL");
				gl.start();
				sGLHandler = new Handler(gl.getLooper());
				sGLHandler.post(task);
			}
		}
	}
}
