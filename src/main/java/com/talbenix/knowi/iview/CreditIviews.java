/*
 * View callbacks for credit loading: a message, or the loaded data.
 */
package com.talbenix.knowi.iview;

import com.talbenix.knowi.model.CreditModel;

public interface CreditIviews {
    void showMsg(String msg);

    void creditListSucess(CreditModel.CreditData data);
}
