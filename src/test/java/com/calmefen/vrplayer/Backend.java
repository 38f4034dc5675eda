/*
 * Starts a local Python server as a child process, reads the port it prints, and installs a
 * default ProxySelector that routes http and https requests for HOSTS to that port. Every other
 * URI goes direct. stop() puts back the selector that was current at start(), so backends started
 * on top of one another must be stopped in reverse order. get() and its callers pass the proxy
 * themselves, so they work whichever selector is current.
 */
package com.calmefen.vrplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend stand-in (stubs/server/server.py) and sends the app's hosts, and only those, to
 * it through the default ProxySelector. Use as a @Rule / @ClassRule, or call start() and stop().
 * https needs the trust store that surefire's argLine names (target/backend/truststore.p12).
 */
public class Backend extends ExternalResource {
    /**
     * Only these exact host names are routed to the server; any other host gets NO_PROXY.
     */
    static final List<String> HOSTS = Arrays.asList("api.app.example", "api.videoservice.example", "api.videohost.example");
    /**
     * Holds the generated trust store, key and certificate and the server's appended stderr log,
     * relative to the working directory.
     */
    static final File DIR = new File("target/backend");

    /**
     * Path given as --data; null leaves the flag out.
     */
    private final String data;
    private Process process;
    private ProxySelector previous;
    private Proxy proxy;

    public Backend() {
        this(null);
    }

    /** @param data a data file to serve instead of stubs/server/data.json */
    public Backend(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    public Backend start() throws IOException, InterruptedException {
        // Certificates are made once and reused. The script runs only when either file is missing,
        // and waitFor blocks until it ends, so the server never starts before they exist.
        if (!new File(DIR, "truststore.p12").exists() || !new File(DIR, "key.pem").exists()) {
            new ProcessBuilder("sh", "stubs/server/cert.sh", DIR.getPath()).inheritIO().start().waitFor();
        }
        // Port 0 leaves the choice of port to the server, which must report it on its first stdout
        // line.
        List<String> cmd = new ArrayList<>(Arrays.asList("python3", "stubs/server/server.py", "--port", "0",
                "--cert", DIR + "/cert.pem", "--key", DIR + "/key.pem", "--exit-on-eof"));
        if (data != null) {
            cmd.addAll(Arrays.asList("--data", data));
        }
        process = new ProcessBuilder(cmd)
                .redirectError(ProcessBuilder.Redirect.appendTo(new File(DIR, "server.log"))).start();
        // Blocks until the server prints a line or closes stdout; null means it ended without
        // printing.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("PORT ")) {
            process.destroy();
            throw new IOException("backend did not start, see " + DIR + "/server.log");
        }
        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.parseInt(line.substring(5).trim())));
        // Kept so stop() can restore whatever selector was in place before this backend.
        previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // A URI with no host fails the first test, so its scheme is never read.
                boolean ours = HOSTS.contains(uri.getHost()) && uri.getScheme().matches("https?");
                return Collections.singletonList(ours ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return this;
    }

    public void stop() {
        // Does nothing unless start() left a process, so a second stop() does nothing.
        if (process != null) {
            ProxySelector.setDefault(previous);
            process.destroy();
            process = null;
        }
    }

    /** GETs an http URL through the backend, e.g. get("http://api.app.example/_reset"). */
    public String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(proxy);
        // HttpURLConnection throws from getInputStream for codes of 400 and up, so those bodies
        // are read from the error stream and returned like any other.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the server kept, as a JSON list: "feedback", "login" (posted forms) or "requests". */
    public String kept(String what) throws IOException {
        return get("http://api.app.example/_kept/" + what);
    }

    /** The next n requests whose path starts with path are answered with 500. */
    public void fail(String path, int n) throws IOException {
        get("http://api.app.example/_fail?n=" + n + "&path=" + path);
    }
}
