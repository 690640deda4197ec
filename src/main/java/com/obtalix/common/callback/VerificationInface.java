/*
 * Callback that passes a VerificationCode object together with an int value.
 */
package com.obtalix.common.callback;

import com.obtalix.common.been.VerificationCode;

public interface VerificationInface {

    void verification(VerificationCode verificationCode, int ty);
}
