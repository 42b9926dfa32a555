/*
 * Holds one response made of a msg string and a flat list of DataBean records. Each record keeps
 * its readings as text and COLLECTTIME as a long. Every getter returns the stored field unchanged,
 * and every setter stores its argument as given, with no parsing, checks or defaults beyond Java's
 * own. Nothing is shared between instances and no call order is required.
 */
package com.melnonor.app.bean;

import java.util.List;

public class AirDetailBean {

    /**
     * Stays null until setMsg is called, because the class fills in nothing itself.
     */
    private String msg;
    /**
     * Stays null when never set, so a caller looping over getData() without a null check fails
     * with NullPointerException on an unset bean.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored reference itself rather than a copy, so adding or removing elements
     * through the result changes this bean's list.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list object as it is, so later changes the caller makes to that list show
     * up through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a record can be built with new AirDetailBean.DataBean() without an
     * enclosing AirDetailBean instance.
     */
    public static class DataBean {

        /**
         * Field names stay in upper case and the accessors mirror them exactly (getAIRLEVELNAME,
         * setAIRLEVELNAME), so renaming either side changes the name that callers, or anything
         * matching by name, must use.
         */
        private String AIRLEVELNAME;
        private String AIRLEVELCODE;
        /**
         * Each reading is kept as text, so any arithmetic needs parsing by the caller, and a null
         * or non-numeric value reaches the caller unchanged.
         */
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
         * The only primitive field, so a record whose setter was never called reads 0 here while
         * every String field reads null; a stored 0 cannot be told apart from a missing value.
         */
        private long COLLECTTIME;
        private String DISTINCTNAME;
        private String DISTINCTCODE;
        private String SITECODE;
        private String POLLUTEDATA;
        private String SITENAME;
        private String FIRSTPOLLUTE;
        private String PM25DATA;
        private String PM25IAQI;
        private String DATAID;
        private String NO2IAQI;

        public String getAIRLEVELNAME() {
            return AIRLEVELNAME;
        }

        public void setAIRLEVELNAME(String AIRLEVELNAME) {
            this.AIRLEVELNAME = AIRLEVELNAME;
        }

        public String getAIRLEVELCODE() {
            return AIRLEVELCODE;
        }

        public void setAIRLEVELCODE(String AIRLEVELCODE) {
            this.AIRLEVELCODE = AIRLEVELCODE;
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

        public String getNO2DATA() {
            return NO2DATA;
        }

        public void setNO2DATA(String NO2DATA) {
            this.NO2DATA = NO2DATA;
        }

        public String getCODATA() {
            return CODATA;
        }

        public void setCODATA(String CODATA) {
            this.CODATA = CODATA;
        }

        public String getCOIAQI() {
            return COIAQI;
        }

        public void setCOIAQI(String COIAQI) {
            this.COIAQI = COIAQI;
        }

        public String getO31DATA() {
            return O31DATA;
        }

        public void setO31DATA(String O31DATA) {
            this.O31DATA = O31DATA;
        }

        public String getO31IAQI() {
            return O31IAQI;
        }

        public void setO31IAQI(String O31IAQI) {
            this.O31IAQI = O31IAQI;
        }

        public String getPM10DATA() {
            return PM10DATA;
        }

        public void setPM10DATA(String PM10DATA) {
            this.PM10DATA = PM10DATA;
        }

        public String getPM10IAQI() {
            return PM10IAQI;
        }

        public void setPM10IAQI(String PM10IAQI) {
            this.PM10IAQI = PM10IAQI;
        }

        /**
         * Returns the raw long with no conversion, or 0 if setCOLLECTTIME was never called.
         */
        public long getCOLLECTTIME() {
            return COLLECTTIME;
        }

        public void setCOLLECTTIME(long COLLECTTIME) {
            this.COLLECTTIME = COLLECTTIME;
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

        public String getSITECODE() {
            return SITECODE;
        }

        public void setSITECODE(String SITECODE) {
            this.SITECODE = SITECODE;
        }

        public String getPOLLUTEDATA() {
            return POLLUTEDATA;
        }

        public void setPOLLUTEDATA(String POLLUTEDATA) {
            this.POLLUTEDATA = POLLUTEDATA;
        }

        public String getSITENAME() {
            return SITENAME;
        }

        public void setSITENAME(String SITENAME) {
            this.SITENAME = SITENAME;
        }

        public String getFIRSTPOLLUTE() {
            return FIRSTPOLLUTE;
        }

        public void setFIRSTPOLLUTE(String FIRSTPOLLUTE) {
            this.FIRSTPOLLUTE = FIRSTPOLLUTE;
        }

        public String getPM25DATA() {
            return PM25DATA;
        }

        public void setPM25DATA(String PM25DATA) {
            this.PM25DATA = PM25DATA;
        }

        public String getPM25IAQI() {
            return PM25IAQI;
        }

        public void setPM25IAQI(String PM25IAQI) {
            this.PM25IAQI = PM25IAQI;
        }

        public String getDATAID() {
            return DATAID;
        }

        public void setDATAID(String DATAID) {
            this.DATAID = DATAID;
        }

        /**
         * NO2IAQI is declared apart from NO2DATA, but each is an independent field, and Java gives
         * the order of fields and accessors no meaning.
         */
        public String getNO2IAQI() {
            return NO2IAQI;
        }

        public void setNO2IAQI(String NO2IAQI) {
            this.NO2IAQI = NO2IAQI;
        }
    }
}
