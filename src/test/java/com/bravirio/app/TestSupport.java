/*
 * Helpers shared by the Robolectric tests. They write the router address and port into the
 * VoucherMasterPrefs preferences. Then they start a RouterStandIn, a one-connection scripted
 * server on the loopback interface, or just a closed port. settle waits until background executors
 * and the main looper have drained, and firstEditText finds input fields inside dialogs. A router
 * helper must run before an activity is built, because the activity reads the stored port when it
 * starts.
 */
package com.bravirio.app;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bravirio.app.support.DeviceInfo;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import routeros.RouterStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the Robolectric tests. Every test points router_ip at 127.0.0.1 (startRouter or
 * routerDown) before any activity starts.
 */
public final class TestSupport {

    public static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("VoucherMasterPrefs", 0);
    }

    /**
     * The RouterOS stand-in, user admin with no password, holding the profiles "default" and
     * "3000" (the built-in packages' profile).
     */
    public static RouterStandIn startRouter() throws Exception {
        RouterStandIn router = new RouterStandIn("admin", "");
        router.addProfile("3000");
        // The int that start() returns is stored as router_port. commit rather than apply writes
        // the values before any activity reads them.
        prefs().edit().putString("router_ip", "127.0.0.1").putInt("router_port", router.start()).commit();
        return router;
    }

    /**
     * A closed port on 127.0.0.1: every router call fails at once.
     */
    public static void routerDown() throws Exception {
        int port;
        // Binding to port 0 gets a free port from the system. Closing the socket when the try ends
        // leaves that port with no listener, so connections are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        prefs().edit().putString("router_ip", "127.0.0.1").putInt("router_port", port).commit();
    }

    /**
     * A router on 127.0.0.1 for one connection: it answers each sentence it reads with the next
     * reply (sentences split by "\n", words by " "), then hangs up. Returns the sentences read.
     */
    public static List<List<String>> scriptedRouter(String... replies) throws Exception {
        // A backlog of 1 and a single accept serve exactly one connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        prefs().edit().putString("router_ip", "127.0.0.1").putInt("router_port", server.getLocalPort()).commit();
        // A CopyOnWriteArrayList, because the server thread appends while the test thread reads.
        List<List<String>> read = new CopyOnWriteArrayList<>();
        Thread thread = new Thread(() -> {
            try (server; Socket socket = server.accept()) {
                // Each reply is written only after one sentence has been read, so the n-th reply
                // answers the n-th sentence. When the replies run out, try-with-resources closes
                // the socket and the server, which hangs up on the client.
                for (String reply : replies) {
                    read.add(RouterStandIn.readSentence(socket.getInputStream()));
                    for (String sentence : reply.split("\n")) {
                        RouterStandIn.write(socket.getOutputStream(), sentence.split(" "));
                    }
                }
            } catch (Exception e) {
                // the client hung up first
            }
        });
        // A daemon thread, so one still blocked in accept does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
        return read;
    }

    /**
     * A key stored as after an earlier activation.
     */
    public static void activated() {
        prefs().edit().putString("warung_license_key", "VM-WRK-01").commit();
    }

    public static MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(activity.executor);
        return activity;
    }

    /**
     * Waits for the background work queued on the given executors and on DeviceInfo's executor,
     * and for what it posts back to the UI thread.
     */
    public static void settle(ExecutorService... executors) throws Exception {
        // Three rounds, because background work can post to the UI thread or queue work on another
        // executor, which can queue more. Submitting an empty task and waiting on it returns once
        // everything queued earlier on an executor that runs tasks in order has finished.
        for (int i = 0; i < 3; i++) {
            for (ExecutorService executor : executors) {
                executor.submit(() -> null).get();
            }
            DeviceInfo.executor.submit(() -> null).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    public static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
