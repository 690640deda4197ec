package ezy.boost.update;

/**
 * Stand-in for the ezy.boost.update library (not served by any registry): receives what an
 * {@link IUpdateChecker} fetched; the text is then given to the {@link IUpdateParser}.
 */
public interface ICheckAgent {
    void setInfo(String source);
}
