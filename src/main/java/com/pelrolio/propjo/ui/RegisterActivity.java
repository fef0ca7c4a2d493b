/*
 * Shows the registration form the same way as the login screen, with an extra name field. The
 * register button and the login link get listener objects that receive this activity.
 */
package com.pelrolio.propjo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.pelrolio.propjo.R;

import adapters.ButtonActionListener;
import app.ui.listeners.ActionClickListener;
import androidx.appcompat.app.AppCompatActivity;

public class RegisterActivity
		extends AppCompatActivity {

	public RegisterActivity		registerActivity;
	public TextInputEditText nameInput;
	public TextInputEditText emailInput;
	public TextInputEditText passwordInput;

	@Override public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		registerActivity = this;
		nameInput = findViewById(R.id.nameInput);
		emailInput = findViewById(R.id.emailInput);
		passwordInput = findViewById(R.id.passwordInput);

		Button btnRegister = findViewById(R.id.btnRegister);
		// ButtonActionListener also serves the login and notification screens, where it gets the
		// arguments 1 and 2.
		btnRegister.setOnClickListener(new ButtonActionListener(3, this));

		View loginLink = findViewById(R.id.loginLink);
		loginLink.setOnClickListener(new ActionClickListener(1, this));
	}
}
