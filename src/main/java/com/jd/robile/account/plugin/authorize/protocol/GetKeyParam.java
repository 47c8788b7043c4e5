/*
 * Empty request parameter type extending RequestParam directly, not the common parameters.
 */
package com.jd.robile.account.plugin.authorize.protocol;

import com.jd.robile.network.protocol.RequestParam;

public class GetKeyParam extends RequestParam {

}
