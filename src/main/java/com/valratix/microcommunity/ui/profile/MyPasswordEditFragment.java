/*
 * Screen for changing the account password. onCreateView inflates the layout, sets up the
 * navigation bar, binds the three password inputs and wires the confirm button to a listener built
 * around this fragment. submitPasswordChange reads the inputs. Only when the new password and its
 * repeat match exactly does it hand the old and new passwords, with changePasswordCallback, to the
 * AccountRequest created in onCreateView; a mismatch shows a long toast and nothing is sent.
 * showChangeFailed shows a short failure toast, and shows nothing once the fragment is no longer
 * attached to an activity.
 */
package com.valratix.microcommunity.ui.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valratix.microcommunity.R;
import com.valratix.microcommunity.callback.AccountRequest;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.NavigationBar;

public class MyPasswordEditFragment extends Fragment {
    private NavigationBar navBar;

    private Button confirmButton;

    /**
     * Created in onCreateView with the host activity and null before that, so a submit can only
     * work once the view has been built.
     */
    AccountRequest changePasswordRequest;

    EditText originPasswordInput;

    EditText newPasswordInput;

    EditText rePasswordInput;

    private View.OnClickListener confirmClickListener = new PasswordSubmitListener(this);

    ResultCallback changePasswordCallback = new MyPasswordEditCallback(this);

    /**
     * Send the password change if both new password inputs match
     */
    static void submitPasswordChange(MyPasswordEditFragment fragment) {
        String originPassword = fragment.originPasswordInput.getText().toString();
        String newPassword = fragment.newPasswordInput.getText().toString();

        // Exact, case-sensitive String.equals. Two empty inputs also match, so in that case an
        // empty new password is sent.
        if (newPassword.equals(fragment.rePasswordInput.getText().toString())) {
            fragment.changePasswordRequest.resetPassword(originPassword, newPassword,
                    fragment.changePasswordCallback);
        } else {
            Toast.makeText(fragment.getActivity(), "两次输入的密码不一致", Toast.LENGTH_LONG).show();
        }
    }

    protected final void showChangeFailed() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "修改密码失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View savedView = inflater.inflate(R.layout.my_password_edit, container, false);

        changePasswordRequest = new AccountRequest(getActivity());

        navBar = NavigationBar.getNavigationBar(savedView);
        navBar.setTitle(R.string.edit_password_title);
        navBar.setViewVisible(R.id.nav_left_button, true);
        navBar.setFragmentManager(getFragmentManager(), true);

        originPasswordInput = (EditText) savedView.findViewById(R.id.origin_password_input);
        newPasswordInput = (EditText) savedView.findViewById(R.id.new_password_input);
        rePasswordInput = (EditText) savedView.findViewById(R.id.re_new_password_input);

        confirmButton = (Button) savedView.findViewById(R.id.edit_password_confirm);
        confirmButton.setOnClickListener(confirmClickListener);

        return savedView;
    }
}
