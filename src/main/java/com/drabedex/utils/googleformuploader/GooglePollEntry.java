/*
 * Holds one form field ID and its raw answer, which GoogleFormUploader URL-encodes when it builds
 * the request body.
 */
package com.drabedex.utils.googleformuploader;

public class GooglePollEntry {
    public String entryId;
    public String data;

    public GooglePollEntry(String entryId, String data) {
        this.entryId = entryId;
        this.data = data;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getData() {
        return data;
    }
}
