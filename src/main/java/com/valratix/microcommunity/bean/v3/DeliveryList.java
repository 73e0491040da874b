/*
 * Response listing workers as a three-level tree: each worker holds an array of express entries,
 * and each entry holds an array of products. String fields start as empty strings, so they read as
 * "" rather than null until set. The subList arrays have no initialiser and start null.
 */
package com.valratix.microcommunity.bean.v3;

public class DeliveryList {

    public int result_code;
    public String result_dec;
 public   workers[] data;

	public static class workers {
		/**
		 * Starts at -1 rather than Java's default 0, so an unset status does not read as 0.
		 */
		public int distri_staus = -1;
		public String distri_worker_img = "";
		public String distri_worker_praise = "";
		public String distri_worker_phone = "";
		public String distri_worker_isPraised = "";
		public String distri_worker_name = "";
		public String distri_worker_status = "";
		public String distri_worker_addr = "";
		public String distri_worker_id = "";
		
		
		/**
		 * No default, unlike the strings above, so check for null before iterating.
		 */
		public Express[] subList;

		public static class Express {

			public String order_serial = "";
			public String create_time = "";
			public String user_id = "";
			public String delivery_addr = "";
			public String order_price = "";
			public String remark = "";
			public String delivery_time = "";
			public String pay_staus = "";
			public String delivery_phone = "";
			public String distri_detail_id = "";
			/**
			 * Also starts null when unset; check before looping over products.
			 */
			public Product[] subList;

			public static class Product {

				/**
				 * Repeats the parent entry's order_serial and distri_detail_id names at product
				 * level.
				 */
				public String order_serial = "";
				public String product_id = "";
				public String product_status = "";
				public String product_price = "";
				public String product_name = "";
				public String product_amount = "";
				public String distri_detail_id = "";
			}
		}
	}
}
