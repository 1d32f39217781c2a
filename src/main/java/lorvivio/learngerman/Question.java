/*
 * Holds a quiz prompt and its list of answer choices, one of which is flagged correct.
 */
package lorvivio.learngerman;

import java.util.ArrayList;

class Question {

    String title;
    ArrayList<Answer> choices;

    public Question(String title, ArrayList<Answer> choices) {
        this.title = title;
        this.choices = choices;
    }

    public ArrayList<Answer> getChoices() {
        return this.choices;
    }


    /**
     * Scans the choices in order and returns the first one flagged correct, or null when none is;
     * a second correct choice would never be returned.
     */
    public Answer getCorrectChoice() {
        for (Answer answer : this.choices) {
            if (answer.correct)
                return answer;
        }
        return null;
    }

    public String getTitle() {
        return this.title;
    }

    public void setImageQuestion(boolean imageQuestion) {
    }
}
