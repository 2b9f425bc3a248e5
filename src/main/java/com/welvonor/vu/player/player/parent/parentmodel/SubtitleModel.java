/*
 * Mirrors the nested search answer. data is a list whose items wrap an attributes object, which
 * holds the language and a list of files, each with a numeric file_id. Reaching a file id
 * therefore takes getDataModels, getAttributesModel, getFileModels and getFile_id in turn, and any
 * list or object on that path is null when its key is absent.
 */
package com.welvonor.vu.player.player.parent.parentmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The subtitle service's search answer: one entry per subtitle, each with its language and files.
 */
public class SubtitleModel implements Serializable {
    @SerializedName("data")
    private List<DataModel> dataModels;

    public List<DataModel> getDataModels() {
        return dataModels;
    }

    public static class DataModel implements Serializable {
        @SerializedName("attributes")
        private AttributesModel attributesModel;

        public AttributesModel getAttributesModel() {
            return attributesModel;
        }
    }

    public static class AttributesModel implements Serializable {
        private String language;
        @SerializedName("files")
        private List<FileModel> fileModels;

        public String getLanguage() {
            return language;
        }

        public List<FileModel> getFileModels() {
            return fileModels;
        }
    }

    public static class FileModel implements Serializable {
        /**
         * An int, so an entry without a file_id reads as 0.
         */
        private int file_id;

        public int getFile_id() {
            return file_id;
        }
    }
}
