/*
 * Holds one response made of a msg string and data organised as a list of lists of DataBean
 * records, so records arrive in groups rather than as one flat list. Each record is a plain
 * holder: getters return stored fields unchanged and setters store arguments as given, with no
 * parsing or defaults. Most readings are text. COLLECTTIME is a primitive long that sits beside a
 * separate text COLLECTTIMES, and O38DATA and O38IAQI are typed Object. Nothing is shared between
 * instances and no call order is needed.
 */
package com.melnonor.app.bean;

import java.util.List;

public class AirRatioBean {

    private String msg;
    /**
     * There are two levels of nesting, and the outer list or any inner list may be null or empty.
     * A caller reaching for getData().get(i).get(j) must check both sizes, and nothing here forces
     * the inner lists to have equal lengths.
     */
    private List<List<DataBean>> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Hands back the outer list reference itself, and the inner lists are the stored objects too,
     * so edits through the result change this bean.
     */
    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    /**
     * Shares most reading fields with AirDetailBean.DataBean and adds CITYNAME, CITYCODE,
     * REGIONCODE, QX, QXEFFECT and HQX, all kept as raw text.
     */
    public static class DataBean {

        private String AIRLEVELNAME;
        private String AIRLEVELCODE;
        private String CITYNAME;
        private String REGIONCODE;
        private String CITYCODE;
        private String QX;
        private String QXEFFECT;
        private String HQX;
        private String SO2DATA;
        private String SO2IAQI;
        private String NO2DATA;
        private String NO2IAQI;
        private String PM10DATA;
        private String PM10IAQI;
        /**
         * COLLECTTIMES and COLLECTTIME have separate setters and nothing keeps them consistent, so
         * setting one leaves the other as it was.
         */
        private String COLLECTTIMES;
        private String CODATA;
        private String COIAQI;
        private String DISTINCTNAME;
        private String O31DATA;
        private String O31IAQI;
        private String PM25DATA;
        private String PM25IAQI;
        private String POLLUTEDATA;
        private String FIRSTPOLLUTE;
        private String DATAID;
        /**
         * Typed Object rather than String, so it holds whatever value is assigned, including a
         * String, a number or null. Callers must check the runtime type before casting, because a
         * mismatched cast throws ClassCastException.
         */
        private Object O38DATA;
        /**
         * Primitive long, so an unset record reads 0 here, while the String and Object fields read
         * null.
         */
        private long COLLECTTIME;
        private Object O38IAQI;
        private String DISTINCTCODE;

        /**
         * The accessors come in a different order from the field list, and Java binds them by
         * name, so the order has no effect.
         */
        public String getREGIONCODE() {
            return REGIONCODE;
        }

        public void setREGIONCODE(String REGIONCODE) {
            this.REGIONCODE = REGIONCODE;
        }

        public String getAIRLEVELNAME() {
            return AIRLEVELNAME;
        }

        public void setAIRLEVELNAME(String AIRLEVELNAME) {
            this.AIRLEVELNAME = AIRLEVELNAME;
        }

        public String getQX() {
            return QX;
        }

        public void setQX(String QX) {
            this.QX = QX;
        }

        public String getQXEFFECT() {
            return QXEFFECT;
        }

        public void setQXEFFECT(String QXEFFECT) {
            this.QXEFFECT = QXEFFECT;
        }

        public String getHQX() {
            return HQX;
        }

        public void setHQX(String HQX) {
            this.HQX = HQX;
        }

        public String getCOIAQI() {
            return COIAQI;
        }

        public void setCOIAQI(String COIAQI) {
            this.COIAQI = COIAQI;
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

        public String getPOLLUTEDATA() {
            return POLLUTEDATA;
        }

        public void setPOLLUTEDATA(String POLLUTEDATA) {
            this.POLLUTEDATA = POLLUTEDATA;
        }

        public String getDATAID() {
            return DATAID;
        }

        public void setDATAID(String DATAID) {
            this.DATAID = DATAID;
        }

        public String getPM10DATA() {
            return PM10DATA;
        }

        public void setPM10DATA(String PM10DATA) {
            this.PM10DATA = PM10DATA;
        }

        public String getFIRSTPOLLUTE() {
            return FIRSTPOLLUTE;
        }

        public void setFIRSTPOLLUTE(String FIRSTPOLLUTE) {
            this.FIRSTPOLLUTE = FIRSTPOLLUTE;
        }

        public String getAIRLEVELCODE() {
            return AIRLEVELCODE;
        }

        public void setAIRLEVELCODE(String AIRLEVELCODE) {
            this.AIRLEVELCODE = AIRLEVELCODE;
        }

        public String getPM10IAQI() {
            return PM10IAQI;
        }

        public void setPM10IAQI(String PM10IAQI) {
            this.PM10IAQI = PM10IAQI;
        }

        public String getCOLLECTTIMES() {
            return COLLECTTIMES;
        }

        public void setCOLLECTTIMES(String COLLECTTIMES) {
            this.COLLECTTIMES = COLLECTTIMES;
        }

        public String getCITYNAME() {
            return CITYNAME;
        }

        public void setCITYNAME(String CITYNAME) {
            this.CITYNAME = CITYNAME;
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

        public Object getO38IAQI() {
            return O38IAQI;
        }

        /**
         * The parameter o38IAQI starts with a lower-case o, which Java treats as a different name
         * from the field O38IAQI, so the plain assignment writes the field without needing this.
         */
        public void setO38IAQI(Object o38IAQI) {
            O38IAQI = o38IAQI;
        }

        public Object getO38DATA() {
            return O38DATA;
        }

        /**
         * Uses the same case-differing parameter as setO38IAQI, so the assignment targets the
         * field and not the parameter.
         */
        public void setO38DATA(Object o38DATA) {
            O38DATA = o38DATA;
        }

        public long getCOLLECTTIME() {
            return COLLECTTIME;
        }

        public void setCOLLECTTIME(long COLLECTTIME) {
            this.COLLECTTIME = COLLECTTIME;
        }

        public String getCITYCODE() {
            return CITYCODE;
        }

        public void setCITYCODE(String CITYCODE) {
            this.CITYCODE = CITYCODE;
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

        public String getO31DATA() {
            return O31DATA;
        }

        public void setO31DATA(String O31DATA) {
            this.O31DATA = O31DATA;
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

        public String getO31IAQI() {
            return O31IAQI;
        }

        /**
         * Like every setter here, it accepts null or any text and leaves validation to whoever
         * reads the value.
         */
        public void setO31IAQI(String O31IAQI) {
            this.O31IAQI = O31IAQI;
        }
    }
}
