/*
 * Task calls for the community app: list a community's tasks, list the user's tasks of two types,
 * view one task, and accept, submit or complete a task. Each method builds its URL with query
 * parameters through UrlUtil, then uses sendGet or sendPost, which add the access token, and wraps
 * the callback in a MainThreadDispatcher. Replies are parsed as TaskList, TaskDetail,
 * TaskSendResult or BaseResponse.
 */
package com.valratix.microcommunity.callback;

import android.content.Context;

import com.valratix.microcommunity.bean.BaseResponse;
import com.valratix.microcommunity.bean.task.TaskDetail;
import com.valratix.microcommunity.bean.task.TaskList;
import com.valratix.microcommunity.bean.task.TaskSend;
import com.valratix.microcommunity.bean.task.TaskSendResult;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.UrlUtil;

public final class TaskRequest extends BaseRequest {

	public TaskRequest(Context context) {
		super(context);
	}

	// 获取小区任务列表
	public final void getTaskList(long communityId, String taskType, ResultCallback callback) {
		String url = "http://app.server.example/scframe/task/list/";
		url = UrlUtil.appendQueryParam(url, "community_id", String.valueOf(communityId));
		// Status 1, index 1 and size 1000 are fixed; only the community id and sort_flag vary per
		// call.
		url = UrlUtil.appendQueryParam(url, "status", "1");
		url = UrlUtil.appendQueryParam(url, "index", "1");
		url = UrlUtil.appendQueryParam(url, "size", "1000");
		url = UrlUtil.appendQueryParam(url, "sort_flag", taskType);
		// The access token is appended after these parameters inside sendGet.
		sendGet(url, TaskList.class, new MainThreadDispatcher(callback));
	}

	// 接受任务
	public final void acceptTask(String taskId, ResultCallback callback) {
		String url = "http://app.server.example/scframe/task/accept/";
		// Accept and complete are plain GETs carrying only the task id.
		url = UrlUtil.appendQueryParam(url, "task_id", taskId);
		sendGet(url, BaseResponse.class, new MainThreadDispatcher(callback));
	}

	// 提交任务
	public final void submitTask(TaskSend info, ResultCallback callback) {
		String url = "http://app.server.example/scframe/task/submit/";
		// Submission is the only POST here; the TaskSend object is the body.
		sendPost(url, info, TaskSendResult.class, new MainThreadDispatcher(callback));
	}

	// 完成任务
	public final void completeTask(String taskId, ResultCallback callback) {
		String url = "http://app.server.example/scframe/task/complete/";
		url = UrlUtil.appendQueryParam(url, "task_id", taskId);
		sendGet(url, BaseResponse.class, new MainThreadDispatcher(callback));
	}

	// 获取指定类型用户任务列表（type = 1）
	public final void getUserTasksByType1(ResultCallback callback) {
		String url = "http://app.server.example/scframe/task/user/list/";
		// The type 1 and type 2 lists differ only in this value; both ask for index 1 and size
		// 100.
		url = UrlUtil.appendQueryParam(url, "type", "1");
		url = UrlUtil.appendQueryParam(url, "index", "1");
		url = UrlUtil.appendQueryParam(url, "size", "100");
		sendGet(url, TaskList.class, new MainThreadDispatcher(callback));
	}

	// 获取指定类型用户任务列表（type = 2）
	public final void getUserTasksByType2(ResultCallback callback) {
		String url = "http://app.server.example/scframe/task/user/list/";
		url = UrlUtil.appendQueryParam(url, "type", "2");
		url = UrlUtil.appendQueryParam(url, "index", "1");
		url = UrlUtil.appendQueryParam(url, "size", "100");
		sendGet(url, TaskList.class, new MainThreadDispatcher(callback));
	}

	// 获取指定ID 任务
	public final void getTaskDetail(long taskId, ResultCallback callback) {
		String url = "http://app.server.example/scframe/task/view/";
		url = UrlUtil.appendQueryParam(url, "task_id", String.valueOf(taskId));
		sendGet(url, TaskDetail.class, new MainThreadDispatcher(callback));
	}
}
