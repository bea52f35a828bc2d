/*
 * Shows the group chat of a live room and sends text and emoticon messages through a ChatPresenter
 * that reports back through the ChatView callbacks. All chat rows live in messageList, which backs
 * the ChatAdapter on the ListView. Older history is prepended at index 0, and new or locally
 * produced messages are appended at the end. The fragment also drives several overlays: timed
 * notices, joining-user banners, gift combo animations through RewardLayout, and a timed
 * recommended-goods card. The host activity must implement OnChatFragmentListener, and onAttach
 * enforces this. The presenter is built in onCreate from the newInstance arguments, starts only in
 * hideIMLoading, and is stopped in onDetach together with all pending handler work.
 */
package com.allenex.lib.live_module.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.imageloader.ILFactory;
import com.allenex.lib.base_module.utils.imageloader.ILoader;
import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.bean.LiveGoodsListBean;
import com.allenex.lib.live_module.livesocket.LiveNoticeMessage;
import com.allenex.lib.live_module.ui.LiveComeInLayout;
import com.allenex.lib.live_module.ui.LiveLoadingImView;
import com.allenex.lib.live_module.ui.OnChatFragmentListener;
import com.allenex.lib.live_module.utils.AnimUtils;
import com.allenex.lib.live_module.utils.NetworkUtils;
import com.allenex.lib.live_module.utils.NumAnim;
import com.allenex.lib.live_module.utils.ObjectUtils;
import com.allenex.lib.live_module.utils.SizeUtils;
import com.example.im_mudule.EmoticonUtil;
import com.example.im_mudule.animate.BalloonFlyingLayout;
import com.example.im_mudule.model.CustomMessage;
import com.example.im_mudule.model.LiveGiftBean;
import com.example.im_mudule.model.LiveUserNew;
import com.example.im_mudule.model.Message;
import com.example.im_mudule.model.MessageFactory;
import com.example.im_mudule.presenter.ChatPresenter;
import com.example.im_mudule.ui.ChatAdapter;
import com.example.im_mudule.ui.ChatInputManager;
import com.example.im_mudule.util.LiveUtil;
import com.example.im_mudule.viewfeatures.ChatView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.zhangyf.gift.RewardLayout;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 聊天相关的
 * 显示聊天、发送文字、表情
 */
public class LiveChatFragment extends Fragment implements ChatView, ChatInputManager.OnKeyboardShow, View.OnClickListener {
    /**
     * Includes hashCode() so that two instances of this fragment produce distinguishable tags.
     */
    private final String TAG = "LiveChatFragment@" + hashCode();
    private ChatPresenter presenter;
    /**
     * Shared by the adapter and every show/send method, so its order is the on-screen order:
     * oldest at index 0, newest last. Context-menu positions index it directly.
     */
    private List<Message> messageList = new ArrayList<>();
    protected static final String IDENTIFY = "identify";
    protected static final String IS_GAG = "is_gag";
    protected static final String NICK_NAME = "nick_name";
    /**
     * When true, sendText, sendFace and resend stop early and call mListener.isGag(true) instead
     * of sending. It starts from the IS_GAG argument and is changed by isGag and refrshIsGag.
     */
    private boolean mIsGag = false;
    /**
     * Read from arguments with a default of true. When false, onViewCreated disables input and
     * starts the presenter at once. It also gates the star effect in addOne and the
     * recommended-goods card.
     */
    private boolean isNormal;

    private ListView listView;
    private ChatAdapter adapter;

    ChatInputManager input;
    private OnChatFragmentListener mListener;
    ViewGroup mGoodView;
    private LiveLoadingImView liveImLoading;
    private TextView tvLiveNotice;
    private LinearLayout ll_live_notice;
    private LinearLayout llBottom;
    private RewardLayout rewardLayout;
    /**
     * Screen mode set by setScreenMode; it stays -1 until that is called. The value 1 suppresses
     * the star effect in addOne.
     */
    private int flag = -1;
    private RelativeLayout rlInput;
    private String nickName;
    private String liveUserId;
    /**
     * Bound to the looper of the thread that constructs the fragment. It carries the notice hide
     * and the delayed scrollBottom, and onDetach removes everything queued on it.
     */
    private Handler handler = new Handler();
    private Runnable mHideGoodRunnable;
    /**
     * Kept as a single instance so removeCallbacks can cancel an earlier pending hide before a new
     * one is posted.
     */
    private Runnable mHideNoticeRunnable = new Runnable() {
        @Override
        public void run() {
            ll_live_notice.setVisibility(View.GONE);
        }
    };
    private LiveComeInLayout liveComeInLayout;
    private Disposable disposable;
    BalloonFlyingLayout heartLayout;
    private OnGoodsClickListener mGoodsClickListener;
    private TextView mGoodsCount;
    private boolean isKeyBoardShow;
    private RelativeLayout chatContent;
    private LinearLayout llInputContent;
    /**
     * These two heights are captured once, after the first layout pass, by getFragmentHeight; both
     * are 0 until then.
     */
    private int chatContentHeight;
    private int inputContentHeight;
    private ViewGroup mRootView;

    /**
     * 获取实例
     *
     * @param identify group identify
     * @param isGag    是不是直播全体禁言
     * @return 实例
     */
    public static LiveChatFragment newInstance(String identify, boolean isGag, String nickName, boolean isNormal, String liveUserId) {
        // Every value goes into the arguments Bundle so onCreate can read it back when the
        // fragment is re-created. The literal keys "liveUserId" and "isNormal" must match the keys
        // read in onCreate.
        LiveChatFragment fragment = new LiveChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IDENTIFY, identify);
        bundle.putString(NICK_NAME, nickName);
        bundle.putString("liveUserId", liveUserId);
        bundle.putBoolean(IS_GAG, isGag);
        bundle.putBoolean("isNormal", isNormal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created only here. The scroll listener, hideIMLoading, onDetach and the
        // send methods call it without a null check, so the fragment must be built with arguments,
        // as newInstance does.
        if (getArguments() != null) {
            String identify = getArguments().getString(IDENTIFY);
            mIsGag = getArguments().getBoolean(IS_GAG, false);
            isNormal = getArguments().getBoolean("isNormal", true);
            nickName = getArguments().getString(NICK_NAME);
            liveUserId = getArguments().getString("liveUserId");
            presenter = new ChatPresenter(this, identify, TIMConversationType.Group);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept because ChatInputManager and showRecommendGoods both need it after
        // inflation.
        mRootView = (ViewGroup) inflater.inflate(R.layout.live_chat_fragment, container, false);
        return mRootView;
    }

    /**
     * Applies the light colour scheme only when LiveUtil reports a free live. Otherwise the
     * layout's own colours stay.
     */
    private void initFreeUI() {
        if (LiveUtil.getInstance().isFreeLive()) {
            chatContent.setBackgroundColor(getResources().getColor(R.color.white));
            listView.setBackgroundColor(Color.parseColor("#EFF2F5"));
            llBottom.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
    /**
     * The marquee only scrolls while the view is selected and focusable, hence setSelected and the
     * focus flags. The limit of 999 repeats keeps the text cycling for a long time.
     */
    public void setTextMarquee(TextView target) {
        if (target == null)
            return;

        target.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        target.setSingleLine(true);
        target.setSelected(true);
        target.setFocusable(true);
        target.setFocusableInTouchMode(true);
        target.setMarqueeRepeatLimit(999);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new input manager is built for each created view and given the root before the other
        // setters are called.
        input = new ChatInputManager();
        input.setChatRootView(mRootView);
        liveImLoading = view.findViewById(R.id.live_im_loading);
        heartLayout = view.findViewById(R.id.heart_layout);
        llBottom = view.findViewById(R.id.ll_bottom);
        listView = view.findViewById(R.id.list);
        tvLiveNotice = view.findViewById(R.id.tv_live_notice);
        ll_live_notice = view.findViewById(R.id.ll_live_notice);
        setTextMarquee(tvLiveNotice);
        rewardLayout = view.findViewById(R.id.llgiftcontent);
        rlInput = view.findViewById(R.id.rl_input);
        rlInput.setOnClickListener(this);
        // The tap-to-input overlay shows only when no user id is stored. Tapping it then sends the
        // user to login (see onClick).
        if (ObjectUtils.isNotEmpty(BaseSp.getInstance().getUserId())) {
            rlInput.setVisibility(View.GONE);
        } else
            rlInput.setVisibility(View.VISIBLE);
        chatContent = view.findViewById(R.id.chat_content);
        llInputContent = view.findViewById(R.id.ll_content);
        adapter = new ChatAdapter(getContext(), R.layout.item_message, messageList);
        mGoodsCount = view.findViewById(R.id.live_good_count);
        input.setOnKeyboardShow(this);
        input.setChatView(this);
        listView.setAdapter(adapter);
        // TRANSCRIPT_MODE_NORMAL auto-scrolls on data changes only when the last row is already
        // visible, so a user reading history is not pulled to the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the list collapses the keyboard or emoji panel. Returning false lets
                // scrolling and long-press handling go on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (input == null) {
                        return false;
                    }
                    input.setInputMode(ChatInputManager.InputMode.NONE);
                }
                return false;
            }
        });
        // Loads older history when scrolling settles while the first visible row is row 0.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && firstItem == 0) {
                    // The oldest loaded message is passed as the paging anchor; null is passed
                    // when the list is empty. Results come back through showMessage(List).
                    presenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem = firstVisibleItem;
            }
        });
        // Needed so that a long press on a row calls onCreateContextMenu.
        registerForContextMenu(listView);
        if (!isNormal) {
            input.setEnAbleEditext();
            hideIMLoading();
        }
        // mListener was set in onAttach; this tells the host that the chat views are ready.
        if (null != mListener)
            mListener.initChatInfo();

        liveComeInLayout = view.findViewById(R.id.live_come);
        initGiftAnimateLayout();
        // Must run after findViewById has set chatContent and llInputContent.
        getFragmentHeight();
        initFreeUI();
    }

    private void getFragmentHeight() {
        chatContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the heights are recorded only once. Later layout
                // changes, such as the keyboard opening, do not update them.
                chatContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                chatContentHeight = chatContent.getHeight();
                inputContentHeight = llInputContent.getHeight();
            }
        });
    }

    /**
     * Space left above the input area. For example, 800 px of chat content minus 120 px of input
     * gives 680. Before the first layout it returns 0.
     */
    public int getleftSpace() {
        return chatContentHeight - inputContentHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_input:
                // Without a stored user id the tap asks the host to open login; with one it just
                // hides the overlay.
                if (!ObjectUtils.isNotEmpty(BaseSp.getInstance().getUserId())) {
                    if (mListener != null) {
                        mListener.gotoLogin();
                    }
                } else {
                    rlInput.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void enableInputClick() {
        rlInput.setVisibility(View.GONE);
    }

    public void hideKeyBoard() {
        if (input != null) input.hideSoftKeyBoard();
    }

    public void showLiveNotice(LiveNoticeMessage message) {
        // The text and hide delay both come from the notice message. Showing a new notice cancels
        // the previous hide, so the newest notice always gets its full timeout.
        String msg = message.getData().getCommon().getPostMsg();
        int timeout = message.getData().getCommon().getPostTimeout();
        tvLiveNotice.setText(msg);
        ll_live_notice.setVisibility(View.VISIBLE);
        // timeout is in milliseconds. A new call replaces any pending hide.
        handler.removeCallbacks(mHideNoticeRunnable);
        handler.postDelayed(mHideNoticeRunnable, timeout);
    }

    public void showDescription(String Description) {
        String msg = Description;
        // Uses the same notice bar as showLiveNotice but with a fixed 30000 ms display time.
        int timeout = 30000;
        tvLiveNotice.setText(msg);
        ll_live_notice.setVisibility(View.VISIBLE);
        handler.removeCallbacks(mHideNoticeRunnable);
        handler.postDelayed(mHideNoticeRunnable, timeout);
    }

    public void refreshUserInfo(String nickName, String liveUserId) {
        this.nickName = nickName;
        this.liveUserId = liveUserId;
    }

    @Override
    public String getLiveUserId() {
        return liveUserId;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (input != null) {
            input.clearFocus();
        }
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes the list, for example after a message's state changed in
        // place.
        if (message == null)
            adapter.notifyDataSetChanged();
        else {//将新收到的消息添加到聊天界面
            // One TIM message may yield several chat rows. They are appended at the end and the
            // list jumps to the last row.
            MessageFactory.getMessages(message, new MessageFactory.CallBack() {
                @Override
                public void callBack(List<Message> messages) {
                    if (messages == null || messages.isEmpty())
                        return;
                    messageList.addAll(messages);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                }
            });
        }
    }

    /**
     * Adds a local gift row at once without going through the presenter, then scrolls to the
     * bottom.
     */
    public void showGiftMessageSelf(LiveGiftBean giftBean) {
        if (ObjectUtils.isNotEmpty(giftBean)) {
            Message customMessage = new CustomMessage(giftBean);
            messageList.add(customMessage);
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * 展示新进入的用户
     *
     * @param userNewsCome
     */
    private void showUserComeMsg(List<LiveUserNew> userNewsCome) {
        // Only users not seen before in this fragment are shown, both in the banner and as chat
        // rows.
        if (ObjectUtils.isNotEmpty(userNewsCome)) {
            List<LiveUserNew> userNews = resetUsers(userNewsCome);
            if (ObjectUtils.isEmpty(userNews))
                return;
            liveComeInLayout.addDatas(userNews);
            List<Message> messages = new ArrayList<>();
            for (LiveUserNew userNew : userNews) {
                Message customMessage = new CustomMessage(userNew);
                messages.add(customMessage);
            }
            messageList.addAll(messages);
            adapter.notifyDataSetChanged();
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /**
     * Filters and records in one pass using List.contains, so equality is whatever
     * LiveUserNew.equals defines. A user repeated inside one batch is kept only the first time,
     * because that first copy is already in userNewsAll when the second is checked.
     */
    private List<LiveUserNew> resetUsers(List<LiveUserNew> users) {
        List<LiveUserNew> result = new ArrayList<>();
        for (LiveUserNew userNew : users) {
            if (!userNewsAll.contains(userNew)) {
                result.add(userNew);
                userNewsAll.add(userNew);
            }
        }
        return result;
    }

    /**
     * Grows for the lifetime of the fragment instance; clearAllMessage does not reset it.
     */
    private List<LiveUserNew> userNewsAll = new ArrayList<>();

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Each surviving message is inserted at index 0, so the batch ends up in reverse order at
        // the top. For example, input [A,B,C] becomes [C,B,A, ...old rows]. Each message's time
        // header is computed against the next input message, which ends up directly above it; the
        // last input message gets null.
        int newMsgNum = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            // Null conversions and deleted messages are skipped and not counted.
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            newMsgNum++;
            if (i != messages.size() - 1) {
                mMessage.setHasTime(messages.get(i + 1));
                messageList.add(0, mMessage);
                continue;
            }
            mMessage.setHasTime(null);
            messageList.add(0, mMessage);
        }
        adapter.notifyDataSetChanged();
        // Selecting newMsgNum keeps the previously first row in view. With 3 rows inserted, the
        // old top row is now at index 3.
        listView.setSelection(newMsgNum);
    }

    @Override
    public void scrollBottom() {
        // The 200 ms delay lets pending layout settle first. The null checks cover a view that was
        // destroyed before the delay ran.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView == null || adapter == null) return;
                listView.setSelection(adapter.getCount() - 1);
            }
        }, 200);
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator timMessageLocator) {

    }

    @Override
    public void clearAllMessage() {
        // Does not notify the adapter; the caller must trigger a refresh.
        messageList.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {

    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // The failed message is matched to its row by unique id. Code 10017 switches this fragment
        // and the host into gag mode, code 80001 stores a description on the matching row, and any
        // other code only gets the final adapter refresh.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage() != null && msg.getMessage().getMsgUniqueId() == id) {
                switch (code) {
                    case 10017://禁言
                        isGag(true);
                        break;
                    case 80001://内容含有敏感词
                        msg.setDesc("内容含有敏感词");
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // info.position is used directly as a messageList index; this works because the adapter is
        // backed by the same list. Only failed messages get a menu, with the single resend item id
        // 2.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Message message = messageList.get(info.position);
        if (message.isSendFail()) {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final Message message = messageList.get(info.position);
        switch (item.getItemId()) {
            case 1://删除
                message.remove();
                messageList.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2://重发
                // While gagged, a resend only notifies the host and keeps the failed row in place.
                if (mIsGag) {
                    mListener.isGag(true);
                    break;
                }
                // The failed row is removed before resending, so the sent message appears again
                // only through the presenter's callbacks.
                messageList.remove(message);
                presenter.sendMessage(message.getMessage());
                break;
            case 3://存储
                message.save();
                break;
            case 4://撤回
                presenter.revokeMessage(message.getMessage());
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void sendImage() {

    }

    @Override
    public void sendPhoto() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnChatFragmentListener; any other context fails at attach time
        // with a RuntimeException.
        if (context instanceof OnChatFragmentListener) {
            mListener = (OnChatFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the gift animations and the presenter, drops the listener, and clears every queued
        // runnable on handler. The goods card's hide runnable is posted on the view and is not
        // cleared here.
        if (rewardLayout != null) {
            rewardLayout.onDestroy();
        }
        presenter.stop();
        mListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void sendText() {
        // The gag check comes first, whitespace-only text is ignored, and the input is cleared
        // only after the send has been handed to the presenter.
        if (mIsGag) {
            mListener.isGag(true);
            return;
        }
        if (TextUtils.isEmpty(input.getText().toString().trim())) {
            return;
        }
        Message message = new CustomMessage(input.getText(), nickName);
        presenter.sendMessage(message.getMessage());
        input.setText("");
    }

    @Override
    public void sendFile() {

    }

    @Override
    public void startSendVoice() {

    }

    @Override
    public void endSendVoice() {

    }

    @Override
    public void sendVideo(String fileName) {

    }

    @Override
    public void cancelSendVoice() {

    }

    @Override
    public void sending() {

    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void videoAction() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void sendFace(int index) {
        if (mIsGag) {
            mListener.isGag(true);
            return;
        }
        // index selects an entry of EmoticonUtil.emoticonData; an out-of-range index throws
        // ArrayIndexOutOfBoundsException.
        Message message = new CustomMessage(EmoticonUtil.emoticonData[index], nickName);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void setGroupNum(long memberNum, List<LiveUserNew> userNews, long teacherFans) {
        if (null != mListener) {
            // The host receives the same userNews list object that is reversed in place on the
            // next lines.
            mListener.setMemberNums(formatNum(memberNum), userNews, teacherFans);
        }
        if (ObjectUtils.isNotEmpty(userNews))
            Collections.reverse(userNews);
        showUserComeMsg(userNews);
        if (!LiveUtil.getInstance().isFreeLive()) {
            // Outside free lives, each member-count update also triggers addOne.
            addOne(2, "");
        }
    }

    /**
     * role and name are not read. Any running star disposable is disposed first, and showStars
     * runs only in normal mode, when the screen mode is not 1 and the keyboard is hidden.
     */
    public void addOne(int role, String name) {
        if (isNormal) {
            clearStars();
            if (flag != 1 && !isKeyBoardShow)
                showStars();
        }
    }

    private void showStars() {
        final Random random = new Random();
        int i = random.nextInt(6);
    }

    private void clearStars() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 格式化在线人数
     *
     * @param num
     * @return
     */
    private String formatNum(long num) {
        // Counts of 10000 or more are shown in units of ten thousand with one decimal place;
        // smaller counts are shown whole with the 人 suffix. For example, 123456 gives "12.3万",
        // 10000 gives "1.0万" and 9999 gives "9999人".
        if (num >= 10000) {
            double numW = num / 10000.0;
            DecimalFormat df = new DecimalFormat("#.0");
            String dataNum = df.format(numW);
            return dataNum + "万";
        } else {
            return num + "人";
        }
    }

    @Override
    public void isGag(boolean isGag) {
        // Unlike refrshIsGag, this also informs the host; mListener must still be attached.
        mIsGag = isGag;
        mListener.isGag(isGag);
    }

    public void refrshIsGag(boolean isGag) {
        mIsGag = isGag;
    }

    @Override
    public void onKeyboardShow(boolean isShow) {
        // When the keyboard opens, the goods card is hidden so that it does not cover the input.
        mListener.onKeyboardShow(isShow);
        if (isShow) {
            hideGoodView();
        }
    }

    public void hideGoodView() {
        if (null != mGoodView && View.VISIBLE == mGoodView.getVisibility()) {
            mGoodView.setVisibility(View.GONE);
        }
    }

    /**
     * Mode 1 clears the floating hearts and closes the keyboard; every other value is only stored.
     */
    public void setScreenMode(int flag) {
        this.flag = flag;
        if (flag == 1 && null != heartLayout) {
            heartLayout.clear();
            hideKeyBoard();
        }
    }

    /**
     * Collapses the input through its mode, while hideKeyBoard calls the input manager's own hide
     * method.
     */
    public void hideSoftKeyBoard() {
        if (null != input) {
            input.setInputMode(ChatInputManager.InputMode.NONE);
        }
    }

    /**
     * Records the keyboard state that addOne checks, and restyles the bottom bar for it.
     */
    public void ishow(boolean ishow) {
        isKeyBoardShow = ishow;
        updateChatUI(ishow);
        if (ishow && null != heartLayout) {
            heartLayout.clear();
        }
    }

    public void showGoodsCount(LiveGoodsListBean data) {
        List<LiveGoodsListBean.GoodsBean> list = data.getGoodsList();
        int count;
        // A null or empty goods list counts as 0.
        if (ObjectUtils.isEmpty(list)) count = 0;
        else count = list.size();
        // In a free live, the count badge is always visible, but it is clickable only when there
        // is at least one good. Otherwise the ads entry in the input bar is shown or hidden by the
        // count, and the default good is offered in normal mode.
        if (LiveUtil.getInstance().isFreeLive()) {
            if (count > 0) {
                mGoodsCount.setText("" + count);
                mGoodsCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGoodsClickListener != null) {
                            mGoodsClickListener.onGoodsCountClick();
                        }
                    }
                });
            } else {
                mGoodsCount.setText("" + count);
                mGoodsCount.setOnClickListener(null);
            }
            mGoodsCount.setVisibility(View.VISIBLE);
        } else {
            if (count > 0) {
                input.setAdsVisible(View.VISIBLE);
            } else {
                input.setAdsVisible(View.GONE);
            }
            if (data != null && data.getGoodsList() != null && isNormal) {
                showRecommendGoods(data.getDefault());
            }
        }
    }

    /**
     * The card is inflated once and pinned to the bottom of chat_layout with 15dp side and bottom
     * margins, plus a 10dp elevation on API 21 and above. Each later call only reloads the image,
     * shows the card again and restarts its hide timer.
     */
    public void showRecommendGoods(final LiveGoodsListBean.GoodsBean data) {
        if (data == null) {
            return;
        }
        RelativeLayout relativeLayout = mRootView.findViewById(R.id.chat_layout);
        if (mGoodView == null) {
            mGoodView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.live_good_list_item, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = SizeUtils.dp2px(15);
            int elevationValue = SizeUtils.dp2px(10);
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.bottomMargin = margin;
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mGoodView.setLayoutParams(params);
            if (Build.VERSION.SDK_INT >= 21) {
                mGoodView.setElevation(elevationValue);
            }
            relativeLayout.addView(mGoodView);

            mHideGoodRunnable = new Runnable() {
                @Override
                public void run() {
                    mGoodView.setVisibility(View.GONE);
                }
            };
        }
        ImageView img = mGoodView.findViewById(R.id.good_img);
        ILFactory.getLoader().loadCorner(img, data.getGoodsImageUrl(), 4, null);
        mGoodView.setVisibility(View.VISIBLE);
        // Cancelling the earlier hide gives each new recommendation the full GOOD_DISPLAY_TIME.
        mGoodView.getHandler().removeCallbacks(mHideGoodRunnable);
        mGoodView.postDelayed(mHideGoodRunnable, GOOD_DISPLAY_TIME);
        mGoodView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGoodView();
                if (mGoodsClickListener != null) {
                    mGoodsClickListener.onDefautGoodClick(data);
                }
            }
        });
        // Collapses the keyboard or emoji panel so that the card is not covered.
        input.setInputMode(ChatInputManager.InputMode.NONE);
    }

    /**
     * 10 * 1000 ms, so the card hides itself 10 seconds after the latest call.
     */
    private static final long GOOD_DISPLAY_TIME = 10*1000;

    /**
     * Implemented by the owner to react to the goods count badge, the ads entry and the
     * recommended-goods card.
     */
    public interface OnGoodsClickListener {
        void onGoodsCountClick();

        void onDefautGoodClick(LiveGoodsListBean.GoodsBean bean);
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        mGoodsClickListener = listener;
    }

    public void refreshUser(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void hideEmojiUI() {
        if (llBottom != null) {
            if (!LiveUtil.getInstance().isFreeLive()) {
                llBottom.setBackgroundResource(R.color.live_bg);
            }
            // The default background is restored only outside free lives; the emoji panel is
            // closed and the normal bar is shown in both cases.
            input.hideEmoji();
            input.showNoramlUI();
        }
    }

    public void updateChatUI(boolean isKeyBoardShow) {
        if (llBottom != null) {
            // The normal bar shows only when both the keyboard and the emoji panel are closed;
            // otherwise the white send bar is shown.
            if (!isKeyBoardShow && !input.isEmojiShow()) {
                if (LiveUtil.getInstance().isFreeLive()) {
                    llBottom.setBackgroundResource(R.color.white);
                } else {
                    llBottom.setBackgroundResource(R.color.live_bg);
                }
                input.showNoramlUI();
            } else {
                llBottom.setBackgroundResource(R.color.white);
                input.showSendUI();
            }
        }
    }

    @Override
    public void adsClick() {
        if (mGoodsClickListener != null) {
            mGoodsClickListener.onGoodsCountClick();
        }
        hideGoodView();
    }

    @Override
    public void likeClick() {
        showStars();
    }

    /**
     * The presenter starts only here, so no chat traffic is shown before the loading view is
     * dismissed.
     */
    public void hideIMLoading() {
        liveImLoading.hideImLoading();
        presenter.start();
    }

    public void showImError(final int flag) {
        liveImLoading.showImLoadingError();
        liveImLoading.setOnRetryClickListener(new LiveLoadingImView.RetryClickListener() {
            @Override
            public void retryClick() {
                // With no network, a retry tap does nothing. Otherwise the host retries with the
                // flag passed in and the loading view returns.
                if (!NetworkUtils.isConnected()) {
                } else {
                    mListener.imRetry(flag);
                    liveImLoading.showImLoading();
                }

            }
        });
    }

    private void initGiftAnimateLayout() {
        rewardLayout.setGiftAdapter(new RewardLayout.GiftAdapter<LiveGiftBean>() {
            @Override
            public View onInit(View view, LiveGiftBean bean) {
                ImageView imgIcon = view.findViewById(R.id.img_bg);
                ImageView imgGift = view.findViewById(R.id.img_gift);
                TextView tvName = view.findViewById(R.id.tv_name);
                TextView tvGift = view.findViewById(R.id.tv_gift);
                TextView tvNum = view.findViewById(R.id.tv_nums);
                // The gift count arrives as a string; a non-numeric value throws
                // NumberFormatException here.
                bean.setTheGiftCount(Integer.parseInt(bean.getCount()));
                imgGift.setImageResource(getGiftImg(bean.getGiftId()));
                // A gift from the teacher id shows the receiver with 荣获 and the gift name; any
                // other gift shows the sender with 送出. The name is looked up in LiveUtil's map by
                // the gift id as a string.
                if (bean.getFromUserId().equals(LiveUtil.getInstance().getTeacherId())) {
                    ILFactory.getLoader().loadCircle(imgIcon, bean.getToUserImg(), new ILoader.Options(R.drawable.live_student_icon, R.drawable.live_student_icon));
                    tvName.setText(resetName(bean.getToUserName()));
                    tvGift.setText("荣获" + LiveUtil.getInstance().getMap().get(bean.getGiftId() + ""));
                } else {
                    ILFactory.getLoader().loadCircle(imgIcon, bean.getFromUserImg(), new ILoader.Options(R.drawable.live_student_icon, R.drawable.live_student_icon));
                    tvName.setText(resetName(bean.getFromUserName()));
                    tvGift.setText("送出" + LiveUtil.getInstance().getMap().get(bean.getGiftId() + ""));
                }

                tvNum.setText("x" + bean.getCount());
                return view;
            }

            @Override
            public View onUpdate(View view, LiveGiftBean oldBean, LiveGiftBean newBean) {
                ImageView img = view.findViewById(R.id.img_gift);
                TextView tvNum = view.findViewById(R.id.tv_nums);
                // A combo adds the old bean's send size to its running count. For example, count 3
                // plus send size 2 shows x5 and stores 5 for the next update.
                int showNum = Integer.valueOf(oldBean.getTheGiftCount()) + oldBean.getTheSendGiftSize();
                tvNum.setText("x" + showNum);
                oldBean.setTheGiftCount(showNum);
                new NumAnim().start(tvNum);
                return view;
            }

            @Override
            public void onKickEnd(LiveGiftBean bean) {
            }

            @Override
            public void onComboEnd(LiveGiftBean bean) {
            }


            @Override
            public void addAnim(View view) {
                final TextView textView = view.findViewById(R.id.tv_nums);
                ImageView imgGift = view.findViewById(R.id.img_gift);
                // The whole item and the gift image each get an in animation. The count stays
                // hidden while the image animates and starts its number animation when the image
                // animation ends.
                Animation giftInAnim = AnimUtils.getInAnimation(getContext());
                Animation imgInAnim = AnimUtils.getInAnimation(getContext());
                final NumAnim comboAnim = new NumAnim();
                imgInAnim.setStartTime(500);
                imgInAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        textView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        textView.setVisibility(View.VISIBLE);
                        comboAnim.start(textView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(giftInAnim);
                imgGift.startAnimation(imgInAnim);
            }

            @Override
            public AnimationSet outAnim() {
                return AnimUtils.getOutAnimation(getContext());
            }

            @Override
            public boolean checkUnique(LiveGiftBean oldBean, LiveGiftBean newBean) {
                // Returns true for two gifts from the teacher when the gift id and receiver match.
                // Any other pair returns true when the gift id and user id match, so a teacher
                // gift compared with a non-teacher gift also takes this second rule.
                if (oldBean.getFromUserId().equals(LiveUtil.getInstance().getTeacherId()) && newBean.getFromUserId().equals(LiveUtil.getInstance().getTeacherId())) {
                    return !(oldBean.getTheGiftId() != newBean.getTheGiftId() || !oldBean.getToUserId().equals(newBean.getToUserId()));
                } else
                    return !(oldBean.getTheGiftId() != newBean.getTheGiftId() || oldBean.getTheUserId() != newBean.getTheUserId());
            }

            @Override
            public LiveGiftBean generateBean(LiveGiftBean liveGiftBean) {
                try {
                    // The adapter gets a clone rather than the caller's bean; it gets null if
                    // cloning is not supported.
                    return (LiveGiftBean) liveGiftBean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    private String resetName(String name) {
        // Null or empty names give "". Names matching 1, two digits, four asterisks and four
        // digits, or 1 followed by ten digits, stay whole. Any other name longer than four
        // characters is cut, so "abcdefg" becomes "abcd...".
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        if (name.matches("1\\d{2}[\\*]{4}\\d{4}") || name.matches("1\\d{10}")) {
            return name;
        }
        if (name.length() > 4) {
            return name.substring(0, 4) + "...";
        } else {
            return name;
        }

    }

    private int getGiftImg(int giftId) {
        // Only four gift ids have a drawable; any other id returns 0.
        int image = 0;
        if (giftId == 3305) {
            image = R.mipmap.live_gift_plane;
        } else if (giftId == 3306) {
            image = R.mipmap.live_gift_loveu;
        } else if (giftId == 3307) {
            image = R.mipmap.live_gift_like;
        } else if (giftId == 3308) {
            image = R.mipmap.live_gift_heart;
        }
        return image;
    }

}
