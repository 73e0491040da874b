/*
 * Response whose data holds only the returned task id.
 */
package com.valratix.microcommunity.bean.task;

public class TaskSendResult {

    public String result_code;

    public String result_dec;

    public Result data;

    public static class Result {

        public String task_id;
    }
}
