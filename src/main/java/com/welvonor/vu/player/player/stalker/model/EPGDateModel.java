package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

/**
 * An EPG date entry with two text forms of the date and an int today flag.
 */
public class EPGDateModel implements Serializable {

    public String f_human;
    public String f_mysql;
    /**
     * Stays 0 until setToday is called.
     */
    public int today;

    public String getF_human() {
        return f_human;
    }

    public void setF_human(String _f_human__) {
        this.f_human = _f_human__;
    }

    public String getF_mysql() {
        return f_mysql;
    }

    public void setF_mysql(String _f_mysql__) {
        this.f_mysql = _f_mysql__;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int _today__) {
        this.today = _today__;
    }

    /**
     * Fields are printed directly. today is unquoted because it is a number.
     */
    @Override
    public String toString() {
        return "EPGDateModel{" +
                "f_human='" + f_human + '\'' +
                ", f_mysql='" + f_mysql + '\'' +
                ", today=" + today +
                '}';
    }
}
