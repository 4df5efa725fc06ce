package com.elnenia.streetjaw.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnenia.streetjaw.R;
import com.elnenia.streetjaw.models.Login;

/**
 * The app's dialogs: admin login, failure messages and incoming alerts.
 */
public class DialogUtils {

    /**
     * Asks for the admin's name and password. Login closes the dialog and hands the clicked view,
     * with a Login in its tag, to onLoginClick.
     */
    public static void showAdminDialog(Activity activity, final View.OnClickListener onLoginClick) {
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(R.layout.admin_dialog);
        final EditText edtUserName = dialog.findViewById(R.id.edtUserName);
        final EditText edtPassword = dialog.findViewById(R.id.edtPassword);
        dialog.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Login login = new Login();
                login.userName = edtUserName.getText().toString().trim();
                login.password = edtPassword.getText().toString();
                view.setTag(login);
                dialog.dismiss();
                onLoginClick.onClick(view);
            }
        });
        dialog.show();
    }

    public static void showFailureDialog(Activity activity, String message, View.OnClickListener onClose) {
        showMessageDialog(activity, message, onClose);
    }

    public static void showNotificationDialog(Activity activity, String message, View.OnClickListener onClose) {
        showMessageDialog(activity, message, onClose);
    }

    /**
     * Shows the message under the app's name; Close dismisses it, then calls onClose if one is
     * given.
     */
    private static void showMessageDialog(Activity activity, String message, final View.OnClickListener onClose) {
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(R.layout.notification_dialog);
        ((TextView) dialog.findViewById(R.id.txtTitle)).setText(R.string.app_name);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
        dialog.findViewById(R.id.txtClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onClose != null) {
                    onClose.onClick(view);
                }
            }
        });
        dialog.show();
    }
}
