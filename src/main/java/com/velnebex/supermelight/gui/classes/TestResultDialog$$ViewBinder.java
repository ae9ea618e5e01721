/*
 * Connects a TestResultDialog to its layout: bind looks up the success and error layers and the
 * two order text views by id and stores them in the dialog's fields. It also routes clicks on the
 * confirm button to onConfirm through a debouncing listener. unbind clears the four view fields.
 */
package com.velnebex.supermelight.gui.classes;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velnebex.supermelight.R;

// Generated code from Butter Knife. Do not modify!
public class TestResultDialog$$ViewBinder<T extends com.velnebex.supermelight.gui.classes.TestResultDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id fails binding; the quoted string names the field in
    // that failure message.
    view = finder.findRequiredView(source, R.id.result_dialog_success_layer, "field 'mSuccessLayer'");
    target.mSuccessLayer = view;
    view = finder.findRequiredView(source, R.id.result_dialog_error_layer, "field 'mErrorLayer'");
    target.mErrorLayer = view;
    view = finder.findRequiredView(source, R.id.result_dialog_order_id, "field 'mOrderIdTextView'");
    target.mOrderIdTextView = finder.castView(view, R.id.result_dialog_order_id, "field 'mOrderIdTextView'");
    view = finder.findRequiredView(source, R.id.result_dialog_order_name, "field 'mOrderNameTextView'");
    target.mOrderNameTextView = finder.castView(view, R.id.result_dialog_order_name, "field 'mOrderNameTextView'");
    view = finder.findRequiredView(source, R.id.button_alert_first_open_dialog, "method 'onConfirm'");
    // The debouncing listener drops rapid repeat clicks, so onConfirm is not run twice by one
    // double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirm();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.mSuccessLayer = null;
    target.mErrorLayer = null;
    target.mOrderIdTextView = null;
    target.mOrderNameTextView = null;
  }
}
