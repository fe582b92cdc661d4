/*
 * Receives either the response body or a nonzero failure code from a poll upload.
 */
package com.drabedex.utils.googleformuploader;

public interface OnGooglePollUploadCompleteListener {
    public void onUploadComplete(String response);
    public void onPollSentFailed(int errorCode);
}
