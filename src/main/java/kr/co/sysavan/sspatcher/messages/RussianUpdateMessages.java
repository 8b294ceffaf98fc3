/*
 * Supplies Russian text for the updater's prompts, dialog titles and buttons by overriding each
 * message method of LocalizedMessages with a constant string literal. The class has no state and
 * is visible only inside its package.
 */
package kr.co.sysavan.sspatcher.messages;

class RussianUpdateMessages extends LocalizedMessages {

    public RussianUpdateMessages() {
        super();
    }

    @Override
    public final String airplaneModeMessage() {
        return "Обновление невозможно выполнить в [Режиме полета].";
    }

    @Override
    public final String networkRequiredMessage() {
        return "Обновление невозможно выполнить без подключения к сети.";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "Обновление невозможно выполнить, если подключение к сети нестабильно.";
    }

    @Override
    public final String downloadFailedMessage() {
        return "Не удается загрузить файл.";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "Файлы обновления не найдены.";
    }

    @Override
    public final String checkingListMessage() {
        return "Проверка списка обновлений.";
    }

    @Override
    public final String settingUpMessage() {
        // Unlike the other status texts here, this one ends without a period. It speaks of loading
        // settings files rather than general loading.
        return "Загрузка файлов настройки";
    }

    @Override
    public final String serverConnectFailedMessage() {
        return "Соединение с сервером не удалось. Необходимо хотя бы один раз загрузить список файлов с сервера. Проверьте, пожалуйста, подключение к интернету и запустите приложение еще раз.";
    }

    @Override
    public final String noticeTitle() {
        return "Уведомление";
    }

    @Override
    public final String alertTitle() {
        // Returns the same word as noticeTitle, so both dialog kinds share one title in Russian.
        return "Уведомление";
    }

    @Override
    public final String okButton() {
        // This one string is written as backslash-u escapes instead of literal Cyrillic. The
        // compiler turns the escapes into characters before parsing, so the returned text does not
        // depend on the source encoding.
        return "\u041E\u041A";
    }

    @Override
    public final String updateButton() {
        return "Обновить";
    }

    @Override
    public final String cancelButton() {
        return "Отмена";
    }

}
