/*
 * Sends a product_id, with product_amount and op_type both defaulting to "1".
 */
package com.valratix.microcommunity.bean.community;

public class OperationCartSendBean {

    public String product_amount = "1";
    public String product_id;
    public String op_type = "1";
}
