package com.allenex.lib.live_module.bean;

/**
 * A gift of the gift picker: its image, name and price in study coins, and whether it is the one
 * picked.
 */
public class LiveGiftInfoBean {

    private String img;
    private String name;
    private long cash;
    private boolean selected;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCash() {
        return cash;
    }

    public void setCash(long cash) {
        this.cash = cash;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
