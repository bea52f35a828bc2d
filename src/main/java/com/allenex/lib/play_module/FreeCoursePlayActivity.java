/*
 * Shows a free course as a vertical list of its lessons under a player fragment, with one lesson
 * marked as playing. The course arrives as JSON in the launch intent together with a start
 * position. initData parses it, fills the list, adds FreePlayFragment and asks the presenter for
 * that lesson's detail. When the detail arrives, getVideoDetailSuccess pauses any current playback
 * and hands the first video to the fragment. Tapping another row repeats the request for that row,
 * and Back in landscape goes to the fragment instead of closing the screen.
 */
package com.allenex.lib.play_module;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.play_module.bean.FreeCourseBean;
import com.allenex.lib.play_module.db.CourseDetail;
import com.allenex.lib.play_module.fragment.FreePlayFragment;
import com.allenex.lib.play_module.http.FreeCourseApiService;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

@Route(path = "/play/freecourse_activity")
public class FreeCoursePlayActivity extends BaseMvpActivity<FreeCoursePresenter, FreeCourseContract.FreeCourseView> implements FreeCourseContract.FreeCourseView {

    /**
     * Player fragment created in initPlayer; its mVideoView controller is used to pause playback
     * before switching lessons.
     */
    public FreePlayFragment player;
    private RecyclerView play_rv_course_freeactivity;
    private String freeCourse;
    /**
     * Index of the lesson chosen at launch, defaulting to 0. It indexes the course's detail list,
     * so a value outside that list makes get throw.
     */
    private int position;



    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        // Android accepts requestWindowFeature only before the content view is set, so this relies
        // on getLayoutId being read before that happens.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.exo_activity_freeplay;
    }

    @Override
    public void initView() {
        play_rv_course_freeactivity = findViewById(R.id.play_rv_course_freeactivity);
    }

    @Override
    public void initData() {
        freeCourse = getIntent().getStringExtra("freeCourseBean");
        position = getIntent().getIntExtra("position", 0);

        // The extra holds the course as a JSON string, which fastjson parses into FreeCourseBean.
        FreeCourseBean freeCourseBean = JSON.parseObject(freeCourse, FreeCourseBean.class);
        play_rv_course_freeactivity.scrollToPosition(position);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(FreeCoursePlayActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        play_rv_course_freeactivity.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.play_freecourse_divider));
        play_rv_course_freeactivity.addItemDecoration(dividerItemDecoration);
        List<FreeCourseBean.PartnerPeriodGoodsDetailList> partnerPeriodGoodsDetailList = freeCourseBean.getPartnerPeriodGoodsDetailList();
        FreeCourseAdapter freeCourseAdapter = new FreeCourseAdapter(this, partnerPeriodGoodsDetailList);
        // The launch lesson is marked before the adapter is attached, so its play icon shows on
        // the first layout.
        freeCourseAdapter.setCheckedPosition(position);
        play_rv_course_freeactivity.setAdapter(freeCourseAdapter);
        // The fragment is added before the first detail request because getVideoDetailSuccess
        // calls into player.
        initPlayer();
        // Requests the launch lesson by its cwId. The other arguments are fixed here: the user
        // code, the year, the pop-up type and an empty pop-up time.
        mPresenter.getVideoDetail(freeCourseBean.getPartnerPeriodGoodsDetailList().get(position).getCwId(),"androidAppPreviewer","2020", "0","");
        freeCourseAdapter.setOnItemClickListener(new FreeCourseAdapter.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                if(player.mVideoView.getController().isPlaying()){
                    player.mVideoView.getController().onPause();
                }
                freeCourseAdapter.setCheckedPosition(position);
                mPresenter.getVideoDetail(freeCourseBean.getPartnerPeriodGoodsDetailList().get(position).getCwId(),"androidAppPreviewer","2020", "0","");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape, Back is given to the fragment;
        // in portrait, the activity handles it normally.
        int ori = getResources().getConfiguration().orientation;
        if(ori==2){
            player.onBack();
        }else{
            super.onBackPressed();
        }

    }
    private void initPlayer() {



        // The fragment is created with an empty Bundle, so it receives no arguments.
        Bundle bundle = new Bundle();
        player = FreePlayFragment.getInstance(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.play_fv_player_freeactivity, player);
        // commit() is asynchronous, so the fragment is attached on a later main-thread pass rather
        // than immediately.
        ft.commit();
    }

    @Nullable
    @Override
    protected FreeCoursePresenter initPresenter() {
        // Builds the presenter with a FreeCourseApiService proxy created from the shared Retrofit
        // instance.
        return new FreeCoursePresenter(OkHttpUtils.getRetrofit().create(FreeCourseApiService.class));
    }

    @Override
    public void getVideoDetailSuccess(CourseDetail courseDetailBean) {
        //切换播放源
        CourseWare courseWare = courseDetailBean.getVideoDtos().get(0);
        if(player.mVideoView.getController().isPlaying()){
            player.mVideoView.getController().onPause();
        }
        player.playVedio(courseWare);

    }

    /**
     * 初始化状态栏
     * @param immersionBar
     */
    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        // Configures the bar through getImmersionBar() rather than the immersionBar argument. It
        // sets a transparent status bar with dark icons, and content draws under it because
        // fitsSystemWindows is false.
        getImmersionBar().fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(true).init();
    }


    /**
     * 数据适配器
     */
    static class FreeCourseAdapter extends RecyclerView.Adapter<FreeCourseAdapter.FreeCourseHolder> {
        private Context context;
        private List<FreeCourseBean.PartnerPeriodGoodsDetailList> list;
        private LayoutInflater inflater;
        /**
         * Index of the row that shows the play icon; each row compares its position against it
         * when bound.
         */
        private int checkedPosition;

        public void setCheckedPosition(int checkedPosition) {
            this.checkedPosition = checkedPosition;
            // notifyDataSetChanged rebinds every row, so the old row hides its icon and the new
            // row shows it.
            notifyDataSetChanged();
        }

        /**
         * Must be set before any row can be clicked, because the click handler in onBindViewHolder
         * calls it directly.
         */
        OnItemClickListener onItemClickListener;

        public FreeCourseAdapter(Context context, List<FreeCourseBean.PartnerPeriodGoodsDetailList> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        //自定义点击事件的监听器
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        interface OnItemClickListener {
            void OnItemClickListener(int position);
        }

        @NonNull
        @Override
        public FreeCourseAdapter.FreeCourseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new FreeCourseHolder(inflater.inflate(R.layout.play_adapter_freecourse, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FreeCourseAdapter.FreeCourseHolder holder, final int position) {
            holder.name.setText(list.get(position).getCourseName());
            holder.teacher.setText(list.get(position).getTeacherName());

            //播放图标显示
            if(position==checkedPosition){
                holder.play_rl.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift when the selection moves.
                holder.play_rl.setVisibility(View.INVISIBLE);
            }


            // The click reports the position captured at bind time, and rebinding after
            // setCheckedPosition refreshes it.
            ButtonUtils.setClickListener(holder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.OnItemClickListener(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // list must be non-null, and its size is the row count.
            return list.size();
        }



        class FreeCourseHolder extends RecyclerView.ViewHolder {
            private BaseTextView name;
            private BaseTextView teacher;
            private RelativeLayout play_rl;



            public FreeCourseHolder(View itemView) {
                super(itemView);

                name = itemView.findViewById(R.id.play_title_freeAdapter);
                teacher = itemView.findViewById(R.id.play_courseTeacher_freeAdapter);
                play_rl = itemView.findViewById(R.id.play_rl_freeAdapter);
            }


        }
    }
}
