/*
 * Root of the parsed app catalogue. It reads the images path and builds one AppsGroup per element
 * of "groups" in JSON order. Each group is given this object as its parent.
 */
package com.drabedex.morecaynax.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreDrabedexInfo {

    public List<AppsGroup> groups = new ArrayList<AppsGroup>();

    public String imagePath = "images";

    public MoreDrabedexInfo(JSONObject moreDrabedexJson) throws JSONException {

        // "imagesPath" is required; a missing key throws JSONException before any group is parsed.
        imagePath = moreDrabedexJson.getString("imagesPath");

        JSONArray groupsJson = moreDrabedexJson.getJSONArray("groups");

        for(int i=0; i < groupsJson.length(); i++){

            JSONObject groupJson = groupsJson.getJSONObject(i);
            // Passing this gives each group a reference back to its parent catalogue.
            AppsGroup group      = new AppsGroup(groupJson,this);
            groups.add(group);
        }
    }

    public List<AppsGroup> getGroups() {
        return groups;
    }

    public String getImagesPath() {
        return imagePath;
    }
}
