/*
 * Fetches a key from the server. The static block runs once when the class loads, before any
 * getKey call. It registers the key protocol with NetClient and names the response fields that
 * hold the code, data and message.
 */
package com.jd.robile.account.plugin.core.key.model;

import android.content.Context;

import com.jd.robile.account.plugin.RunningContext;
import com.jd.robile.account.plugin.core.client.CommonModel;
import com.jd.robile.account.plugin.core.client.CommonResultHandler;
import com.jd.robile.account.plugin.core.key.entity.KeyResult;
import com.jd.robile.account.plugin.core.key.protocol.GetKeyParam;
import com.jd.robile.account.plugin.core.key.protocol.GetKeyProcotol;
import com.jd.robile.network.NetClient;
import com.jd.robile.network.protocol.CPProtocolGroup;

public class KeyModel extends CommonModel {

	static{
		NetClient.addProtocol(new GetKeyProcotol());
		if(RunningContext.mock){
		}

		// These field names are set on the shared group instance, not per protocol.
		CPProtocolGroup.getInstance().setFieldResultCode("code");
		CPProtocolGroup.getInstance().setFieldResultData("data");
		CPProtocolGroup.getInstance().setFieldResultMessage("msg");
	}
	
	public KeyModel(Context context) {
		super(context);
	}
	
	
	/**
	 * 向服务器获取密钥
	 * @param param
	 * @param handler
	 */
	public void getKey(GetKeyParam param,CommonResultHandler<KeyResult> handler){
		// The action registered for GetKeyParam supplies the URL and the KeyResult type used to
		// parse the reply.
		execute(param, handler);
	}

}
