/*
 * Screen that downloads a PDF from an intent-supplied URL, with optional headers and query
 * parameters, into the cache directory. It renders every page as a screen-wide bitmap in a
 * vertical container and can copy the file to the app's external Downloads folder. onCreate builds
 * the action bar and starts the download. The OkHttp callback thread writes the file and posts
 * showPdf to the main thread. showPdf sets pdfFile, which exportPdf needs, and onDestroy closes
 * the renderer.
 */
package com.neusoft.si.j2clib.base.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.actionbar.SupportSiActionBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载并显示 PDF：extras url、titleName、requestHeaders、requestQueries、rightName（导出按钮）、naviStyle
 */
public class PdfActivity extends AppCompatActivity {

    private static final String TAG = "PdfActivity";

    private LinearLayout pdfContainer;
    /**
     * Null until showPdf runs for a finished download; exportPdf checks it to know the file is
     * ready.
     */
    private File pdfFile;
    /**
     * Stays open while the pages are shown and is closed in onDestroy.
     */
    private PdfRenderer pdfRenderer;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j2clib_activity_pdf);
        pdfContainer = (LinearLayout) findViewById(R.id.pdf_container);

        // Absent extras come back null; the header and query maps are optional and are skipped
        // when null.
        String url = getIntent().getStringExtra("url");
        String titleName = getIntent().getStringExtra("titleName");
        HashMap<String, String> headers = (HashMap<String, String>) getIntent().getSerializableExtra("requestHeaders");
        HashMap<String, String> queries = (HashMap<String, String>) getIntent().getSerializableExtra("requestQueries");
        String rightName = getIntent().getStringExtra("rightName");
        HashMap<String, String> naviStyle = (HashMap<String, String>) getIntent().getSerializableExtra("naviStyle");

        // The back button finishes the screen, and the right-hand button, labelled with rightName,
        // triggers the export.
        SupportSiActionBar.getTitleAndBackAndExportActionBar(this, getSupportActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportPdf();
            }
        }, titleName, rightName, naviStyle);

        // The download starts right away, so a recreated activity downloads again into a new file.
        downloadPdf(url, headers, queries);
    }

    /**
     * 在 OkHttp 的线程中下载到缓存目录，完成后回到主线程显示
     */
    private void downloadPdf(String url, Map<String, String> headers, Map<String, String> queries) {
        // url must be an absolute http or https URL, because HttpUrl.get throws
        // IllegalArgumentException otherwise.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (queries != null) {
            for (Map.Entry<String, String> query : queries.entrySet()) {
                // addQueryParameter percent-encodes each pair and appends it after any query
                // already in url.
                urlBuilder.addQueryParameter(query.getKey(), query.getValue());
            }
        }
        Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // addHeader keeps any earlier value of the same name instead of replacing it.
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
        }
        // The millisecond timestamp keeps each download's file name distinct; exportPdf reuses
        // this name.
        final File target = new File(getCacheDir(), "j2clib_pdf_" + System.currentTimeMillis() + ".pdf");

        // A new client is made for each download. Callbacks run on OkHttp background threads, so
        // all UI work is posted with runOnUiThread.
        new OkHttpClient().newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadFailed(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status such as 404 is reported as "HTTP 404", and nothing is
                    // written.
                    if (!response.isSuccessful()) {
                        onDownloadFailed("HTTP " + response.code());
                        return;
                    }
                    // copy closes both streams. Display begins only after it returns, because the
                    // renderer needs the complete file.
                    copy(response.body().byteStream(), new FileOutputStream(target));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPdf(target);
                        }
                    });
                } catch (IOException e) {
                    onDownloadFailed(e.getLocalizedMessage());
                } finally {
                    // The finally block closes the response on every path, including the early
                    // return for a failed status.
                    response.close();
                }
            }
        });
    }

    /**
     * May be called from the network thread, so the toast is posted to the main thread.
     */
    private void onDownloadFailed(final String reason) {
        Log.e(TAG, "PDF download failed: " + reason);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PdfActivity.this, "PDF加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 每页渲染成与屏幕同宽的图片
     */
    private void showPdf(File file) {
        // The download can finish after the user has left, so rendering into a finishing activity
        // is skipped.
        if (isFinishing()) {
            return;
        }
        // pdfFile is set before rendering, so export still works if rendering fails partway.
        pdfFile = file;
        try {
            pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                PdfRenderer.Page page = pdfRenderer.openPage(i);
                // Height keeps the page's aspect ratio at screen width, using integer math: a
                // width of 1080 and a 595x842 page give 1080*842/595 = 1528. Math.max(1, …) guards
                // against a zero page width and a zero height.
                int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The bitmap starts transparent, so it is filled white first to make blank parts
                // of the page show as white.
                bitmap.eraseColor(Color.WHITE);
                // With a null clip and null transform, the page is scaled to fill the whole
                // bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Each page is closed before the next openPage, since PdfRenderer allows only one
                // open page at a time.
                page.close();

                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pdfContainer.addView(imageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } catch (Exception e) {
            Log.e(TAG, "PDF cannot be shown: " + e.getLocalizedMessage());
            Toast.makeText(this, "PDF加载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 导出：把已下载的 PDF 复制到应用的下载目录
     */
    private void exportPdf() {
        // Export is refused until showPdf has run, that is, until the download has completed.
        if (pdfFile == null) {
            Toast.makeText(this, "PDF尚未加载完成", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // The copy keeps the cache file's timestamped name, so exporting the same download
            // again overwrites one file.
            File out = new File(dir, pdfFile.getName());
            copy(new FileInputStream(pdfFile), new FileOutputStream(out));
            Toast.makeText(this, "已导出到 " + out.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e(TAG, "PDF export failed: " + e.getLocalizedMessage());
            Toast.makeText(this, "导出失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies in 8 KB chunks and closes both streams even when a read or write fails.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no PDF was shown or the renderer could not be created.
        if (pdfRenderer != null) {
            pdfRenderer.close();
        }
        super.onDestroy();
    }
}
