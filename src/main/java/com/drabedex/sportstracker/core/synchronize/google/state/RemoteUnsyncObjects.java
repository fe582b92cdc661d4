/*
 * Result of comparing one table: the remote entries to fetch, plus both table states, so that
 * after fetching, markAsSync can copy the remote check time into the local state.
 */
package com.drabedex.sportstracker.core.synchronize.google.state;

import java.util.List;

public class RemoteUnsyncObjects {
    public final TableState googleDriveTableInfo;
    public final TableState currentTableInfo;
    public final List<ObjectState> objects;


    public RemoteUnsyncObjects(TableState googleDriveTableInfo, TableState currentTableInfo, List<ObjectState> objectStates) {
        this.googleDriveTableInfo = googleDriveTableInfo;
        this.currentTableInfo = currentTableInfo;
        this.objects = objectStates;
    }

    public List<ObjectState> getObjects() {
        return objects;
    }

    public boolean isEmpty() {
        return objects.isEmpty();
    }

    public void markAsSync() {
        // setDate does not notify the listener, so this call alone does not mark the local table
        // for saving.
        currentTableInfo.setDate(googleDriveTableInfo.getDate());
    }
}
