/*
 * Reacts to two buttons on the property detail screen. For the contact button it builds a WhatsApp
 * link from the property's contact number and a prefilled enquiry message. It opens the link as a
 * VIEW intent and shows a toast when starting the activity fails.
 */
package app.property.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.pelrolio.propjo.model.Property;

/**
 * Action 0 pops the back stack and stops. Any other value opens a
 * WhatsApp chat for the loaded property.
 */
public final class ContactClickListener implements View.OnClickListener {
    public final PropertyDetailFragment fragment;

    public final int action;

    public ContactClickListener(PropertyDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.fragment.requireActivity().getSupportFragmentManager().popBackStack();
                return;
            default:
                break;
        }
        PropertyDetailFragment propertyDetailFragment = this.fragment;
        Property property = propertyDetailFragment.property;
        // With no loaded property or no contact number, the click does nothing.
        if (property != null && property.getContactNumber() != null) {
            // Keeps only digits, so "+91 98765-43210" becomes "919876543210".
            String phone = property.getContactNumber().replaceAll("[^0-9]", "");
            // Numbers of exactly 10 digits always gain the 91 prefix, even if they already begin
            // with 91. Longer numbers gain it only when they lack it. So "9876543210" becomes
            // "919876543210", while "919876543210" is kept as is.
            if (phone.length() == 10 || !phone.startsWith("91"))
                phone = "91".concat(phone);
            // Encoding turns the spaces, newlines and colons into escapes, so the message survives
            // as one query parameter.
            String text = Uri.encode("Hi, I'm interested in your property: " + property.getTitle() + "\nPrice: " + property.getFormattedPrice() + "\nPropertyID: " + property.getPropertyId());
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=" + phone + "&text=" + text));
                propertyDetailFragment.startActivity(intent);
            } catch (Exception exception) {
                Toast.makeText(propertyDetailFragment.requireContext(), "WhatsApp not installed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
