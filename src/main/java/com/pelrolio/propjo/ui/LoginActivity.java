/*
 * Shows the login form. After inflating the layout, it keeps the email and password fields in
 * public fields. It then attaches listener objects, each given this activity, to the submit
 * button, the register link and the back button.
 */
package com.pelrolio.propjo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.pelrolio.propjo.R;

import adapters.ButtonActionListener;
import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ClickAction;
import androidx.appcompat.app.AppCompatActivity;

public class LoginActivity extends
		AppCompatActivity {

	public LoginActivity		loginActivity;
	public TextInputEditText emailInput;
	public TextInputEditText passwordInput;

	@Override public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// This public self-reference is set before any listener is created, so it is already
		// filled when a click can arrive.
		loginActivity = this;

		emailInput = findViewById(R.id.emailInput);
		passwordInput = findViewById(R.id.passwordInput);

		Button btnSubmit = findViewById(R.id.btnLogin);

		btnSubmit.setOnClickListener(new ClickAction(0, this));

		View registerLink = findViewById(R.id.registerLink);
		registerLink.setOnClickListener(new ButtonActionListener(1, this));

		View back = findViewById(R.id.backButton);
		back.setOnClickListener(new ActionClickListener(0, this));
	}
}
