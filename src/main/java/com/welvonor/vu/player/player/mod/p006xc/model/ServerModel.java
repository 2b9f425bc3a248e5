/*
 * Holds server-side display settings: a current timestamp and time text, logo and background image
 * paths, a contact-button flag, and support strings. support and txt_support are null-guarded on
 * both set and get. Because of this, callers read "" rather than null even if the field was
 * written without going through its setter. The other values are returned exactly as stored.
 */
package com.welvonor.vu.player.player.mod.p006xc.model;

import java.io.Serializable;

public class ServerModel implements Serializable {
    /**
     * These initial values (0, false, "") remain when nothing overwrites them, so a default object
     * has no timestamp, no button and empty support text.
     */
    private long timestamp_now = 0;
    private String time_now;
    private String img_logo;
    private String img_bg;
    private boolean button_whatsapp = false;
    private String support = "";
    private String txt_support = "";


    public String getSupport() {
        return support != null ? support : "";
    }

    public void setSupport(String support) {
        this.support = support != null ? support : "";
    }

    public String getTxt_support() {
        return txt_support != null ? txt_support : "";
    }

    public void setTxt_support(String txt_support) {
        this.txt_support = txt_support != null ? txt_support : "";
    }

    public boolean isButton_whatsapp() {
        return button_whatsapp;
    }

    public void setButton_whatsapp(boolean button_whatsapp) {
        this.button_whatsapp = button_whatsapp;
    }

    /**
     * timestamp_now is wrapped in quotes like the string fields, so 0 prints as '0'.
     */
    @Override
    public String toString() {
        return "ServerModel{" +
                "timestamp_now='" + timestamp_now + '\'' +
                ", time_now='" + time_now + '\'' +
                ", img_logo='" + img_logo + '\'' +
                ", img_bg='" + img_bg + '\'' +
                ", button_whatsapp=" + button_whatsapp +
                ", support='" + support + '\'' +
                ", txt_support='" + txt_support + '\'' +
                '}';
    }

    public String getImg_bg() {
        return img_bg;
    }

    public String getImg_logo() {
        return img_logo;
    }

    public String getTime_now() {
        return time_now;
    }

    /**
     * Returns 0 when the server sent no timestamp, so callers cannot tell a missing value from a
     * real zero.
     */
    public long getTimestamp_now() {
        return timestamp_now;
    }

    public void setImg_bg(String img_bg) {
        this.img_bg = img_bg;
    }

    public void setImg_logo(String img_logo) {
        this.img_logo = img_logo;
    }

    public void setTime_now(String time_now) {
        this.time_now = time_now;
    }

    public void setTimestamp_now(long timestamp_now) {
        this.timestamp_now = timestamp_now;
    }
}
