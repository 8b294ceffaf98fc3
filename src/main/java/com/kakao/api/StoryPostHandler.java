/*
 * Relays the story post result to the handler of the StoryFeedTemplateHandler that created it.
 * Success goes as message code 1 and failure as code 2, each with the status codes and result
 * unchanged.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

final class StoryPostHandler extends ResponseHandler {
    final StoryFeedTemplateHandler parent;

    StoryPostHandler(StoryFeedTemplateHandler storyFeedTemplateHandler, Context context) {
        super(context);
        parent = storyFeedTemplateHandler;
    }

    @Override
    protected final void onSuccess(int statusCode, int underlyingStatusCode, JSONObject result) {
        parent.handler.sendMessage(Message.obtain(parent.handler, 1,
                statusCode, underlyingStatusCode, result));
    }

    @Override
    protected final void onError(int statusCode, int underlyingStatusCode, JSONObject result) {
        parent.handler.sendMessage(Message.obtain(parent.handler, 2,
                statusCode, underlyingStatusCode, result));
    }

}
