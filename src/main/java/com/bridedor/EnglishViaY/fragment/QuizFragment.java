/*
 * Runs a multiple-choice quiz over the course's questions, keeping per-question picks in
 * selectedAnswers while questionIndex and answerChecked decide what is shown. onCreateView
 * restores the book if needed, bindViews gathers the four answer buttons, and setupViews clears
 * the picks, shows the first question and wires the buttons. The check button switches on
 * answerChecked: the first press shows the verdict through showQuestion, and the second press
 * tells the hosting activity, then moves to the next question. Text size comes from preferences on
 * each resume.
 */
package com.bridedor.EnglishViaY.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.bridedor.EnglishViaY.PlayAudioBookActivity2;
import com.bridedor.EnglishViaY.R;
import com.bridedor.EnglishViaY.model.AppPreferences;
import com.bridedor.EnglishViaY.model.Course;
import com.bridedor.EnglishViaY.model.Lesson;
import com.bridedor.EnglishViaY.ads.OnlineConfig;
import com.bridedor.EnglishViaY.ads.Utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the book's quiz one question at a time, with four choices each. The user selects an answer,
 * then checks it; correct answers turn green and wrong picks red. The next press advances,
 * wrapping back to the first question after the last.
 */
public class QuizFragment extends Fragment {

    private Course book;
    private Context context;

    private TextView titleView;
    /**
     * Taken from the book in the constructor, or in onCreateView when the fragment is recreated.
     */
    private ArrayList<Lesson> questions;
    private TextView questionView;
    private TextView checkButton;

    private RadioButton[] answerButtons;
    private RadioGroup answerGroup;
    private int answerCount;
    private ImageView bookThumb;
    /**
     * The question being shown; the answer-button and check-button listeners all read it.
     */
    private int questionIndex = 0;
    /**
     * One entry per question, holding the index of the picked answer button or -1.
     */
    private int[] selectedAnswers;
    /**
     * Exactly four answer buttons. showQuestion reads four answers from every question, so each
     * question needs at least four answers.
     */
    private int[] answerIds = new int[]{R.id.answer0, R.id.answer1, R.id.answer2, R.id.answer3};
    /**
     * When false, the question is open for answering. When true, the verdict is shown and the next
     * check-button press advances.
     */
    private boolean answerChecked = false;
    private View rootView;
    int textSize = 16;

    public QuizFragment() {
    }

    public QuizFragment(Context context, Course book, String type) {
        Utils.log("QuizFragment" + "Init");
        this.context = context;
        this.book = book;
        this.questions = book.getQuestions();
        // Kept in the arguments too, so a fragment that the system recreates through the empty
        // constructor has its book again.
        setArguments(new Bundle());
        getArguments().putSerializable("book", book);

    }

    private void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.txtTitle);
        questionView = (TextView) rootView.findViewById(R.id.txtQuestionText);
        checkButton = (TextView) rootView.findViewById(R.id.txtCheck);
        bookThumb = (ImageView) rootView.findViewById(R.id.imgThumbBook);
        answerGroup = (RadioGroup) rootView.findViewById(R.id.m_radioGroup);

        // The number of buttons follows answerIds, so adding an id there adds a button.
        answerCount = answerIds.length;
        answerButtons = new RadioButton[answerCount];

        for (int i = 0; i < answerButtons.length; i++) {
            answerButtons[i] = (RadioButton) rootView.findViewById(answerIds[i]);
        }
    }

    private void setupViews() {
        titleView.setText(book.getTitle());
        Picasso.get().load(book.getThumbnailUrl()).error(R.drawable.default_thumbnail).into(bookThumb);
        // -1 marks a question as unanswered. The wrap-around resets every question to -1, so a
        // retaken quiz starts with no picks recorded.
        selectedAnswers = new int[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            selectedAnswers[i] = -1;
        }
        showQuestion(questionIndex);
        for (int i = 0; i < answerButtons.length; i++) {
            final int answerIndex = i;
            answerButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.log("m_radioButon[i].setOnCheckedChangeListener " + answerIndex);
                    // A later click replaces the pick. Once the answer is checked the buttons are
                    // disabled, so the recorded pick cannot change.
                    selectedAnswers[questionIndex] = answerIndex;
                }
            });
        }

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!answerChecked) {
                    // Without a pick, only a toast is shown and the state stays the same.
                    if (selectedAnswers[questionIndex] != -1) {
                        answerChecked = true;
                        // The label reads Next on every question except the last, where it offers
                        // a retake.
                        if (questionIndex < questions.size() - 1) {
                            checkButton.setText(context.getText(R.string.Next));
                        } else {
                            checkButton.setText(context.getText(R.string.RetakeQuiz));
                        }
                        // Redraws the same question, now in checked mode.
                        showQuestion(questionIndex);
                    } else {
                        Utils.showToast(context, context.getString(R.string.ChooseAnswerMessage));
                    }
                } else {
                    ((PlayAudioBookActivity2) getActivity()).onQuizNext();
                    // The onQuizNext call above casts the host, so this fragment must sit in a
                    // PlayAudioBookActivity2. Clearing the flag before showQuestion makes the next
                    // question come up unanswered.
                    answerChecked = false;
                    if (questionIndex < questions.size() - 1) {
                        questionIndex++;
                    } else {
                        // For example, with 5 questions, index 4 wraps to 0.
                        questionIndex = 0;
                        Arrays.fill(selectedAnswers, -1);
                    }

                    checkButton.setText(context.getText(R.string.CheckAnswer));

                    showQuestion(questionIndex);
                }

            }
        });
    }

    /**
     * The parameter shadows the field of the same name. Checked mode needs both answerChecked and
     * a recorded pick; for example, a correct answer of 2 and a pick of 1 leave button 2 green,
     * button 1 checked and red, and every button disabled.
     */
    void showQuestion(final int questionIndex) {
        final Lesson lesson = questions.get(questionIndex);
        // The index of the correct answer must be between 0 and 3, or indexing answerButtons
        // throws.
        final int correctAnswer = lesson.getCorrectAnswer();
        questionView.setText(lesson.getQuestion());
        for (int i = 0; i < answerButtons.length; i++) {
            if (answerChecked && selectedAnswers[questionIndex] != -1) {
                answerButtons[i].setEnabled(false);
                answerButtons[i].setTextColor(getResources().getColor(R.color.color_black));
                answerButtons[correctAnswer].setTextColor(getResources().getColor(R.color.color_green));
                if (selectedAnswers[questionIndex] == i) {
                    answerButtons[i].setChecked(true);
                    if (selectedAnswers[questionIndex] == correctAnswer) {
                        answerButtons[i].setTextColor(getResources().getColor(R.color.color_green));
                    } else {
                        answerButtons[i].setTextColor(getResources().getColor(R.color.color_red));
                    }
                }
            } else {
                // Clears the group's selection so no pick from the previous question stays
                // visible.
                answerGroup.check(-1);
                answerButtons[i].setTextColor(getResources().getColor(R.color.color_black));
                answerButtons[i].setChecked(false);
                answerButtons[i].setEnabled(true);
            }
            // Answer texts are reassigned on every call, and answers beyond the fourth are never
            // shown.
            answerButtons[i].setText(lesson.getAnswers().get(i));
        }
    }

    /**
     * Needs the buttons bound by bindViews; a stored size below 10 falls back to 16.
     */
    public void applyTextSize() {

        textSize = AppPreferences.getInstance().get("TEXT_SIZE_NAME", Integer.class);
        Utils.log("QuizFragment " + "tvsize " + textSize);
        if (textSize < 10) textSize = 16;
        for (int i = 0; i < answerButtons.length; i++) {
            answerButtons[i].setTextSize(textSize);
        }
        questionView.setTextSize(textSize);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Utils.log("QuizFragment " + "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Utils.log("QuizFragment " + "onCreateView");
        if (book == null) {
            // Recreated by the system: the book comes back from the arguments.
            context = getActivity();
            book = (Course) getArguments().getSerializable("book");
            questions = book.getQuestions();
        }
        rootView = inflater.inflate(R.layout.fragment_quiz, container, false);
        bindViews();
        setupViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        Utils.log("QuizFragment " + "onDestroy");
        super.onDestroy();

        OnlineConfig.interstitialFrameCounter += 1;
    }


    @Override
    public void onPause() {
        Utils.log("QuizFragment " + "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.log("QuizFragment " + "onResume");
        // Reapplied on each resume, so a size changed in settings shows up when the user comes
        // back.
        applyTextSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        Utils.log("QuizFragment " + "onStart");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Utils.log("QuizFragment " + "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }


}
