/*
 * Looks up each view that MainActivity marks with @BindView inside the given root view, the
 * window's decor view by default, and assigns it to the matching package-private field.
 * ButterKnife's findRequired helpers throw if an id is absent or has the wrong type, naming the
 * field in the message. unbind nulls every field and can be called only once.
 */
package co.dalnetro.iptv.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dalnetro.iptv.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the whole window as the search root, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.recyclerNav = Utils.findRequiredViewAsType(source, R.id.recycler_nav, "field 'recyclerNav'", RecyclerView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager_bg, "field 'pager'", ViewPager.class);
        target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
        target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
        target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_tv, "field 'errorTv'", TextView.class);
        target.dismissBtn = Utils.findRequiredViewAsType(source, R.id.dismiss_btn, "field 'dismissBtn'", Button.class);
        target.retryBtn = Utils.findRequiredViewAsType(source, R.id.retry_btn, "field 'retryBtn'", Button.class);
        target.myAccount = Utils.findRequiredView(source, R.id.my_account, "field 'myAccount'");
        target.settings = Utils.findRequiredView(source, R.id.settings, "field 'settings'");
        target.navView = Utils.findRequiredView(source, R.id.nav_view_main, "field 'navView'");
        target.arrowEnd = Utils.findRequiredViewAsType(source, R.id.imgArrowEnd, "field 'arrowEnd'", ImageView.class);
        target.arrowStart = Utils.findRequiredViewAsType(source, R.id.imgArrowStart, "field 'arrowStart'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerNav = null;
        target.pager = null;
        target.loading = null;
        target.error = null;
        target.errorTv = null;
        target.dismissBtn = null;
        target.retryBtn = null;
        target.myAccount = null;
        target.settings = null;
        target.navView = null;
        target.arrowEnd = null;
        target.arrowStart = null;
    }
}
