package com.allenex.lib.buyandselect_module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's profile as the organisation defines it (appUserBaseInfo/applyInfo): one entry per
 * form field in display order, plus whether the user may edit it (isUpdateFlag 1). Read by
 * fastjson from the server and passed to the edit screen as Gson JSON, so the field names are the
 * JSON keys (including the spelling euiFiledName).
 */
public class ApplyInfoBean implements Serializable {

    private int isUpdateFlag;
    private List<PartnerFieldListBean> partnerFieldList = new ArrayList<>();

    public int getIsUpdateFlag() {
        return isUpdateFlag;
    }

    public void setIsUpdateFlag(int isUpdateFlag) {
        this.isUpdateFlag = isUpdateFlag;
    }

    public List<PartnerFieldListBean> getPartnerFieldList() {
        return partnerFieldList;
    }

    public void setPartnerFieldList(List<PartnerFieldListBean> partnerFieldList) {
        this.partnerFieldList = partnerFieldList;
    }

    /**
     * One form field. fieldName is the label, euiFiledName the key the value is saved under
     * (realName, idCard, mobilephone, areaId, certificateImg, ...), value the current value (text,
     * a dictionary id, a date yyyy-MM-dd or an image URL; "" when not filled in). isNecessary 1 =
     * required, isAllowModify 0 = a filled-in value can't be changed, fieldLength = maximum input
     * length (0 = no limit). dictList holds the choices of a picker field (empty for text fields);
     * for areaId it is the province / city / district tree.
     */
    public static class PartnerFieldListBean implements Serializable {

        private String fieldName;
        private String euiFiledName;
        private String value = "";
        private int isNecessary;
        private int isAllowModify;
        private int fieldLength;
        private List<DictListBean> dictList = new ArrayList<>();

        public PartnerFieldListBean() {
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getEuiFiledName() {
            return euiFiledName;
        }

        public void setEuiFiledName(String euiFiledName) {
            this.euiFiledName = euiFiledName;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIsNecessary() {
            return isNecessary;
        }

        public void setIsNecessary(int isNecessary) {
            this.isNecessary = isNecessary;
        }

        public int getIsAllowModify() {
            return isAllowModify;
        }

        public void setIsAllowModify(int isAllowModify) {
            this.isAllowModify = isAllowModify;
        }

        public int getFieldLength() {
            return fieldLength;
        }

        public void setFieldLength(int fieldLength) {
            this.fieldLength = fieldLength;
        }

        public List<DictListBean> getDictList() {
            return dictList;
        }

        public void setDictList(List<DictListBean> dictList) {
            this.dictList = dictList;
        }

        /**
         * One dictionary choice: id (saved as the field's value), name (shown) and, for the area
         * tree, the next level down in child (empty at the last level).
         */
        public static class DictListBean implements Serializable {

            private int id;
            private String name;
            private List<DictListBean> child = new ArrayList<>();

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<DictListBean> getChild() {
                return child;
            }

            public void setChild(List<DictListBean> child) {
                this.child = child;
            }

            /**
             * Text the option picker shows for this choice.
             */
            public String getPickerViewText() {
                return name;
            }
        }
    }
}
