/*
 * Three serializable model classes marked with JsonObject and JsonField: a changelog entry, an app
 * version, and a changelog that holds a list of entries. The JsonField names match the
 * versionName, versionCode and changeLog keys that ChangelogLoader reads by hand.
 */
package com.drabedex.utils.appversion;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AppVersionModels {

    @JsonObject(name = "ChangelogEntry")
    public static class ChangelogEntry implements Comparable<ChangelogEntry>, Serializable {
        @Override
        public int compareTo(ChangelogEntry another) {
            // The order is reversed, so a sort puts higher codes first, and codes 3 and 5 sort as
            // 5, 3. A null versionCode on either side throws NullPointerException.
            return another.versionCode.compareTo(versionCode);
        }

        public String getChangeLog() {
            return changeLog;
        }

        public Integer getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        @JsonField(name = "versionName")
        String  versionName;
        @JsonField(name = "versionCode")
        Integer versionCode;
        @JsonField(name = "changeLog")
        String changeLog;

        public ChangelogEntry(){
        }

        /**
         * The int code is boxed into the Integer field, so entries built this way never hold a
         * null code.
         */
        public ChangelogEntry(int code, String name, String changelog) {
            versionCode = code;
            versionName = name;
            changeLog   = changelog;
        }
    }

    @JsonObject(name = "AppVersion")
    public static class AppVersion implements Comparable<AppVersion>, Serializable {
        @Override
        public int compareTo(AppVersion another) {
            // Uses the same descending order by versionCode as ChangelogEntry and has the same
            // null rule.
            return another.versionCode.compareTo(versionCode);
        }

        public Integer getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        @JsonField(name = "versionName")
        String versionName;
        @JsonField(name = "versionCode")
        Integer versionCode;
        private AppVersionModels owner;

        public AppVersion() {
        }
        public AppVersion(String name, int code, AppVersionModels aOwner) {
            versionName = name;
            versionCode = code;
        }

        public AppVersion setVersionName(String name) {
            return this;
        }

        public AppVersion setChangeLog(String name) {
            return this;
        }
    }

    @JsonObject(name = "Changelog")
    public static class Changelog implements Serializable {

        public List<ChangelogEntry> getVersions() {
            return versions;
        }

        @JsonField(name = "versions", listClass = ChangelogEntry.class)
        List<ChangelogEntry> versions;

        /**
         * Because of this initial list, a new Changelog returns an empty list, not null, from
         * getVersions.
         */
        public Changelog(){
            versions = new ArrayList<>();
        }
    }
}
