/*
 * Follows a scan from the page call to its result. Native.startQRCode makes the container start
 * ScannerActivity for a result with request code 112, startScan builds that activity from the
 * started intent, and the tests hand it a decoded ZXing Result directly. The scanner's result
 * intent then goes back to the container through receiveResult. The page should get
 * J2C.onstartQRCodeSuccessed with the scanned text, or nothing when the scan is cancelled with
 * back.
 */
package com.quarotra.neusoft.si.j2cplugin_qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cplugin_qr.activity.ScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** A page's Native.startQRCode opens the scanner and its result comes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class QrPluginTest {

    private AppSiWebViewActivity container;
    private TenWebView page;

    @Before
    public void openPage() {
        container = Browser.open(AppSiWebViewActivity.class, "http://127.0.0.1:8881/index.html", "Home");
        page = container.tenViewNow.tenWebView;
    }

    /** The page asks for a scan; returns the scanner the container started, built from that intent. */
    private ScannerActivity startScan() {
        // The titleName and naviStyle sent here are what the scanner's action bar should show.
        Browser.send(page, "Native.startQRCode", "{\"titleName\":\"Scan\",\"naviStyle\":{\"naviColor\":\"#FF0000\"}}");
        ShadowActivity.IntentForResult started = shadowOf(container).getNextStartedActivityForResult();
        assertEquals(112, started.requestCode);
        assertEquals(ScannerActivity.class.getName(), started.intent.getComponent().getClassName());
        // Building the scanner from the same intent carries over the title and colour the
        // container put into it.
        return Robolectric.buildActivity(ScannerActivity.class, started.intent).setup().get();
    }

    @Test
    public void scannedTextReachesThePage() {
        ScannerActivity scanner = startScan();
        TextView title = scanner.getSupportActionBar().getCustomView()
                .findViewById(com.neusoft.si.j2clib.R.id.textViewTitle);
        assertEquals("Scan", title.getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) scanner.getSupportActionBar().getCustomView()
                .findViewById(com.neusoft.si.j2clib.R.id.action_bar_root).getBackground()).getColor());
        // The camera preview is a ZXingScannerView, placed as the first child of content_frame.
        assertTrue(((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0) instanceof ZXingScannerView);

        // Calling handleResult directly skips the camera; the scanned text becomes the value extra
        // of the result, and the scanner finishes.
        scanner.handleResult(new Result("https://example.org/q?a=1", null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("https://example.org/q?a=1", result.getStringExtra("value"));

        // receiveResult finds the request code the container used for this intent, 112, so the
        // result arrives as if the scanner had returned.
        shadowOf(container).receiveResult(scanner.getIntent(), Activity.RESULT_OK, result);
        assertEquals("javascript:J2C.onstartQRCodeSuccessed({\"qrResult\":\"https://example.org/q?a=1\"})",
                Browser.last(page));
    }

    @Test
    public void percentEscapesInTheScannedTextReachThePageUnchanged() {
        ScannerActivity scanner = startScan();
        // After one Uri.decode the %20 is still there, so the URL that was loaded must have
        // escaped the percent sign itself.
        scanner.handleResult(new Result("https://example.org/q?a=b%20c", null, null, BarcodeFormat.QR_CODE));
        shadowOf(container).receiveResult(scanner.getIntent(), Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // the web view percent-decodes a javascript: URL before it runs it
        assertEquals("javascript:J2C.onstartQRCodeSuccessed({\"qrResult\":\"https://example.org/q?a=b%20c\"})",
                Uri.decode(Browser.last(page)));
    }

    @Test
    public void backCancelsAndThePageHearsNothing() {
        ScannerActivity scanner = startScan();
        // The newest URL before the scan, kept to show that a cancel loads nothing new.
        String before = Browser.last(page);

        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());

        // A back press gives RESULT_CANCELED with no data intent, and that is what the container
        // receives here.
        shadowOf(container).receiveResult(scanner.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(before, Browser.last(page));
    }
}
