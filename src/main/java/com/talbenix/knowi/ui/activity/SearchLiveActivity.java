/*
 * Searches live streams by the keyword typed in et_sea and shows the matches in a two-column grid.
 * Only the keyboard's search action starts a query. It first hides the keyboard and then asks the
 * presenter, which returns results through listSucess.
 */
package com.talbenix.knowi.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talbenix.knowi.R;
import com.talbenix.knowi.base.BaseActivity;
import com.talbenix.knowi.model.LiveListModel;
import com.talbenix.knowi.model.adapter.LiveAdapter;
import com.talbenix.knowi.persenter.SeacLivePresenter;
import com.talbenix.knowi.utils.ToastUtil;
import com.talbenix.knowi.utils.widet.RecycleGridDivider;

public class SearchLiveActivity extends BaseActivity<SeacLivePresenter> {
    private static final String TAG = "SearchLiveActivity";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.et_sea)
    EditText editText;

    @OnClick(R.id.bac_rela)
    void bacView(){
        this.onBack();
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The divider is added once here, because adding it on every search would stack the
        // spacing.
        recyclerView.addItemDecoration(new RecycleGridDivider(20));
    }

    @Override
    public void initAfter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_search_live;
    }

    @Override
    public SeacLivePresenter bindPresent() {
        return new SeacLivePresenter();
    }

    @Override
    public void setListener() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false for any other editor action leaves it to the EditText's default
                // handling.
                boolean hasAction = false;
                if(i == EditorInfo.IME_ACTION_SEARCH) {
                    hasAction = true;
                    hidEditText();
                    // The keyword is trimmed, and an empty box is still sent as a query.
                    getP().getLiveList(-1,0,editText.getText().toString().trim(),0,0);
                }
                return hasAction;
            }
        });
    }

    public void listSucess(LiveListModel.LiveListData listData){
        Log.i(TAG, "获取成功：" + listData.getList().size());
        // On an empty result only a toast is shown, and the previous adapter stays. Earlier
        // results therefore remain visible under the new message.
        if (listData.getList().size()<=0){
            ToastUtil.showToast("未搜索到直播相关");
        }else {
            recyclerView.setAdapter(new LiveAdapter(this, listData.getList()));
        }
    }


    /**
     * 隐藏输入法
     */
    private void hidEditText() {
        // peekDecorView returns null when the window has no decor yet, and then nothing is hidden.
        // Otherwise the keyboard is closed for the whole window, whichever view has focus.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
