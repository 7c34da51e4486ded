/*
 * Manual test screen that starts the liveness and OCR flows from three buttons and only shows a
 * toast for each callback, discarding any returned images, delta or side. onCreate inflates the
 * layout, finds the buttons, then attaches click listeners. The ARouter route lets other modules
 * open it by path instead of by class.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.R;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.auth.AuthManager;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.LivenessAgent;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.LivenessManager;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.OcrAgent;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.OcrManager;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.ocrauth.OcrAuthManager;

import java.util.Map;

/**
 * Path used by ARouter to open this screen; it must match the string any caller navigates to.
 */
@Route(path = "/livenessfacepp/TestActivity")
public class TestActivity extends AppCompatActivity {

    /**
     * Filled in initView and used in initEvent, so initView must run first or the listeners would
     * be set on null.
     */
    Button btn_begin, btn_ocr_front, btn_ocr_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livenessfacepp_activity_test);

        // Order matters: views are looked up before initEvent wires their listeners.
        initView();
        initData();
        initEvent();
    }

    private void initView() {

        btn_begin = findViewById(R.id.btn_begin);
        btn_ocr_front = findViewById(R.id.btn_ocr_front);
        btn_ocr_back = findViewById(R.id.btn_ocr_back);

    }

    private void initEvent() {

        btn_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the two-argument form of run, unlike the bridge, which also passes camera
                // and steps from the page.
                LivenessManager.run(TestActivity.this, new LivenessAgent() {
                    @Override
                    public void onSuccess(Map<String, byte[]> images, String delta) {
                        // Only confirms that the callback fired; the images map and delta are not
                        // inspected.
                        Toast.makeText(TestActivity.this, "onSuccess!!!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(TestActivity.this, "onFail!!!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(TestActivity.this, "onCancel!!!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onShow() {
                        Toast.makeText(TestActivity.this, "onShow!!!", Toast.LENGTH_SHORT).show();

                    }
                }, AuthManager.FACE_TYPE_FACE);
            }
        });


        // The front and back buttons differ only in the last argument, 0 here and 1 for the back
        // button; the bridge takes this value from the page's side field instead.
        btn_ocr_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OcrManager.run(TestActivity.this, new OcrAgent() {
                    @Override
                    public void onSuccess(String side, byte[] idCardImage, byte[] portraitImage) {
                        Toast.makeText(TestActivity.this, "Ocr onSuccess!!!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(TestActivity.this, "Ocr onCancel!!!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(TestActivity.this, "Ocr onFail!!!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onShow() {
                        Toast.makeText(TestActivity.this, "Ocr onShow!!!", Toast.LENGTH_SHORT).show();

                    }
                }, OcrAuthManager.OCR_TYPE_FACE, 0);
            }
        });

        // Same agent as the front button; only the side value 1 differs.
        btn_ocr_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OcrManager.run(TestActivity.this, new OcrAgent() {
                    @Override
                    public void onSuccess(String side, byte[] idCardImage, byte[] portraitImage) {
                        Toast.makeText(TestActivity.this, "Ocr onSuccess!!!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(TestActivity.this, "Ocr onCancel!!!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(TestActivity.this, "Ocr onFail!!!", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onShow() {
                        Toast.makeText(TestActivity.this, "Ocr onShow!!!", Toast.LENGTH_SHORT).show();

                    }
                }, OcrAuthManager.OCR_TYPE_FACE, 1);

            }
        });

    }

    /**
     * Empty; kept so onCreate follows the view, data, event order.
     */
    private void initData() {
    }
}
