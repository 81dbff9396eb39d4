/*
 * Callback pair that reports whether a share completed or was cancelled.
 */
package com.pelnefen.game.base.listener;

import android.support.annotation.Keep;

@Keep
public interface IShareListener {

    /**
     * 分享完成
     */
    void onComplete();

    /**
     * 分享取消
     */
    void onCancel();
}
