/*
 * Contract for a cancellable task that returns one result, or a list sized by an expected count,
 * and reports through a listener set by setter.
 */
package com.obtalix.ipuray_net.task;

import com.obtalix.ipuray_net.EspSmartLink.IEsptouchListener;
import com.obtalix.ipuray_net.EspSmartLink.IEsptouchResult;

import java.util.List;

public interface __IEsptouchTask {

    boolean DEBUG = true;

    void interrupt();

    IEsptouchResult executeForResult() throws RuntimeException;

    List<IEsptouchResult> executeForResults(int expectTaskResultCount) throws RuntimeException;

    boolean isCancelled();

    void setEsptouchListener(IEsptouchListener listener);

}
