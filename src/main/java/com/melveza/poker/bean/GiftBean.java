/*
 * Holds a status string and a list of gift records as plain mutable values. Callers fill it
 * through the setters and read it back through the getters, with no validation, defaults or
 * copying between them. Each gift record keeps all seven of its attributes as strings.
 */
package com.melveza.poker.bean;

import java.util.List;

public class GiftBean {

    private String status;
    /**
     * Null until setResults is called. The list reference passed in is stored and later returned
     * as is, so edits made through either reference are visible to both.
     */
    private List<ResultsEntity> results;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResults(List<ResultsEntity> results) {
        this.results = results;
    }

    public String getStatus() {
        return status;
    }

    public List<ResultsEntity> getResults() {
        return results;
    }

    /**
     * Every attribute is a String, including ones a caller may treat as amounts, so any numeric
     * use needs parsing, and a null or non-numeric value must be handled by the caller.
     */
    public static class ResultsEntity {

        private String gift_id;
        private String gift_type;
        private String gift_name;
        private String gift_unit;
        private String gift_ticket;
        private String gift_img;
        private String gift_pay;

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        public void setGift_type(String gift_type) {
            this.gift_type = gift_type;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public void setGift_unit(String gift_unit) {
            this.gift_unit = gift_unit;
        }

        public void setGift_ticket(String gift_ticket) {
            this.gift_ticket = gift_ticket;
        }

        public void setGift_img(String gift_img) {
            this.gift_img = gift_img;
        }

        public void setGift_pay(String gift_pay) {
            this.gift_pay = gift_pay;
        }

        public String getGift_id() {
            return gift_id;
        }

        public String getGift_type() {
            return gift_type;
        }

        public String getGift_name() {
            return gift_name;
        }

        public String getGift_unit() {
            return gift_unit;
        }

        public String getGift_ticket() {
            return gift_ticket;
        }

        public String getGift_img() {
            return gift_img;
        }

        public String getGift_pay() {
            return gift_pay;
        }
    }
}
