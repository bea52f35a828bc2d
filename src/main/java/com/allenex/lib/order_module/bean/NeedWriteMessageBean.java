package com.allenex.lib.order_module.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Body of GET appUserBaseInfo/applyInfo as the study tab reads it: whether the user's required
 * profile fields are complete. The study tab shows SupplementMessageDialog when
 * isUpdateFinish == 0; that dialog passes this bean (as Gson JSON) to the profile editor, which
 * reads it back as buyandselect's ApplyInfoBean — so the field list is kept here as it came,
 * one map per field (fieldName, euiFiledName, value, isNecessary, isAllowModify, fieldLength,
 * dictList, ...).
 */
public class NeedWriteMessageBean implements Serializable {
    /**
     * 1 = all required fields are filled in, 0 = something is missing.
     */
    private int isUpdateFinish;
    /**
     * 1 = the user may still edit the profile.
     */
    private int isUpdateFlag;
    private List<Map<String, Object>> partnerFieldList;

    public int getIsUpdateFinish() {
        return isUpdateFinish;
    }

    public void setIsUpdateFinish(int isUpdateFinish) {
        this.isUpdateFinish = isUpdateFinish;
    }

    public int getIsUpdateFlag() {
        return isUpdateFlag;
    }

    public void setIsUpdateFlag(int isUpdateFlag) {
        this.isUpdateFlag = isUpdateFlag;
    }

    public List<Map<String, Object>> getPartnerFieldList() {
        return partnerFieldList;
    }

    public void setPartnerFieldList(List<Map<String, Object>> partnerFieldList) {
        this.partnerFieldList = partnerFieldList;
    }
}
