package ezy.boost.update;

/**
 * Stand-in for the ezy.boost.update library (not served by any registry): fetches the update
 * description from the check url and hands it to the agent with {@link ICheckAgent#setInfo(String)}.
 * Runs on a worker thread.
 */
public interface IUpdateChecker {
    void check(ICheckAgent agent, String url);
}
