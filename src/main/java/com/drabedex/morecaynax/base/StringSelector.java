/*
 * Parses a JSON array of texts, each with an optional language, and returns the text for a
 * requested language. getString sorts entryList, takes the first entry as a fallback, and replaces
 * it with any entry whose lang matches.
 */
package com.drabedex.morecaynax.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringSelector {

    public List<Entry> entryList = new ArrayList<Entry>();

    public class Entry implements Comparable<Entry> {
        public String lang;
        public String content;

        public Entry(JSONObject entry) throws JSONException
        {
            // lang is null when absent; "text" is required and throws JSONException if missing.
            lang    = entry.optString("lang", null);
            content = entry.getString("text");
        }

        @Override
        public int compareTo(Entry another)
        {
            // Treats an entry without a language as greater and any entry with one as equal.
            return lang == null ? 1 : 0;
        }
    }

    public StringSelector(JSONArray array) throws JSONException {
        for(int i=0;i<array.length();i++)
        {
            JSONObject jsonObject = array.getJSONObject(i);
            entryList.add(new Entry(jsonObject));
        }
    }

    public StringSelector(){
    }

    public String getString(String language)
    {
        Collections.sort(entryList);
        Entry entryResult = null;
        for(Entry item: entryList)
        {
            // Comparison ignores case and a null lang never matches, so the last matching entry
            // wins; with no match the first sorted entry is returned.
            if(entryResult == null || language.equalsIgnoreCase(item.lang))
                entryResult = item;
        }
        return entryResult.content;
    }
}
