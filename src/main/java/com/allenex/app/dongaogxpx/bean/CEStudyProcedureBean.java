package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The organisation's study procedure (partnerStudyProcedure/getPartnerStudyProcedure): ordered
 * steps, each with a title and a description. The field names, misspelt as they are, are the
 * server's JSON keys.
 */
public class CEStudyProcedureBean implements Serializable {

    private List<StduyProcedureListBean> stduyProcedureList;

    public List<StduyProcedureListBean> getStduyProcedureList() {
        return stduyProcedureList;
    }

    public void setStduyProcedureList(List<StduyProcedureListBean> stduyProcedureList) {
        this.stduyProcedureList = stduyProcedureList;
    }

    public static class StduyProcedureListBean implements Serializable {

        private String title;
        private String context;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
