/*
 * Second step of postStoryTemplate. It parses the story_feed array in the template response and
 * calls KakaoApi.postStory with a StoryPostHandler, which reports back to the caller's handler
 * held here. Any failure along the way reaches that handler as message code 2 with the template
 * response's status codes and body.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the story_feed template list and posts a story built from the template whose id equals
 * templateId.
 */
final class StoryFeedTemplateHandler extends ResponseHandler {

    final KakaoApi api;
    final String templateId;
    /**
     * The caller's content. It is the story message unless the matched template is disabled.
     */
    final String fallbackMessage;
    final ResponseHandler handler;
    final String executeUrl;

    StoryFeedTemplateHandler(KakaoApi api, Context context, String templateId, String content,
            ResponseHandler handler, String executeUrl) {
        super(context);
        this.api = api;
        this.templateId = templateId;
        this.fallbackMessage = content;
        this.handler = handler;
        this.executeUrl = executeUrl;
    }

    @Override
    protected final void onSuccess(int statusCode, int underlyingStatusCode, JSONObject result) {
        try {
            JSONArray templateArr = result.getJSONArray("story_feed");
            JSONObject matchingTemplate = null;
            // The whole array is scanned with exact string equality, so if ids repeat, the last
            // match wins.
            for (int i = 0; i < templateArr.length(); ++i) {
                JSONObject template = templateArr.getJSONObject(i);
                if (template.getString("id").equals(templateId)) {
                    //JSON 배열에서 요청한 templateId와 같은 템플릿을 찾는다.
                    matchingTemplate = template;
                }
            }
            // When no template matched, matchingTemplate is null. The NullPointerException from
            // this line is caught below and reported as an error.
            String scrapContent = matchingTemplate.getString("scrap");
            String message = fallbackMessage;
            boolean isSupported = matchingTemplate.getBoolean("enabled");
            if (!isSupported)
                message = matchingTemplate.getString("message");//비활성 템플릿이면 템플릿의 메시지를 사용함.

            // postStory is static, so calling it through api reaches the same shared method.
            api.postStory(new StoryPostHandler(this, handler.getContext()), scrapContent, message, executeUrl);
        } catch (NullPointerException e) {
            e.printStackTrace();
            handler.sendMessage(Message.obtain(handler, 2, statusCode, underlyingStatusCode,
                    result));
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendMessage(Message.obtain(handler, 2, statusCode, underlyingStatusCode,
                    result));
        }
    }

    @Override
    protected final void onError(int statusCode, int underlyingStatusCode, JSONObject result) {
        KakaoLogger.getInstance().debug("storyFeedTemplate error");
        handler.sendMessage(Message.obtain(handler, 2, statusCode, underlyingStatusCode,
                result));
    }

}
