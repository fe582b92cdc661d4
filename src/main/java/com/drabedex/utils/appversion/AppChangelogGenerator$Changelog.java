package com.drabedex.utils.appversion;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model of the changelog file. The list starts empty rather than null.
 */
@JsonObject(name = "Changelog")
public class AppChangelogGenerator$Changelog implements Serializable
{
    @JsonField(name = "versions", listClass = AppChangelogGenerator$ChangelogEntry.class)
    public List<AppChangelogGenerator$ChangelogEntry> versions = new ArrayList<AppChangelogGenerator$ChangelogEntry>();

    public List<AppChangelogGenerator$ChangelogEntry> getVersions() {
        return versions;
    }
}
