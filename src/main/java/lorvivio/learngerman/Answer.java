/*
 * Pairs an answer's text with whether it is the right choice; the constructor sets both and the
 * getters return them.
 */
package lorvivio.learngerman;

/**
 * One choice of a question; correct marks the right one.
 */
class Answer {

    String text;
    boolean correct;

    public Answer(String text, boolean correct) {
        this.text = text;
        this.correct = correct;
    }

    public String getText() {
        return this.text;
    }

    public boolean isCorrect() {
        return this.correct;
    }
}
