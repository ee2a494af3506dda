/*
 * Binds LibraryLangActivity's six view fields, including the error text and the dismiss and retry
 * buttons, to views in a given tree, and nulls them again on unbind.
 */
package co.dalnetro.iptv.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dalnetro.iptv.R;

public class LibraryLangActivity_ViewBinding implements Unbinder {
  private LibraryLangActivity target;

  public LibraryLangActivity_ViewBinding(LibraryLangActivity target) {
    // Searches the decor view, so call this after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LibraryLangActivity_ViewBinding(LibraryLangActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type throws at once, with the quoted field name in the message.
    target.recyclerNav = Utils.findRequiredViewAsType(source, R.id.rv_nav, "field 'recyclerNav'", RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.error_view, "field 'error'");
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.error_view_tv, "field 'errorTv'", TextView.class);
    target.dismissBtn = Utils.findRequiredViewAsType(source, R.id.dismiss_btn, "field 'dismissBtn'", Button.class);
    target.retryBtn = Utils.findRequiredViewAsType(source, R.id.retry_btn, "field 'retryBtn'", Button.class);
  }

  @Override
  public void unbind() {
    LibraryLangActivity target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.recyclerNav = null;
    target.loading = null;
    target.error = null;
    target.errorTv = null;
    target.dismissBtn = null;
    target.retryBtn = null;
  }
}
