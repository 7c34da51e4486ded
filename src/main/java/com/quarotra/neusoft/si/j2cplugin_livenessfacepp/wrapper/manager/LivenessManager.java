/*
 * Starts the face liveness screen. It loads the configuration, writes the camera id and step count
 * into it, and then launches the activity. The launch happens at once when authorization is
 * already held, or after AuthManager's network authorization succeeds. The agent is kept in a
 * static field so the launched screen can fetch it with getAgent, and cancel clears it. The
 * config's orientation picks the portrait or the landscape activity.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;

import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.auth.AuthManager;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.config.FaceConfigUtil;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.config.FaceParamConfig;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.face.SiFaceLivenessActivity;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.face.SiLandFaceLivenessActivity;

/**
 *活体检测管理器
 */
public class LivenessManager {
    /**
     * Holds one agent at a time. A new run replaces it, and it is stored only on the path that
     * starts an activity.
     */
    private static LivenessAgent staticAgent;

    private LivenessManager() {
    }

    /**
     * 默认前置
     * @param context 初始化联网授权的上下文
     * @param agent 回调数据
     * @param faceType 调用识别类型
     */
    public static void run(final Context context, final LivenessAgent agent, final String faceType) {
        // Always the front camera with a step count of 1.
        run(context, agent, faceType,Camera.CameraInfo.CAMERA_FACING_FRONT, 1);
    }

    /**
     * @param context 初始化联网授权的上下文
     * @param agent 回调数据
     * @param faceType 调用识别类型
     */
    public static void run(final Context context, final LivenessAgent agent,
                           final String faceType, final int cameraId, final int steps) {
        // A null context returns silently, and the agent gets no callback at all.
        if (context == null) {
            return;
        }
        // 重新获取配置参数
        final FaceParamConfig faceParamConfig = FaceConfigUtil.getConfig(context);
        // The success callback captures this same object and later reads its orientation.
        faceParamConfig.setCameraId(cameraId);
        faceParamConfig.setSteps(steps);
        // 判断是否已经获取了授权
        if (!AuthManager.hasAuth()) {
            // 没有拿到授权的时候，重新联网初始化
            AuthManager.init(context, faceType, new AuthManager.IAuthListener() {
                // Runs when authorization completes. It does the same launch as the
                // already-authorized branch below.
                @Override
                public void onAuthSuccess() {
                    // 联网初始化成功
                    staticAgent = agent;
                    Intent intent = new Intent();
                    // 如果是人脸
                    if (TextUtils.isEmpty(faceType) || AuthManager.FACE_TYPE_FACE.equals(faceType)) {
                        // 0 表示 竖屏
                        if (faceParamConfig.getOrientation() == 0) {
                            intent.setClass(context, SiFaceLivenessActivity.class);
                        } else {
                            intent.setClass(context, SiLandFaceLivenessActivity.class);
                        }
                    }
                    // NEW_TASK lets a non-Activity context, such as an application context, start
                    // the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // startActivity only queues the launch, so onShow runs before the new screen
                    // is actually visible.
                    agent.onShow();
                }

                // On failure the agent is not stored, so getAgent keeps returning whatever agent
                // it held before.
                @Override
                public void onAuthFailed() {
                    // 联网初始化失败
                    agent.onFail("联网授权失败");
                }
            });
        } else {
            // An empty faceType counts as FACE_TYPE_FACE. Orientation 0 picks the portrait
            // activity, and any other value picks the landscape one.
            staticAgent = agent;
            Intent intent = new Intent();
            // 如果是人脸
            if (TextUtils.isEmpty(faceType) || AuthManager.FACE_TYPE_FACE.equals(faceType)) {
                // 0 表示 竖屏
                if (faceParamConfig.getOrientation() == 0) {
                    intent.setClass(context, SiFaceLivenessActivity.class);
                } else {
                    intent.setClass(context, SiLandFaceLivenessActivity.class);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            agent.onShow();
        }
    }

    /**
     * Returns null before any successful launch and after cancel.
     */
    public static LivenessAgent getAgent() {
        return staticAgent;
    }

    /**
     * Only drops the stored agent. It does not close a screen already shown and does not call
     * onCancel.
     */
    public static void cancel() {
        staticAgent = null;
    }

}
