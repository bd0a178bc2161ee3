package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

/**
 * Reply carrying the address of a generated mini program code image.
 */
public class LimitCodeModel extends BaseModel {
    private LimitData data;

    public LimitData getData() {
        return data;
    }

    public static class LimitData {
        private String code_file_url;

        public String getCode_file_url() {
            return code_file_url;
        }
    }
}
