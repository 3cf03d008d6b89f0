/*
 * Tracker that, when committed, writes one behavior event under its stored id to the behavior
 * logger and then prints it.
 */
package com.alipay.mobile.monitor.track.spm.monitor.tracker;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.SpmUtils;

/**
 * 行为日志记录
 * @ClassName: MergeTracker
 *
 */
public class MergeTracker extends BaseTracker {

    public final String behavorId;

    public MergeTracker(String behavorId, Behavor.Builder builder) {
        super(builder);
        this.behavorId = behavorId;
    }

    @Override
    public void commit() {
        String tempBehavorId = behavorId;
        // Nothing is logged when the id is null or empty or when the builder held by the base
        // tracker is null; build() is called again on each commit.
        if (!TextUtils.isEmpty(tempBehavorId) && null != mBehavorBuilder) {
            LoggerFactory.getBehavorLogger().event(tempBehavorId, mBehavorBuilder.build());
            SpmUtils.printBehaviour(TAG, mBehavorBuilder, tempBehavorId);
        }
    }

    /**
     * @return the behavorId
     */
    public String getBehavorId() {
        return behavorId;
    }

}
