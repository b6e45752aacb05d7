/*
 * Represents one row of the stats overview list: a header with a name and image, a friends row, or
 * a category or graph card with login-wall and pay-wall flags. getType works out the view type
 * from which field is set, checking category, then graph, then friends, and falls back to header.
 * Title, subtitle and slug come from the category or graph and are null for other rows.
 */
package maple.ui.stats.overview;

import java.util.List;

import maple.data.model.stats.StatsOverview;

public class StatsOverviewItem {
    /**
     * View-type constants returned by getType.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_STATS = 1;
    public static final int TYPE_FRIENDS = 2;
    public static final int TYPE_NO_DATA = 3;
    public static final int TYPE_LINECHART = 4;
    
    private List<StatsOverview.StatsOverviewFriend> friendStats;
    /**
     * Both wall flags stay false unless a category or graph constructor sets them.
     */
    private boolean loginWalled = false;
    private boolean payWalled = false;
    StatsOverview.StatsOverviewCategory data;
    StatsOverview.StatsOverviewGraph graph;
    String headerName;
    String headerImage;

    public StatsOverviewItem(String headerName, String headerImage) {
        this.headerName = headerName;
        this.headerImage = headerImage;
    }

    /**
     * A null list leaves every content field null, so getType reports TYPE_HEADER.
     */
    public StatsOverviewItem(List<StatsOverview.StatsOverviewFriend> friends) {
        friendStats = friends;
    }

    public StatsOverviewItem(StatsOverview.StatsOverviewCategory data, boolean loginWalled, boolean payWalled) {
        this.data = data;
        this.loginWalled = loginWalled;
        this.payWalled = payWalled;
    }

    public StatsOverviewItem(StatsOverview.StatsOverviewGraph graph, boolean loginWalled, boolean payWalled) {
        this.graph = graph;
        this.loginWalled = loginWalled;
        this.payWalled = payWalled;
    }

    public StatsOverview.StatsOverviewCategory getData() {
        return data;
    }

    public StatsOverview.StatsOverviewGraph getGraph() {
        return graph;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    /**
     * Get the view type of the item.
     *
     * @return TYPE_HEADER, TYPE_STATS, TYPE_FRIENDS, TYPE_NO_DATA or TYPE_LINECHART
     */
    public int getType() {
        // A category or graph with an empty value list becomes TYPE_NO_DATA rather than its card
        // type. Example: a graph with 0 values gives 3, and with 5 values gives 4.
        int result = TYPE_NO_DATA;
        if (data != null) {
            if (data.getValues().size() != 0) {
                result = TYPE_STATS;
            }
        } else if (graph != null) {
            if (graph.getValues().size() != 0) {
                result = TYPE_LINECHART;
            }
        } else if (friendStats != null) {
            result = TYPE_FRIENDS;
        } else {
            result = TYPE_HEADER;
        }
        return result;
    }

    /**
     * Also used by getSubTitle and getSlug: the category wins when both it and a graph are set.
     */
    public String getTitle() {
        String result = null;
        if (data != null) {
            result = data.getTitle();
        } else if (graph != null) {
            result = graph.getTitle();
        }
        return result;
    }

    public String getSubTitle() {
        String result = null;
        if (data != null) {
            result = data.getSubtitle();
        } else if (graph != null) {
            result = graph.getSubtitle();
        }
        return result;
    }

    public String getSlug() {
        String result = null;
        if (data != null) {
            result = data.getSlug();
        } else if (graph != null) {
            result = graph.getSlug();
        }
        return result;
    }

    public boolean isLoginWalled() {
        return loginWalled;
    }

    public boolean isPayWalled() {
        return payWalled;
    }

    public List<StatsOverview.StatsOverviewFriend> getFriendStats() {
        return friendStats;
    }
}
