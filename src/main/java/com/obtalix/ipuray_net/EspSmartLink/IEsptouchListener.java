package com.obtalix.ipuray_net.EspSmartLink;

/**
 * Receives each esptouch result as soon as it is produced, before the task has finished.
 */
public interface IEsptouchListener {

    /**
     * Interface called when certain a esptouch result is generated
     * <p/>
     * the result may be not the final result, check it by {@link IEsptouchResult#isSuc()}
     *
     * @param result the coming {@link IEsptouchResult}
     */
    void onEsptouchResultAdded(final IEsptouchResult result);
}
