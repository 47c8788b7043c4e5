// Stand-in for the outside library com.jd.robile.plugin (the plug-in host, not served by any registry): functions a host offers to its plug-ins.
package com.jd.robile.plugin;

/**
 * Functions a host offers to the plug-in; this host offers none.
 */
public interface FunctionProvider {
}
