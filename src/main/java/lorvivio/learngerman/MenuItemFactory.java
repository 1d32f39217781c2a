/*
 * Turns a menu key into its action: each of the three known keys gives a menu item with a fixed
 * Arabic title, and any other key gives null, so callers must check the result.
 */
package lorvivio.learngerman;

import app.game.NamedAction;

public class MenuItemFactory {
    static NamedAction createMenuItem(String menuItemName){
        switch (menuItemName){
            case "english_app":
                return new LanguagePromptMenuItem("هل تريد تعلّم اللغة الإنجليزية؟");
            case "letters_game":
                return new LettersGameMenuItem("أضفنا لعبة جديدة للتمرّن على كتابة الأحرف، يمكنك تجربتها في قسم الأحرف");
            case "paid_turkish":
                return new RemoveAdsMenuItem("هل تريد إزالة الإعلانات؟ الآن يمكنك شراء التطبيق بدون إعلانات مقابل مبلغ قليل جداً");
            default:
                return null;
        }
    }
}
