/*
 * Carries a source and an optional medium and builds a referrer query fragment from them.
 */
package app.download;

import android.net.Uri;
import android.text.TextUtils;

public final class ReferrerParams {
	public final String source;
	public String medium;

	public ReferrerParams(String source){
		this.source = source;
	}

	public ReferrerParams(String source, int id){
		this.source = source;
		this.medium = "cpi";
	}
	
    /**
     * With source app and medium cpi, this returns &referrer=utm_source%3Dapp%26utm_medium%3Dcpi,
     * with both inner pairs percent-encoded into one value.
     */
    public final String buildReferrer(){
    	StringBuilder o=new StringBuilder();
    	{
    		String key="utm_source";
    		o.append('&').append("referrer").append('=');
    		o.append(Uri.encode(key+"="+source));
    	}
    	if (!TextUtils.isEmpty(medium)){
    		String value=medium;
    		o.append(Uri.encode("&"+"utm_medium"+"="+value));
    	}
    	return o.toString();
    }
}
