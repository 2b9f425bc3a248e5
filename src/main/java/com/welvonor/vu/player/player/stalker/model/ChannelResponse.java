/*
 * Gson maps the answer's js object onto a StalkerPage of Channel, giving the page's items and
 * total in one typed wrapper. A missing js leaves getChannelData null.
 */
package com.welvonor.vu.player.player.stalker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The itv get_all_channels and get_ordered_list answer.
 */
public class ChannelResponse implements Serializable {
    @SerializedName("js")
    private StalkerPage<Channel> channelData;

    public StalkerPage<Channel> getChannelData() {
        return channelData;
    }
}
