// Stand-in for the outside library com.jd.robile.accountbiz (not served by any registry): the callback of a finished authorization.
package com.jd.robile.accountbiz.auth.entity;

/**
 * Told when an authorization has passed.
 */
public interface AuthResultNotifier {

    void onFinish(String jrId);
}
