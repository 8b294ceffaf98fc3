/*
 * When updates are enabled, builds and shows the patcher's progress dialog in the configured
 * style, spinner or horizontal bar, with a checking-list message. Whether or not a dialog is
 * shown, it then moves the patcher to the StateCheckAirplainMode state.
 */
package kr.co.sysavan.sspatcher;

import android.app.ProgressDialog;

import kr.co.sysavan.sspatcher.messages.LocalizedMessages;

final class ShowProgressRunnable implements Runnable {

    final SSPatcher patcher;

    ShowProgressRunnable(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void run() {
        new LiteFileDownloader().getStatus();
        if (patcher.updateEnabled) {
            // 필요할때 스피너 혹은 프로그레스바 타입의 진행창을 현시하면서 설정한다.
            if (patcher.progressType == DialogStyle.SpinType) {
                patcher.progressDialog = new ProgressDialog(patcher.activity);
                patcher.progressDialog.setMessage(LocalizedMessages.forContext(patcher.application).checkingListMessage());
            } else if (patcher.progressType == DialogStyle.ProgressBarType) {
                patcher.progressDialog = new ProgressDialog(patcher.activity);
                patcher.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Max 1 with progress 0 shows the bar empty until these values are changed
                // elsewhere.
                patcher.progressDialog.setMax(1);
                patcher.progressDialog.setProgress(0);
                patcher.progressDialog.setMessage(LocalizedMessages.forContext(patcher.application).checkingListMessage());
            }

            // Touches outside the dialog don't dismiss it while the list is being checked.
            patcher.progressDialog.setCanceledOnTouchOutside(false);
            patcher.progressDialog.show();
        }

        // 다음 다운로드 가능검사상태로 넘어간다.
        patcher.setState(UpdateState.StateCheckAirplainMode);
    }
}
