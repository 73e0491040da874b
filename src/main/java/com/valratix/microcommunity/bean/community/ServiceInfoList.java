/*
 * Response holder for a list of services; each ServeInfo can pass through an Android Parcel or
 * Java serialization. A ServeInfo's identity rests on service_id and service_order together,
 * because equals and hashCode both use only these two fields. Two entries that differ only in
 * name, image or URL are therefore equal and collapse into one in a HashSet.
 */
package com.valratix.microcommunity.bean.community;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ServiceInfoList {
    /**
     * Four string codes; no code in this class reads them.
     */
    public static final String SERVICE_INFO_TYPE_GOODS_LIST = "1";
    public static final String SERVICE_INFO_TYPE_CONSULT = "2";
    public static final String SERVICE_INFO_TYPE_SINGLE = "3";
    public static final String SERVICE_INFO_TYPE_CONSULT_HAS_SUB = "4";

    public String result_dec;
    public int result_code;
    public ServeInfo[] data;

    public static class ServeInfo implements Parcelable, Serializable {
        private static final long serialVersionUID = 8651447191698551688L;
        public String service_id;
        public String service_order;
        public String service_type;
        public String service_img;
        public String service_name;
        public String service_dec;
        public String service_url;

        public ServeInfo() {

        }

        /**
         * Reads the seven strings in the same order that writeToParcel writes them; changing one
         * order without the other shifts every later field.
         */
        public ServeInfo(Parcel in) {
            service_id = in.readString();
            service_order = in.readString();
            service_type = in.readString();
            service_img = in.readString();
            service_name = in.readString();
            service_dec = in.readString();
            service_url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(service_id);
            dest.writeString(service_order);
            dest.writeString(service_type);
            dest.writeString(service_img);
            dest.writeString(service_name);
            dest.writeString(service_dec);
            dest.writeString(service_url);
        }

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors, so no content flags are reported.
            return 0;
        }

        /**
         * Android looks up this static field by the name CREATOR to rebuild a ServeInfo from a
         * Parcel, so it must stay public, static and non-null.
         */
        public static final Creator CREATOR = new Creator() {
            @Override
            public ServeInfo createFromParcel(Parcel in) {
                return new ServeInfo(in);
            }

            @Override
            public ServeInfo[] newArray(int size) {
                return new ServeInfo[size];
            }
        };

        @Override
        public boolean equals(Object obj) {
            // The same reference gives true at once; otherwise both service_id and service_order
            // must be equal.
            boolean flag = false;
            if (obj instanceof ServeInfo) {
                ServeInfo o = (ServeInfo) obj;
                if (this == o) {
                    flag = true;
                } else if (service_id.equals(o.service_id) && service_order.equals(o.service_order)) {
                    flag = true;
                }
            }

            return flag;
        }

        @Override
        public int hashCode() {
            // A null field counts as 0, so an entry with both fields null hashes to 31*0+0 = 0.
            int result = service_id != null ? service_id.hashCode() : 0;
            return 31 * result + (service_order != null ? service_order.hashCode() : 0);
        }
    }
}
