/*
 * Holds product, task, order and serial IDs, an integer comment level, comment text and
 * comment_pics.
 */
package com.valratix.microcommunity.bean.community;

public class GoodsCommentCreateSendInfo {

    public String product_id;
    public int comment_level;
    public String task_id;
    public String comment_pics;
    public String order_id;
    public String serial_id;
    public String comment_dec;
}
