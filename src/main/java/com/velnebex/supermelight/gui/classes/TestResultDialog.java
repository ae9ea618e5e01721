/*
 * A dialog that reports a request result. The constructor sets the content view, onCreate binds
 * the views through Butter Knife, and setData then shows either the success layer with the order
 * number and shortened name, or the error layer.
 */
package com.velnebex.supermelight.gui.classes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnebex.supermelight.R;
import com.velnebex.supermelight.network.models.Response;

public class TestResultDialog extends Dialog {
    public static final int RESPONSE_SUCCESS = 1;
    public static final int RESPONSE_ERROR = 0;

    @Bind(R.id.result_dialog_success_layer)
    protected View mSuccessLayer;
    @Bind(R.id.result_dialog_error_layer)
    protected View mErrorLayer;

    @Bind(R.id.result_dialog_order_id)
    protected TextView mOrderIdTextView;
    @Bind(R.id.result_dialog_order_name)
    protected TextView mOrderNameTextView;

    public TestResultDialog(Context context, int theme) {
        super(context, theme);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(90, 0, 0, 0)));
        // The content view is set in the constructor, so the layout exists before onCreate binds
        // views from it.
        setContentView(R.layout.test_result_dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens here, which runs when the dialog is created or first shown; setData uses
        // the bound fields, so it must be called after that point.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button_alert_first_open_dialog)
    protected void onConfirm() {
        dismiss();
    }

    /**
     * Only 1 (success) and 0 (error) change anything; any other value leaves visibility and texts
     * as they were. On success, data must be non-null.
     */
    public void setData(int responseType, Response data) {
        if (responseType == 1) {
            mSuccessLayer.setVisibility(View.VISIBLE);
            mErrorLayer.setVisibility(View.GONE);
            // The order id is prefixed by a fixed symbol and a space.
            mOrderIdTextView.setText("\u2116 " + String.valueOf(data.getOrderId()));
            mOrderNameTextView.setText(convertName(data.getName()));
        }
        if (responseType == 0) {
            mErrorLayer.setVisibility(View.VISIBLE);
            mSuccessLayer.setVisibility(View.GONE);
        }
    }

    /**
     * A blank name trims to an empty string and splits to one empty word, so the result is "". A
     * null name throws.
     */
    private String convertName(String fullName) {
        // Words are separated by one or more spaces. "Aaa Bbb Ccc" gives "Aaa B. C.".
        // With fewer words, only the initials that exist are added.
        String[] temp = fullName.trim().split(" +");
        String shortName = temp[0];
        for (int i = 1; i < temp.length && i < 3; i++) {
            shortName += " " + temp[i].charAt(0) + ".";
        }
        return shortName;
    }
}
