package com.neusoft.si.j2clib.webview.inters;

import android.view.View;

/**
 * 网页视频全屏播放的显示/隐藏
 */
public interface VideoViewInterface {

    /**
     * 显示全屏视频view
     */
    void onVideoViewShow(View view);

    /**
     * 退出全屏视频
     */
    void onVideoViewHide();
}
