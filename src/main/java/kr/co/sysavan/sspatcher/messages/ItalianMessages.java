/*
 * Supplies Italian text for the update UI. LocalizedMessages.forContext maps the "it" language
 * code here and instantiates it through the public no-arg constructor, so each of the thirteen
 * overrides replaces the matching English default.
 */
package kr.co.sysavan.sspatcher.messages;

class ItalianMessages extends LocalizedMessages {
    /**
     * forContext calls getConstructor() with no parameter types, so this constructor must remain
     * public and parameterless or Italian devices get English text.
     */
    public ItalianMessages() {}

    @Override
    public final String airplaneModeMessage() {
        return "Impossibile proseguire il processo di aggiornamento [Modalità Aereo].";
    }

    @Override
    public final String networkRequiredMessage() {
        return "Impossibile proseguire il processo di aggiornamento senza connessioni di rete.";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "Impossibile proseguire il processo di aggiornamento con connessione di rete instabile.";
    }

    @Override
    public final String downloadFailedMessage() {
        return "Impossibile scaricare il file.";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "Nessun file di aggiornamento trovato.";
    }

    @Override
    public final String checkingListMessage() {
        // Different from settingUpMessage, so the list check and the setup download read
        // differently.
        return "Controllo elenco di aggiornamento in corso.";
    }

    @Override
    public final String settingUpMessage() {
        return "Scarica per impostare";
    }

    @Override
    public final String serverConnectFailedMessage() {
        return "Connessione al server non riuscita. L'elenco di file deve essere scaricato dal server almeno una volta. Verificare la connessione a Internet ed eseguire di nuovo questa applicazione.";
    }

    @Override
    public final String noticeTitle() {
        // noticeTitle and alertTitle return the same text, as in the base class.
        return "Avviso";
    }

    @Override
    public final String alertTitle() {
        return "Avviso";
    }

    @Override
    public final String okButton() {
        // Upper-case label, unlike the base class's "Ok".
        return "OK";
    }

    @Override
    public final String updateButton() {
        return "Aggiorna";
    }

    @Override
    public final String cancelButton() {
        return "Annulla";
    }
}
