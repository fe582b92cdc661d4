/*
 * Handles a completed Google sign-in task for a DriveClient. On success it connects the client
 * with the signed-in account; otherwise it launches the interactive sign-in intent through the
 * client's credentials launcher.
 */
package com.drabedex.drive;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInCompleteListener implements OnCompleteListener<GoogleSignInAccount> {
   public final DriveClient owner;
   public final Task task;

   public SignInCompleteListener(DriveClient owner, Task task) {
      this.owner = owner;
      this.task = task;
   }

   @Override
   public final void onComplete(Task<GoogleSignInAccount> task) {
      if (task.isSuccessful()) {
         DriveClient.connect(this.owner, (GoogleSignInAccount)this.task.getResult());
      } else {
         this.owner.credentials.launch(this.owner.signInClient.getSignInIntent());
      }
   }
}
