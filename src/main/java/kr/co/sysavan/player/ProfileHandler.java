package kr.co.sysavan.player;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

final class ProfileHandler implements ApiCallback {
    final PlayerApi session;
    private final InfoListener listener;

    ProfileHandler(PlayerApi playerapi, InfoListener infolistener)
    {
        session = playerapi;
        listener = infolistener;
    }

    @Override
    public final void onResult(boolean flag, String s)
    {
        JsonWrapper jsonwrapper;
        // A failed call or null body changes nothing. Only parse errors are logged, under the
        // "sssapi_player" tag.
        if (flag && s != null) {
            try {
                jsonwrapper = JsonWrapper.fromString(s);
                JSONObject jsonobject = jsonwrapper.getObject();
                // optString returns "" for a missing key, so an absent name or email replaces the
                // earlier value with an empty string.
                session.playerInfoName = jsonobject.optString("name");
                session.cachedSession = jsonobject.optString("email");
                return;
            } catch (Exception ex) {
                Logger.logError("sssapi_player", "", ex);
            }
        }
    }
}
