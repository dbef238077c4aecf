/*
 * Non-cancelable dialog that asks the user to update the app. onCreate inflates the layout, looks
 * up the views and applies regular and bold fonts through CustomView. The yes button hands the
 * decision to the listener's updateApp, and the no button only dismisses the dialog.
 */
package com.cyrerel.pharmacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerel.pharmacy.Fonts.CustomView;

public class ForceUpdateDialog extends Dialog {

    TextView updateText, no, yes;
    String text;
    RelativeLayout retry;
    LinearLayout update;
    private Context context;
    ForceUpdateListener listener;

    public ForceUpdateDialog(Context context, ForceUpdateListener _listener) {
        super(context);
        this.context = context;
        this.listener = _listener;
        // The back button and taps outside the dialog do not close it, so it closes only through
        // the no button or code that calls dismiss.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.force_update_dialog);
        update = findViewById(R.id.update);
        updateText = findViewById(R.id.update_text);
        yes = findViewById(R.id.yes_up);
        no = findViewById(R.id.no_up);
        CustomView customView = new CustomView(context);
        customView.setTypeFaceRegular(context, no);
        customView.setTypeFaceBold(context, updateText);
        customView.setTypeFaceBold(context, yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open here; the listener decides what updating does.
                listener.updateApp();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public interface ForceUpdateListener {
        void updateApp();
    }
}
