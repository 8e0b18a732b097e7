/*
 * Static helpers that fill Android TextViews and format text. The clickable setters share one
 * pattern. A null view is ignored and an empty target value hides the view with GONE. Otherwise
 * the text is set, optionally underlined over its full length, and colored, and a click listener
 * hands the value to ActivityUtility and then reports the click to a TextUtilsCallback if one is
 * given. The small null-safe setters are combined by setTextStyle and setSectionHeaderView; the
 * other helpers build HTML pages, join address lines, parse flags, check e-mail addresses and
 * create random tokens.
 */
package com.dralatix.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatix.ariba.aribaLiveEMEA2013.R;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtility {
    
    /**
     * Kept as a string rather than a Pattern so it can be passed to linkifyTextView, which
     * compiles its regex argument; a match needs "http" or "https", a colon and one or more "//"
     * before the run of URL characters.
     */
    public static final String URL_FORMAT_REGULAR_EXPRESSION = "((https?):(//)+[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)";
    /**
     * Matches links without a scheme that begin with "bit.ly/" and go on with the same run of URL
     * characters as URL_FORMAT_REGULAR_EXPRESSION.
     */
    public static final String URL_BITLY_REGULAR_EXPRESSION = "(bit.ly/[\\w\\d:#@%/;$()~_?\\+-=\\\\.&]*)";
    /**
     * Compiled once when the class loads. A match needs a local part of 1 to 256 allowed
     * characters, then "@", then a first domain label of 1 to 65 characters, then one or more
     * dot-prefixed labels of 1 to 26 characters each.
     */
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    
    /**
     * Shows url itself as the link text. A null or empty url hides the view with GONE, and a
     * non-empty url does not set the view back to VISIBLE.
     */
    public static void setClickableWebURLTextView(TextView tv,
             final String url,
             int textColor,
             final Context androidContext,
             boolean isUnderlined) 
    {
        if (tv != null) {
            if (TextUtils.isEmpty(url)) 
            {
                tv.setVisibility(View.GONE);
            } else 
            {
                SpannableString urlText = new SpannableString(url);
                if (isUnderlined) 
                {
                    urlText.setSpan(new UnderlineSpan(), 0, urlText.length(), 0);
                }
                tv.setText(urlText);
                tv.setTextColor(textColor);
                // A url made only of spaces passes the isEmpty check above and is displayed, but
                // this trim test leaves it without a click listener.
                if (url != null && url.trim().length() > 0) {
                    tv.setOnClickListener(new View.OnClickListener() 
                    {
                        
                        @Override
                        public void onClick(View v) 
                        {
                            // Opens whatever text the view holds when it is tapped, not the
                            // captured url, so a later setText on this view changes where the tap
                            // goes.
                            String url = ((TextView) v).getText().toString();
                            ActivityUtility.openInDeviceBrowser(androidContext, url);
                        }
                    });
                }
            }
        }
    }
    /**
     * Called by the click listeners after the platform action starts, so callers can record which
     * e-mail, phone number or URL was tapped.
     */
    public static interface TextUtilsCallback extends UtilityCallbackInterface {
        public void emailClicked(String email);
        public void phoneClicked(String phoneNumber);
        public void urlClicked(String url);
    }
    /**
     * A non-empty displayText replaces the number as the visible text, but phoneNumber is always
     * what gets dialed. Only the branch that shows the bare number keeps the underline span,
     * because displayText is set as given and the "Tel : " concatenation yields a plain String.
     */
    public static void setClickeablePhoneNumberTextView(TextView tv,
            String displayText,
            final String phoneNumber,
            int textColor,
            final Context androidContext,
            boolean isUnderlined,
            boolean isWithTel, 
            final TextUtilsCallback cb) 
   {       
           if (tv != null) {
               if (TextUtils.isEmpty(phoneNumber)) 
               {
                   tv.setVisibility(View.GONE);
               } else 
               {
                   SpannableString phoneNumberSpannableText = new SpannableString(phoneNumber);
                   if (isUnderlined) 
                   {
                       phoneNumberSpannableText.setSpan(new UnderlineSpan(), 0, phoneNumberSpannableText.length(), 0);
                   }
                   if(!TextUtils.isEmpty(displayText)){
                       tv.setText(displayText);
                   }else{
                       if(isWithTel){
                           tv.setText("Tel : " + phoneNumberSpannableText);
                       }else{
                           tv.setText(phoneNumberSpannableText);
                       }
                   }
                   tv.setTextColor(textColor);
                   // Same trim guard as the web URL variant: a blank number is shown but gets no
                   // listener.
                   if (phoneNumber != null && phoneNumber.trim().length() > 0) {
                       tv.setOnClickListener(new View.OnClickListener()
                       {
                           
                           @Override
                           public void onClick(View v) 
                           {
                               // Built at click time from the captured number without
                               // reformatting, so "555 0100" becomes the Uri "tel:555 0100".
                               final Uri phoneUri = Uri.parse("tel:" + phoneNumber);
                               ActivityUtility.dialNumber(androidContext, phoneUri);
                               if(cb != null){
                                   cb.phoneClicked(phoneNumber);
                               }
                           }
                       });
                   }
               }
           }
   }
    
    /**
     * Mirrors the phone variant. A non-empty displayString overrides the shown text and is not
     * underlined, the composer always receives email, and a view hidden earlier is not made
     * visible again.
     */
    public static void setClickeableEmailTextView(TextView tv,
            String displayString,
            final String email,
            int textColor,
            final Context androidContext,
            boolean isUnderlined,
            final TextUtilsCallback cb)
    {
        if(tv != null){
            if(TextUtils.isEmpty(email)){
                tv.setVisibility(View.GONE);
            }else{
                SpannableString emailSpannableText = new SpannableString(email);
                if(isUnderlined){
                    emailSpannableText.setSpan(new UnderlineSpan(), 0, emailSpannableText.length(), 0);
                }
                if(!TextUtils.isEmpty(displayString)){
                    tv.setText(displayString);
                }else{
                    tv.setText(emailSpannableText);
                }
                tv.setTextColor(textColor);
                if(email != null && email.trim().length() > 0){
                    tv.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // The two remaining composer arguments are passed as empty strings.
                            ActivityUtility.showEmailComposer(androidContext, email, "", "");
                            if(cb != null){
                                cb.emailClicked(email);
                            }
                            
                        }
                    });
                }
            }
        }
    }
 
    /**
     * Unlike the other clickable setters, a missing url does not hide the view when contentText is
     * present; the text is shown with no listener. The view is hidden only when both are empty,
     * and when only contentText is empty the url becomes the text.
     */
    public static void setClickableTextViewToURL(TextView tv, 
            String contentText, 
            final String url, 
            int textColor, 
            final Context androidContext, 
            boolean isUnderlined, 
            final TextUtilsCallback cb)
    {
        if(tv != null){
            boolean validURLExist = true;
            if(TextUtils.isEmpty(url)){
                validURLExist = false;
            }
            if(TextUtils.isEmpty(contentText)){
                if(!validURLExist){
                    tv.setVisibility(View.GONE);
                    return;
                }else{
                    contentText = url;
                }
            }
            SpannableString textSpannableText = new SpannableString(contentText);
            if(isUnderlined){
                textSpannableText.setSpan(new UnderlineSpan(), 0, textSpannableText.length(), 0);
            }
            tv.setText(textSpannableText);
            tv.setTextColor(textColor);
            // Set explicitly so that a view hidden by an earlier call with empty input is shown
            // again.
            tv.setVisibility(View.VISIBLE);
            if(validURLExist){
                tv.setOnClickListener(new View.OnClickListener() 
                {
                    
                    @Override
                    public void onClick(View v) 
                    {
                        ActivityUtility.openInDeviceBrowser(androidContext, url);
                        if(cb != null){
                            cb.urlClicked(url);
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Delegates with zero padding on both sides, which the six-argument overload treats as leaving
     * the padding unchanged.
     */
    public static void setSectionHeaderView(View sectionHeaderView, 
            String text,
            int textColor,
            float textSize) 
    {
        setSectionHeaderView(sectionHeaderView, text, textColor, textSize, 0, 0);
    }
    
    /**
     * sectionHeaderView must contain children with the ids sectionHeaderTextView and
     * sectionHeaderSeparator. The separator is painted in the text color. The header is made
     * visible even when text is empty, and in that case setText hides only the text view.
     */
    public static void setSectionHeaderView(View sectionHeaderView, 
            String text,
            int textColor,
            float textSize,
            int leftTextPadding,
            int rightTextPadding) 
    {
        if(sectionHeaderView != null)
        {
            TextView sectionTextView = (TextView) sectionHeaderView
                    .findViewById(R.id.sectionHeaderTextView);
            View sectionSeparaterView = sectionHeaderView
                    .findViewById(R.id.sectionHeaderSeparator);
            TextUtility.setText(sectionTextView, text);
            TextUtility.setTextStyle(sectionTextView, textSize, textColor, Typeface.BOLD);
            // Applied only when either side is non-zero, and then top and bottom padding are reset
            // to 0.
            if (rightTextPadding != 0 || leftTextPadding != 0) {
                TextUtility.setTextPadding(sectionTextView, leftTextPadding, 0,rightTextPadding, 0);
            }
            sectionSeparaterView.setBackgroundColor(textColor);
            sectionHeaderView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * content goes into the body without escaping, so it may carry markup. Because it is passed as
     * a format argument, a "%" inside it is not read as a format specifier. hexColorCode should be
     * a CSS color such as "#333333" and applies to both body text and links.
     */
    public static String getHTMLStringContentForWebView(String content, String hexColorCode)
    {
        String returnContent = String.format("<html><head><style>body, a {background-color:transparent;font-family: helvetica,arial,sans-serif; font-size:13px; line-height:1.6em; color:%s;} </style></head><body>%s</body></html>", hexColorCode,content);
        return returnContent;
    }
    
    /**
     * Builds the same page as getHTMLStringContentForWebView plus a viewport meta tag that fixes
     * the width to the device width and turns off user zoom.
     */
    public static String getHTMLStringContentForMobileWebView(String content, String hexColorCode)
    {
        String returnContent = String.format("<html><head><meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; user-scalable=no;\"><style>body, a {background-color:transparent;font-family: helvetica,arial,sans-serif; font-size:13px; line-height:1.6em; color:%s;} </style></head><body>%s</body></html>", hexColorCode,content);
        return returnContent;
    }
 
    /**
     * The regex is compiled on every call, and Linkify adds scheme to each matched link. Unlike
     * the other helpers, tv must not be null here; after the links are added the view is made not
     * focusable.
     */
    public static void linkifyTextView(TextView tv, String regex, String scheme, Linkify.MatchFilter mf, Linkify.TransformFilter tf){
        Pattern pattern = Pattern.compile(regex);
        Linkify.addLinks(tv, pattern, scheme, mf, tf);
        tv.setFocusable(false);
    }
    
    /**
     * Null or empty text hides the view with GONE; otherwise the view is made VISIBLE before the
     * text is set, so this one helper both shows and hides.
     */
    public static void setText(TextView tv, CharSequence text){
        if(tv != null){
            if(TextUtils.isEmpty(text)){
                tv.setVisibility(View.GONE);
            }else{
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
            }
        }
    }
    
    public static void setTextVisibility(View tv, int visibility){
        if(tv != null){
            tv.setVisibility(visibility);
        }
    }
    
    public static void setTextColor(TextView tv, int color){
        if(tv != null){
            tv.setTextColor(color);
        }
    }
    public static void setTextBackgroundColor(TextView tv, int color){
        if(tv != null){
            tv.setBackgroundColor(color);
        }
    }
    
    public static void setTextSize(TextView tv, float size){
        if(tv != null){
            tv.setTextSize(size);
        }
    }
    
    /**
     * typeface is a Typeface style constant such as Typeface.BOLD, applied to the default font
     * family.
     */
    public static void setTextTypeFace(TextView tv, int typeface){
        if(tv != null){
            tv.setTypeface(Typeface.defaultFromStyle(typeface));
        }
    }
    
    public static void setTextGravity(TextView tv, int gravity){
        if(tv != null){
            tv.setGravity(gravity);
        }
    }
    
    /**
     * Each step goes through a null-safe setter, so a null tv is ignored.
     */
    public static void setTextStyle(TextView tv, float size, int color, int typeface){
        TextUtility.setTextColor(tv, color);
        TextUtility.setTextSize(tv, size);
        TextUtility.setTextTypeFace(tv, typeface);
    }
    
    public static void setTextPadding(TextView tv, int left, int top, int right, int bottom){
        if(tv != null){
            tv.setPadding(left, top, right, bottom);
        }
    }
    
    /**
     * The view's window token tells the input method manager which window's soft keyboard to hide.
     */
    public static void hideKeyboardFromTextView(TextView tv){
        if(tv != null){
            InputMethodManager imm = (InputMethodManager)tv.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
        }
    }
    
    public static void showToast(Context context, String message){
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
    
    public static String getTextFromResource(Context context, int resource){
        String text = context.getResources().getString(resource);
        return text;
    }
    
    /**
     * Returns the varargs array itself, so a call with no arguments gives an empty array; useful
     * for building a String[] inline.
     */
    public static String[] getStringGenerics(String ... strings){
        return strings;
    }
    
    /**
     * Joins non-empty fields with newlines, except that a field starting with "," is appended to
     * the current line. For ("1 Main St", ", Springfield", "", "USA") the result is "1 Main St,
     * Springfield\nUSA". A comma field that is blank after its comma is dropped, and no fields
     * give "".
     */
    public static String formatAddress(String ... addressFields){
        String formattedAddress = "";
        for(int i = 0; i < addressFields.length; i++){
            if(!TextUtils.isEmpty(addressFields[i])){
                if(addressFields[i].startsWith(",")){
                    String currentFieldText = addressFields[i].substring(1);
                    // For example "," or ", " alone is skipped.
                    if(TextUtils.isEmpty(currentFieldText.trim())){
                        continue;
                    }
                    int indexOfLastNewLine = formattedAddress.lastIndexOf('\n');
                    // a comma-prefixed field is not put at the start of the address
                    if(TextUtils.isEmpty(formattedAddress) && (indexOfLastNewLine < 0
                            || indexOfLastNewLine + 1 == formattedAddress.length()
                            || TextUtils.isEmpty(formattedAddress.substring(indexOfLastNewLine + 1).trim()))){
                        continue;
                    }
                    formattedAddress += addressFields[i];
                }else{
                    if(!TextUtils.isEmpty(formattedAddress)){
                        formattedAddress += "\n";
                    }
                    formattedAddress += addressFields[i];
                }
            }
        }
        return formattedAddress;
    }
    
    /*
     * Return boolean value of a string that is "true" or "false".  
     */
    public static boolean parseString(String arg){
        // Case-sensitive: only exactly "true" gives true, so "True" or "yes" give false, and a
        // null arg throws NullPointerException.
        return arg.equals("true");
    }
    /*
     * Return boolean value of a string that is "true" or "false".
     * Return defaultFlag if arg is null or empty.
     */
    public static boolean parseString(String arg, boolean defaultFlag){
        // A null or empty arg returns defaultFlag; any other text goes through the exact "true"
        // test above.
        return !TextUtils.isEmpty(arg) ? parseString(arg) : defaultFlag;
    }
    
        public static boolean isEmailValid(final String email) {
            boolean isValid = false;
            
            String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
            CharSequence inputStr = email;
    
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isValid = true;
            }
        
           return isValid;
        }
    
       /**
        * Prints 130 random bits in base 32, giving at most 26 characters from 0-9 and a-v; leading
        * zero digits are dropped, so the result can be shorter.
        */
       public static String generateRandomString() {
            SecureRandom random = new SecureRandom();
            return new BigInteger(130, random).toString(32);
        }
}
