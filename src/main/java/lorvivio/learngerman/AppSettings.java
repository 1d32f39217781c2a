/*
 * Holds app-wide settings as static state: the supported languages, a selected language that is
 * chosen lazily, and premium status.
 */
package lorvivio.learngerman;

import app.game.AppFlags;

public class AppSettings 
{
	private static Language selectedLanguage = null;
	
	public static int getCode(){
		// Returns the char code of 's', which is 115.
		return "s".charAt(0);            
	}
	public static enum Language 
	{
		German,
		Hebrew,
		Spanish,
		English,
		Turkish,
		Korean,
		Russian,
		Italian,
		French,
		Hindi,
		Chinese,
		Japanese,
		Swedish,
		Greek,
		Malay,
		Indonesian,
		Romanian,
		Dutch,
		Danish,
		Portuguese,
		Urdu,
		Ukrainian
	};
	
	public static Language getSelectedLanguage()
        {
			// On the first call the selection is fixed to Korean and then kept, since no other
			// code in this class assigns it.
			if (selectedLanguage == null)
            {
				selectedLanguage = Language.valueOf("Korean");
            }
			return selectedLanguage;
		}
	
	public static Boolean isPremium()
	{
		// Premium status mirrors AppFlags.debugEnabled.
		return AppFlags.debugEnabled;
	}
	
	public static Boolean isHebrew()
	{
		return (getSelectedLanguage() == Language.Hebrew);
	}
}
