/*
 * Holds state shared by the text tasks: the request parameters, the loaded text, the success flag
 * the background step sets, and an optional progress dialog.
 */
package app.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTextTask extends AsyncTask<Void, Integer, Void> {
	public final ReferrerParams params;
	public String text;
	public Context context;
	public ProgressDialog progressDialog;
	public boolean succeeded = false;	
	
	public BaseTextTask(ReferrerParams params, Context context){
		this.params = params;
		this.context = context;
	}
}
