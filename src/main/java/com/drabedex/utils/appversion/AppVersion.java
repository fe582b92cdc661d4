/*
 * Carries one version's code, name, changelog and app link. The JSON constructor reads versionName
 * and versionCode, and reads link only when it is present.
 */
package com.drabedex.utils.appversion;

import org.json.JSONObject;

public class AppVersion
{
	public int    versionCode;
	public String versionName;
	public String linkToApp;
	public String changeLog;

	public AppVersion(){
		versionName = "";
	}

	public AppVersion(String versionName, int versionCode, String changelog, String linkToApp){
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.changeLog   = changelog;
		this.linkToApp   = linkToApp;
	}

	/**
	 * If parsing fails, any fields already read are kept. The rest keep their defaults of "" for
	 * the name and 0 for the code, and isCurrentAppVersionLatest treats a code of 0 as unknown.
	 */
	public AppVersion(String jsonString) {
		this();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			versionName = jsonObject.getString("versionName");
			versionCode = jsonObject.getInt("versionCode");
			if (jsonObject.has("link")){
				linkToApp = jsonObject.getString("link");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
