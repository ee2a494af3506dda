/*
 * Binds MusicGridActivity's @BindView fields from a root view, the decor view by default, failing
 * with a field-named error when an id is missing or has the wrong type. unbind reverses this once.
 */
package co.dalnetro.iptv.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.dalnetro.iptv.R;

public class MusicGridActivity_ViewBinding implements Unbinder {
    private MusicGridActivity target;

    @UiThread
    public MusicGridActivity_ViewBinding(MusicGridActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicGridActivity_ViewBinding(MusicGridActivity target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
        target.error = Utils.findRequiredView(source, R.id.error, "field 'error'");
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicGridActivity target = this.target;
        // Guards against a second unbind; the target is cleared before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.loading = null;
        target.error = null;
        target.btnSearch = null;
        target.tvHint = null;
    }
}
