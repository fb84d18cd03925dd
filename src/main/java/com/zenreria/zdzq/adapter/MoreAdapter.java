/*
 * Binds a list of zxmodel records to rows of item_more, each row showing only the record's title.
 */
package com.zenreria.zdzq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tools.assistant.app.R;
import com.zenreria.zdzq.entity.zxmodel;

/**
 * A user's records, one row each showing its title.
 */
public class MoreAdapter extends BaseQuickAdapter<zxmodel, BaseViewHolder> {
   public MoreAdapter() {
      // The base adapter inflates this layout for every row, and convert fills it in.
      super(R.layout.item_more);
   }

   @Override
   protected void convert(BaseViewHolder holder, zxmodel item) {
      holder.setText(R.id.tv_title, item.title);
   }
}
