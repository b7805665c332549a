package unnamed;

/**
 * An entry of a load screen's options sheet: a built-in action (route summary, load completion),
 * which has no directory, or a micro app, with its folder, archive URL and id.
 */
public class MoreOptionItem {
    public String title;
    public String directoryPath;
    public String archiveUrl;
    public String appUuid;
}
