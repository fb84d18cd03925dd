package com.zenreria.zdzq;

import com.tools.assistant.app.R;

/**
 * The app's view ids under the name that MagnifierActivity and MoreActivity import. It is a
 * top-level class because javac does not resolve R$id as the nested class of a generated R.
 */
public final class R$id {
   public static final int bannerView = R.id.bannerView;
   public static final int bannerView2 = R.id.bannerView2;
   public static final int btn_back = R.id.btn_back;
   public static final int empty_view = R.id.empty_view;
   public static final int fl_preview = R.id.fl_preview;
   public static final int iv_avatar = R.id.iv_avatar;
   public static final int iv_back = R.id.iv_back;
   public static final int iv_freeze = R.id.iv_freeze;
   public static final int iv_magnifier2 = R.id.iv_magnifier2;
   public static final int iv_rotate_left = R.id.iv_rotate_left;
   public static final int iv_rotate_right = R.id.iv_rotate_right;
   public static final int iv_zoom_in = R.id.iv_zoom_in;
   public static final int iv_zoom_out = R.id.iv_zoom_out;
   public static final int rv = R.id.rv;
   public static final int tv_user = R.id.tv_user;
}
