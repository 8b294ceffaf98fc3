/*
 * Runnable that, when run, moves the patcher to the StateCheckNetwork state.
 */
package kr.co.sysavan.sspatcher;

final class CheckNetworkRunnable implements Runnable {

    final SSPatcher patcher;

    CheckNetworkRunnable(SSPatcher patcher) {
        this.patcher = patcher;
    }

    @Override
    public void run() {
        // 다음 상태로 넘어간다.
        patcher.setState(UpdateState.StateCheckNetwork);
    }
}
