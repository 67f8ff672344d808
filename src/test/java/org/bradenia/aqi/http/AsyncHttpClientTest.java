/*
 * Serves a fixed body with a chosen Content-Type from a local JDK HttpServer, fetches it with
 * AsyncHttpClient and records the handler's callbacks in call order as one string. The test
 * compares that string with the full expected sequence, so it checks the order of the callbacks,
 * that failure was never called and the decoded text all at once. Each test builds its own server
 * in get(), and @After stops it.
 */
package org.bradenia.aqi.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest {
    private HttpServer server;

    /**
     * Relies on every test having called get(), which is where server is set; stop(0) does not
     * wait for open exchanges.
     */
    @After
    public void stop() {
        server.stop(0);
    }

    /** Serves the body under the given content type, and gets it; returns the callbacks seen. */
    private String get(String contentType, byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
        // for the URL; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            // The length is the byte count, not the character count: three GBK characters are 6
            // bytes, and the client reads exactly that many.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final StringBuilder calls = new StringBuilder();
        new AsyncHttpClient().get("http://127.0.0.1:" + server.getAddress().getPort() + "/",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        calls.append("start ");
                    }

                    @Override
                    public void onSuccess(String content) {
                        calls.append("success ").append(content).append(' ');
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        calls.append("failure ");
                    }

                    @Override
                    public void onFinish() {
                        calls.append("finish");
                    }
                });
        // Polls up to 200 times 25 ms, about 5 s, idling the main looper so that callbacks posted
        // to it run; if "finish" never arrives, the partial string is returned and the assertion
        // fails.
        for (int i = 0; i < 200 && !calls.toString().endsWith("finish"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls.toString();
    }

    @Test
    public void bodyIsDecodedInTheCharsetTheServerNames() throws Exception {
        // GBK bytes read as UTF-8 would not give these characters back, so a match shows that the
        // charset from the header was used.
        assertEquals("start success 石家庄 finish",
                get("text/xml; charset=GBK", "石家庄".getBytes("GBK")));
    }
}
