/*
 * Menu entry that, when applied, opens the letter-writing game screen and hands it "A" as the
 * "letter" extra, so the game starts at that letter.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.content.Intent;

import app.game.NamedAction;

class LettersGameMenuItem extends NamedAction{
    public LettersGameMenuItem(String title){
        super(title);
    }

    @Override
    public void apply(Context context) {
        Intent intent = new Intent(context, WriteLetterGame.class);
        intent.putExtra("letter", "A");
        context.startActivity(intent);
    }
}
