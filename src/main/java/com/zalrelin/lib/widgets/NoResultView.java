/*
 * A FrameLayout that inflates the no_results layout into itself to show an empty state: image,
 * title, subtitle and an optional button. The constructor reads the styled XML attributes once and
 * applies text, image, button visibility, background, text colour and then fonts through
 * applyFont. The public setters change the same child views afterwards. When the premium flag is
 * set in XML, title recolouring is handed to a LayoutChangeListener. Button background changes are
 * posted to the view's queue, not applied at once.
 */
package com.zalrelin.lib.widgets;

import com.zalrelin.lib.R;

import androidx.core.content.ContextCompat;

import androidx.core.content.res.ResourcesCompat;

import listeners.LayoutChangeListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NoResultView extends FrameLayout {
    public final TextView titleView;
    public final TextView subtitleView;
    public final Button button;
    public final ImageView imageView;
    public final FrameLayout container;
    /**
     * No method in this class changes this flag or the two colours after the constructor, so
     * whether the listener is attached depends only on the XML.
     */
    public boolean premiumColorEnabled = false;
    /**
     * Both colours default to 0, fully transparent, when their attributes are absent.
     */
    public int primaryColor;
    public int secondaryColor;

    public NoResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout's children sit directly under this view, which is what
        // lets the findViewById calls below reach them.
        LayoutInflater.from(context).inflate(R.layout.no_results, this, true);

        container = findViewById(R.id.container);
        imageView = findViewById(R.id.image);

        View t = findViewById(R.id.title);
        // Only the title lookup is type-checked, so a missing or non-TextView title leaves
        // titleView null. The other children must exist in the layout.
        titleView = t instanceof TextView ? (TextView) t : null;

        subtitleView = findViewById(R.id.subtitle);
        button = findViewById(R.id.button);

        if (attrs != null) {
            // Indices below are positions in R.styleable.NoResultView and must stay in step
            // with that array.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NoResultView);
            String title = ta.getString(8);
            String subtitleText = ta.getString(6);
            String buttonText = ta.getString(2);
            Drawable imageDrawable = ta.getDrawable(4);
            // The button is hidden when this attribute is absent.
            boolean isButtonVisible = ta.getBoolean(5, false);


            // -1 marks an unset resource id for the background and all three fonts. The check
            // below and applyFont skip it.
            int buttonBackgroundRes = ta.getResourceId(0, -1);
            int titleFont = ta.getResourceId(9, -1);
            int subtitleFont = ta.getResourceId(7, -1);
            int buttonFont = ta.getResourceId(1, -1);
            // Whether the attribute is set is read apart, because -1 is also opaque white.
            int buttonTextColor = ta.getColor(3, -1);
            boolean hasButtonTextColor = ta.hasValue(3);

            this.premiumColorEnabled = ta.getBoolean(10, false);
            this.primaryColor = ta.getColor(12, 0);
            this.secondaryColor = ta.getColor(11, 0);

            // Every value is read before recycle, since the TypedArray must not be used after it.
            ta.recycle();

            if (title != null && titleView != null) {
                titleView.setText(title);
            }
            if (subtitleText != null) {
                subtitleView.setText(subtitleText);
            }


            if (buttonText != null) {
                button.setText(buttonText);
                // This is overridden just below by the show-button attribute. For example, button
                // text set with that flag absent still ends GONE.
                button.setVisibility(VISIBLE);
            }

            if (imageDrawable != null) {
                imageView.setImageDrawable(imageDrawable);
            }
            button.setVisibility(isButtonVisible ? VISIBLE : GONE);

            // If the drawable fails to load, the failure is swallowed and the button keeps the
            // layout's background.
            if (buttonBackgroundRes != -1) {
                try {
                    Drawable drawable = ContextCompat.getDrawable(getContext(), buttonBackgroundRes);
                    button.setBackground(drawable);
                } catch (Exception ignored) {
                }
            }


            if (hasButtonTextColor) {
                try {
                    button.setTextColor(buttonTextColor);
                } catch (Exception ignored) {
                }
            }


            applyFont(titleView, titleFont);
            applyFont(subtitleView, subtitleFont);
            applyFont(button, buttonFont);

            // Recolors the title once it has been laid out
            if (this.premiumColorEnabled && titleView != null) {
                // primaryColor and secondaryColor are assigned above, so they already hold their
                // XML values when this view is handed to the listener.
                titleView.addOnLayoutChangeListener(new LayoutChangeListener(this));
            }


        }
    }

    /**
     * Returns early for a null view or -1. A restricted context, a null typeface or any exception
     * leaves the view's current font in place.
     */
    public final void applyFont(TextView view, int fontRes) {
        if (view == null || fontRes == -1) return;
        try {
            Context context = getContext();
            Typeface typeface;
            if (context.isRestricted()) {
                typeface = null;
            } else {
                typeface = ResourcesCompat.getFont(context, fontRes);
            }
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        } catch (Exception ignored) {
        }
    }

    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setTitleFont(int fontRes) {
        applyFont(titleView, fontRes);
    }

    /**
     * Sets the title text exactly like setTitle; no colour field or flag is touched.
     */
    public void setPremiumColor(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }


    public void setSubtitle(String text) {
        if (subtitleView != null) {
            subtitleView.setText(text);
        }
    }

    public void setSubtitleFont(int fontRes) {
        applyFont(subtitleView, fontRes);
    }

    /**
     * Requires the button to be present in the layout, and also makes it visible.
     */
    public void setButtonText(String text) {
        button.setText(text);
        button.setVisibility(VISIBLE);
    }

    public void setButtonFont(int fontRes) {
        applyFont(button, fontRes);
    }


    /**
     * A resource that fails to load becomes null, which clears the background rather than keeping
     * the old one.
     */
    public void setButtonBackgroundResource(int bgRes) {
        Drawable bg = null;
        try {
            bg = ContextCompat.getDrawable(getContext(), bgRes);
        } catch (Exception ignored) {
        }
        setButtonBackgroundDrawable(bg);
    }

    public void setButtonBackgroundDrawable(final Drawable bg) {
        if (button == null) return;

        // Runs later on the UI thread, after the current message or once the view is attached.
        // Several calls apply in the order they were made.
        post(new Runnable() {
            @Override
            public void run() {
                if (bg == null) {
                    button.setBackground(null);
                } else {
                    button.setBackground(bg);
                    try {
                        // Clearing the tint keeps a theme tint from recolouring the new drawable.
                        button.setBackgroundTintList(null);
                    } catch (Throwable ignored) {
                    }
                }

                // Any background change also shows the button, even one the XML flag hid.
                button.setVisibility(VISIBLE);


                button.invalidate();

            }
        });
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }


    public void setButtonTextColorInt(int textColorInt) {
        if (button != null) button.setTextColor(textColorInt);
    }

    public void setButtonVisible(boolean visible) {
        button.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * An invalid id makes ContextCompat.getDrawable throw, and nothing here catches it, unlike the
     * button background setter.
     */
    public void setImage(int res) {
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), res));
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

}
