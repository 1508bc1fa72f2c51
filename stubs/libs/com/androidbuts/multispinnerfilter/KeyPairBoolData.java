/* Stand-in for the multispinnerfilter library (not served by any registry here): one item of a
   MultiSpinnerSearch, an id, a name and a selected flag. */
package com.androidbuts.multispinnerfilter;

public class KeyPairBoolData {
    private long id;
    private String name;
    private boolean selected;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
