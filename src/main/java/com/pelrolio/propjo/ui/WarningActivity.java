/*
 * Shows a blocking message: the text comes from the intent's message extra, and the single button
 * gets ClickAction(2, this). The layout is inflated by hand, and five children are checked before
 * the screen is set.
 */
package com.pelrolio.propjo.ui;

import app.handler.WarningBinding;
import app.ui.listeners.ClickAction;
import app.util.UiHelper;
import androidx.appcompat.app.AppCompatActivity;
import common.DialogOptions;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

public class WarningActivity extends
		AppCompatActivity {

	public WarningBinding binding;
	public WarningActivity	   warningActivity;

	@Override public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(2131492899, null, false);
		// As in the other hand-inflated screens, id tracks the child under check so the exception
		// names the first missing one.
		int id = 2131296440;
		AppCompatButton button = (AppCompatButton) DialogOptions.findChildViewById(view, 2131296440);
		if (button != null) {
			id = 2131296572;
			if ((Guideline) DialogOptions.findChildViewById(view, 2131296572) != null) {
				id = 2131296602;
				if ((ImageView) DialogOptions.findChildViewById(view, 2131296602) != null) {
					id = 2131296958;
					TextView messageText = (TextView) DialogOptions.findChildViewById(view, 2131296958);
					if (messageText != null) {
						id = 2131296967;
						if ((TextView) DialogOptions.findChildViewById(view, 2131296967) != null) {
							// The binding keeps only the root, button and message text. The
							// guideline, image and second text view are checked for presence only.
							binding = new WarningBinding((ConstraintLayout) view, button, messageText);
							UiHelper.setupStatusBar(this);
							setContentView((ConstraintLayout) binding.root);
							warningActivity = this;

							((TextView) binding.messageText).setText(getIntent().getStringExtra("message"));

							((AppCompatButton) binding.button).setOnClickListener(new ClickAction(2, this));
							return;
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(
				view.getResources().getResourceName(id)));
	}

}
