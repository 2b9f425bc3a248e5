/*
 * Serializable bean with three public fields and matching getters and setters, so a value can be
 * set either way with the same effect. toString quotes the two strings but prints today bare, as
 * today=0 when it was never set.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class EPGDateModel implements Serializable {

    public String f_human;
    public String f_mysql;
    public int today;

    public String getF_human() {
        return f_human;
    }

    public void setF_human(String f_human) {
        this.f_human = f_human;
    }

    public String getF_mysql() {
        return f_mysql;
    }

    public void setF_mysql(String f_mysql) {
        this.f_mysql = f_mysql;
    }

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    @Override
    public String toString() {
        return "EPGDateModel{" +
                "f_human='" + f_human + '\'' +
                ", f_mysql='" + f_mysql + '\'' +
                ", today=" + today +
                '}';
    }
}
