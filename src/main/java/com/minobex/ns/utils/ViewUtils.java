/*
 * Helpers that put data on list-item views: each one sets text, color, size or an image on a view
 * passed in, and many also make that view visible. The text overloads all end in the Spanned
 * version of setTextView, and the image helpers load through Glide into the given ImageView.
 * setModel turns a fixed set of label strings into a red or blue badge style. The class keeps no
 * state, so it works on recycled views, but several helpers only ever show a view and never hide
 * it.
 */
package com.minobex.ns.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.minobex.sdkns.R;
import com.norvivel.core.BaseAppContext;
import com.norvivel.core.utils.StringUtils;
import com.norvivel.core.widget.glide.GlideManager;

import java.util.Date;

/**
 * 新闻列表view辅助类
 */
public class ViewUtils {

    /**
     * Chooses between the read and unread color resource ids from ThemeSwitchUtils based on
     * readState.already(id); visibility is left unchanged.
     */
    public static void setReadFlag(Context context, TextView title, Long id, BaseAppContext.ReadState readState) {
        boolean flag = readState.already(id);
        if (flag) {
            int color = ThemeSwitchUtils.getTitleReadedColor();
            title.setTextColor(context.getResources().getColor(color));
        } else {
            int color = ThemeSwitchUtils.getTitleUnReadedColor();
            title.setTextColor(context.getResources().getColor(color));
        }
    }

    public static void setTextView(TextView textView, String value) {
        // Passes maxLines 1, so the Spanned overload leaves the view's own line limit, spacing and
        // ellipsizing as they were.
        setTextView(textView, value, 1);
    }

    public static void setTextView(TextView textView, String value, int maxLines) {
        // Values that fail isNotBlank are replaced with an empty string, so the view is shown
        // empty rather than hidden.
        if (StringUtils.isNotBlank(value)) {
            setTextView(textView, new SpannableString(value), maxLines);
        } else {
            setTextView(textView, new SpannableString(""), maxLines);
        }
    }

    public static void setTextView(TextView textView, Spanned value, int maxLines) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(value);
        // Only a limit above 1 is applied. For example, 3 gives at most three lines with 1.2× line
        // spacing and a trailing ellipsis.
        if (maxLines > 1) {
            textView.setMaxLines(maxLines);
            textView.setLineSpacing(1F, 1.2F);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public static void setTextView(Context mContext, TextView textView, Spanned value, int maxLines, int color, int textSize) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(value);
        // color must be a color resource id, not an ARGB value, because it is resolved through
        // getResources().getColor.
        textView.setTextColor(mContext.getResources().getColor(color));
        // textSize is read as scaled pixels, so it follows the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        // Unlike the four-argument overload, this spacing is applied whatever maxLines is.
        textView.setLineSpacing(1F, 1.2F);
        if (maxLines > 1) {
            textView.setMaxLines(maxLines);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public static void setImageView(Context context, ImageView imageView, String url, int defImage) {
        imageView.setVisibility(View.VISIBLE);
        // defImage is shown as the placeholder while Glide loads the url.
        RequestBuilder mSignRequestBuilder = Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(defImage));
        mSignRequestBuilder.into(imageView);
    }

    public static void setImageView(Context context, ImageView imageView, String url) {
        imageView.setVisibility(View.VISIBLE);
        RequestBuilder mSignRequestBuilder = Glide.with(context)
                .load(url);
        mSignRequestBuilder.into(imageView);
    }

    public static void setRoundImageView(ImageView imageView, String img, int cornerRadius) {
        imageView.setVisibility(View.VISIBLE);
        // Always passes R.drawable.image_no to GlideManager.setRoundImage along with the url and
        // corner radius.
        GlideManager.setRoundImage(imageView, img, cornerRadius, R.drawable.image_no);
    }

    public static void setImageView(Context context, ImageView imageView, int id) {
        imageView.setVisibility(View.VISIBLE);
        // Here the Glide source is a drawable resource id rather than a url.
        RequestBuilder mSignRequestBuilder = Glide.with(context).load(id);
        mSignRequestBuilder.into(imageView);
    }

    public static void setBottomLine(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setRightArrow(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void setPubDate(TextView pubDate, Date newPubDate) {
        // A null date leaves both the text and the visibility as they were, so a recycled view can
        // keep a date from an earlier item.
        if (newPubDate != null) {
            pubDate.setVisibility(View.VISIBLE);
            pubDate.setText(StringUtils.friendly_time(newPubDate));
        }
    }

    public static void setModel(Context mContext, TextView model, String str) {
        // Hidden first, so blank labels and unknown labels both end up hidden.
        model.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(str)) {
            model.setText(str);
            model.setVisibility(View.VISIBLE);
            switch (str) {
                // Three labels get the red background and text color and two get the blue; any
                // other non-blank label is hidden again by the default branch.
                case "热":
                    model.setBackgroundResource(R.drawable.news_item_mode_red);
                    model.setTextColor(ContextCompat.getColor(mContext, R.color.news_item_mode_red_color));
                    break;
                case "置顶":
                    model.setBackgroundResource(R.drawable.news_item_mode_blue);
                    model.setTextColor(ContextCompat.getColor(mContext, R.color.news_item_mode_blue_color));
                    break;
                case "推广":
                    model.setBackgroundResource(R.drawable.news_item_mode_blue);
                    model.setTextColor(ContextCompat.getColor(mContext, R.color.news_item_mode_blue_color));
                    break;
                case "荐":
                    model.setBackgroundResource(R.drawable.news_item_mode_red);
                    model.setTextColor(ContextCompat.getColor(mContext, R.color.news_item_mode_red_color));
                    break;
                case "活动":
                    model.setBackgroundResource(R.drawable.news_item_mode_red);
                    model.setTextColor(ContextCompat.getColor(mContext, R.color.news_item_mode_red_color));
                    break;
                default:
                    model.setVisibility(View.GONE);
            }
        }
    }

}
