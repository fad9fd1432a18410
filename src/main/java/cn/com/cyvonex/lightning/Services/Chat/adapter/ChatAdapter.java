/*
 * Displays a list of ChatMsg records in a RecyclerView, one vk_chat_item row per message.
 * onBindViewHolder chooses the layout from the message's role string: "1" goes on the left with
 * the teacher avatar and the label Teacher, "2" goes on the right with the student avatar, and any
 * other role goes on the left in yellow with a fixed Fireman icon. The adapter-wide showOne flag
 * decides whether every bound row is clipped to one ellipsized line or allowed to wrap. showAllMsg
 * and showOnlyLastedMsg switch that flag, replace the list and trigger a full rebind.
 */
package cn.com.cyvonex.lightning.Services.Chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.cyvonex.lightning.R;
import com.cyvonex.app.chat.sdk.utils.GlideCircleTransform;
import cn.com.cyvonex.room.model.ChatMsg;

import com.bumptech.glide.Glide;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private Context context;
    private List<ChatMsg> chatMsgs;
    /**
     * When true, every row is clipped to a single line at bind time; it is changed only through
     * showAllMsg and showOnlyLastedMsg.
     */
    private boolean showOne = false;
    /**
     * Image URLs handed to Glide for the right-hand (student) and left-hand (teacher) avatars,
     * with a placeholder drawable shown while they load.
     */
    private String avatarStudent;
    private String avatarTeacher;

    public ChatAdapter(Context context, List<ChatMsg> chatMsgs, String avatarStudent, String avatarTeacher) {
        this.context = context;
        this.chatMsgs = chatMsgs;
        this.avatarStudent = avatarStudent;
        this.avatarTeacher = avatarTeacher;
    }

    @Override
    public int getItemCount() {
        return chatMsgs.size();
    }

    /**
     * Clears single-line mode as well as swapping the list, and notifyDataSetChanged rebinds every
     * visible row so it picks up the new line setting.
     */
    public void showAllMsg(List<ChatMsg> chatMsgs){
        this.showOne = false;
        this.chatMsgs = chatMsgs;
        this.notifyDataSetChanged();
    }

    /**
     * 只展示最新的消息
     */
    public void showOnlyLastedMsg(List<ChatMsg> chatMsgs){
        // The list is not trimmed here, so which messages appear depends entirely on the list the
        // caller passes; this only switches rows to one ellipsized line and rebinds.
        this.showOne = true;
        this.chatMsgs = chatMsgs;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A position past the end of the current list is skipped, and the row keeps whatever it
        // showed before.
        if (chatMsgs != null && chatMsgs.size() > position) {
            ChatMsg msg = chatMsgs.get(position);
            // Roles arrive as strings, so they are compared with the text forms "1" and "2"; any
            // other value falls through to the Fireman branch.
            if (msg.role.equals(String.valueOf(1))) {
                /**老师角色,显示头像*/
                holder.setLeftMsg(avatarTeacher, "Teacher", msg.msg);
            } else if (msg.role.equals(String.valueOf(2))) {
                /**学生角色,显示头像*/
                holder.setRightMsg(avatarStudent, msg.msg);
            } else {
                /**系统消息以及其他角色*/
                holder.fireManMsg("Fireman", msg.msg);
            }

            // Line mode is set on every bind because a recycled holder keeps the line settings of
            // the row it showed last.
            if (showOne) {
                // 设置单行
                holder.setSingleLine();
            } else {
                // 设置多行
                holder.setDefaultLine();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.vk_chat_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Kept as a non-static inner class so its methods can use the adapter's context for Glide
     * loads and color lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private final View view;

        private LinearLayout layout_left;
        private LinearLayout layout_right;
        private ImageView iv_avatar_left;
        private TextView tv_name_left;
        private TextView tv_msg_left;
        private TextView tv_msg_right;
        private ImageView iv_avatar_right;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            // Child views are looked up once per holder, so later binds reuse these references.
            initView();
        }

        private void initView() {
            layout_left = view.findViewById(R.id.layout_left);
            layout_right = view.findViewById(R.id.layout_right);
            iv_avatar_left = view.findViewById(R.id.iv_avatar_left);
            tv_name_left = view.findViewById(R.id.tv_name_left);
            tv_msg_left = view.findViewById(R.id.tv_msg_left);
            tv_msg_right = view.findViewById(R.id.tv_msg_right);
            iv_avatar_right = view.findViewById(R.id.iv_avatar_right);
        }

        /**
         * Uses a fixed drawable instead of a URL, and yellow name and message text, to set these
         * rows apart from teacher rows, which share the left layout.
         */
        public void fireManMsg(String name, String content) {
            layout_left.setVisibility(View.VISIBLE);
            layout_right.setVisibility(View.GONE);

            iv_avatar_left.setImageResource(R.drawable.vk_chat_fireman_default);
            tv_name_left.setText(name);
            tv_msg_left.setText(content);
            tv_name_left.setTextColor(ContextCompat.getColor(context, R.color.vk_color_yellow));
            tv_msg_left.setTextColor(ContextCompat.getColor(context, R.color.vk_color_yellow));
        }

        public void setDefaultLine() {
            tv_msg_left.setSingleLine(false);
            tv_msg_left.setMaxEms(256);
            tv_msg_right.setSingleLine(false);
            tv_msg_right.setMaxEms(256);
        }

        public void setLeftMsg(String iconUrl, String name, String content){
            layout_left.setVisibility(View.VISIBLE);
            layout_right.setVisibility(View.GONE);
            // The avatar is cropped to a circle, and the 0.1 thumbnail request loads a
            // low-resolution copy at a tenth of the size first.
            Glide.with(context).load(iconUrl).placeholder(R.drawable.vk_chat_teacher_default).transform(new GlideCircleTransform()).thumbnail(0.1f).into(iv_avatar_left);
            tv_name_left.setText(name);
            tv_msg_left.setText(content);
            // Colors are set on every bind because the same holder may have shown a yellow Fireman
            // row before.
            tv_name_left.setTextColor(ContextCompat.getColor(context, R.color.vk_white));
            tv_msg_left.setTextColor(ContextCompat.getColor(context, R.color.vk_white));
        }

        public void setRightMsg(String iconUrl,String msg){
            // Hiding the left layout keeps a recycled holder from showing leftover teacher or
            // Fireman content.
            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);
            Glide.with(context).load(iconUrl).placeholder(R.drawable.vk_chat_student_deafult).transform(new GlideCircleTransform()).thumbnail(0.1f).into(iv_avatar_right);
            tv_msg_right.setText(msg);
            tv_msg_right.setTextColor(ContextCompat.getColor(context,R.color.vk_white));
        }

        public void setSingleLine() {
            // 设置单行，超出部分省略
            tv_msg_left.setMaxLines(1);
            // TruncateAt.END puts the ellipsis at the end of the one visible line.
            tv_msg_left.setEllipsize(TextUtils.TruncateAt.END);
            tv_msg_right.setMaxLines(1);
            tv_msg_right.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
