/*
 * Dialog click listener that confirms the pending JavaScript dialog result on any click, exactly
 * as JsConfirmClickListener does.
 */
package com.kakao.api;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 클릭 시 JsResult를 확인(confirm) 처리하는 리스너
 */
final class JsConfirmDialogListener implements DialogInterface.OnClickListener {

    final WebChromeClientImpl parent;
    final JsResult result;

    JsConfirmDialogListener(WebChromeClientImpl parent, JsResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
