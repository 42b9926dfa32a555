// Stands for com.yuandi.lbrary.network.HttpUtil: GET requests run on worker threads, answered on the main thread.
package com.yuandi.lbrary.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtil {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "HttpUtil");
        thread.setDaemon(true);
        return thread;
    });
    /** Requests sent and not yet answered; only these may call back. */
    private static final Set<HttpUtil> RUNNING = Collections.synchronizedSet(new HashSet<HttpUtil>());

    private final String base_url;
    private final Map<String, String> params = new LinkedHashMap<>();

    private HttpUtil(String base_url) {
        this.base_url = base_url;
    }

    /** Starts a new request to base_url. */
    public static HttpUtil setBase_Url(String base_url) {
        return new HttpUtil(base_url);
    }

    /** Adds a query parameter. */
    public HttpUtil putKeyCode(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Sends GET base_url + path ? params; the listener hears the body or the failure on the main thread. */
    public void AskGet(String path, final OnDataListener listener) {
        final StringBuilder url = new StringBuilder(base_url).append(path);
        try {
            char sep = '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        RUNNING.add(this);
        EXECUTOR.execute(() -> {
            String body = null;
            String error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                        body = out.toString("UTF-8");
                    }
                } else {
                    error = "HTTP " + code;
                }
                connection.disconnect();
            } catch (Exception e) {
                error = e.toString();
            }
            final String content = body;
            final String message = error;
            main.post(() -> {
                if (!RUNNING.remove(this)) return;
                if (message == null) listener.Success(content);
                else listener.Error(message);
            });
        });
    }

    /** Cancels the requests under way: none of them calls back. */
    public static void Cancel() {
        RUNNING.clear();
    }

    public interface OnDataListener {
        void Success(String content);

        void Error(String e);
    }
}
