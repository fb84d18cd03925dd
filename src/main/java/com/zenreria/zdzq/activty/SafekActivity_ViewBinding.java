/*
 * Connects SafekActivity's @BindView fields to views found by id under the given root, and routes
 * clicks on the start button to its onClick. Each lookup uses ButterKnife's required-view helpers,
 * which throw when a view is missing or has another type. Every field stays null until this
 * constructor has run.
 */
package com.zenreria.zdzq.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tools.assistant.app.R;

public class SafekActivity_ViewBinding implements Unbinder {

    @UiThread
    public SafekActivity_ViewBinding(SafekActivity target, View source) {
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
        // viewtop is declared as a plain View, so it is looked up without a type cast check.
        target.viewtop = Utils.findRequiredView(source, R.id.viewtop, "field 'viewtop'");
        target.tvShow1 = Utils.findRequiredViewAsType(source, R.id.tv_show1, "field 'tvShow1'", TextView.class);
        target.iv_anime = Utils.findRequiredViewAsType(source, R.id.iv_anime, "field 'iv_anime'", ImageView.class);
        // The start view is found once as a plain View, so the same instance can be cast into the
        // field and receive the listener. The description string names both the field and the
        // method for the error message.
        View viewStart = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
        target.start = Utils.castView(viewStart, R.id.start, "field 'start'", QMUIAlphaImageButton.class);
        // DebouncingOnClickListener ignores further clicks until a task it posts to the main
        // thread re-enables it, so two taps handled back to back toggle the scan only once.
        viewStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.tv_arp = Utils.findRequiredViewAsType(source, R.id.tv_arp, "field 'tv_arp'", TextView.class);
        target.iv_rap = Utils.findRequiredViewAsType(source, R.id.iv_rap, "field 'iv_rap'", ImageView.class);
        target.tv_dns = Utils.findRequiredViewAsType(source, R.id.tv_dns, "field 'tv_dns'", TextView.class);
        target.iv_dns = Utils.findRequiredViewAsType(source, R.id.iv_dns, "field 'iv_dns'", ImageView.class);
        target.tv_fish = Utils.findRequiredViewAsType(source, R.id.tv_fish, "field 'tv_fish'", TextView.class);
        target.iv_fish = Utils.findRequiredViewAsType(source, R.id.iv_fish, "field 'iv_fish'", ImageView.class);
        target.tv_wifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi, "field 'tv_wifi'", TextView.class);
        target.iv_wifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'iv_wifi'", ImageView.class);
        target.tv_listner = Utils.findRequiredViewAsType(source, R.id.tv_listner, "field 'tv_listner'", TextView.class);
        target.iv_listner = Utils.findRequiredViewAsType(source, R.id.iv_listner, "field 'iv_listner'", ImageView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    /**
     * The method is empty, so after unbind the fields still hold their views and the listener on
     * start stays attached.
     */
    @Override
    public void unbind() {
    }
}
