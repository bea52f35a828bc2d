package com.allenex.lib.live_module.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Uploads the replay watch records stored on the device (route /live/course_provider).
 */
public interface LearnRecordProvider extends IProvider {

    void uploadLiveReviewLearnRecord();
}
