/*
 * @SerializedName maps the Xtream keys category_id and category_name onto id and name. This lets
 * one class hold both parsed categories and those the constructor builds.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A live, VOD or series category: from the Xtream category lists, or made by the app (the fixed
 * entries such as "all_id" and the M3U and Stalker groups).
 */
public class CategoryModel implements Serializable {
    /**
     * Only the annotation ties this field to category_id. Changing the annotation breaks reading
     * the Xtream lists; renaming the Java field does not.
     */
    @SerializedName("category_id")
    private String id;
    @SerializedName("category_name")
    private String name;
    private int catch_size;

    public CategoryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCatch_size(int catch_size) {
        this.catch_size = catch_size;
    }
}
