/*
 * Reads a bundled asset as text on a background thread and reports the result to a listener on the
 * UI thread, optionally showing a progress dialog while it runs. The caller must set listener and
 * assetContext before execution, since the asset is opened through assetContext and not through
 * the constructor's context.
 */
package app.download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetTextTask extends BaseTextTask {
	public DownloadListener listener;
	public Context assetContext;
	
    public AssetTextTask(ReferrerParams p, Context c){
		super(p, c);
    }
    
    /**
     * Returns the whole asset decoded with the charset named Unicode, with its lines joined and no
     * separator, since readLine drops terminators. Returns null on any read error.
     */
    public final String readAsset(String filename) throws DownloadException {
		BufferedReader r=null;
		try{
			StringBuilder b=new StringBuilder();
			InputStream s=assetContext.getAssets().open(filename);
			r=new BufferedReader(
				new InputStreamReader(s, "Unicode")
			);
			String line;
			while((line=r.readLine())!=null){
				b.append(line);
			}
			return b.toString();
		}catch(IOException e){
			e.printStackTrace();
			return null;
		}finally{
			if (r!=null){
				try{
					r.close();
				}catch(IOException e){}
			}
		}
	}
      
	@Override
	public final Void doInBackground(Void... args){
		try{
			text = readAsset(params.source);
			// Success means the read produced text; a null from readAsset marks failure.
			succeeded = text != null;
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
			progressDialog = ProgressDialog.show(context, null, params.medium);
		}
	}
}
