/*
 * Response holder made of a numeric code, a message and a nested DataBean of address strings named
 * SearchKey, ProductCategory, ShoppingCart, UserIndex, DefaultUrl and WXAuthUrl. There is no
 * constructor, so until the setters run, code is 0 and msg and data are null; anyone reading
 * getData() must cope with null.
 */
package com.priralia.hxcapp.bean;

public class WebUrlDataBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static so it can be created without an outer instance, as reflection-based mappers
     * need; each field is an independent string and any may be null.
     */
    public static class DataBean {

        private String SearchKey;
        private String ProductCategory;
        private String ShoppingCart;
        private String UserIndex;
        private String DefaultUrl;
        private String WXAuthUrl;

        public String getSearchKey() {
            return SearchKey;
        }

        public void setSearchKey(String SearchKey) {
            this.SearchKey = SearchKey;
        }

        public String getProductCategory() {
            return ProductCategory;
        }

        public void setProductCategory(String ProductCategory) {
            this.ProductCategory = ProductCategory;
        }

        public String getShoppingCart() {
            return ShoppingCart;
        }

        public void setShoppingCart(String ShoppingCart) {
            this.ShoppingCart = ShoppingCart;
        }

        public String getUserIndex() {
            return UserIndex;
        }

        public void setUserIndex(String UserIndex) {
            this.UserIndex = UserIndex;
        }

        public String getDefaultUrl() {
            return DefaultUrl;
        }

        public void setDefaultUrl(String DefaultUrl) {
            this.DefaultUrl = DefaultUrl;
        }

        public String getWXAuthUrl() {
            return WXAuthUrl;
        }

        public void setWXAuthUrl(String WXAuthUrl) {
            this.WXAuthUrl = WXAuthUrl;
        }

        /**
         * Only the nested address fields are printed; the outer class has no toString of its own,
         * so printing a WebUrlDataBean shows Object's default form.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "SearchKey='" + SearchKey + '\'' +
                    ", ProductCategory='" + ProductCategory + '\'' +
                    ", ShoppingCart='" + ShoppingCart + '\'' +
                    ", UserIndex='" + UserIndex + '\'' +
                    ", DefaultUrl='" + DefaultUrl + '\'' +
                    ", WXAuthUrl='" + WXAuthUrl + '\'' +
                    '}';
        }
    }
}
