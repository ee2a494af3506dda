/*
 * Finds five views of GridActivity's layout by id and stores them in the activity's fields,
 * keeping the activity until unbind() sets those fields back to null.
 */
package co.dalnetro.iptv.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dalnetro.iptv.R;

public class GridActivity_ViewBinding implements Unbinder {
  private GridActivity target;

  public GridActivity_ViewBinding(GridActivity target) {
    // With no source view given, each lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GridActivity_ViewBinding(GridActivity target, View source) {
    this.target = target;

    // A required lookup fails when the id is not in the layout, naming the field in its message;
    // the typed ones also cast to the given class.
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.error_view, "field 'error'");
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    GridActivity target = this.target;
    // Because target is cleared just after this check, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.loading = null;
    target.error = null;
    target.btnSearch = null;
    target.tvHint = null;
  }
}
