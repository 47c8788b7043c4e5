/*
 * A NetFileClient subclass that adds nothing but two constructors, one with and one without a
 * Context, each forwarding to the base class.
 */
package com.jd.robile.account.plugin.core;

import android.content.Context;

import com.jd.robile.network.NetFileClient;

public class OnlineFileClient extends NetFileClient {

    public OnlineFileClient() {
        super();
    }

    public OnlineFileClient(Context context) {
        super(context);
    }
}
