/*
 * Describes a selectable UI language by code, display name and optional country, and builds a
 * static table of all of them once, at class load. The table is sorted so the English entry comes
 * first and the rest follow by display name. toString renders an entry as its name followed by
 * code_country in parentheses.
 */
package app.locale;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

public final class Language {
	public String code;
	public String name;
	public String country;
	
	public Language(){}

	// Chinese variant: the code is always "zh", the country tells the script
	public Language(String country, String name, int i){
		this.code="zh";
		this.name=name;
		this.country=country;		
	}

	public Language(String c, String n){
		code=c;
		name=n;
	}

	/**
	 * The third argument is not stored; only code and name are set, so country stays null.
	 */
	public Language(String c, String n, Object o){
		code=c;
		name=n;
	}
	
	public final String toString(){
		// For example, the Chinese Simplified entry, with code zh and country CN, prints its name
		// followed by (zh_CN), and English prints English (en).
		return name + " (" + concatLocale(code, country) + ")";
	}
	
	private static final String concatLocale(String code, String country){
	    StringBuilder b = new StringBuilder();
	    b.append(code);
	    // A null or empty country is left out, along with its underscore.
	    if (!TextUtils.isEmpty(country)){
	        b.append('_').append(country);
	    }
	    return b.toString();
	}
	
    public static final int NONE=0;

    /**
     * Every available language, sorted with English first.
     */
    public static final Language[] languages;
    
	static {
		Language english=new Language("en", "English");
		// Brazilian Portuguese is built field by field because no constructor sets both code and
		// country.
		Language brazilian=new Language();
		brazilian.code="pt";
		brazilian.country="BR";
		brazilian.name="Portuguese/Portugu\u00eas";
    	Comparator<Language> cmp=new Comparator<Language>(){
			public int compare(Language l1, Language l2) {
				// A name starting with English sorts before the other one. Otherwise names compare
				// with String.compareTo, by UTF-16 code units, so the English prefix before the
				// slash decides the order.
				if (l1.name.startsWith("English")){
					return -1;
				}else
				if (l2.name.startsWith("English")){
					return 1;
				}{
					return l1.name.compareTo(l2.name);
				}
			}
    	};
    	Language[] scroll={
		    english,
		    new Language("ar", "Arabic/\u0627\u0644\u0639\u0631\u0628\u064a\u0629"),
		    new Language("bg", "Bulgarian/\u0431\u044a\u043b\u0433\u0430\u0440\u0441\u043a\u0438"),
		    new Language("ca", "Catalan/Catala"),
		    new Language("cs", "Czech/\u010ce\u0161tina"),
		    new Language("da", "Danish/Dansk"),
		    new Language("de", "German/Deutsch"),
		    new Language("el", "Greek/\u03b5\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac"),
		    new Language("es", "Spanish/Espa\u00f1ol\u0439"),
		    new Language("et", "Estonian/Eesti keel"),
		    new Language("fr", "French/Fran\u00e7ais"),
		    new Language("hr", "Croatian/Hrvatski"),
		    new Language("hu", "Hungarian/Magyar"),
		    new Language("he", "Hebrew/\u05e2\u05b4\u05d1\u05b0\u05e8\u05b4\u05d9\u05ea"),
		    new Language("iw", "Hebrew/\u05e2\u05b4\u05d1\u05b0\u05e8\u05b4\u05d9\u05ea"),
		    new Language("it", "Italian/Italiano"),
		    new Language("ko", "Korean/\ud55c\uad6d\uc5b4"),
		    new Language("nl", "Dutch/Nederlands"),
		    new Language("lt", "Lithuanian/Lietuvi\u0173"),
		    new Language("pl", "Polish/Polski"),	
		    brazilian,
		    new Language("ro", "Romanian/Rom\u00e2n\u0103"),
		    new Language("ru", "Russian/P\u0443\u0301\u0441\u0441\u043a\u0438\u0439"),
		    new Language("sk", "Slovak/Slovensk\u00fd"),
		    new Language("uk", "Ukrainian/\u0443\u043a\u0440\u0430\u0457\u043d\u0441\u044c\u043a\u0430"),
		    new Language("CN", "Chinese Simplified/\u7b80\u4f53\u4e2d\u6587", 0),
		    new Language("TW", "Chinese Traditional/\u6574\u9ad4\u4e2d\u6587", 0),
		    new Language("ka", "Georgian/\u10e5\u10d0\u10e0\u10d7\u10e3\u10da\u10d8 \u10d4\u10dc"),
		    new Language("pt", "Portuguese/Portugu\u00eas"),
		    new Language("tr", "Turkish/T\u00fcrk\u00e7e"),
		    new Language("fi", "Finnish/Suomi"),
		    new Language("sv", "Swedish/Svenska"),
		    new Language("nb", "Norwegian/Norsk"),
		    new Language("in", "Indonesian/Bahasa Indonesia"),
		    new Language("id", "Indonesian/Bahasa Indonesia"),
		    new Language("hi", "Hindi/\u0939\u093f\u0928\u094d\u0926\u0940")
    	};
    	// Arrays.sort is stable for objects, so entries with equal names keep their listed order:
    	// he before iw, in before id, and Brazilian before plain pt.
    	Arrays.sort(scroll, cmp);
    	languages=scroll;
	}
}
