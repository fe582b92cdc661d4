/*
 * Turns the result of the sign-in activity into a Drive connection by reading the Google account
 * from the returned intent. On success it clears the client's initialized flag and connects it; on
 * failure it clears the flag and reports a sync error to the host's callback.
 */
package com.drabedex.drive;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.activityresult.ActivityResultListener;
import sync.JsonSyncHost;

public final class SignInResultHandler implements ActivityResultListener {
   public final DriveClient owner;
   public final DriveTaskObserver callback;

   public SignInResultHandler(DriveClient owner, DriveTaskObserver callback) {
      this.owner = owner;
      this.callback = callback;
   }

   /**
    * Returns true whatever the request or result code, marking the result as handled; the
    * listeners run later, once the task completes.
    */
   @Override
   public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
      Task<GoogleSignInAccount> task =
              GoogleSignIn.getSignedInAccountFromIntent(data);

      task.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
         @Override
         public final void onSuccess(GoogleSignInAccount account) {
            DriveClient client = SignInResultHandler.this.owner;
            // Cleared before connect, so the client is not treated as initialized until the
            // connection completes.
            client.initialized = false;
            DriveClient.connect(client, account);
         }
      });

      task.addOnFailureListener(new OnFailureListener() {
         @Override
         public final void onFailure(Exception e) {
            SignInResultHandler that = SignInResultHandler.this;
            that.owner.initialized = false;
            // The callback is cast to JsonSyncHost, so the observer given to the constructor must
            // be that type or a ClassCastException is thrown here.
            ValueHolder value = new ValueHolder(17);
            ((JsonSyncHost) that.callback).syncCallback.onSyncError(null, value);
         }
      });
      return true;
   }
}
