package com.zenmeza.dzdy.bean;

/**
 * The user's delivery addresses (old shop screens).
 */
public class AddrList {

    public static class Data {
        private String status;
        private String linkman;
        private String phone;
        private String province;
        private String city;
        private String supAddress;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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

        public String getSupAddress() {
            return supAddress;
        }

        public void setSupAddress(String supAddress) {
            this.supAddress = supAddress;
        }
    }
}
