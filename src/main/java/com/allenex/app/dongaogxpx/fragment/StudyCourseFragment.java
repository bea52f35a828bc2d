/*
 * Shows one course-type tab's courses in a vertical list and routes the taps on each row. Item
 * taps pass phone-binding and face-verification gates before playback. Download taps go straight
 * to playback with a flag. Evaluate taps open a questionnaire, either through the presenter or
 * through a locally built signed URL. Playback first checks the end dates, stores the chosen
 * course and its tag, then asks the presenter for the course rule. The rule reply either launches
 * the player or triggers a listen check whose success launches it. The adapter computes each
 * course's progress against the study ratio and shows or hides its buttons from shared-preference
 * flags.
 */
package com.allenex.app.dongaogxpx.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.CEQuestionnaireActivity;
import com.allenex.app.dongaogxpx.R;
import com.allenex.app.dongaogxpx.bean.Course;
import com.allenex.app.dongaogxpx.bean.CourseBean;
import com.allenex.app.dongaogxpx.bean.MyAllCourse;
import com.allenex.app.dongaogxpx.bean.QuestionnaireBean;
import com.allenex.app.dongaogxpx.bean.YearInfo;
import com.allenex.app.dongaogxpx.http.StudyFragmentApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.utils.StringUtil;
import com.allenex.lib.base_module.utils.glide.GlideUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudyCourseFragment extends BaseMvpFragment<StudyCoursePresenter,StudyCourseContract.StudyContractView> implements StudyCourseContract.StudyContractView {

    private RecyclerView ce_app_rv_studycourseFragment;
    /**
     * Full course tree from the arguments; only the course type at position is listed, and
     * goToPlayActivity indexes the same list.
     */
    private MyAllCourse bean;
    public  StudyCourseAdapter studyCourseAdapter;
    private String userId;
    private YearInfo currYear;
    /**
     * Index into bean's course-type list, not a row index; row indexes arrive as pos in the
     * listener callbacks.
     */
    private int position;
    /**
     * JSON of the course picked in goToPlayActivity, held until the asynchronous rule or
     * listen-check reply arrives and is passed to the player.
     */
    private String currentCourseStr;
    /**
     * Tag handed to the player: 1 when started from the download button, 0 from an item tap.
     */
    private int currentCourseTag;
    /**
     * Set only on the pop-up type "5" path in getCourseRuleSuccess and read in
     * getIsCanListenSuccess; the other path passes an empty string instead.
     */
    private String isPhonePopUP;

    /**
     * Packs the course tree and tab index into the fragment arguments, which initData reads back
     * under the same keys.
     */
    public static StudyCourseFragment getInstance(MyAllCourse bean,int position) {
        StudyCourseFragment studyCourseFragment = new StudyCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        bundle.putInt("position",position);
        studyCourseFragment.setArguments(bundle);
        return studyCourseFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ce_app_fragment_studycourse;
    }

    /**
     * initData sets the adapter on the list looked up here, so this must run before it.
     */
    @Override
    public void initView() {
        ce_app_rv_studycourseFragment = mView.findViewById(R.id.ce_app_rv_studycourseFragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ce_app_rv_studycourseFragment.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // Both values come from the Bundle filled by getInstance.
        bean = (MyAllCourse) getArguments().getSerializable("bean");
        position = getArguments().getInt("position");
        userId = SharedPrefHelper.getInstance().getUserId();
        // The current year is stored as a JSON string; the parsed object supplies the year for
        // questionnaire URLs and the pop-up type for getCourseRuleSuccess.
        currYear = JSON.parseObject(SharedPrefHelper.getInstance().getCurYear(),YearInfo.class);
        List<Course> courseList = bean.getCourseTypeList().get(position).getCourseList();
        // The study ratio is passed as a string and parsed to a float once, in the adapter
        // constructor.
        studyCourseAdapter = new StudyCourseAdapter(getActivity(),courseList,bean.getStudyRatio());
        ce_app_rv_studycourseFragment.setAdapter(studyCourseAdapter);

        studyCourseAdapter.setOnCourseItemClickListener(new StudyCourseAdapter.OnCourseItemClickListener() {
            @Override
            public void OnItemClickListener(int pos) {
                // Phone binding is checked first: when the study phone check is on and the phone
                // flag is "0", the user is routed to bind a phone and no face check happens. Only
                // after that does the face flag choose between approval, failure, pending and
                // playback. Each route gets "2" as its last argument.
                if("1".equals(SharedPrefHelper.getInstance().getIsappstudyphonecheck()) && "0".equals(SharedPrefHelper.getInstance().getPhoneflag())){
                    RouterUtils.goBindPhone(SharedPrefHelper.getInstance().getIsappstudyfacecheck(),SharedPrefHelper.getInstance().getFaceflag(),"2");
                }else if("1".equals(SharedPrefHelper.getInstance().getIsappstudyfacecheck())){
                    if("0".equals(SharedPrefHelper.getInstance().getFaceflag())){
                        RouterUtils.goApprove("2");
                    }else if("3".equals(SharedPrefHelper.getInstance().getFaceflag())){
                        //审核失败或者拒绝
                        if (TextUtils.isEmpty(SharedPrefHelper.getInstance().getFacecheckmsg())){
                            RouterUtils.goAuthFail("2");
                        }else {
                            RouterUtils.goAuditFailure(SharedPrefHelper.getInstance().getFacecheckmsg(),"2");
                        }
                    }else if("2".equals(SharedPrefHelper.getInstance().getFaceflag())){
                        //待审核
                        RouterUtils.goAudit("2");
                    }else{
                        //审核通过
                        goToPlayActivity(pos,0);
                    }
                }else{
                    // With no study face check required, the tap goes straight to playback with
                    // tag 0.
                    goToPlayActivity(pos,0);
                }


            }

            @Override
            public void OnDownloadListener(int pos,int continueTag) {
                //点击下载按钮进入播放器界面
                goToPlayActivity(pos,continueTag);
            }

            @Override
            public void OnEvaluateListener(String courseIdForQuestionnaire,String studentElectiveId) {
                //分场次课程评价时通过接口获取问卷地址，否则打开课程评价问卷页面
                if ("1".equals(SharedPrefHelper.getInstance().getIspartformevaluate())){
                    // The reply is handled in getQuestionnaireSuccess, which opens the returned
                    // address in an external viewer.
                    mPresenter.getQuestionnaire("1",studentElectiveId);
                }else {
                    goToQuestionnaire(courseIdForQuestionnaire,studentElectiveId);
                }
            }
        });
    }

    /**
     * Builds the questionnaire URL and opens it in CEQuestionnaireActivity. The base already
     * carries type=2, so every later parameter starts with "&". Each optional value is appended
     * only when non-empty; for example, an empty questionnaireId leaves that parameter out
     * completely. The values are appended as they are.
     */
    private void goToQuestionnaire(String courseIdForQuestionnaire,String studentElectiveId) {
        String partnerId = SharedPrefHelper.getInstance().getPartnerId();
        String questionnaireId = SharedPrefHelper.getInstance().getCourseQuestionnaireId();
        String url = "https://questionnaire.example/qu/questionnaire/questionnaire/goToQuestionnaire?type=2";
        if (!partnerId.isEmpty()){
            url+= "&partnerId=" + partnerId;
        }
        if (!userId.isEmpty()){
            url += "&userId=" + userId;
        }
        if (!questionnaireId.isEmpty()){
            url+= "&questionnaireId=" + questionnaireId;
        }
        if (!currYear.getYearName().isEmpty()){
            url += "&year=" + currYear.getYearName();
        }
        if (!courseIdForQuestionnaire.isEmpty()){
            url += "&courseId=" + courseIdForQuestionnaire;
        }
        if (!studentElectiveId.isEmpty()) {
            url += "&studentElectiveId=" + studentElectiveId;
        }
        //签名串
        String signSalt = "SIGN_SALT_PLACEHOLDER";
        // The signed input is the fixed salt followed by userId only; none of the other query
        // parameters enter the sign.
        String sign = signSalt + userId;
        url += "&sign=" + MD5(sign);
        Intent intent =new Intent(getActivity(), CEQuestionnaireActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset as lowercase
     * hex, 32 characters for the 16 digest bytes. It returns null if hashing throws.
     */
    public static String MD5(String sourceStr) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(sourceStr.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so adding 256 maps them to 0-255; for example, -1 becomes
                // 255 and is written "ff".
                if (i < 0) i += 256;
                // Pads single-digit values so each byte takes two characters; for example, 10 is
                // written "0a" rather than "a".
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }
    /**
     * 跳转到课程播放界面
     * @param pos 课程索引
     * @param continueStr 是否点击的是下载按钮=1
     */
    private void goToPlayActivity(int pos,int continueStr) {
        SharedPrefHelper shareHelper = SharedPrefHelper.getInstance();
        String courseEndData  = shareHelper.getCourseEndDate();
        Boolean result1 = compareData(shareHelper.getStudyEndDate());
        Boolean result = compareData(courseEndData);
        if (result ||  result1) {
            // pos is a row index into the same course list given to the adapter in initData.
            Course course = bean.getCourseTypeList().get(position).getCourseList().get(pos);
            currentCourseStr = JSON.toJSONString(course);
            currentCourseTag = continueStr;
            mPresenter.getCourseRule(course.getAccountId(),course.getCourseID());
        } else {
            showToast("当前课程已超过有效期");
        }

    }

    /**
     * 传入的时间与当前时间作比较，晚于当前时间则仍在有效期内
     *
     * @param compareDate
     * @return true表示合格
     */
    public boolean compareData(String compareDate) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        //获取系统当前时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String nowTime = df.format(new Date());
        try {
            if (!StringUtil.isEmpty(compareDate) && converDate(nowTime, pattern) < converDate(compareDate, pattern)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    //字符串转成时间戳
    long converDate(String time, String pattern) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date = dateFormat.parse(time);
        long timeStamp = date.getTime();
        return timeStamp;//时间戳
    }


    /**
     * Binds each Course to a row and forwards row, download and evaluate clicks to the listener.
     * The listener is called without a null check, so it must be set before any click; initData
     * sets it right after creating the adapter.
     */
    static class StudyCourseAdapter extends RecyclerView.Adapter<StudyCourseAdapter.MyHolder>{

        private Context context;
        private LayoutInflater inflater;
        private List<Course> courseList;
        private OnCourseItemClickListener onCourseItemClickListener;
        private float studyRatio;

        public StudyCourseAdapter(Context context,List<Course> courseList,String studyRatio) {
            this.context = context;
            this.courseList = courseList;
            // A non-numeric ratio string throws NumberFormatException here.
            this.studyRatio = Float.parseFloat(studyRatio);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(inflater.inflate(R.layout.ce_app_adapter_studycenter,parent,false));
        }

        public void setOnCourseItemClickListener(OnCourseItemClickListener onCourseItemClickListener){
            this.onCourseItemClickListener = onCourseItemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // The same image serves as both placeholder and error image.
            GlideUtils.loadImage(context,courseList.get(position).getCourseImg(),holder.head, R.mipmap.pic,R.mipmap.pic);
            if("1".equals(courseList.get(position).getRequiredReclass())){
                holder.muststudy.setVisibility(View.VISIBLE);
            }else {
                holder.muststudy.setVisibility(View.GONE);
            }
            holder.name.setText(courseList.get(position).getCwName());
            holder.credit.setText(courseList.get(position).getCourseCredit());

            // Starts from type 1's label, which is kept when the stored credit type is none of "1"
            // to "4".
            String ylxfstring=context.getResources().getString(R.string.credit_type_1);
            if(SharedPrefHelper.getInstance().getCreditType().equals("1")){
                ylxfstring=context.getResources().getString(R.string.credit_type_1);
            }else if(SharedPrefHelper.getInstance().getCreditType().equals("2")){
                ylxfstring=context.getResources().getString(R.string.credit_type_2);
            }else if(SharedPrefHelper.getInstance().getCreditType().equals("3")){
                ylxfstring=context.getResources().getString(R.string.credit_type_3);
            }else if(SharedPrefHelper.getInstance().getCreditType().equals("4")){
                ylxfstring=context.getResources().getString(R.string.credit_type_4);
            }

            // Appends a full-width colon to the label.
            ylxfstring=ylxfstring+"：";

            holder.credittype.setText(ylxfstring);
            holder.teacher.setText(courseList.get(position).getCourseTeacher());
            //课程时长
            int courseDuration = Integer.parseInt(courseList.get(position).getCourseDuration());
            //学习时长
            int listenDuration = Integer.parseInt(courseList.get(position).getListenDuration());

            //如果学习比例超过100%则显示100%
            if(listenDuration / (courseDuration * studyRatio) * 100 >= 100){
                holder.progress.setText("100%");
                holder.progress.setTextColor(context.getResources().getColor(R.color.white));
                holder.rl_progress.setBackgroundResource(R.mipmap.ce_bg_progress);//设置为进度样式
            }else{
                // The cast truncates, so any value below 1 counts as zero. For example, listen 1
                // of course 1000 at ratio 1 gives 0.1, shown as "0%" with the disabled style.
                if ((int)(listenDuration / (courseDuration * studyRatio) * 100) == 0){
                    holder.progress.setTextColor(context.getResources().getColor(R.color.c8E9));
                    holder.rl_progress.setBackgroundResource(R.mipmap.ce_bg_progress_dis);//设置样式为0进度样式
                }else {
                    holder.progress.setTextColor(context.getResources().getColor(R.color.white));
                    holder.rl_progress.setBackgroundResource(R.mipmap.ce_bg_progress);//设置为进度样式
                }
                holder.progress.setText((int)(listenDuration / (courseDuration * studyRatio) * 100) + "%");
            }
            //课程评价按钮显示或隐藏(1显示0不显示)
            if ("0".equals(courseList.get(position).getIsShowCourseQuestionnaire())){
                holder.evaluate.setVisibility(View.GONE);
                holder.pingjia.setVisibility(View.GONE);
            }else {
                if(SharedPrefHelper.getInstance().getIsRequiredCourse().equals("1")){
                    holder.pingjia.setVisibility(View.VISIBLE);
                    holder.evaluate.setVisibility(View.GONE);
                }else {
                    holder.pingjia.setVisibility(View.GONE);
                    holder.evaluate.setVisibility(View.VISIBLE);
                }

            }

            //课程评价
            ButtonUtils.setClickListener(holder.evaluate, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCourseItemClickListener.OnEvaluateListener(courseList.get(position).getCourseIdForQuestionnaire(),courseList.get(position).getStudentElectiveId());
                }
            });
            ButtonUtils.setClickListener(holder.pingjia, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCourseItemClickListener.OnEvaluateListener(courseList.get(position).getCourseIdForQuestionnaire(),courseList.get(position).getStudentElectiveId());

                }
            });
            //随堂练习是否显示
            String parcticeValue2 = SharedPrefHelper.getInstance().getNeedPractice();//是否做课后练习
            String apPractice = SharedPrefHelper.getInstance().getApPractice();//app是否提供课后练习
            // Practice is shown only when practice is needed, the app offers it and the course
            // state is "4"; all three must hold.
            if (parcticeValue2.equals("1") && "1".equals(apPractice) && courseList.get(position).getCourseState().equals("4")) {
                holder.practice.setVisibility(View.VISIBLE);
            }else {
                holder.practice.setVisibility(View.GONE);
            }
            //随堂练习
            ButtonUtils.setClickListener(holder.practice, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //当(课程问卷开启1,其中是否必须填写为1)且(课程评价状态为1)时 要求做练习前必须先完成课程评价
                    if (SharedPrefHelper.getInstance().getIsCourseQuestionnaire().equals("1") &&
                            SharedPrefHelper.getInstance().getIsRequiredCourse().equals("1") &&
                            courseList.get(position).getIsShowCourseQuestionnaire().equals("1")){
                        Toast.makeText(context, "请完成课程评价后，进行随堂练习！", Toast.LENGTH_SHORT).show();
                    }else {
                        // When not blocked, the practice time is multiplied by 60 and passed with
                        // the score and answer display settings and the course's ID and code.
                        RouterUtils.goExamActivity(SharedPrefHelper.getInstance().getPracticeTime()*60,
                                SharedPrefHelper.getInstance().getPracticeShowscore(),SharedPrefHelper.getInstance().getPracticeShowanswer(),courseList.get(position).getCourseID(),courseList.get(position).getCwCode());
                    }
                }
            });

            //下载按钮是否显示
            SharedPrefHelper config = SharedPrefHelper.getInstance();
            String faceCourseAuth = config.getIsappstudyfacecheck();
            String faceCheck = config.getIsappfacecheck();
            String downCheck = config.getIsdowncourse();
            // The three checks each only hide the button and disable its clicks; any one of them
            // (face check, study face check, or downloading turned off) is enough.
            if ("1".equals(faceCheck)) {
                holder.download.setVisibility(View.GONE);
                holder.download.setClickable(false);
            }
            if ("1".equals(faceCourseAuth)) {
                holder.download.setVisibility(View.GONE);
                holder.download.setClickable(false);
            }
            if("0".equals(downCheck)) {
                holder.download.setVisibility(View.GONE);
                holder.download.setClickable(false);
            }
            //下载按钮的监听事件
            ButtonUtils.setClickListener(holder.download, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends continueTag 1 so the player can tell a download start from an item
                    // tap.
                    onCourseItemClickListener.OnDownloadListener(position,1);
                }
            });

            ButtonUtils.setClickListener(holder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCourseItemClickListener.OnItemClickListener(position);
                }
            });
            // The progress badge appears only when both practice and pingjia are hidden;
            // evaluate's visibility is not considered. This must come after those visibilities are
            // set above.
            if (holder.practice.getVisibility() == View.GONE && holder.pingjia.getVisibility() == View.GONE){
                holder.rl_progress.setVisibility(View.VISIBLE);
            }else {
                holder.rl_progress.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return courseList.size();
        }

        /**
         * pos is the row index in courseList; continueTag is 1 from the download button.
         */
        public interface OnCourseItemClickListener{
            void OnItemClickListener(int pos);
            void OnDownloadListener(int pos,int continueTag);
            void OnEvaluateListener(String courseIdForQuestionnaire,String studentElectiveId);
        }

        /**
         * Looks up each row's views once per inflated layout so binding only sets their content.
         */
        class MyHolder extends RecyclerView.ViewHolder{
            BaseImageView head;
            BaseTextView name;
            BaseTextView credit;
            BaseTextView credittype;
            BaseTextView teacher;
            RelativeLayout rl_progress;
            BaseTextView progress;
            LinearLayout evaluate;
            LinearLayout download;
            BaseTextView practice;
            BaseTextView pingjia;
            BaseImageView muststudy;
            public MyHolder(View itemView) {
                super(itemView);
                head = itemView.findViewById(R.id.ce_app_iv_head_studyAdapter);
                name = itemView.findViewById(R.id.ce_app_tv_name_studyAdapter);
                teacher = itemView.findViewById(R.id.ce_app_tv_teacher_studyAdapter);
                credit = itemView.findViewById(R.id.ce_app_tv_credit_studyAdapter);
                credittype = itemView.findViewById(R.id.ce_app_tv_credittype_studyAdapter);
                rl_progress = itemView.findViewById(R.id.ce_app_rl_progress_studyAdapter);
                progress = itemView.findViewById(R.id.ce_app_tv_progress_studyAdapter);
                evaluate = itemView.findViewById(R.id.ce_app_ll_evaluate_studyAdapter);
                download = itemView.findViewById(R.id.ce_app_ll_download_studyAdapter);
                practice = itemView.findViewById(R.id.app_tv_practive_studyAdapter);
                pingjia = itemView.findViewById(R.id.app_tv_pingjia_studyAdapter);
                muststudy = itemView.findViewById(R.id.ce_app_iv_must);
            }
        }
    }

    @Override
    public void getCourseRuleSuccess(CourseBean courseBean) {
        // Code "1" allows playback; any other code only shows the returned message.
        if ("1".equals(courseBean.getCode())) {
            // Pop-up type "5" adds a listen check: the returned phone number is saved, its pop-up
            // flag is kept for the player, and the player starts from getIsCanListenSuccess
            // instead.
            if ("5".equals(currYear.getPopUpType())){
                //手机号验证
                SharedPrefHelper.getInstance().setMobilephone(courseBean.getMobilephone());
                isPhonePopUP = courseBean.getIsPhonePopUP();
                mPresenter.getIsCanListen(BaseSp.getInstance().getUserCode(),courseBean.getMobilephone());
            }else {
                RouterUtils.goExoPlayer(currentCourseStr, "", currentCourseTag, "");
            }
        }else {
            showToast(courseBean.getMsg());
        }
    }

    @Override
    public void getQuestionnaireSuccess(QuestionnaireBean questionnaireBean) {
        // Only code "1" opens the returned questionnaire address with ACTION_VIEW; any other code
        // does nothing.
        if (questionnaireBean.getCode().equals("1")){
            Intent intent = new Intent();
            intent.setData(Uri.parse(questionnaireBean.getWjurl()));
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        }
    }

    @Override
    public void getIsCanListenSuccess() {
        //可以学习
        RouterUtils.goExoPlayer(currentCourseStr, "", currentCourseTag, isPhonePopUP);
    }

    @Nullable
    @Override
    protected StudyCoursePresenter initPresenter() {
        // The presenter receives a Retrofit implementation of the study API built from the shared
        // OkHttpUtils instance.
        return new StudyCoursePresenter(OkHttpUtils.getRetrofit().create(StudyFragmentApiService.class));
    }
}
