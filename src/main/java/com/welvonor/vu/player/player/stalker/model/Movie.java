/*
 * Serializable VOD record whose public fields are filled either by the fourteen-argument
 * constructor or directly. Four getters normalize missing values: rating, screenshot, time and
 * year never return null, while the other getters return the stored field unchanged. fav and lock
 * also have setters.
 */
package com.welvonor.vu.player.player.stalker.model;

import java.io.Serializable;

public class Movie implements Serializable {

    public String actors;
    public String added;
    public String category_id;
    public String cmd;
    public String description;
    public String director;
    public String id;
    public String name;
    public String rating_imdb;
    public String screenshot_uri;
    public String year;
    public String time;
    public String is_series;
    public String tmdb_id;
    public int fav;
    public int lock;

    public Movie() {
    }

    /**
     * fav and lock are not parameters here, so they stay 0 until setFav or setLock changes them.
     */
    public Movie(String actors, String added, String category_id, String cmd, String description, String director, String id, String name, String rating_imdb, String screenshot_uri, String year, String time, String is_series, String tmdb_id) {
        this.actors = actors;
        this.added = added;
        this.category_id = category_id;
        this.cmd = cmd;
        this.description = description;
        this.director = director;
        this.id = id;
        this.name = name;
        this.rating_imdb = rating_imdb;
        this.screenshot_uri = screenshot_uri;
        this.year = year;
        this.time = time;
        this.is_series = is_series;
        this.tmdb_id = tmdb_id;
    }

    public String getActors() {
        return actors;
    }

    public String getAdded() {
        return added;
    }

    /**
     * Always returns null; no age value is stored.
     */
    public String getAge() {
        return null;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCmd() {
        return cmd;
    }

    public String getDescription() {
        return description;
    }

    public String getDirector() {
        return director;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public String getId() {
        return id;
    }

    public String getIs_series() {
        return is_series;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getName() {
        return name;
    }

    /**
     * Examples: null, "", "  " or "N/A" give "0.0"; " 7 " is trimmed and gives "7.0"; "7.5" is
     * returned as is.
     */
    public String getRate() {
        if (rating_imdb == null) {
            return "0.0";
        }
        String rate = rating_imdb.trim();
        if (rate.isEmpty() || rate.equalsIgnoreCase("n/a")) {
            return "0.0";
        }
        return rate.contains(".") ? rate : rate + ".0";
    }

    public String getScreenshot_uri() {
        // A null URI becomes "", so callers can test isEmpty without a null check.
        return screenshot_uri != null ? screenshot_uri : "";
    }

    public String getTime() {
        // null, "n/a" or "null" in any case give "0"; an empty string is returned unchanged.
        return time == null || time.equalsIgnoreCase("n/a") || time.equalsIgnoreCase("null") ? "0" : time;
    }

    public String getTmdb_id() {
        return tmdb_id;
    }

    public String getYear() {
        // null or "" gives "0000"; any other text, blanks included, is returned as is.
        return year == null || year.isEmpty() ? "0000" : year;
    }

    @Override
    public String toString() {
        // Prints the raw fields, not the normalized getters: a null rating prints 'null', not
        // "0.0", while age always prints 'null'.
        return "Movie{" +
                "actors='" + actors + '\'' +
                ", added='" + added + '\'' +
                ", age='" + getAge() + '\'' +
                ", category_id='" + category_id + '\'' +
                ", cmd='" + cmd + '\'' +
                ", description='" + description + '\'' +
                ", director='" + director + '\'' +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", rating_imdb='" + rating_imdb + '\'' +
                ", screenshot_uri='" + screenshot_uri + '\'' +
                ", year='" + year + '\'' +
                ", time=" + time +
                ", is_series=" + is_series +
                ", tmdb_id=" + tmdb_id +
                ", fav=" + fav +
                ", lock=" + lock +
                '}';
    }
}
