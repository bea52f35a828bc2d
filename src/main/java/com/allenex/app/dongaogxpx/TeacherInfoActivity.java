/*
 * Shows a lecturer's header and description, with a row of the other lecturers the caller listed.
 * readList converts the "list" extra, whichever bean type it holds, into the private Teacher
 * records in teachers. showTeacher binds the header from that list at once, rebuilds the row of
 * others and asks CETeacherListPresenter for the full record. getTeacherInfoSuccess then overlays
 * the server fields and renders the description HTML. Tapping a row calls showTeacher again, so
 * currentId always names the lecturer on screen, and retries reuse it.
 */
package com.allenex.app.dongaogxpx;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allenex.app.dongaogxpx.bean.HomeBean;
import com.allenex.app.dongaogxpx.bean.LecturerBean;
import com.allenex.app.dongaogxpx.bean.LecturerInfoBean;
import com.allenex.app.dongaogxpx.http.CEHomeApiService;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.mvp.BaseMvpActivity;
import com.allenex.lib.base_module.utils.ButtonUtils;
import com.allenex.lib.base_module.view.BaseImageView;
import com.allenex.lib.base_module.view.BaseTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 讲师详情页面. Extras: "id" of the lecturer to show, "list" with the lecturers the caller listed
 * (Serializable List) and "type" telling what the list holds: "0" HomeBean.TeacherListBean (home
 * page), "1" LecturerBean.TeacherListBean (lecturer list). The header comes from the list at once;
 * the long description is fetched (lecturer/get). The other lecturers of the list sit in a row
 * below, and tapping one shows that lecturer.
 */
public class TeacherInfoActivity extends BaseMvpActivity<CETeacherListPresenter, CETeacherListContract.CETeacherListView>
        implements CETeacherListContract.CETeacherListView {

    private BaseImageView biv_picture;
    private BaseTextView btv_name, btv_intro, btv_others;
    private WebView wv_description;
    private RecyclerView rv_others;
    /**
     * Filled only by readList, which clears it first; it is final and keeps the order in which the
     * caller listed the lecturers.
     */
    private final List<Teacher> teachers = new ArrayList<>();
    /**
     * This is the lecturer on screen. It is changed only by showTeacher and read by retries and by
     * getTeacherInfoSuccess.
     */
    private String currentId;

    @Nullable
    @Override
    protected CETeacherListPresenter initPresenter() {
        return new CETeacherListPresenter(OkHttpUtils.getRetrofit().create(CEHomeApiService.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_teacherinfo_activity;
    }

    @Override
    public void initView() {
        initEmptyViewLayout(R.id.empty);
        setToolBarTitle("讲师详情");
        getSupportActionBar().setElevation(0f);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        biv_picture = findViewById(R.id.app_biv_picture_teacherinfo);
        btv_name = findViewById(R.id.app_btv_name_teacherinfo);
        btv_intro = findViewById(R.id.app_btv_intro_teacherinfo);
        wv_description = findViewById(R.id.app_wv_description_teacherinfo);
        btv_others = findViewById(R.id.app_btv_others_teacherinfo);
        rv_others = findViewById(R.id.app_rv_others_teacherinfo);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_others.setLayoutManager(manager);
    }

    @Override
    public void initData() {
        // The list is rebuilt before the lookup, because showTeacher searches it for the header
        // data.
        readList();
        // The intent id is used only when no lecturer has been chosen yet, so a lecturer picked
        // from the row is kept if initData runs again.
        if (currentId == null) {
            currentId = getIntent().getStringExtra("id");
        }
        showTeacher(currentId);
    }

    private void readList() {
        teachers.clear();
        String type = getIntent().getStringExtra("type");
        Serializable extra = getIntent().getSerializableExtra("list");
        // A missing extra, or one that is not a List, leaves teachers empty, and the screen then
        // relies on the server record alone.
        if (!(extra instanceof List)) {
            return;
        }
        for (Object o : (List<?>) extra) {
            // LecturerBean rows are accepted only when type is "1".
            if ("1".equals(type) && o instanceof LecturerBean.TeacherListBean) {
                LecturerBean.TeacherListBean t = (LecturerBean.TeacherListBean) o;
                teachers.add(new Teacher(t.getId(), t.getName(), t.getPicture(), t.getIntro()));
            } else if (o instanceof HomeBean.TeacherListBean) {
                HomeBean.TeacherListBean t = (HomeBean.TeacherListBean) o;
                teachers.add(new Teacher(t.getTeacherId(), t.getTeacherName(), t.getTeacherImg(), t.getTeacherDescription()));
            }
        }
    }

    /**
     * Shows what the list knows of the lecturer at once and asks for the full record.
     */
    private void showTeacher(String id) {
        // currentId is set first so that a retry or a late success refers to this lecturer.
        currentId = id;
        Teacher teacher = find(id);
        if (teacher != null) {
            // A lecturer missing from the list keeps the previous header until the server record
            // arrives.
            bindHeader(teacher.name, teacher.picture, teacher.intro);
        }
        // Everyone except the shown lecturer goes into the row. For example, with list A, B, C,
        // showing B gives the row A, C, and tapping C then gives A, B.
        List<Teacher> others = new ArrayList<>();
        for (Teacher t : teachers) {
            if (!TextUtils.equals(t.id, id)) {
                others.add(t);
            }
        }
        // The row and its label are hidden together when the shown lecturer is the only one in the
        // list, or when the list is empty.
        btv_others.setVisibility(others.isEmpty() ? View.GONE : View.VISIBLE);
        rv_others.setVisibility(others.isEmpty() ? View.GONE : View.VISIBLE);
        rv_others.setAdapter(new OthersAdapter(this, others));
        // The previous description is blanked so that it does not show under the new header while
        // the request runs.
        wv_description.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        if (!TextUtils.isEmpty(id)) {
            // The request is sent whenever there is an id, even if the list already supplied the
            // header.
            mPresenter.getTeacherInfo(id);
        } else if (teacher == null) {
            // With no id and no list entry, there is nothing to show. With no id but a list match,
            // the list header stays and no request is made.
            showEmpty();
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches a list entry whose id is
     * also null.
     */
    private Teacher find(String id) {
        for (Teacher t : teachers) {
            if (TextUtils.equals(t.id, id)) {
                return t;
            }
        }
        return null;
    }

    private void bindHeader(String name, String picture, String intro) {
        btv_name.setText(name);
        // A null intro shows as empty. Every "&ensp;" entity is removed and the text is trimmed,
        // so "&ensp;&ensp;Teaches tax" becomes "Teaches tax".
        btv_intro.setText(intro == null ? "" : intro.replace("&ensp;", "").trim());
        // The picture is cropped to a circle, and the same placeholder shows both while loading
        // and when the load fails or the address is null.
        Glide.with(this).load(picture).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.placeholder_teacher_home).error(R.drawable.placeholder_teacher_home)
                .into(biv_picture);
    }

    @Override
    public void showLoading() {
        showWaiting();
    }

    @Override
    public void showDataError(String msg) {
        super.showDataError(msg);
        // The waiting dialog from showLoading is closed after the base error state is shown.
        hideOtherLoading();
    }

    @Override
    public void errorButtonListener() {
        super.errorButtonListener();
        // The retry shows currentId again, which rebuilds the row and repeats the request.
        showTeacher(currentId);
    }

    @Override
    public void getTeacherListSuccess(LecturerBean bean) {
    }

    @Override
    public void getTeacherInfoSuccess(LecturerInfoBean bean) {
        // The header is rebound only when the server sent a name or a picture; otherwise the list
        // values stay.
        if (!TextUtils.isEmpty(bean.getName()) || !TextUtils.isEmpty(bean.getPicture())) {
            Teacher t = find(currentId);
            // Each empty server field falls back to the list value of the current lecturer. For
            // example, an empty name with a picture p.png shows the list's name next to p.png.
            // With no list entry, the server value is used as it is.
            bindHeader(TextUtils.isEmpty(bean.getName()) && t != null ? t.name : bean.getName(),
                    TextUtils.isEmpty(bean.getPicture()) && t != null ? t.picture : bean.getPicture(),
                    TextUtils.isEmpty(bean.getIntro()) && t != null ? t.intro : bean.getIntro());
        }
        // A null description gives an empty page, which is wrapped in the same HTML template as
        // the notice screen.
        String description = bean.getDescription() == null ? "" : bean.getDescription();
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>body{color:#333;font-size:15px;line-height:1.6;word-wrap:break-word}img{max-width:100%;height:auto}</style>"
                + "</head><body>" + description + "</body></html>";
        wv_description.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    protected void onDestroy() {
        if (wv_description != null) {
            // The WebView is destroyed before super.onDestroy.
            wv_description.destroy();
        }
        super.onDestroy();
    }

    private static class Teacher {
        /**
         * The list data of one lecturer, in a common form for both bean types; any field may be
         * null.
         */
        final String id, name, picture, intro;

        Teacher(String id, String name, String picture, String intro) {
            this.id = id;
            this.name = name;
            this.picture = picture;
            this.intro = intro;
        }
    }

    /**
     * A new adapter is built on each showTeacher call with that call's list of others, so it never
     * needs to be updated in place.
     */
    private class OthersAdapter extends RecyclerView.Adapter<OthersAdapter.Holder> {
        private final Context context;
        private final List<Teacher> list;

        OthersAdapter(Context context, List<Teacher> list) {
            this.context = context;
            this.list = list;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.app_teacherinfo_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // t is final so that the click listener keeps the lecturer of this position.
            final Teacher t = list.get(position);
            holder.name.setText(t.name);
            Glide.with(context).load(t.picture).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.placeholder_teacher_home).error(R.drawable.placeholder_teacher_home)
                    .into(holder.picture);
            ButtonUtils.setClickListener(holder.itemView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap swaps the whole screen to that lecturer. The header, the row and the
                    // description all change, and a new request is sent.
                    showTeacher(t.id);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            BaseImageView picture;
            BaseTextView name;

            Holder(View itemView) {
                super(itemView);
                picture = itemView.findViewById(R.id.app_biv_picture_teacherinfo_item);
                name = itemView.findViewById(R.id.app_btv_name_teacherinfo_item);
            }
        }
    }
}
