/*
 * Supplies the Chinese (Simplified) text for the updater's prompts, dialog titles and buttons by
 * overriding each message method of LocalizedMessages with a fixed string literal. The class keeps
 * no state, so every instance returns the same text. It is package-private, so only code inside
 * the messages package can create it.
 */
package kr.co.sysavan.sspatcher.messages;

class ChineseUpdateMessages extends LocalizedMessages {

    public ChineseUpdateMessages() {
        super();
    }

    @Override
    public final String airplaneModeMessage() {
        return "您的设备已设为[飞行模式], 将无法进行更新。";
    }

    @Override
    public final String networkRequiredMessage() {
        return "找不到网路，将无法进行更新。";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "网络连接不稳定，将无法进行更新。";
    }

    @Override
    public final String downloadFailedMessage() {
        return "无法下载软件。";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "无法识别更新软件。";
    }

    @Override
    public final String checkingListMessage() {
        return "正在检查更新文件列表…";
    }

    @Override
    public final String settingUpMessage() {
        return "正在载入…";
    }

    @Override
    public final String serverConnectFailedMessage() {
        return "无法连接到服务器。安装应用程序后需至少连接一次服务器下载列表。请检查网络连接后，重新运行应用程序。";
    }

    @Override
    public final String noticeTitle() {
        return "提醒";
    }

    @Override
    public final String alertTitle() {
        return "通知";
    }

    @Override
    public final String okButton() {
        return "确认";
    }

    @Override
    public final String updateButton() {
        return "更新";
    }

    @Override
    public final String cancelButton() {
        return "取消";
    }

}
