/*
 * Response holder for a list of property tasks; each task has an int id and status plus string
 * title, description, time and pics.
 */
package com.valratix.microcommunity.bean.property;

import java.io.Serializable;

public class PropertyTaskListInfo {

    public String result_code;
    public String result_dec;
    public PropertyTask[] data;


    /**
     * Serializable with a fixed serialVersionUID, so compatible field changes do not break reading
     * objects that were stored or passed earlier.
     */
    public static class PropertyTask implements Serializable {

        private static final long serialVersionUID = -6931502600473069341L;
        public int task_id;
        public String task_title;
        public String task_dec;
        public int task_status; // 1000 创建任务、1001 处理任务、1002 完成任务
        public String publish_time;
        public String pics;
    }
}
