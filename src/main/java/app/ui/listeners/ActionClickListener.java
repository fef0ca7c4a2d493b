package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.di.NotificationParams;
import app.property.ui.PropertyListFragment;
import app.ui.dialog.FilterBottomSheet;
import app.ui.dialog.ResultDialog;
import app.ui.dialog.StatusDialog;

import com.pelrolio.propjo.ui.LoginActivity;
import com.pelrolio.propjo.ui.RegisterActivity;

/**
 * One click listener for several screens; the kind picks the branch and the class of target:
 * 0 LoginActivity back, 1 RegisterActivity login link, 2 ResultDialog button, 3 StatusDialog
 * update button, 4 ProfileEditFragment back, 5 PropertyListFragment filter pill,
 * 6 SubscriptionFragment back.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((LoginActivity) target).finish();
                break;
            case 1:
                // Registration is opened from the login screen, which is still underneath.
                ((RegisterActivity) target).finish();
                break;
            case 2: {
                ResultDialog dialog = (ResultDialog) target;
                dialog.dismiss();
                dialog.callback.onClick();
                break;
            }
            case 3: {
                StatusDialog dialog = (StatusDialog) target;
                dialog.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.args.getString("up_link"))));
                break;
            }
            case 5: {
                // The sheet starts from the list's current filter; its apply / reset listeners
                // hand the new filter back through host (data = this list).
                PropertyListFragment list = (PropertyListFragment) target;
                FilterBottomSheet sheet = new FilterBottomSheet();
                Bundle args = new Bundle();
                args.putSerializable("filter_data", list.filter);
                sheet.setArguments(args);
                sheet.host = new NotificationParams(0, list);
                sheet.show(list.getChildFragmentManager(), "FilterBottomSheet");
                break;
            }
            default:
                // 4 and 6: back from a pushed screen.
                ((Fragment) target).requireActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
