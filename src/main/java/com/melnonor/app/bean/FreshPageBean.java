/*
 * Holds one response made of a msg string and a list of Data records that carry text coordinates,
 * names, codes, flags and timestamps. Unlike the plain accessors, getCOL1, getCOL2 and getCOL3
 * return "0" in place of a null or "--" value. getCOLLECTTIME parses its stored text into a Long
 * and gives 0 for the same two cases. Setters always store the raw text, so the conversions run on
 * every read and never change the stored field. No state is shared between instances and no call
 * order is needed.
 */
package com.melnonor.app.bean;

import java.util.List;

public class FreshPageBean {

    private String msg;
    private List<Data> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Named Data rather than DataBean, and static, so it can be built without an enclosing
     * FreshPageBean.
     */
    public static class Data {

        /**
         * Coordinates are kept as text and never parsed here, so a null or malformed value reaches
         * the caller unchanged.
         */
        private String LATITUDE;
        private String SITECODE;
        private String COL1;
        private String COL2;
        private String COL3;
        private String COLLECTTIME;
        private String SITENAME;
        private String DELETEFLAG;
        private String AIRLEVELNAME;
        private String CREATETIME;
        private String REGIONCODE;
        private String LASTUPDATETIME;
        private String LONGITUDE;
        private String DATAID;
        private String COLLECTTIMES;
        private String AIRLEVELCODE;
        private String REGIONNAME;

        public String getLATITUDE() {
            return LATITUDE;
        }

        public void setLATITUDE(String LATITUDE) {
            this.LATITUDE = LATITUDE;
        }

        public String getSITECODE() {
            return SITECODE;
        }

        public void setSITECODE(String SITECODE) {
            this.SITECODE = SITECODE;
        }

        // missing values ("--" or null) are reported as "0"
        public String getCOL1() {
            // The null test runs before equals, so equals is never called on null. Only an exact
            // "--" matches, so "", "-" and " -- " come back unchanged. For example, "35" gives
            // "35" and "--" gives "0".
            String col1;
            if (COL1==null){
                col1="0";
            }else if (COL1.equals("--")){
                col1="0";
            }else {
                col1=COL1;
            }
            return col1;

        }

        public void setCOL1(String COL1) {
            this.COL1 = COL1;
        }

        /**
         * Follows the same rule as getCOL1: null or exactly "--" gives "0", and anything else is
         * returned as stored.
         */
        public String getCOL2() {
            String col1;
            if (COL2==null){
                col1="0";
            }else if (COL2.equals("--")){
                col1="0";
            }else {
                col1=COL2;
            }
            return col1;
        }

        public void setCOL2(String COL2) {
            this.COL2 = COL2;
        }

        public String getCOL3() {
            String col1;
            if (COL3==null){
                col1="0";
            }else if (COL3.equals("--")){
                col1="0";
            }else {
                col1=COL3;
            }
            return col1;
        }

        public void setCOL3(String COL3) {
            this.COL3 = COL3;
        }

        /**
         * Returns a boxed Long while the setter takes a String, so the stored text is parsed on
         * each call. "1700" gives 1700, and null or "--" gives 0. Any other non-numeric text,
         * including "" or "12.5", makes Long.valueOf throw NumberFormatException.
         */
        public Long getCOLLECTTIME() {
            Long col;
            if (COLLECTTIME==null){
                col=0l;
            }else if (COLLECTTIME.equals("--")){
                col=0l;
            }else {
                col=Long.valueOf(COLLECTTIME);
            }
            return col;
        }

        /**
         * Stores the text unparsed, so a bad value surfaces only when getCOLLECTTIME is called,
         * not here.
         */
        public void setCOLLECTTIME(String COLLECTTIME) {
            this.COLLECTTIME = COLLECTTIME;
        }

        public String getSITENAME() {
            return SITENAME;
        }

        public void setSITENAME(String SITENAME) {
            this.SITENAME = SITENAME;
        }

        public String getDELETEFLAG() {
            return DELETEFLAG;
        }

        public void setDELETEFLAG(String DELETEFLAG) {
            this.DELETEFLAG = DELETEFLAG;
        }

        public String getAIRLEVELNAME() {
            return AIRLEVELNAME;
        }

        public void setAIRLEVELNAME(String AIRLEVELNAME) {
            this.AIRLEVELNAME = AIRLEVELNAME;
        }

        public String getCREATETIME() {
            return CREATETIME;
        }

        public void setCREATETIME(String CREATETIME) {
            this.CREATETIME = CREATETIME;
        }

        public String getREGIONCODE() {
            return REGIONCODE;
        }

        public void setREGIONCODE(String REGIONCODE) {
            this.REGIONCODE = REGIONCODE;
        }

        public String getLASTUPDATETIME() {
            return LASTUPDATETIME;
        }

        public void setLASTUPDATETIME(String LASTUPDATETIME) {
            this.LASTUPDATETIME = LASTUPDATETIME;
        }

        public String getLONGITUDE() {
            return LONGITUDE;
        }

        public void setLONGITUDE(String LONGITUDE) {
            this.LONGITUDE = LONGITUDE;
        }

        public String getDATAID() {
            return DATAID;
        }

        public void setDATAID(String DATAID) {
            this.DATAID = DATAID;
        }

        /**
         * Unlike getCOLLECTTIME, this gets no handling at all and returns the text exactly as
         * stored, null included.
         */
        public String getCOLLECTTIMES() {
            return COLLECTTIMES;
        }

        public void setCOLLECTTIMES(String COLLECTTIMES) {
            this.COLLECTTIMES = COLLECTTIMES;
        }

        public String getAIRLEVELCODE() {
            return AIRLEVELCODE;
        }

        public void setAIRLEVELCODE(String AIRLEVELCODE) {
            this.AIRLEVELCODE = AIRLEVELCODE;
        }

        public String getREGIONNAME() {
            return REGIONNAME;
        }

        public void setREGIONNAME(String REGIONNAME) {
            this.REGIONNAME = REGIONNAME;
        }
    }
}
