/*
 * Callback that reports a hint string and an int type to its implementer.
 */
package com.obtalix.common.callback;

public interface BaseInface {


    void postSuccess(String hint, int type);
}
