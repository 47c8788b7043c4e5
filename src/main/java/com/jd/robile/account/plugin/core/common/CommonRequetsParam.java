package com.jd.robile.account.plugin.core.common;

import com.jd.robile.network.protocol.RequestParam;

/**
 * Base of the account requests; a subclass's public fields are the request body.
 */
public class CommonRequetsParam extends RequestParam {

}
