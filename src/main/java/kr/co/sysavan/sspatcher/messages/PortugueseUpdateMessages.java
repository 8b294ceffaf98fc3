/*
 * Supplies Portuguese text for the updater's prompts, dialog titles and buttons by overriding each
 * message method of LocalizedMessages with a constant string literal. The class has no state, and
 * each final override always returns the same interned String.
 */
package kr.co.sysavan.sspatcher.messages;

class PortugueseUpdateMessages extends LocalizedMessages {

    public PortugueseUpdateMessages() {
        super();
    }

    @Override
    public final String airplaneModeMessage() {
        return "Atualização não pode ser processada em [Modo Avião].";
    }

    @Override
    public final String networkRequiredMessage() {
        return "Atualização não pode ser processada sem conexões de rede.";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "Atualização não pode ser processada enquanto a conexão à rede for instável.";
    }

    @Override
    public final String downloadFailedMessage() {
        return "Não é possível fazer o download do arquivo.";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "Os arquivos de atualização não foram encontrados.";
    }

    @Override
    public final String checkingListMessage() {
        // Returns the same text as settingUpMessage. In Portuguese, the list-check stage and the
        // loading stage therefore show one identical label, and the two cannot be told apart by
        // their text.
        return "Carregando ...";
    }

    @Override
    public final String settingUpMessage() {
        return "Carregando ...";
    }

    @Override
    public final String serverConnectFailedMessage() {
        // Tells the user that the file list must be downloaded from the server at least once. It
        // then asks them to check the Internet connection and rerun the app.
        return "A conexão com o servidor falhou. A lista de arquivos deve ser baixada do servidor pelo menos uma vez. Por favor, verifique a conexão à Internet e rode este aplicativo novamente.";
    }

    @Override
    public final String noticeTitle() {
        return "Aviso";
    }

    @Override
    public final String alertTitle() {
        // Same word as noticeTitle, so both dialog kinds carry one title in this language.
        return "Aviso";
    }

    @Override
    public final String okButton() {
        return "Ok";
    }

    @Override
    public final String updateButton() {
        return "Atualizar";
    }

    @Override
    public final String cancelButton() {
        return "Cancelar";
    }

}
