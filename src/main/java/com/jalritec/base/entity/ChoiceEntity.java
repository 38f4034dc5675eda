/*
 * Serializable data holder for one selectable child item: its id, its parent's tag, its name and
 * whether it is selected, read and written only through plain getters and setters.
 */
package com.jalritec.base.entity;

import java.io.Serializable;

public class ChoiceEntity implements Serializable {

    /**
     * Fixed so serialized copies stay readable across compatible changes to this class.
     */
    private static final long serialVersionUID = -4681222996645754228L;

    private long id;//item子项id
    private String tag;//父项标识
    private String item;//子项名称
    private boolean isSelected;//子项是否被选中

    public long getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
