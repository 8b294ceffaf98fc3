package kr.co.sysavan.halib;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A grid laid out in full, to sit inside a ScrollView; its data observer asks it to lay out again.
 */
public class SSGridViewOnScrollView extends LinearLayout {
	public SSGridViewOnScrollView(Context context) {
		super(context);
	}

	void refreshGrid() {
		requestLayout();
	}
}
