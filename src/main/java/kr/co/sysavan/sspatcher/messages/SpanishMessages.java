/*
 * Supplies Spanish text for the update UI. LocalizedMessages.forContext selects it for the "es"
 * language code and instantiates it reflectively, so all thirteen final overrides replace the
 * English defaults.
 */
package kr.co.sysavan.sspatcher.messages;

class SpanishMessages extends LocalizedMessages {
    /**
     * forContext builds this class via getConstructor().newInstance(), which requires this public
     * parameterless constructor; removing or changing it makes Spanish devices fall back to
     * English.
     */
    public SpanishMessages() {}

    @Override
    public final String airplaneModeMessage() {
        return "No se puede actualizar en [Modo Avión].";
    }

    @Override
    public final String networkRequiredMessage() {
        return "La actualización no se puede llevar a cabo sin conexiones de red.";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "La actualización no se puede procesar cuando la conexión de red es inestable.";
    }

    @Override
    public final String downloadFailedMessage() {
        return "No se pudo descargar el archivo.";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "No se encontraron los archivos para la actualización.";
    }

    @Override
    public final String checkingListMessage() {
        // Distinct from settingUpMessage, so the two progress phases are told apart.
        return "Comprobando actualizaciones";
    }

    @Override
    public final String settingUpMessage() {
        return "Descargando configuración";
    }

    @Override
    public final String serverConnectFailedMessage() {
        return "La conexión con el servidor falló. La lista de archivos debe descargarse del servidor por lo menos una vez. Por favor comprueba la conexión a internet y ejecuta la app de nuevo.";
    }

    @Override
    public final String noticeTitle() {
        // Both dialog titles use the same word, following the base class.
        return "Aviso";
    }

    @Override
    public final String alertTitle() {
        return "Aviso";
    }

    @Override
    public final String okButton() {
        // Upper case, unlike the base class's "Ok".
        return "OK";
    }

    @Override
    public final String updateButton() {
        return "Actualizar";
    }

    @Override
    public final String cancelButton() {
        return "Cancelar";
    }
}
