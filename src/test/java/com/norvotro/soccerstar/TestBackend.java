/*
 * Keeps one SoccerApiServer per test JVM and gives tests helpers to read its request log and to
 * wait for asynchronous results. server must run before any app class reads the address setting,
 * which is why test classes call it from static initializers.
 */
package com.norvotro.soccerstar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import soccerapi.SoccerApiServer;

/**
 * Starts the backend stand-in (stubs/) once, on a free port of 127.0.0.1, and points the app's
 * server address setting at it before any app class reads it; waits for the app's callbacks.
 */
public final class TestBackend {
    private static SoccerApiServer server;

    public static synchronized SoccerApiServer server() {
        if (server == null) {
            try {
                // Port 0 lets the operating system pick a free port; baseUrl then reports the port
                // chosen.
                server = SoccerApiServer.start(0);
            } catch (IOException e) {
                // A failed start becomes an unchecked exception, so server() can be called from
                // static initializers.
                throw new IllegalStateException(e);
            }
            // The property is set only after a successful start, so it always names a running
            // server.
            System.setProperty("soccerstar.server", server.baseUrl());
        }
        return server;
    }

    /** The requests the stand-in got for one endpoint (a started ServiceClass keeps polling its own). */
    public static List<String> sent(String endpoint) {
        List<String> sent = new ArrayList<>();
        for (String request : server().requests()) {
            // Matches the bare endpoint or the endpoint plus a query string: for "AcademyBooking",
            // "AcademyBooking?id=1" counts but "AcademyBookingList" does not.
            if (request.equals(endpoint) || request.startsWith(endpoint + "?")) {
                sent.add(request);
            }
        }
        return sent;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    // fail throws AssertionError, an Error, so it passes through the catch below
                    // unchanged; exceptions from the condition or the sleep are wrapped instead.
                    fail("condition not met in 10 s");
                }
                // The sleep gives the server's threads time to progress, and idling the main
                // looper then runs any callbacks they posted before the condition is checked
                // again.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
