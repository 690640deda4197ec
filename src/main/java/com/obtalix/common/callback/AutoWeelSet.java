/*
 * Single-method callback that passes one int value to its implementer.
 */
package com.obtalix.common.callback;

public interface AutoWeelSet {

    public void getPonit(int h);

}
