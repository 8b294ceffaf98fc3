/*
 * Supplies Japanese text for the updater's prompts, dialog titles and buttons by overriding each
 * message method of LocalizedMessages with a constant string. Every literal is written entirely as
 * backslash-u escapes. The Java compiler converts these to characters before parsing, so the
 * source stays plain ASCII and compiles the same under any source encoding the build uses. The
 * class keeps no state and is visible only inside its package.
 */
package kr.co.sysavan.sspatcher.messages;

class JapaneseUpdateMessages extends LocalizedMessages {

    public JapaneseUpdateMessages() {
        super();
    }

    @Override
    public final String airplaneModeMessage() {
        // When editing a translation, keep the escape form. Each escape is exactly four hex digits
        // for one UTF-16 unit, and a malformed backslash-u sequence is a compile error anywhere in
        // the file, comments included.
        return "\u73FE\u5728\u3001\u300C\u6A5F\u5185\u30E2\u30FC\u30C9\u300D\u3067\u3001\u30A2\u30C3\u30D7\u30C7\u30FC\u30C8\u3092\u5B9F\u884C\u3067\u304D\u307E\u305B\u3093\u3002";
    }

    @Override
    public final String networkRequiredMessage() {
        return "\u73FE\u5728\u3001\u30CD\u30C3\u30C8\u30EF\u30FC\u30AF\u306B\u63A5\u7D9A\u3055\u308C\u3066\u3044\u307E\u305B\u3093\u3002\u30A2\u30C3\u30D7\u30C7\u30FC\u30C8\u3092\u5B9F\u884C\u3067\u304D\u307E\u305B\u3093\u3002";
    }

    @Override
    public final String unstableNetworkMessage() {
        return "\u73FE\u5728\u3001\u30CD\u30C3\u30C8\u30EF\u30FC\u30AF\u63A5\u7D9A\u304C\u4E0D\u5B89\u5B9A\u3067\u3059\u3002\u30A2\u30C3\u30D7\u30C7\u30FC\u30C8\u3092\u5B9F\u884C\u3067\u304D\u307E\u305B\u3093\u3002";
    }

    @Override
    public final String downloadFailedMessage() {
        return "\u30D5\u30A1\u30A4\u30EB\u306E\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002";
    }

    @Override
    public final String filesNotFoundMessage() {
        return "\u30A2\u30C3\u30D7\u30C7\u30FC\u30C8\u30D5\u30A1\u30A4\u30EB\u306E\u8A8D\u8B58\u306B\u5931\u6557\u3057\u307E\u3057\u305F\u3002";
    }

    @Override
    public final String checkingListMessage() {
        return "\u30A2\u30C3\u30D7\u30C7\u30FC\u30C8\u306E\u30EA\u30B9\u30C8\u3092\u78BA\u8A8D\u4E2D\u3067\u3059\u3002";
    }

    @Override
    public final String settingUpMessage() {
        return "\u8AAD\u307F\u8FBC\u307F\u4E2D\u3067\u3059\u3002";
    }

    @Override
    public final String serverConnectFailedMessage() {
        // This is the longest message and is a single literal. If it is split into concatenated
        // pieces, each escape must stay whole within one piece.
        return "\u30B5\u30FC\u30D0\u30FC\u3078\u63A5\u7D9A\u3057\u307E\u305B\u3093\u3067\u3057\u305F\u3002\u30A2\u30D7\u30EA\u3092\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3057\u305F\u5F8C\u3001\u6700\u5C0F\u4E00\u56DE\u306F\u30B5\u30FC\u30D0\u30FC\u3078\u63A5\u7D9A\u3057\u3066\u30EA\u30B9\u30C8\u3092\u30C0\u30A6\u30F3\u30ED\u30FC\u30C9\u3057\u306A\u3051\u308C\u3070\u306A\u308A\u307E\u305B\u3093\u3002\u30A4\u30F3\u30BF\u30FC\u30CD\u30C3\u30C8\u9023\u7D50\u3092\u78BA\u8A8D\u3057\u305F\u3042\u3068\u3001\u30A2\u30D7\u30EA\u3092\u518D\u5B9F\u884C\u3057\u3066\u304F\u3060\u3055\u3044\u3002";
    }

    @Override
    public final String noticeTitle() {
        return "\u304A\u3057\u3089\u305B";
    }

    @Override
    public final String alertTitle() {
        return "\u516C\u77E5\u4E8B\u9805";
    }

    @Override
    public final String okButton() {
        // Because these overrides are final, subclasses cannot swap the texts. Callers get the
        // same interned String on each call.
        return "\u78BA\u8A8D";
    }

    @Override
    public final String updateButton() {
        return "\u30A2\u30C3\u30D7\u30C7\u30FC\u30C8";
    }

    @Override
    public final String cancelButton() {
        return "\u30AD\u30E3\u30F3\u30BB\u30EB";
    }

}
