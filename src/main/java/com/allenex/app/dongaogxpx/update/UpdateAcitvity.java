/*
 * Runs the app's version-update screen, which shows the update notes passed in the launching
 * intent and hides the cancel option when the update is forced. Tapping update checks storage
 * permission on Android M and later, then starts DownLoadService with the URL and a ResultReceiver
 * that writes progress into progressTxt. A local "downloadComplete" broadcast then switches the
 * bottom areas or, on success, clears this user's stored course-download records and opens the
 * system installer, first asking for install-from-unknown-sources permission on Android O and
 * later. Cancelling, or pressing back when not forced, broadcasts "updateCancel" to other
 * listeners.
 */
package com.allenex.app.dongaogxpx.update;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.R;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.utils.PermissionUtils;
import com.allenex.lib.base_module.view.BaseTextView;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.bean.YearInfo;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.utils.AppConfig;
import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.lib.download_module.utils.SharedPrefHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 版本更新
 */

public class UpdateAcitvity extends BaseActivity {

    /**
     * Four bottom areas, of which exactly one is made visible at a time by decorateViewByData and
     * the download broadcast receiver.
     */
    private RelativeLayout bottom1, bottom2, bottom3, bottom4;
    private BaseTextView cancelUpdateBtn, forceUpdateBtn, downloadAgainBtn;
    /**
     * Read from the intent in initData; addOnClick and decorateViewByData both branch on it, so it
     * must be set before they run.
     */
    private boolean isForceUpdate;
    /**
     * apkFilePath stays null until a successful download broadcast arrives; the install retries in
     * onActivityResult and onRequestPermissionsResult read it later.
     */
    private String updateUrl, updateContent, apkFilePath;
    private BroadcastReceiver localReceiver;
    private BaseTextView updateContentTxt;
    private BaseTextView progressTxt;

    /**
     * Both lists are filled by deleteCourseList; yearInfoList is then read again by deleteDB.
     */
    private List<YearInfo> yearInfoList = new ArrayList<>();
    private ArrayList<CourseWare> downloadTaskListData = new ArrayList<>();
    private DownloadDB downloadDB;

    /**
     * Matches case 101 in onRequestPermissionsResult; request code 100 is used separately for the
     * install permission and the unknown-sources settings screen.
     */
    private static final int MY_PERMISSIONS_REQUEST = 101;
    private final String PERMISSION_WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Override
    public int getLayoutId() {
        return R.layout.update_info;
    }

    @Override
    public void initView() {
        bottom1 = (RelativeLayout) findViewById(R.id.areabtm1);
        bottom2 = (RelativeLayout) findViewById(R.id.areabtm2);
        bottom3 = (RelativeLayout) findViewById(R.id.areabtm3);
        bottom4 = (RelativeLayout) findViewById(R.id.areabtm4);
        updateContentTxt = (BaseTextView) findViewById(R.id.update_intro);
        progressTxt = (BaseTextView) findViewById(R.id.progressTxt);
        downloadAgainBtn = (BaseTextView) findViewById(R.id.downloadAgain);

        // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the window fills the screen in both
        // directions.
        this.getWindow().setLayout(-1, -1);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the update is forced, returning true swallows the back key so the screen cannot be
        // dismissed. Otherwise "updateCancel" is broadcast and false is returned without calling
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isForceUpdate) {
                return true;
            } else {
                Intent intent = new Intent("updateCancel");
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                return false;
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        isForceUpdate = intent.getBooleanExtra("isForceUpdate", false);
        updateContent = intent.getStringExtra("updateContent");
        updateUrl = intent.getStringExtra("updateUrl");

        // addOnClick must run after isForceUpdate is read, because it chooses which button ids to
        // bind from that flag.
        addOnClick();
        decorateViewByData();

        // The registered filter delivers only "downloadComplete". downloadState 0 shows the third
        // area alone. State 1 installs on success, or swaps the third area for the fourth on
        // failure. A missing downloadSuc extra counts as success.
        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction().equals("downloadComplete")) {
                    int downloadState = intent.getIntExtra("downloadState", 0);
                    if (downloadState == 0) {
                        bottom1.setVisibility(View.GONE);
                        bottom2.setVisibility(View.GONE);
                        bottom3.setVisibility(View.VISIBLE);
                        bottom4.setVisibility(View.GONE);
                    } else if (downloadState == 1) {
                        boolean sucess = intent.getBooleanExtra("downloadSuc", true);
                        if (sucess) {
                            apkFilePath = intent.getStringExtra("downloadFile");
                            // On Android O and later, installing needs canRequestPackageInstalls.
                            // If it is not yet granted, the request uses code 100, and install
                            // continues in onRequestPermissionsResult.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                boolean installAllowed = getPackageManager().canRequestPackageInstalls();
                                if (installAllowed) {
                                    install(apkFilePath);
                                } else {
                                    ActivityCompat.requestPermissions(UpdateAcitvity.this,
                                            new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 100);
                                }
                            } else {
                                install(apkFilePath);
                            }
                        } else {
                            bottom3.setVisibility(View.GONE);
                            bottom4.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("downloadComplete");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(localReceiver, intentFilter);
    }

    @Override
    protected boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the anonymous receiver does not outlive this
        // activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(localReceiver);
    }

    /**
     * Fills in the update notes and starts with the third and fourth areas hidden. Forced mode
     * shows the second area and normal mode shows the first.
     */
    public void decorateViewByData() {
        updateContentTxt.setText(updateContent);
        bottom3.setVisibility(View.GONE);
        bottom4.setVisibility(View.GONE);
        if (isForceUpdate) {
            bottom1.setVisibility(View.GONE);
            bottom2.setVisibility(View.VISIBLE);
        } else {
            bottom1.setVisibility(View.VISIBLE);
            bottom2.setVisibility(View.GONE);
        }
    }

    /**
     * In normal mode the update and cancel buttons come from the first layout. Forced mode uses
     * btnUpdate2 and leaves no cancel button. downloadAgainBtn must already have been found by
     * initView, since it is used without a null check.
     */
    public void addOnClick() {
        if (!isForceUpdate) {
            cancelUpdateBtn = (BaseTextView) findViewById(R.id.btnCanel);
            forceUpdateBtn = (BaseTextView) findViewById(R.id.btnUpdate);
        } else {
            forceUpdateBtn = (BaseTextView) findViewById(R.id.btnUpdate2);
            cancelUpdateBtn = null;
        }

        if (cancelUpdateBtn != null) {
            cancelUpdateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelUpdate();
                }
            });
        }

        forceUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android M the download starts at once without a permission check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermission();
                } else {
                    forceUPdate();
                }
            }
        });

        downloadAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermission();
                } else {
                    forceUPdate();
                }
            }
        });
    }

    private void requestPermission() {
        // Starts the download when the write permission is held. After a plain earlier refusal, an
        // explanation dialog is shown and the request is made only when it is confirmed. In the
        // do-not-ask case the request is sent directly. Either request is answered in case 101.
        PermissionUtils.checkPermission(this, PERMISSION_WRITE, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {
                forceUPdate();
            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                PermissionUtils.showExplainDialog(UpdateAcitvity.this, "读写", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestPermission(UpdateAcitvity.this, PERMISSION_WRITE, MY_PERMISSIONS_REQUEST);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestPermission(UpdateAcitvity.this, PERMISSION_WRITE, MY_PERMISSIONS_REQUEST);
            }
        });
    }

    @Override
    public void finish() {
        // The transition is set before super.finish so that it applies to this closing.
        overridePendingTransition(R.anim.silde_out, R.anim.slide_in);
        super.finish();
    }

    public void cancelUpdate() {
        // The activity finishes first and the cancel broadcast follows, so listeners are told even
        // though this screen is already going away.
        finish();
        Intent intent = new Intent("updateCancel");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * The Handler is created on the thread that calls this, the UI thread when a click triggers
     * it. DownloadReceiver callbacks therefore run there and can update progressTxt directly.
     */
    public void forceUPdate() {
        Intent intent = new Intent(this, DownLoadService.class);
        intent.putExtra("download_url", updateUrl);
        intent.putExtra("receiver", new DownloadReceiver(new Handler()));
        startService(intent);
    }

    private void install(String apkFilePath) {
        // Stored course downloads are cleared before the installer opens, because on older
        // releases the process is killed right after.
        deleteCourseList();
        File apkFile = new File(apkFilePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android N and later need a content URI from the FileProvider with a read grant, because
        // a file URI cannot be handed to the installer there. The older branch passes a file URI
        // and then kills this process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.allenex.app.dongaogxpx.fileProvider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void deleteCourseList() {
        // Each stored year is looked up under the key yearName + accountId. Each returned entry
        // has accountId appended to its years, so the state lookup in deleteDB uses that combined
        // value. An empty stored year list skips all deletion.
        downloadDB = new DownloadDB(this);
        if (!TextUtils.isEmpty(BaseSp.getInstance().getYearList())) {
            yearInfoList = (ArrayList<YearInfo>) JSON.parseArray(BaseSp.getInstance().getYearList(), YearInfo.class);
            for (int i = 0; i < yearInfoList.size(); i++) {
                List<CourseWare> taskDataList = downloadDB.findDownloadTaskCW(SharedPrefHelper.getInstance().getUserId(), yearInfoList.get(i).getYearName() + yearInfoList.get(i).getAccountId());
                for (int j = 0; j < taskDataList.size(); j++) {
                    String year = taskDataList.get(j).getYears();
                    taskDataList.get(j).setYears(year + yearInfoList.get(i).getAccountId());
                }
                downloadTaskListData.addAll(taskDataList);
            }
            // deleteDB runs only when at least one task was found across all years.
            if (downloadTaskListData.size() != 0) {
                deleteDB(downloadTaskListData);
            }
        }
    }

    private void deleteDB(List<CourseWare> localDataList) {
        // Set when any deleted entry had state 1 in the database, which decides whether
        // downloadNextCW is called at the end.
        boolean isHaveDownload = false;
        for (int i = 0; i < localDataList.size(); i++) {
            CourseWare localDataEntry = localDataList.get(i);
            if (downloadDB.getState(SharedPrefHelper.getInstance().getUserId(), localDataEntry.getCourseId(), localDataEntry.getYears(),
                    localDataEntry.getVideoID()) == 1) {
                isHaveDownload = true;
            }
            // Each entry is removed from the database and from AppConfig's task list.
            downloadDB.deleteCourseWare(SharedPrefHelper.getInstance().getUserId(), localDataEntry);
            AppConfig.getAppConfig(this).removeTask(localDataEntry.getVideoID(), localDataEntry.getCourseId());
        }
        // Remaining tasks are queried again, this time keyed by yearName alone, to decide whether
        // the download service still has work.
        List<CourseWare> taskDataList = new ArrayList<>();
        for (int i = 0; i < yearInfoList.size(); i++) {
            List<CourseWare> taskDataList1 = downloadDB.findDownloadTaskCW(SharedPrefHelper.getInstance().getUserId(), yearInfoList.get(i).getYearName());
            taskDataList.addAll(taskDataList1);
        }
        if (taskDataList.size() <= 0) { //没有下载任务就直接停掉下载服务
            AppContext.getInstance().isStart = 0;
            AppConfig.getAppConfig(this).stopDownloadTask();
        }
        // This can run after stopDownloadTask above, because both checks are independent. If a
        // state-1 entry was deleted, isStart is reset and the next item is requested.
        if (isHaveDownload) {
            AppContext.getInstance().isStart = 0;
            AppConfig.getAppConfig(this).downloadNextCW();
        }
    }
    @Override
    public void userLoginOtherPlace(String msg) { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the unknown-sources settings screen. The result code is ignored, and install
        // is retried whenever a downloaded path is known.
        if (requestCode == 100) {
            if (!TextUtils.isEmpty(apkFilePath)) {
                install(apkFilePath);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // If the install permission is refused, the system settings screen for unknown
                // sources opens under the same code 100, and onActivityResult picks up the return.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    install(apkFilePath);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 100);
                }
                break;
            case 101:
                // The write-permission result restarts the download when granted. A plain refusal
                // shows a toast saying file read/write access is needed for the update. A
                // do-not-ask refusal offers the app settings dialog.
                PermissionUtils.onRequestPermissionResult(this, PERMISSION_WRITE, grantResults, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                        forceUPdate();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        Toast.makeText(UpdateAcitvity.this, "版本更新需要文件的读写权限", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        PermissionUtils.showToAppSettingDialog(UpdateAcitvity.this);
                    }
                });
                break;
        }
    }

    /**
     * Receives results from DownLoadService. Only result code 8344 is handled and all others are
     * ignored.
     */
    private class DownloadReceiver extends ResultReceiver {
        public DownloadReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if (resultCode == 8344) {
                // download progerss recieved from downloadservice
                int progress = resultData.getInt("progress");
                // At 100 the text switches to a message that installation is starting. Below that
                // it shows the percent, so for example 42 becomes "下载中,请稍后...42%".
                if (progress == 100) {
                    progressTxt.setText("安装启动中,请稍后...");
                } else {
                    progressTxt.setText("下载中,请稍后..." + progress + "%");
                }
            }
        }
    }

}
