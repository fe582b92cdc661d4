package com.drabedex.utils.appversion;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.io.Serializable;

@JsonObject(name = "ChangelogEntry")
public class AppChangelogGenerator$ChangelogEntry implements Comparable<AppChangelogGenerator$ChangelogEntry>, Serializable
{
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
    public int compareTo(AppChangelogGenerator$ChangelogEntry o) {
        return  o.versionCode.compareTo(this.versionCode);
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getVersionName() {
        return versionName;
    }
}
