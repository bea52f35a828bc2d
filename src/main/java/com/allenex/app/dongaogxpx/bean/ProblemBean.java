/*
 * Holds a list of help-article entries, each an id, title and order kept as strings; both this
 * class and its nested entry class only store and return what is set.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

public class ProblemBean implements Serializable {
    /**
     * The setter keeps the list reference it is given and the getter returns that same list, so a
     * caller's edits to it show through this bean; it reads null until set.
     */
    private List<HelpArticleListBean> helpArticleList;

    public List<HelpArticleListBean> getHelpArticleList() {
        return helpArticleList;
    }

    public void setHelpArticleList(List<HelpArticleListBean> helpArticleList) {
        this.helpArticleList = helpArticleList;
    }

    /**
     * Being static, an entry holds no reference to an enclosing ProblemBean and serializes on its
     * own.
     */
    public static class HelpArticleListBean implements Serializable {
        private String helpArticleTitle;
        /**
         * The order is text, so a string comparison puts "10" before "2".
         */
        private String helpArticleOrder;
        private String helpArticleId;

        public String getHelpArticleTitle() {
            return helpArticleTitle;
        }

        public void setHelpArticleTitle(String helpArticleTitle) {
            this.helpArticleTitle = helpArticleTitle;
        }

        public String getHelpArticleOrder() {
            return helpArticleOrder;
        }

        public void setHelpArticleOrder(String helpArticleOrder) {
            this.helpArticleOrder = helpArticleOrder;
        }

        public String getHelpArticleId() {
            return helpArticleId;
        }

        public void setHelpArticleId(String helpArticleId) {
            this.helpArticleId = helpArticleId;
        }
    }
}
