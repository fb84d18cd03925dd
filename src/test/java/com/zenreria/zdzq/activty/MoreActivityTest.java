/*
 * Fills the zxmodel table with records of two users, opens MoreActivity for one of them and checks
 * the list, the header with the name and avatar, opening a record as an article, and the back
 * button.
 */
package com.zenreria.zdzq.activty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tools.assistant.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
   private static void store(String user, String img, String title, String content) {
      // Rows go in by plain SQL, so ids follow call order and the column names must be zxmodel's
      // public String fields.
      LitePal.getDatabase().execSQL("INSERT INTO zxmodel (user, img, title, content) VALUES (?, ?, ?, ?)",
            new Object[] {user, img, title, content});
   }

   private MoreActivity startWithRecords() throws Exception {
      // A real 4 by 4 PNG in the cache directory gives the avatar loader a file it can decode.
      File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
      try (FileOutputStream out = new FileOutputStream(avatar)) {
         Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      store("ann", avatar.getPath(), "First", "first content");
      store("bob", avatar.getPath(), "Other", "other content");
      store("ann", avatar.getPath(), "Second", "second content");
      // Only ann's two records should be listed; bob's row stored between them checks the filter
      // by user.
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("user", "ann");
      return Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
   }

   @Test
   public void listsTheUsersRecordsWithAvatarAndName() throws Exception {
      MoreActivity activity = this.startWithRecords();
      assertEquals(2, activity.getAdapter().getItemCount());
      // Rows come in storage order, so ann's second stored record is at position 1.
      assertEquals("Second", activity.getAdapter().getItem(1).title);
      assertEquals("ann", ((TextView) activity.findViewById(R.id.tv_user)).getText().toString());
      ImageView avatar = activity.findViewById(R.id.iv_avatar);
      // The avatar appears after setup, so the loop idles the main looper every 10 ms for up to 2
      // seconds until it is set.
      for (int i = 0; i < 200 && avatar.getDrawable() == null; i++) {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      assertNotNull(avatar.getDrawable());
   }

   @Test
   public void tapOpensTheRecordAsAnArticle() throws Exception {
      MoreActivity activity = this.startWithRecords();
      RecyclerView rv = activity.findViewById(R.id.rv);
      rv.findViewHolderForAdapterPosition(1).itemView.performClick();
      // Idling lets the click's work on the main looper run before the started Intent is read.
      shadowOf(Looper.getMainLooper()).idle();
      Intent article = shadowOf(activity).getNextStartedActivity();
      assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());

      // The detail screen is built from the very Intent the tap started, so its extras are what
      // MoreActivity passed.
      ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, article).setup().get();
      assertEquals("Second", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
      assertEquals("second content", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
   }

   @Test
   public void backFinishes() throws Exception {
      MoreActivity activity = this.startWithRecords();
      activity.findViewById(R.id.btn_back).performClick();
      assertTrue(activity.isFinishing());
   }
}
