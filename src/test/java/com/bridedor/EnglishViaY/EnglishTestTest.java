/*
 * These tests cover the English test screens: categories, their catalogs and tests, the question
 * format, scoring and marking, the quiz layout, and saved scores. loadCatalog builds
 * EnglishTestSub2Activity without running its lifecycle and sets its private fields through
 * TestHost from the category's JSON asset. It then runs the activity's LoadCatalogTask so that
 * items, answers and catalogPath are filled as on the real screen. The other tests read the same
 * assets through Utils and feed the groups to QuestionAdapter or AnswerGridAdapter.
 */
package com.bridedor.EnglishViaY;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bridedor.EnglishViaY.ads.Utils;
import com.bridedor.EnglishViaY.model.Payload;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The English test screens behind their package check: categories, catalogs, tests, the quiz and its scores. */
@RunWith(RobolectricTestRunner.class)
public class EnglishTestTest {

    /** What Sub2's own task builds for a catalog that Sub1 built from the category's JSON asset, as Sub1 joins it. */
    private EnglishTestSub2Activity loadCatalog(EnglishTestActivity categories, int category) throws Exception {
        // Reads the category's JSON asset named by jsonLinks and takes the first catalog in its
        // CATALOG_CONTENT array; that catalog's own CATALOG_CONTENT becomes the test list.
        JSONObject catalog = new JSONObject(Utils.readAssetText(categories, categories.jsonLinks[category]))
                .getJSONArray("CATALOG_CONTENT").getJSONObject(0);
        // get() without setup leaves the activity uncreated, so every field the task needs is set
        // by hand, including context, which is set to the activity itself.
        EnglishTestSub2Activity tests = Robolectric.buildActivity(EnglishTestSub2Activity.class).get();
        TestHost.setField(tests, "context", tests);
        TestHost.setField(tests, "catalogData", catalog.getJSONArray("CATALOG_CONTENT").toString());
        // The category's catalog path joined with CATALOG_PATH is also the internal file in which
        // scores are kept.
        TestHost.setField(tests, "catalogPath", categories.catalogPaths[category] + catalog.getString("CATALOG_PATH"));
        // LoadCatalogTask is run by name on the built activity.
        TestHost.runInBackground(tests, "LoadCatalogTask");
        return tests;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eachCategoryGivesCatalogsAndTestsWhoseFilesExist() throws Exception {
        EnglishTestActivity categories = Robolectric.buildActivity(EnglishTestActivity.class).get();
        MenuListAdapter menu = new MenuListAdapter(categories, categories.titles, categories.iconIds);
        // There are six categories; row 4 is TOEFL, and its icon must come from en_test_toefl.
        assertEquals(6, menu.getCount());
        View row = menu.getView(4, null, null);
        assertEquals("TOEFL", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.en_test_toefl, shadowOf(((ImageView) row.findViewById(R.id.list_image)).getDrawable()).getCreatedFromResId());

        // Every category's first catalog must list at least one test, and every test path must
        // open as an asset (open throws if it is absent); each stream is closed at once.
        for (int category = 0; category < 6; category++) {
            EnglishTestSub2Activity tests = loadCatalog(categories, category);
            ArrayList<Payload> items = (ArrayList<Payload>) TestHost.getField(tests, "items");
            assertFalse(items.isEmpty());
            for (Payload test : items) {
                categories.getAssets().open(test.getPath()).close();
            }
        }
        EnglishTestSub2Activity grammar = loadCatalog(categories, 0);
        Payload first = ((ArrayList<Payload>) TestHost.getField(grammar, "items")).get(0);
        assertEquals("English_test/data/GRAMMAR/Tenses/present_simple.txt", first.getPath());
        assertEquals("Present simple", first.getTitle());
    }

    @Test
    public void aTestFileGivesQuestionsOfFourAnswersThatAreScoredAndMarked() throws Exception {
        EnglishTestActivity activity = Robolectric.buildActivity(EnglishTestActivity.class).get();
        // The file is read in blocks of six lines and chunked by six into three questions; each
        // group ends with a break line and starts with the question text.
        ArrayList<String> words = Utils.readAssetBlocks(activity, "English_test/data/GRAMMAR/Tenses/present_simple.txt", 6);
        List<List<String>> groups = Utils.chunkList(words, 6);
        assertEquals(3, groups.size());
        for (List<String> group : groups) {
            assertEquals(6, group.size());
            assertTrue(Utils.isBreakLine(group.get(5)));
        }
        assertEquals("She ___ to school every day.", groups.get(0).get(0));
        // A budget of two swaps moves two pairs rather than swapping one pair back.
        ArrayList<String> numbers = new ArrayList<>();
        // Twenty single-item lists give two swaps enough room that the shuffled list must differ
        // from the original.
        for (int i = 0; i < 20; i++) {
            numbers.add("" + i);
        }
        assertNotEquals(Utils.chunkList(numbers, 1), Utils.shuffleLists(Utils.chunkList(numbers, 1), 2, true));

        QuestionAdapter adapter = new QuestionAdapter(activity, groups);
        assertEquals(3, adapter.getQuestionCount());
        RadioGroup first = adapter.getView(0, null, null).findViewById(R.id.m_radioGroup);
        // Each question shows four choices, with "goes" as the second.
        assertEquals(4, first.getChildCount());
        assertEquals("goes", ((RadioButton) first.getChildAt(1)).getText().toString());
        // Choice 1 on the first question is right and choice 0 on the second is wrong, so the
        // score is 1.
        first.getChildAt(1).performClick();
        RadioGroup second = adapter.getView(1, null, null).findViewById(R.id.m_radioGroup);
        second.getChildAt(0).performClick();
        assertEquals(1, adapter.getScore());

        // Once submitted, the chosen wrong answer is red, the correct one (index 2) is green and
        // the others are disabled; clicking a disabled choice leaves the score at 1.
        adapter.setSubmitted(true);
        RadioGroup marked = adapter.getView(1, null, null).findViewById(R.id.m_radioGroup);
        int green = activity.getResources().getColor(R.color.color_green);
        int red = activity.getResources().getColor(R.color.color_red);
        assertEquals(red, ((RadioButton) marked.getChildAt(0)).getCurrentTextColor());
        assertEquals(green, ((RadioButton) marked.getChildAt(2)).getCurrentTextColor());
        assertFalse(marked.getChildAt(3).isEnabled());
        marked.getChildAt(3).performClick();
        assertEquals(1, adapter.getScore());
    }

    @Test
    public void theQuestionsFillTheQuizScreenAboveSubmitWithOrWithoutABanner() throws Exception {
        EnglishTestActivity activity = Robolectric.buildActivity(EnglishTestActivity.class).get();
        // The layout is inflated without a parent and laid out on a fixed 480×800 screen by
        // layOut.
        View screen = LayoutInflater.from(activity).inflate(R.layout.answer_question_layout, null);
        ListView list = screen.findViewById(R.id.list);
        list.setAdapter(new QuestionAdapter(activity, Utils.chunkList(
                Utils.readAssetBlocks(activity, "English_test/data/GRAMMAR/Tenses/present_simple.txt", 6), 6)));
        View submit = screen.findViewById(R.id.submit_button);
        layOut(screen);
        // Without a banner, the submit button sits at the bottom edge and the list ends exactly at
        // its top.
        assertEquals(800, submit.getBottom());
        assertEquals(submit.getTop(), list.getBottom());
        assertTrue(list.getChildCount() > 0);

        ViewGroup banner = screen.findViewById(R.id.banner_container);
        // A visible 50-pixel banner lifts the submit button to 750, so the banner sits below it.
        banner.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
        banner.setVisibility(View.VISIBLE);
        layOut(screen);
        assertEquals(750, submit.getBottom());
    }

    private static void layOut(View screen) {
        // Both dimensions use EXACTLY, so the root takes exactly 480×800 whatever its layout
        // parameters say.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theScoreSavedAtItsPositionIsWhatTheGridShows() throws Exception {
        EnglishTestActivity categories = Robolectric.buildActivity(EnglishTestActivity.class).get();
        EnglishTestSub2Activity tests = loadCatalog(categories, 0);
        // The score file is the catalogPath that loadCatalog set; it holds two lines, one per test
        // in the catalog.
        String answersFile = (String) TestHost.getField(tests, "catalogPath");
        ArrayList<String> scores = Utils.readInternalFileLines(tests, answersFile);
        assertEquals(2, scores.size());

        // As AnswerQuestionActivity saves a submitted test at its position.
        scores.set(1, "2/3");
        Utils.writeInternalFileLines(tests, answersFile, scores);

        // The grid is given the activity's own items and answers lists; the test then sets adapter
        // and selectedPosition so that loadAnswers rereads the file for that cell.
        AnswerGridAdapter grid = new AnswerGridAdapter(tests, (ArrayList<Payload>) TestHost.getField(tests, "items"),
                (ArrayList<String>) TestHost.getField(tests, "answers"));
        TestHost.setField(tests, "adapter", grid);
        TestHost.setField(tests, "selectedPosition", 1);
        tests.loadAnswers();
        View cell = grid.getView(1, null, null);
        assertEquals("Past simple", ((TextView) cell.findViewById(R.id.title)).getText().toString());
        // The saved score appears only on cell 1; cell 0, which has no score, shows an empty
        // subtitle.
        assertEquals("2/3", ((TextView) cell.findViewById(R.id.subtitle)).getText().toString());
        assertEquals("", ((TextView) grid.getView(0, null, null).findViewById(R.id.subtitle)).getText().toString());
    }
}
