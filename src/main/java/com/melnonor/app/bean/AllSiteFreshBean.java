/*
 * Holds the parsed list of freshness stations. Each Data entry keeps the station's raw String
 * fields and is Parcelable, so it can travel between components. The Parcel constructor reads the
 * ten fields in exactly the order writeToParcel writes them, and CREATOR rebuilds entries through
 * that constructor.
 */
package com.melnonor.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of BaseUrl.GET_ALL_FRESH_DATA: one entry per freshness station.
 */
public class AllSiteFreshBean {

    /**
     * Nothing here initialises it, so it stays null until it is set.
     */
    public List<Data> data;

    /**
     * All values are raw Strings as sent; the list reads the fields and the map reads the
     * getters, which return the same values unchanged.
     */
    public static class Data implements Parcelable {

        public String SITENAME;
        public String SITECODE;
        public String LATITUDE;
        public String LONGITUDE;
        public String COLLECTTIME;
        public String AIRLEVELNAME;
        public String AIRLEVELCODE;
        public String COL1;
        public String COL2;
        public String COL3;

        public String getSITENAME() {
            return SITENAME;
        }

        public String getLATITUDE() {
            return LATITUDE;
        }

        public String getLONGITUDE() {
            return LONGITUDE;
        }

        public String getCOLLECTTIME() {
            return COLLECTTIME;
        }

        public String getAIRLEVELNAME() {
            return AIRLEVELNAME;
        }

        public String getAIRLEVELCODE() {
            return AIRLEVELCODE;
        }

        public String getCOL1() {
            return COL1;
        }

        public String getCOL2() {
            return COL2;
        }

        public String getCOL3() {
            return COL3;
        }

        /**
         * Reads in the same order as writeToParcel. Adding, removing or reordering a field in one
         * without the other shifts every later value into the wrong field.
         */
        protected Data(Parcel in) {
            SITENAME = in.readString();
            SITECODE = in.readString();
            LATITUDE = in.readString();
            LONGITUDE = in.readString();
            COLLECTTIME = in.readString();
            AIRLEVELNAME = in.readString();
            AIRLEVELCODE = in.readString();
            COL1 = in.readString();
            COL2 = in.readString();
            COL3 = in.readString();
        }

        /**
         * Writes all ten fields as Strings, nulls included, so a null field comes back null after
         * the round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(SITENAME);
            dest.writeString(SITECODE);
            dest.writeString(LATITUDE);
            dest.writeString(LONGITUDE);
            dest.writeString(COLLECTTIME);
            dest.writeString(AIRLEVELNAME);
            dest.writeString(AIRLEVELCODE);
            dest.writeString(COL1);
            dest.writeString(COL2);
            dest.writeString(COL3);
        }

        /**
         * No file descriptors are written, so the answer is 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel readers such as Bundle use this to rebuild entries; newArray serves typed array
         * creation.
         */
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
