/*
 * Runs Native.requestNet and Native.viewPdf against a MockWebServer on 127.0.0.1. Before each test
 * the server starts and a container opens, and after it the server stops. request sends one call
 * and cuts the answer down to its status and body. The tests compare that with what the server
 * recorded and follow viewPdf into PdfActivity and its stored download.
 */
package com.neusoft.si.j2clib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.base.pdf.PdfActivity;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A page's requests and the PDF viewer, against a server the test runs on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private final MockWebServer server = new MockWebServer();
    private WebView web;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; server.url then includes it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        web = Browser.open(AppSiWebViewActivity.class, PageStackTest.HOME, "首页").tenViewNow.tenWebView;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Sends Native.requestNet and waits for the answer, which the HTTP client gives on its own thread. */
    private String request(String method, String body, String more) throws InterruptedException {
        String before = Browser.last(web);
        Browser.send(web, "Native.requestNet", "{\"serialNum\":\"s1\",\"requestMethod\":\"" + method + "\",\"requestUrl\":\""
                + server.url("/api/x") + "\",\"requestHeaders\":{\"X-A\":\"1\"},\"requestBody\":" + body + more + "}");
        // Up to 250 rounds of 20 ms, about 5 s, idling the looper so that the answer posted from
        // the client's thread runs.
        for (int i = 0; i < 250 && Browser.last(web) == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String answer = Answers.arg(web, "onRequestNetSuccessed");
        assertTrue(answer, answer.startsWith("'s1',"));
        // The answer is 's1', status, body, response headers; 5 skips "'s1'," and the last ",{"
        // opens the headers. E.g. for a body of [1,{"c":2}] the array's ",{" comes earlier, so the
        // body stays whole.
        return answer.substring(5, answer.lastIndexOf(",{"));
    }

    @Test
    public void getCarriesHeadersQueriesAndSerialAndAnswersJsonInline() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"a\":\"b\"}").addHeader("X-R", "r"));
        String answer = request("GET", "null", ",\"requestQueries\":{\"q\":\"1 2\"}");
        RecordedRequest got = server.takeRequest();
        // The space in the query value is sent as %20.
        assertEquals("/api/x?q=1%202", got.getPath());
        assertEquals("1", got.getHeader("X-A"));
        // The serial number also goes out as a request header.
        assertEquals("s1", got.getHeader("serialNum"));
        assertEquals("{\"code\":200,\"errormsg\":\"OK\"},{\"a\":\"b\"}", answer);
        // Response headers reach the page in the last argument.
        assertTrue(Browser.last(web).contains("\"X-R\":\"r\"}"));
    }

    @Test
    public void bodyMethodsSendTheirBodyAndAnswerEachKindOfBody() throws Exception {
        server.enqueue(new MockResponse().setBody("it's\nok\\"));
        server.enqueue(new MockResponse().setBody("[1,{\"c\":2}]"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"e\":\"b%\"}"));
        // A text body is single-quoted, with its quote, newline and backslash escaped; a JSON
        // array goes in unquoted.
        assertEquals("{\"code\":200,\"errormsg\":\"OK\"},'it\\'s\\nok\\\\'", request("POST", "\"p\"", ""));
        assertEquals("{\"code\":200,\"errormsg\":\"OK\"},[1,{\"c\":2}]", request("PUT", "{\"u\":1}", ""));
        // On a 404 the escaped body becomes errormsg, and with useAutoEncode the body argument is
        // percent-encoded.
        assertEquals("{\"code\":404,\"errormsg\":\"{\\\"e\\\":\\\"b%\\\"}\"},%7B%22e%22%3A%22b%25%22%7D",
                request("DELETE", "[3]", ",\"useAutoEncode\":true"));
        String[] sent = {"POST p", "PUT {\"u\":1}", "DELETE [3]"};
        for (String expected : sent) {
            // Requests come in the order sent; the JSON string "p" goes out as the bare body p.
            RecordedRequest got = server.takeRequest(1, TimeUnit.SECONDS);
            assertEquals(expected, got.getMethod() + " " + got.getBody().readUtf8());
        }
    }

    @Test
    public void failedCallAnswersCode999() throws Exception {
        server.shutdown();
        String answer = request("GET", "null", "");
        assertTrue(answer, answer.startsWith("{\"code\":999,\"errormsg\":\"Failed to connect"));
        // A refused connection still answers through the success callback, with code 999 and an
        // empty headers object.
        assertTrue(answer, answer.endsWith("},{}"));
    }

    @Test
    public void viewPdfOpensTheViewerWhichShowsItsBarAndDownloadsThePdf() throws Exception {
        server.enqueue(new MockResponse().setBody("%PDF-1.4\n%%EOF\n"));
        Browser.send(web, "Native.viewPdf", "{\"url\":\"" + server.url("/doc.pdf") + "\",\"titleName\":\"合同\",\"rightName\":\"导出\","
                + "\"requestHeaders\":{\"Auth\":\"t\"},\"requestQueries\":{\"id\":\"7\"},\"naviStyle\":{\"naviTitleColor\":\"#FF0000\"}}");
        Intent intent = shadowOf((Activity) web.getContext()).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), intent.getComponent().getClassName());
        // The headers travel to the viewer as a serializable HashMap extra.
        assertEquals("t", ((HashMap<?, ?>) intent.getSerializableExtra("requestHeaders")).get("Auth"));

        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        View bar = pdf.getSupportActionBar().getCustomView();
        assertEquals("合同", ((TextView) bar.findViewById(R.id.textViewTitle)).getText().toString());
        TextView export = (TextView) bar.findViewById(R.id.textViewExport);
        assertEquals("导出", export.getText().toString());
        // "#FF0000" from naviStyle becomes the opaque 0xFFFF0000.
        assertEquals(0xFFFF0000, export.getCurrentTextColor());
        RecordedRequest got = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/doc.pdf?id=7", got.getPath());
        assertEquals("t", got.getHeader("Auth"));
        // the file is stored, then shown on the UI thread (this host's PdfRenderer cannot open it: see the report)
        File stored = null;
        // The download runs off the main thread, so the loop waits up to about 5 s for a
        // j2clib_pdf_ cache file to reach 15 bytes, the served body's length.
        for (int i = 0; i < 250 && (stored == null || stored.length() < 15); i++) {
            Thread.sleep(20);
            for (File file : pdf.getCacheDir().listFiles()) {
                stored = file.getName().startsWith("j2clib_pdf_") ? file : stored;
            }
        }
        assertEquals(15, stored.length());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
