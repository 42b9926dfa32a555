package com.melnonor.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of BaseUrl.GET_ALL_AIR_DATA: one entry per air station. type is not sent; the caller
 * records which request type (0 or 1) the answer belongs to.
 */
public class AllSiteAirBean {

    public String msg;
    public List<Data> data;
    public int type;

    /**
     * Empties the station list, keeping the bean itself.
     */
    public void clear() {
        if (data != null) data.clear();
    }

    /**
     * All values are raw Strings as sent. name is not sent: the map sets it to the label it shows
     * for the station, and it travels with the rest through the marker's Parcel.
     */
    public static class Data implements Parcelable {

        public String SITENAME;
        public String SITECODE;
        public String VALUE;
        public String LATITUDE;
        public String LONGITUDE;
        public String COLLECTTIME;
        public String POLLUTEDATA;
        public String FIRSTPOLLUTE;
        public String PM25DATA;
        public String PM10DATA;
        public String SO2DATA;
        public String NO2DATA;
        public String O31DATA;
        public String CODATA;
        public String name;

        protected Data(Parcel in) {
            SITENAME = in.readString();
            SITECODE = in.readString();
            VALUE = in.readString();
            LATITUDE = in.readString();
            LONGITUDE = in.readString();
            COLLECTTIME = in.readString();
            POLLUTEDATA = in.readString();
            FIRSTPOLLUTE = in.readString();
            PM25DATA = in.readString();
            PM10DATA = in.readString();
            SO2DATA = in.readString();
            NO2DATA = in.readString();
            O31DATA = in.readString();
            CODATA = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(SITENAME);
            dest.writeString(SITECODE);
            dest.writeString(VALUE);
            dest.writeString(LATITUDE);
            dest.writeString(LONGITUDE);
            dest.writeString(COLLECTTIME);
            dest.writeString(POLLUTEDATA);
            dest.writeString(FIRSTPOLLUTE);
            dest.writeString(PM25DATA);
            dest.writeString(PM10DATA);
            dest.writeString(SO2DATA);
            dest.writeString(NO2DATA);
            dest.writeString(O31DATA);
            dest.writeString(CODATA);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
