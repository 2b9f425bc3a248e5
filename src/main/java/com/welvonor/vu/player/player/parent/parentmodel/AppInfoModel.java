/*
 * Holds the licence panel's answer as plain fields whose snake_case names match the JSON keys.
 * Only result has a setter, so the portal list can be swapped after parsing while the other fields
 * are only read. Both this class and the nested UrlModel implement Serializable, which Java
 * serialization requires of every object in the graph, including the portals in result.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import java.io.Serializable;
import java.util.List;

/**
 * The app information sent by the licence panel: the activation state and the portals (result).
 */
public class AppInfoModel implements Serializable {
    /**
     * This is null, not an empty list, when the answer carries no portals, because nothing here
     * supplies a default list.
     */
    private List<UrlModel> result;
    private String expiredDate;
    /**
     * An int, so a missing key reads as 0, which getIs_trial counts as a trial.
     */
    private int is_trial;
    private String mac_address;
    private String note_title;
    private String note_content;
    private String qr_url;
    private String qr_url_short;

    public List<UrlModel> getResult() {
        return result;
    }

    public void setResult(List<UrlModel> result) {
        this.result = result;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * 2 means activated for good; other values are trials.
     */
    public int getIs_trial() {
        return is_trial;
    }

    public String getMac_address() {
        return mac_address;
    }

    public String getNote_title() {
        return note_title;
    }

    public String getNote_content() {
        return note_content;
    }

    public String getQr_url() {
        return qr_url;
    }

    public String getQr_url_short() {
        return qr_url_short;
    }

    /**
     * One portal: an Xtream, XUI or M3U address, with optional login data.
     */
    public static class UrlModel implements Serializable {
        private String name;
        private String url;
        private String type;
        private String dns_id;
        private String username;
        private String password;
        /**
         * Kept as sent, as a string rather than a boolean; getIs_protected returns it unparsed, so
         * callers compare text.
         */
        private String is_protected;

        /**
         * True when the portal carries a server id, a user name and a password, all non-empty.
         */
        public boolean hasAutoLoginCredentials() {
            // Each value must be non-null (the key was present) and non-empty (it was not sent as
            // ""). Example: dns_id "3", username "u" and password "" give false.
            return dns_id != null && !dns_id.isEmpty() && username != null && !username.isEmpty()
                    && password != null && !password.isEmpty();
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public String getDns_id() {
            return dns_id;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getIs_protected() {
            return is_protected;
        }
    }
}
