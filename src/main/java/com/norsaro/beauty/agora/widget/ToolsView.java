/*
 * Provides a toolbar for the live class screen: camera, voice and microphone toggles, a chat
 * button with an unread badge, and two translation text fields. Every constructor inflates the
 * fixed toolbar layout at once, so no separate init call is needed. Camera, voice and chat taps
 * are forwarded to the hosting LiveOneToMoreActivity when the context is one. With any other
 * context the camera and chat taps do nothing, while the voice toggle still flips its own state.
 * The microphone toggle changes only its icon state.
 */
package com.norsaro.beauty.agora.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norsaro.beauty.R;
import com.norsaro.beauty.agora.activity.LiveOneToMoreActivity;

public class ToolsView extends ConstraintLayout {

    private ImageView microPhone;
    private ImageView voice;
    private ImageView cameras;
    private boolean mVoiceOn;
    private boolean mCameraOn;
    /**
     * mVoiceOn, mCameraOn and mMicrophoneOn hold the activated state of the voice, camera and
     * microphone icons. All three start false.
     */
    private boolean mMicrophoneOn = false;
    private TextView txChinese;
    private TextView txEnglish;
    private ImageView icChat;
    private TextView tv_chat_num;
    private View rl_chat_tools;
    private Context context;

    public ToolsView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ToolsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void init() {
        View view = inflate(getContext(), R.layout.layout_live_tools_view, this);
        rl_chat_tools = view.findViewById(R.id.rl_chat_tools);
        microPhone = (ImageView) view.findViewById(R.id.ic_microphone);
        voice = (ImageView) view.findViewById(R.id.ic_voice);
        cameras = (ImageView) view.findViewById(R.id.ic_cameras);
        txChinese = (TextView) view.findViewById(R.id.tx_chinese);
        txEnglish = (TextView) view.findViewById(R.id.tx_english);
        icChat = (ImageView)view.findViewById(R.id.ic_chat);
        tv_chat_num = (TextView)view.findViewById(R.id.tv_chat_num);
        cameras.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera flag flips only inside this check, after the activity call, so with
                // another context the icon stays unchanged.
                if (context != null && context instanceof LiveOneToMoreActivity) {
                    ((LiveOneToMoreActivity) context).cameras();
                    mCameraOn = !mCameraOn;
                    cameras.setActivated(mCameraOn);
                }
            }
        });
        voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceSwich();
            }
        });

        microPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMicrophoneOn) {
                    mMicrophoneOn = false;
                } else {
                    mMicrophoneOn = true;
                }
                microPhone.setActivated(mMicrophoneOn);
            }
        });

        icChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null && context instanceof LiveOneToMoreActivity) {
                    // Opening chat hides the unread badge before the activity shows the chat.
                    setChatNum(0);
                    ((LiveOneToMoreActivity)context).chat(view);
                }
            }
        });
    }

    /**
     * Any count above zero shows the badge; zero or a negative count hides it. Only visibility is
     * set here, never the badge text.
     */
    public void setChatNum(int visible){
        if (visible>0){
            tv_chat_num.setVisibility(VISIBLE);
        }else {
            tv_chat_num.setVisibility(GONE);
        }
    }

    /**
     * Reports the voice flag kept by voiceSwich.
     */
    public boolean getVoiceSwich(){
        return mVoiceOn;
    }

    /**
     * true uses color_ff2e2f30 behind white text; false uses white behind black text.
     */
    public void setScreenOriatation(boolean screenOriatation){
        if (screenOriatation ){
                rl_chat_tools.setBackgroundColor(context.getResources().getColor(R.color.color_ff2e2f30));
                txChinese.setTextColor(context.getResources().getColor(R.color.white));
                txEnglish.setTextColor(context.getResources().getColor(R.color.white));
        }else {
                rl_chat_tools.setBackgroundColor(context.getResources().getColor(R.color.white));
                txChinese.setTextColor(context.getResources().getColor(R.color.black));
                txEnglish.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    /**
     * The parameters shadow the fields of the same name, so the views are reached through this.
     */
    public void setTranslationText(String txChinese,String txEnglish){
        this.txChinese.setText(txChinese);
        this.txEnglish.setText(txEnglish);
    }

    /**
     * Flips the voice flag, updates the icon, then passes the new state to the activity. For
     * example, starting from off, one call activates the icon and sends true.
     */
    public void voiceSwich(){
        if (mVoiceOn) {
            mVoiceOn = false;
        } else {
            mVoiceOn = true;
        }
        voice.setActivated(mVoiceOn);
        if (context != null && context instanceof LiveOneToMoreActivity) {
            ((LiveOneToMoreActivity) context).voiceSwich(mVoiceOn);
        }
    }
}
