/*
 * Response for a cart split into common and weight product arrays of CartInfo. CartInfo is both
 * Parcelable and Serializable, and its predicates test single bits of tags. writeToParcel and the
 * Parcel constructor move the same fields in the same order, and CREATOR uses that constructor to
 * rebuild entries. getProduct_pic_sum computes price times amount minus payoff_price on each call
 * instead of returning the stored product_pic_sum.
 */
package com.valratix.microcommunity.bean.v3;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ShopCartList_3 {
 public int result_code;
 
 public String result_dec;
 
 public CartInfoType data;

	public static class CartInfoType {
		 public CartInfo[] common_products;
		 
		 public CartInfo[] weight_products;

		public static class CartInfo  implements Parcelable,Serializable{
			
			/**
			 * A fixed value keeps serialized entries readable after compatible field changes.
			 */
			private static final long serialVersionUID = -4505956785094128944L;
			
			 public String market_price;
			 public String product_id;
			 public String product_name;
			 public String product_pic;
			 public double product_amount;
			 public double product_price;
			 public String wholesale_price = "";
			 public String type;
			 public int tags;
			 public String status;
			 public double payoff_price;
			 public String product_unit = "";
			 public double amount;
			 
			 private boolean isSelect = false;
			 /**
			  * Travels only through the parcel; getProduct_pic_sum ignores it and recomputes.
			  */
			 private double product_pic_sum;
			 
			/**
			 * No-argument constructor alongside the protected Parcel one.
			 */
			public CartInfo(){
				
			}
			 
			// rounded to two decimal places
			public double getProduct_pic_sum() {
				// Worked example: 3.0 times 2 minus 0.5 is 5.5. Scaled, that is 550.0, plus 0.5 is
				// 550.5, and the cast gives 550, so 5.5. Negative results truncate toward zero.
				return (int) ((product_price * product_amount - payoff_price) * 100.0 + 0.5) / 100.0;
			}
			
			public boolean isYuSou() {  //预售
				// Bit value 32. Tags 48 sets both this bit and 0X10, so one product can pass both
				// checks at once.
				return (tags & 0X20) == 0X20;
			}
			
			public boolean isTeJia() {  //特价
				return (tags & 0X10) == 0X10;
			}
			
			public boolean isNoQxCard() {  //禁用取消《直通优惠卡》并且包括已使用的本件商品的优惠额度
				return  (tags & 8) == 8;
			}
			public boolean isWholesale() {  //批发
				// Counts as wholesale if flag 4 is set or if wholesale_price is non-empty.
				return (tags & 4) == 4 || wholesale_price.length() > 0 ;
			}
			
			public boolean isAppZhuanxiang() {  //APP专享
				return (tags & 2) == 2;
			}
			
			public boolean isNo() {  //无货
				// True when the 0X40 bit is set or amount is below 1, unless the 0X20 bit is set.
				// Tags 0X60 with amount 0 gives false. Tags 0 with amount 0.5 gives true.
				return ((tags & 0X40) == 0X40 || amount<1) && !isYuSou();
			}
			
			public boolean isSelect() {
				return isSelect;
			}
			
			public void setSelect(boolean isSelect) {
				this.isSelect = isSelect;
			}
			
			@Override
			public int describeContents() {
				return 0;
			}
			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(product_id);
				dest.writeString(product_name);
				dest.writeString(product_pic);
				dest.writeDouble(product_amount);
				dest.writeDouble(product_price);
				dest.writeString(wholesale_price);
				dest.writeString(type);
				dest.writeInt(tags);
				dest.writeString(status);
				dest.writeDouble(payoff_price);
				// The boolean goes out as one byte, 1 or 0, and any nonzero byte reads back as
				// true.
				dest.writeByte((byte) (isSelect ? 1 : 0));
				dest.writeDouble(product_pic_sum);
				dest.writeString(product_unit);
				dest.writeDouble(amount);
				dest.writeString(market_price);
			}
			 
			/**
			 * Reads the values in writeToParcel's order; any mismatch would shift every later
			 * value into the wrong field.
			 */
			protected CartInfo(Parcel in) {
				product_id = in.readString();
				product_name = in.readString();
				product_pic = in.readString();
				product_amount= in.readDouble();
				product_price= in.readDouble();
				wholesale_price = in.readString();
				type = in.readString();
				tags = in.readInt();
				status = in.readString();
				payoff_price = in.readDouble();
				isSelect = in.readByte() != 0;
				product_pic_sum = in.readDouble();
				product_unit = in.readString();
				amount = in.readDouble();
				market_price = in.readString();
			}

		    /**
		     * Android looks up this public static CREATOR field to rebuild entries from a parcel.
		     * The anonymous class is typed to CartInfo even though the field's type is raw.
		     */
		    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<CartInfo>() {
				@Override
				public CartInfo createFromParcel(Parcel source) {

					return new CartInfo(source);
				}

				@Override
				public CartInfo[] newArray(int size) {
					// Returns an array of nulls of the requested size for the caller to fill.
					return new CartInfo[size];
				}
			};
		}
	}
}
