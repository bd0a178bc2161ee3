package com.talbenix.knowi.model;

import com.talbenix.knowi.base.BaseModel;

/**
 * Reply of a recharge request; only its error flag and message are read.
 */
public class RechargeModel extends BaseModel {
}
