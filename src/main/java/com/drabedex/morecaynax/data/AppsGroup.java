/*
 * Parses one group of apps from JSON. The required "title" array becomes a StringSelector of
 * localized titles. Each element of the required "apps" array becomes an App that receives this
 * group. The group also keeps its parent MoreDrabedexInfo, so code that holds only the group can
 * still reach the whole catalogue.
 */
package com.drabedex.morecaynax.data;

import com.drabedex.morecaynax.base.StringSelector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsGroup {

    public List<App>      appList = new ArrayList<App>();
    /**
     * Starts as an empty selector; the JSON constructor replaces it.
     */
    public StringSelector title   = new StringSelector();

    public MoreDrabedexInfo moreDrabedexInfo;

    public AppsGroup(JSONObject group, MoreDrabedexInfo moreDrabedexInfo) throws JSONException {

        this.moreDrabedexInfo = moreDrabedexInfo;
        // Missing "title" or "apps" keys throw JSONException and abort parsing of the whole group.
        title = new StringSelector(group.getJSONArray("title"));
        JSONArray apps = group.getJSONArray("apps");

        for(int i=0;i<apps.length();i++){
            JSONObject app = apps.getJSONObject(i);
            App appItem = new App(app, this);
            appList.add(appItem);
        }
    }

    public AppsGroup(){

    }

    public List<App> getAppList() {
        return appList;
    }

    public MoreDrabedexInfo getMoreDrabedexInfo() {
        return moreDrabedexInfo;
    }

    public String getTitle(String lang){
        return title.getString(lang);
    }

    /**
     * Compares ignoring case against each App's getId and stops at the first hit; packageName must
     * be non-null.
     */
    public boolean hasPackageName(String packageName)
    {
        for(App app: appList)
        {
            if(packageName.equalsIgnoreCase(app.getId()))
                return true;
        }
        return false;
    }

}
