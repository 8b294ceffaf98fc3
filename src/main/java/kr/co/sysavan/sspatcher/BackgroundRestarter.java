/*
 * Moves the activity's task to the background. It then polls the running processes until the app's
 * own process reaches background importance, and restarts its package through ActivityManager.
 */
package kr.co.sysavan.sspatcher;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

final class BackgroundRestarter implements Runnable {

    final SSPatcher patcher;
    private final Context context;

    BackgroundRestarter(SSPatcher patcher, Context context) {
        this.patcher = patcher;
        this.context = context;
    }

    @Override
    public void run() {
        // 앱을 백그라운드로 돌린다.
        patcher.activity.moveTaskToBack(true);

		/*
         * 프로세스가 백그라운드로 들어가면 패키지를 다시 시작한다.
		 */
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This process name is what identifies the app in the running-process list polled below.
        String processName = patcher.activity.getApplicationInfo().processName;

        // 프로세스 상태를 계속 감시한다.
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                // 활성화대상인 경우
                if (info.processName.equals(processName)) {
                    // 이미 백그라운드로 들어간 경우
                    if (info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        // 프로세스 정지 및 재현
                        manager.restartPackage(patcher.application.getPackageName());
                    } else {
                        // CPU를 양보하고 대기한다.
                        Thread.yield();
                    }
                    // Only the first matching entry is checked per pass; the outer loop then
                    // fetches a fresh list.
                    break;
                }
            }
        }
    }
}
