// Data-service stand-in: readings worked out from the data file's base values (a fixed daily and yearly pattern), AQI after HJ 633, freshness from negative ions.
package dataservice;

import com.google.gson.JsonArray;
import java.util.Calendar;
import java.util.List;

final class Readings {

    static final long HOUR = 3600000L;
    /** Slots of a reading: 0 PM2.5, 1 PM10, 2 SO2, 3 NO2, 4 CO, 5 O3 (1 h; of a day its highest hour), 6 negative ions, 7 O3 8 h,
     *  8 highest hourly ion count, 9..12 days 优, 良, 很清新, 清新, 13 days (a month's). */
    static final int SLOTS = 14;
    /** Hour of each base value's daily peak, and its yearly swing (+: higher in January). */
    private static final int[] PEAK = {21, 21, 12, 21, 21, 15, 6};
    private static final double[] WINTER = {.35, .35, .3, .3, .25, -.3, -.25};

    /** Pollutant keys of the beans' *DATA / *IAQI fields, their reading slots and names. */
    static final String[] KEY = {"PM25", "PM10", "SO2", "NO2", "CO", "O31", "O38"};
    static final int[] SLOT = {0, 1, 2, 3, 4, 5, 7};
    private static final String[] NAME = {"PM2.5", "PM10", "SO2", "NO2", "CO", "O3", "O3"};
    /** HJ 633 breakpoints: PM2.5, PM10, SO2 24 h, NO2 24 h, CO 24 h, O3 1 h, SO2 1 h, NO2 1 h, CO 1 h, O3 8 h. */
    private static final double[][] BP = {
            {0, 35, 75, 115, 150, 250, 350, 500}, {0, 50, 150, 250, 350, 420, 500, 600},
            {0, 50, 150, 475, 800, 1600, 2100, 2620}, {0, 40, 80, 180, 280, 565, 750, 940},
            {0, 2, 4, 14, 24, 36, 48, 60}, {0, 160, 200, 300, 400, 800, 1000, 1200},
            {0, 150, 500, 650, 800, 1600, 2100, 2620}, {0, 100, 200, 700, 1200, 2340, 3090, 3840},
            {0, 5, 10, 35, 60, 90, 120, 150}, {0, 100, 160, 215, 265, 800, 1000, 1200}};
    private static final int[] IAQI = {0, 50, 100, 150, 200, 300, 400, 500};
    /** Breakpoint row of each KEY: hourly values, then daily (and monthly) values. */
    private static final int[][] TABLE = {{0, 1, 6, 7, 8, 5, 9}, {0, 1, 2, 3, 4, 5, 9}};

    static final String[] AIR = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
    static final String[] AIR_CODE = {"一级", "二级", "三级", "四级", "五级", "六级"};
    static final String[] FRESH = {"很清新", "清新", "一般", "不清新"};
    static final String[] FRESH_CODE = {"I", "II", "III", "IV"};

    /** Base value k of a station (a data file row) at a local hour counted from 1970: a daily cycle, a yearly swing and fixed hour-to-hour and day-to-day changes. */
    static double value(JsonArray st, int k, long hour) {
        double seed = st.get(0).getAsString().hashCode() * .7 + k * 78.233;
        return st.get(5 + k).getAsDouble() * (1 + .3 * Math.cos(2 * Math.PI * (hour - PEAK[k]) / 24))
                * (1 + WINTER[k] * Math.cos(2 * Math.PI * (hour / 24.0 - 15) / 365.25))
                * (.85 + .3 * noise(seed + hour * 12.9898)) * (.7 + .6 * noise(seed + hour / 24 * 4.1414));
    }

    /** A fixed number in [0, 1) for each seed. */
    private static double noise(double seed) {
        double x = Math.sin(seed) * 43758.5453;
        return x - Math.floor(x);
    }

    static double temperature(double mean, long hour) {
        return mean + 4 * Math.cos(2 * Math.PI * (hour - 14) / 24) - 8 * Math.cos(2 * Math.PI * (hour / 24.0 - 15) / 365.25);
    }

    static long localHour(Calendar c) {
        return (c.getTimeInMillis() + c.getTimeZone().getOffset(c.getTimeInMillis())) / HOUR;
    }

    /** One station's hour (type 0) or day (type 1) starting at local hour l. */
    private static double[] station(JsonArray st, int type, long l) {
        double[] r = new double[SLOTS], o3 = new double[24];
        int n = type == 0 ? 1 : 24;
        for (int h = 0; h < n; h++) {
            for (int k = 0; k < 7; k++) if (k != 5) r[k] += value(st, k, l + h) / n;
            o3[h] = value(st, 5, l + h);
            r[5] = Math.max(r[5], o3[h]);
            r[8] = Math.max(r[8], value(st, 6, l + h));
        }
        for (int h = type == 0 ? 0 : 7; h < n; h++) {
            double s = 0;
            for (int i = 0; i < 8; i++) s += h - i >= 0 ? o3[h - i] : value(st, 5, l + h - i);
            r[7] = Math.max(r[7], s / 8);
        }
        return r;
    }

    /** The mean of the stations' readings for the hour, day or month (type 0, 1, 2) starting at c; a month also counts its days by level. */
    static double[] area(List<JsonArray> sts, int type, Calendar c) {
        double[] r = new double[SLOTS];
        int n = type == 2 ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : sts.size();
        for (int i = 0; i < n; i++) {
            double[] s;
            if (type == 2) {
                Calendar d = (Calendar) c.clone();
                d.add(Calendar.DAY_OF_MONTH, i);
                s = area(sts, 1, d);
                int a = airLevel(aqi(s, 1)[7]), f = freshLevel(s[6]);
                if (a < 2) r[9 + a]++;
                if (f < 2) r[11 + f]++;
            } else s = station(sts.get(i), type, localHour(c));
            for (int k = 0; k < 8; k++) r[k] += s[k] / n;
            r[8] = Math.max(r[8], s[8]);
        }
        r[13] = type == 2 ? n : 0;
        return r;
    }

    /** Rounded as reported: CO to 0.1 mg/m3, the rest whole. */
    static double round(double v, int k) {
        return k == 4 ? Math.round(v * 10) / 10.0 : Math.round(v);
    }

    /** IAQI of each KEY, then AQI (slot 7) and the index of the primary pollutant (slot 8, -1 when AQI is 50 or less). */
    static int[] aqi(double[] r, int type) {
        int[] a = new int[9];
        a[8] = -1;
        for (int k = 0; k < 7; k++) {
            double c = round(r[SLOT[k]], k);
            double[] bp = BP[TABLE[type == 0 ? 0 : 1][k]];
            int i = 1;
            while (i < 7 && c > bp[i]) i++;
            a[k] = (int) Math.ceil(Math.min(500, IAQI[i - 1] + (IAQI[i] - IAQI[i - 1]) * (c - bp[i - 1]) / (bp[i] - bp[i - 1])));
            // hourly AQI counts O3 1 h, daily and monthly AQI O3 8 h
            if (k != (type == 0 ? 6 : 5) && a[k] > a[7]) {
                a[7] = a[k];
                a[8] = k;
            }
        }
        if (a[7] <= 50) a[8] = -1;
        return a;
    }

    static String primary(int[] a) {
        return a[8] < 0 ? "" : NAME[a[8]];
    }

    static int airLevel(int aqi) {
        return aqi <= 50 ? 0 : aqi <= 100 ? 1 : aqi <= 150 ? 2 : aqi <= 200 ? 3 : aqi <= 300 ? 4 : 5;
    }

    static int freshLevel(double ions) {
        return ions >= 1200 ? 0 : ions >= 500 ? 1 : ions >= 100 ? 2 : 3;
    }
}
