/*
 * Response for an order list with per-status counts and an array of orders. Each order carries its
 * products and two display flags reached through getters and setters. result_code starts at -1, so
 * an unset code differs from 0. Order strings start empty, the two prices start at "0.0" and
 * praise at 0, while products stays null until set.
 */
package com.valratix.microcommunity.bean.v3;

public class OrderList_3 {
	public int result_code = -1;
	public String result_dec;
	public OrderData data;

	public static class OrderData {
		public Count count;
		public Orders[] orders;

		public static class Count {
			 public int delivered_count;
			 
			 public int toPay_count;
			 
			 public int notArrived_count;
		}

		public static class Orders {

			public String order_serial = "";
			public String delivery_time = "";
			public String order_time = "";
			public String order_status = "";
			public String distri_staus = "";
			public String distri_worker_img = "";
			public String delivery_type = "";
			public String distri_worker_isPraised = "";
			public String distri_worker_name = "";
			public String pay_type = "";
			public String delivery_phone = "";
			public String distri_start_time = "";
			/**
			 * Prices are strings here, not doubles as in OrderDetailInfo_3. The "0.0" default
			 * parses with Double.parseDouble, where an empty string would throw
			 * NumberFormatException.
			 */
			public String payoff_price = "0.0";
			public String pay_type_ext = "";
			public int distri_worker_praise = 0;
			public String order_price = "0.0";
			public String distri_worker_id = "";
			public String pay_time = "";
			public String delivery_addr = "";
			public String distri_worker_phone = "";
			public String distri_finish_time = "";
			public String delivery_type_dec = "";
			public String pickup_time = "";
			public String order_id = "";
			/**
			 * Unlike the two prices above, this one starts as an empty string.
			 */
			public String delivery_price = "";
			public Product[] products;

			/**
			 * Private, so only the getters and setters below reach them; both start false.
			 */
			private boolean isShowDelivertyInfo = false;
			private boolean isShowTypeInfo = false;

			public boolean isShowDelivertyInfo() {
				return isShowDelivertyInfo;
			}

			public boolean isShowTypeInfo() {
				return isShowTypeInfo;
			}

			public void setShowDelivertyInfo(boolean isShowDelivertyInfo) {
				this.isShowDelivertyInfo = isShowDelivertyInfo;
			}

			public void setShowTypeInfo(boolean isShowTypeInfo) {
				this.isShowTypeInfo = isShowTypeInfo;
			}

			public static class Product {
				public String payoff_price = "";
				public String product_pic = "";
				public String product_id = "";
				public String product_price = "";
				public String product_name = "";
				/**
				 * Held as a double while the prices beside it are strings.
				 */
				public double product_amount = 0;
			}
		}
	}
}
