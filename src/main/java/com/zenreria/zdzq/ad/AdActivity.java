package com.zenreria.zdzq.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import adnetwork.AdNetwork;
import butterknife.ButterKnife;
import d.c.a.j0;

/**
 * The base of every screen: sets the screen's layout, binds its ButterKnife views and shows the
 * ad network's banners and full-screen ads where the screen has ads on.
 */
public abstract class AdActivity extends AppCompatActivity {
   protected Activity mActivity;
   protected Context mContext;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.mActivity = this;
      this.mContext = this;
      this.setContentView(this.getLayoutId());
      ButterKnife.bind(this);
      this.initViews();
   }

   protected abstract int getLayoutId();

   protected abstract void initViews();

   protected boolean isAdEnabled() {
      return true;
   }

   /**
    * An empty container takes no room, so each is hidden until a banner comes for it.
    */
   protected void loadBanner(ViewGroup top, ViewGroup bottom) {
      for (ViewGroup container : new ViewGroup[] {top, bottom}) {
         container.setVisibility(View.GONE);
         if (this.isAdEnabled()) {
            AdNetwork.requestBanner(this, banner -> {
               if (banner != null) {
                  container.addView(banner);
                  container.setVisibility(View.VISIBLE);
               }
            });
         }
      }
   }

   /**
    * onLayoutReady follows once the full-screen ad is closed, or at once when none is shown.
    */
   protected void showAd() {
      if (this.isAdEnabled()) {
         AdNetwork.showFullScreen(this, () -> this.onLayoutReady());
      } else {
         this.onLayoutReady();
      }
   }

   protected void onLayoutReady() {
   }

   protected void onPermissionGranted() {
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The settings page that j0.k opens gives no result of its own, so the screen checks the
      // permission again itself.
      if (requestCode == j0.REQUEST_CODE) {
         this.onPermissionGranted();
      }
   }
}
