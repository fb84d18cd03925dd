/*
 * Lists the zxmodel rows whose user column equals the intent's "user" extra. The first row's image
 * and user name form the header. Tapping a row stores its position and calls showAd. The
 * base-class hook onLayoutReady posts a task that opens ArticleDetailActivity with the title and
 * content of the row at the stored position. selectedPosition is the only state passed from the
 * click to that hook.
 */
package com.zenreria.zdzq.activty;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.adapter.MoreAdapter;
import com.zenreria.zdzq.entity.zxmodel;
import com.zenreria.zdzq.view.StrokeTextView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.tools.assistant.app.R;

import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public final class MoreActivity extends AdActivity {
   public MoreAdapter madapter;
   /**
    * Stays -1 until a row is tapped.
    */
   private int selectedPosition = -1;
   private HashMap viewCache;

   public final MoreAdapter getAdapter() {
      return this.madapter;
   }

   public final int getSelectedPosition() {
      return this.selectedPosition;
   }

   public final void setSelectedPosition(int position) {
      this.selectedPosition = position;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_more;
   }

   @Override
   protected void initViews() {
      this.findCachedView(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            finish();
         }
      });
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rv);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.mActivity));
      this.madapter = new MoreAdapter();
      recyclerView = (RecyclerView)this.findCachedView(R.id.rv);
      recyclerView.setAdapter(this.madapter);

      this.madapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            MoreActivity.this.setSelectedPosition(position);
            MoreActivity.this.showAd();
         }
      });
      // The user value is bound to the placeholder instead of being joined into the query text.
      // The header reads index 0, so an empty result makes get(0) throw.
      List list = LitePal.where("user = ?", this.getIntent().getStringExtra("user")).find(zxmodel.class);
      Glide.with(this.mActivity).load(((zxmodel)list.get(0)).img).into((QMUIRadiusImageView2)this.findCachedView(R.id.iv_avatar));
      ((StrokeTextView)this.findCachedView(R.id.tv_user)).setText(((zxmodel)list.get(0)).user);

      // The same list feeds the adapter, so the header's row also appears in the list.
      this.madapter.setList(list);
   }

   @Override
   protected void onLayoutReady() {
      super.onLayoutReady();
      // The task is posted to the list view, so it runs later on the UI thread and reads
      // selectedPosition at that time, not when the hook is called.
      this.findCachedView(R.id.rv).post(new Runnable() {
         public final void run() {
            ArticleDetailActivity.start(MoreActivity.this.mActivity,
                    ((zxmodel)MoreActivity.this.getAdapter().getItem(MoreActivity.this.getSelectedPosition())).title,
                    ((zxmodel)MoreActivity.this.getAdapter().getItem(MoreActivity.this.getSelectedPosition())).content);
         }
      });
   }

   /**
    * Works the same way as the lazily built view cache in the other activities: a null result is
    * stored but is looked up again on the next call.
    */
   public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      View cached;
      if ((cached = (View)this.viewCache.get(id)) == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      } else {
         view = cached;
      }

      return view;
   }
}
