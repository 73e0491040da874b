/*
 * Response for a single order whose Serializable detail holds delivery, payment and price fields,
 * with nested ads, workers and products. Each product computes its line total and its total minus
 * payoff_price. Both are rounded to two decimals by scaling to cents, adding 0.5, truncating with
 * an int cast, and dividing back.
 */
package com.valratix.microcommunity.bean.v3;

import java.io.Serializable;

public class OrderDetailInfo_3 {
	public int result_code;
	public String result_dec;
	public OrderDetail data;

	public static class OrderDetail implements Serializable{
		
		private static final long serialVersionUID = 6434408403290944661L;
		public String delivery_addr;
		public String delivery_time;
		public double first_pay_off;
		public AD[] ads;
		public Workers[] distri_workers;
		public String delivery_type;
		public String delivery_type_dec;
		public double order_price;
		public OrderDeailProduct[] products;
		public String order_id;
		public String delivery_user;
		/** 支付方式 */
		public String pay_type;
		public String order_status;
		public double random_pay_off;
		public double wholesale_pay_off;
		/** 支付时间 */
		public String pay_time;
		public String payoff_price;
		/** 下单时间 */
		public String order_time;
		public String order_serial;
		/** 预计到货时间 */
		public String pickup_time;
		public String delivery_phone;
		/** 支付方式扩展，备用 */
		public String pay_type_ext;

		public static class AD {
			public String ad_flag;
			public String ad_id;
			public String ad_name;
			public String ad_dec;
			public String ad_url;
		}

		public static class OrderDeailProduct {
			public String product_id;
			public String product_name;
			public String product_pic;
			public double product_price;
			public double product_amount;
			public String comment_status;
			public double payoff_price;
			
			// rounded to two decimal places
			public double getProductTotal() {
				// Worked example: price 2.5 times amount 3 is 7.5. That scales to 750.0, plus 0.5
				// is 750.5, and the cast gives 750, so 7.5. The int cast caps the scaled value at
				// Integer.MAX_VALUE, about 21.47 million in currency.
				return (int) (product_price * product_amount * 100.0 + 0.5) / 100.0;
			}
			
			// rounded to two decimal places
			public double getProduct_pic_sum() {
				// Worked example: 2.5 times 3 is 7.5, minus 1.234 is 6.266. Scaled, that is 626.6,
				// plus 0.5 is 627.1, and the cast gives 627, so 6.27. For a negative difference
				// the cast truncates toward zero, so -1.234 gives -1.22.
				return (int) ((product_price * product_amount - payoff_price) * 100.0 + 0.5) / 100.0;
			}
		}

		public static class Workers {
			public String distri_worker_img;
			public String distri_worker_name;
			public String distri_worker_status;
			public String distri_worker_phone;
			public String distri_worker_praise;
		}
	}
}
