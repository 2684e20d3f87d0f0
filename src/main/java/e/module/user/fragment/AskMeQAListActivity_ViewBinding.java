package e.module.user.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import e.module.user.R;

public final class AskMeQAListActivity_ViewBinding implements Unbinder {
  private AskMeQAListActivity target;

  private View tvSearch;

  public AskMeQAListActivity_ViewBinding(AskMeQAListActivity target) {
    // The search starts at the window's decor view. The content must already be set, or tv_search
    // is not found and binding throws.
    this(target, target.getWindow().getDecorView());
  }

  public AskMeQAListActivity_ViewBinding(final AskMeQAListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onSearchClick'");
    tvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops its captured reference to the activity. Otherwise the view would
    // keep the activity alive.
    tvSearch.setOnClickListener(null);
    tvSearch = null;
  }
}
