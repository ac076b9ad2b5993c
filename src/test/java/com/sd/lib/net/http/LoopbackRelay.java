/*
 * Runs a small HTTP/1.1 server on a loopback port and points the app's BASE_URL meta-data at it,
 * so the app's requests go there. An accept thread hands each connection to its own daemon thread.
 * That thread reads requests one after another, records each in requests and writes the answer
 * function's JSON back with status 200. forward lets an answer pass a recorded request on to the
 * server on AppHost.PORT. close restores the saved BASE_URL and closes every socket, which ends
 * the threads.
 */
package com.sd.lib.net.http;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.lorrorex.study.tv.AppHost;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A loopback endpoint the app's base-URL setting points at while it is open: records each request
 * as the app sent it and answers with what the function gives (a JSON body), or never answers
 * when it gives null. close() points the setting back at the study-server stand-in.
 */
public final class LoopbackRelay implements Closeable {
    /**
     * Copy-on-write because serving threads add to it while the test reads or counts it.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Port 0 takes any free port, with a backlog of 50, bound to the loopback address only.
     */
    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final String baseUrl;

    public LoopbackRelay(Function<String, String> answer) throws IOException {
        // The accept loop runs until close() closes the server, which makes accept throw.
        daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    sockets.add(s);
                    daemon(() -> serve(s, answer));
                }
            } catch (IOException closed) {
                // closed by close()
            }
        });
        // The old value is saved before it is overwritten so that close can restore it. reset
        // comes after the write so RetrofitManager picks up the new URL.
        baseUrl = setting().getString("BASE_URL");
        setting().putString("BASE_URL", "http://127.0.0.1:" + server.getLocalPort() + "/");
        RetrofitManager.getInstance().reset();
    }

    /** Hands a recorded POST on to the study-server stand-in; returns its answer. */
    public static String forward(String request) {
        // Head and body are split at the first blank line, and the path is the second token of the
        // request line; for example, "POST /a/b HTTP/1.1" gives /a/b.
        String[] parts = request.split("\r\n\r\n", 2);
        String[] lines = parts[0].split("\r\n");
        // The body is created with no media type; the recorded Content-Type header is copied in
        // the loop below.
        Request.Builder b = new Request.Builder().url("http://127.0.0.1:" + AppHost.PORT + lines[0].split(" ")[1])
                .post(RequestBody.create(null, parts[1]));
        for (int i = 1; i < lines.length; i++) {
            String name = lines[i].substring(0, lines[i].indexOf(':'));
            // These headers are left for OkHttp, which sets them itself for the new connection. A
            // copied Accept-Encoding would also stop it from unzipping the answer.
            if (!name.matches("(?i)host|content-length|connection|accept-encoding")) {
                b.header(name, lines[i].substring(name.length() + 1).trim());
            }
        }
        // A synchronous call on the caller's thread; an I/O failure fails the test as an
        // AssertionError.
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public long count(String path) {
        // The trailing space keeps "a" from also matching a request line such as "POST /ab
        // HTTP/1.1".
        return requests.stream().filter(r -> r.startsWith("POST /" + path + " ")).count();
    }

    private void serve(Socket s, Function<String, String> answer) {
        try {
            InputStream in = s.getInputStream();
            while (true) {
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                // Reads one byte at a time so nothing past the blank line is taken from the stream
                // before the body is read.
                while (!head.toString("UTF-8").endsWith("\r\n\r\n")) {
                    int c = in.read();
                    if (c < 0) return;
                    head.write(c);
                }
                String text = head.toString("UTF-8");
                Matcher m = Pattern.compile("(?i)content-length: *(\\d+)").matcher(text);
                // Without a Content-Length header the body is empty.
                byte[] body = new byte[m.find() ? Integer.parseInt(m.group(1)) : 0];
                for (int n = 0, r; n < body.length; n += r) {
                    if ((r = in.read(body, n, body.length - n)) < 0) return;
                }
                String request = text + new String(body, StandardCharsets.UTF_8);
                requests.add(request);
                String json = answer.apply(request);
                if (json == null) return; // accepted, never answered
                byte[] out = json.getBytes(StandardCharsets.UTF_8);
                // The length is the UTF-8 byte count rather than the char count, so multi-byte
                // text is sent in full. The loop then waits for the next request on the same
                // connection.
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json;charset=UTF-8\r\nContent-Length: "
                        + out.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                s.getOutputStream().write(out);
            }
        } catch (IOException closed) {
            // closed by close()
        }
    }

    private static void daemon(Runnable work) {
        Thread t = new Thread(work);
        t.setDaemon(true);
        t.start();
    }

    private static Bundle setting() {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info for the app; its meta-data Bundle is where BASE_URL
        // is read and written.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Override
    public void close() throws IOException {
        // Restoring and resetting happen first. Closing the server and every socket then ends the
        // accept and serve loops through their IOException.
        setting().putString("BASE_URL", baseUrl);
        RetrofitManager.getInstance().reset();
        server.close();
        for (Socket s : sockets) s.close();
    }
}
