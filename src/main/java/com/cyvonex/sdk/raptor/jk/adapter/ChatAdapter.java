/*
 * Renders a chat message list in a RecyclerView, one jk_item_chat row per ChatMsg, showing the
 * message text, the sender name and an avatar. The message's role decides how each row is drawn:
 * role "1" loads the teacher avatar URL and role "2" loads the student avatar URL, both through
 * Glide with a circular transform, while any other role shows a fixed icon and a fixed name. The
 * two avatar URLs are set at construction and shared by every row of their role.
 */
package com.cyvonex.sdk.raptor.jk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvonex.sdk.model.ChatMsg;
import com.cyvonex.sdk.raptor.R;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder>{
    
    private Context context;
    private final LayoutInflater inflater;
    /**
     * Read on every count and bind, held by reference and replaced wholesale by setData.
     */
    private List<ChatMsg> chatMsgs;
    private String avatarStudent;
    private String avatarTeacher;
    
    public ChatAdapter(Context context,List<ChatMsg> chatMsgs,String avatarStudent,String avatarTeacher) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.chatMsgs = chatMsgs;
        this.avatarStudent = avatarStudent;
        this.avatarTeacher = avatarTeacher;
    }
    
    @Override public int getItemCount() {
        return chatMsgs.size();
    }
    
    /**
     * Only swaps the list reference and calls no notify method, so rows already on screen keep
     * their old content until they are rebound.
     */
    public void setData(List<ChatMsg> data){
        this.chatMsgs = data;
    }
    
    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        ChatMsg chatMsg = chatMsgs.get(position);
        holder.tv_msg.setText(chatMsg.msg);
        String role = chatMsg.role;
        // The role must be non-null, since equals is called on it; a role such as "3" falls
        // through to the last branch.
        if (role.equals("1")){
            Glide.with(context)
                    .load(avatarTeacher)
                    .placeholder(R.drawable.jk_live_teacher_icon)
                    .transform(new GlideCircleTransform(context))
                    .thumbnail(0.1f)
                    .into(holder.iv_avatar);
            holder.tv_name.setText(chatMsg.username);
        }else if (role.equals("2")){
            Glide.with(context)
                    .load(avatarStudent)
                    .placeholder(R.drawable.jk_kid_avatar)
                    .transform(new GlideCircleTransform(context))
                    .thumbnail(0.1f)
                    .into(holder.iv_avatar);
            holder.tv_name.setText(chatMsg.username);
        }else{
            // Uses a local drawable and a hard-coded label instead of the message's username, so
            // every sender outside roles 1 and 2 looks the same.
            holder.iv_avatar.setImageResource(R.drawable.jk_fireman);
            holder.tv_name.setText("教务老师");
        }
    }
    
    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.jk_item_chat, parent, false);
        return new ViewHolder(view);
    }
    
    /**
     * Caches the three child views, found once in initView, so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private ImageView iv_avatar; //头像
        private TextView tv_name;//名字
        private TextView tv_msg;//文字
        
        public ViewHolder(View view) {
            super(view);
            this.view = view;
            initView();
        }
    
        private void initView(){
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        }
    }
}
