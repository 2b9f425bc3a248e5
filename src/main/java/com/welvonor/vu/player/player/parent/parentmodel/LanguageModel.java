/*
 * Both fields come only from the parsed JSON, since there is no setter or constructor; a missing
 * key leaves its getter returning null.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

/** One entry of assets/languages.json: the code names the words file ({code}.json). */
public class LanguageModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
