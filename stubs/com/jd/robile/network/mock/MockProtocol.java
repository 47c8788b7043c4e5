// Stand-in for the outside library com.jd.robile.network.mock (not served by any registry).
package com.jd.robile.network.mock;

import com.jd.robile.frame.util.JsonUtil;
import com.jd.robile.network.protocol.RequestParam;

/**
 * Answers requests offline with a full response body; in mock mode NetClient asks the registered
 * mocks before the network.
 */
public abstract class MockProtocol {

    /**
     * The response body for this request, or null when this mock does not answer it.
     */
    public abstract String execute(RequestParam param);

    /**
     * The result code to simulate for this request: 0 is success.
     */
    protected int expectResult(RequestParam param) {
        return 0;
    }

    /**
     * JSON text of the object; null gives "null".
     */
    protected String toJson(Object obj) {
        return obj == null ? "null" : JsonUtil.objectToJson(obj);
    }
}
