/*
 * Holds the parsed home-screen response: a code and one data object with four lists (banners,
 * icons, red tasks, VIP tags) plus a single URL string. Each list element type maps its own JSON
 * keys to strings; there are no setters, so Gson fills every field by its name.
 */
package com.priralia.hxcapp.bean;

import java.util.List;

public class HomeDataBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A key missing from the JSON leaves its field null: parsing {"VipTag":[]} gives an empty
     * VipTag list and null for the other three lists and for RedbagUrl.
     */
    public static class DataBean {

        private List<BannerListBean> BannerList;
        private List<IconListBean> IconList;
        private List<RedTaskBean> RedTask;
        private List<VipTagBean> VipTag;
        private String RedbagUrl;

        public List<BannerListBean> getBannerList() {
            return BannerList;
        }

        public List<IconListBean> getIconList() {
            return IconList;
        }

        public List<RedTaskBean> getRedTask() {
            return RedTask;
        }

        public List<VipTagBean> getVipTag() {
            return VipTag;
        }

        public String getRedbagUrl() {
            return RedbagUrl;
        }

        /**
         * Banner entry: image, target URL and title, under the I_ prefixed keys.
         */
        public static class BannerListBean {

            private String I_Images;
            private String I_Url;
            private String I_Title;

            public String getI_Images() {
                return I_Images;
            }

            public String getI_Url() {
                return I_Url;
            }

            public String getI_Title() {
                return I_Title;
            }
        }

        /**
         * Same three I_ keys as BannerListBean; field order does not matter to Gson.
         */
        public static class IconListBean {

            private String I_Images;
            private String I_Title;
            private String I_Url;

            public String getI_Images() {
                return I_Images;
            }

            public String getI_Title() {
                return I_Title;
            }

            public String getI_Url() {
                return I_Url;
            }
        }

        /**
         * Price is held as text; no number parsing happens here.
         */
        public static class RedTaskBean {

            private String Img;
            private String Price;
            private String Name;
            private String Url;

            public String getImg() {
                return Img;
            }

            public String getPrice() {
                return Price;
            }

            public String getName() {
                return Name;
            }

            public String getUrl() {
                return Url;
            }
        }

        /**
         * VIP tag: an image and the URL it links to.
         */
        public static class VipTagBean {

            private String Img;
            private String Url;

            public String getImg() {
                return Img;
            }

            public String getUrl() {
                return Url;
            }
        }
    }
}
