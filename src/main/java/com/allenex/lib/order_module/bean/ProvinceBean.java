package com.allenex.lib.order_module.bean;

/**
 * The region of an address as the server stores it: the ids of province, city and area. Sent as
 * its Gson text, {"province":"..","city":"..","area":".."}, in the provinceName field.
 */
public class ProvinceBean {

    private String province;
    private String city;
    private String area;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
