package com.obtalix.common.been;

import java.io.Serializable;

/**
 * Base of the payload objects carried in data (rooms, family devices); they have no envelope of
 * their own.
 */
public class BaseApi2 implements Serializable {

    public BaseApi2() {
    }
}
