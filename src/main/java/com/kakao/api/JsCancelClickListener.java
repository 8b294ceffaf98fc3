/*
 * Dialog click listener that answers the pending JavaScript dialog result with cancel, whichever
 * button was clicked.
 */
package com.kakao.api;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 클릭 시 JsResult를 취소(cancel) 처리하는 리스너
 */
final class JsCancelClickListener implements DialogInterface.OnClickListener {

    final WebChromeClientImpl parent;
    final JsResult result;

    JsCancelClickListener(WebChromeClientImpl parent, JsResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
