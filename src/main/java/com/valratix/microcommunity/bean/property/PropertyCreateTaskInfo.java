/*
 * Request body for creating a property task; pics and audios are single strings here, while the
 * task detail response uses arrays.
 */
package com.valratix.microcommunity.bean.property;

public class PropertyCreateTaskInfo {
    public String task_title;
    public String task_dec;
    public String address;
    public String pics;
    public String audios;
}
