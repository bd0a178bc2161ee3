/*
 * Form for creating or editing one info card; the CARD_FLAG extra picks the mode. The title and
 * content inputs are length-limited and mirrored live into preview labels. Save passes the trimmed
 * text to CreditPersenter, adding the card id in edit mode, while delete passes only the id. The
 * presenter answers through showMsg, which closes the screen for every message except the
 * incomplete-input one.
 */
package com.talbenix.knowi.ui.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.iview.CreditIviews;
import com.talbenix.knowi.model.CreditModel;
import com.talbenix.knowi.persenter.CreditPersenter;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.IntentConstants;

public class InsertCardActivity extends BaseActivity<CreditPersenter> implements CreditIviews {

    @BindView(R.id.function_tv)
    TextView function_tv;

    /**
     * A new card uses the two-argument isInput. An existing card uses the three-argument form with
     * cardID.
     */
    @OnClick(R.id.function_tv)
    void addCard() {
        if (type.equals(IntentConstants.ADD_CARD)) {
            getP().isInput(editTextReturn(et_title), editTextReturn(et_c1));
        } else {
            getP().isInput(editTextReturn(et_title), editTextReturn(et_c1), cardID);
        }
    }

    @BindView(R.id.title_tv_base)
    TextView title;

    @BindView(R.id.et_card_title)
    EditText et_title;

    @BindView(R.id.card_title_tv)
    TextView card_title_tv;

    @BindView(R.id.et_card_c1)
    EditText et_c1;

    @BindView(R.id.c1_tv)
    TextView c1_tv;

    @BindView(R.id.del_card)
    TextView del_tv;

    private String type;

    /**
     * Set only in edit mode, from CARD_ID, and -1 if that extra is missing. It stays 0 in create
     * mode.
     */
    private int cardID;

    @OnClick(R.id.del_card)
    void delCard() {
        getP().delCardsInfo(cardID);
    }

    @OnClick(R.id.bac_rela)
    void bacView() {
        onBack();
    }

    @Override
    public void initView() {
        function_tv.setText("保存");
        function_tv.setVisibility(View.VISIBLE);
        // The title is capped at 10 characters and the content at 18. MaxTextLengthFilter picks
        // its warning text from that length.
        et_title.setFilters(new InputFilter[]{new MaxTextLengthFilter(10)});
        et_c1.setFilters(new InputFilter[]{new MaxTextLengthFilter(18)});
    }

    @Override
    public void initAfter() {
        type = getIntent().getStringExtra(IntentConstants.CARD_FLAG);
        if (type.equals(IntentConstants.ADD_CARD)) {
            title.setText("新建信息卡");
            del_tv.setVisibility(View.GONE);
        } else {
            title.setText("编辑信息卡");
            del_tv.setVisibility(View.VISIBLE);
            // Edit mode fills both the inputs and the preview labels with the title and content
            // passed in.
            cardID = getIntent().getIntExtra(IntentConstants.CARD_ID, -1);
            card_title_tv.setText(getIntent().getStringExtra(IntentConstants.CARD_TITLE));
            et_title.setText(getIntent().getStringExtra(IntentConstants.CARD_TITLE));
            c1_tv.setText(getIntent().getStringExtra(IntentConstants.CARD_CONTENT));
            et_c1.setText(getIntent().getStringExtra(IntentConstants.CARD_CONTENT));
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_insert_card;
    }

    @Override
    public CreditPersenter bindPresent() {
        return new CreditPersenter();
    }

    @Override
    public void setListener() {
        et_title.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                card_title_tv.setText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        et_c1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                c1_tv.setText(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void showMsg(String msg) {
        // Any message other than the incomplete-input warning is treated as a finished save or
        // delete, so the screen closes. The toast is shown in both cases.
        if (!msg.equals("输入信息不完整！")) {
            onBack();
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void creditListSucess(CreditModel.CreditData data) {

    }

    /**
     * Returns trimmed text, so input made only of spaces reaches the presenter as empty.
     */
    private String editTextReturn(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Keeps the total text length within mMaxLength by cutting or dropping inserted text, and
     * shows a toast when it has to cut.
     */
    class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        private String msg = "";

        /**
         * A max of exactly 10 selects the title warning; any other max selects the content
         * warning.
         */
        public MaxTextLengthFilter(int max) {
            if (max == 10) {
                msg = "标题最多只能输入10个";
            } else {
                msg = "内容最多只能输入18个";
            }
            mMaxLength = max + 0;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            /* 源字符串长度，即要输入的字符串长度 */
            int sourceLength = end - start;

            /* 目标字符串长度，即原内容字符串长度 */
            int destLength = dest.length();

            /* 原内容字符串中已经被光标替换的字符串长度，如有选中内容则为选中内容的长度，否则为0 */
            int destSubstringLength = dend - dstart;

            /* 允许输入字符串的最大长度 */
            int keep = mMaxLength - (destLength - destSubstringLength);

            /* 超过最大允许长度，给出提示 */
            if (keep < sourceLength) {
                ToastUtil.showToast(msg);
            }

            // Example: with max 10, 8 characters present, no selection and 4 characters typed,
            // keep is 10 − 8 = 2. The toast fires and only the first 2 typed characters are kept.
            // A keep of 0 or less drops the input, and enough room returns null, which accepts the
            // input unchanged.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }
}
