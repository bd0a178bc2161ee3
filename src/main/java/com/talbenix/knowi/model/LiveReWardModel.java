/*
 * Holds a reward summary under a single data field. Its RewardData carries three integer counts
 * and two amounts kept as strings, each behind a plain getter and setter.
 */
package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

public class LiveReWardModel extends BaseModel {
    /**
     * Null until setData is called, so callers must check it before reading any count.
     */
    private RewardData data;

    public RewardData getData() {
        return data;
    }

    public void setData(RewardData data) {
        this.data = data;
    }

    public static class RewardData{
        /**
         * Unset int fields read as 0, so a missing count cannot be told apart from a real zero.
         */
        private int bean_fun_num;

        private int reward_count;
        private int reward_user_count;
        /**
         * Kept as a String rather than a number, so parsing and formatting are left to the caller;
         * when unset it reads as null.
         */
        private String bean_fun_income;
        private String bean_fun_balance;

        public int getBean_fun_num() {
            return bean_fun_num;
        }

        public void setBean_fun_num(int bean_fun_num) {
            this.bean_fun_num = bean_fun_num;
        }

        public int getReward_count() {
            return reward_count;
        }

        public void setReward_count(int reward_count) {
            this.reward_count = reward_count;
        }

        public int getReward_user_count() {
            return reward_user_count;
        }

        public void setReward_user_count(int reward_user_count) {
            this.reward_user_count = reward_user_count;
        }

        public String getBean_fun_income() {
            return bean_fun_income;
        }

        public void setBean_fun_income(String bean_fun_income) {
            this.bean_fun_income = bean_fun_income;
        }

        public String getBean_fun_balance() {
            return bean_fun_balance;
        }

        public void setBean_fun_balance(String bean_fun_balance) {
            this.bean_fun_balance = bean_fun_balance;
        }
    }

}
