/*
 * Supplies German text for the update UI. LocalizedMessages.forContext chooses it for the "de"
 * language code and creates it reflectively, replacing all thirteen English defaults; the methods
 * are final, so each string is fixed here.
 */
package kr.co.sysavan.sspatcher.messages;

class GermanMessages extends LocalizedMessages {
    /**
     * Kept public and argument-free because forContext instantiates it via
     * getConstructor().newInstance(); any other shape makes the lookup fail and falls back to
     * English.
     */
    public GermanMessages() {}

    @Override
    public final String airplaneModeMessage() {
        return "Update ist im [Flugmodus] nicht möglich.";
    }

    @Override
    public final String networkRequiredMessage() {
        return "Update ist ohne Netzwerkverbindung nicht möglich.";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "Update ist bei instabiler Netzwerkverbindung nicht möglich.";
    }

    @Override
    public final String downloadFailedMessage() {
        return "Datei kann nicht heruntergeladen werden.";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "Update-Dateien wurden nicht gefunden.";
    }

    @Override
    public final String checkingListMessage() {
        // Distinct from settingUpMessage, so the two progress states stay distinguishable.
        return "Update-Liste wird geprüft.";
    }

    @Override
    public final String settingUpMessage() {
        return "Download für die Installation";
    }

    @Override
    public final String serverConnectFailedMessage() {
        return "Verbindung zum Server ist fehlgeschlagen. Die Dateiliste muss vom Server mind. einmal heruntergeladen werden. Bitte die Internetverbindung prüfen und App neu starten.";
    }

    @Override
    public final String noticeTitle() {
        // Both dialog titles share the same word, mirroring the base class.
        return "Hinweis";
    }

    @Override
    public final String alertTitle() {
        return "Hinweis";
    }

    @Override
    public final String okButton() {
        return "OK";
    }

    @Override
    public final String updateButton() {
        // Identical to the English label, but still overridden like every other method.
        return "Update";
    }

    @Override
    public final String cancelButton() {
        return "Abbrechen";
    }
}
