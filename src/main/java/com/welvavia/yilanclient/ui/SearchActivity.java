/*
 * Lets the user search items by name, or by one of up to seven prompt words supplied by the
 * server, and shows the results in a list. onCreate binds the views, focuses the input and fetches
 * the prompt list. Once that list has arrived, each prompt button searches with the prompt at its
 * own index. The typed search and the prompt buttons both go through loadSearchData, whose
 * callback either installs a fresh SearchResultAdapter over the returned rows or switches to the
 * no-result panels. Tapping an item image in the adapter comes back through
 * onItemImageClickListener, which opens the item detail screen for that item id.
 */
package com.welvavia.yilanclient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.search.SearchResultAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.item.ItemBasic;
import com.welvavia.yilanclient.dto.item.SearchForAppReply;
import com.welvavia.yilanclient.dto.search.SearchPrompt;
import com.welvavia.yilanclient.dto.search.SearchPromptReply;
import com.welvavia.yilanclient.model.Pagenation;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.ui.item.ItemDetailActivity;

import java.util.List;

public class SearchActivity extends BaseActivity {
    private LinearLayout mSearchNoResult;
    private LinearLayout mSearchNoResultText;
    private LinearLayout mSearchResultPannel;

    /**
     * Prompts from the last successful prompt request. It stays null until then, and the prompt
     * click handlers check for that before indexing.
     */
    private List<SearchPrompt> searchPrompts;
    // 输入框
    private EditText mEditText = null;
    // 查询按钮
    private ImageView mImageButton = null;
    private Button mPrompt1;
    private Button mPrompt2;
    private Button mPrompt3;
    private Button mPrompt4;
    private Button mPrompt5;
    private Button mPrompt6;
    private Button mPrompt7;

    // 商品展示模块
    private ListView mSearchResult;

    private SearchResultAdapter searchResultAdapter;

    /**
     * Page of results from the latest successful search, replaced on each reply with code 0.
     */
    private Pagenation<ItemBasic> searchedResults;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Views must be bound before initView and loadData run, because both use the fields set
        // here.
        findViewById();
        initView();
        loadData();
    }

    @Override
    protected void findViewById() {
        mEditText = (EditText)findViewById(R.id.search_edit);
        mImageButton = (ImageView)findViewById(R.id.search_button);
        mPrompt1 = (Button)findViewById(R.id.search_btn_prompt1);
        mPrompt2 = (Button)findViewById(R.id.search_btn_prompt2);
        mPrompt3 = (Button)findViewById(R.id.search_btn_prompt3);
        mPrompt4 = (Button)findViewById(R.id.search_btn_prompt4);
        mPrompt5 = (Button)findViewById(R.id.search_btn_prompt5);
        mPrompt6 = (Button)findViewById(R.id.search_btn_prompt6);
        mPrompt7 = (Button)findViewById(R.id.search_btn_prompt7);
        mSearchResult = (ListView)findViewById(R.id.search_result_list);
        mSearchNoResult = (LinearLayout)findViewById(R.id.search_no_result);
        mSearchNoResultText = (LinearLayout)findViewById(R.id.search_no_result_text);
        mSearchResultPannel = (LinearLayout)findViewById(R.id.search_result_pannel);
    }

    @Override
    protected void initView() {
        //获取焦点
        mEditText.requestFocus();
    }

    private void loadData() {
        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/consts/getsearchprompt")
            .setTag(this)
            .setPriority(Priority.LOW)
            .build()
            .getAsObject(SearchPromptReply.class, new ParsedRequestListener<SearchPromptReply>() {
                @Override
                public void onResponse(SearchPromptReply searchPromptReply) {
                    // A null reply or any non-zero code is dropped silently, so the buttons keep
                    // their layout text and searchPrompts is unchanged.
                    if (searchPromptReply == null || searchPromptReply.getCode() != 0) {
                        return;
                    }

                    searchPrompts = searchPromptReply.getSearchPromptList();
                    int searchPromptsSize = searchPrompts.size();
                    // Buttons are filled by position, up to seven. A list of three sets only the
                    // first three buttons, and any prompts after the seventh are ignored.
                    if (searchPromptsSize > 0) {
                        mPrompt1.setText(searchPrompts.get(0).getPrompt());
                    }
                    if (searchPromptsSize > 1) {
                        mPrompt2.setText(searchPrompts.get(1).getPrompt());
                    }
                    if (searchPromptsSize > 2) {
                        mPrompt3.setText(searchPrompts.get(2).getPrompt());
                    }
                    if (searchPromptsSize > 3) {
                        mPrompt4.setText(searchPrompts.get(3).getPrompt());
                    }
                    if (searchPromptsSize > 4) {
                        mPrompt5.setText(searchPrompts.get(4).getPrompt());
                    }
                    if (searchPromptsSize > 5) {
                        mPrompt6.setText(searchPrompts.get(5).getPrompt());
                    }
                    if (searchPromptsSize > 6) {
                        mPrompt7.setText(searchPrompts.get(6).getPrompt());
                    }
                }

                @Override
                public void onError(ANError error) {
                    Log.e(Constants.LOG_TAG, "getSearchPromptError : " + error.getErrorBody());
                }
            });
    }

    /**
     * 查找商品按钮
     *
     * @param view
     */
    public void btnSearchItems(View view) {
        // Only an empty field is rejected. Text made of spaces is not trimmed and is sent as the
        // search term.
        if (Strings.isNullOrEmpty(mEditText.getText().toString())) {
            Toast.makeText(this,"请输入要搜索的商品名称", Toast.LENGTH_SHORT).show();
            return;
        }
        loadSearchData(mEditText.getText().toString());
    }

    /**
     * Sends selectTitle as a query parameter and updates the panels from the reply. A null reply,
     * a non-zero code or a network error leaves the current display as it was.
     */
    private void loadSearchData(String selectTitle) {
        AndroidNetworking.get(Constants.SERVER_ADDRESS + "seckill/item/searchforapp")
                .addQueryParameter("selectTitle", selectTitle)
                .setTag(this)
                .setPriority(Priority.LOW)
                .build()
                .getAsObject(SearchForAppReply.class, new ParsedRequestListener<SearchForAppReply>() {
                    @Override
                    public void onResponse(SearchForAppReply searchForAppReply) {
                        if (searchForAppReply == null || searchForAppReply.getCode() != 0) {
                            return;
                        }

                        searchedResults = searchForAppReply.getSearchResult();
                        // The total picks the panels: any positive total shows the result list and
                        // hides both no-result layouts, while zero or less shows them and hides
                        // the list.
                        if (searchedResults.getTotal() > 0) {
                            // 初始化
                            searchResultAdapter = new SearchResultAdapter(SearchActivity.this, searchedResults.getRows(), onItemImageClickListener);
                            mSearchResult.setAdapter(searchResultAdapter);
                            mSearchNoResultText.setVisibility(View.GONE);
                            mSearchNoResult.setVisibility(View.GONE);
                            mSearchResultPannel.setVisibility(View.VISIBLE);
                        } else {
                            mSearchNoResult.setVisibility(View.VISIBLE);
                            mSearchNoResultText.setVisibility(View.VISIBLE);
                            mSearchResultPannel.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e(Constants.LOG_TAG, "getSearchPromptError : " + error.getErrorBody());
                    }
                });
    }

    /**
     * Handed to each SearchResultAdapter. The tapped item's id arrives as a long and is put under
     * the extra key itemId for ItemDetailActivity.
     */
    OnItemImageClickListener onItemImageClickListener = new OnItemImageClickListener() {
        @Override
        public void onItemImageClick(long itemId) {
            mIntent = new Intent(SearchActivity.this, ItemDetailActivity.class);
            mIntent.putExtra("itemId", itemId);
            startActivity(mIntent);
        }
    };

    public void btnSearchPrompt1Click(View view) {
        // Each prompt handler checks the list size against its own index, so a tap before the
        // prompts load, or on a button with no prompt, does nothing.
        if (searchPrompts != null && searchPrompts.size() > 0) {
            loadSearchData(searchPrompts.get(0).getPrompt());
        }
    }


    public void btnSearchPrompt2Click(View view) {
        if (searchPrompts != null && searchPrompts.size() > 1) {
            loadSearchData(searchPrompts.get(1).getPrompt());
        }
    }

    public void btnSearchPrompt3Click(View view) {
        if (searchPrompts != null && searchPrompts.size() > 2) {
            loadSearchData(searchPrompts.get(2).getPrompt());
        }
    }

    public void btnSearchPrompt4Click(View view) {
        if (searchPrompts != null && searchPrompts.size() > 3) {
            loadSearchData(searchPrompts.get(3).getPrompt());
        }
    }

    public void btnSearchPrompt5Click(View view) {
        if (searchPrompts != null && searchPrompts.size() > 4) {
            loadSearchData(searchPrompts.get(4).getPrompt());
        }
    }

    public void btnSearchPrompt6Click(View view) {
        if (searchPrompts != null && searchPrompts.size() > 5) {
            loadSearchData(searchPrompts.get(5).getPrompt());
        }
    }

    public void btnSearchPrompt7Click(View view) {
        if (searchPrompts != null && searchPrompts.size() > 6) {
            loadSearchData(searchPrompts.get(6).getPrompt());
        }
    }

    public void btnSearchBack(View view) {
        this.finish();
    }

    /**
     * Callback the result adapter uses to report which item's image was tapped, identified by its
     * id.
     */
    public interface OnItemImageClickListener {
        void onItemImageClick(long itemId);
    }
}
