package kr.co.sysavan.player;

import org.json.JSONObject;

final class SignInResultHandler implements ApiCallback {
    final PlayerApi session;
    private final String name;
    private final String email;
    private final PlayerInfoListener callback;

    SignInResultHandler(PlayerApi playerapi, String s, String s1, PlayerInfoListener playerinfolistener)
    {
        session = playerapi;
        name = s;
        email = s1;
        callback = playerinfolistener;
    }

    @Override
    public final void onResult(boolean flag, String s)
    {
        if (flag && s != null) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                // Only an explicit "success": true updates the session. A missing key counts as
                // false.
                if (jsonobject.optBoolean("success", false))
                {
                    // A null argument leaves that session field unchanged, so a caller can update
                    // just the name or just the email.
                    if (name != null) {
                        session.playerInfoName = name;
                    }
                    if (email != null) {
                        session.cachedSession = email;
                    }
                    return;
                }

                if (!jsonobject.isNull("message")) {
	            	jsonobject.getString("message");
	            	return;
                }
            } catch (Exception ex) {
            }
        }
        String.format("error");
    }
}
