/*
 * A Runnable loop that feeds queued download tasks to the DownloadExcutor while the network is
 * available. On its first pass it looks up the record the database lists as downloading for the
 * current user, pulls that task out of the shared queue and resets its state to 5. After that it
 * takes the queue head on each pass and sleeps one second when the queue is empty. A task is
 * switched to state 1 and handed to the executor only if its stored state is 5. When the network
 * drops it stores state 2, stops itself and clears the executor flag.
 */
package com.allenex.lib.download_module;

import android.content.Context;

import com.allenex.app.core.util.NetworkUtil;
import com.allenex.lib.download_module.bean.CourseWare;
import com.allenex.lib.download_module.db.DownloadDB;
import com.allenex.lib.download_module.utils.AppContext;
import com.allenex.lib.download_module.utils.SharedPrefHelper;

public class DownloadTaskManagerThread implements Runnable{
	private final int SLEEP_TIME = 1000;
	// Download task manager
	private DownloadTaskManager downloadTaskManager;
	DownloadExcutor excutor;
	private volatile boolean isStop = false;
	private Context context;
	private DownloadTask downloadTask = null;
	DownloadDB db;
	private boolean isfirst = true;
	
	public  DownloadTaskManagerThread(Context context) {
		this.context = context;
		db = new DownloadDB(context);
		// Set to 1 here because the loop runs only while isStart is 1. Any code that sets it to
		// another value ends the loop at its next check.
		AppContext.getInstance().isStart = 1;
		downloadTaskManager = DownloadTaskManager.getInstance();
		excutor = DownloadExcutor.getInstance(context);
	}
	
	@Override
	public void run() {
		while (!isStop && AppContext.getInstance().isStart == 1) {
			try {
				if (NetworkUtil.isNetworkAvailable(context)) {
					/**
					 * 如果是第一次启动
					 */
					if (isfirst) {
						// Runs once per thread. If no downloading record exists, downloadTask
						// stays null and this pass just sleeps.
						CourseWare courseWare = db.findStatusDownloading(SharedPrefHelper.getInstance().getUserId());
						if (courseWare != null) {
							downloadTask = downloadTaskManager.getDownloadTask(courseWare.getVideoID(),courseWare.getCourseId(),courseWare.getYears());
							if (downloadTask != null) db.updateState(SharedPrefHelper.getInstance().getUserId(),downloadTask.getCourseId(), downloadTask.getYear(), downloadTask.getCourseWareId(), 5);
						}
						isfirst = false;
					} else {
						downloadTask = downloadTaskManager.getDownloadTask();
					}
					if (downloadTask != null) {
						System.out.println("开始下载");
						int state = db.getState(SharedPrefHelper.getInstance().getUserId(),downloadTask.getCourseId(), downloadTask.getYear(), downloadTask.getCourseWareId());
						// 容错判断
						if (state == 5) {
							// The returned row count picks the branch. A nonzero count means the
							// record was switched to 1, so the row is refreshed and the executor
							// starts. A zero count stores 2 instead. A task taken from the queue
							// whose state is not 5 is not downloaded, and it has already been
							// removed from the queue.
							int effect = db.updateState(SharedPrefHelper.getInstance().getUserId(),downloadTask.getCourseId(), downloadTask.getYear(), downloadTask.getCourseWareId(), 1);
							if (effect != 0) {// 下载
								if (AppContext.getInstance().getHandler() != null) {
									AppContext.getInstance()
									.getHandler().sendEmptyMessage(0);
								}
								excutor.download(downloadTask);
							}else{
								db.updateState(SharedPrefHelper.getInstance().getUserId(),downloadTask.getCourseId(), downloadTask.getYear(), downloadTask.getCourseWareId(), 2);
								/**
								 * 刷新UI
								 */
								if (AppContext.getInstance().getHandler() != null) {
									AppContext.getInstance()
											.getHandler().sendEmptyMessage(0);
								}
							}
						}
					} else {
						Thread.sleep(SLEEP_TIME);
					}
				} else {
					// The one-argument updateState is called before the handler message, so the UI
					// redraws from the paused state.
					db.updateState(2);
					if (AppContext.getInstance().getHandler() != null) {
						AppContext.getInstance().getHandler()
								.sendEmptyMessage(0);
					}
					isStop = true;
					AppContext.getInstance().isStart = 0;
					excutor.setFlag(false);
				}
			} catch (Exception e) {
				// The exception is printed and the loop goes on, so one failing pass does not end
				// the thread.
				e.printStackTrace();
			}
		}
		if (isStop) {
				excutor.setFlag(false);
		}
		System.out.println("stop*******************");
	}

	public void setStop(boolean isStop) {
		// Volatile, so a value set from another thread is seen at the loop's next check.
		this.isStop = isStop;
	}

}
