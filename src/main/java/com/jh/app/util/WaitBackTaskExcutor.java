/*
 * Runs tasks one at a time per group. The first task added to an idle group starts at once; later
 * ones wait in that group's queue, and each start arms a one second main-thread timeout. A group
 * moves to its next queued task when excutorNext is called with the running task's tag, or when
 * the timeout for that same task fires, which also reports to the optional logger. mWaitTasks
 * holds each group's waiting queue and mProccessTasks its running task, with null marking an idle
 * group.
 */
package com.jh.app.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jh.net.IUpLoadWaitTaskTimeOutLog;
import com.jh.net.bean.UploadErrForReq;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class WaitBackTaskExcutor {

    /**
     * Bundle keys for the timeout message; handleMessage reads back the same two keys that
     * innerTimeOut writes.
     */
    public static final String PARAMS_TASK_TAG = "task_tag";

    public static final String PARAMS_GROUP_TAG = "group_tag";

    private static String DEFAULT_GROUP_TAG = "WaitBackTaskExcutor_Default_Group_Tag";

    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static WaitBackTaskExcutor mInstance;
    
    /**
     * 任务超时log打印接口
     */
    public IUpLoadWaitTaskTimeOutLog upLoadWaitTaskTimeOutLog;
    
    
    public void setUpLoadWaitTaskTimeOutLog(
			IUpLoadWaitTaskTimeOutLog upLoadWaitTaskTimeOutLog) {
		this.upLoadWaitTaskTimeOutLog = upLoadWaitTaskTimeOutLog;
	}

	private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String groupTag = data.getString(PARAMS_GROUP_TAG);
            String taskTag = data.getString(PARAMS_TASK_TAG);

            // A timeout only acts if the group is still running the task it was armed for; if
            // excutorNext already moved on, the tag differs and the message is dropped.
            BaseWaitTask task = mProccessTasks.get(groupTag);
            if (task != null) {
                if (task.getTag().equals(taskTag)) {
					 if(upLoadWaitTaskTimeOutLog != null){
			    		  UploadErrForReq uploadErrForReq = new UploadErrForReq();
			    		  uploadErrForReq.setErrCode(20161116);
			    		  uploadErrForReq.setReqUrl("");//添加的是接口 地址 同app
			    		  uploadErrForReq.setReqDto("");//req.dto 同app
			    		  uploadErrForReq.setErrName("WaitBackTaskExcutor超时");
			    		  uploadErrForReq.setErrString("GroupTag:"+groupTag+";TaskTag:"+taskTag);
			    		  upLoadWaitTaskTimeOutLog.upLoadLog(uploadErrForReq);
			    	  }
                    // Treats the timed-out task as finished and starts the group's next waiting
                    // task, or marks the group idle.
                    excutorNext(groupTag, taskTag);
                }
            }
        }

    };
    private Map<String, BlockingQueue<BaseWaitTask>> mWaitTasks = new HashMap<String, BlockingQueue<BaseWaitTask>>();
    /**
     * Maps a group tag to its running task; a null value or a missing key means the group is idle
     * and the next addTask runs at once.
     */
    private Map<String, BaseWaitTask> mProccessTasks = new HashMap<String, BaseWaitTask>();
    private ConcurrenceExcutor mExcutor;

    private WaitBackTaskExcutor() {
        mExcutor = new ConcurrenceExcutor(1);
    }

    public static WaitBackTaskExcutor getInstance() {
        if (mInstance == null) {
            mInstance = new WaitBackTaskExcutor();
        }
        return mInstance;
    }

    public void addTask(BaseWaitTask task) {

        addTask(DEFAULT_GROUP_TAG, task);
    }

    /**
     * The new queue is stored only when the task has to wait; a task that starts at once never
     * touches mWaitTasks.
     */
    public void addTask(String groupTag, BaseWaitTask task) {
        BlockingQueue<BaseWaitTask> tasks;
        if (!mWaitTasks.containsKey(groupTag)) {
            tasks = new LinkedBlockingQueue<BaseWaitTask>();
        } else {
            tasks = mWaitTasks.get(groupTag);
        }

        if (!mProccessTasks.containsKey(groupTag) || mProccessTasks.get(groupTag) == null) {
            excutor(groupTag, task);
        } else {
            // 有任务正在执行时排队等待
            tasks.add(task);
            mWaitTasks.put(groupTag, tasks);
        }
    }

    /**
     * Finds the group whose running task has this tag, taking the first match; if none matches,
     * groupTag stays null and the call below does nothing.
     */
    public void excutorNext(String taskTag) {
        if (mProccessTasks == null || mProccessTasks.size() == 0) {
            return;
        } else {
            Iterator<Entry<String, BaseWaitTask>> entryIterator = mProccessTasks.entrySet().iterator();
            String groupTag = null;
            while (entryIterator.hasNext()) {
                Entry<String, BaseWaitTask> entry = entryIterator.next();
                if (entry.getValue() != null && entry.getValue().getTag().equals(taskTag)) {
                    groupTag = entry.getKey();
                    break;
                }
            }

            excutorNext(groupTag, taskTag);
        }
    }

    public void excutorNext(String groupTag, String taskTag) {
        if (!TextUtils.isEmpty(groupTag)) {
            BlockingQueue<BaseWaitTask> tasks = mWaitTasks.get(groupTag);
            // Nothing is waiting, so this stores null rather than removing the key, which addTask
            // also treats as idle.
            if (tasks == null || tasks.size() == 0) {
                mProccessTasks.put(groupTag, null);
            } else {
                // 执行下一条
                BaseWaitTask task = tasks.poll();
                tasks.remove(task);
                excutor(groupTag, task);
            }
        }
    }

    private void excutor(String groupTag, BaseWaitTask task) {
        // Marked as running before it is handed off, so an addTask made meanwhile queues behind
        // it.
        mProccessTasks.put(groupTag, task);
        mExcutor.addTask(task);
        innerTimeOut(groupTag, task.getTag());
    }

    // 需要用canel，
    private void innerTimeOut(String groupTag, String taskTag) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString(PARAMS_GROUP_TAG, groupTag);
        data.putString(PARAMS_TASK_TAG, taskTag);
        msg.setData(data);
        // Fires 1000 ms later on the main looper, whether or not the task has ended.
        mHandler.sendMessageDelayed(msg, 1*1000);
    }
}
