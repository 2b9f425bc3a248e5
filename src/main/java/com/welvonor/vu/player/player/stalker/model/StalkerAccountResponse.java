/*
 * @SerializedName exposes the js object as getAccount, which returns null if the answer lacks js.
 */
package com.welvonor.vu.player.player.stalker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The portal.php account_info get_main_info answer.
 */
public class StalkerAccountResponse implements Serializable {
    @SerializedName("js")
    private StalkerAccountModel account;

    public StalkerAccountModel getAccount() {
        return account;
    }
}
