package com.pelvodex.paymentpay.vo;

/**
 * Stand-in for the payment SDK's coupon model (the real SDK is not available); only the coupon
 * item is used.
 */
public class CouponBean {

    public static class DataBean {

        public static class ListBean {
            private String title;
            private String endTime;
            /**
             * "0" unused, "1" used, "2" expired.
             */
            private String status;
            private String amount;
            private boolean selected;

            public String getTitle() {
                return title;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getStatus() {
                return status;
            }

            public String getAmount() {
                return amount;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
