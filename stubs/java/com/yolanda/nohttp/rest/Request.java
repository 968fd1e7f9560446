// Stand-in for NoHttp's Request (com.yolanda.nohttp, not served): POSTs its parameters with HttpURLConnection,
// as a url-encoded form, or as multipart/form-data once a file is added.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<String> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public void add(String key, FileBinary value) {
        keys.add(key);
        values.add(value);
    }

    /** Returns the 2xx reply body; any other reply is an IOException. */
    String execute() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod(method.name());
        conn.setDoOutput(true);
        boolean multipart = false;
        for (Object value : values) multipart |= value instanceof FileBinary;
        String boundary = "----NoHttpBoundary" + System.nanoTime();
        conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        try {
            if (multipart) {
                for (int i = 0; i < keys.size(); i++) {
                    String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + keys.get(i) + "\"";
                    Object value = values.get(i);
                    if (value instanceof FileBinary) {
                        File file = ((FileBinary) value).file;
                        String name = file.getName();
                        out.write((head + "; filename=\"" + name + "\"\r\nContent-Type: "
                                + (name.matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream")
                                + "\r\n\r\n").getBytes("UTF-8"));
                        InputStream in = new FileInputStream(file);
                        try {
                            copy(in, out);
                        } finally {
                            in.close();
                        }
                    } else {
                        out.write((head + "\r\n\r\n" + value).getBytes("UTF-8"));
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            } else {
                StringBuilder form = new StringBuilder();
                for (int i = 0; i < keys.size(); i++) {
                    if (i > 0) form.append('&');
                    form.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
                            .append(URLEncoder.encode((String) values.get(i), "UTF-8"));
                }
                out.write(form.toString().getBytes("UTF-8"));
            }
        } finally {
            out.close();
        }
        int code = conn.getResponseCode();
        if (code / 100 != 2) throw new IOException("HTTP " + code);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        try {
            copy(in, body);
        } finally {
            in.close();
        }
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
    }
}
