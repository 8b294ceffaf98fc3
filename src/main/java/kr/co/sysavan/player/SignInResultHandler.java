package kr.co.sysavan.player;

import org.json.JSONObject;

final class SignInResultHandler implements ApiCallback {
    final PlayerApi api;
    private final String name;
    private final String email;
    private final PlayerInfoListener callback;

    SignInResultHandler(PlayerApi api, String name, String email, PlayerInfoListener callback)
    {
        this.api = api;
        this.name = name;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success, String response)
    {
        if (success && response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // Only an explicit "success": true updates api. A missing key counts as
                // false.
                if (json.optBoolean("success", false))
                {
                    // A null argument leaves that field of api unchanged, so a caller can update
                    // just the name or just the email.
                    if (name != null) {
                        api.playerInfoName = name;
                    }
                    if (email != null) {
                        api.playerEmail = email;
                    }
                    return;
                }

                if (!json.isNull("message")) {
	            	json.getString("message");
	            	return;
                }
            } catch (Exception ex) {
            }
        }
        String.format("error");
    }
}
