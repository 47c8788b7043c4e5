/*
 * Mock protocol for the auth module, a CommonMockProtocol whose execute returns null for every
 * RequestParam.
 */
package com.jd.robile.account.plugin.authorize.mock;

import com.jd.robile.account.plugin.core.client.CommonMockProtocol;
import com.jd.robile.network.protocol.RequestParam;

public class MockAuthProtocol extends CommonMockProtocol {

    @Override
    public String execute(RequestParam param) {
        return null;
    }

}
