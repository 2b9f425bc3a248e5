/*
 * Items stay Gson JsonObject trees, so no programme key is bound to a field; each one remains
 * reachable by name on its JsonObject.
 */
package com.welvonor.vu.player.player.stalker.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * The epg get_simple_data_table answer, its programmes left as JSON objects.
 */
public class StalkerEpgResponse implements Serializable {
    private StalkerPage<JsonObject> js;

    public StalkerPage<JsonObject> getJs() {
        return js;
    }
}
