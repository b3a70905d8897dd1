/*
 * Background task that posts log text to the ad response's log URL, with the base query parameters
 * appended. In mode 1 the text is read from the stored "serverlog" log, and that log is removed
 * after a reply containing "OK". In other modes the text comes from the first execute argument and
 * nothing is removed.
 */
package com.quabevik.main;

import android.os.AsyncTask;

import com.adsdk.http.HttpHelper;
import com.adsdk.util.LocalStore;
import com.sdk.common.UrlParams;

final class LogUploadTask extends AsyncTask{
	
	private QuabevikBanner owner;
	
	private int logMode=0;
	
	public LogUploadTask(QuabevikBanner adView,int mode) {
		super();
		this.owner = adView;
		this.logMode=mode;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		String ret = "";

		try {
			String content = logMode==1?LocalStore.getInstance().read("serverlog","log"):(String) params[0];
			content=content.trim();
			// Blank content returns the empty string without a request.
			if (content == null || content.length()<=0) {
				return ret;
			}
			String adUrl = owner.adResponse.logUrl + UrlParams.toQueryString(UrlParams.getBaseParams(owner.mContext));
			// The counter rises before the post, so failed posts are counted too.
			QuabevikBanner.requestCount++;
			ret = HttpHelper.post(adUrl, content);
		} catch (Exception e) {

		}
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Object result) {
		String str=(String)result;
		try{
			if(str.contains("OK") && 1==logMode){
				if(LocalStore.getInstance()!=null)
					LocalStore.getInstance().remove("serverlog", "log");
			}
		}catch(Exception e){
			
		}
	}
	

}
