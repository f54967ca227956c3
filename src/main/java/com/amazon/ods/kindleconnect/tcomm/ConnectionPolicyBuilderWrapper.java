/*
 * Builds the TCOMM connection Policy used when sending messages. It chooses anonymous or
 * account-based credentials depending on whether MAPWrapper reports an account on the device.
 */
package com.amazon.ods.kindleconnect.tcomm;

import amazon.communication.connection.Policy;

import android.content.Context;

import com.amazon.ods.kindleconnect.log.KCLogger;
import com.amazon.ods.kindleconnect.map.MAPWrapper;

public class ConnectionPolicyBuilderWrapper {

	private static final KCLogger kcLogger = new KCLogger("KCAPP.ConnectionPolicyBuilderWrapper");

	/**
	 * Retuns the connection policy that can be used to make TCOMM calls
	 * 
	 * @param context of the the app
	 * @return Policy to be used when requesting TCOMM SDK connection
	 * @throws IllegalAccessException
	 */
	public static Policy getConnectionPolicy(final Context context) throws IllegalAccessException {
		final Policy.Builder builder = new Policy.Builder();
		final String account = MAPWrapper.getAccount(context);
		Policy policy ;
		// With no account, anonymous credentials are allowed; with an account, that setting is
		// left unset on the builder. Both branches turn clear text off.
		if(account == null){
			kcLogger.debug("getConnectionPolicy", "Building anonymous connection policy as no account exist on device");
			builder.setIsAnonymousCredentialsAllowed(true);
			builder.setIsClearText(false);
			policy = builder.build();
		}else{
			kcLogger.debug("getConnectionPolicy", "Building regular connection policy as account exist on device");
			builder.setIsClearText(false);
			policy = builder.build();
				
			}
		kcLogger.info("getConnectionPolicy", "returning final Connection policy:", policy.toString());
		return policy;
	}
	
}
