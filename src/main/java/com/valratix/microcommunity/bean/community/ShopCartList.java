/*
 * Response holder for shopping cart entries. Each CartInfo keeps a price, an amount and a tags bit
 * field, and the is- methods each test one bit of tags. The two value methods multiply price by
 * amount, set the result to zero for some statuses and round it to two decimals. CartInfo is
 * Parcelable and Serializable, but status is not part of the parcel, so a copy rebuilt from a
 * Parcel has status null.
 */
package com.valratix.microcommunity.bean.community;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class ShopCartList {

    public String result_dec;
    public int result_code;
    public CartInfo[] data;

    public static class CartInfo implements Parcelable, Serializable {
        private static final long serialVersionUID = -4505956785094128944L;
        public String status; // 0不在、1可售、2库存不足、3下架
        public double product_amount;
        public String product_id;
        public String product_name;
        public String product_pic;
        public double product_price;
        //批发价格(为空时没有批发，有值是有批发)
        public String wholesale_price = "";
        public String type; //1称重、2普通
        /**
         * Bit field: isWeight tests value 1, isWholesale tests value 4 and isNoQxCard tests value
         * 8.
         */
        public int tags;
        public double payoff_price;

        public CartInfo() {

        }

        /**
         * Sets every field except status, which stays null.
         */
        public CartInfo(double product_amount, String product_id, String product_name, String product_pic,
                        double product_price, String wholesale_price, String type, int tags, double payoff_price) {
            this.product_amount = product_amount;
            this.product_id = product_id;
            this.product_name = product_name;
            this.product_pic = product_pic;
            this.product_price = product_price;
            this.wholesale_price = wholesale_price;
            this.type = type;
            this.tags = tags;
            this.payoff_price = payoff_price;
        }

        /**
         * Read order must match writeToParcel exactly: a double, three strings, a double, two
         * strings, an int and a double.
         */
        CartInfo(Parcel in) {
            product_amount = in.readDouble();
            product_id = in.readString();
            product_name = in.readString();
            product_pic = in.readString();
            product_price = in.readDouble();
            wholesale_price = in.readString();
            type = in.readString();
            tags = in.readInt();
            payoff_price = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(product_amount);
            dest.writeString(product_id);
            dest.writeString(product_name);
            dest.writeString(product_pic);
            dest.writeDouble(product_price);
            dest.writeString(wholesale_price);
            dest.writeString(type);
            dest.writeInt(tags);
            dest.writeDouble(payoff_price);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public boolean isNoQxCard() {
            // Checks bit value 8; for example, tags 9 gives true and tags 7 gives false.
            return ((tags & 8) == 8);
        }

        public boolean isWholesale() {
            // True if bit 4 is set or wholesale_price is non-empty, so "5" counts as well as "12".
            return ((tags & 4) == 4) || wholesale_price.length() > 0;
        }

        public boolean isWeight() {
            // Checks only bit value 1, so tags 5 counts as weighed and tags 4 does not.
            return (tags & 1) == 1;
        }

        public double getProductValue() {
            double productValue = product_price * product_amount;
            // For type "2", any non-empty status other than "3" sets the value to 0; an empty or
            // null status, or any other type, keeps price times amount.
            if ("2".equals(type)) {
                if (!"3".equals(status) && !TextUtils.isEmpty(status)) {
                    productValue = 0;
                }
            }

            // Rounds half up to two decimals through an int cast: 3.3325 becomes 333.25 + 0.5 =
            // 333.75, which truncates to 333 and gives 3.33.
            productValue = (double) ((int) (productValue * 100 + 0.5)) / 100;

            return productValue;
        }

        public double getProduct_pic_sum() {
            // Subtracts payoff_price before the status check and rounding, so the sum can be
            // negative. The int cast then truncates toward zero: -1.234 becomes -123.4 + 0.5 =
            // -122.9, which is cut to -122 and gives -1.22.
            double productPrice = product_price * product_amount - payoff_price;
            if ("2".equals(type)) {
                if (!"3".equals(status) && !TextUtils.isEmpty(status)) {
                    productPrice = 0;
                }
            }

            productPrice = (double) ((int) (productPrice * 100 + 0.5)) / 100;

            return productPrice;
        }

        /**
         * Rebuilds a CartInfo from a Parcel through the package-private Parcel constructor.
         */
        public static final Creator CREATOR = new Creator() {
            @Override
            public CartInfo createFromParcel(Parcel in) {
                return new CartInfo(in);
            }

            @Override
            public CartInfo[] newArray(int size) {
                return new CartInfo[size];
            }
        };
    }
}
