/*
 * Holds one table's backup as the JSON array of serialized rows plus the table name. The class
 * passed to the constructor is not kept.
 */
package com.drabedex.database.backup;

import org.json.JSONArray;

public class DataSerializer$SerializedTable
{
    public JSONArray serializedTable;
    public String name;

    public DataSerializer$SerializedTable(Class tableclass, JSONArray serializedTable, String name) {
        this.serializedTable = serializedTable;
        this.name            = name;
    }

    public String getName() {
        return name;
    }

    public JSONArray getSerializedTable() {
        return serializedTable;
    }
}
