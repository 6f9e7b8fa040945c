/*
 * Builds and shows a rounded white dialog entirely in code, from values gathered in the nested
 * Builder. Builder.show constructs the dialog around the builder itself and shows it. onCreate
 * then reads the builder fields to assemble a vertical panel: an optional title bar, a scrolling
 * body holding either a custom view or a message with clickable link spans, and an optional row of
 * up to two buttons. Button, link, dismiss and cancel behaviour is routed to listeners kept in the
 * builder. The dialog width is a fraction of the screen width chosen by orientation, and is
 * recomputed when onConfigurationChanged is called.
 */
package zty.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import zty.sdk.utils.ViewUtils;

public class ArtGameDialog extends Dialog {

    /**
     * Holds every option; onCreate reads it, and the link click handler looks up its listener here
     * at click time rather than at creation.
     */
    private Builder mBuilder;
    private LinearLayout mParentPanel;
    private LinearLayout mTopPanel;
    private TextView mTitleView;
    private LinearLayout mContentPanel;
    private TextView mMessageView;
    private LinearLayout mBottomPanel;
    private Button mNegativeButton;
    private Button mPositiveButton;

    /**
     * Private, so instances come only from Builder.show.
     */
    private ArtGameDialog(Context context, Builder builder) {
        super(context);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must happen before setContentView adds content, which is why it comes before all view
        // building; it removes the platform title so only the title bar built below shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of the panel background
            // show instead of a rectangular frame; a dim of 0.2 only lightly darkens what lies
            // behind.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }

        mParentPanel = new LinearLayout(getContext());
        mParentPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mParentPanel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable dialogDrawable = new GradientDrawable();
        dialogDrawable.setColor(Color.WHITE);
        dialogDrawable.setCornerRadius(ViewUtils.dp2px(10));
        dialogDrawable.setShape(GradientDrawable.RECTANGLE);
        mParentPanel.setBackground(dialogDrawable);
        // A 1 px grey line drawn only between children, separating title, body and button row;
        // with no title and no buttons the body stands alone and no divider appears.
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setColor(Color.parseColor("#DDDDDD"));
        dividerDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        dividerDrawable.setSize(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mParentPanel.setDividerDrawable(dividerDrawable);
        mParentPanel.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        // A null title omits the whole title bar, while an empty string still gets a 44 dp bar.
        if (mBuilder.title != null) {
            mTopPanel = new LinearLayout(getContext());
            mTopPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mTopPanel.setOrientation(LinearLayout.VERTICAL);

            mTitleView = new TextView(getContext());
            mTitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(44)));
            // Bottom gravity within the fixed 44 dp height places the single ellipsized title line
            // toward the divider below it.
            mTitleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            mTitleView.setTextSize(17f);
            mTitleView.setTextColor(Color.BLACK);
            mTitleView.setSingleLine();
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mTitleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            mTitleView.setText(mBuilder.title);
            mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            mTopPanel.addView(mTitleView);
            mParentPanel.addView(mTopPanel);
        }

        mContentPanel = new LinearLayout(getContext());
        // Weight 1 lets the body take the space left over by the title and button rows.
        mContentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        mContentPanel.setOrientation(LinearLayout.VERTICAL);
        int contentPanelPadding = ViewUtils.dp2px(15);
        mContentPanel.setPadding(contentPanelPadding, contentPanelPadding, contentPanelPadding, contentPanelPadding);

        // Wrapping the body in a ScrollView lets a long message or custom view scroll inside the
        // dialog.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        // A custom view replaces the message text entirely, so message, links and link settings
        // have no effect in that case.
        if (mBuilder.customView != null) {
            scrollView.addView(mBuilder.customView);
        } else {
            mMessageView = new TextView(getContext());
            mMessageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mMessageView.setMinHeight(ViewUtils.dp2px(88));
            mMessageView.setTextSize(15f);
            mMessageView.setTextColor(Color.parseColor("#333333"));
            CharSequence charSequence = null;
            String[] links = mBuilder.links;
            // Spans are built only when links are given and the message is non-empty; otherwise
            // the plain message string is shown.
            if (links != null && !TextUtils.isEmpty(mBuilder.message)) {
                final SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(mBuilder.message);
                for (int i = 0; i < links.length; i++) {
                    final String link = links[i];
                    ClickableSpan span = new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (mBuilder.onLinkClickListener != null) {
                                mBuilder.onLinkClickListener.onLinkClick(ArtGameDialog.this, link);
                            }
                        }
                    };
                    // Each span covers the first occurrence of its link string, so link text that
                    // repeats is clickable only once, and each link must occur in the message for
                    // the span bounds to be valid. Example: message "Read terms now" with link
                    // "terms" gives start 5 and end 10.
                    int startIndex = mBuilder.message.indexOf(link);
                    int endIndex = link.length() + startIndex;
                    spannableBuilder.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                charSequence = spannableBuilder;
            }
            // Without LinkMovementMethod the text view does not pass taps to ClickableSpans, so
            // links react only after setLinkClickable(true).
            if (mBuilder.linkClickable) {
                mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            mMessageView.setText(charSequence == null ? mBuilder.message : charSequence);

            scrollView.addView(mMessageView);
        }
        mContentPanel.addView(scrollView);
        mParentPanel.addView(mContentPanel);

        // The button row is added only if at least one button text is set; otherwise the body is
        // the last panel.
        if (!(mBuilder.negativeText == null && mBuilder.positiveText == null)) {
            mBottomPanel = new LinearLayout(getContext());
            mBottomPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(44)));
            mBottomPanel.setOrientation(LinearLayout.HORIZONTAL);
            GradientDrawable dividerDrawable2 = new GradientDrawable();
            dividerDrawable2.setColor(Color.parseColor("#DDDDDD"));
            dividerDrawable2.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // A vertical 1 px divider between the two buttons; with only one button there is
            // nothing to divide.
            dividerDrawable2.setSize(1, ViewGroup.LayoutParams.MATCH_PARENT);
            mBottomPanel.setDividerDrawable(dividerDrawable2);
            mBottomPanel.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            if (mBuilder.negativeText != null) {
                mNegativeButton = new Button(getContext());
                // Zero width with weight 1 gives each present button an equal share of the row;
                // the negative button is added first and so sits on the left.
                mNegativeButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                mNegativeButton.setBackground(null);
                mNegativeButton.setMaxLines(2);
                mNegativeButton.setTextSize(15f);
                mNegativeButton.setTextColor(Color.BLACK);
                mNegativeButton.setText(mBuilder.negativeText);
                // Without a listener the button does nothing on tap; the dialog is not dismissed
                // automatically, so a listener has to call dismiss itself when needed.
                if (mBuilder.negativeClickListener != null) {
                    mNegativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBuilder.negativeClickListener.onClick(ArtGameDialog.this, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                mBottomPanel.addView(mNegativeButton);
            }

            if (mBuilder.positiveText != null) {
                mPositiveButton = new Button(getContext());
                mPositiveButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                mPositiveButton.setBackground(null);
                mPositiveButton.setMaxLines(2);
                mPositiveButton.setText(mBuilder.positiveText);
                mPositiveButton.setTextSize(15f);
                mPositiveButton.setTextColor(Color.BLACK);
                if (mBuilder.positiveClickListener != null) {
                    mPositiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mBuilder.positiveClickListener.onClick(ArtGameDialog.this, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                mBottomPanel.addView(mPositiveButton);
            }
            mParentPanel.addView(mBottomPanel);
        }

        // Cancel options and the dismiss listener are applied at creation from the builder;
        // cancelable defaults to true and canceled-on-touch-outside to false.
        setCancelable(mBuilder.cancelable);
        setCanceledOnTouchOutside(mBuilder.canceledOnTouchOutside);
        setOnDismissListener(mBuilder.onDismissListener);

        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int dialogWidth = getDialogWidth(resources, screenWidth);
        ViewGroup.LayoutParams parentPanelParams = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The explicit width replaces the MATCH_PARENT params set earlier on the panel.
        setContentView(mParentPanel, parentPanelParams);
    }

    /**
     * Landscape uses three fifths of the screen width and any other orientation uses four fifths;
     * for example, 1080 px in portrait gives 864 px, and 2340 px in landscape gives 1404 px.
     */
    private int getDialogWidth(Resources resources, int screenWidth) {
        int orientation = resources.getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return (int) (screenWidth * 1f / 5 * 3);
        } else {
            return (int) (screenWidth * 1f / 5 * 4);
        }
    }

    /**
     * Not an override of a Dialog method, so it runs only when a caller forwards configuration
     * changes. It needs the panel built by onCreate, so it must only be called after the dialog
     * has been shown. It reuses the panel's current layout params and replaces just the width.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams layoutParams = mParentPanel.getLayoutParams();
        Resources resources = getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        layoutParams.width = getDialogWidth(resources, screenWidth);
        mParentPanel.setLayoutParams(layoutParams);
    }

    /**
     * Receives the dialog and the exact link string that was tapped, as it was passed to setLinks.
     */
    public interface OnLinkClickListener {
        void onLinkClick(@NonNull DialogInterface dialog, @NonNull String link);
    }

    /**
     * Collects options through chained setters; nothing is checked until show, which builds the
     * dialog from this same instance.
     */
    public static class Builder {

        Context context;
        String title;
        String message;

        String[] links;
        OnLinkClickListener onLinkClickListener;
        boolean linkClickable;

        View customView;

        boolean cancelable = true;
        boolean canceledOnTouchOutside;

        String positiveText;
        DialogInterface.OnClickListener positiveClickListener;
        String negativeText;
        DialogInterface.OnClickListener negativeClickListener;
        DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The strings are matched as text against the message, not treated as URLs.
         */
        public Builder setLinks(String... links) {
            this.links = links;
            return this;
        }

        public Builder setLinkClickable(boolean clickable) {
            this.linkClickable = clickable;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Resolves the string resource through the builder's context and delegates to the String
         * overload.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeClickListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
            this.onLinkClickListener = onLinkClickListener;
            return this;
        }

        /**
         * Creates and shows in one step; onCreate runs during the first show, so builder fields
         * should be complete before this call.
         */
        public ArtGameDialog show() {
            ArtGameDialog dialog = new ArtGameDialog(context, this);
            dialog.show();
            return dialog;
        }
    }
}
