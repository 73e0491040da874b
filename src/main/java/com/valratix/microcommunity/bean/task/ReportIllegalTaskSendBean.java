/*
 * Request naming a task, a report type and a report description.
 */
package com.valratix.microcommunity.bean.task;

public class ReportIllegalTaskSendBean {
	public String task_id;
	public String report_type;
	public String report_dec;
}
