/*
 * Uploads every stored live study log of the current user in one request, and after a reply with
 * code 0 removes the part of each log that was sent. The query and the request run on the io
 * scheduler. The sent logs are collected in sentLogs, so the result callback can compare them with
 * the rows as they stand after the upload. getRequestBody serialises the logs to JSON,
 * Base64-encodes them into the PlayList param along with token and device fields, and has
 * ParamsProvider build the JSON body.
 */
package com.allenex.lib.live_module.provider;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.live_module.bean.LiveBaseBean;
import com.allenex.lib.live_module.bean.LiveStudyLog;
import com.allenex.lib.live_module.dao.AllenexDataBase;
import com.allenex.lib.live_module.dao.LiveStudyLogDao;
import com.allenex.lib.live_module.http.LiveService;
import com.allenex.lib.live_module.utils.NetworkUtils;
import com.allenex.lib.live_module.utils.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Describe : 播放记录上传
 */

@Route(path = "/live/live_post_log")
public class LiveLogProviderImp implements LiveLogProvider {

    /**
     * 上传直播学习记录
     */
    @Override
    public void postLiveLog() {
        // Without a connection the method does nothing, and the logs stay in the database for a
        // later call.
        if (NetworkUtils.isConnected()) {
            // Filled on the io thread before the request is made, and read only in the result
            // callback that follows it.
            final List<LiveStudyLog> sentLogs = new ArrayList<>();
            Observable.just("jxjy_" + BaseSp.getInstance().getUserId())
                    .flatMap(new Function<String, ObservableSource<LiveBaseBean<String>>>() {
                        @Override
                        public ObservableSource<LiveBaseBean<String>> apply(String s) throws
                                Exception {

                            //获取学习记录
                            List<LiveStudyLog> logList = AllenexDataBase.getInstance()
                                    .studyLogDao().queryLogs(s);
                            Log.e("LiveLogProviderImp", "size" + logList.size());
                            // An empty result ends the stream with an error, which the error
                            // consumer only logs.
                            if (ObjectUtils.isEmpty(logList)) {
                                return Observable.error(new Exception("没查到数据"));
                            }

                            // Snapshot of the sent rows, taken before the request, so later
                            // changes in the database can be told apart.
                            sentLogs.addAll(logList);
                            return ServiceGenerator.createService(LiveService.class)
                                    .postLiveStudyLog(getRequestBody(logList));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<LiveBaseBean<String>>() {
                        @Override
                        public void accept(LiveBaseBean<String> liveBaseBean) throws Exception {
                            Log.e("LiveLogProviderImp", String.format("postLiveStudyLog code:: %d " +
                                    "s", liveBaseBean.getCode()));
                            // On code 0, the logs that were sent are deleted. Time added to one of
                            // them while the upload was in flight stays as the log's duration.
                            if (liveBaseBean != null && liveBaseBean.getCode() == 0) {
                                //数据库删除已上传的学习记录
                                LiveStudyLogDao dao = AllenexDataBase.getInstance().studyLogDao();
                                for (LiveStudyLog sent : sentLogs) {
                                    // Re-reads the row by user, channel, course and lecture; for
                                    // example, with 30 sent and 45 now stored, the row is left
                                    // with 15.
                                    LiveStudyLog now = dao.queryLog(sent.getUserId(), sent.getChannelId(), sent.getCourseId(), sent.getLectureId());
                                    if (now != null && now.getPlayDuration() > sent.getPlayDuration()) {
                                        now.setPlayDuration(now.getPlayDuration() - sent.getPlayDuration());
                                        dao.update(now);
                                    } else {
                                        // If the row is gone or has not grown, the sent log is
                                        // deleted.
                                        dao.delete(sent);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors, including the empty-query case, are only logged, and nothing
                            // is deleted.
                            Log.e("LiveLogProviderImp", String.valueOf(throwable.getMessage()));
                        }
                    });
        }
    }

    /**
     * Builds the upload body. The JSON list is Base64-encoded into PlayList, and unlike the replay
     * upload this one also sends the live token and keeps the spaces in Model.
     */
    private RequestBody getRequestBody(List<LiveStudyLog> logList) {
        HashMap<String, String> params = new HashMap<>();
        params.put("Action", "UploadPlayRecord");
        String playlist = JSON.toJSONString(logList);
        Log.e("TAG", "直播播放记录" + playlist);
        String strings = Base64.encodeToString(playlist.getBytes(), Base64.DEFAULT);
        params.put("PlayList", strings);
        params.put("Token",  BaseSp.getInstance().getLiveToken());
        params.put("DeviceType", "1");
        params.put("UniqueId", BaseSp.getInstance().getUniqueId());
        params.put("AppName", "da-gxpx-app");
        params.put("OsType", "android");
        params.put("OsVersion", Build.VERSION.RELEASE);
        params.put("Model", Build.MODEL);
        params.put("AppVersion", "1.0.2");
        params.put("VersionCode", "3");
        // ParamsProvider turns the method, URL and params into the final map, which is serialised
        // to JSON and sent as application/json.
        Map<String, String> mapParams = ParamsProvider.getLiveRequestParams("POST",
                "https://mm.service.example/interface/v1/live/playRecord", params);
        String paramfk = JSON.toJSONString(mapParams);
        MediaType mediaType = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(mediaType, paramfk);
        return body;
    }

    @Override
    public void init(Context context) {

    }

}
