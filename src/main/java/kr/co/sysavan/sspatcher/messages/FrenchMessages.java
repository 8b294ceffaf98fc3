/*
 * Supplies French text for the update UI. LocalizedMessages.forContext maps the "fr" language code
 * to this class, creates it through its public no-arg constructor and uses these overrides for all
 * thirteen messages, titles and button labels in place of the English defaults.
 */
package kr.co.sysavan.sspatcher.messages;

class FrenchMessages extends LocalizedMessages {
    /**
     * getConstructor() in forContext needs this public no-arg constructor; without it the lookup
     * fails and English is shown.
     */
    public FrenchMessages() {}

    @Override
    public final String airplaneModeMessage() {
        return "La mise à jour ne peut être exécutée en [Mode avion].";
    }

    @Override
    public final String networkRequiredMessage() {
        return "La mise à jour ne peut être exécutée sans connexion réseau.";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "La mise à jour ne peut être exécutée en cas d'instabilité de la connexion réseau.";
    }

    @Override
    public final String downloadFailedMessage() {
        return "Vous ne pouvez pas télécharger le fichier.";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "Les fichiers de mise à jour sont introuvables.";
    }

    @Override
    public final String checkingListMessage() {
        // Differs from settingUpMessage, so the list check and the setup download show distinct
        // text.
        return "Vérification de la liste de mise à jour.";
    }

    @Override
    public final String settingUpMessage() {
        return "Téléchargement pour configuration";
    }

    @Override
    public final String serverConnectFailedMessage() {
        return "La connexion au serveur a échoué. La liste des fichiers doit être téléchargée au moins une fois à partir du serveur. Veuillez vérifier la connexion Internet et relancez l'application.";
    }

    @Override
    public final String noticeTitle() {
        // noticeTitle and alertTitle return the same word, as in the base class.
        return "Avis";
    }

    @Override
    public final String alertTitle() {
        return "Avis";
    }

    @Override
    public final String okButton() {
        // Written in upper case, whereas the base class returns "Ok".
        return "OK";
    }

    @Override
    public final String updateButton() {
        return "Mettre à jour";
    }

    @Override
    public final String cancelButton() {
        return "Annuler";
    }
}
