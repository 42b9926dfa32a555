/*
 * Holds one response as plain data: a msg string and data, a list of row lists whose rows are
 * DataBean objects with only String fields. Each field is set and read through its own setter and
 * getter, with no validation, parsing or state shared between them. The only logic is in getCOL1,
 * getCOL2 and getCOL3, which return "--" instead of null when their field is unset. Every other
 * getter returns its field unchanged, null included.
 */
package com.melnonor.app.bean;

import java.util.List;

public class RatioCityFreshBean{

    private String msg;
    /**
     * There are two levels of grouping: each inner list is one group of rows, and the outer list
     * orders the groups. Either level may be null or empty, because nothing here fills or checks
     * it.
     */
    private List<List<DataBean>> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    /**
     * One row of values, all kept as Strings, so any numbers or times in it stay as text and
     * callers must convert them themselves.
     */
    public static class DataBean {

        private String REGIONCODE;
        private String QX;
        private String QXEFFECT;

        private String REGIONNAME;
        private String HQX;
        private String COLLECTTIMES;
        private String MAXCOL1;
        private String DISTRICT;
        private String COLLECTTIME;
        private String AIRLEVELNAME;
        private String COL7;
        private String COL6;
        private String COL5;
        private String COL4;
        private String COL3;
        private String COL2;
        private String COL1;
        private String DISTRICTCODE;
        private String AIRLEVELCODE;
        private String COL9;
        private String COL8;

        public String getREGIONCODE() {
            return REGIONCODE;
        }

        public void setREGIONCODE(String REGIONCODE) {
            this.REGIONCODE = REGIONCODE;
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

        public String getCOLLECTTIMES() {
            return COLLECTTIMES;
        }

        public void setCOLLECTTIMES(String COLLECTTIMES) {
            this.COLLECTTIMES = COLLECTTIMES;
        }

        public String getREGIONNAME() {
            return REGIONNAME;
        }

        public void setREGIONNAME(String REGIONNAME) {
            this.REGIONNAME = REGIONNAME;
        }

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

        /**
         * This getter, like the ones for COL4 to COL9 and the other fields, returns null when the
         * field is unset, unlike getCOL1, getCOL2 and getCOL3.
         */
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
            // A null COL3 reads back as the placeholder "--", so display code can show it
            // directly. The stored field stays null, so a later setCOL3 call replaces it normally.
            if (null == COL3){
                return "--";
            }
            return COL3;
        }

        public void setCOL3(String COL3) {
            this.COL3 = COL3;
        }

        public String getCOL2() {
            // Same null-to-"--" rule as getCOL3. For example, a row whose COL2 was never set
            // returns "--" here, while getCOL4 on the same row returns null.
            if (null == COL2){
                return "--";
            }
            return COL2;
        }

        public void setCOL2(String COL2) {
            this.COL2 = COL2;
        }

        public String getCOL1() {
            // Same placeholder rule for COL1. This getter, getCOL2 and getCOL3 are the only ones
            // that hide null, so callers of any other getter still need their own null checks.
            if (null  == COL1){
                return "--";
            }
            return COL1;
        }

        public void setCOL1(String COL1) {
            this.COL1 = COL1;
        }

        public String getDISTRICTCODE() {
            return DISTRICTCODE;
        }

        public void setDISTRICTCODE(String DISTRICTCODE) {
            this.DISTRICTCODE = DISTRICTCODE;
        }

        public String getAIRLEVELCODE() {
            return AIRLEVELCODE;
        }

        public void setAIRLEVELCODE(String AIRLEVELCODE) {
            this.AIRLEVELCODE = AIRLEVELCODE;
        }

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
    }
}
