/*
 * Shows chat messages in two row layouts. getItemType returns 0 for the user's own messages and 1
 * for everyone else's. Each value selects the provider whose getItemViewType matches it. Both
 * providers inflate their own layout into the shared ViewHolder, which binds tv_name through
 * Butter Knife and shows the message text. Both providers bind rows the same way, so only the
 * layout differs between own and other messages.
 */
package com.norsaro.beauty.agora.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norsaro.beauty.R;
import com.norsaro.beauty.live.bean.msg.PeerRtmMsg;

import java.util.List;

public class MessageListAdapter extends BaseProviderMultiAdapter<PeerRtmMsg> {

  public MessageListAdapter() {
    addItemProvider(new MeItemProvider());
    addItemProvider(new OtherItemProvider());
  }

  /**
   * Must return only the values that a registered provider reports from getItemViewType. For
   * example, an item with isMe true gives 0, which routes to MeItemProvider.
   */
  @Override
  protected int getItemType(List<? extends PeerRtmMsg> list, int i) {
    PeerRtmMsg peerRtmMsg = list.get(i);
    if (peerRtmMsg.isMe) {
      return 0;
    }
    return 1;
  }

  private class MeItemProvider extends BaseItemProvider<PeerRtmMsg> {

    public MeItemProvider() {

    }

    @Override
    public int getItemViewType() {
      return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View inflate = LayoutInflater.from(getContext())
          .inflate(getLayoutId(), viewGroup, false);
      // Returning the custom holder is what lets convert's instanceof check pass and reach
      // tv_name.
      return new ViewHolder(inflate);
    }

    @Override
    public int getLayoutId() {
      return R.layout.item_msg_me;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, PeerRtmMsg peerRtmMsg) {
      // Any holder that is not this adapter's ViewHolder is skipped without being filled.
      if (baseViewHolder instanceof ViewHolder) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.convert(peerRtmMsg);
      }
    }
  }

  private class OtherItemProvider extends BaseItemProvider<PeerRtmMsg> {

    @Override
    public int getItemViewType() {
      return 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      View inflate = LayoutInflater.from(getContext())
          .inflate(getLayoutId(), viewGroup, false);

      return new ViewHolder(inflate);
    }

    @Override
    public int getLayoutId() {
      return R.layout.item_msg_other;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, PeerRtmMsg peerRtmMsg) {
      if (baseViewHolder instanceof ViewHolder) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.convert(peerRtmMsg);
      }
    }
  }

  class ViewHolder extends BaseViewHolder {

    /**
     * The id comes from the education R class, the same one the generated binding uses.
     */
    @BindView(com.norsaro.education.R.id.tv_name)
    TextView tv_name;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    void convert(PeerRtmMsg msg) {
      Resources resources = getContext().getResources();
      // The message text goes into the view named tv_name. No separate sender name is shown.
      tv_name.setText(msg.text);
    }
  }
}
