package com.allenex.lib.live_module;

import android.content.Context;

import com.allenex.lib.live_module.bean.ChannelInfo;
import com.allenex.lib.live_module.bean.ChatRoomBaseInfo;
import com.allenex.lib.live_module.bean.LiveGoodsListBean;
import com.allenex.lib.live_module.bean.LiveReviewPlayerInfoBean;
import com.allenex.lib.live_module.bean.PlayerInfoBean;
import com.allenex.lib.live_module.livesocket.LiveNoticeMessage;
import com.allenex.lib.live_module.mvp.IView;

/**
 * View contract for the live page. Each method asks the screen to show a state: playback, replay,
 * IM chat, goods, notices or socket progress. The implementation has to supply a Context through
 * context().
 */
public interface LiveAView extends IView {

    Context context();

    /**
     * The boolean alone decides whether the number is hidden. No other data is passed.
     */
    void isHideNumber(boolean b);

    /**
     * 刷新直播需要的用户信息
     */
    void refreshUserInfo(String nickName, String avatar);

    /**
     * 获取LiveNumberId
     *
     * @return LiveNumberId
     */
    String getLiveNumberId();

    /**
     * 初始化数据
     */
    void initDatas();

    /**
     * 显示直播简介
     *
     * @param description 简介
     */
    void setDescription(String description);

    /**
     * 设置直播标题 和老师信息
     *
     * @param title       直播标题
     * @param teacherInfo 老师信息
     */
    void setLiveInfo(String title, ChannelInfo.TeacherInfoBean teacherInfo);

    /**
     * The status flag sets whether the download control responds to clicks.
     */
    void setDownloadClickStatus(boolean status);

    /**
     * 显示推荐商品
     *
     * @param count 商品数量
     */
    void showRecommendGoods(int count);

    /**
     * 显示商品
     *
     * @param bean 直播商品
     */
    void showGoods(LiveGoodsListBean bean);

    /**
     * 加入IM聊天室成功，显示IM相关的数据
     *
     * @param groupId  直播间聊天群体的id
     * @param imUserId IM用户id
     */
    void showImSuccess(String groupId, String imUserId);

    /**
     * 加入IM聊天室失败
     *
     * @param code 错误码
     */
    void showImError(int code);

    /**
     * 显示加载直播错误信息
     *
     * @param code 错误码
     */
    void showLiveLoadingError(int code);

    /**
     * 设置直播状态是否是正常的
     *
     * @param normal 直播状态是否是正常的
     */

    void setLiveIsNormal(boolean normal);

    /**
     * 开始直播，播放直播视频
     *
     * @param videoUrl   视频播放地址
     * @param playerInfo 视频播放器信息
     * @param position   视频播放起始位置
     */
    void startPlay(String videoUrl, PlayerInfoBean playerInfo, int position);

    /**
     * 开始播放回放，播放回看视频
     *
     * @param playerInfo 回看视频信息
     */
    void startReviewPlay(LiveReviewPlayerInfoBean playerInfo);

    /**
     * 显示直播状态
     *
     * @param status 直播状态
     */
    void showLiveStatus(int status);

    /**
     * Takes no arguments, so the dialog content must come from the view itself.
     */
    void showNoPermissionDialog();

    /**
     * 展示直播聊天间相关信息
     *
     * @param bean 直播间相关信息
     */
    void showChatRoomInfo(ChatRoomBaseInfo bean);

    /**
     * 直播状态为开始
     *
     * @param status 直播状态
     */
    void showLiveStatusStart(int status);

    /**
     * 显示Socket连接进度
     *
     * @param status 返回的状态码
     */
    void showConnectedProgress(int status);

    /**
     * 显示直播广播
     *
     * @param messageBroadcast 通知实体类
     */
    void showLiveNotice(LiveNoticeMessage messageBroadcast);

    /**
     * IM入群成功
     */
    void joinImGroupSuccess();
}
