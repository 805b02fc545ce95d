/*
 * Holds one search hit's title, type label and icon string, filled by Activity_Search.parseResults
 * and read by ResultAdapter when it binds a row.
 */
package ixlara.herobrine_mod_mcpe;

class SearchResult {
    private String title;
    private String type;
    private String icon;

    String getIcon() {
        return icon;
    }

    String getTitle() {
        return title;
    }

    String getType() {
        return type;
    }

    void setIcon(String icon) {
        this.icon = icon;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setType(String type) {
        this.type = type;
    }
}
