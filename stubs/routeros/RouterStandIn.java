package routeros;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for a MikroTik router's RouterOS API (plain TCP on 127.0.0.1), for tests and the start
 * command. Speaks the word encoding of RouterClient and keeps the hotspot users it is given.
 */
public class RouterStandIn {

    public String boardName = "hAP mini stand-in";
    public String version = "6.49.10";

    private final String user;
    private final String password;
    private final List<String> profiles = new CopyOnWriteArrayList<>(List.of("default"));
    private final Map<String, Map<String, String>> users = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Socket> connections = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final long startedAt = System.currentTimeMillis();
    private ServerSocket server;

    public RouterStandIn(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public int start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    connections.add(s);
                    // An accept already under way can still hand over a connection after stop().
                    if (server.isClosed()) s.close();
                    daemon(() -> serve(s));
                }
            } catch (IOException e) {
                // server socket closed
            }
        });
        return server.getLocalPort();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try { server.close(); } catch (IOException ignored) {}
        for (Socket s : connections) {
            try { s.close(); } catch (IOException ignored) {}
        }
    }

    public void addProfile(String name) {
        profiles.add(name);
    }

    public Map<String, Map<String, String>> users() {
        return users;
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void serve(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            boolean loggedIn = false;
            while (true) {
                List<String> words = readSentence(in);
                if (words.isEmpty()) continue;
                Map<String, String> attrs = new LinkedHashMap<>();
                // Only words of the form =name=value are read, so query words starting with "?",
                // .proplist and .tag are dropped. Every print here returns all items and no tag is
                // echoed, whereas RouterOS filters by queries and echoes .tag.
                for (String w : words.subList(1, words.size())) {
                    int eq = w.indexOf('=', 1);
                    if (w.startsWith("=") && eq > 1) attrs.put(w.substring(1, eq), w.substring(eq + 1));
                }
                String cmd = words.get(0);
                if (cmd.equals("/login")) {
                    loggedIn = user.equals(attrs.get("name")) && password.equals(attrs.get("password"));
                    if (loggedIn) write(out, "!done");
                    else trap(out, "invalid user name or password (6)");
                } else if (!loggedIn) {
                    trap(out, "not logged in");
                } else if (cmd.equals("/system/resource/print")) {
                    write(out, "!re", "=uptime=" + uptime(), "=version=" + version, "=board-name=" + boardName);
                    write(out, "!done");
                } else if (cmd.equals("/ip/hotspot/user/profile/print")) {
                    for (int i = 0; i < profiles.size(); i++) {
                        // Profile ids here are decimal positions in the list, and shared-users is
                        // always 1, while RouterOS reports each profile's own shared-users
                        // setting.
                        write(out, "!re", "=.id=*" + (i + 1), "=name=" + profiles.get(i), "=shared-users=1");
                    }
                    write(out, "!done");
                } else if (cmd.equals("/ip/hotspot/user/add")) {
                    addUser(out, attrs);
                } else {
                    trap(out, "no such command");
                }
            }
        } catch (IOException | RuntimeException e) {
            // connection closed or broken
        } finally {
            connections.remove(s);
        }
    }

    private void addUser(OutputStream out, Map<String, String> attrs) throws IOException {
        String name = attrs.remove("name");
        String error = null;
        synchronized (users) {
            if (users.containsKey(name)) error = "failure: already have user with this name";
            else if (!profiles.contains(attrs.get("profile"))) error = "input does not match any value of profile";
            else users.put(name, attrs);
        }
        // The returned id counts in decimal, so the tenth user gets *10, where RouterOS numbers
        // its ids in hexadecimal.
        if (error != null) trap(out, error);
        else write(out, "!done", "=ret=*" + nextId.getAndIncrement());
    }

    /**
     * No weeks part is ever produced, so ten days shows as "10d", while RouterOS writes "1w3d".
     */
    private String uptime() {
        long secs = (System.currentTimeMillis() - startedAt) / 1000;
        String text = (secs / 86400 > 0 ? secs / 86400 + "d" : "") + (secs / 3600 % 24 > 0 ? secs / 3600 % 24 + "h" : "")
                + (secs / 60 % 60 > 0 ? secs / 60 % 60 + "m" : "");
        return text.isEmpty() || secs % 60 > 0 ? text + secs % 60 + "s" : text;
    }

    private static void trap(OutputStream out, String message) throws IOException {
        write(out, "!trap", "=message=" + message);
        write(out, "!done");
    }

    public static void write(OutputStream out, String... words) throws IOException {
        for (String word : words) {
            byte[] bytes = word.getBytes(StandardCharsets.UTF_8);
            int len = bytes.length;
            if (len < 0x80) out.write(len);
            else if (len < 0x4000) { out.write((len | 0x8000) >> 8); out.write(len); }
            else if (len < 0x200000) { out.write((len | 0xC00000) >> 16); out.write(len >> 8); out.write(len); }
            else { out.write((len | 0xE0000000) >>> 24); out.write(len >> 16); out.write(len >> 8); out.write(len); }
            out.write(bytes);
        }
        out.write(0);
        out.flush();
    }

    // First byte picks the prefix size: 0xxxxxxx, 10xxxxxx, 110xxxxx, else 4 more bytes (client writes 0xE0 then 4)
    public static List<String> readSentence(InputStream in) throws IOException {
        List<String> words = new ArrayList<>();
        while (true) {
            int b = next(in);
            int len;
            if ((b & 0x80) == 0) len = b;
            else if ((b & 0xC0) == 0x80) len = ((b & 0x3F) << 8) | next(in);
            else if ((b & 0xE0) == 0xC0) len = ((b & 0x1F) << 16) | (next(in) << 8) | next(in);
            else len = (next(in) << 24) | (next(in) << 16) | (next(in) << 8) | next(in);
            if (len == 0) return words;
            byte[] bytes = in.readNBytes(len);
            if (bytes.length < len) throw new EOFException();
            words.add(new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static int next(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException();
        return b;
    }
}
