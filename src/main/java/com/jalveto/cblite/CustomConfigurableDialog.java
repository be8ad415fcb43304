/*
 * Builds and adjusts a dialog shown from one inflated layout with an icon, title, message, body
 * area, up to three buttons and a progress bar. Builder keeps text, icons, listeners and flags in
 * fields until create() inflates the layout. create() then applies fixed colors, backgrounds and
 * padding, hides each part left unset, wires the button clicks and stores the bar in the new
 * dialog. The dialog's own setters look up the same views by id, so they only find them once
 * create() has installed that layout. Button clicks pass the dialog and the button constant to the
 * caller's listener.
 */
package com.jalveto.cblite;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog whose content is expected to be the inflated progress-dialog layout. Its instance
 * methods change views inside that content after it has been built.
 */
public class CustomConfigurableDialog extends Dialog {

    /**
     * The context given at construction. setPositiveButton(int) uses it to resolve string
     * resources.
     */
    private Context mContext;
    /**
     * The theme value a Builder starts with.
     */
    public static final int THEME_DEFAULT = 1;
    /**
     * This dialog's own bar, set by Builder.create().
     */
    private ProgressBar mProgressBar;


    /**
     * None of the constructors installs a layout, so the id lookups in the setters below find
     * nothing until content has been set, as create() does.
     */
    public CustomConfigurableDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public CustomConfigurableDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public CustomConfigurableDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Shows the message view again if it was hidden, since create() hides it when no message was
     * given, and then sets plain text. A null message or a missing view leaves the dialog
     * unchanged.
     */
    public void setMessage(String message) {
        if(message == null) {
            return;
        }
        /*For setting message in the dialog*/
        TextView tvMessage = (TextView) CustomConfigurableDialog.this.findViewById(R.id.tvMessage);
        if(tvMessage != null) {
            if(tvMessage.getVisibility() != View.VISIBLE) {
                tvMessage.setVisibility(View.VISIBLE);
            }

            tvMessage.setText(message);
        }
    }

    /**
     * Works like setMessage, but parses the string as HTML first. For example, "<b>Done</b>" shows
     * the word Done in bold rather than showing the tags.
     */
    public void setSpannedMessage(String message) {
        if(message == null) {
            return;
        }
        /*For setting Spanned message in the dialog*/
        TextView tvMessage = (TextView) CustomConfigurableDialog.this.findViewById(R.id.tvMessage);
        if(tvMessage != null) {
            if(tvMessage.getVisibility() != View.VISIBLE) {
                tvMessage.setVisibility(View.VISIBLE);
            }

            tvMessage.setText(Html.fromHtml(message));
        }
    }

    /**
     * Returns this dialog's bar. It is null unless the dialog was made by Builder.create().
     */
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Does nothing when there is no bar, so on a dialog not made by create() the call is silently
     * ignored. ProgressBar clamps the value to its own range.
     */
    public void setProgress(int progress) {
        if(mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    public int getProgress() {
        // Returns 0 both when the bar is absent and when it sits at 0, so callers cannot tell
        // these two cases apart.
        return (mProgressBar == null) ? 0 : mProgressBar.getProgress();
    }

    public void setPositiveButton(int positiveButtonText, final android.content.DialogInterface.OnClickListener listener) {
        // getString also takes styled resources, returning their text without the styling.
        String textPositive = mContext.getString(positiveButtonText);
        setPositiveButton(textPositive, listener);
    }

    /**
     * Set the positive button resource and it's listener
     * @param positiveButtonText
     * @param listener
     */
    public void setPositiveButton(String positiveButtonText, final android.content.DialogInterface.OnClickListener listener) {
        // A null label returns at once, leaving the footer and button as they were.
        if(positiveButtonText == null)
            return;

        // Makes the footer visible first. None of these lookups is null-checked, so the content
        // must contain views with ids layoutFooter and btnPositive.
        CustomConfigurableDialog.this.findViewById(R.id.layoutFooter).setVisibility(View.VISIBLE);

        ((Button) CustomConfigurableDialog.this.findViewById(R.id.btnPositive)).setText(positiveButtonText);

        // With a null listener, any click listener set earlier stays attached to the button.
        if(listener != null) {
            ((Button) CustomConfigurableDialog.this.findViewById(R.id.btnPositive)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is not dismissed here, so the listener must call dismiss() if it
                    // should close.
                    listener.onClick(CustomConfigurableDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
    }

    /**
     * To change the Visibility of the positive button
     * @param isVisible true to set Visible, false to set gone
     */
    public void setPositiveButtonVisibility(boolean isVisible) {
        // GONE removes the button from layout, so the remaining buttons take its space; INVISIBLE
        // would have kept an empty gap.
        if(isVisible) {
            CustomConfigurableDialog.this.findViewById(R.id.btnPositive).setVisibility(View.VISIBLE);
        } else {
            CustomConfigurableDialog.this.findViewById(R.id.btnPositive).setVisibility(View.GONE);
        }
    }

    /**
     * To change the Visibility of the negative button
     * @param isVisible true to set Visible, false to set gone
     */
    public void setNegativeButtonVisibility(boolean isVisible) {
        // Follows the same rule as the positive button: false gives GONE rather than INVISIBLE, so
        // no gap is left.
        if(isVisible) {
            CustomConfigurableDialog.this.findViewById(R.id.btnNegative).setVisibility(View.VISIBLE);
        } else {
            CustomConfigurableDialog.this.findViewById(R.id.btnNegative).setVisibility(View.GONE);
        }
    }
    
    /**
     * To set a custom view in the dialog
     * @param view
     * @param margin
     */
    public void setBodyView(View view, int margin) {
        // A null view is ignored. The view's layout params are replaced before it is added, so any
        // params the caller set are lost.
        if(view == null)
            return;
        
        LinearLayout llBody = (LinearLayout) CustomConfigurableDialog.this.findViewById(R.id.body);
        
        // A weight of 17 shares spare height in the body LinearLayout with siblings in proportion
        // to their weights. setMargins takes pixels, so margin is a pixel value.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f);
        lp.setMargins(margin, margin, margin, margin);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        
        // Index 1 places the view right after the first child: a body holding [A, B] becomes [A,
        // view, B]. An empty body just gets the view appended. When no body view is found, the
        // view is not added at all.
        if(llBody != null && llBody.getChildCount() != 0) {
            llBody.addView(view, 1);
        } else if(llBody != null) {
            llBody.addView(view);
        }
    }

    /**
     * Looks the bar up by id instead of using mProgressBar. In a dialog from create() both refer
     * to the same view. A missing bar means nothing happens.
     */
    public void setProgressDialog(boolean isProgressDialog) {
        // Only toggles this dialog's bar visibility.
        ProgressBar progressBar = (ProgressBar) CustomConfigurableDialog.this.findViewById(R.id.progressBar);
        if(progressBar != null) {
            if(!isProgressDialog) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Collects dialog options in fields. Each setter returns the builder for chaining, and a later
     * call overwrites the value from an earlier one. Nothing is built or shown until create().
     */
    public static class Builder {

        private Context mContext;
        /**
         * Dialogs are cancelable unless setCancelable(false) is called.
         */
        private boolean isCancelable = true;
        private int theme = CustomConfigurableDialog.THEME_DEFAULT;

        /**
         * A null or empty button text makes create() hide that button. A null title or message
         * hides its text view.
         */
        private String message, title, positiveButtonText, negativeButtonText, neutralButtonText;
        /**
         * Resolved color values and drawable resource ids, filled in by initTheme.
         */
        private int colorTitle, colorText, colorButtonText;
        private int resPosButtonBg, resNegButtonBg;
        /**
         * A null button drawable adds no compound image, and a null icon hides the icon view.
         */
        private Drawable drawablePositiveBtn, drawableNegativeBtn, drawableNeutralBtn, icon;

        private android.content.DialogInterface.OnClickListener
        positiveButtonClickListener, negativeButtonClickListener, neutralButtonClickListener;
        
        private View contentView;
        /**
         * Only true makes create() show the bar. False leaves the visibility the layout gives it.
         */
        private boolean isProgressDialog;

        public Builder(Context context) {
            // mContext must be assigned before initTheme, because initTheme reads resources
            // through it.
            mContext = context;

            /**
             * initialize the theme
             */
            initTheme(theme);
        }

        public Builder(Context context, int theme) {
            // this(context) runs initTheme with the default value before the given theme is
            // stored.
            this(context);
            this.theme = theme;
        }

        /**
         * initialize the theme colors and button backgrounds
         * @param theme
         */
        public void initTheme(int theme) {

            // The theme argument is not read; every call sets the same three colors and two
            // backgrounds. Colors are stored as resolved values, while backgrounds are stored as
            // resource ids.
            colorTitle = mContext.getResources().getColor(R.color.dullblack);
            colorText = mContext.getResources().getColor(R.color.darker_grey);
            colorButtonText = mContext.getResources().getColor(R.color.white);
            resPosButtonBg = R.drawable.round_rect_blue;
            resNegButtonBg = R.drawable.round_rect_grey;
        }

        public Builder setCancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        public Builder setProgressDialog(boolean isProgressDialog) {
            this.isProgressDialog = isProgressDialog;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource is resolved now with the builder's context, not when the dialog is
            // created.
            this.message = mContext.getString(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = mContext.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setIcon(int icon) {
            // The drawable is loaded from resources at once.
            this.icon = mContext.getResources().getDrawable(icon);
            return this;
        }
        
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }


        public Builder setPositiveButton(int positiveButtonText,
                                         final android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = mContext.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         final android.content.DialogInterface.OnClickListener listener) {
            // The overloads without a drawable leave any drawable from an earlier call in place.
            // For example, setPositiveButton("OK", d, l) followed by setPositiveButton("Yes", l)
            // still shows d.
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         final android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = mContext.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         final android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(int neutralButtonText, final android.content.DialogInterface.OnClickListener listener) {
            this.neutralButtonText = mContext.getString(neutralButtonText);
            this.neutralButtonClickListener = listener;
            return this;
        }

        public Builder setNeutralButton(String neutralButtonText, final android.content.DialogInterface.OnClickListener listener) {
            this.neutralButtonText = neutralButtonText;
            this.neutralButtonClickListener = listener;
            return this;
        }

        /**
         * The drawable is later placed on the button's left side at its intrinsic size.
         */
        public Builder setPositiveButton(int positiveButtonText, Drawable drawable,
                                         final android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = mContext.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            this.drawablePositiveBtn = drawable;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, Drawable drawable,
                                         final android.content.DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            this.drawablePositiveBtn = drawable;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, Drawable drawable,
                                         final android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = mContext.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            this.drawableNegativeBtn = drawable;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, Drawable drawable,
                                         final android.content.DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            this.drawableNegativeBtn = drawable;
            return this;
        }

        public Builder setNeutralButton(int neutralButtonText, Drawable drawable,
                                         final android.content.DialogInterface.OnClickListener listener) {
            this.neutralButtonText = mContext.getString(neutralButtonText);
            this.neutralButtonClickListener = listener;
            this.drawableNeutralBtn = drawable;
            return this;
        }

        public Builder setNeutralButton(String neutralButtonText, Drawable drawable,
                                         final android.content.DialogInterface.OnClickListener listener) {
            this.neutralButtonText = neutralButtonText;
            this.neutralButtonClickListener = listener;
            this.drawableNeutralBtn = drawable;
            return this;
        }

        public CustomConfigurableDialog create() {

            final CustomConfigurableDialog dialog;

            LayoutInflater mInflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, so its root layout params are not applied
            // here. addContentView supplies MATCH_PARENT width and WRAP_CONTENT height.
            View layout = mInflater.inflate(R.layout.custom_progress_dialog, null);

            // The style is fixed here and does not come from the builder's theme field.
            dialog = new CustomConfigurableDialog(mContext, R.style.CustomViewPagerDialog_WhiteBlue);

            dialog.setCancelable(isCancelable);
            dialog.addContentView(layout, new android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Each lookup may return null, and every block below checks for that before touching
            // the view.
            ImageView ivIcon = (ImageView) layout.findViewById(R.id.ivIcon);
            TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
            TextView tvMessage = (TextView) layout.findViewById(R.id.tvMessage);
            Button btnPositive = (Button) layout.findViewById(R.id.btnPositive);
            Button btnNegative = (Button) layout.findViewById(R.id.btnNegative);
            Button btnNeutral = (Button) layout.findViewById(R.id.btnNeutral);

            // Padding shared by all three buttons, taken from Utilities.getPXValue for 20
            // horizontally and 10 vertically with the display metrics. It is computed once.
            int iPaddingHorizontal = Utilities.getPXValue(20, mContext.getResources().getDisplayMetrics());
            int iPaddingVertical = Utilities.getPXValue(10, mContext.getResources().getDisplayMetrics());

            // Without an icon the image view is hidden, so it takes no space beside the title.
            if(ivIcon != null) {
                if(icon != null) {
                    ivIcon.setImageDrawable(icon);
                } else {
                    ivIcon.setVisibility(View.GONE);
                }
            }

            if(tvTitle != null) {
                 // The color is applied even when the title ends up hidden.
                 tvTitle.setTextColor(colorTitle);

                if(title != null) {
                    tvTitle.setText(title);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            }

            if(tvMessage != null) {
                tvMessage.setTextColor(colorText);

                if(message != null) {
                    tvMessage.setText(message);
                } else {
                    tvMessage.setVisibility(View.GONE);
                }
            }

            if(btnPositive != null) {

                // The button shows only for non-null, non-empty text; "" hides it just as null
                // does. A hidden button is still styled below, so
                // setPositiveButtonVisibility(true) later reveals it already styled.
                if(positiveButtonText != null && !positiveButtonText.equals("")) {
                    btnPositive.setText(positiveButtonText);
                } else {
                    btnPositive.setVisibility(View.GONE);
                }

                btnPositive.setBackgroundResource(this.resPosButtonBg);
                btnPositive.setTextColor(this.colorButtonText);

                btnPositive.setPadding(iPaddingHorizontal, iPaddingVertical, iPaddingHorizontal, iPaddingVertical);

                if(drawablePositiveBtn != null) {
                    btnPositive.setCompoundDrawablesWithIntrinsicBounds(drawablePositiveBtn, null, null, null);
                }

                // Without a listener nothing is attached here, so a click runs no builder-supplied
                // code.
                if(positiveButtonClickListener != null) {
                    btnPositive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The listener receives the built dialog; clicking does not dismiss it.
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }

            if(btnNegative != null) {
                // Follows the same rule as the positive button: null or "" hides the button, which
                // is still styled.
                if(negativeButtonText != null && !negativeButtonText.equals("")) {
                    btnNegative.setText(negativeButtonText);
                } else {
                    btnNegative.setVisibility(View.GONE);
                }

                btnNegative.setBackgroundResource(resNegButtonBg);
                btnNegative.setTextColor(this.colorButtonText);

                btnNegative.setPadding(iPaddingHorizontal, iPaddingVertical, iPaddingHorizontal, iPaddingVertical);

                if(drawableNegativeBtn != null) {
                    btnNegative.setCompoundDrawablesWithIntrinsicBounds(drawableNegativeBtn, null, null, null);
                }


                if(negativeButtonClickListener != null) {
                    btnNegative.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog stays open unless the listener dismisses it.
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            if(btnNeutral != null) {
                // Only the neutral button is set VISIBLE explicitly, so it appears whatever
                // visibility the layout gives it.
                if(neutralButtonText != null && !neutralButtonText.equals("")) {
                    btnNeutral.setVisibility(View.VISIBLE);
                    btnNeutral.setText(neutralButtonText);
                } else {
                    btnNeutral.setVisibility(View.GONE);
                }

                // The neutral button reuses the negative button's background.
                btnNeutral.setBackgroundResource(resNegButtonBg);
                btnNeutral.setTextColor(this.colorButtonText);

                btnNeutral.setPadding(iPaddingHorizontal, iPaddingVertical, iPaddingHorizontal, iPaddingVertical);

                if(drawableNeutralBtn != null) {
                    btnNeutral.setCompoundDrawablesWithIntrinsicBounds(drawableNeutralBtn, null, null, null);
                }


                if(neutralButtonClickListener != null) {
                    btnNeutral.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog is not dismissed automatically.
                            neutralButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
            }
            
            // Assigns the dialog's private field directly, which is allowed from the nested class.
            // getProgressBar, setProgress and getProgress rely on it and see null if the layout
            // has no bar.
            dialog.mProgressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
            
            if(dialog.mProgressBar != null && isProgressDialog) {
                dialog.mProgressBar.setVisibility(View.VISIBLE);
            }

            // A content view replaces every child of body, so anything the layout placed there is
            // removed. The lookup is not null-checked, so the layout must contain body.
            if(contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.body)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.body)).addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Sets the same layout, now fully configured, as the dialog's content before it is
            // returned.
            dialog.setContentView(layout);

            return dialog;
        }
    }
}
