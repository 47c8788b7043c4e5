// Stand-in for the outside library com.jd.robile.frame (not served by any registry).
package com.jd.robile.frame;

/**
 * Result returned by synchronous requests, typed by data, message and control types.
 */
public class TypedResult<DataType, MessageType, ControlType> extends Result<DataType> {
}
