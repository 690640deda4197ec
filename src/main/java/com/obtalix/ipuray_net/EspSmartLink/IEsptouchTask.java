package com.obtalix.ipuray_net.EspSmartLink;

import java.util.List;

public interface IEsptouchTask {

    /**
     * set {@link IEsptouchListener} to listen the event
     *
     * @param listener to listen the esptouch event when posting the progress
     */
    void setEsptouchListener(IEsptouchListener listener);

    /**
     * Execute the esptouch
     *
     * @return the result of {@link IEsptouchResult}.
     * @throws RuntimeException
     */
    IEsptouchResult executeForResult() throws RuntimeException;

    /**
     * Interrupt the Esptouch task
     */
    void interrupt();

    /**
     * Reports whether this task was cancelled; interrupt() is the call that stops it.
     */
    boolean isCancelled();

    /**
     * Like executeForResult(), but returns a list of results; expectTaskResultCount is the number
     * of results the caller expects.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount)
            throws RuntimeException;
}
