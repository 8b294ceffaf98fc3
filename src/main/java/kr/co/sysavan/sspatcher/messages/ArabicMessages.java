/*
 * Supplies the Arabic strings for the update UI by overriding every one of the thirteen
 * LocalizedMessages methods. LocalizedMessages.forContext picks it for the "ar" language code and
 * creates it reflectively. Each method returns a fixed literal written as Unicode escapes, and the
 * methods are final, so no subclass can change a single message.
 */
package kr.co.sysavan.sspatcher.messages;

class ArabicMessages extends LocalizedMessages {
    /**
     * Must stay public and take no arguments, because forContext looks it up with getConstructor()
     * and calls newInstance(); otherwise lookup throws and the English defaults are used.
     */
    public ArabicMessages() {}

    @Override
    public final String airplaneModeMessage() {
        return "\u0644\u0627 \u064a\u0645\u0643\u0646 \u0625\u062c\u0631\u0627\u0621 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u0641\u064a [\u0648\u0636\u0639 \u0627\u0644\u0637\u0627\u0626\u0631\u0629].";
    }

    @Override
    public final String networkRequiredMessage() {
        return "\u0644\u0627 \u064a\u0645\u0643\u0646 \u0625\u062c\u0631\u0621 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u062f\u0648\u0646 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0634\u0628\u0643\u0629.";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "\u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u0648\u0627\u062a\u0635\u0627\u0644 \u0627\u0644\u0634\u0628\u0643\u0629 \u063a\u064a\u0631 \u0645\u0633\u062a\u0642\u0631.";
    }

    @Override
    public final String downloadFailedMessage() {
        return "\u00a0\u0644\u0627 \u064a\u0645\u0643\u0646 \u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u0645\u0644\u0641.";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "\u00a0\u0644\u0645 \u064a\u062a\u0645 \u0627\u0644\u0639\u062b\u0648\u0631 \u0639\u0644\u0649 \u0645\u0644\u0641\u0627\u062a \u0627\u0644\u062a\u062d\u062f\u064a\u062b.";
    }

    @Override
    public final String checkingListMessage() {
        // Returns exactly the same escape sequence as settingUpMessage, so both progress states
        // show identical text in Arabic, unlike the base class.
        return "\u062c\u0627\u0631\u0650 \u0627\u0644\u062a\u062d\u0645\u064a\u0644 ...";
    }

    @Override
    public final String settingUpMessage() {
        return "\u062c\u0627\u0631\u0650 \u0627\u0644\u062a\u062d\u0645\u064a\u0644 ...";
    }

    @Override
    public final String serverConnectFailedMessage() {
        // The single longest literal; as elsewhere, changing it means replacing the whole escaped
        // sequence.
        return "\u0641\u0634\u0644 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u062e\u0627\u062f\u0645. \u064a\u062c\u0628 \u062a\u062d\u0645\u064a\u0644 \u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0645\u0644\u0641\u0627\u062a \u0645\u0646 \u0627\u0644\u062e\u0627\u062f\u0645 \u0645\u0631\u0629 \u0648\u0627\u062d\u062f\u0629 \u0639\u0644\u0649 \u0627\u0644\u0623\u0642\u0644. \u064a\u0631\u062c\u0649 \u0627\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0628\u0634\u0628\u0643\u0629 \u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a \u0648\u062a\u0634\u063a\u064a\u0644 \u0647\u0630\u0627 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649.";
    }

    @Override
    public final String noticeTitle() {
        // Same sequence as alertTitle, matching the base class, where both titles are also
        // identical.
        return "\u0625\u0634\u0639\u0627\u0631";
    }

    @Override
    public final String alertTitle() {
        return "\u0625\u0634\u0639\u0627\u0631";
    }

    @Override
    public final String okButton() {
        return "\u0645\u0648\u0627\u0641\u0642";
    }

    @Override
    public final String updateButton() {
        return "\u062a\u062d\u062f\u064a\u062b";
    }

    @Override
    public final String cancelButton() {
        return "\u0625\u0644\u063a\u0627\u0621";
    }
}
