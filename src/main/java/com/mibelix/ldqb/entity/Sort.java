/*
 * Filter tag whose type, id and name are fixed at construction, plus a mutable selected flag that
 * SortTagAdapter flips to highlight the chosen tag.
 */
package com.mibelix.ldqb.entity;

/**
 * 筛选标签：getTagsByType 的一行 [id, 名称]，type 为所属筛选项（ocp、loantype、money、keyword）。
 */
public class Sort {

    private String type;
    private String id;
    private String name;
    private boolean selected;

    public Sort(String type, String id, String name, boolean selected) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The only setter; SortTagAdapter.selectItem calls it on every tag so at most one stays
     * selected.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
