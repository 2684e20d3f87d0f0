package e.module.user.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import e.module.user.R;

public final class SelectCategorizeDialog_ViewBinding implements Unbinder {
  private SelectCategorizeDialog target;

  private View tvOk;

  public SelectCategorizeDialog_ViewBinding(SelectCategorizeDialog target) {
    // The dialog is passed as both target and root, so tv_ok must be found inside the dialog's own
    // view tree.
    this(target, target);
  }

  public SelectCategorizeDialog_ViewBinding(final SelectCategorizeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onOKClick'");
    tvOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOKClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvOk.setOnClickListener(null);
    tvOk = null;
  }
}
