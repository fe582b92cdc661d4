/*
 * Holds the model classes that the JSON serializer fills from the changelog file; @JsonObject and
 * @JsonField give the object names and keys. Both classes are Serializable, and entries sort
 * newest first by versionCode.
 */
package com.drabedex.utils.appversion;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The changelog file's model: its versions, each with its code, name and text.
 */
public class AppChangelogGenerator
{
    /**
     * Model of the changelog file. The list starts empty rather than null.
     */
    @JsonObject(name = "Changelog")
    public static class Changelog implements Serializable
    {
        /**
         * listClass tells the serializer the element type, which generics erase at run time.
         */
        @JsonField(name = "versions", listClass = ChangelogEntry.class)
        public List<ChangelogEntry> versions = new ArrayList<ChangelogEntry>();

        public List<ChangelogEntry> getVersions() {
            return versions;
        }
    }

    @JsonObject(name = "ChangelogEntry")
    public static class ChangelogEntry implements Comparable<ChangelogEntry>, Serializable
    {
        /**
         * A boxed Integer, so a missing key leaves null rather than 0.
         */
        @JsonField(name = "versionCode")
        public Integer versionCode;

        @JsonField(name = "changeLog")
        public String changeLog;

        @JsonField(name = "versionName")
        public String versionName;

        /**
         * Reversed comparison, so sorting puts the highest versionCode first. A null versionCode on
         * either side throws NullPointerException.
         */
        @Override
        public int compareTo(ChangelogEntry o) {
            // E.g. codes 12 and 15: for this = 12, 15.compareTo(12) is positive, so 12 sorts after
            // 15.
            return  o.versionCode.compareTo(this.versionCode);
        }

        public String getChangeLog() {
            return changeLog;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
