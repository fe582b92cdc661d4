/*
 * Parses a JSON array of image variants and picks one URL for a display width and a language. Each
 * element becomes an Entry with a url, an optional width and an optional lang. getImageUrl sorts
 * the shared entryList by width and scans it from narrowest to widest. It keeps the last entry
 * that fits within size.x, and prefers entries whose language matches.
 */
package com.drabedex.morecaynax.base;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageSelector {

    public List<Entry> entryList = new ArrayList<Entry>();

    public class Entry implements Comparable<Entry> {
        public int    width;
        public String lang;
        public String url;

        /**
         * width defaults to 0 and lang to null when the key is absent; a missing url makes
         * getString throw JSONException, which aborts the selector's constructor.
         */
        public Entry(JSONObject entry) throws JSONException
        {
            width = entry.optInt("width",0);
            lang  = entry.optString("lang", null);
            url   = entry.getString("url");
        }

        @Override
        public int compareTo(Entry another)
        {
            // Orders by ascending width; at equal width an entry with a language is placed before
            // one without.
            if(width == another.width)
                return lang != null ? -1 : 1;
            else
                return width > another.width ? 1 : -1;
        }

        @Override
        public String toString()
        {
            return "Entry{" +
                    "width=" + width +
                    ", lang='" + lang + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    public ImageSelector(JSONArray array) throws JSONException {

        for(int i=0;i<array.length();i++)
        {
            JSONObject jsonObject = array.getJSONObject(i);
            entryList.add(new Entry(jsonObject));
        }
    }

    public ImageSelector(){

    }

    public String getImageUrl(Point size, String language)
    {
        // Sorts entryList in place, so every call reorders the shared list; at least one entry is
        // expected.
        Collections.sort(entryList);

        Entry entryResult = null;

        for(Entry item: entryList)
        {
            // Example with entries 320(en), 480(no lang) and 720(en), size.x 600: for "de" the
            // result moves 320 to 480 and 720 does not fit, giving 480; for "en" 320 is held
            // because 480's lang does not match and 720 does not fit.
            if(entryResult == null ||
                    (item.width <= size.x && !language.equalsIgnoreCase(entryResult.lang)) ||
                     item.width <= size.x && language.equalsIgnoreCase(item.lang))
            {
                entryResult = item;
            }
        }

        return entryResult.url;
    }


}
