/*
 * Shows the user's subscription state, the available plans and payment details. onViewCreated
 * fetches the plan list every time, handled by NotificationParams code 5. It also fetches the
 * current subscription, but only for a logged-in user, handled by ApiCallbackHandler code 12. It
 * then fills the UPI, bank and QR views from stored settings. addPlanView adds one card for a plan
 * JSON object, and that card's buy button builds a purchase message through this package's
 * ActionClickListener. openWhatsApp turns the stored number into a send link and opens it.
 */
package app.property.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import adapters.ButtonActionListener;
import app.ui.listeners.ClickAction;
import common.DialogOptions;
import app.di.NotificationParams;
import app.handler.ApiCallbackHandler;
import network.ApiClient;
import property.api.ApiConfig;
import property.api.PropertyApi;

import com.pelrolio.propjo.App;
import com.pelrolio.propjo.R;

import org.json.JSONObject;

public class SubscriptionFragment extends Fragment {

    public TextView title, priceView, durationView, maxPropertiesView, statusView;
    public View separatorView;
    public TextView upiIdView, bankNameView, accountNumberView, ifscView;
    public ImageView qrCodeView;
    public Button whatsappButton, purchaseButton;
    public LinearLayout plansContainer;
    public LinearLayout activePlanLayout, noPlanLayout;
    /**
     * Starts as an empty string and is replaced in onViewCreated from the "whatsapp" setting.
     * openWhatsApp refuses to open anything while it is empty.
     */
    public String whatsappNumber = "";
    public String upiId = "";

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_subscription, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Fully qualified because this package has its own ActionClickListener, which addPlanView
        // uses.
        view.findViewById(R.id.backBtn).setOnClickListener(new app.ui.listeners.ActionClickListener(6, this));

        // ---------- INIT VIEWS ----------

        title = view.findViewById(R.id.subscriptionTitle);

        priceView = view.findViewById(R.id.planProperties);

        durationView = view.findViewById(R.id.planDays);

        maxPropertiesView = view.findViewById(R.id.subscriptionMaxProperties);

        statusView = view.findViewById(R.id.subscriptionStatus);

        separatorView = view.findViewById(R.id.separator);

        upiIdView = view.findViewById(R.id.upiIdText);

        bankNameView = view.findViewById(R.id.bankNameText);

        accountNumberView = view.findViewById(R.id.accountNumberText);

        ifscView = view.findViewById(R.id.ifscText);

        qrCodeView = view.findViewById(R.id.qrCodeImage);

        whatsappButton = view.findViewById(R.id.whatsappBtn);

        purchaseButton = view.findViewById(R.id.purchaseBtn);

        plansContainer = view.findViewById(R.id.plansContainer);
        activePlanLayout = view.findViewById(R.id.activePlanLayout);
        noPlanLayout = view.findViewById(R.id.noPlanLayout);

        // ---------- BUTTON CLICK LISTENERS ----------
        whatsappButton.setOnClickListener(new ClickAction(7, this));
        purchaseButton.setOnClickListener(new ButtonActionListener(7, this));

        // ---------- LOAD CURRENT SUBSCRIPTION ----------
        if (App.prefManager.isLoggedIn()) {

            PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);

            String sessionToken = DialogOptions.getSessionToken(requireActivity());

            api.getMySubscriptions(sessionToken)
                    .enqueue(new ApiCallbackHandler(12, this));
        }

        // ---------- LOAD SUBSCRIPTION PLANS ----------
        PropertyApi api = ApiClient.getRetrofit().create(PropertyApi.class);

        // Plans are requested whether or not the user is logged in.
        api.getSubscriptionPlans()
                .enqueue(new NotificationParams(5, this));

        // ---------- LOAD SETTINGS ----------
        whatsappNumber = App.prefManager.getString("whatsapp");
        upiId = App.prefManager.getString("upi_id");

        // A dash is shown instead of an empty UPI id.
        upiIdView.setText(upiId.isEmpty() ? "—" : upiId);
        bankNameView.setText(App.prefManager.getString("bank_name"));
        accountNumberView.setText(App.prefManager.getString("bank_account_no"));
        ifscView.setText(App.prefManager.getString("bank_ifsc"));

        String qrPath = App.prefManager.getString("qr_code");

        // The QR path is skipped when it is empty or the literal text "null". It is loaded from
        // ApiConfig.baseUrl, not from the image base url used for profile pictures.
        if (!qrPath.isEmpty() && !qrPath.equals("null")) {

            Glide.with(requireContext())
                    .load(ApiConfig.baseUrl + qrPath)
                    .into(qrCodeView);
        }
    }

    // ──────────────────────────────────────────────
    //  Programmatic plan card
    // ──────────────────────────────────────────────
    public static void addPlanView(SubscriptionFragment fragment, JSONObject p) {
        // Inflated with attachToRoot false, so the container's layout params apply and the card is
        // added explicitly at the end.
        View v = LayoutInflater.from(fragment.requireContext())
                .inflate(R.layout.subscription_plan_item, fragment.plansContainer, false);

        ((TextView) v.findViewById(R.id.planName)).setText(p.optString("name", "Plan"));
        ((TextView) v.findViewById(R.id.planPrice)).setText("₹" + p.optString("price", "0"));
        ((TextView) v.findViewById(R.id.planProperties)).setText(p.optInt("property_limit") + " Properties");
        ((TextView) v.findViewById(R.id.planDays)).setText(p.optInt("duration_days") + " Days");
        ((TextView) v.findViewById(R.id.planMax)).setText(p.optInt("property_limit") + "Property");
        // Unlike the shown card, which falls back to "Plan" and "0", these optString calls have no
        // fallback. A plan missing "price" therefore shows ₹0 on the card but produces "(₹)" in
        // the purchase message.
        String planName = p.optString("name");
        String planPrice = p.optString("price");
        // Action code 1 reaches the default branch of ActionClickListener, which is the
        // purchase-message path.
        v.findViewById(R.id.planBuyBtn).setOnClickListener(new ActionClickListener(fragment, planName, planPrice, 1));

        fragment.plansContainer.addView(v);
    }

    // ──────────────────────────────────────────────
    //  WhatsApp open
    // ──────────────────────────────────────────────
    public final void openWhatsApp(String message) {
        // With no stored number, a toast is shown and nothing is opened.
        if (whatsappNumber.isEmpty()) {
            Toast.makeText(requireContext(), "Contact info not available", Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps only digits, then adds "91" when there are exactly 10 digits or no leading 91. For
        // example, "+91 98765 43210" becomes "919876543210" unchanged, "98765 43210" becomes
        // "919876543210", and the 10-digit "9112345678" still becomes "919112345678".
        String digits = whatsappNumber.replaceAll("[^0-9]", "");
        if (digits.length() == 10 || !digits.startsWith("91")) digits = "91" + digits;
        try {
            // A null message is replaced with a generic purchase request.
            if (message == null)
                message = "Hi, I want to purchase a subscription plan for the Property App.";
            // Uri.encode percent-encodes the spaces, newlines and ₹ of the message so they stay
            // inside the text parameter.
            String uri = "https://api.whatsapp.com/send?phone=" + digits +
                    "&text=" + Uri.encode(message);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Exception e) {
            Toast.makeText(requireContext(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
