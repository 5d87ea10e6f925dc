/*
 * Checks the Util helpers under Robolectric: device id lookup, the store-rating intent, duration
 * and time-of-day formatting, HTTP GET and the network check. The HTTP test serves fixed responses
 * from a local JDK HttpServer. The time test pins the default zone to UTC and restores it
 * afterwards.
 */
package com.allenia.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void getDeviceIdReadsAndroidId() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("abc123", Util.getDeviceId(context));
    }

    @Test
    public void rateOpensStorePage() {
        Util.rate(context);
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), started.getDataString());
    }

    @Test
    public void convertToSecondsFormatsMinutesAndSeconds() {
        assertEquals("2min 5sec", Util.convertToSeconds("125"));
        assertEquals("45sec", Util.convertToSeconds("45"));
        // Zero leftover seconds drop the seconds part but keep the trailing space after "min".
        assertEquals("2min ", Util.convertToSeconds("120"));
        // Zero, empty, null and the literal text "null" all collapse to "0".
        assertEquals("0", Util.convertToSeconds("0"));
        assertEquals("0", Util.convertToSeconds(""));
        assertEquals("0", Util.convertToSeconds(null));
        assertEquals("0", Util.convertToSeconds("null"));
    }

    @Test
    public void getDateFromTimestampKeepsTimeOfDay() {
        TimeZone saved = TimeZone.getDefault();
        // With UTC pinned, 90123 seconds is 86400 + 3723, which is one day plus 1h 2min 3s. Only
        // the time of day is shown, so the result is 01:02:03.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("01:02:03", Util.getDateFromTimestamp("90123"));
            assertEquals("-", Util.getDateFromTimestamp(""));
            assertEquals("-", Util.getDateFromTimestamp("null"));
        } finally {
            // Restoring the saved zone keeps the UTC override from leaking into other tests.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void getReturnsBodyOf200And201Only() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        respond(server, "/ok", 200, "a\r\nb");
        respond(server, "/created", 201, "made");
        respond(server, "/missing", 404, "gone");
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The CRLF body comes back as lines joined with "\n", each followed by a trailing
            // newline.
            assertEquals("a\nb\n", Util.get(base + "/ok"));
            assertEquals("made\n", Util.get(base + "/created"));
            // A 404 status and an unparseable URL both yield null rather than throwing.
            assertNull(Util.get(base + "/missing"));
            assertNull(Util.get("not a url"));
        } finally {
            server.stop(0);
        }
    }

    private static void respond(HttpServer server, String path, int status, String body) {
        server.createContext(path, exchange -> {
            // ISO-8859-1 gives one byte per character, so the declared length matches what is
            // written.
            byte[] bytes = body.getBytes("ISO-8859-1");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Test
    public void isNetworkAvailableFollowsActiveNetwork() {
        // Robolectric starts with an active network, and clearing it to null must flip the result
        // to false.
        assertTrue(Util.isNetworkAvailable(context));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Util.isNetworkAvailable(context));
    }
}
