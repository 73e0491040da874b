/*
 * Holds a consultation submission: a consultation id, a task description and an audio field, all
 * plain strings.
 */
package com.valratix.microcommunity.bean.community;

public class OrderSubmitSendConsultInfo {

    public String consultation_id;
    public String task_dec;
    public String audio;

}
