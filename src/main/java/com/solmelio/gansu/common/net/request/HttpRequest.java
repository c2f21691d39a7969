/*
 * Sends HTTP requests through HttpURLConnection to an address fixed at construction and decodes
 * JSON replies into CommonResponse subclasses with Gson. request and requestString read the whole
 * reply through send, download streams it to a file, and all of them open the connection through
 * open, which sends the string map as a query, a form body or multipart fields according to the
 * HttpMethod. Failures are logged and become values, not exceptions: null from send, an empty
 * object from parse, -1 from download.
 */
package com.solmelio.gansu.common.net.request;

import com.google.gson.Gson;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.common.net.download.task.callback.DownloadListener;
import com.solmelio.gansu.common.net.request.model.HttpMethod;
import com.solmelio.gansu.common.net.request.model.RequestParam;
import com.solmelio.gansu.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.StringJoiner;

public class HttpRequest {
    private final String url;

    public HttpRequest(String url, RequestConfig config) {
        // An address containing :// is kept; any other is appended to baseUrl as is, so "a.json"
        // with a baseUrl ending in / gives baseUrl + "a.json".
        this.url = url.contains("://") ? url : config.baseUrl + url;
    }

    public RequestParam createParam(String name, Object value) {
        return new RequestParam(name, value);
    }

    /**
     * A null map counts as empty; params matter only for POSTFILE, whose File values become upload
     * parts.
     */
    public <T extends CommonResponse> T request(Class<T> type, HttpMethod method, Map<String, String> map, RequestParam... params) {
        return parse(type, send(url, method, map == null ? Collections.emptyMap() : map, params));
    }

    public String requestString(String path, HttpMethod method) {
        return send(url + path, method, Collections.emptyMap());
    }

    /**
     * Takes the target from the param named "file" and the listener from the one named "callback";
     * other names are ignored. Returns 0 on success; on any IOException, including a 404 where
     * getInputStream throws, it logs, deletes the file and returns -1.
     */
    public int download(String path, HttpMethod method, RequestParam... params) {
        File file = null;
        DownloadListener listener = null;
        for (RequestParam param : params) {
            if ("file".equals(param.name)) {
                file = (File) param.value;
            } else if ("callback".equals(param.name)) {
                listener = (DownloadListener) param.value;
            }
        }
        try {
            HttpURLConnection connection = open(url + path, method, Collections.emptyMap());
            // This is -1 when no Content-Length is sent, and then done is never true.
            long total = connection.getContentLengthLong();
            long current = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = Files.newOutputStream(file.toPath())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    current += n;
                    if (listener != null) {
                        listener.onProgress(current, total, current == total);
                    }
                }
            }
            return 0;
        } catch (IOException e) {
            Logger.log("HttpRequest " + e);
            file.delete();
            return -1;
        }
    }

    /**
     * Gson gives null for a null or empty body and throws on malformed JSON; both end in decoding
     * "{}", an instance with default fields and _success false, so callers test _success rather
     * than null.
     */
    public static <T extends CommonResponse> T parse(Class<T> type, String body) {
        Gson gson = new Gson();
        try {
            T result = gson.fromJson(body, type);
            if (result != null) {
                result.set_success(true);
                return result;
            }
        } catch (RuntimeException e) {
            Logger.log("HttpRequest " + e);
        }
        return gson.fromJson("{}", type);
    }

    /**
     * Error statuses make getInputStream throw, so they also end here as null.
     */
    private static String send(String address, HttpMethod method, Map<String, String> map, RequestParam... params) {
        try (InputStream in = open(address, method, map, params).getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.log("HttpRequest " + e);
            return null;
        }
    }

    /**
     * The query goes into the URL only for GET with a non-empty map; POST sends it as the body
     * instead, and POSTFILE sends the map as multipart fields. No method is set, so
     * HttpURLConnection sends GET unless the output stream is opened, which turns it into POST.
     */
    private static HttpURLConnection open(String address, HttpMethod method, Map<String, String> map, RequestParam... params) throws IOException {
        StringJoiner query = new StringJoiner("&");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            query.add(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8) + "="
                    + URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(method != HttpMethod.GET || map.isEmpty() ? address : address + "?" + query).openConnection();
        if (method == HttpMethod.POST || method == HttpMethod.POSTFILE) {
            String boundary = "--" + System.nanoTime();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", method == HttpMethod.POST
                    ? "application/x-www-form-urlencoded" : "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = connection.getOutputStream()) {
                if (method == HttpMethod.POST) {
                    write(out, query.toString());
                } else {
                    String part = "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        write(out, part + entry.getKey() + "\"\r\n\r\n" + entry.getValue());
                    }
                    // Only File values become parts, named by param.name and carrying the file's
                    // own name; the bytes are copied with no Content-Type line.
                    for (RequestParam param : params) {
                        if (param.value instanceof File) {
                            File file = (File) param.value;
                            write(out, part + param.name + "\"; filename=\"" + file.getName() + "\"\r\n\r\n");
                            Files.copy(file.toPath(), out);
                        }
                    }
                    write(out, "\r\n--" + boundary + "--\r\n");
                }
            }
        }
        return connection;
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
