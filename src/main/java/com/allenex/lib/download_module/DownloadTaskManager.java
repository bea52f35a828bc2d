/*
 * Keeps one process-wide FIFO queue of download tasks, shared by every caller through getInstance.
 * Producers append with addDownloadTask, which rejects a task whose video URL is already queued.
 * Consumers either take the head with getDownloadTask() or pull out one task by courseware, course
 * and year. Every queue operation except the empty delete() locks on the list itself, so the
 * duplicate check plus insert, and each search plus remove, happen as one step.
 */
package com.allenex.lib.download_module;

import java.util.Iterator;
import java.util.LinkedList;

public class DownloadTaskManager {
	private static final String TAG = "DownloadTaskManager";
	// 下载任务队列
	private LinkedList<DownloadTask> downloadTasks;
	// 单例
	private static DownloadTaskManager downloadTaskMananger;
	private DownloadTaskManager() {
		downloadTasks = new LinkedList<DownloadTask>();
	}
	
	/**
	 * Synchronized on the class so two threads calling this first at the same moment cannot each
	 * create an instance.
	 */
	public synchronized static DownloadTaskManager getInstance(){
		if(downloadTaskMananger == null)
			downloadTaskMananger = new DownloadTaskManager();
		return downloadTaskMananger;
	}
	
	public void addDownloadTask(DownloadTask downloadTask) {
		synchronized(downloadTasks){
			if (!isTaskRepeat(downloadTask)) {
				downloadTasks.addLast(downloadTask);
				System.out.println("添加成功");
			} else {
				System.out.println("已经存在列表中");
			}
		}
	}

	/**
	 * A linear scan comparing video URLs. Its only caller holds the list lock, so the queue cannot
	 * change during the scan.
	 */
	private boolean isTaskRepeat(DownloadTask downloadTask) {
		if (downloadTasks != null) {
			Iterator<DownloadTask> iterator = downloadTasks.iterator();
			while (iterator.hasNext()) {
				DownloadTask temp = iterator.next();
				if (temp.getVideourl().equals(downloadTask.getVideourl())) {
					return true;
				}
			}
		}
		return false;
	}

	public void deleteTask(String coursewareId, String courseId) {
		synchronized(downloadTasks){
		LinkedList<DownloadTask> tmpLinkTask = downloadTasks;
		Iterator<DownloadTask> iterator = tmpLinkTask.iterator();
		while (iterator.hasNext()) {
			DownloadTask temp = iterator.next();
			if (coursewareId.equals(temp.getCourseWareId()) && courseId.equals(temp.getCourseId())) {
				// Removing through the list rather than the iterator works only because the loop
				// breaks right after, before the iterator is used again. Only the first match is
				// removed.
				downloadTasks.remove(temp);
				break;
			}
		}
		}
	}
	
	/**
	 * 查看第一个等待任务（不移除）
	 * 
	 * @return
	 */
	public DownloadTask getWaitTask() {
		synchronized(downloadTasks){
		if (downloadTasks.size() > 0) {
			return downloadTasks.get(0);
		} else {
			return null;
		}
		}
	}
	
	public void delete(){
		
	}

	/**
	 * 取出并移除第一个下载任务
	 */
	public DownloadTask getDownloadTask() {
		synchronized(downloadTasks){
			DownloadTask downloadTask;
			if (downloadTasks.size() > 0) {
				System.out.println("下载管理器增加下载任务："+"取出任务");
				// Removing the head hands each task to at most one consumer.
				downloadTask = downloadTasks.removeFirst();
				return downloadTask;
			}else{
				return null;
			}
			}
	}
	
	public DownloadTask getDownloadTask(String coursewareId, String courseId, String yearName){
		synchronized(downloadTasks){
		Iterator<DownloadTask> iterator = downloadTasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask temp = iterator.next();
			// All three ids must match. The removed task is returned, or null when nothing
			// matches; returning at once keeps the iterator from being used after the removal.
			if (coursewareId.equals(temp.getCourseWareId()) && courseId.equals(temp.getCourseId()) && yearName.equals(temp.getYear())) {
				downloadTasks.remove(temp);
				return temp;
			}
		}
		return null;
		}
	}
	
	public void clearList(){
		synchronized(downloadTasks){
		if(downloadTasks.size() > 0){
			downloadTasks.clear();
		}
		}
	}
}
