package com.neusoft.si.j2clib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.base.pdf.PdfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class ScratchPdfTest {
    static String pdf() {
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) { off[i] = sb.length(); sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n"); }
        int x = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(x).append("\n%%EOF\n");
        return sb.toString();
    }
    @Test
    public void pdf1() throws Exception {
        ShadowLog.stream = System.out;
        Browser.deploy();
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().writeString(pdf(), StandardCharsets.ISO_8859_1)));
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class).putExtra("url", server.url("/a.pdf").toString()).putExtra("titleName", "T");
        PdfActivity a = Robolectric.buildActivity(PdfActivity.class, i).setup().get();
        System.out.println("REQ " + server.takeRequest().getPath());
        for (int k = 0; k < 50; k++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        android.widget.LinearLayout c = a.findViewById(R.id.pdf_container);
        System.out.println("CHILDREN " + c.getChildCount());
        server.shutdown();
    }
}
