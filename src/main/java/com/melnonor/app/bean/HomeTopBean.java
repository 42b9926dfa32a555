/*
 * Holds one response made of a msg string and a list of DataBean records. Each record carries nine
 * numbered COL values, MAXCOL1, COL1MAX, names, codes and a collection time, all as text. Getters
 * return stored values unchanged and setters store arguments as given, without the null or "--"
 * handling found in FreshPageBean.Data. No state is shared and no call order is required.
 */
package com.melnonor.app.bean;

import java.util.List;

public class HomeTopBean {

    private String msg;
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list reference, or null if setData was never called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested record, so it can be created without an enclosing HomeTopBean.
     */
    public static class DataBean {

        private String AIRLEVELNAME;
        private String COLLECTTIME;
        private String DISTRICT;
        private String COL9;

        /**
         * The field REGIONNAME is declared further down the class. Java lets methods use fields
         * declared later, so this accessor works despite the order.
         */
        public String getREGIONNAME() {
            return REGIONNAME;
        }

        public void setREGIONNAME(String REGIONNAME) {
            this.REGIONNAME = REGIONNAME;
        }

        private String COL8;
        /**
         * MAXCOL1 and COL1MAX are two independent fields with their own accessors, so setting one
         * leaves the other unchanged.
         */
        private String MAXCOL1;
        private String COL7;
        private String AIRLEVELCODE;
        private String COL6;
        private String COL5;
        private String COL4;
        private String COL3;
        private String COL2;
        private String REGIONNAME;
        private String COL1;
        private String COL1MAX;

        public String getMAXCOL1() {
            return MAXCOL1;
        }

        public void setMAXCOL1(String MAXCOL1) {
            this.MAXCOL1 = MAXCOL1;
        }

        public String getDISTRICT() {
            return DISTRICT;
        }

        public void setDISTRICT(String DISTRICT) {
            this.DISTRICT = DISTRICT;
        }

        public String getCOLLECTTIME() {
            return COLLECTTIME;
        }

        public void setCOLLECTTIME(String COLLECTTIME) {
            this.COLLECTTIME = COLLECTTIME;
        }

        public String getAIRLEVELNAME() {
            return AIRLEVELNAME;
        }

        public void setAIRLEVELNAME(String AIRLEVELNAME) {
            this.AIRLEVELNAME = AIRLEVELNAME;
        }

        public String getCOL7() {
            return COL7;
        }

        public void setCOL7(String COL7) {
            this.COL7 = COL7;
        }

        public String getCOL6() {
            return COL6;
        }

        public void setCOL6(String COL6) {
            this.COL6 = COL6;
        }

        public String getCOL5() {
            return COL5;
        }

        public void setCOL5(String COL5) {
            this.COL5 = COL5;
        }

        public String getCOL4() {
            return COL4;
        }

        public void setCOL4(String COL4) {
            this.COL4 = COL4;
        }

        public String getCOL3() {
            return COL3;
        }

        public void setCOL3(String COL3) {
            this.COL3 = COL3;
        }

        public String getCOL2() {
            return COL2;
        }

        public void setCOL2(String COL2) {
            this.COL2 = COL2;
        }

        /**
         * Returns COL1 as stored, so null or "--" reaches the caller; unlike
         * FreshPageBean.Data.getCOL1, nothing maps these to "0".
         */
        public String getCOL1() {
            return COL1;
        }

        public void setCOL1(String COL1) {
            this.COL1 = COL1;
        }

        public String getAIRLEVELCODE() {
            return AIRLEVELCODE;
        }

        public void setAIRLEVELCODE(String AIRLEVELCODE) {
            this.AIRLEVELCODE = AIRLEVELCODE;
        }

        /**
         * COL9 is kept as text like every other COL field, so any numeric use needs parsing by the
         * caller.
         */
        public String getCOL9() {
            return COL9;
        }

        public void setCOL9(String COL9) {
            this.COL9 = COL9;
        }

        public String getCOL8() {
            return COL8;
        }

        public void setCOL8(String COL8) {
            this.COL8 = COL8;
        }

        public String getCOL1MAX() {
            return COL1MAX;
        }

        public void setCOL1MAX(String COL1MAX) {
            this.COL1MAX = COL1MAX;
        }
    }
}
