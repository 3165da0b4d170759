/*
 * Holds placeholder values, fills each URL from a subclass's getUrls, and fires blocking GET
 * requests one after another on a TaskManager thread through one shared OkHttpClient. Responses
 * are only logged; failures never reach the caller.
 */
package com.talnenix.basead.track;

import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.core.common.task.executor.TaskManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends tracking URLs as HTTP GETs in the background, each {key} in them filled with its param.
 */
public abstract class TrackTask {
    private static final String TAG = "TrackTask";
    /**
     * Shared by all tasks so connections and threads are pooled instead of made per task.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private final Map<String, String> mParams = new HashMap<>();

    protected TrackTask(Map<String, String> params) {
        if (params != null) {
            // Copied into a private map, so later changes to the caller's map have no effect.
            mParams.putAll(params);
        }
    }

    public void setExtraParams(Map<String, String> extraParams) {
        if (extraParams != null) {
            // Applied over the constructor's params, so an extra value replaces a track value with
            // the same key.
            mParams.putAll(extraParams);
        }
    }

    protected abstract List<String> getUrls();

    public void start(final long delayMs, final Runnable onDone) {
        TaskManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delayMs);
                    List<String> urls = getUrls();
                    if (urls != null) {
                        for (String url : urls) {
                            // send catches its own errors, so one failing URL does not stop the
                            // rest.
                            send(fill(url));
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Runs after errors too, so completion is signalled whether or not the sends
                // worked.
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
    }

    private String fill(String url) {
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            // Example: with gaid=abc, id={gaid} becomes id=abc; a null value erases the
            // placeholder and unknown {keys} stay as written.
            url = url.replace("{" + param.getKey() + "}", param.getValue() == null ? "" : param.getValue());
        }
        return url;
    }

    private void send(String url) {
        // execute blocks, which is why send only runs inside start's background runnable;
        // try-with-resources closes the response body.
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            LogUtils.e(TAG, "TrackTask " + url + " code:" + response.code());
        } catch (Throwable e) {
            LogUtils.e(TAG, "TrackTask " + url + " failed:" + e.getMessage());
        }
    }
}
