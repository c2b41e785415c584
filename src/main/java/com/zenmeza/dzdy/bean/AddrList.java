/*
 * Carries delivery addresses. Each Data entry holds a contact name, phone, province, city and
 * supAddress, plus a status.
 */
package com.zenmeza.dzdy.bean;

/**
 * The user's delivery addresses (old shop screens).
 */
public class AddrList {

    public static class Data {
        /**
         * Data has getters but no setters or constructor arguments, so its fields can only be
         * filled from outside the class, for example by reflection.
         */
        private String status;
        private String linkman;
        private String phone;
        private String province;
        private String city;
        private String supAddress;

        public String getStatus() {
            return status;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getSupAddress() {
            return supAddress;
        }
    }
}
