// Stand-in for the voice service (speech recognition, understanding and speech synthesis), which is not rebuilt:
// it understands typed text by finding one of the app's own services (as the back-end lists them) in it,
// hears nothing when asked to record, and speaks nothing.
package com.cyretor.aiui.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnetro.smartcampus.api.ApplicationApi;
import com.pelnetro.smartcampus.entity.params.BaseParams;
import com.pelnetro.smartcampus.entity.result.ApplicationResult;
import com.pelnetro.smartcampus.http.HttpHelper;
import com.pelnetro.smartcampus.http.HttpResult;

import java.util.List;

public class UnderstandingService {

    public interface Callback {
        /** The answer in the service's JSON form: {text, answer: {text}, data: {result: [{url, text}]} or null}. */
        void onAnswer(String json);

        void onError(String message);
    }

    /** Looks the text up among the app's services on a background thread. */
    public void understand(String text, Callback callback) {
        new Thread(() -> {
            HttpResult<List<ApplicationResult>> services;
            try {
                services = HttpHelper.create(ApplicationApi.class).getAppList(new BaseParams()).blockingFirst();
            } catch (RuntimeException e) {
                callback.onError("网络连接失败，请稍后重试");
                return;
            }
            if (services.getData() == null) {
                callback.onError(services.getMessage());
                return;
            }
            callback.onAnswer(answer(text, services.getData()).toString());
        }).start();
    }

    private static JsonObject answer(String text, List<ApplicationResult> catalogs) {
        JsonObject reply = new JsonObject();
        reply.addProperty("text", text);
        JsonObject answer = new JsonObject();
        reply.add("answer", answer);
        for (ApplicationResult catalog : catalogs) {
            for (ApplicationResult.ServiceListBean service : catalog.getServiceList()) {
                String name = service.getServiceName();
                if (text.contains(name) || (!text.trim().isEmpty() && name.contains(text.trim()))) {
                    answer.addProperty("text", "好的，正在为您打开" + name);
                    JsonObject item = new JsonObject();
                    item.addProperty("url", service.getLinkUrl());
                    item.addProperty("text", name);
                    JsonArray result = new JsonArray();
                    result.add(item);
                    JsonObject data = new JsonObject();
                    data.add("result", result);
                    reply.add("data", data);
                    return reply;
                }
            }
        }
        answer.addProperty("text", "抱歉，我还不会“" + text + "”");
        return reply;
    }

    /** There is no microphone here: recording hears nothing. */
    public void record(Callback callback) {
        callback.onError("没有听到声音");
    }

    public void stopRecord() {
    }

    /** Speech synthesis is not rebuilt: nothing is said. */
    public void speak(String text) {
    }
}
