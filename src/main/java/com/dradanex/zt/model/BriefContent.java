/*
 * cells is the same list object the setter received, so a copy that needs its own cells must build
 * a new list of cloned BriefCell.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * Content of a doctor note: a link and the cells. Written and read with fastjson.
 */
public class BriefContent {

    private String url;
    private List<BriefCell> cells;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<BriefCell> getCells() {
        return cells;
    }

    public void setCells(List<BriefCell> cells) {
        this.cells = cells;
    }
}
