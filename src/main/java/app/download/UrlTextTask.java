/*
 * Downloads text over HTTP on a background thread and hands it to the listener on the UI thread,
 * with an optional progress dialog while it runs. AsyncTask calls onPreExecute, doInBackground and
 * onPostExecute in that order. The dialog shown in the first is dismissed in the last, and the
 * success flag set in the background step picks which listener method runs.
 */
package app.download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class UrlTextTask extends BaseTextTask {
	public final DownloadListener listener;

	public UrlTextTask(ReferrerParams params, DownloadListener listener, Context context){
		super(params, context);
		this.listener = listener;
	}
		
	/**
	 * Wraps malformed URLs, connection failures and read failures in DownloadException, each with
	 * its own message. Lines are joined with no separator, since readLine drops terminators.
	 */
	public static String fetchText(String urlString) throws DownloadException {
        URL url;
		try{
			url=new URL(urlString);
		}catch(MalformedURLException e){
			throw new DownloadException("Malformed url", e);
		}
		StringBuilder builder=new StringBuilder();
        HttpURLConnection urlConnection;
		try{
			urlConnection=(HttpURLConnection)url.openConnection();
		}catch(IOException e){
			throw new DownloadException("Failed to establish connection: IOException.", e);
		}
        try{
			BufferedInputStream in=new BufferedInputStream(urlConnection.getInputStream());
			BufferedReader reader=new BufferedReader(
				new InputStreamReader(in, "Unicode")
			);
			String line;
			while((line=reader.readLine())!=null){
				builder.append(line);
			}
		}catch (IOException e){
			throw new DownloadException("Failed to download file: IOException.", e);
		}catch(Exception e){
			throw new DownloadException("Failed to download file: other exception.", e);
		}finally{
			urlConnection.disconnect();
		}
		String s=builder.toString();
		// Turn escaped line breaks and tabs into real ones
		if (!TextUtils.isEmpty(s)){
			// For example, a body a\nb, with a literal backslash followed by n, becomes the two
			// lines a and b.
			s=s.replace("\\n","\n").replace("\\t","\t");
		}
		return s;
	}

	@Override
	public final Void doInBackground(Void... args){
		try{
			text = fetchText(params.source);
			// Reached only if fetchText returned, so an empty body still counts as success.
			succeeded = true;
		}catch(DownloadException e){}
		return null;
	}

	@Override
	public final void onPostExecute(Void aVoid){
		super.onPostExecute(aVoid);
		try{
			Dialog dial=progressDialog;
			if (dial!=null){
				dial.dismiss();
			}
		}catch (Exception e){
		}
		progressDialog = null;
		context = null;
		if (succeeded){
			listener.onSuccess(text);
		}else{
			listener.onFailure();
		}
	}

	@Override
	public final void onPreExecute(){
		super.onPreExecute();
		ReferrerParams params = this.params;
		if (!TextUtils.isEmpty(params.medium)){
			progressDialog =ProgressDialog.show(context, null, params.medium);
		}
	}
}
