/*
 * Lists the user's info cards and lets the user pick one, create one, or open one for editing. The
 * list is fetched through CreditPersenter each time the screen starts, and the presenter reports
 * back through creditListSucess or showMsg. Picking a row or pressing the no-card button finishes
 * the screen with result code 2, carrying a card id and name as extras. The new button and the
 * per-row edit button start InsertCardActivity, with a flag that selects create or edit mode.
 */
package com.talbenix.knowi.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.iview.CreditIviews;
import com.talbenix.knowi.model.CreditModel;
import com.talbenix.knowi.persenter.CreditPersenter;
import com.talbenix.knowi.utils.CommonListViewAdapter;
import com.talbenix.knowi.utils.CommonViewHolder;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.constant.IntentConstants;

import java.util.List;

public class CreditCardActivity extends BaseActivity<CreditPersenter> implements CreditIviews
{

    @BindView(R.id.function_tv)
    TextView function_tv;

    /**
     * Opens the editor in create mode. The list reloads on return because onStart fetches it
     * again.
     */
    @OnClick(R.id.function_tv)
    void addCard()
    {
        Intent intent = new Intent(CreditCardActivity.this, InsertCardActivity.class);
        intent.putExtra(IntentConstants.CARD_FLAG, IntentConstants.ADD_CARD);
        startActivity(intent);
    }

    @BindView(R.id.title_tv_base)
    TextView title;

    @BindView(R.id.card_list)
    ListView card_list;

    /**
     * Holds the rows of the latest load. Item clicks index into it by position, so it has to match
     * the adapter that is currently set.
     */
    private List<CreditModel.CreditData.CredList> records;

    /**
     * Finishes with result code 2, the same code used for a picked row, but with card id 0, so the
     * caller gets an explicit no-card choice.
     */
    @OnClick(R.id.no_card)
    void noCard()
    {
        Intent intent = new Intent();
        intent.putExtra("CardID", 0);
        intent.putExtra("CardName", "");
        setResult(2, intent);
        onBack();
    }

    /**
     * Fetching here, rather than once in initAfter, refreshes the list after the user returns from
     * InsertCardActivity, where cards may have been added, edited or deleted.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        getP().getCardsInfo();
    }

    @OnClick(R.id.bac_rela)
    void bacView()
    {
        onBack();
    }

    @Override
    public void initView()
    {
        title.setText("信息卡");
        function_tv.setText("新建");
        function_tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void initAfter()
    {

    }

    @Override
    public int bindLayout()
    {
        return R.layout.activity_credit_card;
    }

    @Override
    public CreditPersenter bindPresent()
    {
        return new CreditPersenter();
    }

    @Override
    public void setListener()
    {
        // Position i maps straight into records because the adapter is built from that same list.
        card_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                Intent intent = new Intent();
                intent.putExtra("CardID", records.get(i).getId());
                intent.putExtra("CardName", records.get(i).getTitle());
                setResult(2, intent);
                onBack();
            }
        });
    }


    @Override
    public void showMsg(String msg)
    {

        ToastUtil.showToast(msg);
    }

    @Override
    public void creditListSucess(CreditModel.CreditData data)
    {
        // records is replaced on every load. For an empty result a toast is shown and the list
        // is emptied.
        records = data.getRecords();
        Log.i(TAG, "获取信息卡成功：" + records.size());
        if (records.size() <= 0)
        {
            card_list.setAdapter(null);
            ToastUtil.showToast("暂无信息卡");
        }
        else
        {
            // Each row shows the card title. Its set_tv button opens InsertCardActivity in edit
            // mode and passes the card's title, content and id, so the form is prefilled and saves
            // or deletes against that id.
            card_list.setAdapter(new CommonListViewAdapter<CreditModel.CreditData.CredList>(this, records, R.layout.layout_live_cards_item)
            {
                @Override
                protected void convertView(View item, final CreditModel.CreditData.CredList credList, int position)
                {
                    TextView item_title = CommonViewHolder.get(item, R.id.item_title);
                    item_title.setText(credList.getTitle());
                    CommonViewHolder.get(item, R.id.set_tv).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            Intent intent = new Intent(CreditCardActivity.this, InsertCardActivity.class);
                            intent.putExtra(IntentConstants.CARD_FLAG, IntentConstants.SET_CARD);
                            intent.putExtra(IntentConstants.CARD_TITLE, credList.getTitle());
                            intent.putExtra(IntentConstants.CARD_CONTENT, credList.getContent());
                            intent.putExtra(IntentConstants.CARD_ID, credList.getId());
                            startActivity(intent);
                        }
                    });
                }
            });
        }

    }

    private static final String TAG = "CreditCardActivity";
}
