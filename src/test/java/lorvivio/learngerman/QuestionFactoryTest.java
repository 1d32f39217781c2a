/*
 * Checks QuestionFactory's builders against real WordDatabase categories: word and meaning
 * questions asked both ways, plus sound-to-word and sound-to-meaning questions. check() asserts
 * for every question the choice count, exactly one correct choice whose text equals the expected
 * answer looked up by title, and distinct choice texts. The answer maps are built from WordEntry
 * getters, so a title can be a word, a meaning or a sound name. Builds on lists no longer than the
 * choice count run through within10s, so a distractor draw that never ends fails the test instead
 * of stalling the run.
 */
package lorvivio.learngerman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import app.game.WordEntry;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class QuestionFactoryTest extends AppTestBase {

    /**
     * Joins the categories in argument order; an unknown id adds nothing, since its query returns
     * an empty list.
     */
    private ArrayList<WordEntry> words(String... categories) {
        ArrayList<WordEntry> all = new ArrayList<>();
        for (String c : categories)
            all.addAll(WordDatabase.getInstance(app).getWordsByCategoryId(c));
        return all;
    }

    /** Checks choice count, one correct choice that is the title's answer, and distinct choices. */
    private static void check(List<Question> questions, int choices, Map<String, String> answers) {
        for (Question q : questions) {
            assertEquals(choices, q.getChoices().size());
            HashSet<String> texts = new HashSet<>();
            int correct = 0;
            for (Answer a : q.getChoices()) {
                texts.add(a.getText());
                correct += a.isCorrect() ? 1 : 0;
            }
            // The title is used as the failure message, so a failure names the question.
            assertEquals(q.getTitle(), 1, correct);
            assertEquals(answers.get(q.getTitle()), q.getCorrectChoice().getText());
            assertEquals("distractors differ: " + texts, choices, texts.size());
        }
    }

    /**
     * If two entries share a key, the later entry's value wins.
     */
    private static Map<String, String> map(List<WordEntry> words, Function<WordEntry, String> key, Function<WordEntry, String> value) {
        Map<String, String> m = new HashMap<>();
        for (WordEntry w : words)
            m.put(key.apply(w), value.apply(w));
        return m;
    }

    /** Builds on a daemon thread, so a draw that never ends fails the test instead of hanging it. */
    private static List<Question> within10s(Callable<List<Question>> build) throws Exception {
        // A daemon worker cannot keep the JVM alive if the task ignores the interrupt from
        // shutdownNow.
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        try {
            // After 10 seconds this throws TimeoutException; an exception thrown inside the build
            // comes out wrapped in an ExecutionException.
            return executor.submit(build).get(10, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void wordQuestionsAskBothWaysWithTheRequestedChoicesAndAtMost15() {
        ArrayList<WordEntry> colors = words("colors");
        Map<String, String> answers = map(colors, WordEntry::getWord, WordEntry::getMeaning);
        // The answers are mapped both ways because each word is asked both as word to meaning and
        // as meaning to word.
        answers.putAll(map(colors, WordEntry::getMeaning, WordEntry::getWord));
        for (int choices = 2; choices <= 3; choices++) {
            ArrayList<Question> questions = QuestionFactory.buildQuestions(colors, choices);
            // Seven colors words asked both ways give 14 questions, under the cap of 15.
            assertEquals(14, questions.size());
            check(questions, choices, answers);
            HashSet<String> titles = new HashSet<>();
            for (Question q : questions)
                titles.add(q.getTitle());
            // Equal sets together with the size of 14 mean every word and every meaning is a title
            // exactly once.
            assertEquals(answers.keySet(), titles);
        }
        // Asking for 4 choices from colors gives an empty list rather than questions with fewer
        // choices.
        assertTrue(QuestionFactory.buildQuestions(colors, 4).isEmpty());
        // Colors plus animals give 14 words and 28 possible questions, cut down to 15.
        assertEquals(15, QuestionFactory.buildQuestions(words("colors", "animals"), 3).size());
    }

    @Test
    public void soundQuestionsSkipWordsWithoutSoundOrRawFileAndKeepAtMost15() {
        ArrayList<WordEntry> some = words("colors", "animals");
        List<Question> toWord = QuestionFactory.buildSoundToWordQuestions(app, some);
        List<Question> toMeaning = QuestionFactory.buildSoundToMeaningQuestions(app, some);
        HashSet<String> titles = new HashSet<>();
        for (Question q : toWord)
            titles.add(q.getTitle());
        // Of 14 words, 12 get sound questions: words with an empty sound name or no raw file,
        // kr_purple here, are skipped.
        assertEquals(12, toWord.size());
        assertEquals(12, titles.size());
        assertFalse(titles.contains("kr_purple") || titles.contains(""));
        check(toWord, 3, map(some, WordEntry::getSoundName, WordEntry::getWord));
        assertEquals(12, toMeaning.size());
        check(toMeaning, 3, map(some, WordEntry::getSoundName, WordEntry::getMeaning));

        ArrayList<WordEntry> many = words("colors", "animals", "letters");
        // Adding letters raises the possible sound questions above 15, so both builders stop at
        // the cap.
        assertEquals(15, QuestionFactory.buildSoundToWordQuestions(app, many).size());
        assertEquals(15, QuestionFactory.buildSoundToMeaningQuestions(app, many).size());
    }

    /** Every entry, the last one too, is drawn as a distractor, so a list of as many words as choices is enough. */
    @Test
    public void listsAsShortAsTheChoicesDrawTheLastEntryToo() throws Exception {
        // Copies the subList so the test owns a separate list instead of a view onto the
        // database's list.
        ArrayList<WordEntry> three = new ArrayList<>(words("colors").subList(0, 3));
        Map<String, String> answers = map(three, WordEntry::getWord, WordEntry::getMeaning);
        answers.putAll(map(three, WordEntry::getMeaning, WordEntry::getWord));
        // With two words and two choices, each question's only distractor is the other word, so
        // the last entry must be reachable by the draw.
        List<Question> two = within10s(() -> QuestionFactory.buildQuestions(new ArrayList<>(three.subList(0, 2)), 2));
        // Two words asked both ways give 4 questions; three words give 6 below.
        assertEquals(4, two.size());
        check(two, 2, answers);
        List<Question> words = within10s(() -> QuestionFactory.buildQuestions(three, 3));
        assertEquals(6, words.size());
        check(words, 3, answers);
        List<Question> toWord = within10s(() -> QuestionFactory.buildSoundToWordQuestions(app, three));
        // Sound questions ask one way only, so three words give three.
        assertEquals(3, toWord.size());
        check(toWord, 3, map(three, WordEntry::getSoundName, WordEntry::getWord));
        List<Question> toMeaning = within10s(() -> QuestionFactory.buildSoundToMeaningQuestions(app, three));
        assertEquals(3, toMeaning.size());
        check(toMeaning, 3, map(three, WordEntry::getSoundName, WordEntry::getMeaning));
    }
}
