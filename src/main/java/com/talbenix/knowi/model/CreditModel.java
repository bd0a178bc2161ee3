package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

import java.util.List;

/**
 * The user's info cards.
 */
public class CreditModel extends BaseModel {
    /**
     * Null when the reply has no data object.
     */
    private CreditData data;

    public CreditData getData() {
        return data;
    }

    public static class CreditData {
        /**
         * Returned as stored, in received order; null if never set.
         */
        private List<CredList> records;

        public List<CredList> getRecords() {
            return records;
        }

        public static class CredList {
            private int id;
            private String title;
            private String content;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
