/*
 * Turns a list of word entries into shuffled multiple-choice quizzes of at most 15 questions. Each
 * builder first shuffles the given list in place. Then, for each entry, it draws wrong choices at
 * random from that same list, redrawing until they differ from the right answer and from each
 * other. The two private helpers put the right answer first, flag it correct, and shuffle the
 * choices so its position varies. Sound questions use the entry's sound resource name as the title
 * and skip entries with no matching raw resource.
 */
package lorvivio.learngerman;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.game.WordEntry;

class QuestionFactory {

    /**
     * Takes the correct answer as a and the two distractors as b and c; after the shuffle the
     * correct one can sit at any of the three positions, so it must be found by its flag, not by
     * its index.
     */
    private static Question makeThreeChoiceQuestion(String title, String a, String b, String c) {
        ArrayList<Answer> choices = new ArrayList<Answer>();
        choices.add(new Answer(a, true));
        choices.add(new Answer(b, false));
        choices.add(new Answer(c, false));
        Collections.shuffle(choices);
        return new Question(title, choices);
    }

    private static Question makeTwoChoiceQuestion(String title, String a, String b) {
        ArrayList<Answer> choices = new ArrayList<Answer>();
        choices.add(new Answer(a, true));
        choices.add(new Answer(b, false));
        Collections.shuffle(choices);
        return new Question(title, choices);
    }

    /**
     * Builds two questions per entry, word to meaning and meaning to word, with two or three
     * choices each. Any other requiredChoices value still draws the first distractors but adds no
     * questions, so the result is empty. The caller's list is reordered by the shuffle.
     */
    public static ArrayList<Question> buildQuestions(ArrayList<WordEntry> words, int requiredChoices) {
        ArrayList<Question> list = new ArrayList<>();
        Collections.shuffle(words);
        for (WordEntry wordEntry : words) {

            String wrongMeaning1;
            Random rand = new Random();

            do {
                // Redraws until the distractor differs from the answer. nextInt(size) draws
                // indexes 0 to size - 1, e.g. 0 to 9 for 10 words. The list must hold at least
                // as many distinct meanings as there are choices.
                wrongMeaning1 = words.get(rand.nextInt(words.size())).getMeaning();
            } while (wordEntry.getMeaning().equals(wrongMeaning1));
            // The second distractor must differ from both the answer and the first distractor, so
            // three choices need at least three distinct meanings in the list, or this loop keeps
            // drawing forever.
            if (requiredChoices == 3) {
                String wrongMeaning2;
                do {
                    wrongMeaning2 = words.get(rand.nextInt(words.size())).getMeaning();
                } while (wordEntry.getMeaning().equals(wrongMeaning2) || wrongMeaning1.equals(wrongMeaning2));

                list.add(makeThreeChoiceQuestion(
                        wordEntry.getWord(),
                        wordEntry.getMeaning(),
                        wrongMeaning1,
                        wrongMeaning2));
            } else if (requiredChoices == 2) {
                list.add(makeTwoChoiceQuestion(
                        wordEntry.getWord(),
                        wordEntry.getMeaning(),
                        wrongMeaning1));
            }
            //2- meaning to word
            rand = new Random();
            // Same redraw rule for words: two choices need two distinct words in the list and
            // three choices need three, or the loop keeps drawing forever.
            String wrongWord1;
            do {
                wrongWord1 = words.get(rand.nextInt(words.size())).getWord();
            } while (wordEntry.getWord().equals(wrongWord1));
            if (requiredChoices == 3) {
                String wrongWord2;
                do {
                    wrongWord2 = words.get(rand.nextInt(words.size())).getWord();
                } while (wordEntry.getWord().equals(wrongWord2) || wrongWord1.equals(wrongWord2));
                list.add(makeThreeChoiceQuestion(
                        wordEntry.getMeaning(),
                        wordEntry.getWord(),
                        wrongWord1,
                        wrongWord2));
            } else if (requiredChoices == 2) {
                list.add(makeTwoChoiceQuestion(
                        wordEntry.getMeaning(),
                        wordEntry.getWord(),
                        wrongWord1));
            }
        }
        Collections.shuffle(list);
        // Caps the result. For example, 10 entries with two choices give 20 questions; after the
        // shuffle, the first 15 are copied into a new list, so the result is not a subList view of
        // the longer one.
        return list.size() > 15 ? new ArrayList<>(list.subList(0, 15)) : list;
    }


    /**
     * Makes one three-choice question per entry that has a playable sound, with words as the
     * choices. Entries without sound are still drawn as distractors, because the draws use the
     * full list.
     */
    public static ArrayList<Question> buildSoundToWordQuestions(Context context, ArrayList<WordEntry> words) {
        ArrayList<Question> list = new ArrayList<>();
        Collections.shuffle(words);
        for (WordEntry wordEntry : words) {
            // Skips entries whose sound name is null or empty, and entries whose name matches no
            // raw resource, for which getIdentifier returns 0.
            if (wordEntry.getSoundName() == null || wordEntry.getSoundName().isEmpty()) continue;
            if (context.getResources().getIdentifier(wordEntry.getSoundName(), "raw", context.getPackageName()) == 0) continue;
            String wrongWord1;
            Random rand = new Random();
            // Needs at least three distinct words in the whole list, counting entries without
            // sound, or one of these loops never ends.
            do {
                wrongWord1 = words.get(rand.nextInt(words.size())).getWord();
            } while (wordEntry.getWord().equals(wrongWord1));
            String wrongWord2;
            do {
                wrongWord2 = words.get(rand.nextInt(words.size())).getWord();
            } while (wordEntry.getWord().equals(wrongWord2) || wrongWord1.equals(wrongWord2));

            Question question = makeThreeChoiceQuestion(
                    wordEntry.getSoundName(),
                    wordEntry.getWord(),
                    wrongWord1,
                    wrongWord2);
            question.setImageQuestion(true);
            list.add(question);
        }
        Collections.shuffle(list);
        return list.size() > 15 ? new ArrayList<>(list.subList(0, 15)) : list;
    }

    /**
     * Same as buildSoundToWordQuestions, but the choices are meanings.
     */
    public static ArrayList<Question> buildSoundToMeaningQuestions(Context context, ArrayList<WordEntry> words) {
        ArrayList<Question> list = new ArrayList<>();
        Collections.shuffle(words);
        for (WordEntry wordEntry : words) {
            if (wordEntry.getSoundName() == null || wordEntry.getSoundName().isEmpty()) continue;
            if (context.getResources().getIdentifier(wordEntry.getSoundName(), "raw", context.getPackageName()) == 0) continue;
            String wrongMeaning1;
            Random rand = new Random();
            do {
                wrongMeaning1 = words.get(rand.nextInt(words.size())).getMeaning();
            } while (wordEntry.getMeaning().equals(wrongMeaning1));
            String wrongMeaning2;
            do {
                wrongMeaning2 = words.get(rand.nextInt(words.size())).getMeaning();
            } while (wordEntry.getMeaning().equals(wrongMeaning2) || wrongMeaning1.equals(wrongMeaning2));

            Question question = makeThreeChoiceQuestion(
                    wordEntry.getSoundName(),
                    wordEntry.getMeaning(),
                    wrongMeaning1,
                    wrongMeaning2);
            question.setImageQuestion(true);
            list.add(question);
        }
        Collections.shuffle(list);
        return list.size() > 15 ? new ArrayList<>(list.subList(0, 15)) : list;
    }

}
