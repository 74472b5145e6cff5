/*
 * Shows a chat message list with a send bar for a live session. After construction, init must be
 * called with a layout that holds the list, the text field, the send button and the send bar,
 * because every view field is assigned there. Tapping the text field hides the send bar and opens
 * a KeyBoardDialog whose callbacks copy its text back and may also send it. Sending appends the
 * local message to the adapter, scrolls to it and passes a JSON chat payload to RtmManager.
 * Incoming messages arrive through addMessage.
 */
package com.norsaro.beauty.agora.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norsaro.beauty.R;
import com.norsaro.beauty.agora.adapter.MessageListAdapter;
import com.norsaro.beauty.customView.KeyBoardDialog;
import com.norsaro.beauty.live.bean.msg.PeerRtmMsg;
import com.norsaro.beauty.live.sdk.manager.RtmManager;
import com.norsaro.beauty.utils.ToastUtils;

public class ChatMsgView extends ConstraintLayout {
    private RecyclerView recyclerView;
    private TextView editSendMsg;
    private TextView txSendMsg;
    private MessageListAdapter adapter;
    private View layout_send_chat;
    private Context context;

    public ChatMsgView(Context context) {
        super(context);
        this.context = context;
    }


    public void init(int layoutId,boolean screenOriatation) {
        inflate(getContext(), layoutId, this);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rcv_msg);
        this.editSendMsg = (TextView) this.findViewById(R.id.tv_send_msg);
        this.editSendMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.txSendMsg = (TextView) this.findViewById(R.id.tx_send_msg);
        layout_send_chat = this.findViewById(R.id.layout_send_chat);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps the newest messages anchored at the bottom when the list is
        // shorter than the view.
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageListAdapter();
        recyclerView.setAdapter(adapter);

        txSendMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
        editSendMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both dialog callbacks below make the send bar visible again.
                layout_send_chat.setVisibility(INVISIBLE);
                KeyBoardDialog keyBoardDialog = new KeyBoardDialog(context);
                // The dialog starts with whatever draft the field already holds.
                keyBoardDialog.setText(editSendMsg.getText().toString());
                keyBoardDialog.setOnDialogListener(new KeyBoardDialog.OnDialogClick() {
                    @Override
                    public void sendText(String msg) {
                        layout_send_chat.setVisibility(VISIBLE);
                        editSendMsg.setText(msg);
                        sendMessage();
                    }

                    @Override
                    public void setText(String msg) {
                        layout_send_chat.setVisibility(VISIBLE);
                        editSendMsg.setText(msg);
                    }

                });
                keyBoardDialog.show();

            }
        });
    }

    /**
     * An empty draft only shows a toast and sends nothing. Otherwise the message is shown locally
     * before it is sent, e.g. "hi" goes out as {"text":"hi","type":"chat"}, and the field is then
     * cleared.
     */
    private void sendMessage() {
        String text = editSendMsg.getText().toString();
        if (text.isEmpty()) {
            ToastUtils.show(context.getResources().getString(R.string.please_enter_content));
            return;
        }

        PeerRtmMsg msg = new PeerRtmMsg();
        msg.text = text;
        msg.isMe = true;
        adapter.addData(msg);
        recyclerView.scrollToPosition(adapter.getItemPosition(msg));
        JsonObject json = new JsonObject();
        json.addProperty("text", text);
        json.addProperty("type", "chat");
        String smsg = json.toString();
        RtmManager.instance().sendMessage(smsg);
        editSendMsg.setText("");
    }

    /**
     * Null messages are ignored; any other message is appended and scrolled into view the same way
     * local ones are.
     */
    public void addMessage(PeerRtmMsg peerRtmMsg) {
        if (peerRtmMsg != null) {
            adapter.addData(peerRtmMsg);
            recyclerView.scrollToPosition(adapter.getItemPosition(peerRtmMsg));
        }
    }

}
