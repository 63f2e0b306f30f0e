package app.content.buttons;

/**
 * An external tile that opens a sub-navigation page: its name, the query the page's items come
 * from, the template they are drawn with and the kinds of asset the query asks for.
 */
public class ActionButtonData {
    public final String name;
    public final String tileQuery;
    public final String template;
    public final String searchRefTypes;

    public ActionButtonData(String name, String tileQuery, String template, String searchRefTypes) {
        this.name = name;
        this.tileQuery = tileQuery;
        this.template = template;
        this.searchRefTypes = searchRefTypes;
    }
}
