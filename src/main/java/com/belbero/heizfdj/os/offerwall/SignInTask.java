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
	final boolean requestRemote;
	final String tokenKey;

    SignInTask(DiyOfferWallManager diyofferwallmanager, int i, String s, String s1, String s2, boolean flag,
               SignInInterface acalback) {
		manager = diyofferwallmanager;
		adId = i;
		tokenKey = s;
		channelId = s1;
		adKey = s2;
		requestRemote = flag;
		callback = acalback;
	}

	@Override
	public void run() {
		// Anything thrown while building or sending the request ends the task with no callback at
		// all.
		try {
			// With requestRemote false, no request is made and code 101 is reported.
			if(requestRemote == false)  {
                if(callback != null) {
                    com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailed101Notifier(this));
                }	
			}else {
                com.belbero.heizfdj.ad.task.SecurityInfo j1 = new com.belbero.heizfdj.ad.task.SecurityInfo();
                j1.setPhId(tokenKey);
                j1.setSecret(SecretConfig.thirdSecret());
                j1.setEid(channelId);
                // Only adId and adKey vary; entc, pos and hsd are always sent with the same
                // values.
                j1.setExtraData(com.belbero.heizfdj.common.codec.QueryEncoder.encode(
                        (new StringBuffer(512))
                            .append("wadid=").append(adId)
                            .append("&adk=").append(adKey)
                            .append("&entc=").append(512)
                            .append("&pos=").append("game")
                            .append("&hsd=").append(0).toString()));

                String s = com.belbero.heizfdj.service.request.RequestUrlBuilder.
                        buildSecured(DiyOfferWallManager.appContext,
                                j1, 14);
                JSONObject jsonobject = com.belbero.heizfdj.common.json.JsonUtils.parse
                        (com.belbero.heizfdj.common.net.HttpFetcher.fetch(DiyOfferWallManager.appContext, s));


                // A missing body or one that fails to parse is reported as code 100.
                if(jsonobject == null) {
                    if(callback != null) {
                        com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailed100Notifier(this));                      
                    }   
                } else {
                    // If reading the result code throws, the failure is swallowed and no callback
                    // is posted.
                    try {
                        // result code "c": 0 means success, anything else is reported as the failure code
                        int i1 = com.belbero.heizfdj.common.json.JsonUtils.getInt(jsonobject, "c", -1);
                        // A reply without "c" yields -1, which is reported as the failure code.
                        if(i1 != 0) {
                            if(callback != null) {
                                com.belbero.heizfdj.common.thread.MainThread.getInstance().post(new SignInFailedCodeNotifier(this,i1));                      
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
