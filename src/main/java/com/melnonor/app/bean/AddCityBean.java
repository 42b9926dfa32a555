package com.melnonor.app.bean;

/**
 * One cell of the add-city grid: the city name, whether it is already saved (judge) and whether
 * it is the locate cell (icon).
 */
public class AddCityBean {

    private String value;
    private boolean judge;
    private boolean icon;

    public AddCityBean(String value, boolean judge, boolean icon) {
        this.value = value;
        this.judge = judge;
        this.icon = icon;
    }

    public String getValue() {
        return value;
    }

    public boolean getJudge() {
        return judge;
    }

    public void setJudge(boolean judge) {
        this.judge = judge;
    }

    public boolean getIcon() {
        return icon;
    }
}
