package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One province of the organisation picker's left list. pinyin is the sort key; letters is the
 * index letter ("A".."Z", or "#" for names that don't start with a letter), which is also what the
 * index bar shows.
 */
public class SortModel implements SideBase, Serializable {

    private String provinceName;
    private String provinceId;
    private String firstLetter;
    private List<PartnerBean.ProvinceListBean.CitylistBean> citylist;
    private String pinyin;
    private String letters;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public List<PartnerBean.ProvinceListBean.CitylistBean> getCitylist() {
        return citylist;
    }

    public void setCitylist(List<PartnerBean.ProvinceListBean.CitylistBean> citylist) {
        this.citylist = citylist;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    @Override
    public String getLetterName() {
        return letters;
    }
}
