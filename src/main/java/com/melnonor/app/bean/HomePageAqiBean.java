/*
 * Holds one response made of a msg string and a flat list of DataBean records. Each record carries
 * region and district names and codes, a COL1MAX value and a set of readings. Every field,
 * COLLECTTIME included, is a String, and every getter returns the stored value unchanged, so null
 * stays null and no "--" or numeric conversion happens. Setters store arguments as given. Nothing
 * is shared between instances and no call order is required.
 */
package com.melnonor.app.bean;

import java.util.List;

public class HomePageAqiBean {

    private String msg;
    /**
     * Null until setData runs, so a caller looping over getData() without a null check fails with
     * NullPointerException on an unset bean.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result alter
     * this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list object, so later edits to that list by the caller are visible here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested record, so it can be constructed without an outer HomePageAqiBean instance.
     */
    public static class DataBean {

        private String AIRLEVELNAME;
        private String AIRLEVELCODE;
        /**
         * COL1MAX is a plain String like the readings, and the class never compares it with other
         * fields or computes it from them.
         */
        private String COL1MAX;
        private String SO2DATA;
        private String SO2IAQI;
        private String NO2DATA;
        private String CODATA;
        private String COIAQI;
        private String O31DATA;
        private String O31IAQI;
        private String PM10DATA;
        private String PM10IAQI;
        /**
         * COLLECTTIME is text here, unlike the long in AirDetailBean.DataBean, so code moving
         * values between the two types must parse it and handle null or non-numeric text itself.
         */
        private String COLLECTTIME;
        private String REGIONNAME;
        private String DISTINCTNAME;
        private String POLLUTEDATA;
        private String REGIONCODE;
        private String DISTINCTCODE;
        private String FIRSTPOLLUTE;
        private String PM25DATA;
        private String PM25IAQI;
        private String DATAID;
        private String NO2IAQI;

        /**
         * The accessors follow a different order from the fields, and only names matter to Java.
         */
        public String getCOL1MAX() {
            return COL1MAX;
        }

        public void setCOL1MAX(String COL1MAX) {
            this.COL1MAX = COL1MAX;
        }

        public String getAIRLEVELNAME() {
            return AIRLEVELNAME;
        }

        public void setAIRLEVELNAME(String AIRLEVELNAME) {
            this.AIRLEVELNAME = AIRLEVELNAME;
        }

        public String getCOIAQI() {
            return COIAQI;
        }

        public void setCOIAQI(String COIAQI) {
            this.COIAQI = COIAQI;
        }

        /**
         * Returns the raw text without attempting any numeric conversion, so whatever format the
         * setter received comes back.
         */
        public String getCOLLECTTIME() {
            return COLLECTTIME;
        }

        public void setCOLLECTTIME(String COLLECTTIME) {
            this.COLLECTTIME = COLLECTTIME;
        }

        public String getSO2DATA() {
            return SO2DATA;
        }

        public void setSO2DATA(String SO2DATA) {
            this.SO2DATA = SO2DATA;
        }

        public String getSO2IAQI() {
            return SO2IAQI;
        }

        public void setSO2IAQI(String SO2IAQI) {
            this.SO2IAQI = SO2IAQI;
        }

        public String getPM25DATA() {
            return PM25DATA;
        }

        public void setPM25DATA(String PM25DATA) {
            this.PM25DATA = PM25DATA;
        }

        public String getREGIONNAME() {
            return REGIONNAME;
        }

        public void setREGIONNAME(String REGIONNAME) {
            this.REGIONNAME = REGIONNAME;
        }

        public String getDATAID() {
            return DATAID;
        }

        public void setDATAID(String DATAID) {
            this.DATAID = DATAID;
        }

        public String getPOLLUTEDATA() {
            return POLLUTEDATA;
        }

        public void setPOLLUTEDATA(String POLLUTEDATA) {
            this.POLLUTEDATA = POLLUTEDATA;
        }

        public String getDISTINCTNAME() {
            return DISTINCTNAME;
        }

        public void setDISTINCTNAME(String DISTINCTNAME) {
            this.DISTINCTNAME = DISTINCTNAME;
        }

        public String getDISTINCTCODE() {
            return DISTINCTCODE;
        }

        public void setDISTINCTCODE(String DISTINCTCODE) {
            this.DISTINCTCODE = DISTINCTCODE;
        }

        public String getREGIONCODE() {
            return REGIONCODE;
        }

        public void setREGIONCODE(String REGIONCODE) {
            this.REGIONCODE = REGIONCODE;
        }

        public String getO31DATA() {
            return O31DATA;
        }

        public void setO31DATA(String O31DATA) {
            this.O31DATA = O31DATA;
        }

        public String getPM10DATA() {
            return PM10DATA;
        }

        public void setPM10DATA(String PM10DATA) {
            this.PM10DATA = PM10DATA;
        }

        public String getPM25IAQI() {
            return PM25IAQI;
        }

        public void setPM25IAQI(String PM25IAQI) {
            this.PM25IAQI = PM25IAQI;
        }

        public String getNO2IAQI() {
            return NO2IAQI;
        }

        public void setNO2IAQI(String NO2IAQI) {
            this.NO2IAQI = NO2IAQI;
        }

        public String getPM10IAQI() {
            return PM10IAQI;
        }

        public void setPM10IAQI(String PM10IAQI) {
            this.PM10IAQI = PM10IAQI;
        }

        public String getAIRLEVELCODE() {
            return AIRLEVELCODE;
        }

        public void setAIRLEVELCODE(String AIRLEVELCODE) {
            this.AIRLEVELCODE = AIRLEVELCODE;
        }

        public String getFIRSTPOLLUTE() {
            return FIRSTPOLLUTE;
        }

        public void setFIRSTPOLLUTE(String FIRSTPOLLUTE) {
            this.FIRSTPOLLUTE = FIRSTPOLLUTE;
        }

        public String getO31IAQI() {
            return O31IAQI;
        }

        public void setO31IAQI(String O31IAQI) {
            this.O31IAQI = O31IAQI;
        }

        public String getNO2DATA() {
            return NO2DATA;
        }

        public void setNO2DATA(String NO2DATA) {
            this.NO2DATA = NO2DATA;
        }

        public String getCODATA() {
            return CODATA;
        }

        /**
         * Like the other setters, it accepts null or any text without checks.
         */
        public void setCODATA(String CODATA) {
            this.CODATA = CODATA;
        }
    }
}
