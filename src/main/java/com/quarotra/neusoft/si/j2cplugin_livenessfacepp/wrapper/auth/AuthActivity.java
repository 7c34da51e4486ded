/*
 * Shows a progress view while a licence is fetched through AuthManager, then finishes with
 * RESULT_OK on success or, on failure, shows a retry button that starts the fetch again. The fetch
 * begins on a worker thread, AuthManager delivers its verdict on the main thread, and the listener
 * forwards it as message 1 or 2 to LiveLicenseHandler, which updates the views. The caller passes
 * the auth type in the faceType extra and reads the activity result.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.R;

import java.lang.ref.WeakReference;

public class AuthActivity extends Activity {

    private static final String TAG = "AuthActivity";

    /**
     * Intent extra key under which the caller passes the auth type; a missing extra leaves
     * faceType null, which AuthManager handles the same as FACE.
     */
    public static String FACE_TYPE_EXTRA = "faceType";
    private String faceType = "";

    private TextView loading_layout_WarrantyText;
    private ProgressBar loading_layout_WarrantyBar;
    private Button loading_layout_againWarrantyBtn;
    private LinearLayout loading_layout_barLinear;
    private Handler mHandler;
    private AlphaAnimation mHideAction;
    private AlphaAnimation mShowAction;
    private long firstTime = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_fs_activity_auth);
        // Created before initData, because netWorkWarranty posts to it.
        mHandler = new LiveLicenseHandler(this);
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        loading_layout_barLinear = (LinearLayout) findViewById(R.id.loading_layout_barLinear);
        loading_layout_againWarrantyBtn = (Button) findViewById(R.id.loading_layout_againWarrantyBtn);

        loading_layout_WarrantyBar = (ProgressBar) findViewById(R.id.loading_layout_WarrantyBar);
        loading_layout_WarrantyText = (TextView) findViewById(R.id.loading_layout_WarrantyText);
        initAnimation();
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        mShowAction = new AlphaAnimation(0.0F, 1.0F);
        mShowAction.setDuration(800);

        // The fade-out plays on the progress area when authorisation succeeds.
        mHideAction = new AlphaAnimation(1.0F, 0.0F);
        mHideAction.setDuration(400);

    }

    public void initData() {

        faceType = getIntent().getStringExtra(FACE_TYPE_EXTRA);

        netWorkWarranty();

    }

    /**
     * 联网授权
     */
    private void netWorkWarranty() {

        // Resets the screen to its loading state each time, so a retry hides the retry button and
        // shows the bar again.
        loading_layout_barLinear.setVisibility(View.VISIBLE);
        loading_layout_againWarrantyBtn.setVisibility(View.GONE);
        loading_layout_WarrantyBar.setVisibility(View.VISIBLE);
        loading_layout_WarrantyText.setText("正在联网授权中");
        // AuthManager.init is called off the main thread and starts its own thread for the network
        // call, so neither step blocks the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {

                AuthManager.init(AuthActivity.this, faceType, new AuthManager.IAuthListener() {
                    @Override
                    public void onAuthSuccess() {

                        // Both callbacks go through mHandler, which was created on the main thread
                        // in onCreate, so view updates run there.
                        mHandler.sendEmptyMessage(1);

                    }

                    @Override
                    public void onAuthFailed() {

                        mHandler.sendEmptyMessage(2);

                    }
                });

            }
        }).start();
    }

    public void initEvent() {
        // Retry re-runs the whole fetch; the button is only visible after message 2.
        loading_layout_againWarrantyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                netWorkWarranty();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The result code is set to RESULT_CANCELED when the user backs out, so the caller does
        // not see RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * Static with a weak reference so a pending message does not keep a finished activity alive;
     * if the activity is gone the message is dropped.
     */
    private static class LiveLicenseHandler extends Handler {
        private WeakReference<AuthActivity> activityRef;

        LiveLicenseHandler(AuthActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AuthActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // 1 means the licence was obtained and 2 means it failed; these must match the codes
            // sent in netWorkWarranty.
            switch (msg.what) {
                case 1:
                    // The view is set GONE right after the animation starts and the activity
                    // finishes at once, so the fade may not be seen.
                    activity.loading_layout_barLinear.startAnimation(activity.mHideAction);
                    activity.loading_layout_barLinear.setVisibility(View.GONE);

                    activity.setResult(RESULT_OK);
                    activity.finish();

                    break;
                case 2:

                    // The same string resource is shown as a toast and also left as the status
                    // text next to the retry button.
                    Toast.makeText(activity, R.string.module_fs_msg_error_login_face_net_autn_failed, Toast.LENGTH_SHORT).show();
                    activity.loading_layout_againWarrantyBtn.setVisibility(View.VISIBLE);
                    activity.loading_layout_WarrantyText.setText(activity.getResources().getString(R.string.module_fs_msg_error_login_face_net_autn_failed));
                    activity.loading_layout_WarrantyBar.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }
    }

}
