package e.module.user.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import e.module.user.R;

public final class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View ivQuanbudingdan;

  private View ivDaifukuan;

  private View ivDaifahuo;

  private View ivDaishouhuo;

  private View ivYiwancheng;

  private View ivYiquxiao;

  private View itemAboutUs;

  private View itemWallet;

  private View itemAskMe;

  private View itemUserInfo;

  private View itemAgencyGoods;

  private View itemWeiguiFeedback;

  private View itemSignOut;

  private View itemAccountCancellation;

  /**
   * Views are looked up in the root view the caller passes in. A missing id makes findRequiredView
   * throw, which stops binding there: earlier items keep their listeners and later ones get none.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One local is reused for every lookup. Each view is also stored in its own field so that
    // unbind can reach it.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_quanbudingdan, "method 'onClickQBDD'");
    ivQuanbudingdan = view;
    // The library's debouncing can ignore a tap that closely follows another one, even a tap on a
    // different item here, until the main thread runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickQBDD();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_daifukuan, "method 'onClickDFK'");
    ivDaifukuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDFK();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_daifahuo, "method 'onClickDFH'");
    ivDaifahuo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDFH();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_daishouhuo, "method 'onClickDSH'");
    ivDaishouhuo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDSH();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_yiwancheng, "method 'onClickYWC'");
    ivYiwancheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYWC();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_yiquxiao, "method 'onClickYQX'");
    ivYiquxiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYQX();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_about_us, "method 'onClickGYWM'");
    itemAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGYWM();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_wallet, "method 'onClickGRZH'");
    itemWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGRZH();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_ask_me, "method 'onClickTWWD'");
    itemAskMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTWWD();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_info, "method 'onClickGRZL'");
    itemUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGRZL();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_agency_goods, "method 'onClickDLSP'");
    itemAgencyGoods = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDLSP();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_weigui_feedback, "method 'onClickWGFK'");
    itemWeiguiFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWGFK();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_sign_out, "method 'onClickTCZH'");
    itemSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTCZH();
      }
    });
    // A new clickable item needs a field, a block here and a matching pair in unbind. If unbind
    // skips it, that view keeps its listener and the fragment with it.
    view = Utils.findRequiredView(source, R.id.item_account_cancellation, "method 'onClickZXZH'");
    itemAccountCancellation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickZXZH();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before the views are. A second call therefore fails at this check instead
    // of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each anonymous listener captures target. Removing them means no view outliving the fragment
    // keeps the fragment reachable.
    ivQuanbudingdan.setOnClickListener(null);
    ivQuanbudingdan = null;
    ivDaifukuan.setOnClickListener(null);
    ivDaifukuan = null;
    ivDaifahuo.setOnClickListener(null);
    ivDaifahuo = null;
    ivDaishouhuo.setOnClickListener(null);
    ivDaishouhuo = null;
    ivYiwancheng.setOnClickListener(null);
    ivYiwancheng = null;
    ivYiquxiao.setOnClickListener(null);
    ivYiquxiao = null;
    itemAboutUs.setOnClickListener(null);
    itemAboutUs = null;
    itemWallet.setOnClickListener(null);
    itemWallet = null;
    itemAskMe.setOnClickListener(null);
    itemAskMe = null;
    itemUserInfo.setOnClickListener(null);
    itemUserInfo = null;
    itemAgencyGoods.setOnClickListener(null);
    itemAgencyGoods = null;
    itemWeiguiFeedback.setOnClickListener(null);
    itemWeiguiFeedback = null;
    itemSignOut.setOnClickListener(null);
    itemSignOut = null;
    itemAccountCancellation.setOnClickListener(null);
    itemAccountCancellation = null;
  }
}
