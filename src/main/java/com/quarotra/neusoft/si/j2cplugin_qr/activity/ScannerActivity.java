/*
 * Screen that scans one QR code with the ZXing scanner view and returns the decoded text to the
 * activity that started it. The launching intent supplies the title, an optional navigation style
 * map and an `isShow` flag for a toast. The camera starts in `onResume` and stops in `onPause`.
 * The first decoded result is put under the key `"value"` with `RESULT_OK`, and the activity then
 * finishes. The back action finishes with `RESULT_CANCELED`. A nested view-finder subclass draws a
 * square framing box with a centred prompt beneath it.
 */
package com.quarotra.neusoft.si.j2cplugin_qr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.zxing.Result;
import com.quarotra.neusoft.si.j2cplugin_qr.R;
import com.neusoft.si.j2clib.base.actionbar.SupportSiActionBar;

import java.util.HashMap;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;
    private boolean isShow = false;
    private String titleName;
    /**
     * May be null when the caller put no `"naviStyle"` extra; it is passed as is to the action bar
     * setup.
     */
    private HashMap<String,String> naviStyle;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.jpqr_activity_scanner);
        titleName = getIntent().getStringExtra("titleName");
        // Unchecked cast of the serializable extra; the sender must have put a `HashMap` of
        // strings under this key.
        naviStyle = (HashMap<String, String>) getIntent().getSerializableExtra("naviStyle");
        ViewGroup contentFrame = findViewById(R.id.content_frame);
        // Anonymous subclass whose only change is to supply the custom view finder in place of the
        // library's default.
        mScannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };
        contentFrame.addView(mScannerView);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tolerance used by the scanner view when choosing a camera preview size by aspect ratio;
        // camera, handler and autofocus are set again on every resume because `onPause` stops the
        // camera.
        mScannerView.setAspectTolerance(0.5f);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        mScannerView.setAutoFocus(true);
    }

    protected void initView() {

    }

    protected void initData() {
        SupportSiActionBar.getTitleAndBackAndExportActionBar(ScannerActivity.this, getSupportActionBar(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, titleName, null, naviStyle);

        // When true, `handleResult` also shows the decoded text in a long toast before returning
        // it.
        isShow = getIntent().getBooleanExtra("isShow", false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The caller gets no data Intent on this path, only the cancelled result code.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    protected void initEvent() {

    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        if (isShow) {
            Toast.makeText(this, rawResult.getText(), Toast.LENGTH_LONG).show();
        }
        Intent resultData = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putString("value", rawResult.getText());
        resultData.putExtras(mBundle);
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    /**
     * @return the status bar height value, or -1 if it is not defined.
     */
    public int getStatusBarHeight() {
        int result = -1;
        // The platform dimension is looked up by name in the `"android"` package; `getIdentifier`
        // returns 0 when no such resource exists, so the `-1` default is kept.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * View finder that keeps the library's drawing and adds a prompt text under the framing
     * rectangle.
     */
    private static class CustomViewFinderView extends ViewFinderView {
        public static final String TRADE_MARK_TEXT = "请扫描二维码";
        public static final int TRADE_MARK_TEXT_SIZE_SP = 16;
        /**
         * Despite the constant-style name, each view finder instance has its own `Paint`,
         * configured once in `init`.
         */
        public final Paint PAINT = new Paint();

        public CustomViewFinderView(Context context) {
            super(context);
            init();
        }

        public CustomViewFinderView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        private void init() {
            PAINT.setColor(Color.WHITE);
            PAINT.setAntiAlias(true);
            // Converts 16 sp to pixels with the screen's scaled density, so at a scaled density of
            // 3.0 the text is 48 px and follows the user's font size setting.
            float textPixelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    TRADE_MARK_TEXT_SIZE_SP, getResources().getDisplayMetrics());
            PAINT.setTextSize(textPixelSize);
            // Asks the library for a square framing box instead of a rectangle shaped to the view.
            setSquareViewFinder(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawTradeMark(canvas);
        }

        private void drawTradeMark(Canvas canvas) {
            Rect framingRect = getFramingRect();
            float tradeMarkTop;
            float tradeMarkLeft;
            // The baseline sits one text height plus 10 px below the box, with x at the box's
            // midpoint; for a box from left 100 to right 500 with bottom 800 and 48 px text, the
            // text is drawn at (300, 858). Without a box, it is placed 10 px plus one text height
            // above the canvas bottom.
            if (framingRect != null) {
                tradeMarkTop = framingRect.bottom + PAINT.getTextSize() + 10;
                tradeMarkLeft = framingRect.left + (framingRect.right - framingRect.left)/2;
            } else {
                tradeMarkTop = canvas.getHeight() - PAINT.getTextSize() - 10;
                tradeMarkLeft = canvas.getWidth() / 2;
            }
            // Centre alignment makes the x coordinate the middle of the text rather than its left
            // edge.
            PAINT.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(TRADE_MARK_TEXT, tradeMarkLeft, tradeMarkTop, PAINT);
        }
    }
}
