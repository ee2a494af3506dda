/*
 * Attaches SettingsNewActivity's seven layout views to its package-visible fields by id, searching
 * the decor view unless another source view is passed. Any view that is absent or of an unexpected
 * type makes the lookup throw, so the layout must contain every id. unbind sets the fields back to
 * null and throws if called again.
 */
package co.dalnetro.iptv.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dalnetro.iptv.R;

public class SettingsNewActivity_ViewBinding implements Unbinder {
  private SettingsNewActivity target;

  public SettingsNewActivity_ViewBinding(SettingsNewActivity target) {
    // Looks up views in the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsNewActivity_ViewBinding(SettingsNewActivity target, View source) {
    this.target = target;

    target.recyclerNav = Utils.findRequiredViewAsType(source, R.id.recyclerNav, "field 'recyclerNav'", RecyclerView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager_bg, "field 'pager'", ViewPager.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.errorTv, "field 'errorTv'", TextView.class);
    target.dismissBtn = Utils.findRequiredViewAsType(source, R.id.dismissBtn, "field 'dismissBtn'", Button.class);
    target.retryBtn = Utils.findRequiredViewAsType(source, R.id.retryBtn, "field 'retryBtn'", Button.class);
  }

  @Override
  public void unbind() {
    SettingsNewActivity target = this.target;
    // Guards against a second unbind, since the first clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's hold on its views.
    target.recyclerNav = null;
    target.pager = null;
    target.loading = null;
    target.error = null;
    target.errorTv = null;
    target.dismissBtn = null;
    target.retryBtn = null;
  }
}
