/*
 * Asks for the parental-control password in one numeric dialog that both set and check reuse. ask
 * shows the field and passes its text to a callback only when OK is pressed. set stores a
 * non-empty entry and then calls onSet. check calls onPassed only on an exact match with the
 * stored value.
 */
package co.dalnetro.iptv.ui.channelsControl;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import co.dalnetro.iptv.R;
import co.dalnetro.iptv.app.AppManager;
import co.dalnetro.iptv.app.AppSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Sets and checks the parental-control password.
 */
public final class PasswordDialog {
    public static final PasswordDialog INSTANCE = new PasswordDialog();

    /**
     * Receives the raw text of the field once OK is pressed.
     */
    private interface OnEntered {
        void onEntered(String password);
    }

    private PasswordDialog() {
    }

    /**
     * Asks for a new password and stores it, then runs onSet; an empty one is refused.
     */
    public void set(Activity activity, Function0<Unit> onSet) {
        ask(activity, R.string.new_password, password -> {
            // An empty entry shows a toast and leaves the stored password unchanged.
            if (password.isEmpty()) {
                Toast.makeText(activity, R.string.empty_password, Toast.LENGTH_SHORT).show();
                return;
            }
            settings().setControlPassword(password);
            onSet.invoke();
        });
    }

    /**
     * Runs onPassed only when the stored password is entered.
     */
    public void check(Activity activity, Function0<Unit> onPassed) {
        ask(activity, R.string.enter_password, password -> {
            // Comparison is exact string equality, so "0123" does not match a stored "123".
            if (password.equals(settings().getControlPassword())) {
                onPassed.invoke();
            } else {
                Toast.makeText(activity, R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ask(Activity activity, int title, OnEntered onEntered) {
        EditText input = new EditText(activity);
        // The field takes digits only and masks them as they are typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> onEntered.onEntered(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static AppSettings settings() {
        return AppManager.getInstance().getAppSettings();
    }
}
