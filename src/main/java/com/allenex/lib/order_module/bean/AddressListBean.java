/*
 * A plain Serializable data holder: the outer list wraps ConsigneeListBean entries, and each entry
 * holds one address's fields as strings with get/set pairs and no logic.
 */
package com.allenex.lib.order_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's consignee addresses (appConsignee/getConsignee); asked with a consigneeId, the list
 * holds just that address.
 */
public class AddressListBean implements Serializable {

    /**
     * Null until it is set; the bean never creates an empty list, so callers reading it must allow
     * for null.
     */
    private List<ConsigneeListBean> consigneeList;

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<ConsigneeListBean> getConsigneeList() {
        return consigneeList;
    }

    public void setConsigneeList(List<ConsigneeListBean> consigneeList) {
        this.consigneeList = consigneeList;
    }

    /**
     * One address: province, city and area are the region's names, provinceId, cityId and areaId
     * its ids (what the server stores, see ProvinceBean); address is the street and house number.
     */
    public static class ConsigneeListBean implements Serializable {

        /**
         * Identifies the address; the same id string is what the contract's editor and
         * getConsigneeIdData calls take.
         */
        private String consigneeId;
        private String consigneeName;
        /**
         * Every field stays null until set, and no field is checked or trimmed, so empty strings
         * pass through unchanged.
         */
        private String province;
        private String city;
        private String area;
        private String provinceId;
        private String cityId;
        private String areaId;
        private String address;
        private String telphone;
        private String invoicePostCode;

        /**
         * Each getter returns the stored value as is, with no default in place of null.
         */
        public String getConsigneeId() {
            return consigneeId;
        }

        public void setConsigneeId(String consigneeId) {
            this.consigneeId = consigneeId;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public void setConsigneeName(String consigneeName) {
            this.consigneeName = consigneeName;
        }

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

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getInvoicePostCode() {
            return invoicePostCode;
        }

        public void setInvoicePostCode(String invoicePostCode) {
            this.invoicePostCode = invoicePostCode;
        }
    }
}
