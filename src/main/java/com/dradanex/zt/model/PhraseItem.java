/*
 * Holds one quick phrase's text and link. fastjson fills it through the setters, and equals
 * compares both fields with nulls matching nulls.
 */
package com.dradanex.zt.model;

/**
 * One quick phrase: its text and an optional link. Written with fastjson into Phrase's list;
 * equal when content and url are equal, so a freshly parsed item matches.
 */
public class PhraseItem {

    private String content;
    private String url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhraseItem)) {
            return false;
        }
        PhraseItem item = (PhraseItem) o;
        return (content == null ? item.content == null : content.equals(item.content))
                && (url == null ? item.url == null : url.equals(item.url));
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so an item parsed from JSON lands in the same hash
        // bucket as a stored one.
        return 31 * (content == null ? 0 : content.hashCode()) + (url == null ? 0 : url.hashCode());
    }
}
