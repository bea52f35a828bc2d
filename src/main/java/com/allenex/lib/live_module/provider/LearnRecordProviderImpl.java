/*
 * Uploads the current user's stored replay viewing records as one batch, and after a reply with
 * code 0 zeroes the played time of each record that was sent. A static liveRecordFinish flag stops
 * a second call from starting while an upload is in progress. The liveReviewRecords field carries
 * the records queried on the io thread through to the result callback. Records are read from the
 * local database, converted to upload beans with times in seconds, serialised to JSON,
 * Base64-encoded into the PlayList param and posted through ServiceGenerator; both subscribe
 * callbacks clear the field and release the flag.
 */
package com.allenex.lib.live_module.provider;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.live_module.bean.LiveReviewRecord;
import com.allenex.lib.live_module.bean.LiveReviewUploadBean;
import com.allenex.lib.live_module.dao.AllenexDataBase;
import com.allenex.lib.live_module.http.LiveService;
import com.allenex.lib.live_module.utils.NetworkUtils;
import com.allenex.lib.live_module.utils.ObjectUtils;
import com.allenex.lib.live_module.utils.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *  直播回看
 */
@Route(path = "/live/course_provider")
public class LearnRecordProviderImpl implements LearnRecordProvider {

    /**
     * Static, so it is shared by every instance; true means no upload is running. It is set to
     * false only when a connection is present, and set back to true in both subscribe callbacks.
     */
    private static boolean liveRecordFinish = true;

    /**
     * Records loaded by the last query, kept so the success callback can reset exactly those
     * records; null between uploads.
     */
    List<LiveReviewRecord> liveReviewRecords;

    @Override
    public void init(Context context) {

    }

    @Override
    public void uploadLiveReviewLearnRecord() {
        // A call made while an upload is still pending returns at once, without queuing another.
        if (!liveRecordFinish) {
            return;
        }
        // With no connection nothing happens and the flag stays true, so a later call can try
        // again.
        if (NetworkUtils.isConnected()) {
            liveRecordFinish = false;
            // just(1) is only a trigger, so the database query in map runs on the io scheduler.
            Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .map(integer -> {
                        //取出当前用户所有的回看观看记录
                        List<LiveReviewUploadBean> uploadVideo = new ArrayList<>();
                        liveReviewRecords = AllenexDataBase.getInstance().liveReviewRecordDao()
                                .queryLiveReviewRecord("jxjy_" + BaseSp.getInstance().getUserId());
                        if (ObjectUtils.isNotEmpty(liveReviewRecords)) {
                            for (int i = 0; i < liveReviewRecords.size(); i++) {
                                LiveReviewRecord liveReviewRecord = liveReviewRecords.get(i);
                                // Durations are in milliseconds, and only records with at least
                                // one full second are sent; for example, 1500 ms becomes 1 and 800
                                // ms is skipped.
                                if (liveReviewRecord.getPlayedDuration() != 0) {
                                    long durationData = liveReviewRecord.getPlayedDuration() / 1000;
                                    if (durationData != 0) {
                                        LiveReviewUploadBean reviewUploadBean = new LiveReviewUploadBean();
                                        reviewUploadBean.setUserId(liveReviewRecord.getUserId());
                                        reviewUploadBean.setChannelId(liveReviewRecord.getChannelId());
                                        if(TextUtils.isEmpty(liveReviewRecord.getCourseId())){
                                            reviewUploadBean.setCourseId("");
                                        }else {
                                            // A course id that is empty or the literal text
                                            // undefined is sent as an empty string.
                                            reviewUploadBean.setCourseId(liveReviewRecord.getCourseId().equals("undefined") ? "" : liveReviewRecord.getCourseId());
                                        }
                                        reviewUploadBean.setLectureId(liveReviewRecord.getLectureId());
                                        reviewUploadBean.setLiveStatus("Review");
                                        reviewUploadBean.setUserStatus("Review_Exit");
                                        // Start and end times are converted from milliseconds to
                                        // whole seconds and narrowed to int.
                                        reviewUploadBean.setStartTime((int) (liveReviewRecord.getStartTime() / 1000));
                                        reviewUploadBean.setEndTime((int) (liveReviewRecord.getEndTime() / 1000));
                                        reviewUploadBean.setPlayDuration((int) durationData);
                                        // The last update time string is parsed to milliseconds
                                        // and sent as seconds.
                                        reviewUploadBean.setPlayDate((int) (TimeUtils.string2Millis(liveReviewRecord.getLastUpdateTime()) / 1000));
                                        uploadVideo.add(reviewUploadBean);
                                    }
                                }
                            }
                        }
                        return uploadVideo;
                    })
                    .flatMap(uploadVideo -> {
                        if (ObjectUtils.isNotEmpty(uploadVideo)) {
                            // Device and app fields are sent alongside the list, and Model has its
                            // spaces removed.
                            HashMap<String, String> params = new HashMap<>(2);
                            params.put("Action", "UploadPlayRecord");
                            params.put("DeviceType", "1");
                            params.put("UniqueId", BaseSp.getInstance().getUniqueId());
                            params.put("AppName", "da-gxpx-app");
                            params.put("OsType", "android");
                            params.put("OsVersion", Build.VERSION.RELEASE);
                            params.put("Model", Build.MODEL.replace(" ", ""));
                            params.put("AppVersion", "1.0.2");
                            params.put("VersionCode", "3");
                            String playlist = JSON.toJSONString(uploadVideo);
                            Log.e("TAG", "回看播放记录" + playlist);
                            // The JSON list is Base64-encoded with the default flags before it
                            // goes into PlayList.
                            String strings = Base64.encodeToString(playlist.getBytes(), Base64.DEFAULT);
                            params.put("PlayList", strings);
                            // ParamsProvider builds the final request map for this POST and URL
                            // from params, and that map is sent as a JSON body.
                            String paramfk = JSON.toJSONString(ParamsProvider.getLiveRequestParams("POST",
                                    "https://mm.service.example/interface/v1/live/playRecord", params));
                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, paramfk);
                            return ServiceGenerator.createService(LiveService.class).postLiveStudyLog(body)
                                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io());
                        }
                        return null;
                    })
                    .subscribe(stringBaseBean -> {
                        // On code 0, every record that was sent (one second or more) gets its
                        // played duration reset to 0 and is saved again. Shorter ones keep theirs.
                        if (stringBaseBean.getCode() == 0) {
                            if (ObjectUtils.isNotEmpty(liveReviewRecords)) {
                                for (int i = 0; i < liveReviewRecords.size(); i++) {
                                    LiveReviewRecord liveReviewRecord = liveReviewRecords.get(i);
                                    if (liveReviewRecord.getPlayedDuration() / 1000 != 0) {
                                        liveReviewRecord.setPlayedDuration(0L);
                                        AllenexDataBase.getInstance().liveReviewRecordDao().insertOrUpdateLiveReviewRecord(liveReviewRecord);
                                    }
                                }
                            }
                        }
                        // The field is cleared and the flag released on both outcomes, so the next
                        // call can upload again.
                        liveReviewRecords = null;
                        liveRecordFinish = true;
                    }, throwable -> {
                        liveReviewRecords = null;
                        liveRecordFinish = true;
                    });
        }

    }
}
