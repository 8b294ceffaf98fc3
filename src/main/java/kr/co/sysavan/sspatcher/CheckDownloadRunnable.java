package kr.co.sysavan.sspatcher;

import kr.co.sysavan.sspatcher.messages.LocalizedMessages;

/**
 * Without a network, the update ends after only a debug log. Otherwise the state moves on to
 * downloading the version.
 */
final class CheckDownloadRunnable implements Runnable {

    final SSPatcher patcher;

    CheckDownloadRunnable(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void run() {
        // 인터네트 설정에 대한 검사를 한다음 다운로드가 가능한 경우를 검사한다.
        if (!patcher.isNetworkAvailable()) {
            // Airplane mode gets its own message, and every other unavailable state gets the
            // generic one.
            String msg = patcher.getNetworkType() == ConnectionType.Airplane ? LocalizedMessages.forContext(patcher.application).airplaneModeMessage() : LocalizedMessages.forContext(patcher.application).networkRequiredMessage();
            Logger.logDebug("sspatcher", msg);
            // 갱신할수 없는 조건(인터네트이용안됨 혹은 비행모드) 을 만났다면 바로 마감단계로 넘어간다.
            patcher.setState(UpdateState.StateEnd);
        } else {
            // 다운로드가 가능하면 다음 다운로드상태로 넘어간다.
            patcher.setState(UpdateState.StateDownloadVersion);
        }
    }
}
