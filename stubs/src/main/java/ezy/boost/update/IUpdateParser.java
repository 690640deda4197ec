package ezy.boost.update;

/**
 * Stand-in for the ezy.boost.update library (not served by any registry): turns the text the
 * checker fetched into an {@link UpdateInfo}.
 */
public interface IUpdateParser {
    UpdateInfo parse(String source) throws Exception;
}
