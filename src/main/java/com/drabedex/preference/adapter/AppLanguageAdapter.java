package com.drabedex.preference.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabedex.preference.R;
import com.drabedex.utils.system.android.SysFonts;
import com.drabedex.utils.system.android.font.RobotoLightFont;

import java.util.Locale;

/**
 * Adapter to choose app language
 *
 */
public class AppLanguageAdapter extends BaseAdapter {

    
    /**
     * Language names that will be shown to user to choose
     */
    public String[] mLanguageNames;
    
    /**
     * Language codes matching the language names
     */
    public String[] mLanguageCodes;
    
    /**
     * Index of the selected language
     */
    public int mCheckedIndex;
    
    /**
     * Text color
     */
    public int mTextColor = 0;
    
    /**
     * Checkedmark background resource id
     */
    public int mCheckMarkBackgroundResId = 0;
    
    /**
     * All language codes that are updated
     */
    public String[] mUpdatedLanguageCodes;
    
    /**
     * All language codes that are recently added
     */
    public String[] mNewLanguageCodes;
    
    /**
     * New Color
     */
    public int mNewColor;
    
    /**
     * Updated color
     */
    public int mUpdatedColor;
    
    /**
     * Context
     */
    public Context mContext;
    
    /**
     * Constructor
     * @param languageNames Loaded language names
     * @param laguageCodes Loadad language codes respectively
     * @param context 
     */
    public AppLanguageAdapter(String[] languageNames, String[] laguageCodes, Context context){
        // Names and codes are parallel arrays: index i of one matches index i of the other.
        mLanguageNames = languageNames;
        mLanguageCodes = laguageCodes;
        // Label colors used by setLanguageState for the NEW and UPDATED states.
        mNewColor = Color.parseColor("#D50000");
        mUpdatedColor = Color.parseColor("#4CAF50");
        mContext = context;
    }
    
    /**
     * Get count of languages exists
     */
    @Override
    public int getCount() {
        // The count comes from the names, so mLanguageCodes must be at least this long or getView
        // throws.
        return mLanguageNames.length;
    }

    /**
     * Get a specific object
     */
    @Override
    public Object getItem(int position) {
        return mLanguageNames[position];
    }

    /**
     * Get item id
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    /**
     * Get the index of selected language
     */
    public int getSelectedLanguageIndex(){
        return mCheckedIndex;
    }
    
    /**
     * Get the name of selected language
     */
    public String getSelectedLanguageName(){
        // mCheckedIndex starts at 0, so the first language counts as selected until one is picked;
        // empty arrays throw here.
        return mLanguageNames[mCheckedIndex];
    }
    
    /**
     * Get the code of selected language
     */
    public String getSelectedLanguageCode(){
        return mLanguageCodes[mCheckedIndex];
    }

    /**
     * Get custom view
     */
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        
        LangaugeViewHolder langaugeViewHolder;
        
        // If convertView is not null, we will use it again
        if (v != null)
        {
            // A recycled row carries the holder that was stored in its tag when it was inflated.
            langaugeViewHolder = (LangaugeViewHolder) v.getTag();
        }
        else
        {
            // If convertView is null, we will create a new one
            LayoutInflater layoutInflater = (LayoutInflater) 
                    mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.preference_row_language_selector, parent, false);
            langaugeViewHolder = new LangaugeViewHolder(v);
            // setLanguageState reads the holder back from this tag, so the tag must be set before
            // that call.
            v.setTag(langaugeViewHolder);
        }   
        
        // Check if this is the selected language
        boolean isChecked = position == mCheckedIndex;
        
        // Set data
        langaugeViewHolder.chkLanguage.setText(mLanguageNames[position]);
        langaugeViewHolder.chkLanguage.setChecked(isChecked);
        
        // 0 means no custom color, and the layout's own text color is kept.
        if (mTextColor != 0)
            langaugeViewHolder.chkLanguage.setTextColor(mTextColor);
        
        SysFonts.setTypeface(
            langaugeViewHolder.chkLanguage, 
            RobotoLightFont.getInstance(mContext)
        );
        
        // 0 means no custom check mark, and the layout's drawable is kept.
        if (mCheckMarkBackgroundResId != 0)
            langaugeViewHolder.chkLanguage.setCheckMarkDrawable(mCheckMarkBackgroundResId);
        
        // Load the country flag
        String flagCode = getCountryFlagFromLanguageCode(mLanguageCodes[position]);
        // getIdentifier returns 0 when no drawable is named after the flag code.
        int resId = mContext.getResources().getIdentifier(flagCode, "drawable", mContext.getPackageName());
        langaugeViewHolder.imgFlag.setImageResource(resId);
        
        // State language
        setLanguageState(mLanguageCodes[position], v);
        
        // Bind click event
        v.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Stores this row as the checked one and redraws every row, so only one row shows
                // as checked.
                mCheckedIndex = position;
                notifyDataSetChanged();
            }
        });
    
        return v;
    }


    /**
     * Language view holder
     *
     */
    public class LangaugeViewHolder {
        
        /**
         * Language checkbox
         */
        public CheckedTextView chkLanguage;
        
        /**
         * Flag image
         */
        public ImageView imgFlag;
        
        /**
         * Text that indicate the status of language
         */
        public TextView txtLanguageState;
        
        /**
         * Constructor
         * @param v row view
         * 
         */
        public LangaugeViewHolder(View v){
            chkLanguage = (CheckedTextView) v.findViewById(R.id.rowLanguageSelector_chkLanguage);
            txtLanguageState = (TextView) v.findViewById(R.id.rowLanguageSelector_txtLanguageState);
            imgFlag = (ImageView) v.findViewById(R.id.rowLanguageSelector_imgFlag);
        }
    }
    
    /**
     * It determines the right country flag for a language
     * 
     * @param languageCode The language code
     * @return {@link String}    returns the country flag code in lowercase
     */
    public static String getCountryFlagFromLanguageCode(String languageCode){
        
        // English/USA/UK
        if ("en".equals(languageCode)){
            // languageCode must not be null: the length checks below dereference it. Languages
            // spoken in several countries take the device locale's country when it is listed,
            // otherwise the given default.
            return getFlagCodeForMultipleCountries(languageCode, new String[]{"us", "gb"}, "us");
        }
        
        // Korean Language/Republic of Korea KR
        else if ("ko".equals(languageCode))
            return "kr";
        
        // Albanian/Albania
        else if ("sq".equals(languageCode))
            return "al";
        
        // Farsi language /Iran
        else if ("fa".equals(languageCode))
            return "ir";
        
        // Ukrainian language /Ukraine
        else if ("uk".equals(languageCode))
            return "ua";
      
        // Czech Language 
        else if ("cs".equals(languageCode))
            return "cz";
        
        // Danish language
        else if ("da".equals(languageCode))
            return "dk";
        
        // Greek language / Greece
        else if ("el".equals(languageCode))
            return "gr";
        
        // Albanian language / Albania
        else if ("sq".equals(languageCode))
            return "al";
        
        // Tagalog languages / Philipines
        else if ("tl".equals(languageCode) || "fil".equals(languageCode))
            return "ph";
        
        // Georgian language
        else if ("ka".equals(languageCode))
            return "ge";
        
        // Hebrew language
        else if ("he".equals(languageCode) || "iw".equals(languageCode))
            return "il";
        
        // Japan Language
        else if ("ja".equals(languageCode))
            return "jp";
        
        // Catalan language
        else if ("ca".equals(languageCode))
            return "es_ct";
        
        // Sweden language
        else if ("sv".equals(languageCode))
            return "se";
        
        // Hindi / Tamil / Telugu / Urdu codes / India
        else if ("hi".equals(languageCode)
          || "ta".equals(languageCode)
          || "te".equals(languageCode)
          || "ur".equals(languageCode)
        )
            return "in";
      
        // Indonesian language / Indonesia
        else if ("in".equals(languageCode))
            return "id";
      
        // Slovenian language  / Slovenia
        else if ("sl".equals(languageCode))
            return "si";
      
        // Estonian language /Estonia
        else if ("et".equals(languageCode))
            return "ee";
      
        // Vietnamese language / Vietnam
        else if ("vi".equals(languageCode))
            return "vn";
      
        // Igbo language / Nigeria
        else if ("ig".equals(languageCode))
            return "ng";
      
        // Swahili language / Tanzania
        else if ("sw".equals(languageCode))
            return "tz";
      
        // Bengali/ Bangladesh-India(West Bengal)
        else if ("bn".equals(languageCode))
            return getFlagCodeForMultipleCountries(languageCode, new String[]{"bd", "in"}, "bd");
        
        // German Language / Ger-Austria-Swiss & Lux-Lich
        else if ("de".equals(languageCode))
            return getFlagCodeForMultipleCountries(languageCode, new String[]{"de", "at", "ch", "lu", "li"}, "de");
        
        // All Arab Language/ United Arab Emirates flag
        else if("ar".equals(languageCode))
            return getFlagCodeForMultipleCountries(languageCode, new String[]{"ae", "eg", "jo", "kw", "om", "qa", "sa", "sd", "sy", "tn", "ye"}, "ae");
        
        // Serbian language /Serbia-Bosnia and Herzegovina- Kosovo
        else if("sr".equals(languageCode))
            return getFlagCodeForMultipleCountries(languageCode, new String[]{"rs", "ba", "xk"}, "rs");
      
        // Codes of length 6: the last two characters are the country
        else if (languageCode.length() == 6)
            return languageCode.substring(4, 6).toLowerCase();
        
        // Codes of length 5: the first part is the language code and the second part is the country
        else if (languageCode.length() == 5)
            return languageCode.substring(3, 5).toLowerCase();
      
        // Any other code is returned unchanged, e.g. "fr" gives "fr". The length checks above turn
        // "pt_BR" into "br" and a six-character code into its last two characters, lowercased.
        return languageCode;
    }
    
    
    /**
     * Get flag code for multiple countries
     * @param languageCode Language Code
     * @param countryCodes An array that contains lowercase of country codes
     * @param flagIfCountryCodeNotInRange The flag code to be selected if country code is not matched with any country codes specified
     * @return A lowercase code of country flag
     */
    public static String getFlagCodeForMultipleCountries(String languageCode, String[] countryCodes, String flagIfCountryCodeNotInRange){
        // The locale's country may be empty, and then nothing below matches and the default is
        // returned. It is lowercased to match the lowercase list, e.g. "GB" becomes "gb".
        String defaultCode = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(defaultCode))
            defaultCode = defaultCode.toLowerCase();

        for (int i = 0; i < countryCodes.length; i++) {
            if (defaultCode.equals(countryCodes[i]))
                return defaultCode;
        }
        
        // Also reached for an empty countryCodes array.
        return flagIfCountryCodeNotInRange;
    }
    
    /**
     * Selects language by "languageCode" and "countryCode"
     * @param languageCode
     * @param countryCode
     */
    public void selectLanguage(String languageCode, String countryCode){
        
        // A null or empty code leaves the selection unchanged and does not redraw.
        if (TextUtils.isEmpty(languageCode))
            return;
        
        for (int i = 0; i < mLanguageCodes.length; i++) {
            
            // This is a prefix match, so "en" matches both "en" and "en_US". When no code ends
            // with the country, the last prefix match stays selected. For example, {"en_GB",
            // "en_US"} with ("en", "FR") selects index 1.
            boolean languageNameExists = mLanguageCodes[i].startsWith(languageCode);
            
            if (languageNameExists){
                
                mCheckedIndex = i;
                
                // countryCode must not be null once a prefix has matched. The first code that also
                // ends with the country wins and stops the search.
                if (mLanguageCodes[i].endsWith(countryCode)){
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        
        notifyDataSetChanged();
    }
    

    /**
     * Set state language
     * @param languageCode
     * @param view
     */
    public final void setLanguageState(String languageCode, View view){
        
        if (TextUtils.isEmpty(languageCode))
            return;
        
        // Relies on the holder that getView stored in the tag.
        LangaugeViewHolder langaugeViewHolder = (LangaugeViewHolder) view.getTag();
        
        // NEW takes precedence when a code is in both the new and the updated lists.
        if (hasLangaugeCodeDefined(languageCode, mNewLanguageCodes)){
            langaugeViewHolder.txtLanguageState.setText(R.string.languageState_NEW);
            langaugeViewHolder.txtLanguageState.setTextColor(mNewColor);
            langaugeViewHolder.txtLanguageState.setVisibility(View.VISIBLE);
        } else if (hasLangaugeCodeDefined(languageCode, mUpdatedLanguageCodes)){
            langaugeViewHolder.txtLanguageState.setText(R.string.languageState_UPDATED);
            langaugeViewHolder.txtLanguageState.setTextColor(mUpdatedColor);
            langaugeViewHolder.txtLanguageState.setVisibility(View.VISIBLE);
        } else {
            // This must be reset because a recycled row may still show a label from its previous
            // language.
            langaugeViewHolder.txtLanguageState.setVisibility(View.GONE);
        }
    }
    
    /**
     * Check if "languageCode" exists in "languageCodes" array
     * @param languageCode Language code to check for
     * @param languageCodes An array passed to check
     * @return True if it exists, otherwise false
     */
    public final boolean hasLangaugeCodeDefined(String languageCode, String[] languageCodes) {
        // A null list means "not listed". Matching is exact and case-sensitive, and list entries
        // must not be null.
        if (TextUtils.isEmpty(languageCode) || languageCodes == null) {
            return false;
        }
        
        for(int i= 0;i < languageCodes.length; i++){
            if (languageCodes[i].equals(languageCode)){
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Updated language codes
     * @param updatedLangaugeCodes
     */
    public void setUpdatedLanguageCodes(String[] updatedLangaugeCodes){
        // This does not redraw; visible rows pick up the change the next time getView runs.
        mUpdatedLanguageCodes = updatedLangaugeCodes;
    }
    
    /**
     * New language codes
     * @param newLanguageCodes
     */
    public void setNewLanguageCodes(String[] newLanguageCodes){
        // This does not redraw; visible rows pick up the change the next time getView runs.
        mNewLanguageCodes = newLanguageCodes;
    }
}
