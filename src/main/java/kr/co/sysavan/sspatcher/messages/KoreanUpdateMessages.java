/*
 * Supplies Korean text for the updater's prompts, dialog titles and buttons by overriding each
 * message method of LocalizedMessages with a constant string literal. The class keeps no state and
 * is visible only within its package.
 */
package kr.co.sysavan.sspatcher.messages;

class KoreanUpdateMessages extends LocalizedMessages {

    public KoreanUpdateMessages() {
        super();
    }

    @Override
    public final String airplaneModeMessage() {
        return "현재 [비행기 탑승 모드]를 사용하고 있어 업데이트를 진행할 수 없습니다.";
    }

    @Override
    public final String networkRequiredMessage() {
        return "현재 네트워크에 연결되어 있지 않습니다. 업데이트를 진행할 수 없습니다.";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "현재 네트워크 연결이 불안정합니다. 업데이트를 진행할 수 없습니다.";
    }

    @Override
    public final String downloadFailedMessage() {
        return "파일을 다운로드할 수 없습니다.";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "업데이트 파일 인식에 실패했습니다.";
    }

    @Override
    public final String checkingListMessage() {
        return "업데이트 목록을 확인 중입니다.";
    }

    @Override
    public final String settingUpMessage() {
        return "로딩 중입니다.";
    }

    @Override
    public final String serverConnectFailedMessage() {
        // Tells the user that the list must be fetched from the server at least once after the app
        // is installed. It then asks them to check the Internet connection and run the app again.
        return "서버에 접속하지 못했습니다. 앱 설치 후 최소한 한번은 서버에 접속해 목록을 받아와야 합니다. 인터넷 연결을 확인하신 뒤에 다시 앱을 실행해주세요.";
    }

    @Override
    public final String noticeTitle() {
        return "알림";
    }

    @Override
    public final String alertTitle() {
        // noticeTitle returns a word for a notification, while this returns the word for
        // announcements, so the two dialog titles read differently.
        return "공지사항";
    }

    @Override
    public final String okButton() {
        return "확인";
    }

    @Override
    public final String updateButton() {
        return "업데이트";
    }

    @Override
    public final String cancelButton() {
        return "취소";
    }

}
