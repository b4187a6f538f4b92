/*
 * Shows the current user's messages in a list. onCreate inflates the layout, binds the list view,
 * then loadData asks the server for the messages of the current user id. On a zero reply code it
 * hands the returned list to a new adapter set on that view; a missing login stops before any
 * request is made.
 */
package com.welvavia.yilanclient.ui.message;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.common.base.Strings;
import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.adapter.message.MessageListItemAdapter;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.dto.message.UserMessageDto;
import com.welvavia.yilanclient.dto.message.UserMessageReply;
import com.welvavia.yilanclient.ui.base.BaseActivity;
import com.welvavia.yilanclient.utils.UserUtil;

import java.util.List;

public class MessageActivity extends BaseActivity {

    private ListView mMessageContents;
    /**
     * Stays null until a successful reply arrives, and each successful load replaces it rather
     * than merging.
     */
    private List<UserMessageDto> userMessageDtos = null;
    private MessageListItemAdapter messageListItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findViewById();
        loadData();
    }

    @Override
    protected void findViewById() {
        mMessageContents = (ListView) findViewById(R.id.message_detail);
    }

    @Override
    protected void initView() {
        
    }

    private void loadData() {
        String uuid = UserUtil.getIdStr();
        // Without a user id the query URL cannot be built, so the user is told to log in and no
        // request is sent.
        if (Strings.isNullOrEmpty(uuid)){
            Toast.makeText(MessageActivity.this, "你尚未登录，请登录后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        String getUrl = Constants.SERVER_ADDRESS + "seckill/usermessage/querybyuser?userUuid=" + uuid;
        // The request is tagged with this activity and its callbacks run after onCreate has
        // already returned.
        AndroidNetworking.get(getUrl).setTag(this).setPriority(Priority.LOW).build().getAsObject(UserMessageReply.class, new ParsedRequestListener<UserMessageReply>() {
            @Override
            public void onResponse(UserMessageReply response) {
                // Only code 0 counts as success; any other code shows an error toast and leaves
                // the list unchanged.
                if (response.getCode() == 0) {
                    userMessageDtos = response.getAllMessages();
                    messageListItemAdapter = new MessageListItemAdapter(MessageActivity.this, R.layout.message_item, userMessageDtos);
                    mMessageContents.setAdapter(messageListItemAdapter);
                }else{
                    Toast.makeText(MessageActivity.this, "获取消息出错", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                // Network or parse failures are only logged, so the user sees no message in that
                // case.
                Log.d(Constants.LOG_TAG, "getOrderDetailError : " + anError.getErrorBody());
            }
        });
    }

    /**
     * Click handler taking the pressed view; closing the activity returns to the previous screen
     * on the back stack.
     */
    public void btnMyMessageBack(View v) {
        finish();
    }
}
