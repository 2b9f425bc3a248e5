/*
 * @SerializedName maps js onto the nested MiddleAccount, which keeps only mac and end_date.
 * end_date is returned as sent, unparsed, and either getter gives null when its key is absent.
 */
package com.welvonor.vu.player.player.stalker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The load.php account_info get_main_info answer.
 */
public class StalkerMiddleAccountResponse implements Serializable {
    @SerializedName("js")
    private MiddleAccount middleAccount;

    public MiddleAccount getMiddleAccount() {
        return middleAccount;
    }

    public static class MiddleAccount implements Serializable {
        private String mac;
        private String end_date;

        public String getMac() {
            return mac;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
