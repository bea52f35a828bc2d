/*
 * Builds and runs a modal check dialog over the video player activity in one of four forms: a
 * course question with single-choice, multiple-choice or yes/no answers, a random addition sum, a
 * plain "continue" hint, or a phone verification-code form. Each show method records the form in
 * dialogType and calls initDialog, which inflates a new layout, sizes the window, binds the views
 * and fills them for that form before showing it. Correct answers and hint confirmation call the
 * optional close listener, clear the activity's isshowingpop flag and dismiss the dialog. The
 * phone form instead hands code requests and submissions to an OnButtonClickListener, and the
 * caller reports the outcome back through codeErrorChangeUI.
 */
package com.allenex.lib.play_module.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.ToastUtils;
import com.allenex.lib.base_module.view.BaseEditText;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.download_module.bean.CourseVedioQuestion;
import com.allenex.lib.play_module.ExoPlayerActivity;
import com.allenex.lib.play_module.R;
import com.allenex.lib.play_module.adapter.AnitCheatingAdapter;

import java.util.List;
import java.util.Random;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Acts as the click listener for the bottom button in the question and hint forms; the addition
 * form replaces that listener with its own.
 */
public class AntiCheatDialog implements View.OnClickListener {
    private LayoutInflater layoutInflater;
    /**
     * Supplies the screen orientation and the shared isshowingpop flag, which is set back to false
     * on every close path.
     */
    private ExoPlayerActivity playActivity;
    /**
     * A new Dialog is created on each show, replacing the previous one; isShowing and the close
     * methods read whichever is current.
     */
    private Dialog dialog;
    /**
     * 考题dialog类型
     */
    public final static int QUESTION = 1;
    /**
     * 提示窗dialog类型
     */
    public final static int HINT = 2;
    /**
     * 整数加法dialog类型
     */
    public final static int CALCULATE = 3;
    /**
     * 手机号dialog类型
     */
    public final static int PHONECODE = 4;
    /**
     * Must be set before initDialog, which reads it to choose the window size and the layout;
     * onClick reads it again to decide what the bottom button does.
     */
    private int dialogType;

    /**
     * 加法左数字
     */
    private int firstNum;
    /**
     * 加法右数字
     */
    private int secendNum;
    /**
     * 正确结果
     */
    private String result;

    /**
     * 监听防作弊弹窗关闭
     */
    private OnAntiCheatDialogCloseListener onAntiCheatDialogClose;
    private LinearLayout linearLayout_body;

    /**
     * Holds the question for the QUESTION form: its type code, HTML content, options and expected
     * answer string.
     */
    private CourseVedioQuestion courseVedioQuestion;
    private TextView textView_bt;
    private TextView textView_realAnswer;
    private ScrollView scrollView;
    private BaseImageView iv_title;
    private TextView textView_noquestion_hint;
    private BaseTextView anitcheat__type_tv;
    /**
     * Shares its list with the adapter, so toggling isChecked followed by notifyDataSetChanged
     * redraws the options. For a yes/no question it is null, and onClick uses that null to choose
     * the close-only path.
     */
    private List<CourseVedioQuestion.VedioQuestionSelection> questionSelections;
    private AnitCheatingAdapter anitCheatingAdapter;

    private LinearLayout anticheat_normal_ll;
    private LinearLayout anitcheat_phone_ll;
    private BaseTextView anticheat_tipmsg_tv;
    private BaseTextView play_anticheat_phonenumber;
    private BaseTextView play_anticheat_updatephonenumber;
    private BaseTextView play_anticheat_getcode;
    private BaseEditText play_anticheat_code;
    private LinearLayout play_anitcheat_errormsg_ll;
    private BaseTextView play_anitcheat_errormsg_tv;
    private TextView anitcheat_code_bt;
    private BaseImageView anticheat_todayfail_iv;
    private BaseTextView anticheat_todayfail_msg;
    private RelativeLayout anitcheat_phone_rl;
    /**
     * Set only by codeTick; clearTimer and closeAntiCheat cancel it and set it back to null.
     */
    private CountDownTimer timer;
    /**
     * Called without a null check from the phone form's buttons, so it must be set before
     * showPhoneCodeDialog is used.
     */
    private OnButtonClickListener listener;
    /**
     * Passed, together with encoding, to WebView.loadDataWithBaseURL when it renders
     * choice-question HTML.
     */
    private static final String mimeType = "text/html";
    private static final String encoding = "utf-8";

    /**
     * 监听防作弊弹窗关闭接口
     */
    public interface OnAntiCheatDialogCloseListener {
        public void onClose();
    }


    /**
     * Creates no dialog yet, so isShowing returns false until one of the show methods runs.
     */
    public AntiCheatDialog(ExoPlayerActivity playActivity) {
        this.playActivity = playActivity;
        layoutInflater = LayoutInflater.from(playActivity);
    }

    public void setOnAntiCheatDialogClose(OnAntiCheatDialogCloseListener onAntiCheatDialogClose) {
        this.onAntiCheatDialogClose = onAntiCheatDialogClose;
    }

    /**
     * Order matters: initView must assign the view fields before initDialogView reads them, and
     * the window size is applied before the dialog is shown.
     */
    private void initDialog() {
        View baseView = layoutInflater.inflate(R.layout.anitcheat, null);       //设置弹窗布局
        dialog = new Dialog(playActivity, R.style.customDialog);
        dialog.setContentView(baseView);
        // Back presses and outside touches do not dismiss the dialog, so it closes only through
        // its own buttons or the public close methods.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        //设置弹窗大小
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes come from the default display in pixels, so the dialog is a fixed fraction of the
        // current screen.
        WindowManager wm = (WindowManager) playActivity.getSystemService(playActivity.WINDOW_SERVICE);        //获取屏幕的宽高
        int width_screen = wm.getDefaultDisplay().getWidth();
        int height_screen = wm.getDefaultDisplay().getHeight();
        if (playActivity.isPortrait()) {       //设置竖屏弹窗
            // On a 1080x1920 portrait screen, HINT and type 5 get 864x576 (0.8 by 0.3) and every
            // other type gets 864x960 (0.8 by 0.5).
            if (dialogType == HINT || dialogType == 5) {
                lp.width = (int) (width_screen * 0.8);
                lp.height = (int) (height_screen * 0.3);
            } else {
                lp.width = (int) (width_screen * 0.8);
                lp.height = (int) (height_screen * 0.5);
            }
        } else {                           //设置横屏弹窗
            // On a 1920x1080 landscape screen, every type gets 768x864.
            lp.width = (int) (width_screen * 0.4);
            lp.height = (int) (height_screen * 0.8);
        }
        dialogWindow.setAttributes(lp);

        initView(baseView);
        initDialogView();
        //对话框显示
        dialog.show();
    }

    /**
     * Only looks up views and attaches this object as the bottom button's listener; the per-form
     * content is added later by initDialogView.
     */
    private void initView(View baseView) {
        //获取题目外层集合
        linearLayout_body = (LinearLayout) baseView.findViewById(R.id.anitcheat_question_body);
        // Clears the body container so it holds only the view that initDialogView adds.
        linearLayout_body.removeAllViews();
        //获取正确答案
        textView_realAnswer = (TextView) baseView.findViewById(R.id.anitcheat_realAnswer_tv);
        //获取弹窗底下的按钮
        textView_bt = (TextView) baseView.findViewById(R.id.anitcheat_bt);
        //设置按钮的点击监听
        textView_bt.setOnClickListener(this);
        scrollView = (ScrollView) baseView.findViewById(R.id.anitcheat_question_sv);
        iv_title = (BaseImageView) baseView.findViewById(R.id.anitcheat__title_iv);
        anitcheat__type_tv = (BaseTextView) baseView.findViewById(R.id.anitcheat__type_tv);
        textView_noquestion_hint = (TextView) baseView.findViewById(R.id.anitcheat_noquestion_hint_tv);

        anticheat_normal_ll = (LinearLayout) baseView.findViewById(R.id.anticheat_normal_ll);
        anitcheat_phone_ll = (LinearLayout) baseView.findViewById(R.id.anitcheat_phone_ll);
        anticheat_tipmsg_tv = (BaseTextView) baseView.findViewById(R.id.anticheat_tipmsg_tv);
        play_anticheat_phonenumber = (BaseTextView) baseView.findViewById(R.id.play_anticheat_phonenumber);
        play_anticheat_updatephonenumber = (BaseTextView) baseView.findViewById(R.id.play_anticheat_updatephonenumber);
        play_anticheat_code = (BaseEditText) baseView.findViewById(R.id.play_anticheat_code);
        play_anticheat_getcode = (BaseTextView) baseView.findViewById(R.id.play_anticheat_getcode);
        play_anitcheat_errormsg_ll = (LinearLayout) baseView.findViewById(R.id.play_anitcheat_errormsg_ll);
        play_anitcheat_errormsg_tv = (BaseTextView) baseView.findViewById(R.id.play_anitcheat_errormsg_tv);
        anitcheat_code_bt = (TextView) baseView.findViewById(R.id.anitcheat_code_bt);
        anticheat_todayfail_iv = (BaseImageView) baseView.findViewById(R.id.anticheat_todayfail_iv);
        anticheat_todayfail_msg = (BaseTextView) baseView.findViewById(R.id.anticheat_todayfail_msg);
        anitcheat_phone_rl = (RelativeLayout) baseView.findViewById(R.id.anitcheat_phone_rl);
    }

    //根据dialog类型设置布局
    private void initDialogView() {
        // Assigned in the QUESTION and CALCULATE branches only; those are the only branches that
        // add a view to the body.
        View view;
        switch (dialogType) {
            case QUESTION:            //设置考题布局
                textView_noquestion_hint.setVisibility(View.GONE);
                // Question type "1" is single choice and "2" is multiple choice; any other value
                // is treated as a yes/no question.
                if (courseVedioQuestion.getQuestionType().equals("1") || courseVedioQuestion.getQuestionType().equals("2")) {     //单选或多选
                    if (courseVedioQuestion.getQuestionType().equals("1")) {    //单选
                        anitcheat__type_tv.setVisibility(View.VISIBLE);
                        anitcheat__type_tv.setText("单选题");
                    } else {
                        anitcheat__type_tv.setVisibility(View.VISIBLE);
                        anitcheat__type_tv.setText("多选题");
                    }
                    // The answer text is set now but is only made visible after a wrong answer.
                    textView_realAnswer.setText("正确答案：" + courseVedioQuestion.getQuestionAnswer());
                    //获取选项集合
                    questionSelections = courseVedioQuestion.getQuestionOptionDtos();
                    anitCheatingAdapter = new AnitCheatingAdapter(playActivity, questionSelections, null);
                    view = layoutInflater.inflate(R.layout.anitcheat_question_select, null);
                    //设置选择题题干部分
                    WebView webView = (WebView) view.findViewById(R.id.anitcheat_question_selct_content);
                    // Renders the question HTML with an empty base URL, using the mimeType and
                    // encoding constants.
                    webView.loadDataWithBaseURL("", courseVedioQuestion.getQuestionCotent(), mimeType, encoding, "");
                    //获取选项部分
                    final AdaptScrollViewListView listView = (AdaptScrollViewListView) view.findViewById(R.id.anitcheat_question_selct_opption_lv);
                    listView.setOnMeasureDoneListener(new AdaptScrollViewListView.OnMeasureDoneListener() {
                        @Override
                        public void onMeasureDone() {
                            // Returns the scroll view to its top once the list reports that its
                            // measuring is done.
                            scrollView.scrollTo(0, 0);
                        }
                    });
                    listView.setAdapter(anitCheatingAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            listView.setFirstMeasure(false);
                            // Multiple choice: each tap flips only the tapped option between 0 and
                            // 1.
                            if (courseVedioQuestion.getQuestionType().equals("2")) {        //多选题
                                if (questionSelections.get(i).getIsChecked() == 0) {
                                    questionSelections.get(i).setIsChecked(1);
                                } else {
                                    questionSelections.get(i).setIsChecked(0);
                                }
                            } else {                                                        //单选题
                                // Single choice: with three options, tapping index 1 while it is
                                // unchecked clears 0 and 2 and sets 1; tapping it again clears 1,
                                // leaving nothing selected.
                                for (int j = 0; j < questionSelections.size(); j++) {
                                    if (j != i) {
                                        questionSelections.get(j).setIsChecked(0);
                                    } else {
                                        if (questionSelections.get(j).getIsChecked() == 0) {
                                            questionSelections.get(j).setIsChecked(1);
                                        } else {
                                            questionSelections.get(j).setIsChecked(0);
                                        }
                                    }
                                }
                            }
                            anitCheatingAdapter.notifyDataSetChanged();
                        }
                    });
                } else {                                            //判断题
                    // A null list marks the yes/no form for onClick.
                    questionSelections = null;
                    anitcheat__type_tv.setVisibility(View.VISIBLE);
                    anitcheat__type_tv.setText("判断题");
                    textView_realAnswer.setText("正确答案：" + courseVedioQuestion.getQuestionAnswer());
                    // The bottom button is hidden because the yes/no buttons submit the answer
                    // directly; checkJudge shows the button again after a wrong answer.
                    textView_bt.setVisibility(View.GONE);
                    view = layoutInflater.inflate(R.layout.anitcheat_question_judge, null);        //设置判断题题干部分
                    HtmlTextView htmlTextView = (HtmlTextView) view.findViewById(R.id.anitcheat_question_judge_content);
                    htmlTextView.setHtml(courseVedioQuestion.getQuestionCotent(), new HtmlHttpImageGetter(htmlTextView));
                    final LinearLayout linearLayout_bt_body = (LinearLayout) view.findViewById(R.id.anitcheat_question_judge_selectBody_ll);
                    final BaseTextView button_y = (BaseTextView) view.findViewById(R.id.anitcheat_question_judge_selectRight_bt);
                    final BaseTextView button_n = (BaseTextView) view.findViewById(R.id.anitcheat_question_judge_selectWrong_bt);
                    button_n.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {                                            //错误版块被点击
                            button_n.setBackgroundResource(R.drawable.play_shape_judge_pre);            //设置按钮样式
                            button_n.setTextColor(playActivity.getResources().getColor(R.color.white));
                            button_y.setBackgroundResource(R.drawable.play_shape_judge_nor);
                            button_y.setTextColor(playActivity.getResources().getColor(R.color.c1D1E));
                            // Stores "N" and checks it immediately against the expected answer
                            // string, which must match exactly.
                            result = "N";
                            checkJudge(linearLayout_bt_body);
                        }
                    });
                    button_y.setOnClickListener(new View.OnClickListener() {            //正确版块被点击
                        @Override
                        public void onClick(View view) {
                            button_n.setBackgroundResource(R.drawable.play_shape_judge_nor);              //设置按钮样式
                            button_n.setTextColor(playActivity.getResources().getColor(R.color.c1D1E));
                            button_y.setBackgroundResource(R.drawable.play_shape_judge_pre);
                            button_y.setTextColor(playActivity.getResources().getColor(R.color.white));
                            result = "Y";
                            checkJudge(linearLayout_bt_body);
                        }
                    });
                }
                linearLayout_body.addView(view);
                break;
            case CALCULATE:            //设置加法题布局
                anitcheat__type_tv.setVisibility(View.GONE);
                textView_noquestion_hint.setVisibility(View.GONE);
                // Must run before the prompt is set, because it fills firstNum, secendNum and the
                // expected result.
                creatCalculateQuestion();                                   //生成加法题
                view = layoutInflater.inflate(R.layout.anitcheat_question_calculate, null);
                final TextView textView_content = (TextView) view.findViewById(R.id.anitcheat_question_calculate_content_tv);
                final EditText editText = (EditText) view.findViewById(R.id.anitcheat_question_calculate_result_et);
                textView_content.setText(firstNum + "+" + secendNum + "=?");        //设置题目
                //设置对话框按钮点击事件监听
                textView_bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty input does nothing. The text is compared as a string, so for 4+7
                        // only "11" passes, while "011" or " 11" count as wrong.
                        if (editText.getText().toString() != null && !editText.getText().toString().equals("")) {
                            if (editText.getText().toString().equals(result)) {                 //正确答案点击监听
                                if (onAntiCheatDialogClose != null) {
                                    onAntiCheatDialogClose.onClose();
                                }
                                // The flag is cleared alongside the dismiss so the activity sees
                                // that no check popup is on screen.
                                playActivity.isshowingpop = false;
                                dialog.dismiss();
                            } else {                                                            //错误答案点击监听
                                textView_realAnswer.setVisibility(View.VISIBLE);
                                textView_realAnswer.setText("答案错误，请重新输入");
                            }
                        }
                    }
                });
                linearLayout_body.addView(view);
                break;
            // The hint form hides the question scroll area and shows only the fixed message and
            // the confirm button.
            case HINT:
                textView_noquestion_hint.setVisibility(View.VISIBLE);
                anitcheat__type_tv.setVisibility(View.GONE);
                linearLayout_body.removeAllViews();
                iv_title.setBackgroundResource(R.mipmap.banner_prompt);
                scrollView.setVisibility(View.GONE);
                String data = "您已有一段时间没有操作了，为保证听课质量，请点击确定后继续听课。";
                SpannableStringBuilder builder = new SpannableStringBuilder(data);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(playActivity.getResources().getColor(R.color.c41B));
                // Colors characters 24 and 25 of the message (the end index 26 is exclusive).
                builder.setSpan(blueSpan, 24, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView_noquestion_hint.setText(builder);
                textView_bt.setTextColor(playActivity.getResources().getColor(R.color.white));
                textView_bt.setText("确定");
                break;
            // Swaps the normal content container for the phone verification container.
            case PHONECODE:
                anticheat_normal_ll.setVisibility(View.GONE);
                anitcheat_phone_ll.setVisibility(View.VISIBLE);
                anticheat_tipmsg_tv.setText(BaseSp.getInstance().getNingbomsg());
                // Keeps the first three and the last characters from index 7 and masks the middle,
                // so "12345678901" becomes "123****8901". An empty stored number shows as blank.
                play_anticheat_phonenumber.setText(StringUtil.isEmpty(BaseSp.getInstance().getMobilephone())?"":BaseSp.getInstance().getMobilephone().substring(0,3)+"****"+BaseSp.getInstance().getMobilephone().substring(7));

                ButtonUtils.setClickListener(play_anticheat_updatephonenumber, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showToast(BaseSp.getInstance().getNingbophoneupdatemsg());
                    }
                });
                ButtonUtils.setClickListener(play_anticheat_getcode, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //开始倒计时
                        codeTick(60000, 1000);
                        // The countdown is started first, so the label has already changed when
                        // the caller is asked to send a code.
                        listener.onGetCodeListener();
                    }
                });

                ButtonUtils.setClickListener(anitcheat_code_bt, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button label selects its role: "提交" submits the code, and any other
                        // label (set by codeErrorChangeUI) calls onSureListener.
                        if("提交".equals(anitcheat_code_bt.getText())){
                            //验证码输入框逻辑校验
                            if(play_anticheat_getcode.getText().equals("获取验证码")){
                                anitcheat_phone_rl.setVisibility(View.VISIBLE);
                                play_anitcheat_errormsg_ll.setVisibility(View.VISIBLE);
                                play_anitcheat_errormsg_tv.setText("请获取验证码");
                            }else if(StringUtil.isEmpty(play_anticheat_code.getText().toString())){
                                anitcheat_phone_rl.setVisibility(View.VISIBLE);
                                play_anitcheat_errormsg_ll.setVisibility(View.VISIBLE);
                                play_anitcheat_errormsg_tv.setText("请输入验证码");
                            }else{
                                // Passes the typed code to the caller; the result returns later
                                // through codeErrorChangeUI.
                                listener.onSubmitCodeListener(play_anticheat_code.getText().toString());
                            }
                        }else{
                            listener.onSureListener();
                        }
                    }
                });

                break;
        }

    }


    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.listener = listener;
    }

    //验证码倒计时
    private void codeTick(long time, long interval) {
        // Counts down for `time` ms, ticking every `interval` ms, and the request button stays
        // unclickable until onFinish runs.
        timer = new CountDownTimer(time, interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                play_anticheat_getcode.setClickable(false);
                // Uses integer division, so 59500 ms remaining shows as 59s.
                play_anticheat_getcode.setText("重新发送("+millisUntilFinished / 1000 +"s)");
            }

            @Override
            public void onFinish() {
                play_anticheat_getcode.setText("重新发送");
                play_anticheat_getcode.setClickable(true);
            }
        }.start();
    }

    /**
     * Implemented by the caller to request a code, verify a submitted code, and handle the confirm
     * click after a final failure.
     */
    public interface OnButtonClickListener{
        void onGetCodeListener();
        void onSubmitCodeListener(String code);
        void onSureListener();
    }

    /**
     * A code of "0" keeps the input visible and shows errorMsg inline so the user can retry. Any
     * other code hides the input, shows the failure image and message, and relabels the submit
     * button "确定", so its next click goes to onSureListener.
     */
    public void codeErrorChangeUI(String code,String errorMsg){
        if("0".equals(code)){
            anitcheat_phone_rl.setVisibility(View.VISIBLE);
            play_anitcheat_errormsg_ll.setVisibility(View.VISIBLE);
            play_anitcheat_errormsg_tv.setText(errorMsg);
        }else{
            anitcheat_phone_rl.setVisibility(View.GONE);
            anticheat_todayfail_iv.setVisibility(View.VISIBLE);
            anticheat_todayfail_msg.setVisibility(View.VISIBLE);
            anticheat_todayfail_msg.setText(errorMsg);
            anitcheat_code_bt.setText("确定");
            anitcheat_code_bt.setBackground(playActivity.getResources().getDrawable(R.drawable.play_sure_bg));
        }
    }

    /**
     * Dismisses, cancels any countdown and clears the activity flag without calling the close
     * listener. It needs a dialog to have been shown first.
     */
    public void clearTimer(){
        dialog.dismiss();
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        playActivity.isshowingpop = false;
    }

    /**
     * 展示考题类型的防作弊弹窗
     */
    public void showQuestionDialog(CourseVedioQuestion courseVedioQuestion) {
        // Does nothing while a dialog is already on screen, so repeated triggers never stack
        // dialogs.
        if (isShowing()) {
            return;
        }
        this.courseVedioQuestion = courseVedioQuestion;
        // The type must be set before initDialog, which reads it for both size and layout.
        dialogType = QUESTION;
        initDialog();
    }

    /**
     * 展示加法题类型的防作弊弹窗
     */
    public void showCalculateDialog() {
        if (isShowing()) {
            return;
        }
        dialogType = CALCULATE;
        initDialog();
    }

    /**
     * 展示提示消息类型的防作弊弹窗
     */
    public void showHintDialog() {
        if (isShowing()) {
            return;
        }
        dialogType = HINT;
        initDialog();
    }

    /**
     * 展示手机号码类型的防作弊弹窗
     */
    public void showPhoneCodeDialog(){
        if (isShowing()) {
            return;
        }
        dialogType = PHONECODE;
        initDialog();
    }
    /**
     * Handles the bottom button for the hint and question forms; the addition and phone forms use
     * their own listeners.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.anitcheat_bt) {             //按钮点击事件监听
            if (dialogType == HINT) {            //提示弹窗点击监听
                if (onAntiCheatDialogClose != null) {
                    onAntiCheatDialogClose.onClose();
                }
                playActivity.isshowingpop = false;
                dialog.dismiss();
            } else if (dialogType == QUESTION && questionSelections != null) {                 //考题弹窗点击监听
                // With no option selected the click is ignored entirely.
                boolean isSelectOne = false;                    //判断是否是选择了选项进行确认
                for (int i = 0; i < questionSelections.size(); i++) {
                    if (questionSelections.get(i).getIsChecked() == 1) {
                        isSelectOne = true;
                        break;
                    }
                }
                if (isSelectOne == true) {
                    // The first click with a selection grades the answer; once the label has
                    // become "关闭", the next click only closes.
                    if (!textView_bt.getText().equals("关闭")) {
                        result = "";
                        // Joins checked option values in list order with commas. Checking values x
                        // and z gives "x,z", which must equal the expected answer exactly, order
                        // included.
                        for (int i = 0; i < questionSelections.size(); i++) {
                            if (questionSelections.get(i).getIsChecked() == 1)
                                if (!result.equals("")) {
                                    result = result + "," + questionSelections.get(i).getOptionValue();
                                } else {
                                    result = result + questionSelections.get(i).getOptionValue();
                                }
                        }
                        if (result.equals(courseVedioQuestion.getQuestionAnswer())) {
                            if (onAntiCheatDialogClose != null) {
                                onAntiCheatDialogClose.onClose();
                            }
                            playActivity.isshowingpop = false;
                            dialog.dismiss();
                        } else {
                            // Shows the correct answer prepared in initDialogView and turns the
                            // button into a close button.
                            textView_realAnswer.setVisibility(View.VISIBLE);
                            textView_bt.setText("关闭");
                        }
                    } else {
                        if (onAntiCheatDialogClose != null) {
                            onAntiCheatDialogClose.onClose();
                        }
                        playActivity.isshowingpop = false;
                        dialog.dismiss();
                    }
                }
            } else if (dialogType == QUESTION && questionSelections == null) {
                if (onAntiCheatDialogClose != null) {
                    onAntiCheatDialogClose.onClose();
                }
                playActivity.isshowingpop = false;
                dialog.dismiss();
            }
        }

    }

    //判断选择题是否有选项被选择
    public void checkIsSelectOne() {
        // Checks every option without stopping early; blue means at least one option is checked,
        // grey means none.
        boolean isCheck = false;
        for (int i = 0; i < questionSelections.size(); i++) {
            if (questionSelections.get(i).getIsChecked() == 1) {
                isCheck = true;
            }
        }
        if (isCheck == true) {
            textView_bt.setTextColor(playActivity.getResources().getColor(R.color.blue_normal));
        } else {
            textView_bt.setTextColor(Color.parseColor("#808080"));
        }
    }


    //判断判断题选项是否正确
    public void checkJudge(LinearLayout linearLayout) {
        // A matching answer closes at once. Otherwise the correct answer is shown as text, and the
        // bottom button reappears labelled "关闭" so onClick can close the dialog.
        if (result.equals(courseVedioQuestion.getQuestionAnswer())) {
            if (onAntiCheatDialogClose != null) {
                onAntiCheatDialogClose.onClose();
            }
            playActivity.isshowingpop = false;
            dialog.dismiss();
        } else {                                //选择错误，设置正确答案并且赋值按钮为关闭
            if (courseVedioQuestion.getQuestionAnswer().equals("N")) {
                textView_realAnswer.setVisibility(View.VISIBLE);
                textView_realAnswer.setText("正确答案：错误");
            } else {
                textView_realAnswer.setVisibility(View.VISIBLE);
                textView_realAnswer.setText("正确答案：正确");
            }
            textView_bt.setVisibility(View.VISIBLE);
            textView_bt.setText("关闭");
        }

    }


    //生成加法题目
    private void creatCalculateQuestion() {
        // nextInt(10) + 1 gives 1 to 10, so sums range from 2 to 20 and are stored as decimal
        // strings, for example 3 and 9 give "12".
        Random random = new Random();
        firstNum = random.nextInt(10) + 1;
        secendNum = random.nextInt(10) + 1;
        result = (firstNum + secendNum) + "";
    }


    /**
     * 防作弊弹窗是否正在显示
     */
    public boolean isShowing() {
        // Returns false before any dialog has been created, when dialog is still null.
        if (dialog != null && dialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 关闭防作弊弹窗
     */
    public void closeAntiCheat() {
        // Does the same work as clearTimer but clears the flag first; neither of them calls the
        // close listener.
        playActivity.isshowingpop=false;
        dialog.dismiss();
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }


}
