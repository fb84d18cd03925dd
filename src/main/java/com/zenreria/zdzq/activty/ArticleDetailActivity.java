/*
 * Shows a title and a body of text passed in through the launching Intent: start packs both as
 * extras, and initViews reads them back into the two text views once AdActivity has set the
 * layout.
 */
package com.zenreria.zdzq.activty;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenreria.zdzq.ad.AdActivity;
import com.tools.assistant.app.R;

/**
 * Shows a record as an article: its title, then its content.
 */
public final class ArticleDetailActivity extends AdActivity {
   /**
    * The extra keys used here must match the ones initViews reads, or the screen shows empty text.
    */
   public static void start(Context context, String title, String content) {
      Intent intent = new Intent(context, ArticleDetailActivity.class);
      intent.putExtra("title", title);
      intent.putExtra("content", content);
      context.startActivity(intent);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_article_detail;
   }

   @Override
   protected void initViews() {
      ((TextView) this.findViewById(R.id.tv_title)).setText(this.getIntent().getStringExtra("title"));
      ((TextView) this.findViewById(R.id.tv_content)).setText(this.getIntent().getStringExtra("content"));
   }
}
