package com.allenex.lib.order_module.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The region tree for the address form (appConsignee/toAddConsignee): provinces, each with its
 * cities, each with its areas. The province is the first column of the region picker, which
 * shows getPickerViewText().
 */
public class AddressPickerviewBean implements Serializable {

    private List<DictListBean> dictList;

    public List<DictListBean> getDictList() {
        return dictList;
    }

    public void setDictList(List<DictListBean> dictList) {
        this.dictList = dictList;
    }

    /**
     * A province.
     */
    public static class DictListBean implements Serializable {

        private String id;
        private String name;
        private List<CityBean> child;

        /**
         * The text the picker shows for this province: its name.
         */
        public String getPickerViewText() {
            return name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CityBean> getChild() {
            return child;
        }

        public void setChild(List<CityBean> child) {
            this.child = child;
        }

        /**
         * A city of the province.
         */
        public static class CityBean implements Serializable {

            private String id;
            private String name;
            private List<AreaBean> child;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<AreaBean> getChild() {
                return child;
            }

            public void setChild(List<AreaBean> child) {
                this.child = child;
            }

            /**
             * An area (district or county) of the city.
             */
            public static class AreaBean implements Serializable {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
