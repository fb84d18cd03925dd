/*
 * Plays a timed network optimization animation. The start button toggles a scan in which five
 * check icons spin and switch to a done image after 3 to 10 seconds each, while the main ring
 * spins for 11 seconds. A toast appears at 10 seconds. The fields are filled by
 * SafekActivity_ViewBinding. The scanning flag and the stored runnables are shared by toggleScan,
 * onOptimizeDone and onDestroy. No network calls are made here.
 */
package com.zenreria.zdzq.activty;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreria.zdzq.ad.AdActivity;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tools.assistant.app.R;

public class SafekActivity extends AdActivity {
   @BindView(R.id.iv_anime)
   ImageView iv_anime;
   @BindView(R.id.viewtop)
   View viewtop;

   @BindView(R.id.topbar)
   QMUITopBarLayout topbar;
   @BindView(R.id.tv_show1)
   TextView tvShow1;


   @BindView(R.id.start)
   QMUIAlphaImageButton start;
   @BindView(R.id.tv_arp)
   TextView tv_arp;
   @BindView(R.id.iv_rap)
   ImageView iv_rap;
   @BindView(R.id.tv_dns)
   TextView tv_dns;
   @BindView(R.id.iv_dns)
   ImageView iv_dns;
   @BindView(R.id.tv_fish)
   TextView tv_fish;
   @BindView(R.id.iv_fish)
   ImageView iv_fish;
   @BindView(R.id.tv_wifi)
   TextView tv_wifi;
   @BindView(R.id.iv_wifi)
   ImageView iv_wifi;
   @BindView(R.id.tv_listner)
   TextView tv_listner;
   @BindView(R.id.iv_listner)
   ImageView iv_listner;

   @BindView(R.id.bannerView)
   FrameLayout bannerView;

   /**
    * Set true by a start tap. It goes back to false on a stop tap or when onOptimizeDone runs.
    */
   private boolean scanning = false;
   /**
    * The completion task from the latest start; it is posted on topbar, so the stop path removes
    * it from topbar.
    */
   private Runnable stopTask;
   /**
    * Each startIconAnimation call overwrites this field, so after a start it holds the task for
    * iv_listner, the last icon started.
    */
   private Runnable iconResetTask;
   @Override
   protected int getLayoutId() {
      return R.layout.acitivty_safe;
   }

   @Override
   protected void initViews() {
      topbar.setTitle("网络优化");
      topbar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
      loadBanner(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
   }

   /**
    * The icon is made visible and given the spinning image, and sec_anime runs with a linear
    * interpolator for constant speed. After delayMillis, the posted task stops the spin and shows
    * finalResId. For iv_anime, both images are the same, so only the spin stops.
    */
   private void startIconAnimation(ImageView icon, int delayMillis, int animeResId, int finalResId) {
      icon.setVisibility(View.VISIBLE);
      icon.setImageResource(animeResId);
      Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.sec_anime);
      animation.setInterpolator(new LinearInterpolator());
      icon.startAnimation(animation);
      // A reset still pending from an earlier scan must not fire in this one.
      icon.removeCallbacks((Runnable) icon.getTag());
      // Each call replaces the stored task, so each icon also keeps its own as its tag for a stop
      // to cancel.
      iconResetTask = new Runnable() {
         @Override
         public void run() {
            icon.clearAnimation();
            icon.setImageResource(finalResId);
         }
      };
      icon.setTag(iconResetTask);
      icon.postDelayed(iconResetTask, delayMillis);
   }

   /**
    * This has no id of its own; the binding class attaches it to the start button through a
    * debounced listener.
    */
   @OnClick
   public void onClick() {
      toggleScan();
   }

   private void onBackClick(View v) {
      finish();
   }

   /**
    * This runs at 10 seconds and resets only the button and the flag. The check icons keep their
    * done images, and the main ring spins until 11 seconds.
    */
   private void onOptimizeDone() {
      start.setImageResource(R.mipmap.start_icon);
      Toast.makeText(mContext, "优化完成", Toast.LENGTH_SHORT).show();
      scanning = false;
   }

   /**
    * The flag decides the branch. The stop path undoes every visible effect of a start and cancels
    * each pending task, so a new start begins clean. The start path posts the icon resets at 3, 4,
    * 6, 8, 10 and 11 seconds.
    */
   private void toggleScan() {
      if (scanning) {
         scanning = false;
         start.setImageResource(R.mipmap.start_icon);
         // 隐藏各检测项图标
         iv_rap.setVisibility(View.GONE);
         iv_dns.setVisibility(View.GONE);
         iv_fish.setVisibility(View.GONE);
         iv_wifi.setVisibility(View.GONE);
         iv_listner.setVisibility(View.GONE);
         // 停各动画
         iv_anime.clearAnimation();
         iv_rap.clearAnimation();
         iv_dns.clearAnimation();
         iv_fish.clearAnimation();
         iv_wifi.clearAnimation();
         iv_listner.clearAnimation();
         // 取消圆动画的终态切换任务
         iv_anime.removeCallbacks((Runnable) iv_anime.getTag());
         iv_rap.removeCallbacks((Runnable) iv_rap.getTag());
         iv_dns.removeCallbacks((Runnable) iv_dns.getTag());
         iv_fish.removeCallbacks((Runnable) iv_fish.getTag());
         iv_wifi.removeCallbacks((Runnable) iv_wifi.getTag());
         iv_listner.removeCallbacks((Runnable) iv_listner.getTag());
         // 取消自动停任务
         topbar.removeCallbacks(stopTask);
      } else {
         scanning = true;
         start.setImageResource(R.mipmap.stop_icon);
         // 展示所有功能图标
         iv_anime.setVisibility(View.VISIBLE);
         iv_rap.setVisibility(View.VISIBLE);
         iv_dns.setVisibility(View.VISIBLE);
         iv_fish.setVisibility(View.VISIBLE);
         iv_wifi.setVisibility(View.VISIBLE);
         iv_listner.setVisibility(View.VISIBLE);

         // 主圆：11s 后停止旋转
         startIconAnimation(iv_anime, 11000, R.mipmap.unanime_icon, R.mipmap.unanime_icon);
         // 各检测项：到时后停止旋转并显示完成图标
         startIconAnimation(iv_rap, 3000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
         startIconAnimation(iv_dns, 4000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
         startIconAnimation(iv_fish, 6000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
         startIconAnimation(iv_wifi, 8000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
         startIconAnimation(iv_listner, 10000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
         // 10s 后提示优化完成
         stopTask = () -> onOptimizeDone();
         topbar.postDelayed(stopTask, 10000);
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (iconResetTask != null) {
         bannerView.removeCallbacks(iconResetTask);
      }
      if (stopTask != null) {
         bannerView.removeCallbacks(stopTask);
      }
   }
}
