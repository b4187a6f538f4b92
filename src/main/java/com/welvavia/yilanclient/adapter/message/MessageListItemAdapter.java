/*
 * Binds a list of user message records to rows, each row showing the message's creation time,
 * status description and text. getView inflates the row layout only when the list supplies no
 * recycled row, keeps the three text views in a ViewHolder stored as the row's tag, and then
 * writes the current item's values into them.
 */
package com.welvavia.yilanclient.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvavia.yilanclient.R;
import com.welvavia.yilanclient.dto.message.UserMessageDto;

import java.util.List;

/**
 / Description: 消息列表内的详细显示
 */
public class MessageListItemAdapter extends ArrayAdapter<UserMessageDto>{

    /**
     * Layout inflated for each row; it is also handed to ArrayAdapter, but the overridden getView
     * binds rows itself.
     */
    private int resourceId;
    private Context context;

    public MessageListItemAdapter(Context context, int textViewResourceId, List<UserMessageDto> objects){
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        UserMessageDto message = getItem(position);
        View view;
        ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            //意思是false:我们只利用Layout_xxx参数，生成一个符合父布局的view
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder.mCreateTime = (TextView)view.findViewById(R.id.message_create_time);
            viewHolder.mStatus = (TextView)view.findViewById(R.id.message_status);
            viewHolder.mContent = (TextView)view.findViewById(R.id.message_detail_content);
            view.setTag(viewHolder);
        }
        else{
            // A recycled row was inflated by this method, so its tag is already a ViewHolder.
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }
        // All three fields are set on every call so a recycled row never shows the previous
        // message's values.
        viewHolder.mCreateTime.setText(message.getCreateTime());
        viewHolder.mStatus.setText(message.getStatusDesc());
        viewHolder.mContent.setText(message.getMessage());

        return view;
    }

    static class ViewHolder{
        private TextView mCreateTime;
        private TextView mStatus;
        private TextView mContent;
    }
}
