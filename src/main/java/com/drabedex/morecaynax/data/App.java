/*
 * Parses one app entry from JSON and turns its relative image path into a full URL. The url part
 * comes from ImageSelector for a given size and language and is joined to the images path of the
 * owning group's info.
 */
package com.drabedex.morecaynax.data;

import android.graphics.Point;

import com.drabedex.morecaynax.base.ImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One promoted app of a group: its package id and, optionally, banner images by width and
 * language ("image", entries as ImageSelector reads them).
 */
public class App {

    public String        id;
    /**
     * Starts as an empty selector, so hasImage is false when the JSON has no image.
     */
    public ImageSelector image = new ImageSelector();
    public AppsGroup     appsGroup;

    /**
     * "id" is required; "image" may be left out, and the app then shows its bundled promo info.
     */
    public App(JSONObject app, AppsGroup appsGroup) throws JSONException {
        this.appsGroup = appsGroup;
        // getString throws JSONException when "id" is missing, so the whole entry fails to parse.
        id = app.getString("id");
        if (app.has("image"))
            image = new ImageSelector(app.getJSONArray("image"));
    }

    public String getId() {
        return id;
    }

    public boolean hasImage() {
        return !image.entryList.isEmpty();
    }

    /**
     * Image urls are relative to the list's images path, e.g. "https://host/images" and
     * "a6w_720.png" give "https://host/images/a6w_720.png".
     */
    public String getAbsoluteImageUrl(Point size, String language) {
        String path = appsGroup.getMoreDrabedexInfo().getImagesPath();
        String url = image.getImageUrl(size, language);
        // A slash is added only when the path lacks one, so the result never gets a double slash
        // at the join.
        return path.endsWith("/") ? path + url : path + "/" + url;
    }
}
