/*
 * Maps the study-centre detail answer onto two nested levels. The first is groups, each with a
 * title, an instruction text and a list of entries; the second is the entries, each with a title,
 * content and a link. All three types are Serializable with plain getters and setters and no
 * logic, so a reader walks the groups in order and then each group's entries.
 */
package com.allenex.app.dongaogxpx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of studyCenter/getStudyCenterDetails: the study centre's prompts, grouped.
 */
public class WarmPromptDetailBean implements Serializable {
    private List<WarmPromptListBean> warmPromptList;

    public List<WarmPromptListBean> getWarmPromptList() {
        return warmPromptList;
    }

    public void setWarmPromptList(List<WarmPromptListBean> warmPromptList) {
        this.warmPromptList = warmPromptList;
    }

    public static class WarmPromptListBean implements Serializable {
        /**
         * The group heading. Entries carry their own title field, so the two levels keep separate
         * titles.
         */
        private String title;
        /**
         * Shown once above the first entry of the group.
         */
        private String instructions;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One entry of a group. Content and url are independent values, so an entry can carry text
         * with no link.
         */
        public static class ListBean implements Serializable {
            private String title;
            private String content;
            /**
             * Optional link opened in the browser.
             */
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
