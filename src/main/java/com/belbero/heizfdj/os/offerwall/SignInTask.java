/*
 * With requestRemote false, a sign-in only reports code 101. Otherwise it builds a secured request
 * for the ad, fetches it over HTTP and turns the JSON reply into success or a failure code. Each
 * result goes through a notifier runnable posted to the main thread, which reads adId and callback
 * from this task. So those two fields must stay set for as long as a notifier can run.
 */
package com.belbero.heizfdj.os.offerwall;

import org.json.JSONObject;

/**
 * Sends one sign-in request and posts at most one result to the main thread. A null callback means
 * nothing is reported.
 */
class SignInTask implements Runnable {
	final int adId;
	final SignInInterface callback;
	final String adKey;
	final String channelId;
	final DiyOfferWallManager manager;
	/**
	 * When false, no request is made and only code 101 is reported.
	 */
	final boolean requestRemote;
	final String tokenKey;

    SignInTask(DiyOfferWallManager manager, int adId, String tokenKey, String channelId, String adKey, boolean requestRemote,
               SignInInterface callback) {
		this.manager = manager;
		this.adId = adId;
		this.tokenKey = tokenKey;
		this.channelId = channelId;
		this.adKey = adKey;
		this.requestRemote = requestRemote;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			if(requestRemote == false)  {
                if(callback != null) {
                    com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailed101Notifier(this));
                }	
			}else {
                com.belbero.heizfdj.ad.task.SecurityInfo securityInfo = new com.belbero.heizfdj.ad.task.SecurityInfo();
                // The token key travels in the security info's phId slot, and the channel id goes
                // into its eid slot.
                securityInfo.setPhId(tokenKey);
                securityInfo.setSecret(SecretConfig.thirdSecret());
                securityInfo.setEid(channelId);
                // For adId 42 and adKey "k", the string before encoding is
                // "wadid=42&adk=k&entc=512&pos=game&hsd=0"; the last three values are fixed.
                securityInfo.setExtraData(com.belbero.heizfdj.common.codec.QueryEncoder.encode(
                        (new StringBuffer(512))
                            .append("wadid=").append(adId)
                            .append("&adk=").append(adKey)
                            .append("&entc=").append(512)
                            .append("&pos=").append("game")
                            .append("&hsd=").append(0).toString()));

                // Request kind 14 selects the sign-in request in RequestUrlBuilder.buildSecured.
                String requestUrl = com.belbero.heizfdj.service.request.RequestUrlBuilder.
                        buildSecured(DiyOfferWallManager.appContext,
                                securityInfo, 14);
                JSONObject json = com.belbero.heizfdj.common.json.JsonUtils.parse
                        (com.belbero.heizfdj.common.net.HttpFetcher.fetch(DiyOfferWallManager.appContext, requestUrl));


                // A failed fetch or a reply that does not parse both end up here and are reported
                // as code 100.
                if(json == null) {
                    if(callback != null) {
                        com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailed100Notifier(this));                      
                    }   
                } else {
                    // An exception while reading the code or posting the notice is swallowed, so
                    // no callback is reported for that attempt.
                    try {
                        // result code "c": 0 means success, anything else is reported as the failure code
                        int resultCode = com.belbero.heizfdj.common.json.JsonUtils.getInt(json, "c", -1);
                        if(resultCode != 0) {
                            if(callback != null) {
                                com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailedCodeNotifier(this,resultCode));                      
                            }       
                        } else {
                            if(callback != null) {
                                com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInSuccessNotifier(this));
                            }    
                        }    
                    } catch(Throwable throwable) {
                    }
                }    
			}	
		}catch (Throwable throwable1) {
		}
	}
}
