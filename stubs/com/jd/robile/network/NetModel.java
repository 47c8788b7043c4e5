// Stand-in for the outside library com.jd.robile.network (not served by any registry).
package com.jd.robile.network;

import android.content.Context;

/**
 * Base of the models: a context and the client that sends their requests.
 */
public class NetModel {
    protected Context mContext;
    protected NetClient mNetClient;

    public NetModel(Context context) {
        mContext = context;
        mNetClient = new NetClient(context);
    }
}
