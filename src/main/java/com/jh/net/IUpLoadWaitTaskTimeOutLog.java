/*
 * Callback contract that takes one UploadErrForReq describing the task that timed out.
 */
package com.jh.net;

import com.jh.net.bean.UploadErrForReq;

/**
 * Sends the report of a WaitBackTaskExcutor task that timed out; the app hands its own in through
 * setUpLoadWaitTaskTimeOutLog.
 */
public interface IUpLoadWaitTaskTimeOutLog {

	void upLoadLog(UploadErrForReq req);
}
